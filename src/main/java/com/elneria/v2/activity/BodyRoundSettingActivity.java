/*
 * Lets the user enter four body measurements (chest, waist, rump and thigh) through a
 * number-picker popup, upload them, and store the server's answer as a new local record with a
 * time-line entry. Clicking a measurement row sets `checked` to that row's view id and opens the
 * picker. The picker's scroll callbacks write into `cacheBodyMeasure` and the row label. Confirm
 * or cancel then decides what the label finally shows, tracked per row in `selectMap` and
 * `isSelect`. `startUpload` reads the four label texts, not the entities, so the labels are the
 * source of truth for what gets sent. A help pager overlay, kept in sync with a radio group,
 * explains each measurement.
 */
package com.elneria.v2.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.adapter.BodyMeasureHelpAdapter;
import com.elneria.v2.db.OperationDB;
import com.elneria.v2.db.OperationDB_BodyMeasure;
import com.elneria.v2.domain.BodyMeasureEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.utils.ElneriaPopupUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.numberSelectView.HorizontalNumberSelectView;
import com.elneria.v2.widget.ElneriaViewPager;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BodyRoundSettingActivity extends ElneriaActivity{
	private ElneriaApplication app;
	private RadioGroup group;
	private TextView xiong_value,yao_value,tun_value,tui_value;
	/**
	 * Four holders in fixed slots: 0 xiong, 1 yao, 2 tun, 3 tui. `get`, `refreshRadioBtn`,
	 * `dismissPopWindow` and the confirm handler all hard-code this id-to-index mapping.
	 */
	private ViewHolder[] hodHolders;
	private TextView titleText;
	private ElneriaViewPager pager;
	BodyMeasureHelpAdapter adapter;
	private ImageView triangle, mask, commitButton;
	private LinearLayout viewPagerLayout;
	private View question;
	/**
	 * Receives each value the picker reports when a scroll ends. It is also seeded with the
	 * picker's start value every time a popup opens.
	 */
	private BodyMeasureEntity cacheBodyMeasure;
	/**
	 * The last stored record for the role, or a fresh entity when none exists. Confirmed values
	 * are copied into it.
	 */
	private BodyMeasureEntity oldBodyMeasure;
	/**
	 * Starts as a fresh entity and gets a measure only when that measure is confirmed. Cancel and
	 * reopen both read their value from here.
	 */
	private BodyMeasureEntity originalBodyMeasure;
	/**
	 * Filled from the label texts in `startUpload`, completed with the server id and time on
	 * success, then inserted into the database and returned as the result.
	 */
	BodyMeasureEntity cacheBodyMeasure2;
	/**
	 * View id of the row whose popup is open, or -1 when none is. `onScrollEnd`, the confirm
	 * handler and `get` all branch on it.
	 */
	private int checked = -1;
	private ElneriaPopupUtil pop;
	private int sex;
	private Boolean changeGroup = false;
	/**
	 * Per row id: true once a value has been confirmed. It is never reset, so after a cancel the
	 * label still shows the confirmed value instead of "--".
	 */
	private Map<Integer, Boolean> selectMap = new HashMap<Integer, Boolean>();
	/**
	 * Per row id: true after a confirm and false after a cancel. When true at the next open, the
	 * picker starts from the cached value rather than the original one.
	 */
	private Map<Integer, Boolean> isSelect = new HashMap<Integer, Boolean>();
	/**
	 * Registered in `onCreate` and unregistered in `releaseResources`. It matches the pop-window
	 * action but does no work on it.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	if (null != intent) {
                String deviceAction = intent.getAction();
                if("com.elneria.latin.setting.bodyRoundSettingPopWindow".equals(deviceAction)){
                }
            }	
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.win_body_round);
	    app = (ElneriaApplication) getApplication();
		// A value of 1 selects the boy drawables and male standard values throughout; any other
		// value selects the girl ones.
		sex=app.getCurrentRole().getSex();
		cacheBodyMeasure2=new BodyMeasureEntity();
		// When no earlier record exists, an empty entity stands in, so the setters and getters
		// below always have an object to work on.
		oldBodyMeasure = OperationDB_BodyMeasure.selectLastBodyMeasure(this, app.getRole_id());
		if(oldBodyMeasure==null){
			oldBodyMeasure = new BodyMeasureEntity();
		}
		cacheBodyMeasure = new BodyMeasureEntity();
		cacheBodyMeasure.setChest_measure(oldBodyMeasure.getChest_measure());
		cacheBodyMeasure.setWaist_measure(oldBodyMeasure.getWaist_measure());
		cacheBodyMeasure.setRump_measure(oldBodyMeasure.getRump_measure());
		cacheBodyMeasure.setThigh_measure(oldBodyMeasure.getThigh_measure());
		originalBodyMeasure = new BodyMeasureEntity();
		// `invit` must run first: it builds `hodHolders` and resets the rows before the pager and
		// radio listeners are attached.
		invit();
		initViewPager();
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("com.elneria.latin.setting.bodyRoundSettingPopWindow");
	    registerReceiver(mReceiver, filter);
	}
	private void initViewPager(){
		titleText = (TextView)this.findViewById(R.id.titleMiddleText);
		question = this.findViewById(R.id.question);
		triangle = (ImageView)this.findViewById(R.id.triangle);
		viewPagerLayout = (LinearLayout) this.findViewById(R.id.viewPagerLayout);
		mask = (ImageView)this.findViewById(R.id.mask);
		xiong_value = (TextView) findViewById(R.id.xiong_value);
		yao_value = (TextView) findViewById(R.id.yao_value);
		tun_value = (TextView) findViewById(R.id.tun_value);
		tui_value = (TextView) findViewById(R.id.tui_value);
		// The preference is keyed by user id. The overlay opens automatically until
		// `closeHelpLayout` first stores true.
		if(!(Boolean)SharedPreferenceUtils.getValue(this, "bodyMeasureHelpShow", "" + app.getUser_id(), Boolean.class)){
			mask.setVisibility(View.VISIBLE);
			viewPagerLayout.setVisibility(View.VISIBLE);
			triangle.setVisibility(View.VISIBLE);
		}else{
			mask.setVisibility(View.GONE);
			viewPagerLayout.setVisibility(View.INVISIBLE);
			triangle.setVisibility(View.INVISIBLE);
		}
		final TextView measureExplain = (TextView)findViewById(R.id.measureExplain);
		pager = (ElneriaViewPager) this.findViewById(R.id.questionViewPager);
		int[] images = null;
		// The image order is meant to match pager positions 0 to 3, and the two listeners below
		// rely on that same order.
		if(sex==1){
			images = new int[] { R.drawable.boy_help_xiong, R.drawable.boy_help_yao,
				R.drawable.boy_help_tun, R.drawable.boy_help_tui};
		}else{
			images = new int[] { R.drawable.girl_help_xiong, R.drawable.girl_help_yao,
					R.drawable.girl_help_tun, R.drawable.girl_help_tui};
		}
		adapter = new BodyMeasureHelpAdapter(this, images);
		pager.setAdapter(adapter);
		
		// This listener reads the `group` field when a page is selected, and that field is only
		// assigned further below.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Pager and radio group drive each other. The loop ends because checking an
				// already checked id does not fire `RadioGroup`'s listener again.
				switch (position) {
				case 0:
					group.check(R.id.radio_xiong);
					measureExplain.setText(R.string.notice2);
					break;
				case 1:
					group.check(R.id.radio_yao);
					measureExplain.setText(R.string.notice3);
					break;
				case 2:
					group.check(R.id.radio_tun);
					measureExplain.setText(R.string.notice4);
					break;
				case 3:
					group.check(R.id.radio_tui);
					measureExplain.setText(R.string.notice5);
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		group = (RadioGroup) findViewById(R.id.group);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int id) {
				switch (id) {
				case R.id.radio_xiong:
					pager.setCurrentItem(0);
					break;
				case R.id.radio_yao:
					pager.setCurrentItem(1);
					break;
				case R.id.radio_tun:
					pager.setCurrentItem(2);
					break;
				case R.id.radio_tui:
					pager.setCurrentItem(3);
					break;
				default:
					break;
				}
			}
		});
		// Starts on the first help page by checking the first radio button, which moves the pager
		// to item 0.
		group.check(R.id.radio_xiong);
		this.findViewById(R.id.closeHelpLayout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeHelpLayout();
			}
		});
		
		question.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// `closeHelpLayout` leaves the layout VISIBLE at alpha 0, so alpha is used to tell
				// open from closed. A layout that is hidden or still fading in is reopened rather
				// than closed.
				if(viewPagerLayout.getVisibility() == View.VISIBLE && 
						viewPagerLayout.getAlpha() > 0.8){
					closeHelpLayout();
				}else{
					mask.setVisibility(View.VISIBLE);
					viewPagerLayout.setVisibility(View.VISIBLE);
					triangle.setVisibility(View.VISIBLE);
					openHelpLayout();
				}
			}
		});
		// Only sex 0 swaps the radio icons to the girl set; any other value keeps the icons from
		// the layout.
		if(sex==0){
			((RadioButton)findViewById(R.id.radio_xiong)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.girl_xiong_radio, 0, 0);
			((RadioButton)findViewById(R.id.radio_yao)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.girl_yao_radio, 0, 0);
			((RadioButton)findViewById(R.id.radio_tun)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.girl_tun_radio, 0, 0);
			((RadioButton)findViewById(R.id.radio_tui)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.girl_tui_radio, 0, 0);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.releaseResources();
	}
	/**
	 * Called from `onDestroy`. It pairs the `unregisterReceiver` call with the registration done
	 * in `onCreate`, and releases the adapter's pager resources.
	 */
	private void releaseResources(){
		if(adapter != null){
			adapter.destory_viewPager();
		}
		if(mask != null){
			mask = null;
		}
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
		}
		if(selectMap != null){
			selectMap.clear();
		}
		selectMap = null;
		if(isSelect != null){
			isSelect.clear();
		}
		isSelect = null;
	}
	private void closeHelpLayout(){
		// The flag is stored before the animation runs, so a closed help overlay stays closed on
		// the next visit even if the animation is interrupted.
		SharedPreferenceUtils.putValue(this, "bodyMeasureHelpShow", "" + app.getUser_id(), true);
		
		ArrayList<Animator> animations = new ArrayList<Animator>();
		// Slides the layout up by 1.2 times its own height while it fades out over 500 ms. For
		// example, a height of 400 px moves it from 0 to -480.
		ObjectAnimator animation = ObjectAnimator.ofFloat(viewPagerLayout, View.TRANSLATION_Y, 
				0, -1.2f * viewPagerLayout.getHeight());
		animations.add(animation);
		animation = ObjectAnimator.ofFloat(viewPagerLayout, View.ALPHA, 1, 0);
		animations.add(animation);
		animation = ObjectAnimator.ofFloat(triangle, View.ALPHA, 1, 0);
		animations.add(animation);
		animation = ObjectAnimator.ofFloat(triangle, View.TRANSLATION_Y, 
				0, -1.2f * viewPagerLayout.getHeight());
		animations.add(animation);
		animation = ObjectAnimator.ofFloat(mask, View.ALPHA, 1, 0);
		animations.add(animation);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animations);
		set.setDuration(500).start();
		// Only the mask is made GONE at the end. The pager layout and triangle keep their
		// visibility at alpha 0 and their shifted translation.
		set.addListener(new AnimatorListenerAdapter() {
			
			@Override
			public void onAnimationEnd(Animator animation) {
				mask.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * The reverse of `closeHelpLayout`: pager layout and triangle slide down from -1.2 times the
	 * layout height to 0 while fading in.
	 */
	private void openHelpLayout(){
		ArrayList<Animator> animations = new ArrayList<Animator>();
		ObjectAnimator animation = ObjectAnimator.ofFloat(viewPagerLayout, View.TRANSLATION_Y, 
				-1.2f * viewPagerLayout.getHeight(), 0);
		animations.add(animation);
		animation = ObjectAnimator.ofFloat(viewPagerLayout, View.ALPHA, 0, 1);
		animations.add(animation);
		animation = ObjectAnimator.ofFloat(triangle, View.ALPHA, 0, 1);
		animations.add(animation);
		animation = ObjectAnimator.ofFloat(triangle, View.TRANSLATION_Y, 
				-1.2f * viewPagerLayout.getHeight(), 0);
		animations.add(animation);
		// The mask must be VISIBLE before its alpha animation starts, or the fade-in would not be
		// seen.
		mask.setVisibility(View.VISIBLE);
		animation = ObjectAnimator.ofFloat(mask, View.ALPHA, 0, 1);
		animations.add(animation);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animations);
		set.setDuration(500).start();
		set.addListener(new AnimatorListenerAdapter() {
			
			@Override
			public void onAnimationEnd(Animator animation) {
				
			}
		});
	}

	/**
	 * Six drawables per measurement, as boy/girl pairs for three states. `refreshHolderView` uses
	 * 0/1 for unset and 4/5 for set; `onClickView` sets the middle state's resources directly.
	 */
	int[] xiong = new int[] { R.drawable.boy_xiong1, R.drawable.girl_xiong1,R.drawable.boy_xiong2, R.drawable.girl_xiong2,R.drawable.boy_xiong3, R.drawable.girl_xiong3};
	int[] yao = new int[] { R.drawable.boy_yao1, R.drawable.girl_yao1,R.drawable.boy_yao2, R.drawable.girl_yao2,R.drawable.boy_yao3, R.drawable.girl_yao3};
	int[] tun = new int[] { R.drawable.boy_tun1, R.drawable.girl_tun1,R.drawable.boy_tun2, R.drawable.girl_tun2,R.drawable.boy_tun3, R.drawable.girl_tun3};
	int[] tui = new int[] { R.drawable.boy_tui1, R.drawable.girl_tui1,R.drawable.boy_tui2, R.drawable.girl_tui2,R.drawable.boy_tui3, R.drawable.girl_tui3};

	/**
	 * Sets up the title bar. The save button stays invisible until the first confirm in
	 * `createPopWindow` shows it.
	 */
	public void invit() {
		this.findViewById(R.id.titel)
				.setBackgroundResource(R.drawable.background_title_green);
		((TextView)findViewById(R.id.titleMiddleText)).setText(R.string.add_body_round);
		((ImageView) findViewById(R.id.titleLeftText)).setImageResource(R.drawable.canel);
		commitButton = (ImageView) findViewById(R.id.titleRightText);
		commitButton.setImageResource(R.drawable.save_image);
		commitButton.setVisibility(View.INVISIBLE);
		initRadioBtn();
	}
	private void initRadioBtn(){
		hodHolders= new ViewHolder[4];
		hodHolders[0] =new ViewHolder(R.id.xiong, ((ImageView)findViewById(R.id.xiong_image)), (TextView)findViewById(R.id.xiong_text),(TextView)findViewById(R.id.xiong_value),(TextView)findViewById(R.id.xiong_unit));
		hodHolders[1] =new ViewHolder(R.id.yao, ((ImageView) findViewById(R.id.yao_image)), (TextView)findViewById(R.id.yao_text),(TextView)findViewById(R.id.yao_value),(TextView)findViewById(R.id.yao_unit));
		hodHolders[2] =new ViewHolder(R.id.tun, ((ImageView) findViewById(R.id.tun_image)), (TextView)findViewById(R.id.tun_text),(TextView)findViewById(R.id.tun_value),(TextView)findViewById(R.id.tun_unit));
		hodHolders[3] =new ViewHolder(R.id.tui,((ImageView) findViewById(R.id.tui_image)), (TextView)findViewById(R.id.tui_text),(TextView)findViewById(R.id.tui_value),(TextView)findViewById(R.id.tui_unit));
		// Resets every row to its unset look: "--" in green, unit hidden, state-one image.
		refreshRadioBtn();
	}
	/**
	 * `checked` must be set before `createPopWindow` runs, because the seeding call there writes
	 * to the measure that `checked` selects.
	 */
	public void onClickView(View v) {
		float currentValue = 100;
		float StandardValue = 0;
		String title ="" ;
		checked = v.getId();
		// Seeds both maps with false, so the later unboxing of `get(checked)` never meets null for
		// a clicked id.
		if(selectMap.get(checked)==null){
			selectMap.put(checked, false);
		}
		if(isSelect.get(checked)==null){
			isSelect.put(checked, false);
		}
		switch (v.getId()) {
		case R.id.xiong:
			if(sex==1){
				hodHolders[0].image.setImageResource(R.drawable.boy_xiong2);
			}else{
				hodHolders[0].image.setImageResource(R.drawable.girl_xiong2);
			}
			title = this.getString(R.string.chest_round_str);
			// After a confirm with no cancel since, the picker starts from the cached value, which
			// is also copied into both other entities. Otherwise it starts from the last confirmed
			// (original) value.
			if(isSelect.get(checked)){
				currentValue = cacheBodyMeasure.getChest_measure();
				oldBodyMeasure.setChest_measure(cacheBodyMeasure.getChest_measure());
				originalBodyMeasure.setChest_measure(cacheBodyMeasure.getChest_measure());
				
			}else{
				currentValue = originalBodyMeasure.getChest_measure();
			}
			// Standard values per sex also set the picker range. For example, male chest 95 gives
			// a range from 57 to 218.5; an unset chest starts at 95.
			if(sex == 1)
				StandardValue = 95;
			else
				StandardValue = 85;
			break;
		case R.id.tun:
			if(sex==1){
				hodHolders[2].image.setImageResource(R.drawable.boy_tun2);
			}else{
				hodHolders[2].image.setImageResource(R.drawable.girl_tun2);
			}
			title = this.getString(R.string.hip_round_str);
			if(isSelect.get(checked)){
				currentValue = cacheBodyMeasure.getRump_measure();
				oldBodyMeasure.setRump_measure(cacheBodyMeasure.getRump_measure());
				originalBodyMeasure.setRump_measure(cacheBodyMeasure.getRump_measure());
			}else{
				currentValue = originalBodyMeasure.getRump_measure();
			}
			if(sex == 1)
				StandardValue = 100;
			else
				StandardValue = 90;
			break;
		case R.id.yao:
			if(sex==1){
				hodHolders[1].image.setImageResource(R.drawable.boy_yao2);
			}else{
				hodHolders[1].image.setImageResource(R.drawable.girl_yao2);
			}
			title = this.getString(R.string.waist_round_str);
			if(isSelect.get(checked)){
				currentValue = cacheBodyMeasure.getWaist_measure();
				oldBodyMeasure.setWaist_measure(cacheBodyMeasure.getWaist_measure());
				originalBodyMeasure.setWaist_measure(cacheBodyMeasure.getWaist_measure());
			}else{
				currentValue = originalBodyMeasure.getWaist_measure();
			}
			if(sex == 1)
				StandardValue = 80;
			else
				StandardValue = 70;
			break;
		case R.id.tui:
			if(sex==1){
				hodHolders[3].image.setImageResource(R.drawable.boy_tui2);
			}else{
				hodHolders[3].image.setImageResource(R.drawable.girl_tui2);
			}
			title = this.getString(R.string.leg_round_str);
			if(isSelect.get(checked)){
				currentValue = cacheBodyMeasure.getThigh_measure();
				oldBodyMeasure.setThigh_measure(cacheBodyMeasure.getThigh_measure());
				originalBodyMeasure.setThigh_measure(cacheBodyMeasure.getThigh_measure());
			}else{
				currentValue = originalBodyMeasure.getThigh_measure();
			}
			if(sex == 1)
				StandardValue = 58;
			else
				StandardValue = 53;
			break;
		}
		// The `StandardValue` is 0 for an id not in the switch, which would make both range bounds
		// 0.
		createPopWindow(currentValue,title,StandardValue);
	}
	/**
	 * Dispatches on each holder's `checkID`. Each row always gets its own index and image array,
	 * and no set value.
	 */
	private void refreshRadioBtn(){
		for(int i= 0;i<hodHolders.length;i++){
			switch(hodHolders[i].checkID)
			{
				case R.id.xiong: refreshHolderView(0,0,this.xiong,false);break ;
				case R.id.tun:refreshHolderView(2,0,this.tun,false);break ;
				case R.id.yao:refreshHolderView(1,0,this.yao,false);break ;
				case R.id.tui:refreshHolderView(3,0,this.tui,false);break ;
			}
		}
	}
	/**
	 * The "--" placeholder is what `startUpload` compares against to send 0, so it must stay
	 * identical in both places. A set value is shown by float concatenation, for example 95
	 * becomes "95.0".
	 */
	private void refreshHolderView(int index,float value,int[] images,boolean isSelected){
		if(!isSelected){
			hodHolders[index].unit.setVisibility(View.GONE);
			hodHolders[index].value.setText("--");
			hodHolders[index].value.setTextColor(getResources().getColor(R.color.green_text));
			if(sex==1){
				hodHolders[index].image.setImageResource(images[0]);
			}else{
				hodHolders[index].image.setImageResource(images[1]);
			}
		}else{
			hodHolders[index].unit.setVisibility(View.VISIBLE);
			hodHolders[index].value.setText(value+"");
			hodHolders[index].value.setTextColor(getResources().getColor(R.color.black_text));
			if(sex==1){
				hodHolders[index].image.setImageResource(images[4]);
			}else{
				hodHolders[index].image.setImageResource(images[5]);
			}
		}
	}

	/**
	 * Cancel path. Clearing `isSelect` makes the next open start from `originalBodyMeasure`. The
	 * label is redrawn to overwrite any text `onScroll` wrote while scrolling.
	 */
	private void dismissPopWindow(){
		isSelect.put(checked, false);
		if (null != pop) {
			pop.dismiss();
			if (null != mask) {
				mask.setVisibility(View.GONE);
				// A row with an earlier confirm shows the original (last confirmed) value; a row
				// without one returns to "--".
				switch (checked) {
				case R.id.xiong: 
					if(selectMap.get(checked)){
						refreshHolderView(0,originalBodyMeasure.getChest_measure(),xiong,true);
					}else{
						refreshHolderView(0,originalBodyMeasure.getChest_measure(),xiong,false);
					}
					break;
				case R.id.tun: 
					if(selectMap.get(checked)){
						refreshHolderView(2,originalBodyMeasure.getRump_measure(),tun,true);
					}else{
						refreshHolderView(2,originalBodyMeasure.getRump_measure(),tun,false);
					}
					break;
				case R.id.yao: 
					if(selectMap.get(checked)){
						refreshHolderView(1,originalBodyMeasure.getWaist_measure(),yao,true);
					}else{
						refreshHolderView(1,originalBodyMeasure.getWaist_measure(),yao,false);
					}
					break;
				case R.id.tui: 
					if(selectMap.get(checked)){
						refreshHolderView(3,originalBodyMeasure.getThigh_measure(),tui,true);
					}else{
						refreshHolderView(3,originalBodyMeasure.getThigh_measure(),tui,false);
					}
					break;
				}
				// Reset only inside the mask check, so `checked` stays set if `pop` or `mask` is
				// null.
				checked = -1;
			}
		}
	}

	/**
	 * Cancel finishes with result code 1023; save starts the upload, and on success the activity
	 * finishes with result code 1013.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			this.setResult(1023);
			finish();
			break;
		case R.id.titleRightText:
			startUpload();
			break;
		}
	}

	/**
	 * Returns the holder only while a popup is active (`checked` >= 0); otherwise it returns null.
	 * `onScroll` relies on that null to skip label updates.
	 */
	public ViewHolder get(int id) {
		if(hodHolders!=null && checked>=0){
			switch (id) {
			case R.id.xiong:
				return hodHolders[0];
			case R.id.tun :
				return hodHolders[2];
			case R.id.yao :
				return hodHolders[1];
			case R.id.tui :
				return hodHolders[3];
			}
		}
		return null;
	}
	// Range of the picker is 0.6x to 2.3x the standard value; unset measures start at the standard value
	private void createPopWindow(float currentValue,String title,float StandardValue){
		// A new popup object is created on each open and replaces the field that
		// `dismissPopWindow` and the confirm handler dismiss.
		pop = new ElneriaPopupUtil(this);
		// Calls the picker's own end-of-scroll callback with the start value, so
		// `cacheBodyMeasure` holds it before any scroll happens.
		onSelectListenner.onScrollEnd(currentValue<=0?StandardValue:currentValue);
		pop.showBodyRoundPopWindow((ViewGroup)findViewById(R.id.allView), (ImageView)findViewById(R.id.mask), title,
				StandardValue*0.6f, StandardValue*2.3f, currentValue<=0?StandardValue:currentValue,
				new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopWindow();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming copies the picker's value (its start value until a scroll ends) into
				// both entities. The save button shows only after the first confirm.
				pop.dismiss();
				// The confirm path hides the mask itself, because it does not go through
				// `dismissPopWindow`.
				mask.setVisibility(View.GONE);
				switch (checked) {
				case R.id.xiong :
					// Both flags become true: the label keeps its value after a later cancel, and
					// the next open starts from the cache.
					selectMap.put(checked, true);
					isSelect.put(checked, true);
					refreshHolderView(0,cacheBodyMeasure.getChest_measure(),xiong,true);
					oldBodyMeasure.setChest_measure(cacheBodyMeasure.getChest_measure());
					originalBodyMeasure.setChest_measure(cacheBodyMeasure.getChest_measure());
					break;
				case R.id.tun :
					selectMap.put(checked, true);
					isSelect.put(checked, true);
					refreshHolderView(2,cacheBodyMeasure.getRump_measure(),tun,true);
					oldBodyMeasure.setRump_measure(cacheBodyMeasure.getRump_measure());
					originalBodyMeasure.setRump_measure(cacheBodyMeasure.getRump_measure());
					break;
				case R.id.yao :
					selectMap.put(checked, true);
					isSelect.put(checked, true);
					refreshHolderView(1,cacheBodyMeasure.getWaist_measure(),yao,true);
					oldBodyMeasure.setWaist_measure(cacheBodyMeasure.getWaist_measure());
					originalBodyMeasure.setWaist_measure(cacheBodyMeasure.getWaist_measure());
					break;
				case R.id.tui :
					selectMap.put(checked, true);
					isSelect.put(checked, true);
					refreshHolderView(3,cacheBodyMeasure.getThigh_measure(),tui,true);
					oldBodyMeasure.setThigh_measure(cacheBodyMeasure.getThigh_measure());
					originalBodyMeasure.setThigh_measure(cacheBodyMeasure.getThigh_measure());
					break;
				}
				commitButton.setVisibility(View.VISIBLE);
			}
		}, onSelectListenner);
	}
	/**
	 * Shared by every popup. Which measure it edits depends only on `checked` at the moment of the
	 * callback.
	 */
	private HorizontalNumberSelectView.OnSelectListenner onSelectListenner = new HorizontalNumberSelectView.OnSelectListenner() {
		
		@Override
		public void onScroll(float freq) {
			// Writes each intermediate value straight into the row label; a cancel restores the
			// label later.
			if(get(checked)!=null)
			get(checked).value.setText(""+freq);
		}

		@Override
		public void onScrollEnd(float freq) {
			// An id not in the switch, including -1, leaves the cache unchanged.
			switch (checked) {
			case R.id.xiong :
				cacheBodyMeasure.setChest_measure(freq);
				break;
			case R.id.tun :
				cacheBodyMeasure.setRump_measure(freq);
				break;
			case R.id.yao :
				cacheBodyMeasure.setWaist_measure(freq);
				break;
			case R.id.tui :
				cacheBodyMeasure.setThigh_measure(freq);
				break;
			}
		}
	};
	
	/**
	 * Posts a toast for messages with `what` 1, the only code the HTTP handler sends.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler mHandler=new   Handler(){  
        public void handleMessage(Message msg){  
            super.handleMessage(msg);  
            switch(msg.what){
            case 1:
            	ElneriaToast.showToast(BodyRoundSettingActivity.this, msg.obj.toString());
            	break;
            }
        }  
	};
	/**
	 * Both failure overloads dismiss the loading dialog and toast a message. The JSON variant
	 * takes its text from the `ResponseEntity` built on the error body.
	 */
	private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
		@Override
		public void onFailure(Throwable e, JSONObject errorResponse) {
			ElneriaLog.i("http", "失败了:" + errorResponse);
			ElneriaLoading.dismissDialog(BodyRoundSettingActivity.this);
			ResponseEntity re = new ResponseEntity(errorResponse);
			Message msg=new Message();  
		    msg.what=1;  
		    msg.obj=re.getMessage();  
		    mHandler.sendMessage(msg);
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			ElneriaLoading.dismissDialog(BodyRoundSettingActivity.this);
			Message msg=new Message();  
		    msg.what=1;  
		    msg.obj=content;  
		    mHandler.sendMessage(msg);
		}

		@Override
		public void onSuccess(int statusCode, JSONObject response) {
			ResponseEntity re = new ResponseEntity(response);
			// Only a response whose method is "upload_role_body_measure" is handled; any other
			// successful response leaves the loading dialog shown.
			if (re.getMethod().equals("upload_role_body_measure")) {
				ElneriaLoading.dismissDialog(BodyRoundSettingActivity.this);
				ElneriaLog.i("http", "成功了:" + re.toString());
				cacheBodyMeasure2.setRole_id(app.getCurrentRole()
						.getRole_id());
				JSONObject item;
				try {
					// Reads only the first `measure_data` element. Server time is in seconds and
					// is stored in milliseconds, for example 12 becomes 12000. A `JSONException`
					// is printed and the insert still goes ahead without these fields.
					item = re.getResp().getJSONArray("measure_data")
							.getJSONObject(0);
					cacheBodyMeasure2.setServer_id(item
							.getLong("server_id"));
					cacheBodyMeasure2.setServer_time(item
							.getLong("server_time") * 1000);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The returned local row id links the new time-line entry (type 2) to this record,
				// and its date is the local time formatted as yyyyMMdd.
				long localId = OperationDB_BodyMeasure.insertBodyMeasuteDB(
						BodyRoundSettingActivity.this, cacheBodyMeasure2);
				TimeLineEntity timeLineEntity = new TimeLineEntity();
				timeLineEntity.setLocal_time(cacheBodyMeasure2.getTime());
				timeLineEntity.setLocal_id(localId);
				timeLineEntity.setRole_id(cacheBodyMeasure2.getRole_id());
				timeLineEntity.setType(2);
				timeLineEntity.setDate(DateUtils.changeTimeStampToFormatTime(
						cacheBodyMeasure2.getTime(), "yyyyMMdd"));
				OperationDB.insertTimeLineIndexDB(
						BodyRoundSettingActivity.this, timeLineEntity);
				Intent i=new Intent();
				i.putExtra("body_measure",cacheBodyMeasure2 );
				// The broadcast uses a separate empty intent; only `i` carries the entity back to
				// the caller with result 1013.
				BodyRoundSettingActivity.this.sendBroadcast(new Intent().setAction("com.elneria.delete.measuredata"));
				BodyRoundSettingActivity.this.setResult(1013, i);
				finish();
			}
		}
	};
	/**
	 * Groups the views of one measurement row. `checkID` is the row's clickable view id, compared
	 * against the `checked` value set in `onClickView`.
	 */
	class ViewHolder {
		TextView value, text,unit;
		ImageView image;
		int checkID;

		public ViewHolder(int c,ImageView img, TextView text,TextView value,TextView unit) {
			checkID=c;
			this.value = value;
			this.text = text;
			this.image = img;
			this.unit = unit;
		}
	}
	/**
	 * Builds one item from the four label texts: "--" sends 0, and any other text is sent as-is
	 * and parsed into `cacheBodyMeasure2`.
	 */
	public void startUpload() {

		ElneriaLoading.showLoadingDialog(BodyRoundSettingActivity.this);
		RequestEntity request = new RequestEntity("upload_role_body_measure", "5.1");
		
        request.addParam("user_id", app.getCurrentUser().getUser_id());
        JSONArray dataArray = new JSONArray();
        JSONObject itemObj = new JSONObject();
        // The same clock reading is sent in seconds and stored in milliseconds, for example
        // 12345678 ms is sent as 12345.
        long localtime = System.currentTimeMillis();
        try {
			itemObj.put("role_id", app.getCurrentRole().getRole_id());
			if(xiong_value.getText().equals("--")){
				itemObj.put("chest_measure", 0);
				cacheBodyMeasure2.setChest_measure(0);
			}else{
				itemObj.put("chest_measure", xiong_value.getText());
				cacheBodyMeasure2.setChest_measure(Float.parseFloat(xiong_value.getText().toString()));
			}
			if(yao_value.getText().equals("--")){
				itemObj.put("waist_measure", 0);
				cacheBodyMeasure2.setWaist_measure(0);
			}else{
				itemObj.put("waist_measure", yao_value.getText());
				cacheBodyMeasure2.setWaist_measure(Float.parseFloat(yao_value.getText().toString()));
			}
			if(tun_value.getText().equals("--")){
				itemObj.put("rump_measure", 0);
				cacheBodyMeasure2.setRump_measure(0);
			}else{
				itemObj.put("rump_measure", tun_value.getText());
				cacheBodyMeasure2.setRump_measure(Float.parseFloat(tun_value.getText().toString()));
			}
			if(tui_value.getText().equals("--")){
				itemObj.put("thigh_measure", 0);
				cacheBodyMeasure2.setThigh_measure(0);
			}else{
				itemObj.put("thigh_measure", tui_value.getText());
				cacheBodyMeasure2.setThigh_measure(Float.parseFloat(tui_value.getText().toString()));
			}
			itemObj.put("local_time", localtime/1000);
			// Local id 0 is sent because the local row is inserted only after the server responds.
			itemObj.put("local_id", 0);
	        dataArray.put(itemObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        request.addParam("body_measure_datas", dataArray);
        cacheBodyMeasure2.setTime(localtime);
        // The response arrives in `httpHandler`, which stores the record and finishes the activity
        // on success.
        HttpUtils.getJson(BodyRoundSettingActivity.this, request, httpHandler);
        Log.d("e", "", new Throwable());
	}

	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.activity_dwon,
				R.anim.dialog_exit);
	}

	private void releaseResource() {

	}
}
