/*
 * Shows a food diary as a tab strip bound to a pager, with one FoodListOneDay fragment per entry
 * of mTitle. onCreate registers a change watcher, then runs setTitle, initData, initViews,
 * initCoachView and initEvents in that order. initData must come before initViews because it fills
 * mTitle and fragments, which the adapter and the tab loop read. The day offset from the intent's
 * startTime picks and labels the current tab. A shared change event with code 91 refreshes the
 * visible day, and after that event each later tab selection also refreshes its day. Protected
 * hooks let subclasses change colors, title, layout, fragment type and the today label.
 */
package com.elneria.activity.checkin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.elneria.R;
import com.elneria.activity.base.ElneriaFragmentActivity;
import com.elneria.adapter.FoodTabViewPagerAdapter;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.fragment.food.FoodListOneDay;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.observable.dynamic.DynamicDataWatcher;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.viewpager.AutoFitViewPager;

import java.util.ArrayList;
import java.util.Observable;

/**
 * 我吃的食物的列表界面
 * @info 我吃的食物的列表界面
 */
public class FoodListActivity extends ElneriaFragmentActivity implements View.OnClickListener {
	public static final String FOOD_LIST_PATH = "food_list.text";
	/**
	 * initTabAndDays replaces this 14-slot array with the result of DateUtils.getWeekDays, so the
	 * tab and fragment loops use that returned length.
	 */
	String[] mTitle = new String[14];
	/**
	 * Index i holds the fragment for tab i, and position indexes into this list.
	 */
	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private FoodTabViewPagerAdapter mAdapter;

	//教练名称
	TextView coachName;
	//教练内容
	TextView coach_content;
	//教练头像
	ImageView headImage;
	//应用实例
	private ElneriaApplication app;
	//Activity名称
	private TextView middle_text;
	//tab栏
	private TabLayout tabLayout;
	//每天食物页面的切换
	private AutoFitViewPager viewPager;
	//ViewHolder
	class ViewHolder{
		TextView tvTabTime;
		TextView tvTabDate;

		/**
		 * Built anew on every style change because each tab has its own custom view, and the
		 * typeface is applied each time.
		 */
		public ViewHolder(View v) {
			tvTabTime = (TextView)v.findViewById(R.id.tv_tab_time);
			tvTabDate = (TextView)v.findViewById(R.id.tv_tab_date);
            ModUtils.setTypeface(FoodListActivity.this,tvTabTime,"bold.otf");
            ModUtils.setTypeface(FoodListActivity.this,tvTabDate,"bold.otf");
		}
	}
	private ViewHolder holder;
	//表示tab当前位置
	private int position;
	//activity返回键
	private TextView leftImage;
 	protected int dietStatus;
 	/**
 	 * Days from startTime to now, capped at 13 by initTabAndDays; a negative value means no tab is
 	 * treated as today and none is preselected.
 	 */
 	protected long currentDayPosition;
 	protected long startTime;
 	private int campId;
	private int source;
	/**
	 * Set by the first code-91 event and cleared only in onDestroy, so from then on every tab
	 * selection refreshes its fragment.
	 */
	private boolean isRefreshQuestion;
	protected int getUnCheckColor(){
		return Color.parseColor("#b3ffffff");
	}
	protected int getCheckColor(){
		return Color.parseColor("#FF896D");
	}
	protected String getTitleString(){
		return getString(R.string.checkin_guide__my_food);
	}
	@Override
	protected void initController() {

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setTransparentStatusBar(this, null);
		StatusBarUtils.statusBarLightMode(this);
		setContentView(getContentView());
		app = AppUtil.getApp(this);
		// Registered before the views exist and removed in onDestroy, so the singleton does not
		// keep this activity alive.
		DynamicDataChange.getInstance().addObserver(watcher);
		setTitle();
		initData();
		initViews();
		initCoachView();
		initEvents();
	}
	protected int getContentView() {
		return R.layout.activity_food_list;
	}
	protected boolean getFlag () {
		return false;
	}
	protected void initCoachView() {
		
	}
	
