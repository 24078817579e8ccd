/*
 * Host-side callbacks for ControlView: it asks for play state, video type, group and total times
 * and the Activity, and reports taps and confirmed interruption.
 */
package com.elneria.video.player.ui;

import android.app.Activity;

public interface ControlViewListener {
	/**
	 * 播放状态
	 */
	int getPlayState();

	/**
	 * Value 1 selects the alternate quit dialog texts in ControlView.
	 */
	int getVideoType();
	/**
	 * 组的总时间
     */
	long[] getGroupTime();

	/**
	 * 总的时间
     */
	long getTotalTime();
	/**
	 * 点击播放
	 */
	void onClickResume();

	/**
	 * 点击暂停
	 */
	void onClickPause();

	/**
	 * 点击下一个
	 */
	void onClickNext();

	/**
	 * 点击上一个
	 */
	void onClickPrevious();



	/**
	 * 结束休息
	 */
	void onClickEndRelax();

	void interrupt();

	Activity getActivity();

	void changeScreenView( boolean isLandscape);
}
