/*
 * Shows a test video: it keeps the screen on and binds PlayService. Once bound, it registers
 * itself as the finish callback before broadcasting a play event (state 11) with its texture view.
 * Lifecycle steps are then sent to the service as play events: stop pauses (12), restart resumes
 * (14), back asks to close (15) and destroy resets (13). The service answers through onFinish or
 * onInterrupt, and a state-16 play event or a kit-out event delivered through NotifyUtils finishes
 * or pauses the page.
 */
package com.elneria.burncamp.display;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.burncamp.sportresult.SportResultAct;
import com.elneria.burncamp.testresult.TestResultAct;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.model.ResultEntity;
import com.elneria.video.data.source.CacheUtil;
import com.elneria.video.display.PlayContract;
import com.elneria.video.player.ui.IPlayCallback;
import com.elneria.video.util.VideoNotifyEvent;
import com.elneria.video.util.VideoNotifyUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 测试视频播放页
 */
public class TestPlayActivity extends ElneriaActivity implements View.OnClickListener, PlayContract.View, IPlayCallback, Observer {

	@Override
	protected void initController() {

	}

	private TextureView v_player;
	private PlayService.PlayBinder playBinder;
	private ServiceConnection conn;
	private boolean campOver;
	/**
	 * Both values are passed unchanged to the test result screen.
	 */
	private int source,isFrom;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("test", "开启页面");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //APP运行时屏幕常亮
		setContentView(R.layout.activity_play);
		if (getIntent() != null) {
			campOver = getIntent().getBooleanExtra("campOver", false);
			source = getIntent().getIntExtra("source",0);
			isFrom = getIntent().getIntExtra("isFrom",0);
		}

		v_player = findViewById(R.id.v_player);
		// NotifyUtils carries the kit-out event (DialogAct); unregistered from it in onDestroy.
		NotifyUtils.getDefault().register(this);
		conn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The callback must be registered first: PlayService ignores events until
				// registration creates its player, so a play event sent earlier would be lost.
				playBinder = (PlayService.PlayBinder) service;
				playBinder.registerFinishCallback(TestPlayActivity.this);
				VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayEvent(v_player, 11));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}
		};
		Intent intent = new Intent(this, PlayService.class);
		// The bind intent carries no extras, and PlayService's onBind ignores its intent.
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void setTitle() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initEvents() {

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reset goes out before unbinding, so the service releases the player's data while
		// this page still holds the connection.
		VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayEvent(null, 13));
		NotifyUtils.getDefault().unregister(this);
		if (playBinder != null) {
			playBinder.removeCallback();
			playBinder = null;
		}
		unbindService(conn);
		Log.i("test", "销毁了");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen sends a pause; if the first play is still waiting for sounds, the
		// service only records it.
		pausePlay();
	}

	private void pausePlay() {
		try {
			VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayEvent(null, 12));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayEvent(null, 14));
	}

	@Override
	public void onBackPressed() {

		try {
			// Back does not finish the page; it asks the service to close (15), and the page is
			// finished later only by onFinish, onInterrupt or a state-16 event.
			VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayEvent(null, 15));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish(ResultEntity resultEntity) {
		if (resultEntity == null) {
			finish();
			return;
		}
		Intent intent = null;
		// Type 1 opens the test result with source and isFrom, and type 0 opens the sport result
		// with campOver. Other types only log, and the cached index is cleared in every non-null
		// case.
		if (resultEntity.type == 1) {
			intent = new Intent(this, TestResultAct.class);
			intent.putExtra("source", source);
			intent.putExtra("isFrom", isFrom);
		} else if (resultEntity.type == 0) {
			intent = new Intent(this, SportResultAct.class);
			intent.putExtra("campOver", campOver);
		}
		if (intent != null) {
			intent.putExtra("intent_video_goto_result", resultEntity);
			startActivity(intent);
			finish();
		}else {
			Log.i("test", "没找到类型");
		}
		CacheUtil.clearIndex(this);
	}

	@Override
	public void onInterrupt() {
		CacheUtil.clearIndex(this);
		finish();
	}

	@Override
	public void update(Observable o, Object arg) {
		// State 16 closes the page, while a kit-out event pauses playback the same way onStop
		// does.
		if (arg instanceof VideoNotifyEvent.PlayEvent) {
			if (((VideoNotifyEvent.PlayEvent) arg).state == 16) {
				finish();
			}
		} else if (arg instanceof VideoNotifyEvent.KitOutEvent) {
			pausePlay();
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
