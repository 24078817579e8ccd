/*
 * Shows one month of a friend's weight or body-fat trend as a chart, with summary figures below it
 * and a detail popup while the chart is long-pressed. onCreate reads the intent extras "trend",
 * "bodyIndexTime" and "jsonObject". doData then turns the JSON into one BodyIndexEntity per day of
 * that month and a RoleEntity, and wraps both in a TrendFriendModel. It configures the chart
 * renderer for the chosen trend and fills the bottom summary views. The fields mTrend, model and
 * mRole are set once during onCreate and are read later by the chart listener callbacks, which
 * fill, place and hide the in-layout popup view mPop.
 */
package com.elneria.v2.activity;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.fragment.TrendBottomFragment;
import com.elneria.v2.model.trend.Trend;
import com.elneria.v2.model.trend.TrendFriendModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;
import com.elneria.v2.widget.XuXianCircle;
import com.elneria.v2.widget.trend.ElneriaChartView;
import com.elneria.v2.widget.trend.ElneriaChartViewRenderer;

import org.json.JSONObject;

/**
 * Registers itself as the chart's listener in findViewByIds, so long-press, lift, page and scroll
 * events from ElneriaChartView arrive here.
 */
public class TrendFriendActivity extends ElneriaActivity implements ElneriaChartView.OnElneriaChartListener{

	//趋势图
	private ElneriaChartView mChartView;
	/**
	 * Chooses weight or body fat; only these two values configure the chart series, the bottom
	 * views and the long-press popup.
	 */
	private Trend mTrend;
	/**
	 * Timestamp of the month to show, sent by the caller in either seconds or milliseconds; each
	 * reader scales it before use.
	 */
	private long bodyIndexTime;
	/**
	 * Built in doData and read by the bottom-view updaters and by fatLongMove.
	 */
	private TrendFriendModel model;
	/**
	 * Friend's goals, read on each long press to decide the reach or shortfall text.
	 */
	private RoleEntity mRole;
	/**
	 * Created lazily by showPopUp and set back to null when it is dismissed, so the next tap
	 * inflates a new one.
	 */
	PopupWindow popupWindow;
	private TextView mNow;

	/**
	 * Popup view from the layout that follows the finger on long press; it is separate from
	 * popupWindow.
	 */
	private View mPop;
	/**
	 * Container of the bottom summary views, filled by updateWeightViews or updateFatViews.
	 */
	private View bootomView;
	
