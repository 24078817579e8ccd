/*
 * Sends scale-measurement requests for logged-in roles and for visitors, and reports results to a
 * UI Handler by Message code. Both activeMark overloads post through HttpUtils with the shared
 * httpHandler, which sends REQUEST_MARK_SUCCEED carrying the server timestamp in milliseconds, or
 * REQUEST_MARK_FAILED. The visitor flow first calls visitorMark, which posts a JSON body, and then
 * polls visitorLoadingMarkData with a measurement time in seconds. Each poll that parses posts a
 * VisitorMeasureModel. enableNty and activateMatch pass a null handler, so their outcome is not
 * reported.
 */
package com.elneria.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.visitor.VisitorMeasureModel;
import com.elneria.utils.AppUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秤业务逻辑处理类
 */
public class WeightController extends BaseController {

	/**
	 * Used for every request and for reaching the app object in visitorLoadingMarkData.
	 */
	private Context context;
	/**
	 * Receives every code this controller posts; it must be non-null, since no path checks it.
	 */
	private Handler uiHandler;
	/**
	 * 主动测量 失败
	 */
	public static final int REQUEST_MARK_FAILED = 4107;
	/**
	 * 主动测量 成功
	 */
	public static final int REQUEST_MARK_SUCCEED = 4108;
	/**
	 * 超时
	 */
	public static final int TIME_OUT = 4110;
	/**
	 * 发起主动测量请求后成功，开始扫描
	 */
	public static final int START_SAOMIAO = 4111;

	/**
	 * 未登录主动测量 失败
	 */
	public static final int REQUEST_VISITOR_MARK_FAILED = 4097;

	/**
	 * 未登录主动测量 成功
	 */
	public static final int REQUEST_VISITOR_MARK_SUCCEED = 4098;

	/**
	 * 未登录测量信息 成功
	 */
	public static final int REQUEST_VISITOR_MARK_DATA_SUCCEED = 4099;

	public WeightController(Context context,Handler uiHandler){
		this.context = context;
		this.uiHandler = uiHandler;
	}

	/**
	 * Serves both activeMark overloads and only reacts to WEIGHT_ACTIVE_MARK replies; other
	 * methods are ignored silently.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, JSONObject response) {

			ResponseEntity responseEntity = new ResponseEntity(response);
			ElneriaLog.i("http", "成功了:" + responseEntity.toString());
			String method = responseEntity.getMethod();
			JSONObject result = responseEntity.getResp();
			if (method.equals(HttpUtils.WEIGHT_ACTIVE_MARK)) {

				Message msg = uiHandler.obtainMessage();
				msg.what = REQUEST_MARK_SUCCEED;
				try {
					// The server's seconds become milliseconds: 1,700,000,000 becomes
					// 1,700,000,000,000 as a Long. If the key is missing, the message is still
					// sent with a null obj.
					msg.obj = result.getLong("timestamp")*1000;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				uiHandler.sendMessage(msg);

			}
		}

		@Override
		public void onFailure(Throwable throwable, JSONObject timeline) {
			ElneriaLog.i("http", "失败了:" + timeline);
			ResponseEntity responseEntity = new ResponseEntity(timeline);
			// Both failure overloads post the same REQUEST_MARK_FAILED with no obj, so the cause
			// is only visible in the log.
			Message msg = uiHandler.obtainMessage();
			msg.what = REQUEST_MARK_FAILED;
			uiHandler.sendMessage(msg);

		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			ElneriaLog.i("http", "失败了:" + strMsg);
			Message msg = uiHandler.obtainMessage();
			msg.what = REQUEST_MARK_FAILED;
			uiHandler.sendMessage(msg);
		};

	};

	/**
	 * 主动测量
	 */
	public void activeMark(long userId, long roleId) {
		// Same request as the overload below, but without markType.
		RequestEntity requestEntity = new RequestEntity(
				HttpUtils.WEIGHT_ACTIVE_MARK, "5.2");
		requestEntity.addParam("userId", userId);
		requestEntity.addParam("roleId", roleId);

		HttpUtils.getJavaJsonPost(context, requestEntity,
				httpHandler);
	}

	/**
	 * 主动测量
	 * @param markType 测量类型
	 */
	public void activeMark(long userId, long roleId,int markType) {
		RequestEntity requestEntity = new RequestEntity(
				HttpUtils.WEIGHT_ACTIVE_MARK, "5.2");
		requestEntity.addParam("userId", userId);
		requestEntity.addParam("roleId", roleId);
		requestEntity.addParam("markType", markType);

		HttpUtils.getJavaJsonPost(context, requestEntity,
				httpHandler);
	}

