/*
 * Shows a set of guidance pages fetched through GuidanceExplainController, with a page counter and
 * a bottom action that depends on whether the screen was opened from registration. The controller
 * reports back through MyHandler, which holds the activity weakly and passes each message's
 * Parcelable "packet" to handleRequestSucceed. From there the pager, counter and bottom buttons
 * are filled in. A connectivity receiver and the retry button switch between the no-network layout
 * and a new request. The buy action opens a web view, and the experience action creates a virtual
 * role and moves on to the main tab screen.
 */
package com.elneria.activity.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.settings.ElneriaWebViewAct;
import com.elneria.adapter.GuidanceExplainPagerAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.BaseController;
import com.elneria.controller.GuidanceExplainController;
import com.elneria.model.device.GuidanceExplainPacket;
import com.elneria.model.login.RoleEntity;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.PkThirdPartInitUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新手引导页
 */
public class GuidanceExplainAct extends ElneriaActivity implements View.OnClickListener{
	private ImageView loadingImg;
	private TextView refreshTv;
	private LinearLayout bottomLayout;
	private RelativeLayout buttonLayout;
	private RelativeLayout noNetworkLayout;
	private TextView leftTv, titleTv;
	private ViewPager viewPager;
	private MyPageChangeListener listener;
	private GuidanceExplainPagerAdapter adapter;
	private SimpleDraweeView buttonImage;
	private TextView buttonText;
	private LinearLayout experienceLayout;
	private TextView experienceBtn, buyBtn;
	private TextView positionText;

	/**
	 * Read from the "uiType" extra, defaulting to 1. It is sent with the guidance request and
	 * chooses the buy statistics scale: 10 when it is 2, otherwise 8.
	 */
	private int uiType;
	private boolean isFromRegister = false;

	private BaseController controller;
	private ElneriaApplication app;
	private MyHandler handler;
	/**
	 * Null until a response carrying a packet arrives. The buy path later reads
	 * packet.button.webTitle from it.
	 */
	private GuidanceExplainPacket packet;

