/*
 * Unbinds a third-party account by sending a GET to "oauth/resource/unBind". It reports the
 * outcome to a UI Handler as a REQUEST_FAILED or REQUEST_UNBIND_THIRDPARTY_SUCCEED message. The
 * static ThirdPartyCallback holds only a weak reference to the controller, so a reply that arrives
 * after the controller is collected is dropped.
 */
package com.elneria.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Request;

public class ThirdpartyController extends BaseController {
	/**
	 * clearMessage removes everything queued on the handler, not only these two codes, so it also
	 * clears other messages posted there.
	 */
	public static final int REQUEST_FAILED = 1;// 请求过程中失败了
	public static final int REQUEST_UNBIND_THIRDPARTY_SUCCEED = 2;
	private Context mContext;
	private Handler uiHandler;
	private ThirdPartyCallback callback;
	
	public ThirdpartyController(Context context,Handler uiHandler) {
		mContext=context;
		this.uiHandler=uiHandler;
		callback = new ThirdPartyCallback(this);
	}
	public void clearMessage() {
		// Passing null removes every pending callback and message on this handler.
		uiHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * 解绑
	 * userId
	 * clientId
	 */
	public void unBindThirdparty(long userId,String clientId){
		RequestEntity entity = new RequestEntity("oauth/resource/unBind","5.2");
		entity.addParam("userId", userId);
        entity.addParam("clientId", clientId);
		OkHttpUtilsElneria.OkGet(mContext, entity, callback);
	}

	private void handleUnindThirdpartySucceed(){
		Message msg = uiHandler.obtainMessage();
		msg.what = REQUEST_UNBIND_THIRDPARTY_SUCCEED;
		uiHandler.sendMessage(msg);
	}

	private void handleRequestFailed(){
		Message msg = uiHandler.obtainMessage();
		msg.what = REQUEST_FAILED;
		uiHandler.sendMessage(msg);
	}
	
	/**
	 * Static nested class with a WeakReference, so a pending request does not keep the controller
	 * and its Context reachable.
	 */
	static class ThirdPartyCallback extends ElneriaCallBack{
		WeakReference<ThirdpartyController> reference;
		ThirdPartyCallback (ThirdpartyController thirdpartyController) {
			this.reference = new WeakReference<ThirdpartyController>(thirdpartyController);
		}

		@Override
		public void onBeforem(Request request, int id) {

		}

		@Override
		public void onAfterm(int id) {

		}

		@Override
		public void onErrorMessage(Call call, Exception e, ResponseEntity response, int id) {
			ElneriaLog.i("http",  "e = " + e.toString());
			// Skips reporting when the controller has already been garbage-collected.
			if (reference != null && reference.get() != null) {
				reference.get().handleRequestFailed();
			}
		}

		@Override
		public void onResponseSuccess(ResponseEntity response, int id) {
			// Any successful response is reported as an unbind success; the response body is not
			// inspected.
			if (reference != null && reference.get() != null) {
				reference.get().handleUnindThirdpartySucceed();
			}
		}
	}

}
