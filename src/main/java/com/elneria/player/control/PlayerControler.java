/*
 * Links a video player's on-screen controls to a Master playback object. It runs a periodic
 * progress refresh, pause and resume with a countdown, timed rest and question breaks, and next
 * and previous navigation. A main-thread handler reposts a refresh message every 800 ms, and each
 * refresh pushes playback progress and the current action's count into the control view. One
 * CountDownTimer serves the resume countdown, rest breaks and question breaks, so each swaps in
 * its own listener before starting it. Pause counts and paused time build up here until statics
 * reports them and clears them.
 */
package com.elneria.player.control;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.ActionEntity;
import com.elneria.model.PlayListEntity;
import com.elneria.model.core.ContainerHelpers;
import com.elneria.model.QuestionEntity;
import com.elneria.video.player.control.IPlayerControler;
import com.elneria.video.player.timer.CountDownTimer;
import com.elneria.video.player.ui.AbstractControlView;
import com.elneria.video.player.ui.AbstractPlayerView;
import com.elneria.video.player.ui.ControlView;
import com.elneria.video.player.ui.ControlViewListener;
import com.elneria.video.player.ui.Master;
import com.elneria.player.util.StatisticsUtils;

import java.lang.ref.WeakReference;

public class PlayerControler implements IPlayerControler, ControlViewListener {
	/**
	 * Delay in milliseconds between progress refresh ticks posted by updataProgress.
	 */
	private final int DELAYMILLIS = 800;
    /**
     * Seconds counted down after resume is pressed before playback actually resumes.
     */
    private final int WAIT_TIME = 3;
	private String currentGroupName = "";
	/**
	 * 正在播放
	 */
	public final static int STATE_PLAYING = 1;
	/**
	 * 暂停
	 */
	public final static int STATE_PAUSE = 2;
	
	/**
	 * While this is STATE_PAUSE, next and previous clicks are ignored, and clickPause freezes the
	 * timer instead of opening the pause mask.
	 */
	private int playerState = STATE_PLAYING;
	
	private static final int MSG_REFRESH_TIME = 908;
	
	private static final int TIME_QUESTION_RELAX = 30;
	
	private Application app;
	/**
	 * The current action's planned amount: its count when actionUnit is 0, or its seconds when it
	 * is 1. Any other unit leaves the previous value in place.
	 */
	private int plan_to_play;
	Master master;
	AbstractControlView controlView;
	/**
	 * Shared by the resume countdown, rest breaks and question breaks; whichever starts last sets
	 * the listener that receives ticks.
	 */
	private final CountDownTimer countDownTimer;
	
	private int currentActionSeconds;
	private boolean isCountSeconds;
	private String mode_of_count;
	private boolean isSeeking;
	
	/**
	 * Wall-clock milliseconds when the latest pause began. pauseCountTime adds from here to the
	 * end of the resume countdown, so a pause at 10 000 ms that finishes resuming at 25 000 ms
	 * adds 15 000.
	 */
	private long pauseTime;
	private int pauseCount;
	private long pauseCountTime;
	private QuestionEntity questionEntity;
	/**
	 * Static, so each new controller replaces the shared handler. The handler holds its controller
	 * only weakly, so a controller that is no longer referenced stops receiving refresh ticks.
	 */
	static UpdateHandler handler;

	public PlayerControler(Application app, Master master ) {
		this.app = app;
		this.master = master;
		controlView = new ControlView(app, this);
		countDownTimer = new CountDownTimer(null);
		handler = new UpdateHandler(this);
	}

	/**
	 * Starts the refresh loop and prepares the control view. An existing view is reset; if
	 * releaseData has cleared the field, a new view is built, its progress cleared, and it is
	 * attached to the player view. The controller always ends in the playing state.
	 */
	@Override
	public void reset(AbstractPlayerView abstractPlayerView) {
		updataProgress();
		if(controlView != null)
			controlView.reset();
		else{
			controlView = new ControlView(app, this);
			controlView.resetProgress();
			abstractPlayerView.addControlView(controlView);
		}
		playerState = STATE_PLAYING;
	}

	@Override
	public void endSeeking() {
		isSeeking = false;
	}

	@Override
	public void setIsSeeking(boolean b) {
		isSeeking = b;
	}