	/**
	 * Window passed to ModUtils.isFastDoubleClick. A click that falls inside it is ignored.
	 */
	private int timeOut = 1000;
	/**
	 * The order matters. initData creates the handler that initController hands to the controller,
	 * and initViews must bind loadingImg and noNetworkLayout before requestGuidanceExplain changes
	 * their visibility.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_guidance_explain);
		initData();
		setTitle();
		initViews();
		initEvents();
		initController();
		requestGuidanceExplain();
		initBroadcastReceiver();
	}

	@Override
	protected void initViews() {
		findViewById(R.id.guidance_layout).setBackgroundColor(getResources().getColor(R.color.white));

		loadingImg = (ImageView) findViewById(R.id.loading_img);

		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network_layout);
		noNetworkLayout.setBackgroundColor(getResources().getColor(R.color.background_ui));
		refreshTv = (TextView) findViewById(R.id.no_network_btn);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		listener = new MyPageChangeListener();

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		positionText = (TextView) findViewById(R.id.position_text);

		buttonLayout = (RelativeLayout) findViewById(R.id.button_layout);
		buttonImage = (SimpleDraweeView) findViewById(R.id.button_image);
		buttonText = (TextView) findViewById(R.id.button_text);

		experienceLayout = (LinearLayout) findViewById(R.id.experience_layout);
		experienceBtn = (TextView) findViewById(R.id.bottom_experience);
		buyBtn = (TextView) findViewById(R.id.bottom_buy);

		ModUtils.setTypeface(getApplicationContext(), positionText, "regular.otf");
	}

	@Override
	protected void setTitle() {
		findViewById(R.id.title_layout).setBackgroundColor(getResources().getColor(R.color.white));

		titleTv = (TextView) findViewById(R.id.title_middle);
		leftTv = (TextView) findViewById(R.id.title_left);

		leftTv.setBackgroundResource(R.drawable.icon_back_black_new);

		ModUtils.setTypeface(getApplicationContext(), titleTv, "medium.otf");
	}

	@Override
	protected void initEvents() {
		leftTv.setOnClickListener(this);
		refreshTv.setOnClickListener(this);
		buttonLayout.setOnClickListener(this);
		viewPager.addOnPageChangeListener(listener);
		experienceBtn.setOnClickListener(this);
		buyBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// A missing extra gives uiType 1, so the buy scale falls to 8.
		uiType = intent.getIntExtra("uiType", 1);
		isFromRegister = intent.getBooleanExtra("isFromRegister", false);
		app = (ElneriaApplication) getApplication();
		handler = new MyHandler(this);
	}

	@Override
	protected void initController() {
		controller = new GuidanceExplainController(this, handler);
	}

	private BroadcastReceiver mReciver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netWorkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				netWorkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				netWorkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				// Only the network info carried in the broadcast decides the outcome. A missing
				// value or a DISCONNECTED state shows the no-network layout, and any other state
				// leaves the screen as it is.
				if (netWorkInfo != null) {
					if (NetworkInfo.State.DISCONNECTED == netWorkInfo.getState()){
						handleRequestFailed();
					}
				}else{
					handleRequestFailed();
				}
			}
		}
	};

	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		// Removing the page listener and clearing queued handler messages stops late callbacks
		// from reaching views that are being released.
		viewPager.removeOnPageChangeListener(listener);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		// Taps that come too soon after the previous one are dropped for every button, so one tap
		// cannot open two web views or create two roles.
		if (ModUtils.isFastDoubleClick(timeOut)) {
			return;
		}
		switch (v.getId()) {
			case R.id.title_left:
				StatisticsManager.statistics((ElneriaApplication)(ElneriaApplication)getApplicationContext(), 130000, 130002, 1, "");
				finish();
				break;
			// Retry reruns the full request, including the connectivity check.
			case R.id.no_network_btn:
				requestGuidanceExplain();
				break;
			// Both buy controls share this path. They are only visible when the packet has a
			// button, which go2WebView needs for its title.
			case R.id.button_layout://第三方购买
			case R.id.bottom_buy:
				if (uiType == 2) {
					SuperPropertiesUtils.staticsBuyScale(10);
				} else {
					SuperPropertiesUtils.staticsBuyScale(8);
				}
				PkThirdPartInitUtils.initAlibcTrade(this);
				go2WebView();
				break;
			// The loading indicator stays up until the asynchronous role creation reports back. On
			// success the role's creation is tracked and set as the current role, the closed-step
			// flag is reset, and the main tab screen replaces this one. On failure the error text
			// is toasted and loading is hidden.
			case R.id.bottom_experience:
				showLoading();
				NoLatinTips.createVirtualRole(GuidanceExplainAct.this, new NoLatinTips.ICreateSuccessListener() {
					@Override
					public void onSuccess(RoleEntity roleEntity) {
						dissMissLoading();
						try {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("result", true);
							jsonObject.put("error_code", 0);
							jsonObject.put("reason_of_failure", "");
							jsonObject.put("role_id", roleEntity.getRole_id());
							jsonObject.put("scene", 1);
							SensorsDataAPI.sharedInstance().track("CreateVirtualRole",jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						app.setCurrentRole(roleEntity);
						SharedPreferenceUtils.setClosedStep(GuidanceExplainAct.this,false);
						Intent maininstence = new Intent(GuidanceExplainAct.this, MainTabActivity.class);
						startActivity(maininstence);
						finish();
					}
					@Override
					public void onFail(String e) {
						ElneriaToast.showBlackToast(GuidanceExplainAct.this,e);
						dissMissLoading();
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Hides the spinner and shows the no-network layout, whose button calls requestGuidanceExplain
	 * again.
	 */
	public void handleRequestFailed() {
		loadingImg.setVisibility(View.GONE);
		noNetworkLayout.setVisibility(View.VISIBLE);
	}

