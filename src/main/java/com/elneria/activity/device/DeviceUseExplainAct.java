/*
 * Walks the user through three usage pages in a ViewPager, with a row of dots below that marks the
 * current page. The three pages are inflated once and reused by the adapter, and a page-change
 * listener moves the highlighted dot. The "got it" button on the last page and the title back
 * button both close the screen. The adapter and listener are created before initViews, which
 * attaches the adapter, and initEvents runs after initViews because the button is found inside the
 * inflated third page.
 */
package com.elneria.activity.device;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;

public class DeviceUseExplainAct extends ElneriaActivity implements View.OnClickListener {
	private TextView mBackImageView;
	private TextView mTitleTextView;
	private Button mKnowBtn;

	private ViewPager viewPager;
	private MyPagerAdapter adapter;
	private MyPageChangeListener listener;
	private LinearLayout container;
	/**
	 * Fixed set of three page views; the adapter, the dot count and the bounds check in setCurDot
	 * all use its length.
	 */
	private View[] views; // 程序引导图视图集合

	private ImageView[] dots; // 底部小点图片

	/**
	 * Index of the dot currently enabled, kept in step with the selected page.
	 */
	private int curIndex; // 当前显示的引导图位置指引

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_device_use_explain);
		listener = new MyPageChangeListener();
		adapter = new MyPagerAdapter();
		setTitle();
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		container = (LinearLayout) findViewById(R.id.container);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		initWarnViews();
		initDots();
		viewPager.setAdapter(adapter);
	}

	/**
	 * 加载引导页面
	 */
	private void initWarnViews() {
		View viewPageOne = getLayoutInflater().inflate(R.layout.view_page_use_explain_first, null);
		View viewPageTwo = getLayoutInflater().inflate(R.layout.view_page_use_explain_second, null);
		View viewPageThree = getLayoutInflater().inflate(R.layout.view_page_use_explain_last, null);
		// The button is looked up on the inflated third page, not on the activity layout, because
		// it lives only there.
		mKnowBtn = (Button) viewPageThree.findViewById(R.id.know_btn);
		views = new View[3];
		views[0] = viewPageOne;
		views[1] = viewPageTwo;
		views[2] = viewPageThree;
	}

	/**
	 * 加载底部小点
	 */
	private void initDots() {
		// One dot per page, so initWarnViews must run first to fill views.
		dots = new ImageView[views.length];
		int mWidth = getResources().getDimensionPixelSize(R.dimen.point_width);
		for (int i = 0; i < views.length; i++) {
			// 初始化小点
			dots[i] = new ImageView(this);
			dots[i].setImageResource(R.drawable.dot_shape);
			int mMargin = getResources().getDimensionPixelSize(R.dimen.point_margin);
			// Every dot starts disabled; the enabled state marks the current page, and the tag
			// stores its index.
			dots[i].setEnabled(false);
			dots[i].setTag(i);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(mWidth, mWidth);
			// The last dot gets no right margin, so gaps appear only between dots. With three
			// pages that gives margins of point_margin, point_margin and 0.
			if (i == views.length - 1) {
				mParams.rightMargin = 0;
			} else {
				mParams.rightMargin = mMargin;
			}
			container.addView(dots[i], mParams);
		}
		curIndex = 0;
		// Page 0 is shown first, so its dot starts enabled.
		dots[curIndex].setEnabled(true);
	}

	@Override
	protected void setTitle() {
		mBackImageView = (TextView) findViewById(R.id.title_left);
		mBackImageView.setBackgroundResource(R.drawable.icon_back_black);
		mTitleTextView = (TextView) findViewById(R.id.title_middle);
		mTitleTextView.setText(R.string.device_use_explain_title);
	}

	@Override
	protected void initEvents() {
		mBackImageView.setOnClickListener(this);
		mKnowBtn.setOnClickListener(this);
		viewPager.addOnPageChangeListener(listener);
	}

	/**
	 * 绘制指引小点
	 */
	private void setCurDot(int position) {
		// Positions outside 0..views.length-1 are ignored, leaving the current dot unchanged.
		if (position >= 0 && position < views.length) {
			dots[position].setEnabled(true);
			dots[curIndex].setEnabled(false);
			curIndex = position;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
			case R.id.know_btn:
				finish();
				break;
		}
	}

	/**
	 * Hands out the prebuilt page views instead of inflating new ones.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Reports zero pages once releaseVariable has cleared views, which keeps the pager
			// from indexing a null array.
			return views == null ? 0 : views.length;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			if (views == null) {
				return null;
			}

			((ViewPager) container).addView(views[position]);
			// The view itself serves as the page key, which is why isViewFromObject compares by
			// identity.
			return views[position];
		}

		@Override
		public void destroyItem(final ViewGroup container, final int position,
				final Object object) {
			((ViewPager) container).removeView(views[position]);
		}

		@Override
		public int getItemPosition(final Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public boolean isViewFromObject(final View view, final Object object) {
			return view == object;
		}
	}

	class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageSelected(int position) {

			setCurDot(position);

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	@Override
	protected void releaseVariable() {
		super.releaseVariable();
		mBackImageView = null;
		mTitleTextView = null;

		// The listener is removed while viewPager is still set; after the null assignment below it
		// could no longer be removed.
		viewPager.removeOnPageChangeListener(listener);
		viewPager = null;
		adapter = null;
		listener = null;

		container = null;
		mKnowBtn = null;
		dots = null;
		views = null;
	}

	@Override
	protected void releaseImg() {
		super.releaseImg();
	}

	@Override
	protected void initController() {
		
	}

	@Override
	protected void initData() {
		
	}
}
