/*
 * Sends requests to the laboratory and switch endpoints and reports each reply to one view. All
 * requests except getNewFunction(BackResultInterface) share the callback httpHandlerOk. That
 * callback tells replies apart only by the method string of the response, and it ignores the
 * request code. The endpoint string passed to each RequestEntity must therefore match a case in
 * the callback's switch.
 */
package com.elneria.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elneria.R;
import com.elneria.activity.settings.view.IBaseView;
import com.elneria.activity.settings.view.IElneriaLabinfoView;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.elneriaInterface.BackResultInterface;
import com.elneria.model.settings.FunctionDetailEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.CommonRequest;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends lab and switch requests and routes all responses by method name to the view. Every
 * response other than the lab list and failures casts the view to IElneriaLabinfoView.
 */
public class ElneriaLabController {

	/**
	 * Used for sending requests, reading the current user and loading the failure string in the
	 * callback.
	 */
	private Context mContext;
	/**
	 * Held as the base type; the callback casts it only for replies that need the lab-info
	 * methods.
	 */
	private IBaseView mIElneriaLabView;

	/**
	 * laInfoView must implement IElneriaLabinfoView unless only getNewFunction() is used.
	 */
	public ElneriaLabController(Context context, IBaseView laInfoView) {
		mContext = context;
		mIElneriaLabView = laInfoView;
	}

	/**
	 * 获取picooc实验室数据
	 */
	public void getNewFunction() {
		// The path given here is the key the callback switches on, so changing it needs the
		// matching case changed too.
		RequestEntity entity = new RequestEntity(
				"laboratory/functionLaboratory", "5.1");
		// The reply comes back under laboratory/functionLaboratory, which hands the raw response
		// JSON to onSuccess.
		OkHttpUtilsElneria.OkGet(mContext, entity, httpHandlerOk);
	}

	/**
	 * 通过CommonRequest获取实验室数据
	 * 
	 * @param backResultInterface
	 */
	public void getNewFunction(BackResultInterface backResultInterface) {
		// Goes through CommonRequest instead of httpHandlerOk, so the result reaches only the
		// given interface and the stored view is not told.
		CommonRequest.getLaboratoryFunction(mContext, backResultInterface);
	}

	/**
	 * 根据id获取实验室详情数据
	 * 
	 * @param functionID
	 */
	public void getFunctionLaboratoryDetail(int functionID) {
		RequestEntity entity = new RequestEntity(
				"laboratory/functionLaboratoryDetail",
				"5.1");
		// The reply is parsed into a FunctionDetailEntity and passed to loadFunctionDetail.
		entity.addParam("functionId", functionID);
		OkHttpUtilsElneria.OkGet(mContext, entity, httpHandlerOk);
	}

	/**
	 * 设置智能小报的开关
	 * 
	 * @param status
	 */
	public void updateZhiNengXiaoBaoState(int status) {
		RequestEntity entity = new RequestEntity("ir/updateSwitchStatus",
				"5.1");
		JSONObject object = new JSONObject();
		try {
			object.put("userId", AppUtil.getApp(
					mContext).getUser_id());
			object.put("status", status);
			// Seconds rather than milliseconds: 1500000 ms becomes 1500.
			object.put("localTime",
					System.currentTimeMillis() / 1000);
		} catch (JSONException e) {
			// If a put fails, the request is still sent with the fields added before the failure.
			e.printStackTrace();
		}
		// The JSON body is sent as a string; the reply's status goes to updateOptStatus.
		OkHttpUtilsElneria.OkPostJson(mContext, entity, object.toString(),
				httpHandlerOk);
	}

	/**
	 * 修改总开关及开关状态
	 * 
	 * @param totalSwitch
	 * @param switchState
	 */
	public void modifyLabelState(int totalSwitch, int switchState) {
		RequestEntity entity = new RequestEntity("labelUrl/switch",
				"5.2");
		// The reply is handled only if it carries both switchState and totalSwitch.
		entity.addParam("operation", 4);
		entity.addParam("totalSwitch", totalSwitch);
		entity.addParam("switchState", switchState);
		OkHttpUtilsElneria.OkGet(mContext, entity, httpHandlerOk);
	}

