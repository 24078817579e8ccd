/*
 * A full-screen editor for an invitation message, prefilled from the "content" extra. The right
 * icon returns result 5 with the text under "send". The left icon, a touch on SingleProfile and
 * the back key all return result 5 without "send". The home key only finishes. Every finish plays
 * a closing animation.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.ListViewRefresh.ModXListView;
import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.adapter.AddMoreFriendAdapter;
import com.elneria.v2.domain.FirendEntity;
import com.elneria.v2.utils.AppUtil;

import java.util.List;

public class SendMessageAct extends ElneriaActivity {
	RelativeLayout SingleProfile;
	private ModXListView cmn_list_view;
	private AddMoreFriendAdapter listAdapter;
	private List<FirendEntity> listdata;
	private ElneriaApplication app;
	private boolean flag = false;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_send_message);
		app = AppUtil.getApp(this);
		ImageView fen_weixin = (ImageView) findViewById(R.id.titleLeftText);
		ImageView fen_duanxin = (ImageView) findViewById(R.id.titleRightText);
		fen_weixin.setImageResource(R.drawable.cancel_black);
		fen_duanxin.setImageResource(R.drawable.setting_right);
		EditText edit = (EditText) findViewById(R.id.fen_edite);
		edit.setText(getIntent().getStringExtra("content"));
		SingleProfile = (RelativeLayout)findViewById(R.id.SingleProfile);
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText("发送微博邀请");
		titleMiddleText.setTextColor(getResources().getColor(R.color.firend_black_color));
		fen_duanxin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = true;
				Intent i = new Intent();		
				// Sends the current text of the field, including any edits.
				i.putExtra("send", ((EditText) findViewById(R.id.fen_edite)).getText().toString());	
				setResult(5, i);
				finish();
			};
		});
		fen_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Cancelling returns result 5 like sending does, so a caller can tell the two
					// apart only by whether "send" is present.
					flag = false;
					Intent i = new Intent();					
					setResult(5, i);
					finish();
			};
		});
		// finish is called on the first touch event of any kind on SingleProfile, usually the
		// press itself, rather than waiting for a full tap.
		SingleProfile.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Intent i = new Intent();	
				setResult(5, i);
				finish();
				return false;
			}

		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key only sets the result here; super.onKeyDown then carries out the normal back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
			Intent i = new Intent();	
			setResult(5, i);
		} else if (KeyEvent.KEYCODE_HOME == keyCode) {
			Log.i("bluetoothW", "Home key down");
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 退出时播放关闭动画
	 */
	@Override
	public void finish() {
		super.finish();
		// The transition is overridden right after super.finish so that it applies to this
		// screen's exit.
		overridePendingTransition(R.anim.activity_dwon,
				R.anim.dialog_exit);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {
	}

}
