/*
 * Shows a trend page chosen by the "trendType" intent extra; only type 4 is handled, loading the
 * walking trend fragment and its title. The fragment is added only when the current role is the
 * main role, and the share button forwards to that fragment, so for other roles or types sharing
 * does nothing. Fragments report back through the IShare callback, which stores whether data
 * exists and the last trend type.
 */
package com.elneria.activity.trend;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.callback.IShare;
import com.elneria.statistics.StatisticsManager;
import com.elneria.trend.fragment.WalkFragment;
import com.elneria.utils.ModUtils;

public class TrendAct extends ElneriaFragmentActivity implements IShare, View.OnClickListener {
	private static final int CONTENT_IS_MEASURE = 0;
	private static final int CONTENT_IS_WALK = 1;
	private ElneriaApplication app;
	// head view
	private ImageView mBackImageView;
	private TextView mTitleTextView;
	private TextView mShareTextView;
	private WalkFragment walkFragment;
	private int currentContent = -1;
	private int trendType;
	private boolean hasData = false;
	private int lastTrendType = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_trend_new);
		
		app	= (ElneriaApplication) getApplication();

		setTitle();
		initEvents();
		initController();
		// initPages runs last, after setTitle has looked up the title view it writes to.
		initPages();
	}

	@Override
	protected void setTitle() {
		mBackImageView = (ImageView) findViewById(R.id.back_img);
		mTitleTextView = (TextView) findViewById(R.id.trend_title);
		ModUtils.setTypeface(this, mTitleTextView, "bold.otf");
		mShareTextView = (TextView) findViewById(R.id.menu_txt);
		mShareTextView.setBackgroundResource(R.drawable.icon_share_black_new);
	}

	@Override
	protected void initEvents() {
		mBackImageView.setOnClickListener(this);
		mShareTextView.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initController() {

	}

	private void initPages() {
		// A missing extra gives -1, which leaves the content area empty and the title unchanged.
		trendType = getIntent().getIntExtra("trendType", -1);

		if (trendType == 4) {
			mTitleTextView.setText(R.string.trend_walk);
			lastTrendType = 4;
			initWalkFragment();
		}
	}

	private void initWalkFragment() {
		// Compares the selected role id with the main role's id; any other role gets no fragment,
		// leaving walkFragment null.
		if(app.getRole_id() == app.getMainRole().getRole_id()){
			walkFragment = new WalkFragment();
			FragmentManager manager = this.getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(R.id.content, walkFragment,
					WalkFragment.class.getSimpleName());
			// Allows the commit even after the state was saved, at the cost of losing it on
			// restore.
			transaction.commitAllowingStateLoss();
			currentContent = CONTENT_IS_WALK;
		}
	}

	@Override
	public void onBackPressed() {
		// System back closes the page without logging the statistics event that the title back
		// button sends.
		exit();
	}

	private void exit() {
		finish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_img:
			// Logs a fixed event for the back tap before closing.
			StatisticsManager.statistics(
					(ElneriaApplication) getApplicationContext(),
					40000,
					40400, 1, "");
			exit();
			break;
		case R.id.menu_txt:
			if (walkFragment != null) {
				walkFragment.beginShare();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void share(boolean hasData, int lastTrendType) {
		this.hasData = hasData;
		this.lastTrendType = lastTrendType;
	}

	/**
	 * Drops the view and application references and dismisses any loading dialog; these fields are
	 * null afterwards.
	 */
	@Override
	protected void releaseVariable() {
		/* release elneria app */
		app = null;
		/* release head view */
		mBackImageView = null;
		mTitleTextView = null;
		mShareTextView = null;
		dissMissLoading();
	}

	@Override
	public void share(boolean hasData, int lastTrendType,boolean isShare) {
		
	}


}
