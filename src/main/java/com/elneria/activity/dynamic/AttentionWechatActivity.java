/*
 * Prompts the user to follow a WeChat account. A ViewPager of four image/text pages rotates by
 * itself, with a dot row marking the current page. The button copies a text to the clipboard,
 * shows a toast, opens WeChat and records an analytics event. On each resume the server is asked
 * through "diet/isSubscribe"; when it answers true the screen shows a toast and closes. source 4
 * changes the title and info text and the analytics call, and it also posts CloseWebView on close
 * or RefreshWebView on success.
 */
package com.elneria.activity.dynamic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.adapter.AttentionWechatAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.notify.NotifyEvent;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.common.MyViewPager;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionWechatActivity extends ElneriaActivity implements View.OnClickListener{

	private Button button;
	private int source;
	private int dietID;
	private int currentDay;
	private TextView title_info;
	private TextView title_content;
	private LinearLayout dotContainer;
	private TextView leftImage;
	private MyViewPager viewPager;
	private ElneriaApplication app;
	private int curIndex; // 当前显示的是第几个page
	/**
	 * images and text are parallel arrays of equal length; images.length sets the page count for
	 * the auto-advance, the dots and the bounds check in setCurDot, so adding a page means
	 * extending both.
	 */
	private int[] images = {R.drawable.attention_wechat_icon1,
							R.drawable.attention_wechat_icon2,
							R.drawable.attention_wechat_icon3,
							R.drawable.attention_wechat_icon4};
	private int[] text={R.string.notify_attention_wechat_info5,
						R.string.notify_attention_wechat_info6,
						R.string.notify_attention_wechat_info7,
						R.string.notify_attention_wechat_info8};
	private ImageView dots[];
	/**
	 * Stays -1 when the intent lacks the extra; the value is only passed to the success analytics
	 * call for sources other than 4.
	 */
	private int dietStatus = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_wechat);
		app = AppUtil.getApp(this);
		// initData must come first, because setTitle and initViews read source; initViews must
		// come before initEvents and initDots, which use button and dotContainer found there.
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();

		initDots();
		// Starts the auto-advance loop 1.5 seconds after creation.
		myHandler.sendEmptyMessageDelayed(1, 1500);
	}

	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Advances with wraparound, for example item 3 gives (3+1)%4 = 0, then reschedules
			// itself, so the loop runs until onDestroy removes the pending messages.
			int currentItem = viewPager.getCurrentItem();
			viewPager.setCurrentItem((currentItem+1)%images.length);
			sendEmptyMessageDelayed(1, 1500);
		}
	};


	@Override
	protected void initViews() {
		title_info = (TextView) findViewById(R.id.title_info);
		button = (Button) findViewById(R.id.button);

		ModUtils.setTypeface(this, title_info, "regular.otf");
		Spanned html;
		// Both branches wrap info4 in a font tag colored #CB8460 and insert it into a format
		// string; Html.fromHtml turns the tag into a colored span. Only source 4 uses the
		// bind_wechat_info1 format.
		if(source==4){
			html = Html.fromHtml(String
					.format(getString(R.string.bind_wechat_info1),
							"<font color=\"#CB8460\">" + getString(R.string.notify_attention_wechat_info4) + "</font>"));
		}
		else {
			html = Html.fromHtml(String
					.format(getString(R.string.notify_attention_wechat_info3),
							"<font color=\"#CB8460\">" + getString(R.string.notify_attention_wechat_info4) + "</font>"));
		}
		SpannableString spannableString = new SpannableString(html);
		title_info.setText(spannableString);

		viewPager = (MyViewPager) findViewById(R.id.viewpager);
		dotContainer = (LinearLayout) findViewById(R.id.ll);
		viewPager.setHorizontalScrollBarEnabled(true);

		MyPageListener pageListener = new MyPageListener();
		// Page changes, whether from a swipe or from the handler, reach setCurDot through this
		// listener.
		viewPager.setOnPageChangeListener(pageListener);
		viewPager.setScrollable(true);
		viewPager.setAdapter(new AttentionWechatAdapter(this , images , text));

	}

	private void setCurDot(int positon) {
		// Out-of-range positions are ignored; otherwise the enabled state moves to positon from
		// the dot at curIndex.
		if (positon < 0 || positon > images.length - 1) {
			return;
		}
		dots[positon].setEnabled(true);
		dots[curIndex].setEnabled(false);
		curIndex = positon;
	}

	/**
	 * viewPager滑动监听事件
	 */
	class MyPageListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0,
				float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			setCurDot(position);
		}

	}

	private void initDots() {

		// One dot per image, each twice point_width wide and point_width tall; the last dot has no
		// right margin, so the row ends without a trailing gap.
		dots = new ImageView[images.length];
		int dotWidth = getResources().getDimensionPixelSize(R.dimen.point_width);
		for (int i = 0; i < images.length; i++) {
			ImageView dot = new ImageView(this);
			dot.setImageResource(R.drawable.viewpager_dot_blue);
			int margin = getResources().getDimensionPixelSize(R.dimen.point_margin);
			// 设置默认所有图片都不可用
			dot.setEnabled(false);
			dot.setTag(i);
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotWidth * 2, dotWidth );
			if(i == images.length - 1){
				dotParams.rightMargin = 0;
			} else {
				dotParams.rightMargin = margin;
			}
			dots[i] = dot;
			dotContainer.addView(dot, dotParams);
		}
		// 0 的 dot 可用，表示默认显示第一张图片
		curIndex = 0;
		dots[curIndex].setEnabled(true);
	}

	@Override
	protected void setTitle() {
		title_content = (TextView) findViewById(R.id.title_content);
		ModUtils.setTypeface(this, title_content, "bold.otf");
		leftImage = (TextView) findViewById(R.id.title_left);
		leftImage.setBackgroundResource(R.drawable.icon_black_close_new);
		// Only source 4 replaces the title; other sources keep the layout's title text.
		if (source == 4)
				title_content.setText(getString(R.string.bind_wechat_info));
	}

	/**
	 * 初始化事件
	 */
	@Override
	protected void initEvents() {
		leftImage.setOnClickListener(this);
		button.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Missing extras default to -1 for dietStatus and 0 for the rest, so source is 0 unless
		// the caller sets it.
		if (getIntent() != null){
			dietStatus = getIntent().getIntExtra("dietStatus", -1);
			source = getIntent().getIntExtra("source", 0);
			dietID = getIntent().getIntExtra("dietID", 0);
			currentDay = getIntent().getIntExtra("currentDay", 0);
		}
	}

	@Override
	protected void initController() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left:
				// For source 4, CloseWebView is posted before the screen closes.
				if (source == 4) {
					NotifyEvent.CloseWebView event = new NotifyEvent.CloseWebView();
					NotifyUtils.getDefault().notifyDataChange(event);
				}
				this.finish();
				break;
			case R.id.button:
				// The text is copied before WeChat opens, and the toast confirms the copy; sources
				// other than 4 also send dietID and currentDay with the analytics event.
				ModUtils.copyTextToClipboard(this, getString(R.string.notify_attention_wechat_info10));
				ElneriaToast.showBlackToast(this, getString(R.string.notify_attention_wechat_info11));
				ModUtils.gotWechat(this);
				if (source != 4)
					SuperPropertiesUtils
							.clickGoToWechat(dietID, currentDay, "\u996e\u98df\u5c0f\u8bfe");
				else SuperPropertiesUtils.clickGoToWechatRanzhiying("\u71c3\u8102\u8425\u4f53\u9a8c\u8bfe");
				break;
			default:
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like the title close button, posting CloseWebView for source 4, and returns
		// false after finishing.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (source == 4) {
				NotifyEvent.CloseWebView closeEvent = new NotifyEvent.CloseWebView();
				NotifyUtils.getDefault().notifyDataChange(closeEvent);
			}
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onResume() {
		super.onResume();
		// onResume runs again when the user comes back from WeChat, so the subscription is checked
		// after each visit.
		isSubscribe();
	}

	@Override
	public void onDestroy() {
		// Removing all pending messages stops the self-rescheduling page loop.
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void isSubscribe() {
		// A GET request with the current user id and main role id.
		RequestEntity requestEntity = new RequestEntity("diet/isSubscribe",null);
		requestEntity.addParam("userId", app.getUser_id());
		requestEntity.addParam("roleId", app.getMainRoleId());
		requestEntity.setHttpType("get");

		PicThreadPoolExecutor.getThreadPooll().sumitRequest(this, requestEntity,true,
				new HttpCallable<Boolean>() {

					@Override
					public Boolean backResponse(ResponseEntity entity) throws JSONException {
						JSONObject jo = entity.getResp();
						boolean isSub = false;
						// A missing or JSON-null isSubscribe counts as false.
						if(jo.has("isSubscribe") && !jo.isNull("isSubscribe")){
							isSub = jo.getBoolean("isSubscribe");
						}
						return isSub;
					}

					@Override
					public void onError(ElneriaError error) {
						// On failure the screen only logs and stays open.
						ElneriaLog.i("zhangsan","zhangsan");
					}

					@Override
					public void duUi(Boolean t) {
						// The parsed result from backResponse arrives here and decides whether the
						// screen closes.
						disposeAttentionWechatByStatus(t);
					}

				});
	}

	private void disposeAttentionWechatByStatus(boolean isSubscribed){
		// When not subscribed nothing happens. For source 4 the analytics call gets status 0 and
		// RefreshWebView is posted; other sources pass dietStatus.
		if(isSubscribed){
			if(source == 4) {
				SuperPropertiesUtils.followOfficialWechatSuccess(0 , source);
				ElneriaToast.showBlackToast(this, getString(R.string.notify_attention_wechat_info21));
				NotifyEvent.RefreshWebView event = new NotifyEvent.RefreshWebView();
				NotifyUtils.getDefault().notifyDataChange(event);
				this.finish();
				return;
			}
			SuperPropertiesUtils.followOfficialWechatSuccess(dietStatus , source);
			ElneriaToast.showBlackToast(this, getString(R.string.notify_attention_wechat_info21));
			this.finish();
		}
	}
}
