/*
 * Shows network result text as a toast: SuccessMessage dismisses the loading dialog for the
 * context, then posts the text to a fresh handler that toasts it when the type is 1 or 2. A
 * listener for success and failure callbacks can also be stored.
 */
package com.elneria.v2.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

public class ManageHandler {
	ManageHandlerListener listener;
	
	public interface ManageHandlerListener{
		public void netSuccess(String message, int tye);
		public void netFailure(String errorMessage, int tye);
	};
	
	
	public void setManageHandlerListener(ManageHandlerListener list){
		this.listener = list;
	}

	private class myHandler extends Handler {
		Context mContext;

		public myHandler(Context context) {
			mContext = context;
		}

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				ElneriaToast.showToast((Activity) mContext, msg.obj.toString());
				break;
			case 2:

				break;
			default:
				break;
			}
		};
	};
	


	/**
	 * Call this on a thread with a Looper, since the no-argument Handler binds to the calling
	 * thread; mContext must be an Activity for the cast, and a type other than 1 or 2 shows
	 * nothing.
	 */
	public static void SuccessMessage(final Context mContext,
			final String message, final int tye) {

		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					ElneriaToast.showToast((Activity)mContext, msg.obj.toString());
					break;
				case 2:
					ElneriaToast.showToast((Activity)mContext, msg.obj.toString());
					break;
				}
			}

		};

		ElneriaLoading.dismissDialog(mContext);

		Message msg = new Message();
		msg.what = tye;
		msg.obj = message;
		handler.sendMessage(msg);

	}

}
