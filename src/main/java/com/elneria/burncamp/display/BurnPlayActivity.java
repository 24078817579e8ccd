/*
 * Runs the week-plan play screen on top of PlayActivity, with playback driven by the bound
 * WeekPlanPlayService. onCreate reads campOver and campId from the launching intent, copies both
 * onto the service intent and binds. Once connected, the activity registers itself as the finish
 * callback and then calls handler(). The service reports back through onFinish, which opens a test
 * or sport result screen by result type, or through onInterrupt; both clear the cached index and
 * close the page.
 */
package com.elneria.burncamp.display;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import com.elneria.burncamp.sportplan.WeekPlanActivity;
import com.elneria.burncamp.sportresult.SportResultAct;
import com.elneria.burncamp.testresult.TestResultAct;
import com.elneria.commonlibrary.router.DataGetter;
import com.elneria.model.ResultEntity;
import com.elneria.video.data.source.CacheUtil;
import com.elneria.video.display.PlayActivity;
import com.elneria.video.display.PlayContract;
import com.elneria.video.player.ui.IPlayCallback;
import com.elneria.video.util.VideoNotifyEvent;
import com.elneria.video.util.VideoNotifyUtils;

public class BurnPlayActivity extends PlayActivity implements View.OnClickListener, PlayContract.View, IPlayCallback {
	private WeekPlanPlayService.PlayBinder playBinder;
	private ServiceConnection conn;

	private boolean campOver;
	private String campId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without an intent, campOver stays false and campId stays null, and those defaults are
		// what the service intent receives.
		if (getIntent() != null) {
			campOver = getIntent().getBooleanExtra("campOver", false);
			campId = getIntent().getStringExtra("campId");
		}

		conn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				playBinder = (WeekPlanPlayService.PlayBinder) service;
				// Registration comes before handler(), so this activity is already the finish
				// callback by the time handler() runs.
				playBinder.registerFinishCallback(BurnPlayActivity.this);
				handler();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}
		};
		Intent intent = new Intent(this, WeekPlanPlayService.class);
		intent.putExtra("campId", campId);
		intent.putExtra("campOver", campOver);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
		Log.i("test", "页面启动完毕");
	}

    @Override
    protected void changeViewColor() {
        // Only platform code 2 switches the prepare and interrupt panels to the blue shade; any
        // other code keeps the inherited colors.
        if (WeekPlanActivity.platformCode == 2) {
            rl_prepare_equipment.setBackgroundColor(Color.parseColor("#508CF0"));
            rl_interrupt.setBackgroundColor(Color.parseColor("#508CF0"));
        }
    }

	protected boolean getFlag() {
		return WeekPlanActivity.platformCode == 2;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The callback is detached and the binder reference dropped before unbinding, so the
		// service side lets go of this activity before the connection goes away.
		if (playBinder != null) {
			playBinder.removeCallback();
			playBinder = null;
		}
		unbindService(conn);
		Log.i("test", "销毁了");
	}

	@Override
	public void onFinish(ResultEntity resultEntity) {
		if (resultEntity == null) {
			finish();
			return;
		}
		Intent intent = null;
		// Type 1 goes to the test result, and type 0 goes to the sport result with the launching
		// intent's version (1 when absent). Any other type only logs and leaves the page open,
		// though the index is still cleared below.
		if (resultEntity.type == 1) {
			intent = new Intent(this, TestResultAct.class);
		} else if (resultEntity.type == 0) {
			intent = new Intent(this, SportResultAct.class);
			intent.putExtra("version", getIntent().getIntExtra("version", 1));
		}
		if (intent != null) {
			intent.putExtra("intent_video_goto_result", resultEntity);
			startActivity(intent);
			finish();
		} else {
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
	protected void changeWeekPlan(String campId, int weekIndex) {
		// onActivityResult below treats request code 1 with RESULT_OK as a finished plan change.
		DataGetter.getInstance().gotoChangePlanAct(this,campId,0,0,weekIndex,1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A confirmed plan change broadcasts RefreshWeekPlay so listeners reload the week, then
		// closes this page.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK){
			//刷新
			VideoNotifyEvent.RefreshWeekPlay event = new VideoNotifyEvent.RefreshWeekPlay();
			VideoNotifyUtils.getDefault().notifyDataChange(event);
			finish();
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
