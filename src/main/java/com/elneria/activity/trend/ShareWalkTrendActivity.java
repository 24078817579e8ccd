/*
 * Builds a shareable walking summary for one of three periods: a single day's step card, or a week
 * or month column chart with goal and average guide lines. changeView binds views via initView,
 * whose initHead stores the startTime and endTime extras. loadTrend then picks the period and
 * either fills the day card from the serialized "entity" extra or calls refreshWalkTrendUIData.
 * That method loads per-day records, builds the chart in generateColumnData and positions the
 * guide lines in onLayout. goal_step, average and trendTypeString are fields written along this
 * path and read later, so the call order matters.
 */
package com.elneria.activity.trend;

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
import com.elneria.share.SecondShareActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 运动趋势界面
 *
 */
public class ShareWalkTrendActivity extends SecondShareActivity {

	// 用户名 头像
	private TextView user_name, date;
	private SimpleDraweeView user_photo;

	private TextView trend_weight_txt;

	/**
	 * 二维码
	 **/
	private ImageView elneria_rq_img;

	/**
	 * 顶部日期
	 */
	private long startTime, endTime;

	/**
	 * 今日步行
	 */
	private LinearLayout day_walk_layout;
	private TextView today_step, today_step_percent, today_step_goal,
			today_step_distance, today_step_kcal, today_step_time;


	/**
	 * 固定的图表和显示文字
	 */
	private RelativeLayout other_walk_layout, walk_trend_bottom;
	private TextView walk_date_txt;
	private TextView target_txt, average_txt;
	private TextView total_step_count_txt, average_step_count_txt;

	/**
	 * 底部表格
	 */
	private ColumnChartView chartBottom;
	private ColumnChartData columnData;

	/**
	 * Step goal used for the guide line. loadTrend sets it from the current role, replaces any
	 * non-positive value with 8000, and does so before any chart code reads it.
	 */
	private int goal_step;
	/**
	 * 周或者月的时候对应的标识（type）*
	 */
	private String trendTypeString;

	/**
	 * 底部表格的平均值
	 **/
	private long average;

	// 底部视图 平均 目标
	private View averageView, targetView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setTabLayout() {

	}

	@Override
	protected void changeView(int tab) {

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.share_walk_trend_layout, getContainer_layout(), false);

		initView(view);

		loadTrend(tab);

		setShareView(view);
		setCurrentView(view);

