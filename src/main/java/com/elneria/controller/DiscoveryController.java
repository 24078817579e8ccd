/*
 * Sends discovery requests for an image upload, expert recommendations, following users and a
 * camp-satisfaction delete, and reports each result to uiHandler as a message. The first three
 * share one JsonHttpResponseHandler that routes success by the method name in the response. The
 * delete goes through OkHttpUtilsElneria with its own callback object. That object carries the
 * timeline id, dynamic type and list position, so that on success it can remove the local timeline
 * row and tell the UI which item was affected.
 */
package com.elneria.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elneria.R;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现相关的网络请求
 */
public class DiscoveryController extends BaseController {

    /**
     * The codes are 0x1000 plus 11 to 14 and 17 to 19. Some of these numbers mean different things
     * in ChangePasswordController.
     */
    public static final int REQUEST_FAILED = 0x1000+11;
    public static final int REQUEST_UPLOAD_OPERATION_SUCCEED = 0x1000+12;
	public static final int REQUEST_GET_RECOMMAND = 0x1000+13;
	public static final int REQUEST_DETECTION_FOLLOW = 0x1000 + 14;
	public static final int REQUEST_ERROR = 0x1000 + 17;

	public static final int DELETE_CAMP_SATISFACTION_FAIL = 0x1000+18;
	public static final int DELETE_CAMP_SATISFACTION_SUCCESS = 0x1000+19;

    private Context context;
    private Handler uiHandler;
    public DiscoveryController(Context context, Handler uiHandler) {
        this.context = context;
        this.uiHandler = uiHandler;
    }