	@Override
	protected void initViews() {
		headImage = (ImageView) findViewById(R.id.head_image);
		coachName = (TextView) findViewById(R.id.coach);
		coach_content = (TextView) findViewById(R.id.coachContent);

		tabLayout = (TabLayout)findViewById(R.id.tab_layout);
		viewPager = (AutoFitViewPager)findViewById(R.id.viewpager);
		mAdapter = new FoodTabViewPagerAdapter(getSupportFragmentManager(),fragments,mTitle);
		viewPager.setAdapter(mAdapter);
		tabLayout.setupWithViewPager(viewPager);
		holder = null;
		// Expects getTabAt(i) to return a tab for each mTitle index, because those tabs come from
		// the adapter bound just above.
		for(int i = 0; i < mTitle.length; i ++){
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			tab.setCustomView(R.layout.food_list_tab_item_layout);
            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabTime.setText(mTitle[i]);
			// The listener is attached only after this loop, so the first tab's selected look is
			// set here by hand.
			if(i == 0){
				holder.tvTabTime.setTextSize(20);
				holder.tvTabTime.setTextColor(Color.parseColor("#ffffff"));
                holder.tvTabDate.setTextColor(getCheckColor());
                holder.tvTabDate.setBackgroundResource(R.drawable.shape_white_radius4);
			}else {
                holder.tvTabDate.setText(String.format(getString(R.string.food_day),i + 1));
                holder.tvTabTime.setTextColor(getUnCheckColor());
                holder.tvTabDate.setTextColor(getUnCheckColor());
            }
			if(currentDayPosition < 0){
                holder.tvTabDate.setText(String.format(getString(R.string.food_day),i + 1));
			}else if(currentDayPosition == i){
                if(dietStatus == 3||getFlag()){
                    holder.tvTabDate.setText(String.format(getString(R.string.food_day),i + 1));
                }else {
                    holder.tvTabDate.setText(getString(R.string.jintian));
                }
			}else {
                holder.tvTabDate.setText(String.format(getString(R.string.food_day),i + 1));
            }
		}
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				position = tab.getPosition();
				holder = new ViewHolder(tab.getCustomView());
                holder.tvTabTime.setTextSize(20);
                holder.tvTabTime.setTextColor(Color.parseColor("#ffffff"));
                holder.tvTabDate.setTextColor(getCheckColor());
                holder.tvTabDate.setBackgroundResource(R.drawable.shape_white_radius4);
				viewPager.setCurrentItem(tab.getPosition());
				// The refresh runs only after a code-91 event and only if the fragment is
				// attached, since a detached fragment cannot update its views.
				if(isRefreshQuestion && fragments.get(position).isAdded() && fragments.get(position) instanceof  FoodListOneDay )
					((FoodListOneDay)fragments.get(position)).onRefreshByQuestion();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				// Reverts to the unchecked look: text size 16 and no date background.
				holder = new ViewHolder(tab.getCustomView());
                holder.tvTabTime.setTextSize(16);
                holder.tvTabTime.setTextColor(getUnCheckColor());
                holder.tvTabDate.setTextColor(getUnCheckColor());
                holder.tvTabDate.setBackground(null);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		// Selecting here fires onTabSelected for that tab and onTabUnselected for tab 0. When
		// currentDayPosition is 0, the tab is already selected, so this counts as a reselect and
		// does nothing.
		if(currentDayPosition >= 0){
			tabLayout.getTabAt((int) currentDayPosition).select();
		}
	}
	
	@Override
	protected void setTitle() {
		leftImage = (TextView) findViewById(R.id.title_left);
        leftImage.setBackgroundResource(R.drawable.icon_back_white);
		leftImage.setOnClickListener(this);
		middle_text = (TextView)findViewById(R.id.middle_text);
		middle_text.setText(getTitleString());
		middle_text.setTextColor(Color.parseColor("#ffffff"));
		middle_text.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void initData() {
      Intent intent = getIntent();
        if (intent != null) {
			// A missing extra gives 0. A startTime of 0 produces a very large day count, which is
			// then capped to 13.
			startTime = getIntent().getLongExtra("startTime",0);
			campId = getIntent().getIntExtra("campId",0);
			dietStatus = getIntent().getIntExtra("dietStatus",0);
			source = getIntent().getIntExtra("source",0);
        }
		initTabAndDays();
		// Each fragment receives its 1-based day number, its title and the shared camp context,
		// including the current-day index.
		for(int i = 0; i < mTitle.length; i++) {
			Bundle bundle = new Bundle();
			FoodListOneDay fl = getFoodListOneDay();
			bundle.putInt("days", i + 1);
			bundle.putString("date", mTitle[i]);
			bundle.putInt("campId", campId);
			bundle.putLong("startTime", startTime);
			bundle.putInt("dietStatus", dietStatus);
			bundle.putInt("currentDayPosition", (int) currentDayPosition);
			fl.setArguments(bundle);
			fragments.add(fl);
		}
	}
	public void initTabAndDays() {
		currentDayPosition = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(),startTime);
        // The cap keeps the value a valid tab index, provided getWeekDays returns at least 14
        // entries.
        if(currentDayPosition > 13) currentDayPosition = 13;
		gotoRecipeList();
		mTitle = DateUtils.getWeekDays(startTime);
	}
	public void gotoRecipeList(){
		// Reports the 1-based day, together with dietStatus and source, before the titles are
		// built.
		SuperPropertiesUtils.gotoRecipeList(dietStatus,(int) (currentDayPosition+1),source);
	}
	/**
	 * Subclasses may return a FoodListOneDay subtype, and every tab then uses that type.
	 */
	protected FoodListOneDay getFoodListOneDay(){
		return new FoodListOneDay();
	}
	@Override
	protected void initEvents() {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		}
	}
	DynamicDataWatcher watcher = new DynamicDataWatcher(){
		@Override
		public void update(Observable observable, Object data) {
			// 91: 食物问题有变化，刷新当前页
			if(data instanceof Integer){
				// position is the last selected tab, which starts as 0. Only the visible day is
				// refreshed here, and other days refresh when they are next selected.
				if((Integer) data == 91 && fragments.get(position).isAdded()){
					isRefreshQuestion = true;
					if(fragments.get(position) instanceof FoodListOneDay)
						((FoodListOneDay)fragments.get(position)).onRefreshByQuestion();
				}
			}
		}};

	@Override
	public void onDestroy() {
		super.onDestroy();
		DynamicDataChange.getInstance().deleteObserver(watcher);
		isRefreshQuestion = false;
	}
}
