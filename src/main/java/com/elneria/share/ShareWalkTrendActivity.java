/*
 * Builds a shareable step report for one period from intent extras: a single-day card, or a week
 * or month summary with a column chart. changeView inflates the layout, and initView binds widgets
 * while initHead reads startTime and endTime, so initView must run before loadTrend. loadTrend
 * branches on the period. For the summaries, refreshWalkTrendUIData fetches daily records through
 * TrendModelNew and generateColumnData turns them into columns. onLayout then places the goal and
 * average line views against the chart's height. The fields average, goal_step, startTime and
 * endTime are shared across these steps.
 */
package com.elneria.share;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.TrendPedometerEntiy;
import com.elneria.model.trend.TrendModelNew;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 运动分享趋势页
 *
 */


public class ShareWalkTrendActivity extends SecondShareActivity{

	private TextView date;
	private SimpleDraweeView user_photo;
	private TextView user_name;
	private ImageView elneria_rq_img;
	private long startTime;
	private long endTime;
	private ColumnChartData columnData;
	private ColumnChartView chartBottom;
	private LinearLayout day_walk_layout;
	private TextView today_step;
	private TextView today_step_percent;
	private TextView today_step_goal;
	private TextView today_step_distance;
	private TextView today_step_kcal;
	private TextView today_step_time;
	private RelativeLayout other_walk_layout;
	private TextView trend_weight_txt;
	private TextView walk_date_txt;
	private RelativeLayout walk_trend_bottom;
	private String trendTypeString;
	private long average;
	private int goal_step;
	private View targetView;
	private View averageView;
	private TextView target_txt;
	private TextView average_txt;
	private TextView total_step_count_txt;
	private TextView average_step_count_txt;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}
	
	@Override
	protected void changeView(final int selectPeriod) {
		// The view is inflated against the container for layout params but not attached;
		// setShareView and setCurrentView take it over afterwards.
		View view = LayoutInflater.from(this).inflate(R.layout.share_walk_trend_layout, getContainer_layout(), false);
		// Must come before loadTrend, because initHead fills startTime and endTime and loadTrend
		// reads them.
		initView(view);
		loadTrend(selectPeriod);
		setShareView(view);
		setCurrentView(view);
		// elneria_rq_img is only bound inside initView, so this call has to stay after it.
		getQRCode(elneria_rq_img);
	}


	private void initView(View view) {
		user_photo = (SimpleDraweeView) view.findViewById(R.id.user_photo);
		user_name = (TextView) view.findViewById(R.id.user_name);
		date = (TextView) view.findViewById(R.id.date);
		ModUtils.setTypeface(this, user_name,"medium.otf"); 
		ModUtils.setTypeface(this, date,"medium.otf"); 
		trend_weight_txt=(TextView) view.findViewById(R.id.trend_weight_txt);
		elneria_rq_img=(ImageView) view.findViewById(R.id.elneria_rq_img);
		// initHead uses user_photo and user_name, so those two must be bound above this call.
		initHead();
		ModUtils.setTypeface(this, trend_weight_txt,"bold.otf"); 
		day_walk_layout=(LinearLayout) view.findViewById(R.id.day_walk_layout);
		today_step=(TextView) view.findViewById(R.id.today_step);
		today_step_percent=(TextView) view.findViewById(R.id.today_step_percent);
		today_step_goal=(TextView) view.findViewById(R.id.today_step_goal);
		today_step_distance=(TextView) view.findViewById(R.id.today_step_distance);
		today_step_kcal=(TextView) view.findViewById(R.id.today_step_kcal);
		today_step_time=(TextView) view.findViewById(R.id.today_step_time);
		other_walk_layout=(RelativeLayout) view.findViewById(R.id.other_walk_layout);
		targetView = view.findViewById(R.id.target_line);
		averageView = view.findViewById(R.id.average_line);
		target_txt = (TextView) view.findViewById(R.id.target_txt);
		average_txt = (TextView) view.findViewById(R.id.average_txt);
		walk_date_txt=(TextView) view.findViewById(R.id.walk_date_start_txt);
		walk_trend_bottom=(RelativeLayout) view.findViewById(R.id.walk_trend_bottom);
		TextView total_step_txt=(TextView) view.findViewById(R.id.total_step_txt);
		total_step_count_txt=(TextView) view.findViewById(R.id.total_step_count_txt);
		TextView average_step_txt=(TextView) view.findViewById(R.id.average_step_txt);
		average_step_count_txt=(TextView) view.findViewById(R.id.average_step_count_txt);
		ModUtils.setTypeface(this, average_step_txt,"bold.otf"); 
		ModUtils.setTypeface(this, total_step_txt,"bold.otf"); 
		ModUtils.setTypeface(this, total_step_count_txt,"bold.otf"); 
		ModUtils.setTypeface(this, average_step_count_txt,"bold.otf"); 
		ModUtils.setTypeface(this, today_step,"bold.otf");
		ModUtils.setTypeface(this, today_step_percent,"bold.otf");
		ModUtils.setTypeface(this, today_step_goal,"bold.otf");
		ModUtils.setTypeface(this, today_step_distance,"bold.otf");
		ModUtils.setTypeface(this, today_step_kcal,"bold.otf");
		ModUtils.setTypeface(this, today_step_time,"bold.otf");	
		chartBottom=(ColumnChartView) view.findViewById(R.id.chart_bottom);
	}

	/**
	 * Does nothing for a null entity. Otherwise it fills the single-day card with steps, percent
	 * of goal, distance, calories and sport time.
	 */
	private void loadWalkDataForDay(PedometerDataEntity entity) {
		if(entity!=null){
			day_walk_layout.setVisibility(View.VISIBLE);
			today_step.setText(entity.getTotal_step()+"");
			if(app.getMainRole().getGoal_step()>0){
				// The divisor is the record's own goal if positive, else the main role's goal; the
				// float cast avoids integer division. Example: 6000 steps with goal 8000 gives
				// 0.75 × 100 = 75, shown as "75%".
				today_step_percent.setText(new BigDecimal(((float)entity.getTotal_step() / (entity.getGoal_step()>0 ? entity.getGoal_step() : app.getMainRole().getGoal_step()) * 100)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "%");
				today_step_goal.setText("of "+(entity.getGoal_step()>0 ? entity.getGoal_step() : app.getMainRole().getGoal_step())+ getString(R.string.sport_unit));
			}else{
				// Used when the main role has no positive goal, even if the record has one.
				// Example: 10000 / 8000 × 100 = 125, shown as "125%".
				today_step_percent.setText(new BigDecimal(entity.getTotal_step() / 8000.0F * 100).setScale(0, BigDecimal.ROUND_HALF_UP).intValue() + "%");
				today_step_goal.setText("of 8000" + getString(R.string.sport_unit));
			}
			String total_mileage = ModUtils.toFloat(entity.getTotal_mileage()) + "km";
			today_step_distance.setText(TextUtils.settingTextSize(total_mileage, "km",null, 14));
			today_step_kcal.setText(TextUtils.settingTextSize(NumUtils.roundFloatToInt(entity.getTotal_calorie()) + "kcal", null, "kcal", 14));
			// A negative sport time is clamped to 0 before rounding.
			today_step_time.setText(TextUtils.settingTextSize(NumUtils.roundFloatToInt(entity.getTotal_sport_time()<0?0:entity.getTotal_sport_time()) + "min", null, "min", 14));
		}
	}
	
	private void initHead() {
		initImageView(user_photo);
		user_photo.setImageURI(getHeadUri());
		user_name.setText(getNickName());
		// Defaults to 0 when the extra is missing. Later code parses these values with the
		// yyyyMMdd pattern, so they are expected to hold a day as digits in that form.
		startTime = getIntent().getLongExtra("startTime", 0);
		endTime = getIntent().getLongExtra("endTime", 0);
	}
	
	private void loadTrend(int selectPeriod){
		// Uses the current role's goal with 8000 as the fallback; onLayout uses this value for the
		// target line.
		goal_step = app.getCurrentRole().getGoal_step();
		if (goal_step <= 0) {
			goal_step = 8000;
		}
		// For periods 1 and 2 refreshWalkTrendUIData reads this entity directly, so the extra must
		// be present there.
		PedometerDataEntity entity=(PedometerDataEntity) getIntent().getSerializableExtra("entity");
		// 0 shows the single-day card; 1 and 2 show the trend section. Any other value sets no
		// date and shows no data.
		switch (selectPeriod) {
		case 0:
			date.setText(DateUtils.getPeriodTime(startTime, endTime));
			loadWalkDataForDay(entity);
			break;	
		case 1:
			date.setText(DateUtils.getPeriodTime(startTime, endTime));
			walk_trend_bottom.setVisibility(View.VISIBLE);
			walk_date_txt.setText(DateUtils.changeOldTimeStringToNewTimeString(startTime+"", "yyyyMMdd", "yyyy年MM月"));
			// Passes 7, which getWalkTrendData maps to the week range.
			refreshWalkTrendUIData(entity,7);
			break;
		case 2:
			// The month header is formatted with the "yyyy.M" pattern from startTime.
			date.setText(DateUtils.changeOldTimeStringToNewTimeString(startTime+"", "yyyyMMdd", "yyyy.M"));
			walk_trend_bottom.setVisibility(View.VISIBLE);
			walk_date_txt.setText(DateUtils.changeOldTimeStringToNewTimeString(startTime+"", "yyyyMMdd", "yyyy年MM月"));
			refreshWalkTrendUIData(entity,8);
			break;
		}
	}
	
	private void refreshWalkTrendUIData(PedometerDataEntity entity,int selectPeriod) {
		// Kept in a field because the posted runnable in onLayout reads it later; 0 if the extra
		// is absent.
		average = getIntent().getLongExtra("avg_step",0);
		total_step_count_txt.setText((entity.getTotal_step()>0?entity.getTotal_step()+"步":"0步"));
		average_step_count_txt.setText(average+"步");
		other_walk_layout.setVisibility(View.VISIBLE);
		// The selectPeriod argument here holds 7 or 8, not the tab index. Only a non-null result
		// builds the chart and positions the lines.
		TrendPedometerEntiy data = getWalkTrendData(new TrendModelNew(ShareWalkTrendActivity.this, app.getRole_id()), selectPeriod);
		if (data != null)
			generateColumnData(data.getEntity().getDataList()); 
	}
	
	/**
	 * Runs inside post so that chartBottom.getHeight() is read after layout. Each line's
	 * bottomMargin is its value's share of maxValue times the drawable height, plus a 20dp gap.
	 */
	private void onLayout(final float maxValue){
	
		chartBottom.post(new Runnable() {
            @Override
            public void run() {
            	String average_step_txt =getString(R.string.w_avg)+ average;
        		String target_step_txt = getString(R.string.w_goal)+ goal_step;
        		int txtViweGravity = ModUtils.dip2px(ShareWalkTrendActivity.this, 20);//平均线和目标线左右间隙
        		// Example at density 3: a 420px chart minus a 60px gap gives heigth 360.
        		int heigth = chartBottom.getHeight() - txtViweGravity;//画线高度
        		RelativeLayout.LayoutParams target_params = (RelativeLayout.LayoutParams)targetView.getLayoutParams();
        		RelativeLayout.LayoutParams average_params = (RelativeLayout.LayoutParams)averageView.getLayoutParams();
        		int target_top = 0, average_top = 0;//距离的底部位置高度
        		if (maxValue <= 0) {//判断滚动条的最高点是否是零
        			target_top = heigth / 2 - ModUtils.dip2px(ShareWalkTrendActivity.this, 20);//平均步数的底部位置高度
        			average_params.bottomMargin = target_top ;
        			average_txt.setText(average_step_txt);
        			target_top = heigth / 2 + ModUtils.dip2px(ShareWalkTrendActivity.this, 20);//目标步数的底部位置高度
        			target_params.bottomMargin = target_top ;
        			target_txt.setText(target_step_txt);
        		} else {
        			// When average exceeds the goal, targetView shows the average text and
        			// averageView shows the goal text, so the upper line always labels the larger
        			// value.
        			if (average > goal_step) {//平均步数是否大于目标步数
        				average_top = (int) (heigth * average / maxValue);
        				target_top = (int) (heigth * goal_step / maxValue);
        				target_params.bottomMargin = average_top+txtViweGravity ;
        				target_txt.setText(average_step_txt);
        				// If the lines are closer than the gap, the lower one is pushed to exactly
        				// one gap below. Example: heigth 360, max 10000, average 6000 → 216, goal
        				// 5800 → 208; the gap of 8 is under 60, so the lower line becomes 156 and
        				// its margin 216.
        				average_top = (average_top - target_top < txtViweGravity ? average_top - txtViweGravity : target_top) ;//首先对比上一个方法下，两条线的距离，如果距离小于间隙数量，再选择大值Y轴距离
        				average_params.bottomMargin = average_top+txtViweGravity ;
        				average_txt.setText(target_step_txt);
        			} else {
        				average_top = (int) (heigth * average / maxValue);
        				target_top = (int) (heigth * goal_step / maxValue);
        				
        				target_top = goal_step > maxValue ? heigth + ModUtils.dip2px(ShareWalkTrendActivity.this, 3) : target_top;//判断目标步数是否超过滚动条的最高点,处在偏上位置
        				target_params.bottomMargin = target_top+txtViweGravity ;
        				target_txt.setText(target_step_txt);
        				// Example: heigth 360, max 10000, goal 8000 → 288, average 5000 → 180. The
        				// gap of 108 is at least 60, so 180 is kept and the margins become 348 and
        				// 240.
        				average_top = target_top - average_top < txtViweGravity ? target_top - txtViweGravity : average_top;//首先对比上一个方法下，两条线的距离，如果距离小于间隙数量，再选择大值Y轴距离
        				average_params.bottomMargin = average_top+txtViweGravity ;
        				average_txt.setText(average_step_txt);
        			}
        		}
        		target_params.leftMargin=txtViweGravity;
        		target_params.rightMargin=txtViweGravity;
        		average_params.leftMargin=txtViweGravity;
        		average_params.rightMargin=txtViweGravity;
        		// Margins changed on existing LayoutParams only take effect after a layout
        		// request.
        		targetView.requestLayout();
        		averageView.requestLayout();
            }
        });
	}
	
	/**
	 * Builds one single-value column per day and tracks the highest positive step count, which is
	 * passed to onLayout. A null or empty list still calls onLayout(0) so the lines are centred.
	 */
	private void generateColumnData(ArrayList<PedometerDataEntity> list) {
		if(list!=null&&list.size()>0){
			int sizeColumns = list.size();
			List<AxisValue> axisValuesX = new ArrayList<AxisValue>();
			List<Column> columns = new ArrayList<Column>();
			List<SubcolumnValue> values;
			float max_step =0;//设置默认最高点
			int my;
			for (int i = 0; i < sizeColumns; ++i) {
				values = new ArrayList<SubcolumnValue>();
				if(list.get(i).getTotal_step()<=0){
					 // Days with no steps get a zero-height, fully transparent column and do not
					 // affect max_step.
					 my=	Color.parseColor("#00ffffff");
				}else{
					//判断滚动条的最高点
					if(list.get(i).getTotal_step()>max_step){
						max_step=list.get(i).getTotal_step();
					}
					 // The colour compares against each day's own goal_step, not the goal_step
					 // field.
					 my=	Color.parseColor(list.get(i).getTotal_step()>=list.get(i).getGoal_step()?"#FCAB2E":"#FFCC3D");
				 }
					// Runs exactly once, so each column has one subcolumn.
					for (int j = 0; j < 1; ++j) {
						values.add(new SubcolumnValue((float) (list.get(i).getTotal_step()<=0?0:list.get(i).getTotal_step()), my));
				}
				// Each x label is the day-of-month taken from the record's yyyyMMdd local date.
				axisValuesX.add(new AxisValue(i).setLabel(DateUtils.changeOldTimeStringToNewTimeString(list.get(i).getLocal_date()+"", "yyyyMMdd", "dd")));
				Column column = new Column(values);
				column.setHasLabelsOnlyForSelected(true);
				columns.add(column);
			}
			// Called before the chart data is set; the posted runnable does its measuring later on
			// the UI thread.
			onLayout(max_step);
			columnData = new ColumnChartData(columns);
			
			Axis axisX = new Axis(axisValuesX).setHasLines(false);
			axisX.setLineColor(Color.BLUE);
			axisX.setHasTiltedLabels(false);
			columnData.setAxisXBottom(axisX);
			
			chartBottom.setColumnChartData(columnData);
			
			// The 20dp side padding matches the gap used for the line margins in onLayout.
			chartBottom.setPadding(ModUtils.dip2px(this, 20), 0, ModUtils.dip2px(this, 20), 0);
			
			// Selection, touch and zoom are all turned off, so the rendered columns stay fixed.
			chartBottom.setValueSelectionEnabled(false);
			chartBottom.setValueTouchEnabled(false);
			chartBottom.setZoomEnabled(false);
		}else{
			onLayout(0);
		}
		
	}
	
	/**
	 * For 7 and 8 the calls are the same apart from trendTypeString. The trend entity and the
	 * daily list for startTime to endTime, converted from yyyyMMdd to timestamps, are joined by
	 * setEntity. Other values leave both results null.
	 */
	private TrendPedometerEntiy getWalkTrendData(TrendModelNew tmn,int selectPeriod){
		TrendPedometerEntiy data = null;
		TrendPedometerEntiy pedometerEntiy = null;
		switch (selectPeriod) {
		case 7:
			trendTypeString="week";
			data =tmn.getDaysPedometerData(ShareWalkTrendActivity.this); 
			 pedometerEntiy =tmn.getSportDataDays(DateUtils.changeFormatTimeToTimeStamp(String.valueOf(startTime), "yyyyMMdd"),DateUtils.changeFormatTimeToTimeStamp(String.valueOf(endTime), "yyyyMMdd")); 
			break;
		case 8:
			trendTypeString="moth";
			data =tmn.getDaysPedometerData(ShareWalkTrendActivity.this); 
			pedometerEntiy = tmn.getSportDataDays(DateUtils.changeFormatTimeToTimeStamp(String.valueOf(startTime), "yyyyMMdd"),DateUtils.changeFormatTimeToTimeStamp(String.valueOf(endTime), "yyyyMMdd"));
			break;
		}
		ElneriaLog.i("sqlit","---------------listSize=="+ pedometerEntiy.getDataList().size());
		data.setEntity(pedometerEntiy);
		return data;
	}
	
	
	
	/**
	 * Empty, so this screen defines no tab titles or icons.
	 */
	@Override
	protected void setTabLayout() {
		
	}

	
}