	/**
     * 未登录主动测量
     * @param markType 测量类型
     * @param sex 性别
     * @param height 身高
	 */
    public void visitorMark(long userId, long deviceId , int markType, int sex, float height, String birthDate) {
		// deviceId is sent under the key "roleId" and height as text. A JSONException is only
		// printed, and the request still goes out with the fields put so far. On success, obj is
		// the local clock in milliseconds, not a server time.
		RequestEntity requestEntity = new RequestEntity("visitor/activeMark", "5.1");
        JSONObject o = new JSONObject();
        try {
			o.put("userId",userId);
			o.put("roleId",deviceId);
			o.put("markType",markType);
			o.put("sex", sex);
			o.put("height",String.valueOf(height));
			o.put("birthday",birthDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtilsElneria.OkPostJson(context, requestEntity, o.toString(), new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity r, int id) {
                Message msg = uiHandler.obtainMessage();
                msg.what = REQUEST_VISITOR_MARK_SUCCEED;
                msg.obj = System.currentTimeMillis();
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity r, int i) {
                Message msg = uiHandler.obtainMessage();
                msg.what = REQUEST_VISITOR_MARK_FAILED;
                uiHandler.sendMessage(msg);
            }
        });
    }

	/**
	 * 未登录主动测量，轮训数值
	 * @param time 测量时间戳(s)
	 */
    public void visitorLoadingMarkData(long userId, long time) {
        // The time is in seconds; it is multiplied by 1000 only for the log line. The request and
        // response times are stored on the app object around each poll.
        ElneriaLog.i("tester", DateUtils.changeTimeStampToFormatTime(time * 1000, "MM月dd日 HH:mm:ss"));
        AppUtil.getApp(context).requestTime = System.currentTimeMillis();
		RequestEntity requestEntity = new RequestEntity("visitor/loadingMarkData", "5.1");
		requestEntity.addParam("userId", userId);
        requestEntity.addParam("measureTime", time);
        OkHttpUtilsElneria.OkGet(context, requestEntity, new ElneriaCallBack() {
            @Override
            public void onResponseSuccess(ResponseEntity r, int i) {
                AppUtil.getApp(context).responseTime = System.currentTimeMillis();
                // A reply without a body ends silently, and errors are ignored too, so a failed
                // poll posts nothing and the caller must rely on its own timeout.
                if (r == null || r.getResp() == null) {
                    return;
                }
                VisitorMeasureModel model = JSON.parseObject(r.getResp().toString(), new TypeReference<VisitorMeasureModel>() {
                });
                if (model != null) {
                    Message msg = uiHandler.obtainMessage();
                    msg.what = REQUEST_VISITOR_MARK_DATA_SUCCEED;
                    msg.obj = model;

                    uiHandler.sendMessage(msg);
                }
            }

            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity r, int i) {
            }
        });
	}

	/**
	 * Sent as a PUT with no response handler, so success or failure is never reported.
	 */
	public void enableNty(long userId, long roleId) {
		RequestEntity requestEntity = new RequestEntity(
				HttpUtils.WEIGHT_ENABLENTF, "5.2");
		requestEntity.addParam("userId", userId);
		requestEntity.addParam("roleId", roleId);

		HttpUtils.putJavaJson(context, requestEntity,
				null);
	}
	
	/**
	 * 激活 绑定设备 后 请求
	 */
	public void activateMatch(long userId, long roleId, String mac){
		// Fire-and-forget GET with the device's mac; no code is posted.
		RequestEntity requestEntity = new RequestEntity(HttpUtils.DEVICE_ACTIVATE_MATCH, "5.2");
		requestEntity.addParam("userId", userId);
		requestEntity.addParam("roleId", roleId);
		requestEntity.addParam("mac", mac);
		
		HttpUtils.getJavaJson(context, requestEntity, null);
	}

	/**
	 * Removes only the four logged-in codes; the visitor codes (4097 to 4099) stay queued.
	 */
	public void clearMessage() {
		uiHandler.removeMessages(REQUEST_MARK_FAILED);
		uiHandler.removeMessages(REQUEST_MARK_SUCCEED);
		uiHandler.removeMessages(TIME_OUT);
		uiHandler.removeMessages(START_SAOMIAO);

	}
}