	@Override
	public View getControlView() {
		return controlView;
	}
	
	/**
	 * Shows the black mask first. When already paused, for example during a break, it only freezes
	 * the timer, which reStart later resumes; otherwise it enters a normal pause.
	 */
	@Override
	public void clickPause(){
		if(controlView != null)
			controlView.showBlackMask();
		if(playerState == STATE_PAUSE)
			countDownTimer.pause();
		else
			onClickPause();
	}
	
	@Override
	public void reStart() {
		countDownTimer.resume();
	}

	@Override
	public void statistics(int lastIndex) {
		ElneriaLog.i("PlayerControler", "lastIndex = "+lastIndex+", time = "+DateUtils.formatLongDate(System.currentTimeMillis(),"yyyyMMdd hh:mm:ss"));
	}
	
	/**
	 * One refresh tick: content is updated unless master reports getIsPre, then the tick reposts
	 * itself. Removing pending messages first keeps at most one tick queued, so a call from reset
	 * while the loop runs does not double the refresh rate.
	 */
	private void updataProgress(){
		if(!master.getIsPre())
			updateContent();
		handler.removeMessages(MSG_REFRESH_TIME);
		handler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, DELAYMILLIS);
	}
	
	/**
	 * Maps a playback window index to its action group by searching the sorted groupIndex for that
	 * exact value. For groupIndex {0, 5, 9} and startIndex 5, index is 1, and the neighbour names
	 * come from positions 0 and 9. A negative search result leaves the group fields unchanged, but
	 * the next and previous buttons are still refreshed from master.
	 */
	@Override
	public void onWindowChanged(int startIndex) {
		if(startIndex < 0 || startIndex > Integer.MAX_VALUE)
			return;
		PlayListEntity.DayEntity current = master.getCurrentDayEntity();
		if(current == null)
			return;
		int index = -1;
		int groupIndex[] = current.groupIndex;
		if(groupIndex != null)
			index = ContainerHelpers.binarySearch(groupIndex, groupIndex.length, startIndex);
		if(index >= 0){
			int position = groupIndex[index];
			ActionEntity actionEntity = current.actionEntities.get(index);
			currentGroupName = current.getGroupName(position);
			currentActionSeconds = current.actionEntities.get(index).seconds;
			switch (actionEntity.actionUnit) {
			case 0:
				mode_of_count = "\u6b21";
				plan_to_play = actionEntity.count;
				break;
			case 1:
				mode_of_count = "\u79d2";
				plan_to_play = actionEntity.seconds;
				break;
			}
			String preGroupName = "";
			String nextGroupName = "";
			// Neighbour names stay empty at the first and last group.
			if(index > 0)
				preGroupName = current.getGroupName(groupIndex[index-1]);
			if(index < groupIndex.length -1){
				nextGroupName = current.getGroupName(groupIndex[index+1]);
			}
			if (controlView != null) {
				controlView.setPreAndNextGroupName(preGroupName, nextGroupName);
			}
		}
		if (controlView != null) {
			if(master.canNext(startIndex))
				controlView.showCanNext(true);
			else 
				controlView.showCanNext(false);
			if(master.canPre(startIndex))
				controlView.showCanPre(true);
			else 
				controlView.showCanPre(false);
		}
	}

	/**
	 * Starts a rest break of time seconds. It shows the rest overlay, pauses master, and runs the
	 * timer with relaxbackListener; when the timer finishes, the break ends through endRelax.
	 * onClickEndRelax can end it early.
	 */
	@Override
	public void startRelax(final int time) {
		playerState = STATE_PAUSE;
		if (controlView != null) {
			controlView.showRelax(currentGroupName, time);
		}
		master.pausePlay(0);
		countDownTimer.setListener(relaxbackListener);
		countDownTimer.start(time);
	}
	
	/**
	 * Works like startRelax but always lasts 30 seconds. The question is kept so statics can
	 * report its times field.
	 */
	@Override
	public void startQuestion(QuestionEntity questionEntity){
		this.questionEntity = questionEntity;
		playerState = STATE_PAUSE;
		if (controlView != null) {
			controlView.showQuestionRelax(currentGroupName, questionEntity, TIME_QUESTION_RELAX);
		}
		master.pausePlay(0);
		countDownTimer.setListener(questionBackListener);
		countDownTimer.start(TIME_QUESTION_RELAX);
	}
	
	@Override
	public void showPopUpMask(){
		controlView.showPopUpMask();
	}
	@Override
	public void hidePopUpMask(){
		controlView.hidePopUpMask();
	}
 
	/**
	 * Ends a rest break whether the timer finished or the user ended it. The timer is cancelled so
	 * an early exit stops the countdown, and the black mask added by clickPause is removed.
	 */
	private void endRelax(){
		master.endRelax();
		controlView.endRelax();
		countDownTimer.cancel();
		playerState = STATE_PLAYING;
		controlView.hideBlackMask();
	}
	
	private void endQuestionRelax(){
		master.endRelax();
		controlView.endQuestionRelax();
		countDownTimer.cancel();
		playerState = STATE_PLAYING;
		controlView.hideBlackMask();
	}
 
	private CountDownTimer.CountListener relaxbackListener = new CountDownTimer.CountListener() {

		@Override
		public void count(int count) {
			// When the countdown reaches 2 seconds, master plays the end-of-rest sound.
			controlView.showRelaxCountdown(count);
			if(count == 2)
				master.playRelaxEndSound();
		}

		@Override
		public void onFinish() {
			endRelax();
		}
	};
	
	private CountDownTimer.CountListener questionBackListener = new CountDownTimer.CountListener() {

		@Override
		public void count(int count) {
			controlView.showQuestionRelaxTime(count);
		}

		@Override
		public void onFinish() {
			endQuestionRelax();
		}
	};
	
	/**
	 * Sets the progress bar from master's play progress, then updates the count text for master's
	 * current window.
	 */
	@Override
	public void updateContent(){
		float currentPlayProgress = this.master.getCurrentPlayProgress();
		if(controlView != null)
			controlView.setProgress(currentPlayProgress);
		if(master != null){
			int startIndex = master.getCurrentWindowIndex();
			setCount(startIndex);
		}
	}
	
	@Override
	public void setTrainingTime(int time) {
		if(controlView!=null){
			controlView.setTrainingTime(time);
		}
	}
	
	@Override
	public void setCountTime(int currentSeconds) {
		if(controlView!=null)
			controlView.setActionPercentSeconds(currentSeconds, currentActionSeconds, currentGroupName);
		
	}

	
	/**
	 * Shows master's percent text for the given window together with the current group name.
	 */
	@Override
	public void setCount(int position) {
		if(!isCountSeconds){
			String count = master.getCurrentPercent(position);
			if(controlView!=null)
				controlView.setActionPercent(count, currentGroupName);
		}
	}


	/**
	 * Stops the refresh loop and the timer, then releases the view and detaches it from its
	 * parent. The field is cleared so that the next reset builds and attaches a fresh view.
	 */
	@Override
	public void releaseData() {
		if(handler != null){
			handler.removeMessages(MSG_REFRESH_TIME);
		}
		if(countDownTimer != null){
			countDownTimer.cancel();
		}
		if(controlView != null){
			controlView.releaseData();
			// The view is detached from any ViewGroup parent and nulled. reset() recreates and
			// attaches a view only when the field is null.
			if(controlView.getParent() instanceof ViewGroup){
				((ViewGroup)controlView.getParent()).removeView(controlView);
				controlView = null;
			}else{
				controlView = null;
			}
		}
	}

	/**
	 * Ignored while seeking. It shows a 3-second countdown; playback resumes only when
	 * palybackListener finishes.
	 */
	@Override
	public void onClickResume() {
		if(isSeeking)
			return;
		if (controlView != null) {
			controlView.resume(WAIT_TIME);
		}
		countDownTimer.setListener(palybackListener);
		countDownTimer.start(WAIT_TIME);
	}
	
	/**
	 * Ignored while seeking. It records the pause for statistics, shows the pause mask with the
	 * current count, and pauses all playback through master.
	 */
	@Override
	public void onClickPause() {
		if(isSeeking)
			return;
		playerState = STATE_PAUSE;
		int startIndex = master.getCurrentWindowIndex();
		String count = master.getCurrentPercent(startIndex);
		controlView.showPauseMask(currentGroupName,count);
		master.pauseAll();
		pauseCount++;
		pauseTime = System.currentTimeMillis();
	}

	@Override
	public void onClickNext() {
		// Navigation is blocked while paused, including during rest and question breaks.
		if(playerState == STATE_PAUSE)
			return;
		master.clickPlayNext();
	}

	@Override
	public void onClickPrevious() {
		if(playerState == STATE_PAUSE)
			return;
		master.clickPlayPre();
	}

	@Override
	public void onClickEndRelax() {
		endRelax();
	}
	
	private CountDownTimer.CountListener palybackListener = new CountDownTimer.CountListener() {

		@Override
		public void count(int count) {
			if (controlView != null) {
				controlView.setPlayDownNum(count);
			}
		}

		// Adds the full paused span to the total, including the countdown, then resumes master and
		// clears both masks.
		@Override
		public void onFinish() {
			pauseCountTime += (System.currentTimeMillis() - pauseTime);
			master.resumeAll();
			if (controlView != null) {
				controlView.hidePauseMask();
				controlView.hideBlackMask();
			}
			playerState = STATE_PLAYING;
		}
	};
	@Override
	public long[] getGroupTime() {
		if(master!=null){
			return master.getGroupTime();
		}
		return new long[]{0};
	}

	@Override
	public long getTotalTime() {
		if(master!=null){
			return master.getCurrentDayEntity()!=null?master.getCurrentDayEntity().totalTime:0;
		}
		return 0;
	}
	
	@Override
	public  void interrupt() {
		 master.interrupt();
	}

	@Override
	public Activity getActivity() {
		return master.getActivity();
	}

	@Override
	public int getPlayState() {
		return playerState;
	}

	@Override
	public int getVideoType() {
		return master.getVideoType();
	}

	@Override
	public void clickClose() {
		if(controlView!=null)
			controlView.clickClose();
		else
			master.interrupt();
	}
	/**
	 * Bound to the main looper so refresh ticks run on the UI thread, where the control view is
	 * updated.
	 */
	static class UpdateHandler extends Handler {
		WeakReference<PlayerControler> weakReference;
 
		public UpdateHandler(PlayerControler controler) {
			super(Looper.getMainLooper());
			weakReference = new WeakReference<PlayerControler>(controler);
		}
 
		@Override
		public void handleMessage(Message msg) {
			PlayerControler controler = weakReference.get();
			if (weakReference != null && controler != null) {
				controler.updataProgress();
			}
		}
	};
	
	/*******************************************************
	 * 统计
	 ********************************************************/
	public void statics(int lastIndex, int action){
		PlayListEntity.DayEntity current = master.getCurrentDayEntity();
		String time = "0";
		if (!master.isTest()) {
			time = "0";
		} else if(action == 1){
			time = "0";
		} else{
			if(questionEntity != null){
				try {
					time = String.valueOf(questionEntity.times);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				time = "";
			}
		}
		int completeNum = 0;
		if(current.getActionInfo(lastIndex) != null)
			completeNum = current.getActionInfo(lastIndex).completeNum;
		String groupName = "";
		if(action == 4){
			int index = -1;
			int groupIndex[] = current.groupIndex;
			if(groupIndex != null)
				index = ContainerHelpers.binarySearch(groupIndex, groupIndex.length, lastIndex);
			if(index >= 0){
				int position = groupIndex[index];
				ActionEntity actionEntity = current.actionEntities.get(index);
				groupName = current.getGroupName(position);
				currentActionSeconds = current.actionEntities.get(index).seconds;
				switch (actionEntity.actionUnit) {
				case 0:
					mode_of_count = "\u6b21";
					plan_to_play = actionEntity.count;
					break;
				case 1:
					mode_of_count = "\u79d2";
					plan_to_play = actionEntity.seconds;
					break;
				}
				ElneriaLog.i("Player", "lastIndex = "+lastIndex+", groupName = "+groupName);
			}
			if(current.getActionInfo(lastIndex) != null)
				completeNum = current.getActionInfo(lastIndex).completeNum;
		}
		StatisticsUtils.statisticsPlayAction(groupName, action, mode_of_count, plan_to_play, completeNum, time, pauseCount, pauseCountTime);
		// Clears the pause counters so the next report counts only pauses made after this one.
		pauseCountTime = 0;
		pauseCount = 0;
		pauseTime = 0;
	}
	/*******************************************************
	 * 统计
	 ********************************************************/
}