	public void handleRequestSucceed(Message msg) {
		loadingImg.setVisibility(View.GONE);
		noNetworkLayout.setVisibility(View.GONE);
		// A message without a "packet" parcelable is treated as a failure and shows the no-network
		// layout.
		packet = (GuidanceExplainPacket) msg.getData().getParcelable("packet");
		if (packet == null) {
			handleRequestFailed();
			return;
		}

		adapter = new GuidanceExplainPagerAdapter(this, packet.list);
		viewPager.setAdapter(adapter);

		bottomLayout.setVisibility(View.VISIBLE);
		// The counter starts on the first page. For example, a list of 4 pages shows page_index
		// formatted with 1 and 4.
		positionText.setText(this.getString(R.string.page_index,1,packet.list.size()));
		// In the registration flow the single button is always hidden, and the experience/buy row
		// appears only when the packet defines a button. Otherwise the single button is styled and
		// labelled from the packet, or hidden when there is none.
		if (isFromRegister) {
			buttonLayout.setVisibility(View.GONE);
			if (packet.button != null) {
				experienceLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (packet.button != null) {
				setButtonBackground(packet.button.color, buttonLayout, isFromRegister);
				buttonText.setText(packet.button.text);
			} else {
				buttonLayout.setVisibility(View.GONE);
				RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
				bottomParams.bottomMargin = ModUtils.dip2px(getApplicationContext(), 30);
				buttonLayout.setLayoutParams(bottomParams);
			}
		}
	}

	/**
	 * A corner radius of 100 px rounds both ends of any button up to 200 px tall into a pill
	 * shape.
	 */
	private void setButtonBackground(String color, View view, boolean isFromRegister) {
		int colorInt = Color.parseColor("#00AFF0");
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(colorInt);
		gradientDrawable.setCornerRadius(100);
		view.setBackgroundDrawable(gradientDrawable);
	}

	/**
	 * Without connectivity the no-network layout is shown at once and no request is sent.
	 * Otherwise the spinner is started from loadingImg's background, which must be an
	 * AnimationDrawable for the cast to succeed. The user id, role id and uiType are then sent,
	 * and the answer arrives later through MyHandler.
	 */
	private void requestGuidanceExplain() {
		boolean isNetAvail = NetWorkUtils.isNetworkConnected(getApplicationContext());
		if (!isNetAvail) {
			handleRequestFailed();
		} else {
			if (controller != null) {
				noNetworkLayout.setVisibility(View.GONE);
				loadingImg.setVisibility(View.VISIBLE);
				AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getBackground();
				animationDrawable.start();

				((GuidanceExplainController) controller).getGuidanceExplainInfo(app.getUser_id(), app.getRole_id(), uiType);
			} else {
				handleRequestFailed();
			}
		}
	}

	/**
	 * The web view gets a fixed store address plus the title from packet.button, so packet and its
	 * button must be non-null here.
	 */
	private void go2WebView(){
		Intent intent = new Intent(GuidanceExplainAct.this, ElneriaWebViewAct.class);
		intent.putExtra("url","https://store.example/shop/view_shop.htm");
		intent.putExtra("title",packet.button.webTitle);
		startActivity(intent);
	}

	/**
	 * 监听网络广播
	 */
	private void initBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReciver, intentFilter);
	}

	/**
	 * pos is zero-based from the pager and shown one-based. For example, pos 2 of 5 pages displays
	 * page_index with 3 and 5.
	 */
	private void refreshIndex(int pos,int count){
		positionText.setText(this.getString(R.string.page_index, pos + 1,count));
	}

	class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			refreshIndex(position,adapter.getCount());
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}

	/**
	 * The handler holds the activity only weakly, so pending controller messages do not keep a
	 * finished activity in memory.
	 */
	static class MyHandler extends Handler {
		WeakReference<GuidanceExplainAct> mActivity;

		MyHandler(GuidanceExplainAct activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Once the activity has been collected, each incoming message is dropped without
			// touching any views.
			if (mActivity == null || mActivity.get() == null) {
				return;
			}
			switch (msg.what) {
				case GuidanceExplainController.REQUEST_FAILED:
					mActivity.get().handleRequestSucceed(msg);
					break;
				case GuidanceExplainController.REQUEST_SUCCEED:
					mActivity.get().handleRequestSucceed(msg);
					break;
				default:
					break;
			}
		}
	}
}
