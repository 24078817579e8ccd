/*
 * Shows a help page with protocol text and a confirm button that unlocks after a countdown, then
 * routes onward according to the jumpType extra. setTitle starts an MtimerTask that posts to
 * mHandler; each message lowers countdown and relabels the button until it reaches 0, when the
 * timer stops and the button is enabled with its final text. A receiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS pauses the timer when the home key is pressed, and onResume restarts
 * it while ticks remain. initViews must run before setTitle so the button is found before the
 * first tick.
 */
package com.elneria.activity.baby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.model.login.RoleEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.WebViewUtils;
import com.elneria.widget.common.MtimerTask;

/**
 * 宝宝体重的帮助说明页面
 * 
 */

public class BabyReportWeightHelp extends BackBaseActivity {

	private boolean selectSex;
	private RoleEntity cacheRole;
	/**
	 * Chooses what the confirm button does: 1 opens the nickname step, 2 the birthday step, 3
	 * returns result code 100; the default 0 or any other value makes the button do nothing.
	 */
	private int jumpBabyProtocolType;

	private Button babyProtocolRightBtn;
	private BroadcastReceiver mReceiver;
	private boolean isHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_protocol_layout);
		jumpBabyProtocolType = getIntent().getIntExtra("jumpType", 0);
		cacheRole = (RoleEntity) getIntent().getSerializableExtra("cacheRole");
		selectSex = getIntent().getBooleanExtra("selectSex",false);
		initViews();
		setTitle();
		initController();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		TextView titleText = (TextView) findViewById(R.id.baby_protocol_title);
		TextView info1Text = (TextView) findViewById(R.id.baby_protocol_info1);
		TextView info3Text = (TextView) findViewById(R.id.baby_protocol_info3);
		ModUtils.setTypeface(this,titleText,"bold.otf");
		ModUtils.setTypeface(this,info1Text,"bold.otf");
		ModUtils.setTypeface(this,info3Text,"bold.otf");
		LinearLayout bottomLeftLin = (LinearLayout) findViewById(R.id.baby_protocol_bottom_left_lay);
		TextView info5Text = (TextView) findViewById(R.id.baby_protocol_info5);
		// The span acts only when the tapped widget is a TextView and the tap is not a fast
		// repeat; it then records a statistic and opens the protocol page through WebViewUtils.
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (widget instanceof TextView){
					if (ModUtils.isFastDoubleClick()){
						return;
					}
					StatisticsManager.statistics((ElneriaApplication) BabyReportWeightHelp.this.getApplication(), 230000, 230013,1,"");
					WebViewUtils.jumpBabyProtocol(BabyReportWeightHelp.this);
				}
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Keeps the default link styling and forces the underline on.
				ds.setUnderlineText(true);
			}
		};
		SpannableString str = new SpannableString(getString(R.string.baby_protocol_info5));
		// Characters 18 to 27 of the string become the link, the end index being exclusive; the
		// offsets are fixed, so changing the string resource shifts which words are clickable.
		str.setSpan(clickableSpan,18,28,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		info5Text.setText(str);
		info5Text.setLinkTextColor(Color.parseColor("#FFFFFF"));
		// LinkMovementMethod is what lets the TextView deliver taps to the ClickableSpan.
		info5Text.setMovementMethod(LinkMovementMethod.getInstance());
		babyProtocolRightBtn = (Button) findViewById(R.id.baby_protocol_bottom_right_btn);
		bottomLeftLin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.statistics((ElneriaApplication) BabyReportWeightHelp.this.getApplication(), 230000, 230011,1,"");
				finish();
			}
		});
		babyProtocolRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsManager.statistics((ElneriaApplication) BabyReportWeightHelp.this.getApplication(), 230000, 230012,1,"");
				Intent intent  = new Intent();
				// The nickname step receives the role, the sex flag and the pass-through extras
				// that BabyNickNameActivity later forwards to BabySexAndHeadActivity.
				if (jumpBabyProtocolType == 1){
					intent.setClass(BabyReportWeightHelp.this, BabyNickNameActivity.class);
					intent.putExtra("cacheRole", cacheRole);
					intent.putExtra("selectSex", selectSex);
					intent.putExtra("timeLine_id", getIntent().getLongExtra("timeLine_id",0));
					intent.putExtra("local_id", getIntent().getLongExtra("local_id", 0));
					intent.putExtra("isfroms3", getIntent().getBooleanExtra("isfroms3",false));
					intent.putExtra("dynType",getIntent().getIntExtra("dynType",0));
					startActivity(intent);
				} else if (jumpBabyProtocolType == 2){
					intent.setClass(BabyReportWeightHelp.this, BabyBirthDayActivity.class);
					intent.putExtra("cacheRole", cacheRole);
					intent.putExtra("selectSex", selectSex);
					startActivity(intent);
				} else if (jumpBabyProtocolType == 3){
					// Result code 100 only reaches a caller that started this page for a result.
					setResult(100);
					finish();
				}
			}
		});

	}

	@Override
	protected void setTitle() {
		ImageView closeImg = (ImageView)findViewById(R.id.back_img);
		closeImg.setImageResource(R.drawable.icon_close_white);
		// mHandler is initialised with the object, before onCreate, so it already exists here to
		// receive the ticks.
		timtask = new MtimerTask(mHandler, 1000, true, 40);
		timtask.startTimer();
		super.setTitle();
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initController() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		mReceiver = new BroadcastReceiver() {
			static final String SYSTEM_REASON = "reason";
			static final String SYSTEM_HOME_KEY = "homekey";// home key
			@Override
			public void onReceive(Context context, Intent intent) {
				// The home key is recognised by a reason extra equal to "homekey"; isHome records
				// that the timer was paused this way so onResume knows to restart it.
				if (android.text.TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
					String reason = intent.getStringExtra(SYSTEM_REASON);
					if (reason != null) {
						if (reason.equals(SYSTEM_HOME_KEY)) {
							isHome = true;
							if (timtask != null) {
								timtask.stopTimer();
							}
						}
					}
				}
			}
		};
		// Registered here and unregistered in onDestroy, so the receiver lives for the activity's
		// lifetime.
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		if (timtask != null) {
			timtask.stopTimer();
		}
		// Dropping queued messages keeps a late tick from touching the button after destruction.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts only after a home-key pause and while ticks remain; at 0 the button is already
		// unlocked.
		if (isHome && countdown > 0) {
			if (timtask != null) {
				timtask.startTimer();
			}
		}
	}


	/**
	 * Ticks left before the button unlocks: starting at 9, the first message shows 8 and the ninth
	 * reaches 0.
	 */
	int countdown=9;
	MtimerTask timtask;
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			countdown--;
			// At zero the timer stops, isHome is cleared so onResume will not restart it, and the
			// button is enabled at full alpha.
			if (countdown == 0) {
				timtask.stopTimer();
				isHome = false;
				babyProtocolRightBtn.setEnabled(true);
				babyProtocolRightBtn.setAlpha(1);
				babyProtocolRightBtn.setText(getString(R.string.baby_protocol_info9));
			} else {
				// The remaining count is formatted into the label as a string, so the first tick
				// shows 8.
				babyProtocolRightBtn.setText(getString(R.string.baby_protocol_info8, countdown + ""));
			}
		}
	};
}
