/*
 * Reports a finished activity with its result or an interruption, and supplies the host Activity.
 */
package com.elneria.video.player.ui;

import android.app.Activity;

import com.elneria.model.ResultEntity;

public interface IPlayCallback {

	/**
	 * 活动结束
	 */
	void onFinish(ResultEntity resultEntity);

	/**
	 * 中断
	 */
	void onInterrupt();

	Activity getActivity();
}
