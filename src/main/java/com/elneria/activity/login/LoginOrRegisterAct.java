/*
 * Shows a swipeable guide pager with one indicator dot per image, and routes taps to the login
 * screen or to the registration guidance screen. onCreate logs an open time on a background pool,
 * then builds views, click handlers, the controller and the dots. initDots must run after
 * initViews because it fills dotLayout. The page listener keeps the enabled dot in step with the
 * pager through setCurDot and the shared curIndex. A broadcast carrying ACTION_FINISHED closes the
 * activity, and onDestroy records the close time and uploads the activity log.
 */
package com.elneria.activity.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaCallable;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.common.GuidanceExplainAct;
import com.elneria.adapter.LoginOrRegisterPagerAdapter;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.controller.BaseController;
import com.elneria.controller.LoginController;
import com.elneria.db.OperationDB_User;
import com.elneria.model.login.UserAction;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.ThirdJump;
import com.elneria.widget.common.MyViewPager;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class LoginOrRegisterAct extends ElneriaActivity implements View.OnClickListener
{

	private TextView loginTextView;
	private MyViewPager viewPager;
	private LinearLayout dotLayout;

	private ImageView[] dots;
	private int curIndex;
	private int[] images = new int[] {R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3, R.drawable.yindao4, R.drawable.yindao5};
	/**
	 * 登录、注册页面使用的requestCode
	 */
	public static int login_regist_requestCode = 1;
	public static int login_requestCode = 1;
	public static int register_requestCode = 2;
	private int[] text1 = new int[] {R.string.welcom_page1_title, R.string.welcom_page1_title, R.string.welcom_page2_title, R.string.welcom_page3_title, R.string.welcom_page4_title};
	private int[] text2 = new int[] {R.string.welcom_page1_text, R.string.welcom_page2_text, R.string.welcom_page3_text, R.string.welcom_page4_text};
	private String account;
	private BaseController controller;

	public static final String ACTION_FINISHED = "com.elneria.v2.action_finished";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_login_or_regist);

		// This may be null, and it is forwarded to LoginAct only when non-null.
		account = getIntent().getStringExtra("account");
		UserAction userAction = new UserAction();
		userAction.setOpenTime(System.currentTimeMillis());
		// User id 0 matches the 0 passed to updateUserAction and uploadActive_log in onDestroy.
		userAction.setUser_id(0);
		// The database insert runs on the pool off the main thread, and its UI callback does
		// nothing.
		disposeAsyncTask(userAction);
		initViews();
		initEvents();
		initController();
		initDots();

		ThirdJump.getInstance(LoginOrRegisterAct.this).setLogin(true);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_FINISHED);
		// Registered here and unregistered in onDestroy. The two calls must stay paired, or
		// unregisterReceiver throws IllegalArgumentException.
		registerReceiver(mReceiver, filter);
		(AppUtil.getApp(LoginOrRegisterAct.this)).addActivity(this);
		// Any stored schema jump view id is cleared when this screen opens.
		if(!TextUtils.isEmpty((AppUtil.getApp(LoginOrRegisterAct.this)).getSchemaJumpViewId())){
			(AppUtil.getApp(LoginOrRegisterAct.this)).setSchemaJumpViewId(null);
		}
		(AppUtil.getApp(LoginOrRegisterAct.this)).clearSuperProperties();;
	}

	private void disposeAsyncTask(final UserAction userAction) {
		PicThreadPoolExecutor.getThreadPooll().sumitTaskNew(this, true, new ElneriaCallable() {

			@Override
			public void duUi(Object result) {

			}

			@Override
			public Object run() throws JSONException {
				OperationDB_User.insertUserAction(LoginOrRegisterAct.this, userAction);
				return null;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		ElneriaLog.i("elneria", "loginOrregisterResume");
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		((LoginOrRegisterPagerAdapter) viewPager.getAdapter()).destroy();
		unregisterReceiver(mReceiver);
		OperationDB_User.updateUserAction(this, System.currentTimeMillis(), 0);
		// A failing cast or upload is printed and swallowed, so super.onDestroy still runs.
		try {
			((LoginController) controller).uploadActive_log(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void setCurDot(int index) {
		// With five images the valid range is 0 to 4. An index of 5 returns without touching any
		// dot.
		if (index < 0 || index > images.length - 1) {
			return;
		}
		// The new dot is enabled and the old one disabled before curIndex moves, so the old index
		// is still available for the second call.
		dots[index].setEnabled(true);
		dots[curIndex].setEnabled(false);
		curIndex = index;
	}

	private void setCurView(int postion) {
		if (postion < 0 || postion >= images.length) {
			return;
		}
		viewPager.setCurrentItem(postion);
	}

	private void initDots() {
		// One dot is created per guide image.
		dots = new ImageView[images.length];
		int width = getResources().getDimensionPixelSize(R.dimen.point_width);
		for (int i = 0; i < images.length; i++) {
			dots[i] = new ImageView(this);
			dots[i].setImageResource(R.drawable.dot_shape_logo);
			int margin = getResources().getDimensionPixelSize(R.dimen.point_margin);
			LinearLayout.LayoutParams lp = null;
			dots[i].setEnabled(false);
			dots[i].setTag(i);
			// Each dot is twice as wide as it is tall.
			lp = new LinearLayout.LayoutParams(width * 2, width);
			// Only the last dot gets no right margin, so five dots have four gaps and the row ends
			// flush.
			if (i == images.length - 1) {
				lp.rightMargin = 0;
			} else {
				lp.rightMargin = margin;
			}
			dotLayout.addView(dots[i], lp);
		}
		// Dot 0 starts enabled to match the pager's first page.
		curIndex = 0;
		dots[curIndex].setEnabled(true);
	}

	class MyPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Each page selection moves the enabled dot to the selected index.
			setCurDot(arg0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Either result code stores the returned account, so the next launch of LoginAct pre-fills
		// it. data is read only when resultCode is 1 or 2.
		if (resultCode == login_requestCode) {
			account = data.getStringExtra("account");
		} else if (resultCode == register_requestCode) {
			account = data.getStringExtra("account");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void releaseVariable() {
		super.releaseVariable();
	}

	@Override
	protected void initViews() {
		loginTextView = (TextView) findViewById(R.id.login_text);
		viewPager = (MyViewPager) (findViewById(R.id.viewpager));
		dotLayout = (LinearLayout) findViewById(R.id.ll);
		viewPager.setHorizontalScrollBarEnabled(true);
		MyPageListener myPageListener = new MyPageListener();
		viewPager.setOnPageChangeListener(myPageListener);
		viewPager.setScrollable(true);
		viewPager.setAdapter(new LoginOrRegisterPagerAdapter(this, images, text1, text2));
		TextView registerTextView=(TextView) findViewById(R.id.bottom_right_register_text);
		ModUtils.setTypeface(this, registerTextView, "regular.otf");
		registerTextView.setOnClickListener(this);
		ModUtils.setTypeface(this, loginTextView, "medium.otf");

	}

	@Override
	protected void initEvents() {
		loginTextView.setOnClickListener(this);
	}

	@Override
	protected void initController() {
		MessageHandler handler = new MessageHandler(this);
		// onDestroy casts this back to LoginController, so it must stay that type.
		controller = new LoginController(getApplicationContext(), handler, this.getElneriaLoading());
	}

	@Override
	protected void initData() {}

	@Override
	protected void setTitle() {}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.login_text:
				// 防重复点击
				if (ModUtils.isFastDoubleClick() != true) {
					Intent intent = new Intent(this, LoginAct.class);
					// LoginAct is told it was opened from this screen with isFrom 0 and started
					// with login_requestCode, so its result comes back to onActivityResult.
					intent.putExtra("isFrom", 0);
					if (account != null) {
						intent.putExtra("account", account);
					}
					startActivityForResult(intent, login_requestCode);
				}
				break;
			case R.id.bottom_right_register_text:
				if (ModUtils.isFastDoubleClick() != true) {
					//sensor
					SuperPropertiesUtils.staticsClickHasNoDevice(0);
					Intent intent1 = new Intent(LoginOrRegisterAct.this, GuidanceExplainAct.class);
					intent1.putExtra("uiType", 2);
					intent1.putExtra("isFromRegister", true);
					// Started without a request code, so this screen returns nothing to
					// onActivityResult.
					startActivity(intent1);
				}
				break;
			default:
				break;
		}
	}

	@SuppressLint("HandlerLeak")
	private static class MessageHandler extends Handler {

		/**
		 * A weak reference keeps queued messages from holding the activity in memory after it is
		 * destroyed.
		 */
		WeakReference<LoginOrRegisterAct> ref;

		MessageHandler(LoginOrRegisterAct act) {
			ref = new WeakReference<LoginOrRegisterAct>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages are handled only while the activity is still reachable.
			if (ref != null && ref.get() != null) {
				switch (msg.what) {

					default:
						break;
				}
			}
		}
	}

	/**
	 * 接收关闭页面的广播。
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ElneriaLog.i("qianmo2", "  loginOrregister-----    BroadcastReceiver");
			finish();
		}
	};

	private View.OnClickListener dotsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag set in initDots is the dot's index, and setCurView ignores any position
			// outside 0 to images.length minus 1.
			int pos = (Integer) v.getTag();
			setCurView(pos);
		}
	};
}