    /**
     * findViewByIds must run before doData, because doData draws into mChartView and bootomView;
     * mTrend must be read before doData too, because getChartRender branches on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_trend_friend);
        findViewByIds();
        setElneriaTitle();
        mTrend = Trend.getEmnuByIndex(getIntent().getStringExtra("trend"));
        // When the extra is absent, the current time is used, so the current month is shown.
        bodyIndexTime = getIntent().getLongExtra("bodyIndexTime",System.currentTimeMillis());
        // All chart data comes from this one JSON string; see doData for the keys it expects.
        doData(getIntent().getExtras().getString("jsonObject"));
        
        // A bodyIndexTime with fewer than 13 digits is read as seconds and scaled to milliseconds.
        long monthTime = String.valueOf(bodyIndexTime).length() < 13 ? bodyIndexTime * 1000l : bodyIndexTime;
        // The label is str, "1号-", str, the day count, then "号"; for example, if the formatted
        // month is S and days is 30, it reads S1号-S30号.
        int days = DateUtils.getHowManyDaysOnAmonth(monthTime);
        String str = DateUtils.changeTimeStampToFormatTime(monthTime, "yyyy年MM月");
        mNow.setText(str + "1号-"  + str + days + "号");
    }
    
    /**
     * Sets up the shared title bar: a back icon that finishes the activity, a fixed title and a
     * trend-styled background.
     */
    private void setElneriaTitle() {
		ImageView mBack = (ImageView) findViewById(R.id.titleLeftText);
		mBack.setImageResource(R.drawable.back_white);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrendFriendActivity.this.finish();
			}
		});
		
		TextView mTitle = (TextView) findViewById(R.id.titleMiddleText);
		mTitle.setText("亲友趋势");
		
		findViewById(R.id.titelLayout).setBackgroundResource(R.drawable.background_trend_title);
	}

	/**
	 * Any exception thrown while parsing or drawing ends the method at that point, and whatever
	 * was already assigned or drawn stays as it is.
	 */
	private void doData(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			// 取得 muscle_race
			 JSONObject muscle_raceJson = jsonObject.getJSONObject("trend_data").getJSONObject("muscle_race");
			 
			 // 取得 weight
			 JSONObject weightJson = jsonObject.getJSONObject("trend_data").getJSONObject("weight");
			 
			 // 取得 body_fat
			 JSONObject body_fatJson = jsonObject.getJSONObject("trend_data").getJSONObject("body_fat");
			 
			 // Scaled the same way as in onCreate, so the chart and the date label refer to the
			 // same month.
			 long time = bodyIndexTime;
			 if (String.valueOf(time).length() < 13) {
				 time = 1000l * time;
			 }
			 // 一个月
			 long[] times = DateUtils.getMonthStartTimeAndEndTimeByFlag(DateUtils.getMonthFlagByTimeStamp(time));
			 
			 // body index
			 BodyIndexEntity[] bodyies = new BodyIndexEntity[weightJson.length()];
			 for (int i = 0; i < bodyies.length; i++) {
				// Day keys are 1-based strings, so i = 0 reads "1" and i = 29 reads "30"; a key
				// missing from any of the three objects throws JSONException.
				float weight = (float) weightJson.getDouble("" + (i + 1));
				float fat = (float) body_fatJson.getDouble("" + (i + 1));
				float muscle = (float) muscle_raceJson.getDouble("" + (i + 1));
				// Each point is one day after the previous one; for example, i = 2 gives times[0]
				// + 2 × 86,400,000 = times[0] + 172,800,000 ms.
				long time2 = times[0] + i * 1000l * 60l * 60 * 24;
				
				bodyies[i] = new BodyIndexEntity(weight, fat, muscle, 0, time2);
			}
			 
			 JSONObject roleJson = jsonObject.getJSONObject("role_infos");
			 RoleEntity role = new RoleEntity();
			 role.setHeight((float) roleJson.getDouble("height"));
			 role.setSex(roleJson.getInt("sex"));
			 // The birthday arrives as yyyy-MM-dd and is stored as yyyyMMdd.
			 role.setBirthday(DateUtils.changeOldTimeStringToNewTimeString(roleJson.getString("birthday"), "yyyy-MM-dd", "yyyyMMdd"));
			 role.setGoal_weight((float) roleJson.getDouble("goal_weight"));
			 role.setGoal_fat((float) roleJson.getDouble("goal_fat"));
			 role.setWeight_change_target((float) roleJson.getDouble("weight_change_target"));
			 role.setChange_goal_weight_time(roleJson.getLong("change_goal_weight_time"));
			 // user_id is read from the top-level object, not from role_infos.
			 role.setUser_id(jsonObject.getInt("user_id"));
			 mRole = role;
			 
			 if (bodyies != null) {
				 model = new TrendFriendModel(role, bodyies);
				 
				// 初始化图表
				ElneriaChartViewRenderer chartRenderer = getChartRender();
				// One x-axis label per day point, so a 31-entry month gets 31 labels.
				chartRenderer.setxScaleLableCount(bodyies.length);
				// The renderer is attached before the values are added and before the branch below
				// sets its y range and goal line.
				mChartView.setRenderer(chartRenderer);
				
				// 设置趋势
				 if (mTrend == Trend.WEIGHT) {
					 
					 chartRenderer.setGoalValue(role.getGoal_weight());
					 
						int[] maxAndMin = model.getWeightMaxAndMinArray();
						// The model returns the maximum at index 0 and the minimum at index 1,
						// which bound the y axis.
						chartRenderer.setMaxY(maxAndMin[0]);
						chartRenderer.setMinY(maxAndMin[1]);
				        mChartView.addValues(model.getWeightArray(), null,bodyies, model.getTimeArray() , null);
				        updateWeightViews(bootomView);
				} else if (mTrend == Trend.FAT) {
					int[] maxAndMin = model.getFatMaxAndMinArray();
					chartRenderer.setMaxY(maxAndMin[0]);
					chartRenderer.setMinY(maxAndMin[1]);
					chartRenderer.setGoalValue(role.getGoal_fat());
			        mChartView.addValues(model.getFatArray(), null,bodyies, model.getTimeArray() , null);
			        updateFatViews(bootomView);
				}
				
				// The chart is refreshed before resetPopLineHeight, because that method reads
				// mChartView.getPopHeight().
				mChartView.refreshChart();
				resetPopLineHeight();
			 }
			 
		} catch (Exception e) {
		}
		
	}
    
	/**
	 * Looks up the views and registers this activity as the chart listener; onCreate calls it
	 * before anything else reads these fields.
	 */
	private void findViewByIds() {
		mChartView = (ElneriaChartView) findViewById(R.id.friend_chart);
		mChartView.setOnElneriaChartListener(this);
		mPop = findViewById(R.id.pop_report_1);
		bootomView = findViewById(R.id.trend_friens_bottom);
		mNow = (TextView) findViewById(R.id.trend_date_ln);
	}
	
	// 趋势图的 样式
	private ElneriaChartViewRenderer getChartRender() {
		// 创建一个渲染
		ElneriaChartViewRenderer mRenderer = new ElneriaChartViewRenderer();
        Resources resources = getResources();
        // x轴的日期
        mRenderer.setxScaleTextSize(resources.getDimension(R.dimen.chart_LabelsTextSize));
        mRenderer.setxScaleTextColor(resources.getColor(R.color.color_trend_text_a60));
        
        // y轴的文字
        mRenderer.setyScaleTextSize(resources.getDimension(R.dimen.chart_LabelsTextSize));
        mRenderer.setyScaleTextColor(resources.getColor(R.color.color_trend_text_a60));
        
        // 设置模式
        mRenderer.setChart_mode(2);
        mRenderer.setDrawYScale(false);
        mRenderer.setDrawPointValue(false);
        mRenderer.setDrawXGrid(true);
        mRenderer.setLine_cycle_radius(5);
        
        // 是否画目标值和icon
        mRenderer.setDrawGoalValueAndIcon(false);
        
		mRenderer.setxStrLabelGravity(2);
        // y轴刻度数量
		mRenderer.setyScaleLableCount(5);
        // The month_day string is used as the top-right caption and also as the suffix of the
        // bottom-left unit, for example "kg/" followed by it.
        String str = resources.getString(R.string.month_day);
        mRenderer.setRightTopText(str);
		// 判断什么趋势
		if (mTrend == Trend.WEIGHT) {
			mRenderer.setGoalValueColor(resources.getColor(R.color.weight_base_line));
			mRenderer.setLine_color(resources.getColor(R.color.weight_sync_line));
			mRenderer.setLine_cycle_color(resources.getColor(R.color.weight_cir_in));
			mRenderer.setShowTowAxis(false);
			int shaderUp = resources.getColor(R.color.weight_fill_point_up);
			int shaderDown = resources.getColor(R.color.weight_fill_point_down);
			mRenderer.setShader(shaderUp, shaderDown);
			mRenderer.setGoalBitmap1(BitmapFactory.decodeResource(getResources(), R.drawable.goal_weight));
			mRenderer.setXyScaleLineColor(resources.getColor(R.color.weight_xy_line));
			
			mRenderer.setRightTopBmp(BitmapFactory.decodeResource(getResources(), R.drawable.weight_line_indicator));
			mRenderer.setLeftDownText("kg/" + str);
			mRenderer.setDrawYAxis(true);
		} else if (mTrend == Trend.FAT) {
			mRenderer.setGoalValueColor(resources.getColor(R.color.fat_base_line));
			mRenderer.setLine_color(resources.getColor(R.color.fat_sync_line));
			mRenderer.setLine_cycle_color(resources.getColor(R.color.fat_cir_in));
			mRenderer.setShowTowAxis(false);
			mRenderer.setGoalBitmap1(BitmapFactory.decodeResource(getResources(), R.drawable.goal_fat));
			
			int shaderUp = resources.getColor(R.color.fat_fill_point_up);
			int shaderdown = resources.getColor(R.color.fat_fill_point_down);
			mRenderer.setShader(shaderUp, shaderdown);
			mRenderer.setXyScaleLineColor(resources.getColor(R.color.fat_xy_line));
			
			mRenderer.setRightTopBmp(BitmapFactory.decodeResource(getResources(), R.drawable.fat_line_indicator));
			mRenderer.setLeftDownText("%/" + str);
			mRenderer.setDrawYAxis(true);
		}
		
		return mRenderer;
	}
	
	// 更新fat底部 view的值
	private void updateFatViews(View view) {
		Resources resources = getResources();
		
		int xWidth = (int) resources.getDimension(R.dimen.chart_bottom_2_w);
		int xHeight = (int) resources.getDimension(R.dimen.chart_bottom_2_h);
		
		int margin = (int) getResources().getDimension(R.dimen.chart_bottom_2_margin);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(xWidth, xHeight);
		params.setMargins(margin, 0, margin, 0);
		
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.xuxian_layout);
		// Clearing first keeps repeated calls from stacking extra circles.
		layout.removeAllViews();
		String titleText = resources.getString(R.string.trent_parse1_weight_min);
		String text = TrendBottomFragment.emptyText(model.getMinFat());
		String bottomText = TrendBottomFragment.emptyText(text, "%");
		XuXianCircle circle = new  XuXianCircle(this,false, true, false, text, titleText, "", bottomText);
		layout.addView(circle, params);
		
		titleText = resources.getString(R.string.trent_parse1_weight_max);
		text = TrendBottomFragment.emptyText(model.getMaxFat());
		bottomText = TrendBottomFragment.emptyText(text, "%");
		XuXianCircle circle1 = new  XuXianCircle(this,false, true, false, text, titleText, "", bottomText);
		layout.addView(circle1, params);
		
		// middle
		TextView text_middle = (TextView) view.findViewById(R.id.middle_tv);
		// Date type 2 is also the type this class passes to showPopUp, where getPopString maps it
		// to trend_b_pop_1_m.
		String dateText = TrendBottomFragment.getChartDateStr(resources, 2);
		String fatChange = TrendBottomFragment.emptyText(model.getWeightChange());
		// The "--" placeholder is left unchanged; any other value without a leading minus gets a
		// plus, so 1.5 becomes "+1.5" and -0.8 stays "-0.8".
		if (!"--".equals(fatChange) && !fatChange.startsWith("-")) {
			fatChange = "+" + fatChange;
		}
		bottomText = TrendBottomFragment.emptyText(fatChange, "%");
		text_middle.setText(TrendBottomFragment.convertMiddleText(this, dateText, fatChange, bottomText));
		// Tapping the middle text opens the explanatory popup above it.
		text_middle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopUp(v, 2);
				
			}
		});
		
		
		text = TrendBottomFragment.emptyText(model.getAvgFat());
		TextView text_left = (TextView) view.findViewById(R.id.left_tv);
		bottomText = TrendBottomFragment.emptyText(text, "%");
		text_left.setText(TrendBottomFragment.convertLeftText(this, text, bottomText));
		
		// right
		TextView text_right = (TextView) view.findViewById(R.id.right_tv);
		
		// The weighing-day figures from the model go to convertRightText together with the fat
		// label.
		int[] weightingDays = model.getWeightingDays();
		dateText = TrendBottomFragment.getChartDateRight(resources, 2);
		String typeName = getString(R.string.trend_b_f);
		text_right.setText(TrendBottomFragment.convertRightText(this, weightingDays, typeName, dateText));
	}

	/**
	 * Shows a small PopupWindow above the tapped view with the explanation for chartDateType. The
	 * window is focusable, outside-touchable and has a background drawable, so a touch outside
	 * closes it. A tap on its content closes it as well.
	 */
	private void showPopUp(View v ,int chartDateType) {
		if (popupWindow == null) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.trend_pop, null);
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
			
			int width = (int) getResources().getDimension(R.dimen.step_pop_down_w);
			int height = (int) getResources().getDimension(R.dimen.step_pop_down_h);
			popupWindow = new PopupWindow(layout, width, height);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
		}
		
		// Only the text is replaced here, so a window that has not been dismissed is reused with
		// new text.
		TextView textView = (TextView) popupWindow.getContentView().findViewById(R.id.trend_b_pop_tv);
		String text = getPopString(chartDateType);
		textView.setText(text);

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		
		Drawable drawable = getResources().getDrawable(R.drawable.trend_b_mark);
		
		// x is the view's screen left edge plus half the marker's intrinsic width, and y is the
		// view's top minus the popup height. For example, location (100, 800), marker width 40 and
		// height 120 give (120, 680), which puts the popup just above the view.
		int x = location[0] + (drawable.getIntrinsicWidth() / 2);
		int y = location[1] - popupWindow.getHeight();
		
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
		// Clearing the field on dismiss makes the next showPopUp inflate and configure a new
		// window.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				popupWindow = null;
			}
		});
	}
	
	/**
	 * Only the types 1, 2 and 3 map to a string resource; any other value leaves stringID at 0.
	 * This class passes only 2.
	 */
	private String getPopString(int chartDateType) {
		int stringID = 0;
		switch (chartDateType) {
		case 3:
			stringID = R.string.trend_b_pop_1_s;
			break;
		case 2:
			stringID = R.string.trend_b_pop_1_m;
			break;
		case 1:
			stringID = R.string.trend_b_pop_1_w;
			break;
		}
		
		
		return getResources().getString(stringID);
	}
	
	// 1std pop 需要特殊处理
	private void resetPopLineHeight() {
		int dip = ModUtils.dip2px(this, 30);
		
		if (mPop.findViewById(R.id.line1) != null) {
			mPop.findViewById(R.id.line1).getLayoutParams().height = (int) (mChartView.getPopHeight() - dip);
			mPop.findViewById(R.id.line1).requestLayout();
		}

	}
	
	// 更新weight底部 view的值
	private void updateWeightViews(View view) {
		Resources resources = getResources();
		
		int xWidth = (int) resources.getDimension(R.dimen.chart_bottom_2_w);
		int xHeight = (int) resources.getDimension(R.dimen.chart_bottom_2_h);
		 
		int margin = (int) getResources().getDimension(R.dimen.chart_bottom_2_margin);
		 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(xWidth, xHeight);
		params.setMargins(margin, 0, margin, 0);
		
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.xuxian_layout);
		// Cleared first so that a second call does not add the min and max circles again.
		layout.removeAllViews();
		String titleText = resources.getString(R.string.trent_parse1_weight_min);
		String text = TrendBottomFragment.emptyText(model.getMinWeight());
		String bottomText = TrendBottomFragment.emptyText(text, "kg");
		String centerText = "";
		XuXianCircle circle = new  XuXianCircle(this,false, true, false, text, titleText, centerText, bottomText);
		layout.addView(circle, params);
		
		titleText = resources.getString(R.string.trent_parse1_weight_max);
		text = TrendBottomFragment.emptyText(model.getMaxWeight());
		bottomText = TrendBottomFragment.emptyText(text, "kg");
		XuXianCircle circle1 = new  XuXianCircle(this,false, true, false, text, titleText, centerText, bottomText);
		layout.addView(circle1, params);
		
		// middle
		TextView text_middle = (TextView) view.findViewById(R.id.middle_tv);
		String dateText = TrendBottomFragment.getChartDateStr(getResources(), 2);
		
		float weightChangef = model.getWeightChange();
		Log.d("x", "change =" + weightChangef);
		String weightChange = TrendBottomFragment.emptyText(weightChangef);
		
		// Same sign rule as for fat: a gain of 2 becomes "+2", a loss keeps its minus sign and
		// "--" is kept as it is.
		if (!"--".equals(weightChange) && !weightChange.startsWith("-")) {
			weightChange = "+" + weightChange;
		}
		
		bottomText = TrendBottomFragment.emptyText(weightChange, "kg");
		text_middle.setText(TrendBottomFragment.convertMiddleText(this, dateText, weightChange, bottomText));
		text_middle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopUp(v, 2);
				
			}
		});
		
		
		text = TrendBottomFragment.emptyText(model.getAvgWeight());
		TextView text_left = (TextView) view.findViewById(R.id.left_tv);
		bottomText = TrendBottomFragment.emptyText(text, "kg");
		text_left.setText(TrendBottomFragment.convertLeftText(this, text, bottomText));
		
		// right
		TextView text_right = (TextView) view.findViewById(R.id.right_tv);
		
		int[] weightingDays = model.getWeightingDays();
		dateText = TrendBottomFragment.getChartDateRight(getResources(), 2);
		String typeName = getString(R.string.trend_b_w);
		text_right.setText(TrendBottomFragment.convertRightText(this, weightingDays, typeName, dateText));
	}

	@Override
	public void onPageChange(int index) {
	}

	/**
	 * A negative index means no data point was hit, so the popup is left unchanged; otherwise the
	 * popup filler for the current trend runs.
	 */
	@Override
	public void onLongClick(int index, PointF point) {
		if (index >= 0) {
			if (mTrend == Trend.WEIGHT) {
				weightLongMove(index, point);
			} else if (mTrend == Trend.FAT) {
				fatLongMove(index, point);
			}
		}
	}
	
	/**
	 * Fills mPop for the weight point under the finger: its value with one decimal, its date, and
	 * either the reached label or the remaining amount, then moves the popup to the touch point.
	 */
	private void weightLongMove(int index, PointF point) {
		// The date comes from the BodyIndexEntity the chart holds at that index, which doData
		// spaced one day apart.
		long locationDate = mChartView.getCurrentBodyIndex(index).getTime();
		
		ElneriaApplication app = AppUtil.getApp(this);
		mPop.setVisibility(View.VISIBLE);
		View tvReach = mPop.findViewById(R.id.pop_tv_reach);
		TextView tvValue = (TextView) mPop.findViewById(R.id.pop_value);
		TextView tvValueUnit = (TextView) mPop.findViewById(R.id.pop_value_unit);
		TextView tvReachLess = (TextView) mPop.findViewById(R.id.pop_tv_reach_less);
		float weightValue1 = ModUtils.caclutSaveOnePoint(mChartView.getCurrentValue(index));
		float goalWeightValue = mRole.getWeight_change_target();
		float target = mRole.getGoal_weight();
		
		Long minTime = Long.valueOf(index);
		// The sign of weight_change_target picks the direction: above zero means gaining, and
		// reaching the goal means value >= goal. Zero or below means losing, and reaching it means
		// value <= goal. These values come from the friend's role. The shortfall is |goal -
		// value|, e.g. goal 60, value 62.3 gives 2.3 kg still to lose.
		if (goalWeightValue > 0) {// 增重
			// Only one of the two labels is shown at a time: the other is hidden before this one
			// is made visible.
			if (weightValue1 >= target){
				if (tvReachLess.getVisibility() == View.VISIBLE){
					tvReachLess.setVisibility(View.GONE);
				}
				tvReach.setVisibility(View.VISIBLE);
			} else { // 还需要增重（体重当前的体重变化值后小于目标体重）
				if (tvReach.getVisibility() == View.VISIBLE){
					tvReach.setVisibility(View.GONE);
				}
				tvReachLess.setVisibility(View.VISIBLE);
				String valueString = NumUtils.roundValue(Math.abs(target-weightValue1));
				tvReachLess.setText(getString(R.string.trend_report_add) + valueString + "kg");
			}
		} else { // 减重
			if (weightValue1 <= target){
				if (tvReachLess.getVisibility() == View.VISIBLE){
					tvReachLess.setVisibility(View.GONE);
				}
				tvReach.setVisibility(View.VISIBLE);
			} else { // 还需要减重（体重当前的体重变化值后大于目标体重）
				if (tvReach.getVisibility() == View.VISIBLE){
					tvReach.setVisibility(View.GONE);
				}
				tvReachLess.setVisibility(View.VISIBLE);
				// The shortfall is rounded by NumUtils.roundValue before the kg unit is added.
				String valueString = NumUtils.roundValue(Math.abs(target-weightValue1));
				tvReachLess.setText(getString(R.string.trend_report_reduce) + valueString + "kg");
			}
		}
			
		tvValue.setText(NumUtils.roundValue(weightValue1));
		tvValueUnit.setText("kg");

		TextView tvDate = (TextView) mPop.findViewById(R.id.pop_tv_date);
		tvDate.setText(DateUtils.changeTimeStampToFormatTime(locationDate, "yyyy年MM月dd日"));
		                            
		doAnimate(point);
	}
	
	/**
	 * Fills mPop for the fat point under the finger. Unlike the weight version, it always hides
	 * the reached label and shows the text label, and the amount comes from
	 * model.getNeedAddOrMinusFat for that day's entry.
	 */
	private void fatLongMove(int index, PointF point) {
		long locationDate = mChartView.getCurrentBodyIndex(index).getTime();
		
		View tvReach = mPop.findViewById(R.id.pop_tv_reach);
		TextView tvValue = (TextView) mPop.findViewById(R.id.pop_value);
		TextView tvValueUnit = (TextView) mPop.findViewById(R.id.pop_value_unit);
		TextView tvReachLess = (TextView) mPop.findViewById(R.id.pop_tv_reach_less);
		float weightValue = ModUtils.caclutSaveOnePoint(mChartView.getCurrentValue(index));

		
		Long minTime = Long.valueOf(index);
		ElneriaApplication app = AppUtil.getApp(this);
		// The direction again comes from the sign of weight_change_target, the same field that the
		// weight popup reads.
		float goalWeightValue = mRole.getWeight_change_target();
		if (tvReach.getVisibility() == View.VISIBLE){
			tvReach.setVisibility(View.GONE);
		}
		tvReachLess.setVisibility(View.VISIBLE);
		float needAddOrMinusFat = model.getNeedAddOrMinusFat(mChartView.getCurrentBodyIndex(index));
		if (goalWeightValue > 0) { // 增肌
			// When gaining, a positive need is shown through the trend_more_add format; zero or
			// below is shown as exceeded by its negation, so -1.2 is shown as 1.2kg.
			if (needAddOrMinusFat > 0){
				tvReachLess.setText(getString(R.string.trend_more_add,NumUtils.roundValue(needAddOrMinusFat)));
			}else{
				tvReachLess.setText("超出限定目标 " + NumUtils.roundValue(-needAddOrMinusFat) + "kg");
			}
		} else { //减脂
			// When losing, a negative need is shown as the amount still to lose, so -0.5 is shown
			// as 0.5kg; zero or above hides both labels.
			if (needAddOrMinusFat < 0){
				tvReachLess.setText("还需减脂" + NumUtils.roundValue(-needAddOrMinusFat) + "kg");
			}else{
				tvReach.setVisibility(View.GONE);
				tvReachLess.setVisibility(View.GONE);
			}
		}
		tvValue.setText(NumUtils.roundValue(weightValue));
		tvValueUnit.setText("%");
		TextView tvDate = (TextView) mPop.findViewById(R.id.pop_tv_date);
		tvDate.setText(DateUtils.changeTimeStampToFormatTime(locationDate, "yyyy年MM月dd日"));
		
		doAnimate(point);
	}
	
	/**
	 * Places mPop horizontally at the touch point in one of three ways. Near the left edge it uses
	 * a left-anchored background and a left line, and the popup starts at point.x. Near the right
	 * edge it uses a right-anchored background and ends at point.x. Otherwise it is centred on
	 * point.x.
	 */
	private void doAnimate(PointF point) {
		// Made visible first, because the placement below reads mPop.getMeasuredWidth().
		mPop.setVisibility(View.VISIBLE);
		
		// For example, with a pop width of 200, a left padding of 20 and a real width of 1000: x =
		// 100 is below 120 and starts the popup at 100; x = 950 is above 900 and starts it at 750;
		// x = 500 starts it at 400.
		float maxOffsetX = mChartView.getRealWidth() - (mPop.getMeasuredWidth() / 2);
		
		if (point.x < mPop.getMeasuredWidth() / 2 + mChartView.getPaddingLeft()) {
			
			// The layout may hold top1/line1, top2/line2 or both; each pair present is styled.
			if (mPop.findViewById(R.id.top1) != null) {
				mPop.findViewById(R.id.top1).setBackgroundResource(R.drawable.trend_pop_bg_left);
				View line = mPop.findViewById(R.id.line1);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) line.getLayoutParams();
				params.gravity = Gravity.LEFT;
				line.setLayoutParams(params);
				AnimationUtils.translationX(mPop, point.x, point.x, 200);
			}
			
			if (mPop.findViewById(R.id.top2) != null) {
				mPop.findViewById(R.id.top2).setBackgroundResource(R.drawable.trend_pop_bg_left);
				View line = mPop.findViewById(R.id.line2);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) line.getLayoutParams();
				params.gravity = Gravity.LEFT;
				line.setLayoutParams(params);
				AnimationUtils.translationX(mPop, point.x, point.x, 200);
			}
			
		} else if (point.x > maxOffsetX) {
			
			if (mPop.findViewById(R.id.top1) != null) {
				mPop.findViewById(R.id.top1).setBackgroundResource(R.drawable.trend_pop_bg_right);
				View line = mPop.findViewById(R.id.line1);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) line.getLayoutParams();
				params.gravity = Gravity.RIGHT;
				line.setLayoutParams(params);
				AnimationUtils.translationX(mPop, point.x - mPop.getMeasuredWidth(), point.x - mPop.getMeasuredWidth(), 200);
			} 
			
			if (mPop.findViewById(R.id.top2) != null) {
				mPop.findViewById(R.id.top2).setBackgroundResource(R.drawable.trend_pop_bg_right);
				View line = mPop.findViewById(R.id.line2);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) line.getLayoutParams();
				params.gravity = Gravity.RIGHT;
				line.setLayoutParams(params);
				AnimationUtils.translationX(mPop, point.x - mPop.getMeasuredWidth(), point.x - mPop.getMeasuredWidth(), 200);
			}
			
		} else {
			
			
			if (mPop.findViewById(R.id.top1) != null) {
				mPop.findViewById(R.id.top1).setBackgroundResource(R.drawable.trend_pop_bg);
				View line = mPop.findViewById(R.id.line1);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) line.getLayoutParams();
				params.gravity = Gravity.CENTER_HORIZONTAL;
			}
			
			if (mPop.findViewById(R.id.top2) != null) {
				mPop.findViewById(R.id.top2).setBackgroundResource(R.drawable.trend_pop_bg);
				View line = mPop.findViewById(R.id.line2);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) line.getLayoutParams();
				params.gravity = Gravity.CENTER_HORIZONTAL;
			}

			
			int x = mPop.getMeasuredWidth() / 2;
			AnimationUtils.translationX(mPop, point.x - x, point.x - x, 200);
		}
		
	}
	

	/**
	 * Hides the popup when the finger is lifted, so it is shown only during a long press.
	 */
	@Override
	public void onUp() {
		if (mPop.getVisibility() == View.VISIBLE) {
			mPop.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollDistanceChange(float mScrollDistance) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void releaseResource() {
	}
}
