/*
 * PushUtils subclass that GeTuiIntentService builds with a Context; its onReceive only writes a
 * log line.
 */
package com.elneria.gettui;

import android.content.Context;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.push.PushUtils;

public class GeTuiReceiver extends PushUtils {
	private static final int MSGTYPE1 = 1;
	private static final int MSGTYPE2 = 2;
	private static final int MSGTYPE3 = 3;

	public GeTuiReceiver(Context context) {
		super(context);
	}

	public void onReceive(Context context,int msgType, String title) {
		ElneriaLog.i("sport", "devnote个推，接收到广播了=");
	}

}
