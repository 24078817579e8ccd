/*
 * Methods exposed to WebView page JavaScript, each forwarding the call as a message to the given
 * Handler.
 */
package com.elneria.v2.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

public class JSinterface {
	Context mContxt;
	private Handler handler;
	 public static final int DISCOVERY_SHARE = 0;
	 public static final int SCAN_CODE = 1;

	public JSinterface(Context c, Handler handler) {
		mContxt = c;
		this.handler=handler;
	}
	
	@JavascriptInterface
	public void isBack(boolean b) {
		// The flag is not passed on; the message carries what 0, the same code as DISCOVERY_SHARE,
		// with no obj.
		handler.sendEmptyMessage(0);
	}
	
	@JavascriptInterface
	public void getShareInfo(String obj) {
		Message msg = new Message();
		msg.what = DISCOVERY_SHARE;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