    private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(Throwable arg0, JSONObject arg1) {
            ElneriaLog.i("http", "失败了:" + arg1);
            ResponseEntity responseEntity = new ResponseEntity(arg1);
            Message msg = uiHandler.obtainMessage();
            msg.what = REQUEST_FAILED;
            msg.obj = responseEntity.getMessage();
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onFailure(Throwable arg0, String arg1) {
            Message msg = uiHandler.obtainMessage();
            msg.what = REQUEST_ERROR;
            msg.obj = context.getResources().getString(R.string.request_failed);
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(int arg0, JSONObject arg2) {
            ResponseEntity responseEntity = new ResponseEntity(arg2);
            ElneriaLog.i("http", "成功了:" + responseEntity.toString());
            String method = responseEntity.getMethod();
			// TextUtils.equals treats a null method as simply not matching, so a response without
			// a method posts nothing instead of throwing.
			if (TextUtils.equals("upload_file",method)) {
                try {
                    Message msg = uiHandler.obtainMessage();
                    msg.what = REQUEST_UPLOAD_OPERATION_SUCCEED;
                    Bundle bundle = new Bundle();
                    // The server's file_url is delivered under "head_url". If it is missing,
                    // getString throws and REQUEST_ERROR is posted instead.
                    bundle.putString("head_url",responseEntity.getResp().getString("file_url"));
                    msg.setData(bundle);
                    uiHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = uiHandler.obtainMessage();
                    msg.what = REQUEST_ERROR;
                    msg.obj = context.getResources().getString(R.string.request_failed);
                    uiHandler.sendMessage(msg);
                }
            }
			else if(TextUtils.equals("detection/expertRecommend",method)){
				try {
					Message msg = uiHandler.obtainMessage();
					msg.what = REQUEST_GET_RECOMMAND;
					// getResps is inside a catch of Exception, so any failure there turns into
					// REQUEST_ERROR with the request_failed string.
					msg.obj = responseEntity.getResps();
					uiHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = uiHandler.obtainMessage();
					msg.what = REQUEST_ERROR;
					msg.obj = context.getResources().getString(
							R.string.request_failed);
					uiHandler.sendMessage(msg);
				}
			}
			else if(TextUtils.equals("detection/follow",method)){
				try {
					Message msg = uiHandler.obtainMessage();
					msg.what = REQUEST_DETECTION_FOLLOW;
					msg.obj = responseEntity.getResps();
					uiHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = uiHandler.obtainMessage();
					msg.what = REQUEST_ERROR;
					msg.obj = context.getResources().getString(
							R.string.request_failed);
					uiHandler.sendMessage(msg);
				}
			}
        }

    };

    /**
     * 上传image过程
     */
    public void uploadOperationImg(long userId,File file) {
        HttpUtils.uploadFile(context,userId, file, httpHandler);
    }

	public void getExpertRecommend(long userId, long roleId) {
		RequestEntity requestEntity = new RequestEntity("detection/expertRecommend",null);
		requestEntity.addParam("userId", userId);
		requestEntity.addParam("roleId", roleId);
		HttpUtils.getJavaJson(context, requestEntity, httpHandler);
	}

	public void detectionFollow(long userId, String followUserIds) {
		RequestEntity requestEntity = new RequestEntity("detection/follow",null);
		requestEntity.addParam("userId", userId);
		requestEntity.addParam("followUserIds", followUserIds);
		HttpUtils.getJavaJson(context, requestEntity, httpHandler);
	}

	private class CampSatisfactionCallback extends ElneriaCallBack {

		/**
		 * These values are fixed per request, so each delete callback knows which timeline row and
		 * list item it belongs to.
		 */
		private final long campSatisfactionTimeLineId;
		private final int dynType;
		private final int position;

		CampSatisfactionCallback(long campSatisfactionTimeLineId, int dynType, int position) {
			this.campSatisfactionTimeLineId = campSatisfactionTimeLineId;
			this.dynType = dynType;
			this.position = position;
		}

		@Override
		public void onResponseSuccess(ResponseEntity response, int localTimeLineId) {
			// A null context skips both the local delete and the success message.
			if (context == null) return;

			// The delete uses the id passed to deleteCampSatisfaction, not the localTimeLineId
			// argument. The returned row count is only logged.
			int deleteCount = OperationDB.deleteTimeLineIndexDataByLocalId(context, campSatisfactionTimeLineId);
			ElneriaLog.d("DynamicController", "Delete campSatisfaction count: " + deleteCount + "  campSatisfactionTimeLineId: " + campSatisfactionTimeLineId);

			Message msg = new Message();
			msg.what = DELETE_CAMP_SATISFACTION_SUCCESS;
			// dynType and position come back in arg1 and arg2, and obj is left empty.
			msg.arg1 = dynType;
			msg.arg2 = position;
			uiHandler.sendMessage(msg);
		}

		@Override
		public void onErrorMessage(Call call, Exception e, ResponseEntity response, int localTimeLineId) {
			Message msg = new Message();
			msg.what = DELETE_CAMP_SATISFACTION_FAIL;
			// A null response falls back to the request_failed string, so obj is never the message
			// of a missing entity.
			msg.obj = response == null ? context.getString(R.string.request_failed) : response.getMessage();
			uiHandler.sendMessage(msg);
		}
	}

	public void deleteCampSatisfaction(int dynType, int position, long id, long campId, long roleId) {
		// columnType is fixed at 7. The id argument is never sent and is used only for the local
		// delete on success.
		RequestEntity requestEntity = new RequestEntity("smallProgram/insertProgramPrepare");
		requestEntity.addParam("roleId", roleId);
		requestEntity.addParam("campId", campId);
		requestEntity.addParam("columnType", 7);
		OkHttpUtilsElneria.OkGetCoach(context, requestEntity, new CampSatisfactionCallback(id, dynType, position));
	}

    /**
     * Only these three codes are removed. Queued recommendation, follow and camp-satisfaction
     * messages are left in place.
     */
    public void clearMessage() {
        uiHandler.removeMessages(REQUEST_ERROR);
        uiHandler.removeMessages(REQUEST_FAILED);
        uiHandler.removeMessages(REQUEST_UPLOAD_OPERATION_SUCCEED);
    }

}
