/*
 * Receives the alarm broadcast and only logs the time it arrived; the stored context is not read
 * anywhere here.
 */
package com.elneria.v2.push.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;

/**
 * 接受设置的alarm广播
 */
public class AlarmReceiver extends BroadcastReceiver {
	Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context  = context;
		ElneriaLog.i("ttttttt", "收到alarmReceiver的广播了" + DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss"));
	}

}
