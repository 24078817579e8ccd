/*
 * Hosts a goal-setting fragment in R.id.content, choosing BodySettingFragment or
 * WalkSettingFragment from the "shortcut" extra. onCreate runs setTitle, initViews, initEvents and
 * initPages in that order, because each later step uses views bound by an earlier one. The walk
 * fragment can be chosen only when the current role is the main role and
 * SharedPreferenceUtils.isClosedStep is true. Otherwise the body fragment is shown under a single
 * generic title. Leaving from the weight shortcut while isSave is still false records a statistics
 * event, and releaseVariable sends a data-change notification when the screen was opened with
 * isFromNotify.
 */
package com.elneria.activity.settings;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;

public class GoalSettingAct extends ElneriaFragmentActivity implements View.OnClickListener {
	
	public static final int FROM_WEIGHTING_DETAIL = 12300;
	
	private RelativeLayout mGoalBodyLayout, mGoalWalkLayout;

	private TextView mBodyText, mWalkText;

	private ImageView mBackImageView, mWalkCursorView, mBodyCursorView;

	private ElneriaApplication app;
	
	private boolean isFromNotify;

	private String shortcut;
	
	/**
	 * Changed only through setSave from outside this class; if it is still false when the user
	 * leaves the weight shortcut, a goal statistics event is sent.
	 */
	private boolean isSave;
	
	//如果用户关闭计步 点击在设置体重目标页面 按钮个数为2，否则为0
	private int count = 0;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.win_goal_setting);
		app = (ElneriaApplication) getApplication();

		// Defaults to false when the extra is absent; it is read only in releaseVariable.
		if (getIntent() != null)
			isFromNotify = getIntent().getBooleanExtra("isFromNotify", false);
		setTitle();
		initViews();
		initEvents();
		initPages();
	}


	public boolean isSave() {
		return isSave;
	}


	public void setSave(boolean isSave) {
		this.isSave = isSave;
	}


	@Override
    protected void setThemeTitle() {
    }

	@Override
	protected void setTitle() {
		mBackImageView = (ImageView) findViewById(R.id.title_left);
	}

	@Override
	protected void initViews() {
		mGoalBodyLayout = (RelativeLayout) findViewById(R.id.goal_body_layout);
		mGoalWalkLayout = (RelativeLayout) findViewById(R.id.goal_walk_layout);
		
		mBodyText = (TextView) findViewById(R.id.title_content_body);
		mWalkText = (TextView) findViewById(R.id.title_content_walk);
		ModUtils.setTypeface(this, mBodyText, "bold.otf");
		ModUtils.setTypeface(this, mWalkText, "bold.otf");
		mBodyCursorView = (ImageView) findViewById(R.id.top_tab_body_cursor);
		mWalkCursorView = (ImageView) findViewById(R.id.top_tab_walk_cursor);
	}

	@Override
	protected void initEvents() {
		mBackImageView.setOnClickListener(this);
		mBodyText.setOnClickListener(this);
		mWalkText.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initController() {

	}

	private void initPages() {
		Intent intent = getIntent();
		shortcut = intent.getStringExtra("shortcut");
		// Two-tab mode needs both matching role ids and the closed-step flag; only this branch
		// sets count to 2.
		if (app.getCurrentRole().getRole_id()==app.getMainRole().getRole_id()&&SharedPreferenceUtils.isClosedStep(this)) 
		{
			count = 2;
			// Any shortcut other than "walkSetting", including a missing one, falls through to the
			// body fragment.
			if(TextUtils.equals(shortcut, "walkSetting")){//WalkSetting
				initWalkSettingFragment(intent);
				setCursorImgShow(1);
				mGoalWalkLayout.setVisibility(View.VISIBLE);
				mGoalBodyLayout.setVisibility(View.GONE);
			}else{//BodySetting
				initBodySettingFragment(intent);
				setCursorImgShow(0);
				mGoalWalkLayout.setVisibility(View.GONE);
				mGoalBodyLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// Single-page mode: the walk tab and body cursor are hidden and the body tab title
			// becomes the generic goal title.
			initBodySettingFragment(intent);
			mGoalWalkLayout.setVisibility(View.GONE);
			mBodyCursorView.setVisibility(View.GONE);
			mBodyText.setText(R.string.setting_my_goal);
		}
		

	}

	private void initBodySettingFragment(Intent newIntent) {
		// -1 marks a missing extra; only a real value is passed on to the fragment as an argument
		// under the same key.
		float recommend_weight_goal = newIntent.getFloatExtra("recommend_weight_goal", -1);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		BodySettingFragment bodySettingFragment = new BodySettingFragment();

		if (recommend_weight_goal != -1) {
			Bundle bundle = new Bundle();
			bundle.putFloat("recommend_weight_goal", recommend_weight_goal);
			bodySettingFragment.setArguments(bundle);
		}

		// replace swaps out whatever fragment R.id.content holds instead of stacking a new one;
		// the simple class name serves as the fragment tag.
		ft.replace(R.id.content, bodySettingFragment, BodySettingFragment.class.getSimpleName());
		ft.commit();
	}

	private void initWalkSettingFragment(Intent newIntent) {
		WalkSettingFragment walkSettingFragment = new WalkSettingFragment();
		// "fromDynamic" is passed on only when true; when it is false or missing, the fragment
		// gets no arguments.
		boolean bodySetting_walkSetting = newIntent.getBooleanExtra("fromDynamic", false);
		if (bodySetting_walkSetting) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("fromDynamic", true);
			walkSettingFragment.setArguments(bundle);
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.content, walkSettingFragment, WalkSettingFragment.class.getSimpleName());
		ft.commit();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
		    // The event is recorded only when the screen came from the weight shortcut and nothing
		    // was saved.
		    if(TextUtils.equals(shortcut, "weightSetting") && !isSave){
		        SuperPropertiesUtils.staticsSetGoal(getString(R.string.maintab_settings), 0, 0, 4);
            }
			finish();
			break;
		}
	}

	/**
	 * A checked tab gets white bold text and an unchecked one the unchecked colour with the
	 * default typeface.
	 */
	private void setTabTextViewStyle(TextView textView, boolean isChecked) {
		if (isChecked) {
			textView.setTextColor(getResources().getColor(R.color.white));
			textView.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			textView.setTextColor(getResources().getColor(R.color.top_tap_text_unchecked));
			textView.setTypeface(Typeface.DEFAULT);
		}
	}

	/**
	 * index:0 为身高体重设置、1为计步设置
	 * 
	 * @param index
	 */
	private void setCursorImgShow(int index) {
		mBodyCursorView.setVisibility(View.GONE);
		mWalkCursorView.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the title arrow: it records the unsaved-weight event if
		// needed, finishes, and returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(TextUtils.equals(shortcut, "weightSetting") && !isSave){
				SuperPropertiesUtils.staticsSetGoal(getString(R.string.maintab_settings), 0, 0, 4);
			}
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears view and application references; when the screen was opened from a notification, it
	 * also notifies DynamicDataChange observers with a fixed code.
	 */
	@Override
	protected void releaseVariable() {
		mBackImageView = null;
		mGoalBodyLayout = null;
		mGoalWalkLayout = null;
		mBodyText = null;
		mWalkText = null;
		mBodyCursorView = null;
		mWalkCursorView = null;
		app = null;
		if(isFromNotify)
			DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(8196));
	}

}
