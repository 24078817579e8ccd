/*
 * Shows a baby trend screen: a trend fragment sits under a title bar with back and share buttons,
 * and a share header and footer show the current role's avatar, name and the current time. Tapping
 * share hands the fragment's view, the header, the footer and a handler to the share helper. Any
 * message that reaches the handler goes through a weakly held handler to handlerShare, which opens
 * the long-screenshot screen with the path from the message and a share text. The handler is
 * created in initViews, so it must exist before any share tap.
 */
package com.elneria.activity.trend;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.activity.dynamic.LongScreenShotActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.login.RoleEntity;
import com.elneria.share.SecondShareActivity;
import com.elneria.trend.fragment.BabyTrendFragment_New;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.elneriaShareThread;

import java.lang.ref.WeakReference;

public class BabyTrendActivity extends ElneriaFragmentActivity implements View.OnClickListener {
	
	/**
	 * Set in onCreate before initShare, which reads the current role from it.
	 */
	private ElneriaApplication app;
	private RelativeLayout share_top;
	private ViewGroup share_bottom;
	/**
	 * Its view is what the share action captures; it stays null until the fragment's view has been
	 * created.
	 */
	private BabyTrendFragment_New babyTrendFragment;
	Handler mSharehandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_trend);
		app = AppUtil.getApp(this);
		setTitle();	
		 FragmentManager manager = this .getSupportFragmentManager();
		    FragmentTransaction transaction = manager.beginTransaction();
		    babyTrendFragment = new BabyTrendFragment_New();
		    transaction.replace(R.id.fl_content, babyTrendFragment);
		    transaction.commit();
		    initShare();
		    initViews();
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		mSharehandler = new MyHandler(this);
	}

	/**
	 * Holds the activity only weakly, so a queued share message does not keep a finished activity
	 * in memory; once the activity has been collected the message is dropped.
	 */
	private static class MyHandler extends Handler{
		WeakReference<BabyTrendActivity> reference;
		
		MyHandler(BabyTrendActivity activity){
			this.reference = new WeakReference<BabyTrendActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BabyTrendActivity activity = reference.get();
			if (activity != null) {
				activity.handlerShare(msg);
			}
		}
	}
	
	private void initShare(){
		share_top = (RelativeLayout) findViewById(R.id.share_top);
		share_bottom = (ViewGroup) findViewById(R.id.share_bottom);
		
		SimpleDraweeView share_headimg = (SimpleDraweeView) findViewById(R.id.share_headimg);
		RoleEntity roleEntity = app.getCurrentRole();
		ModUtils.initHeadImage(app, share_headimg, roleEntity.getHead_portrait_url(), roleEntity.getSex());
		TextView share_name = (TextView) findViewById(R.id.share_name);
		TextView share_time = (TextView) findViewById(R.id.share_time);
		TextView share_celiang = (TextView) findViewById(R.id.share_celiang);
		
		// A role with a positive remote user id is shown by its remark name, otherwise by its own
		// name.
		share_name.setText(roleEntity.getRemote_user_id() > 0 ? roleEntity.getRemark_name() : roleEntity.getName());
		// Stamps the header with the time the screen was built, not the time of sharing.
		share_time.setText(DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "M月d日 HH:mm"));
		share_celiang.setText(getString(R.string.share_bg_qushi));
	}

	@Override
	protected void initController() {

	}

	@Override
	protected void setTitle() {
		TextView left= (TextView) findViewById(R.id.title_left);
		TextView middle= (TextView) findViewById(R.id.title_middle);
		ModUtils.setTypeface(this, middle, "regular.otf");
		middle.setText(R.string.baby_trend_title);
		TextView right= (TextView) findViewById(R.id.title_right);
		left.setBackgroundResource(R.drawable.icon_back_black);
		right.setBackgroundResource(R.drawable.icon_share_black);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:				
			// The share helper gets the handler, so its result comes back through MyHandler into
			// handlerShare.
			new elneriaShareThread(this, mSharehandler, getElneriaLoading()).shareNotOnThread(babyTrendFragment.getView(),share_top, share_bottom, Color.parseColor("#2f2f57"));
			break;
		default:
			break;
		}
	}

	/**
	 * Expects msg.obj to be the screenshot path as a String; the loading dialog is dismissed
	 * before the next screen opens.
	 */
	private void handlerShare(Message msg) {

		getElneriaLoading().dismiss();

		String shotPath = (String) msg.obj;
		Intent it = new Intent(this, LongScreenShotActivity.class);
		it.putExtra("path", shotPath);
		
		// pick one of three share texts based on the current time
		String content = "";
		// The clock's remainder by three picks the text: a value of 1000 gives 1 and the height
		// text, 1001 gives 2 and the head text.
		if(System.currentTimeMillis() % 3 == 0)
			content = getString(R.string.fenxiang_qushi_baby_weight);
		else if(System.currentTimeMillis() % 3 == 1)
			content = getString(R.string.fenxiang_qushi_baby_height);
		else
			content = getString(R.string.fenxiang_qushi_baby_head);
		
		// The share type, parent type, title, colour flag and category are fixed for this screen;
		// only the path and the text vary.
		it.putExtra("shareType", "weightTrendShare");
		it.putExtra("shareParentType", "weightTrend");
		it.putExtra("titel", getString(R.string.fenxiang_titel2));
		it.putExtra("content", content);
		it.putExtra("color", 1);
		it.putExtra(SecondShareActivity.SHARECATEGORY, 10);
		startActivity(it);
		 overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
	}
}
