/*
 * Issues three device-related GET requests through the shared PicThreadPoolExecutor, each tagged
 * with the caller's tag. Every callback has two steps: backResponse turns the ResponseEntity into
 * a typed value, and duUi hands that value to the caller's BackResultInterface.
 * getWifiBindDeviceCount reports results but ignores errors. wifiWeightCheck reports results and
 * only two error codes. wifiWeightUpload reports nothing back.
 */
package com.elneria.controller;

import android.app.Activity;

import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.elneriaInterface.BackResultInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备相关的请求类
 */
public class DeviceControllerNew {
	public Activity mContext;
	/**
	 * These are the only error codes that wifiWeightCheck forwards to the caller; any other code
	 * is only logged.
	 */
	public static final int CHECK_WEIGHT_ERRORCODE = 8396;
	public static final int CHECK_WEIGHT_ERRORCODE_OTHER = 8395;
	public DeviceControllerNew(Activity mContext){
		this.mContext = mContext;
	}
	public void getWifiBindDeviceCount(final String tag,String wifiMac,long roleId,int latinModel,final BackResultInterface backResultInterface){
		RequestEntity requestEntity = new RequestEntity("weighing/activeMarkByWifiMac","5.1");
		requestEntity.addParam("roleId", roleId);
		requestEntity.addParam("wifiMac", wifiMac);
		requestEntity.addParam("latinModel", latinModel);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, tag, requestEntity, true, new HttpCallable<String>() {
			@Override
			public String backResponse(ResponseEntity responseEntity) {
				// The mark defaults to the empty string, so the caller always receives a String,
				// even when the field is missing, JSON null, or unreadable.
				String mark = "";
				try {
					if(responseEntity.getResp().has("mark")&&!responseEntity.getResp().isNull("mark")){
						mark = responseEntity.getResp().getString("mark");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return "";
				}
				return mark;
			}

			@Override
			public void onError(ElneriaError elneriaError) {

			}

			@Override
			public void duUi(String mark) {
				backResultInterface.result(mark);
			}
		});
	}
	public void wifiWeightCheck(final String tag, String weight, long roleId, final BackResultInterface backResultInterface){
		RequestEntity requestEntity = new RequestEntity("weighing/weighingCheck","5.1");
		requestEntity.addParam("weight", weight);
		requestEntity.addParam("roleId", roleId);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, tag, requestEntity, true, new HttpCallable<JSONObject>() {
			@Override
			public JSONObject backResponse(ResponseEntity responseEntity) {
				// The raw resp object is passed on unchanged for the caller to read.
				return responseEntity.getResp();
			}

			@Override
			public void onError(ElneriaError elneriaError) {
				// Both log lines call getException().getMessage(), so they rely on every error
				// carrying an exception.
				ElneriaLog.i("lipeng",elneriaError.getErrorCode()+"");
				ElneriaLog.i("lipeng",elneriaError.getException().getMessage());
				// 只有这两种错误码回调给调用方
				if(elneriaError.getErrorCode()==CHECK_WEIGHT_ERRORCODE)
				{
					backResultInterface.error(elneriaError.getException().getMessage());
				}else if(elneriaError.getErrorCode()==CHECK_WEIGHT_ERRORCODE_OTHER)
				{
					backResultInterface.error(elneriaError.getException().getMessage());
				}
			}

			@Override
			public void duUi(JSONObject jsonObject) {
				backResultInterface.result(jsonObject);
			}
		});
	}
	public void wifiWeightUpload(final String tag, String mac, int resistance, long time, float weight, final BackResultInterface bri){

		// time and weight are sent exactly as given. Both callbacks are empty and backResponse
		// returns null, so neither the result nor any error reaches bri.
		RequestEntity requestEntity = new RequestEntity("match/dumyWifiMatch","5.1");
		requestEntity.addParam("mac", mac);
		requestEntity.addParam("resistance", resistance);
		requestEntity.addParam("time", time);
		requestEntity.addParam("weight", weight);
		requestEntity.setHttpType("get");
		PicThreadPoolExecutor.getThreadPooll().sumitRequest(mContext, tag, requestEntity, true, new HttpCallable<Void>() {
			@Override
			public Void backResponse(ResponseEntity responseEntity) {
				return null;
			}

			@Override
			public void onError(ElneriaError elneriaError) {

			}

			@Override
			public void duUi(Void aVoid) {

			}
		});
	}
}
