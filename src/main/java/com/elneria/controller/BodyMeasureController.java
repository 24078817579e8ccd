/*
 * Sends body-measure download, delete, upload and update requests and reports each outcome to the
 * caller's Handler, using the constants below as message codes. Each request method first stores
 * its operation name in the shared field method. The one JsonHttpResponseHandler then reads that
 * field to pick a failure code, but on success it picks the code from the method name carried in
 * the response. Failure routing therefore assumes one request is outstanding at a time, because it
 * uses whichever name was stored last. A successful download writes the rows to the local database
 * and saves the server's leftCount in shared preferences before notifying the handler.
 */
package com.elneria.controller;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB_BodyMeasure;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维度的网络请求
 */
public class BodyMeasureController extends BaseController {
	/**
	 * The nine codes run from 0x1001 to 0x1009 and are the what values posted to mHander;
	 * clearMessage removes every one of them.
	 */
	public static final int DOWNLOAD_BODYMEASURE = 0x1001;// 维度下载
	public static final int DELETE_BODYMEASURE_FAIL = 0x1002;// 维度删除失败
	public static final int DELETE_BODYMEASURE_SUCCESS = 0x1003;// 维度删除成功
	public static final int UPLOAD_BODYMEASURE_FAIL = 0X1004;// 维度上传失败
	public static final int UPLOAD_BODYMEASURE_SUCCESS = 0X1005;//维度上传成功
	public static final int UPDATE_BODYMEASURE_FAIL = 0X1006;//维度修改失败
	public static final int UPDATE_BODYMEASURE_SUCCESS = 0X1007;//维度修改成功
	public static final int DOWNLOAD_BODYMEASURE_FAIL = 0X1008;//维度下载失败
	public static final int DOWNLOAD_BODYMEASURE_NODATA = 0X1009;//维度下载无数据
	private ElneriaApplication app;
	private Handler mHander;
	private Context mContext;
	private Dialog loadingDialog;
	/**
	 * Name of the most recently started request, which the onFailure overloads compare against; it
	 * stays null until one of the four request methods has run.
	 */
	private String method;
	/**
	 * loadingDialog may be null, because both failure callbacks check it before dismissing;
	 * onSuccess never touches it.
	 */
	public BodyMeasureController(Context mContext, Handler mHander,Dialog loadingDialog) {
		this.mContext = mContext;
		this.app = AppUtil.getApp(mContext);
		this.mHander = mHander;
		this.loadingDialog = loadingDialog;
	}

	/**
	 * 调用网络 获取服务器的维度
	 */
	public void downloadBodyMeasure(final Context context) {
		// The same constant is both the stored name and the request name, and onSuccess's first
		// branch matches responses whose method equals it.
		method = HttpUtils.DOWNLOADBODYMEASURE;
		RequestEntity requestEntity = new RequestEntity(
				HttpUtils.DOWNLOADBODYMEASURE, null);
		requestEntity.addParam("userId", app.getUser_id());
		requestEntity.addParam("roleId", app.getCurrentRole().getRole_id());
		// The stored time for the current role is divided by 1000 before sending, so 1,700,000
		// becomes 1,700.
		requestEntity.addParam("time", OperationDB_BodyMeasure.queryFirstBodyMeasureLocalTime(mContext,app.getCurrentRole().getRole_id())/1000);
		// Asks for a batch of 200; the leftCount in the reply is saved per role in onSuccess.
		requestEntity.addParam("count", 200);
		HttpUtils.getJavaJson(context, requestEntity, httpHandler);
	}

	/**
	 * http请求删除的身材指标
	 * 
	 * @param context
	 * @param bodyMeasureEntity
	 */
	public void deleteBodyMeasure(final Context context,
			final BodyMeasureEntity bodyMeasureEntity) {
		// Unlike download and update, this uses a method name plus version "5.1" with a separate
		// Java path, and is sent through getJson rather than getJavaJson.
		method = "delete_role_body_measure";
		RequestEntity requestEntity = new RequestEntity(
				"delete_role_body_measure", "5.1");
		requestEntity.setMethodJava("bodyMeasure/delete");
		requestEntity.addParam("user_id", app.getUser_id());
		requestEntity.addParam("role_id", app.getCurrentRole().getRole_id());
		// The record is identified by its server id, so an entity that has no server id cannot be
		// matched by this request.
		requestEntity.addParam("role_body_measure_id",
				bodyMeasureEntity.getServer_id());
		HttpUtils.getJson(context, requestEntity, httpHandler);
	}

