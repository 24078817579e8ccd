/*
 * Shows a three-page intro that switches on step history, with a row of dots tracking the page.
 * Swiping and dot taps both go through the pager, whose page-change listener moves the selected
 * dot. Each page's button reports the action and sends a request to set pedometer status 1. The
 * reply is stored in preferences and broadcast, and VerifyThePace is opened. A result of 100 from
 * that screen closes this one.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.widget.common.MyViewPager;
import com.elneria.v2.adapter.RemindPagerAdapter;
import com.elneria.v2.internet.HttpUtils;
import com.elneria.v2.internet.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.widget.loading.ElneriaLoading;
import com.elneria.v2.widget.loading.ElneriaToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenMindRemindAct extends ElneriaActivity {
	
	
	private List<View> viewList = new ArrayList<View>();
	private MyViewPager viewPager;
	/**
	 * Screen width, used as the slide distance in onClick.
	 */
	private float wight;
	private LinearLayout linerLayout;
	private LayoutInflater inflater;
	/**
	 * One dot per page; a disabled dot marks the current page.
	 */
	private ImageView[] dots;
	/**
	 * Page i shows images[i]; its length fixes the number of pages and dots.
	 */
	private int[] images = { R.drawable.remind3, R.drawable.remind2, R.drawable.remind1 };
	/**
	 * Index of the dot currently shown as selected.
	 */
	private int curIndex;
	private LinearLayout l;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_open_mind_remind);
		getLayoutInflater();
		inflater = LayoutInflater.from(OpenMindRemindAct.this);
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		ImageView leftimage = (ImageView) findViewById(R.id.titleLeftText);
		leftimage.setImageResource(R.drawable.back_white);
		titleMiddleText.setText(R.string.remin_titel);
		findViewById(R.id.titel).setBackgroundResource(R.drawable.background__title_yellow);
		invitView();
		wight = ScreenUtils.getScreenSize(this)[0];
		TextView text = (TextView) findViewById(R.id.pager_text);
		Bitmap bit = BitmapFactory.decodeResource(getResources(),
				R.drawable.remind_duigou2);
		SpannableStringBuilder style = new SpannableStringBuilder(
				this.getString(R.string.remin_text2));
		// The ImageSpan on [3,4) draws the bitmap in place of the character at index 3. The colour
		// span on [4,9) paints the next five characters. The string needs at least nine
		// characters, or setSpan throws.
		style.setSpan(new ImageSpan(OpenMindRemindAct.this, bit), 3, 4,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(
				new ForegroundColorSpan(Color.parseColor("#3edd1e")), 4, 9,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		text.setText(style);
		

	}

	// 初始化ViewPager，以及ViewPager中的底边小圆点ImageView

	public void invitView() {

		viewPager = (MyViewPager) findViewById(R.id.viewpager);
		linerLayout = (LinearLayout) findViewById(R.id.linerLayout);
		l = (LinearLayout) findViewById(R.id.ll);
		viewPager.setHorizontalScrollBarEnabled(true);
		MyPageListener pagerListener = new MyPageListener();
		viewPager.setOnPageChangeListener(pagerListener);
		viewPager.setScrollable(true);
		for (int i = 0; i < images.length; i++) {

			View v = inflater.inflate(R.layout.remind_pagerview, null);
			TextView text = (TextView) v.findViewById(R.id.titel_text);
			TextView text2 = (TextView) v.findViewById(R.id.pagerTwo_text);
			TextView text3 = (TextView) v.findViewById(R.id.pagerTwo_textTwo);
			ImageView imag = (ImageView) v.findViewById(R.id.huizhang);
			// Page buttons use onCLikliner, not the activity's onClick.
			Button buton = (Button) v.findViewById(R.id.goNext);
			buton.setText(R.string.remin_text54);
			buton.setOnClickListener(onCLikliner);
			LinearLayout.LayoutParams pams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Pages 0 and 1 get 25dp margins above and below the image. Page 2 hides the third
			// text and uses 5dp above and 15dp below.
			if (i == 0) {

				text.setText(R.string.remin_text51);
				text2.setText(R.string.remin_text52);
				text3.setText(R.string.remin_text53);
				pams.setMargins(0, ModUtils.dip2px(OpenMindRemindAct.this, 25f),
						0, ModUtils.dip2px(OpenMindRemindAct.this, 25f));
				imag.setLayoutParams(pams);
			} else if (i == 1) {

				text.setText(R.string.remin_text61);
				text2.setText(R.string.remin_text62);
				text3.setText(R.string.remin_text63);
				pams.setMargins(0, ModUtils.dip2px(OpenMindRemindAct.this, 25f),
						0, ModUtils.dip2px(OpenMindRemindAct.this, 25f));
				imag.setLayoutParams(pams);

			} else if (i == 2) {

				text.setText(R.string.remin_text71);
				text2.setText(R.string.remin_text72);
				text3.setVisibility(View.GONE);
				pams.setMargins(0, ModUtils.dip2px(OpenMindRemindAct.this, 5f),
						0, ModUtils.dip2px(OpenMindRemindAct.this, 15f));
				imag.setLayoutParams(pams);
			}

			imag.setImageResource(images[i]);
			viewList.add(v);

		}

		viewPager.setAdapter(new RemindPagerAdapter(viewList,this));
		// The dots are built after the adapter, one per entry of images.
		initDots(); 
		

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResource();
	}

	// 标题返回与“下一步”按钮的点击事件
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.titleLeftText:
			finish();
			break;
		case R.id.goNext:
			viewPager.setVisibility(View.VISIBLE);
			l.setVisibility(View.VISIBLE);
			// Pager and dot row slide in from the right (wight to 0) while linerLayout slides out
			// to -wight, all over 600 ms.
			AnimationUtils.translationX(viewPager, wight, 0f, 600);
			AnimationUtils.translationX(linerLayout, 0f, -wight, 600);
			AnimationUtils.translationX(l, wight, 0f, 600);
			
			break;

		default:
			break;
		}
	}

	/**
	 * Clears the page, dot and image arrays once the activity is destroyed.
	 */
	private void releaseResource() {
			dots = null;
			viewList = null;
			images = null;
	}

	class MyPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Reached by swiping and by dot taps through setCurView.
			setCurDot(position);
		}
	}

	private View.OnClickListener onCLikliner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 向服务器上报用户操作
			HttpUtils.updateUserAction2Server(OpenMindRemindAct.this,"pedometer_mashang", 1, new JsonHttpResponseHandler(){});
			setpedometerStatus(StepSettingActivity.PICOOCSTEPOPENOPEN);//把历史运动显示手环步数打开
		}
	};

	// 向服务器设置是否开启历史运动
		public void setpedometerStatus(int status) {
			// The dialog stays up until one of httpHandler's callbacks dismisses it.
			ElneriaLoading.showLoadingDialog(OpenMindRemindAct.this);
			RequestEntity request = new RequestEntity(HttpUtils.PSETUSERPEDOMETERSTATUS,
					"1.0");
			request.addParam("user_id", AppUtil.getApp(this).getUser_id());
			request.addParam("pedometer_status", status);
			HttpUtils.getJson(OpenMindRemindAct.this, request, httpHandler);
		}

		private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {
			public void onFailure(Throwable e, JSONObject errorResponse) {
				ElneriaLog.i("http", "失败了:" + errorResponse);
				ResponseEntity re = new ResponseEntity(errorResponse);
				ElneriaToast.showBlackToast(OpenMindRemindAct.this,re.getMessage());
				ElneriaLoading.dismissDialog(OpenMindRemindAct.this);
			}

			public void onFailure(Throwable error, String content) {
				ElneriaToast.showBlackToast(OpenMindRemindAct.this,OpenMindRemindAct.this.getString(R.string.firend_netConenct));
				ElneriaLoading.dismissDialog(OpenMindRemindAct.this);
			};

			public void onSuccess(int statusCode, org.json.JSONObject response) {
				ResponseEntity re = new ResponseEntity(response);
				
				String method = re.getMethod();
				ElneriaLog.i("http", "reString==" + re.getResp().toString());
				if (method.equals(HttpUtils.PSETUSERPEDOMETERSTATUS)) {
					Intent i = new Intent();
					i.setAction("com.elneria.closed.step");
					try {
						// Status 1 sets the closed-step flag and clears the weight-pager
						// preference; any other status sets the flag false. The update time is
						// read as an int and multiplied by 1000 before it is stored, e.g. 1500 is
						// stored as 1500000.
						int status =re.getResp().getInt("pedometer_status");
						long time = re.getResp().getInt("pedometer_status_update_time");
						if(status==1){
							SharedPreferenceUtils.setClosedStep(OpenMindRemindAct.this, true);
							//删除步数曲线页面显示体重的偏好
							SharedPreferenceUtils.isRemoeWeightPager(OpenMindRemindAct.this,false,true,AppUtil.getApp(OpenMindRemindAct.this).getUser_id());
						}else{
							SharedPreferenceUtils.setClosedStep(OpenMindRemindAct.this, false);
						}
						SharedPreferenceUtils.setAndGetClosedStepTime(OpenMindRemindAct.this, false, time * 1000, AppUtil.getApp(OpenMindRemindAct.this).getUser_id());
						// Broadcast first, then VerifyThePace with key 3 under request 102, which
						// onActivityResult checks.
						sendBroadcast(i);
						Intent i1 = new Intent(OpenMindRemindAct.this, VerifyThePace.class);
						i1.putExtra("key", 3);
						startActivityForResult(i1, 102);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs even after a JSONException, so the dialog closes either way for this
					// method.
					ElneriaLoading.dismissDialog(OpenMindRemindAct.this);
				}
			};
		};
	// 初始化ViewPager下方小圆点ImageView的样式和行为事件
	private void initDots() {
		dots = new ImageView[images.length];
		// 获取ViewPager中Item的数目，初始化小圆点ImageView
		for (int i = 0; i < images.length; i++) {

			dots[i] = new ImageView(OpenMindRemindAct.this);
			dots[i].setImageResource(R.drawable.dot);
			dots[i].setPadding(10, 10, 10, 10); // 设置小圆点imageview的参数
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(dotsOnClick);
			dots[i].setTag(i);
			l.addView(dots[i]);

		}
		Log.v("curIndex", curIndex + "");
		curIndex = 0; // curIndex为当前小圆点对应的ViewPager页的索引值
		// curIndex is reset after the log, so the log shows its earlier value; page 0 starts
		// selected.
		dots[curIndex].setEnabled(false); // 设置第一张图片对应的小圆点处于选中状态

	}

	// 设置当前小圆点和其位置
	private void setCurDot(int positon) {
		// Out-of-range positions are ignored. The new dot is disabled before the old one is
		// re-enabled.
		if (positon < 0 || positon > images.length - 1) {
			return;
		}
		Log.v("position", positon + "");
		dots[positon].setEnabled(false);
		dots[curIndex].setEnabled(true);
		curIndex = positon;

	}

	// 小圆点的监听器
	private android.view.View.OnClickListener dotsOnClick = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the dot's index, set in initDots.
			int position = (Integer) v.getTag();
			setCurView(position);
		}
	};

	  @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Only result 100 from the VerifyThePace request closes this screen.
	        if (requestCode == 102 && resultCode == 100) {
	           finish();
	        }
	        super.onActivityResult(requestCode, resultCode, data); 
	    }
	// 设置当前ViewPager的页面
	private void setCurView(int position) {
		if (position < 0 || position >= images.length) {
			return;
		}
		Log.v("position2", position + "");
		// setCurrentItem fires onPageSelected, which moves the selected dot.
		viewPager.setCurrentItem(position);

	}

}