		//获取二维码并显示在界面上
		getQRCode(elneria_rq_img);

	}

	/**
	 * 初始化
	 *
	 * @param view
	 */
	private void initView(View view) {

		user_photo = (SimpleDraweeView) view.findViewById(R.id.user_photo);
		user_name = (TextView) view.findViewById(R.id.user_name);
		date = (TextView) view.findViewById(R.id.date);
		ModUtils.setTypeface(ShareWalkTrendActivity.this, user_name, "medium.otf");
		ModUtils.setTypeface(ShareWalkTrendActivity.this, date, "medium.otf");

		/**运动趋势*/
		trend_weight_txt = (TextView) view.findViewById(R.id.trend_weight_txt);

		/**获取QRCode*/
		elneria_rq_img = (ImageView) view.findViewById(R.id.elneria_rq_img);

		initHead();

		ModUtils.setTypeface(ShareWalkTrendActivity.this, trend_weight_txt, "bold.otf");

		day_walk_layout = (LinearLayout) view.findViewById(R.id.day_walk_layout);
		today_step = (TextView) view.findViewById(R.id.today_step);
		today_step_percent = (TextView) view.findViewById(R.id.today_step_percent);
		today_step_goal = (TextView) view.findViewById(R.id.today_step_goal);
		today_step_distance = (TextView) view.findViewById(R.id.today_step_distance);
		today_step_kcal = (TextView) view.findViewById(R.id.today_step_kcal);
		today_step_time = (TextView) view.findViewById(R.id.today_step_time);

		other_walk_layout = (RelativeLayout) view.findViewById(R.id.other_walk_layout);
		targetView = view.findViewById(R.id.target_line);
		averageView = view.findViewById(R.id.average_line);
		target_txt = (TextView) view.findViewById(R.id.target_txt);
		average_txt = (TextView) view.findViewById(R.id.average_txt);
		walk_date_txt = (TextView) view.findViewById(R.id.walk_date_start_txt);
		walk_trend_bottom = (RelativeLayout) view.findViewById(R.id.walk_trend_bottom);

		TextView total_step_txt = (TextView) view.findViewById(R.id.total_step_txt);
		total_step_count_txt = (TextView) view.findViewById(R.id.total_step_count_txt);

		TextView average_step_txt = (TextView) view.findViewById(R.id.average_step_txt);
		average_step_count_txt = (TextView) view.findViewById(R.id.average_step_count_txt);

		ModUtils.setTypeface(ShareWalkTrendActivity.this, average_step_txt, "bold.otf");
		ModUtils.setTypeface(ShareWalkTrendActivity.this, total_step_txt, "bold.otf");

		ModUtils.setTypeface(ShareWalkTrendActivity.this, total_step_count_txt, "bold.otf");
		ModUtils.setTypeface(ShareWalkTrendActivity.this, average_step_count_txt, "bold.otf");

		ModUtils.setTypeface(ShareWalkTrendActivity.this, today_step, "bold.otf");
		ModUtils.setTypeface(ShareWalkTrendActivity.this, today_step_percent, "bold.otf");
		ModUtils.setTypeface(ShareWalkTrendActivity.this, today_step_goal, "bold.otf");
		ModUtils.setTypeface(ShareWalkTrendActivity.this, today_step_distance, "bold.otf");
		ModUtils.setTypeface(ShareWalkTrendActivity.this, today_step_kcal, "bold.otf");
		ModUtils.setTypeface(ShareWalkTrendActivity.this, today_step_time, "bold.otf");

		chartBottom = (ColumnChartView) view.findViewById(R.id.chart_bottom);

	}

	/**
	 * A null entity leaves the day card hidden and untouched. The percentage divides total steps
	 * by the entity's own goal when that is positive, otherwise by the main role's goal, and
	 * rounds half up; for example 6250 steps against 8000 gives 78.125, shown as 78%. When the
	 * main role's goal is not positive, a fixed 8000 is used whatever the entity's goal is.
	 */
	private void loadWalkDataForDay(PedometerDataEntity entity) {
		// 今天
		if (entity != null) {
			day_walk_layout.setVisibility(View.VISIBLE);

			today_step.setText(entity.getTotal_step() + "");

			if (app.getMainRole().getGoal_step() > 0) {
				int percent = new BigDecimal(
						(float) entity.getTotal_step()
								/ (entity.getGoal_step() > 0 ? entity
								.getGoal_step() : app.getMainRole()
								.getGoal_step()) * 100).setScale(0,
						BigDecimal.ROUND_HALF_UP).intValue();
				today_step_percent.setText(percent + "%");

				today_step_goal.setText("of "
						+ (entity.getGoal_step() > 0 ? entity.getGoal_step()
						: app.getMainRole().getGoal_step())
						+ getString(R.string.sport_unit));

			} else {
				int percent = new BigDecimal((float) entity.getTotal_step()
						/ (8000) * 100).setScale(0, BigDecimal.ROUND_HALF_UP)
						.intValue();
				today_step_percent.setText(percent + "%");

				today_step_goal.setText("of " + (8000)
						+ getString(R.string.sport_unit));
			}

			String distance = ModUtils.toFloat((entity.getTotal_mileage()))
					+ "km";
			today_step_distance.setText(TextUtils.settingTextSize(
					distance, "km", null, 14));
			today_step_kcal.setText(TextUtils.settingTextSize(
					NumUtils.roundFloatToInt(entity.getTotal_calorie())
							+ "kcal", null, "kcal", 14));

			// A negative sport time is shown as 0 min.
			float minute = entity.getTotal_sport_time() < 0 ? 0 : entity
					.getTotal_sport_time();
			today_step_time.setText(TextUtils.settingTextSize(( NumUtils
							.roundFloatToInt(minute))
							+ "min", null, "min", 14));
		}
	}

	/**
	 * 初始化头部
	 */
	private void initHead() {

		initImageView(user_photo);
		user_photo.setImageURI(getHeadUri());

		user_name.setText(getNickName());

		startTime = getIntent().getLongExtra("startTime", 0);
		endTime = getIntent().getLongExtra("endTime", 0);

	}

	/**
	 * Period 0 is the day card, 1 a week chart and 2 a month chart; any other value leaves the
	 * date text and both layouts unchanged. startTime holds a yyyyMMdd number, so the week and
	 * month cases reformat it into a year-and-month heading. They then pass 7 or 8 on, which
	 * getWalkTrendData uses to choose its query.
	 */
	private void loadTrend(int period) {
		goal_step = app.getCurrentRole().getGoal_step();
		if (goal_step <= 0) {
			goal_step = 8000;
		}

		// The same entity extra feeds both the day card and the total-step text shown with the
		// week or month chart.
		PedometerDataEntity entity = (PedometerDataEntity) getIntent().getSerializableExtra("entity");

		switch (period) {
			case 0: // 今天
				date.setText(DateUtils.getPeriodTime(startTime, endTime));
				loadWalkDataForDay(entity);
				break;
			case 1: // 周
				date.setText(( DateUtils.getPeriodTime(startTime, endTime)));
				walk_trend_bottom.setVisibility(View.VISIBLE);
				walk_date_txt.setText(DateUtils.changeOldTimeStringToNewTimeString("" + startTime, "yyyyMMdd", "yyyy年MM月"));
				refreshWalkTrendUIData(entity, 7);
				break;
			case 2: // 月
				date.setText(DateUtils.changeOldTimeStringToNewTimeString("" + startTime, "yyyyMMdd", "yyyy.M"));
				walk_trend_bottom.setVisibility(View.VISIBLE);
				walk_date_txt.setText(DateUtils.changeOldTimeStringToNewTimeString("" + startTime, "yyyyMMdd", "yyyy年MM月"));
				refreshWalkTrendUIData(entity, 8);
				break;
		}
	}

	private void refreshWalkTrendUIData(PedometerDataEntity entity,
										int trendScrollCase) {
		// The average comes from the avg_step extra (0 if absent), not from the loaded records. It
		// is shown as text and later used to place a guide line.
		average = getIntent().getLongExtra("avg_step", 0);

		// A non-positive total is shown as 0步.
		String total_step_string = (entity.getTotal_step() > 0 ? entity
				.getTotal_step() + "步" : "0步");
		this.total_step_count_txt.setText(total_step_string);
		this.average_step_count_txt.setText(average + "步");

		other_walk_layout.setVisibility(View.VISIBLE);

		// 走路的趋势
		TrendModelNew trendModel = new TrendModelNew(this, app.getRole_id());
		// When the model returns null, no chart is built and onLayout is never called, so the
		// guide lines keep their positions from the layout file.
		TrendPedometerEntiy mTrendPedometerEntiy = getWalkTrendData(trendModel,trendScrollCase);
		if (mTrendPedometerEntiy != null) {
			ArrayList<PedometerDataEntity> List = null;
			List = mTrendPedometerEntiy.getEntity().getDataList();

			generateColumnData(List);
		}
	}

	// 设置界面 目标和平均的位置
	private void onLayout(final float maxStep) {

		chartBottom.post(new Runnable() {

			@Override
			public void run() {

				// 周 或者 月
				String goal_txt = getString(R.string.w_goal)
						+ goal_step;
				String average_goal_txt = getString(R.string.w_avg)
						+ average;

				int width = ModUtils.dip2px(
						ShareWalkTrendActivity.this, 20);
				int space_height = chartBottom.getHeight() - width;

				RelativeLayout.LayoutParams avg = (RelativeLayout.LayoutParams) averageView
						.getLayoutParams();
				RelativeLayout.LayoutParams aim = (RelativeLayout.LayoutParams) targetView
						.getLayoutParams();

				int averageMar;
				int goalMar;

				if (maxStep <= 0) { // 没有数据

					averageMar = (space_height / 2)
							- ModUtils.dip2px(
							ShareWalkTrendActivity.this, 20);
					avg.bottomMargin = averageMar;

					average_txt.setText(average_goal_txt);

					goalMar = (space_height / 2)
							+ ModUtils.dip2px(
							ShareWalkTrendActivity.this, 20);
					aim.bottomMargin = goalMar;
					target_txt.setText(goal_txt);

				} else {

					// Worked example with space_height 200px, width 20px, maxStep 10000 and goal
					// 8000. An average of 5000 gives averageMar 100 and goalMar 160, so the target
					// line sits at 180 and the average line at 120. An average of 7500 gives
					// averageMar 150, only 10 below the goal, so the average is placed at goalMar
					// - width, one full width under the target line.
					if (average <= goal_step) { // 目标不小于平均

						averageMar = (int) (average * space_height / maxStep);

						// A goal above the tallest bar would scale past the top of the space, so
						// the target line is placed 3dp above it instead.
						goalMar
					 = (goal_step > maxStep ? space_height
								+ ModUtils.dip2px(
								ShareWalkTrendActivity.this, 3)
								: (int) (goal_step
								* space_height / maxStep));

						aim.bottomMargin = goalMar + width;

						target_txt.setText(goal_txt);

						avg.bottomMargin = (goalMar - averageMar < width ? goalMar
								- width : averageMar)
								+ width;

						average_txt.setText(average_goal_txt);

					} else {

						// When the average exceeds the goal, the two views swap roles. targetView
						// is placed at the average height with the average text, and averageView
						// carries the goal text. The upper line therefore always shows the larger
						// value, and the same gap rule keeps the lower line at least width below
						// it.
						averageMar = (int) (average * space_height / maxStep);

						goalMar = (int) (goal_step
								* space_height / maxStep);

						aim.bottomMargin = averageMar
								+ width;

						target_txt.setText(average_goal_txt);

						avg.bottomMargin = (averageMar - goalMar < width ? averageMar
								- width : goalMar)
								+ width;

						average_txt.setText(goal_txt);
					}

				}

				// Left and right margins of width match the chart's 20dp horizontal padding set in
				// generateColumnData.
				aim.leftMargin = width;
				aim.rightMargin = width;

				avg.leftMargin = width;
				avg.rightMargin = width;

				// requestLayout makes the changed LayoutParams take effect.
				targetView.requestLayout();
				averageView.requestLayout();

			}
		});
	}


	/**
	 * 根据数据生产表格
	 */
	private void generateColumnData(
			ArrayList<PedometerDataEntity> list) {
		// Builds one column with a single subcolumn per record, in list order. A day without steps
		// gets a transparent bar. Any other day gets one of two colours, depending on whether its
		// total reaches that day's own goal_step.
		if (list != null && list.size() > 0) {

			int numSubcolumns = 1;
			int numColumns = list.size();

			List<AxisValue> axisValues = new ArrayList<AxisValue>();
			int color = 0;
			float maxStep = 0;

			List<Column> columns = new ArrayList<Column>();
			List<SubcolumnValue> values;

			for (int i = 0; i < numColumns; ++i) {
				values = new ArrayList<SubcolumnValue>();
				// Days with no steps get a transparent zero-height bar and don't count toward maxStep,
				// the tallest day, which scales the goal and average lines.
				if (list.get(i).getTotal_step() <= 0) {
					color = Color.parseColor("#00ffffff");
				} else {

					if (list.get(i).getTotal_step() > maxStep) {
						maxStep = list.get(i).getTotal_step();
					}

					color = Color
							.parseColor(list.get(i).getTotal_step() >= list
									.get(i).getGoal_step() ? "#FCAB2E"
									: "#FFCC3D");
				}

				for (int j = 0; j < numSubcolumns; ++j) {
					values.add(new SubcolumnValue(
							list.get(i).getTotal_step() <= 0 ? 0
									: list.get(i).getTotal_step(), color));
				}
				// Axis labels are the two-digit day of month taken from the yyyyMMdd local_date.
				axisValues.add(new AxisValue(i).setLabel(DateUtils
						.changeOldTimeStringToNewTimeString(""
								+ list.get(i).getLocal_date(),
								"yyyyMMdd", "dd")));

				columns.add(new Column(values)
						.setHasLabelsOnlyForSelected(true));
			}

			// maxStep, or 0 for a null or empty list, selects the branch onLayout uses to place the
			// lines.
			onLayout(maxStep);

			columnData = new ColumnChartData(columns);

			Axis axisx = new Axis(axisValues).setHasLines(false)
					.setLineColor(Color.BLUE).setHasTiltedLabels(false);
			columnData.setAxisXBottom(axisx);
			chartBottom.setColumnChartData(columnData);

			chartBottom.setPadding(ModUtils.dip2px(this, 20), 0,
					ModUtils.dip2px(this, 20), 0);

			// Selection, touch and zoom are all turned off, so the chart in the shared image does
			// not respond to input.
			chartBottom.setValueSelectionEnabled(false);
			chartBottom.setValueTouchEnabled(false);
			chartBottom.setZoomEnabled(false);
		} else {
			// A null or empty list still calls onLayout with 0, so the guide lines take their
			// no-data positions.
			onLayout(0);
		}
	}

	/**
	 * Week (7) and month (8) run the same queries and differ only in trendTypeString, "week" or
	 * "moth". startTime and endTime are stored as yyyyMMdd numbers, so they are converted to
	 * timestamps before getSportDataDays. The object from getDaysPedometerData is returned with
	 * its entity replaced by the range result, which refreshWalkTrendUIData then reads through
	 * getEntity().getDataList().
	 */
	private TrendPedometerEntiy getWalkTrendData(TrendModelNew trendModel,int trendScrollCase) {
		TrendPedometerEntiy outTrendPedometerEntiy = null;
		TrendPedometerEntiy mTrendPedometerEntiy = null;
		switch (trendScrollCase) {

			case 7: // 周
				trendTypeString = "week";
				outTrendPedometerEntiy = trendModel.getDaysPedometerData(this);
				mTrendPedometerEntiy = trendModel.getSportDataDays(
						DateUtils.changeFormatTimeToTimeStamp(
								String.valueOf(startTime),
								"yyyyMMdd"),
						DateUtils.changeFormatTimeToTimeStamp(
								String.valueOf(endTime),
								"yyyyMMdd")
				);
				break;
			case 8: // 月
				trendTypeString = "moth";
				outTrendPedometerEntiy = trendModel.getDaysPedometerData(this);
				mTrendPedometerEntiy = trendModel.getSportDataDays(
						DateUtils.changeFormatTimeToTimeStamp(
								String.valueOf(startTime),
								"yyyyMMdd"),
						DateUtils.changeFormatTimeToTimeStamp(
								String.valueOf(endTime),
								"yyyyMMdd")
				);
				break;
		}

		ElneriaLog.i("sqlit", "---------------listSize==" + mTrendPedometerEntiy.getDataList().size());
		outTrendPedometerEntiy.setEntity(mTrendPedometerEntiy);
		return outTrendPedometerEntiy;
	}


}