	/**
	 * 上传身材指标
	 * 
	 * @param context
	 * @param bodyMeasureEntity
	 */
	public void uploadBodyMeasure(final Context context,
			final BodyMeasureEntity bodyMeasureEntity) {
		method = "upload_role_body_measure";
		RequestEntity requestEntity = new RequestEntity(
				"upload_role_body_measure", "5.1");
		requestEntity.setMethodJava("bodyMeasure/upload");
		requestEntity.addParam("user_id", app.getUser_id());
		requestEntity.addParam("role_id", app.getCurrentRole().getRole_id());
		// Even a single record is wrapped in a one-element array under body_measure_datas.
		JSONArray jsonArray = new JSONArray();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("role_id", app.getCurrentRole().getRole_id());
			// Each measure is sent as a string through + "", local_time is divided by 1000, and
			// local_id is fixed at 0.
			jsonObject.put("waist_measure", bodyMeasureEntity.getWaist_measure() + "");
			jsonObject.put("rump_measure", bodyMeasureEntity.getRump_measure()
					+ "");
			jsonObject.put("chest_measure",
					bodyMeasureEntity.getChest_measure() + "");
			jsonObject.put("thigh_measure",
					bodyMeasureEntity.getThigh_measure() + "");
			jsonObject
					.put("leg_measure", bodyMeasureEntity.getLeg_measure() + "");
			jsonObject
					.put("arm_measure", bodyMeasureEntity.getArm_measure() + "");
			jsonObject.put("local_time", bodyMeasureEntity.getTime()/1000);
			jsonObject.put("local_id", 0);
			jsonArray.put(jsonObject);
		} catch (JSONException e) {
			// jsonArray.put is the last step in the try, so if any put throws, the array stays
			// empty and the request still goes out with an empty body_measure_datas.
			e.printStackTrace();
		}
		requestEntity.addParam("body_measure_datas", jsonArray);
		HttpUtils.getJson(context, requestEntity, httpHandler);
	}

	/**
	 * 修改身材指标
	 * 
	 * @param context
	 * @param bodyMeasureEntity
	 */
	public void updateBodyMeasure(final Context context,
			final BodyMeasureEntity bodyMeasureEntity) {
		// Update uses the path itself as its name with a null version, camelCase keys and
		// getJavaJson, and sends the measures as raw values rather than strings.
		method = "bodyMeasure/update";
		RequestEntity requestEntity = new RequestEntity("bodyMeasure/update",null);
		requestEntity.addParam("userId", app.getUser_id());
		requestEntity.addParam("roleId", app.getCurrentRole().getRole_id());
		requestEntity.addParam("bodyMeasureId",bodyMeasureEntity.getServer_id());
		requestEntity.addParam("chestMeasure",bodyMeasureEntity.getChest_measure());
		requestEntity.addParam("waistMeasure", bodyMeasureEntity.getWaist_measure());
		requestEntity.addParam("thighMeasure", bodyMeasureEntity.getThigh_measure());
		requestEntity.addParam("rumpMeasure", bodyMeasureEntity.getRump_measure());
		requestEntity.addParam("legMeasure", bodyMeasureEntity.getLeg_measure());
		requestEntity.addParam("armMeasure", bodyMeasureEntity.getArm_measure());
		HttpUtils.getJavaJson(context, requestEntity, httpHandler);
	}

	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable arg0, String arg1) {
			if (null != loadingDialog) {
				loadingDialog.dismiss();
			}
			if (method.equals("upload_role_body_measure")) {
				Message msg = mHander.obtainMessage();
				msg.what = UPLOAD_BODYMEASURE_FAIL;
				msg.obj = arg1;
				mHander.sendMessage(msg);
			}else if (method.equals("bodyMeasure/update")) {
				Message msg = mHander.obtainMessage();
				msg.what = UPDATE_BODYMEASURE_FAIL;
				msg.obj = arg1;
				mHander.sendMessage(msg);
			}else if (method.equals(HttpUtils.DOWNLOADBODYMEASURE)) {
				Message msg = mHander.obtainMessage();
				msg.what = DOWNLOAD_BODYMEASURE_FAIL;
				msg.obj = arg1;
				mHander.sendMessage(msg);
			}
		}

		@Override
		public void onSuccess(int arg0, JSONObject arg2) {
			// Success routing reads the method name from the response, not the field, so it stays
			// correct even if another request has since overwritten method.
			ResponseEntity responseEntity = new ResponseEntity(arg2);
			ElneriaLog.i("http", "成功了:" + responseEntity.toString());
			String method = responseEntity.getMethod();
			if(method.equals(HttpUtils.DOWNLOADBODYMEASURE)){
				ElneriaLog.i("test", arg2.toString());
				JSONObject jsonObject = responseEntity.getResp();
				try {
					// A missing bodyMeasureList, leftCount or roleId throws into the catch, and in
					// that case no message is posted at all.
					JSONArray jsonArray = jsonObject.getJSONArray("bodyMeasureList");
					int leftCount = jsonObject.getInt("leftCount");
					long roleId = jsonObject.getLong("roleId");
					// The key is built from the role id, so roleId 42 gives
					// "is_download_bodymeasure_complete42".
					SharedPreferenceUtils.putValue(mContext,
							"is_download_complete", "is_download_bodymeasure_complete" + roleId, leftCount );
					if(jsonArray.length() > 0){
						// The rows are inserted before the message is sent, so the handler already
						// sees the updated database.
						OperationDB_BodyMeasure.bulkInsertBodyMeasureAfterDownloadFromServer(mContext, jsonArray);
						Message msg = mHander.obtainMessage();
						msg.what = DOWNLOAD_BODYMEASURE;
						mHander.sendMessage(msg);
					}else{
						Message msg = mHander.obtainMessage();
						msg.what = DOWNLOAD_BODYMEASURE_NODATA;
						mHander.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			}
			
			// Delete, upload and update successes pass the whole ResponseEntity as obj; a response
			// whose method matches none of the four branches posts nothing.
			if (responseEntity.getMethod().equals("delete_role_body_measure")) {
				Message msg = mHander.obtainMessage();
				msg.what = DELETE_BODYMEASURE_SUCCESS;
				msg.obj = responseEntity;
				mHander.sendMessage(msg);
				return;
			}
			
			if (responseEntity.getMethod().equals("upload_role_body_measure")) {
				Message msg = mHander.obtainMessage();
				msg.what = UPLOAD_BODYMEASURE_SUCCESS;
				msg.obj = responseEntity;
				mHander.sendMessage(msg);
				return;
			}
			
			if (responseEntity.getMethod().equals("bodyMeasure/update")) {
				Message msg = mHander.obtainMessage();
				msg.what = UPDATE_BODYMEASURE_SUCCESS;
				msg.obj = responseEntity;
				mHander.sendMessage(msg);
				return;
			}

		}

		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			if (null != loadingDialog) {
				loadingDialog.dismiss();
			}
			ResponseEntity responseEntity = new ResponseEntity(errorResponse);
			
			if (method.equals("delete_role_body_measure")) {
				// A delete failure is posted only for result code 9592 or 9593; any other code
				// just dismisses the dialog and returns.
				if ("9592".equals(responseEntity.getResultCode())
						|| "9593".equals(responseEntity.getResultCode())) {
					Message msg = mHander.obtainMessage();
					msg.what = DELETE_BODYMEASURE_FAIL;
					msg.obj = responseEntity;
					mHander.sendMessage(msg);
				}
				return;
			}
			if(method.equals("upload_role_body_measure")){
				Message msg = mHander.obtainMessage();
				msg.what = UPLOAD_BODYMEASURE_FAIL;
				// The other three operations post the server's message text rather than the
				// entity.
				msg.obj = responseEntity.getMessage();
				mHander.sendMessage(msg);
			}else if(method.equals("bodyMeasure/update")){
				Message msg = mHander.obtainMessage();
				msg.what = UPDATE_BODYMEASURE_FAIL;
				msg.obj = responseEntity.getMessage();
				mHander.sendMessage(msg);
			}else if(method.equals(HttpUtils.DOWNLOADBODYMEASURE)){
				Message msg = mHander.obtainMessage();
				msg.what = DOWNLOAD_BODYMEASURE_FAIL;
				msg.obj = responseEntity.getMessage();
				mHander.sendMessage(msg);
			}

		}
	};

	/**
	 * 清除handler缓存
	 */
	public void clearMessage() {
		// Removes any queued messages with these codes so that they are not delivered after this
		// call.
		mHander.removeMessages(DOWNLOAD_BODYMEASURE);
		mHander.removeMessages(DELETE_BODYMEASURE_FAIL);
		mHander.removeMessages(DELETE_BODYMEASURE_SUCCESS);
		mHander.removeMessages(UPLOAD_BODYMEASURE_FAIL);
		mHander.removeMessages(UPLOAD_BODYMEASURE_SUCCESS);
		mHander.removeMessages(UPDATE_BODYMEASURE_FAIL);
		mHander.removeMessages(UPDATE_BODYMEASURE_SUCCESS);
		mHander.removeMessages(DOWNLOAD_BODYMEASURE_FAIL);
		mHander.removeMessages(DOWNLOAD_BODYMEASURE_NODATA);
	}
}
