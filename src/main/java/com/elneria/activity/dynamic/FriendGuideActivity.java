/*
 * Shows a one-time guide overlay whose panel is chosen by the "key" extra: 1 (the default) places
 * a confirm box at a top margin given by the "height" extra, 2 shows one of two in-panels picked
 * by the "flag" extra, and 3 shows the follow panel. Each confirm button writes a per-user true
 * flag to the "friend_guide_new" preferences and closes the screen. onCreate reads the extras,
 * binds the views and then picks the panel. The back key is swallowed and finish plays a custom
 * exit animation.
 */
package com.elneria.activity.dynamic;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;

public class FriendGuideActivity extends ElneriaActivity implements
		View.OnClickListener {

	private ImageView left_image;
	private TextView text1;
	private TextView camp_guide_confirm;
	private TextView camp_guide_confirm2;
	private TextView camp_guide_confirm3;
	private TextView camp_guide_confirm4;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private LinearLayout camp_guide_confirm_lay;
	private LinearLayout guide_friend_in2;
	private LinearLayout guide_friend_in1;
	/**
	 * These three values of key select the panel in initViews; any other value makes no panel
	 * visible.
	 */
	public static final int SETTING_FRIEND =1;
	public static final int SETTING_FRIEND_IN =2;
	public static final int FOLLOW_GUIDE = 3;
	/**
	 * Overwritten in onCreate from the "key" extra, which also defaults to 1 (SETTING_FRIEND).
	 */
	public  int key=SETTING_FRIEND;
	private LinearLayout guide_guanzhu;
	/**
	 * Only read for SETTING_FRIEND_IN: true shows guide_friend_in1, false shows guide_friend_in2.
	 */
	private boolean flag = false;
	@Override
	protected void setTitle() {
		
	}

	@Override
	protected void initController() {
		
	}

	@Override
	protected void initData() {

	}
	/**
	 * The exit animation is set right after super.finish, so it plays on every path that closes
	 * this screen, including all the confirm buttons.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}
	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void initViews() {
		switch (key) {
		case SETTING_FRIEND:
			initFriendGuide();
			break;
		case SETTING_FRIEND_IN:
			if (flag) {
				guide_friend_in1.setVisibility(View.VISIBLE);
			}else {
				guide_friend_in2.setVisibility(View.VISIBLE);
			}
			break;
		case FOLLOW_GUIDE:
			guide_guanzhu.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void initFriendGuide(){
		// A missing "height" gives 0, which puts the box at the top; setMargins takes pixels, so a
		// height of 300 puts it 300 px down. The cast needs the box's parent to be a
		// RelativeLayout.
		int height = getIntent().getIntExtra("height", 0);
		camp_guide_confirm_lay.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) camp_guide_confirm_lay.getLayoutParams();
		layoutParams.setMargins(0, height, 0, 0);
		camp_guide_confirm_lay.setLayoutParams(layoutParams);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_friend_guide_activity);
		key = getIntent().getIntExtra("key", 1);
		flag = getIntent().getBooleanExtra("flag", false);
		// initView binds the panels that initViews makes visible, so it must run first.
		initView();
		initViews();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.camp_guide_confirm:
			// On a fast repeat tap the method returns before writing the flag or closing.
			if (ModUtils.isFastDoubleClick()) {
				return;
			}
			// The key ends in the user id, so user 42 gets "setting_friend_guide_key42"; the value
			// is always true.
			SharedPreferenceUtils.putValue(FriendGuideActivity.this, "friend_guide_new", "setting_friend_guide_key"+ AppUtil.getUserId(FriendGuideActivity.this), true);
			finish();
			break;
		case R.id.camp_guide_confirm2:
			if (ModUtils.isFastDoubleClick()) {
				return;
			}
			SharedPreferenceUtils.putValue(FriendGuideActivity.this, "friend_guide_new", "friend_guide_key"+ AppUtil.getUserId(FriendGuideActivity.this), true);
			finish();
			break;
		// confirm3 and confirm4 sit in the two in-panel variants and write the same
		// "friend_guide_in_key" flag.
		case R.id.camp_guide_confirm3:
		case R.id.camp_guide_confirm4:
			if (ModUtils.isFastDoubleClick()) {
				return;
			}
			SharedPreferenceUtils.putValue(FriendGuideActivity.this, "friend_guide_new", "friend_guide_in_key"+ AppUtil.getUserId(FriendGuideActivity.this), true);
			finish();
			break;
		// The texts and panels given this listener in initView land here and do nothing, but
		// having a listener still makes them take the tap.
		default:
			break;
		}
	}

	private void initView(){
		left_image = (ImageView) findViewById(R.id.left_image);
		text1 = (TextView) findViewById(R.id.text1);
		camp_guide_confirm = (TextView) findViewById(R.id.camp_guide_confirm);
		camp_guide_confirm_lay = (LinearLayout) findViewById(R.id.camp_guide_confirm_lay);
		// Listeners are also set on panels and texts with no branch of their own, so their taps
		// reach the default case of onClick.
		camp_guide_confirm.setOnClickListener(this);
		ModUtils.setTypeface(FriendGuideActivity.this, camp_guide_confirm, "regular.otf");
		ModUtils.setTypeface(FriendGuideActivity.this, text1, "regular.otf");
		text4 = (TextView) findViewById(R.id.text4);
		text4.setOnClickListener(this);
		camp_guide_confirm4 = (TextView) findViewById(R.id.camp_guide_confirm4);
		camp_guide_confirm4.setOnClickListener(this);
		ModUtils.setTypeface(FriendGuideActivity.this, text4, "regular.otf");
		ModUtils.setTypeface(FriendGuideActivity.this, camp_guide_confirm4, "regular.otf");
		guide_friend_in2 = (LinearLayout) findViewById(R.id.guide_friend_in2);
		guide_friend_in2.setOnClickListener(this);
		text3 = (TextView) findViewById(R.id.text3);
		text3.setOnClickListener(this);
		camp_guide_confirm3 = (TextView) findViewById(R.id.camp_guide_confirm3);
		camp_guide_confirm3.setOnClickListener(this);
		ModUtils.setTypeface(FriendGuideActivity.this, camp_guide_confirm3, "regular.otf");
		ModUtils.setTypeface(FriendGuideActivity.this, text3, "regular.otf");
		guide_friend_in1 = (LinearLayout) findViewById(R.id.guide_friend_in1);
		guide_friend_in1.setOnClickListener(this);
		text2 = (TextView) findViewById(R.id.text2);
		text2.setOnClickListener(this);
		camp_guide_confirm2 = (TextView) findViewById(R.id.camp_guide_confirm2);
		camp_guide_confirm2.setOnClickListener(this);
		ModUtils.setTypeface(FriendGuideActivity.this, text2, "regular.otf");
		ModUtils.setTypeface(FriendGuideActivity.this, camp_guide_confirm2, "regular.otf");
		guide_guanzhu = (LinearLayout) findViewById(R.id.guide_guanzhu);
		guide_guanzhu.setOnClickListener(this);
		
	
	
		
	}
	/**
	 * Returning false for every key without calling super means the back key does not close this
	 * screen; only the confirm buttons do.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

}