	/**
	 * 智能医生开关
	 */
	public void doctorStatusUpdate(int status) {
		RequestEntity entity = new RequestEntity("check/docterStatusUpdate",
				"5.2");
		entity.addParam("status", status);
		// The reply shares the status-reading branch with the two ir switch methods.
		OkHttpUtilsElneria.OkGet(mContext, entity, httpHandlerOk);
	}

	/**
	 * 更改智能开关的状态
	 * 
	 * @param context
	 * @param roleId
	 * @param intelligentPre
	 * @param dataSource
	 * @param isTest
	 */
	public void updateIntelligentState(Context context, long roleId,
			int intelligentPre, int dataSource, int isTest) {
		// Uses the context argument rather than mContext for the user lookup and the send, but the
		// reply still goes to the view given at construction.
		RequestEntity entity = new RequestEntity(
				"intelligentpre/insertUpdateStatus",
				"5.1");

		JSONObject object = new JSONObject();
		try {
			object.put("userId", AppUtil.getApp(
					context).getUser_id());
			object.put("roleId", roleId);
			object.put("intelligentPre", intelligentPre);
			object.put("dataSource", dataSource);
			object.put("isTest", isTest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtilsElneria.OkPostJson(context, entity, object.toString(),
				httpHandlerOk);
	}

	/**
	 * Built once per controller and shared by every request it sends.
	 */
	private ElneriaCallBack httpHandlerOk = new ElneriaCallBack() {

		@Override
		public void onResponseSuccess(ResponseEntity responseEntity, int requestCode) {
			ElneriaLog.i("http","success:"+responseEntity.toString());
			String method = responseEntity.getMethod();
			// Stays 0 if reading status fails, so updateOptStatus is still called, with 0.
			int status = 0;
			JSONObject object;
			// A method with no matching case produces no call to the view.
			switch (method) {
			// 获取实验室列表数据
			case "laboratory/functionLaboratory":
				mIElneriaLabView.onSuccess(responseEntity.getResp());
				break;

			// 获取实验室指定功能详情
			case "laboratory/functionLaboratoryDetail":
				// The resp JSONObject is turned back into text so fastjson can map it onto the
				// entity class.
				FunctionDetailEntity entity = JSON.parseObject(responseEntity
						.getResp().toString(), FunctionDetailEntity.class);
				((IElneriaLabinfoView) mIElneriaLabView)
						.loadFunctionDetail(entity);
				break;

			// 设置开关状态
			case "ir/updateSwitchStatus":
				// 获取开关状态
			case "ir/getSwitchStatus":
				// 智能医生开关状态
			case "check/docterStatusUpdate":
				// The three cases above fall through to here, so all of them read the same status
				// field.
				try {
					status = responseEntity.getResp().getInt("status");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				((IElneriaLabinfoView) mIElneriaLabView).updateOptStatus(status);
				break;

			// 设置总开关返回
			case "labelUrl/switch":
				try {
					object = responseEntity.getResp();
					if (object.has("switchState")
							&& object.has("totalSwitch")) {
						int switchState = object.getInt("switchState");
						int totalSwitch = object.getInt("totalSwitch");
						((IElneriaLabinfoView) mIElneriaLabView)
								.updateOptBtnByMeasureReportStatus(totalSwitch,
										switchState);
					} else {
						// A reply missing either key is reported as a network failure instead of
						// updating the buttons.
						mIElneriaLabView.onFailure(mContext
								.getString(R.string.network_fail));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			// 更改智能开关状态返回
			case "intelligentpre/insertUpdateStatus":
				try {
					((IElneriaLabinfoView) mIElneriaLabView)
							.getIntelligentStateSuccess(responseEntity
									.getResp().getInt("status"));
				} catch (JSONException e) {
					// Unlike the status cases, a missing status here is reported to the view
					// through onFailure.
					e.printStackTrace();
					mIElneriaLabView.onFailure(mContext
							.getString(R.string.network_fail));
				}
				break;
			}
		}

		@Override
		public void onErrorMessage(Call call, Exception e, ResponseEntity responseEntity, int requestCode) {
			// The failure text comes from the response entity, not from the exception.
			mIElneriaLabView.onFailure(responseEntity.getMessage());
		}
	};

}
