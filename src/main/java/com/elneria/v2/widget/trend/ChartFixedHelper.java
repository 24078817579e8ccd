/*
 * Draws body-measurement trend lines on an ElneriaChartView. The data comes from one of two
 * places: an AvgWeigtArrayListModel passed in, which gives one BodyIndexEntity per point, date
 * labels and a [min, max] region, or a TrendFragmentModel built for the application's current
 * role, which gives [max, min] scale regions and weight or fat arrays. Each public method follows
 * the same order: clear the chart, configure a renderer, set the integer y bounds, attach the
 * renderer with setRenderer, add values where there are any, then refreshChart. Most methods draw
 * one series. standardWeightTrend draws weight and fat on two y ranges and also wires a long-press
 * popup.
 */
package com.elneria.v2.widget.trend;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.animation.AnimationUtils;
import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.AvgWeigtArrayListModel;
import com.elneria.v2.model.TrendFragmentModel;
import com.elneria.utils.ModUtils;
import com.elneria.v2.utils.NumUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * These are static helpers for a ElneriaChartView. Each clears the chart, builds a new
 * ElneriaChartViewRenderer, sets ranges and colours, attaches it with setRenderer, feeds values
 * where it has them, and ends with refreshChart. No renderer is reused between calls.
 */
public class ChartFixedHelper
{
	/**
	 * Log tag used by friendWeightChart for its ElneriaLog output.
	 */
	public static final String tag = "ChartFixedHelper";
	private static final int PAGE_CACHE = 4;
	/**
	 * Seven one-character weekday names, ordered Monday to Sunday.
	 */
	private static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};

	/**
	 * Draws averaged weights from the model as a filled line, with a right-top "kg" indicator and
	 * a horizontal grid but no axes or y values. If the list is null or empty, the method returns
	 * after clearing, so the chart is left empty and is not refreshed here. The x label colour
	 * ends up as the line colour because it is set a second time further down.
	 */
	public static void spcial7WeightRender(final Context context,ElneriaChartView chart,AvgWeigtArrayListModel model)
	{
		if(chart != null)
		{
			chart.clearArrayData();
		}
		// Each list entry becomes one plotted point, in list order.
		ArrayList<BodyIndexEntity> list = model.GetAvgWeightArrayList();
		if(list == null || list.size() <= 0)
		{
			return;
		}	
		Resources res = context.getResources();
		ElneriaChartViewRenderer renderer = new ElneriaChartViewRenderer();
		//折线颜色
		renderer.setLine_color(res.getColor(R.color.weight_sync_line));
		//原点颜色
		renderer.setLine_cycle_color(res.getColor(R.color.weight_cir_in_7days));
		//x轴标注文字颜色
		renderer.setxScaleTextColor(res.getColor(R.color.color_trend_text_a60));
		renderer.setxGridColor(res.getColor(R.color.color_trend_text_a60));
		renderer.setShowTowAxis(false);
		//下填充颜色
		int bottomColor = res.getColor(R.color.weight_fill_point_up);
		int topColor = res.getColor(R.color.weight_fill_point_down);
		// setShader takes the bottom colour first and the top colour second, which gives the
		// gradient fill under the line.
		renderer.setShader(bottomColor, topColor);
		//y轴标注个数
		renderer.setyScaleLableCount(3);
		// This count is replaced by setxScaleLableCount(7) after setRenderer, so the renderer's
		// final value is 7 whatever the list size.
		renderer.setxScaleLableCount(list.size());
		//x,y轴轴颜色
		renderer.setXyScaleLineColor(res.getColor(R.color.weight_xy_line));
		//标注信息
		renderer.setRightTopBmp(BitmapFactory.decodeResource(context.getResources(), 
				R.drawable.weight_line_indicator));
		renderer.setRightOffset(ModUtils.dip2px(context, 20));
		renderer.setRightTopText("体重(kg)");
		
		// 是否显示y轴
		renderer.setDrawYAxis(false);

		//目标线是否显示 0 为不显示目标线
		renderer.setGoalValue(0);

		renderer.setNoPaddingLeft(true);

		// xScale 刻度值的显示
		renderer.setDrawXScaleValue1(false);
		//是否画y轴，否为不画
		renderer.setDrawYAxis(false);
		//是否画X轴，否为不画
		renderer.setDrawXAxis(false);
		//y轴是否有刻度
		renderer.setDrawYScale(false);
		//y轴是否有尺度值
		renderer.setDrawYScaleValue(false);
		//y轴高亮网格线
		renderer.setDrawXGrid(true);

		renderer.setxScaleTextSize(context.getResources().getDimension(R.dimen.chart_LabelsTextSize));
		// This second call replaces the color_trend_text_a60 set near the top. The last call wins,
		// so x labels use the weight line colour.
		renderer.setxScaleTextColor(res.getColor(R.color.weight_sync_line));
		
		renderer.setyScaleTextSize(context.getResources().getDimension(R.dimen.chart_LabelsTextSize));
		// The entity array is handed to addValues next to the y values, so index i in both arrays
		// refers to the same entry.
		final BodyIndexEntity[] bodyIndexArray = list.toArray(new BodyIndexEntity[list.size()]);

		float[] yValues = new float[list.size()];
		// The date strings become the x labels. Their count is not checked against the list size.
		String[] xVlaues = model.GetDateStringArray();
		for(int i=0;i<list.size();i++)
		{
			yValues[i] = list.get(i).getWeight();
		}
		//最小数据
		renderer.setMinY((int)model.GetWeightRegionArray()[0]);
		//最大数据
		renderer.setMaxY((int)model.GetWeightRegionArray()[1]);
		// The bounds just above come from GetWeightRegionArray as [min, max], and the int cast
		// truncates them. For example, 58.7 and 72.4 become 58 and 72.
		chart.setRenderer(renderer);
		// This is set after the renderer is attached, and it is the value that stays on the
		// renderer: 7.
		renderer.setxScaleLableCount(7);
		
		// Arguments are the y values, a null second series, the entities, the x labels, and a null
		// last argument.
		chart.addValues(yValues,null, bodyIndexArray,xVlaues,null);
		// Refreshing comes last, so drawing sees both the new renderer and the new values.
		chart.refreshChart();
	}
	
	/**
	 * Follows the same data path as spcial7WeightRender. It differs in two ways: it turns on x
	 * scale value 1, and its x label colour stays color_trend_text_a60 because it is set only
	 * once. The same early return after clearing applies on an empty list.
	 */
	public static void noLatin7WeightRender(final Context context,final ElneriaChartView chart,AvgWeigtArrayListModel model)
	{
		if(chart != null)
		{
			chart.clearArrayData();
		}
		ArrayList<BodyIndexEntity> list = model.GetAvgWeightArrayList();
		if(list == null || list.size() <= 0)
		{
			return;
		}
		Resources res = context.getResources();
		ElneriaChartViewRenderer renderer = new ElneriaChartViewRenderer();
		//折线颜色
		renderer.setLine_color(res.getColor(R.color.weight_sync_line));
		//原点颜色
		renderer.setLine_cycle_color(res.getColor(R.color.weight_cir_in_7days));
		//x轴标注文字颜色
		renderer.setxScaleTextColor(res.getColor(R.color.color_trend_text_a60));
		renderer.setShowTowAxis(false);
		//下填充颜色
		int bottomColor = res.getColor(R.color.weight_fill_point_up);
		int topColor = res.getColor(R.color.weight_fill_point_down);
		renderer.setShader(bottomColor, topColor);
		//y轴标注个数
		renderer.setyScaleLableCount(3);
		// As in spcial7WeightRender, this count is later replaced by 7.
		renderer.setxScaleLableCount(list.size());
		
		//x,y轴轴颜色
		renderer.setxGridColor(res.getColor(R.color.color_trend_text_a60));
		renderer.setXyScaleLineColor(res.getColor(R.color.weight_xy_line));
		//标注信息
		renderer.setRightTopBmp(BitmapFactory.decodeResource(context.getResources(), 
				R.drawable.weight_line_indicator));
		renderer.setRightOffset(ModUtils.dip2px(context, 20));
		renderer.setRightTopText("体重(kg)");
		
		// 是否显示y轴
		renderer.setDrawYAxis(false);

		//目标线是否显示 0 为不显示目标线
		renderer.setGoalValue(0);

		renderer.setNoPaddingLeft(true);

		// xScale 刻度值的显示
		renderer.setDrawXScaleValue1(true);
		//是否画y轴，否为不画
		renderer.setDrawYAxis(false);
		//是否画X轴，否为不画
		renderer.setDrawXAxis(false);
		//y轴是否有刻度
		renderer.setDrawYScale(false);
		//y轴是否有尺度值
		renderer.setDrawYScaleValue(false);
		//y轴高亮网格线
		renderer.setDrawXGrid(true);

		renderer.setxScaleTextSize(context.getResources().getDimension(R.dimen.chart_LabelsTextSize));
		
		renderer.setyScaleTextSize(context.getResources().getDimension(R.dimen.chart_LabelsTextSize));
		// The entity array and yValues are built from the same list, so both have the same length
		// and order.
		final BodyIndexEntity[] bodyIndexArray = list.toArray(new BodyIndexEntity[list.size()]);

		float[] yValues = new float[list.size()];
		String[] xVlaues = model.GetDateStringArray();
		for(int i=0;i<list.size();i++)
		{
			yValues[i] = list.get(i).getWeight();
		}
		//最小数据
		renderer.setMinY((int)model.GetWeightRegionArray()[0]);
		//最大数据
		renderer.setMaxY((int)model.GetWeightRegionArray()[1]);
		// The y bounds are the model's [min, max] weight region, truncated to int by the casts
		// above.
		chart.setRenderer(renderer);
		// The label count ends at 7 no matter how many points there are.
		renderer.setxScaleLableCount(7);
		
		chart.addValues(yValues,null,bodyIndexArray,xVlaues,null);
		chart.refreshChart();
	}

	/**
	 * Plots body-fat values from getBody_fat with the fat colours and a "%" indicator. It widens a
	 * narrow y range before use. Unlike the weight variants, it never overrides the x label count,
	 * so the count stays equal to the list size.
	 */
	public static void spcial7FatRender(final Context context,final ElneriaChartView chart,AvgWeigtArrayListModel model)
	{
		if(chart != null)
		{
			chart.clearArrayData();
		} 	
		
		ArrayList<BodyIndexEntity> list = model.GetAvgWeightArrayList();
		if(list == null || list.size() <= 0)
		{
			return;
		}
		Resources res = context.getResources();
		
		ElneriaChartViewRenderer renderer = new ElneriaChartViewRenderer();
		
		//目标线是否显示 0 为不显示目标线

		renderer.setGoalValue(0);
		//折线颜色
		renderer.setLine_color(res.getColor(R.color.fat_sync_line));
		//原点颜色
		renderer.setLine_cycle_color(res.getColor(R.color.fat_cir_in_7days));
		
		// The same count is set again below. Both calls use list.size().
		renderer.setxScaleLableCount(list.size());
		//是否画y轴，否为不画
		renderer.setDrawYAxis(false);
		
		renderer.setDrawXScale(false);
		//是否画X轴，否为不画
		renderer.setDrawXAxis(false);
		// xScale 刻度值的显示
		renderer.setDrawXScaleValue1(true);
		//y轴高亮网格线
		renderer.setDrawXGrid(true);
		renderer.setxGridColor(res.getColor(R.color.color_trend_text_a60));
		renderer.setShowTowAxis(false);
		//y轴是否有刻度
		renderer.setDrawYScale(false);
		//y轴是否有尺度值
		renderer.setDrawYScaleValue(false);
		renderer.setxScaleLableCount(list.size());
		renderer.setxScaleTextSize(context.getResources().getDimension(R.dimen.chart_LabelsTextSize));
		renderer.setxScaleTextColor(res.getColor(R.color.color_trend_text_a60));
		renderer.setyScaleTextSize(context.getResources().getDimension(R.dimen.chart_LabelsTextSize));
		renderer.setXyScaleLineColor(res.getColor(R.color.fat_sync_line));
		renderer.setY_scale_width(0);
		renderer.setNoPaddingLeft(true);
		renderer.setRightTopBmp(BitmapFactory.decodeResource(context.getResources(), 
				R.drawable.fat_line_indicator));
		renderer.setRightOffset(ModUtils.dip2px(context, 20));
		renderer.setRightTopText("脂肪(%)");
		
		int bottomColor = res.getColor(R.color.fat_fill_point_up);
		int topColor = res.getColor(R.color.fat_fill_point_down);
		renderer.setShader(bottomColor, topColor);

		int size = list.size();
		// size is read once, and it fixes the length of both the entity array and yValues.
		final BodyIndexEntity[] bodyIndexArray = list.toArray(new BodyIndexEntity[size]);

		float[] yValues = new float[size];
		String[] xVlaues = model.GetDateStringArray();
		for(int i=0;i<size;i++)
		{
			yValues[i] = list.get(i).getBody_fat();
		}
		// Both bounds are truncated to int before the span test, so the widening works on whole
		// numbers.
		int min = (int)model.GetFatRegionArray()[0];
		int max = (int) model.GetFatRegionArray()[1];
		// When the span is under 10, max grows by the span, which doubles it. With min 20 and max
		// 25 the span is 5, so max becomes 30. With min 22 and max 22 the span is 0, so nothing
		// changes. A span of 3 only becomes 6, which is still under 10.
		if(max - min < 10)
		{
			max += Math.abs(max - min);
		} 		
		renderer.setMinY(min);
		renderer.setMaxY(max);
		// No x label count override follows here, so the count stays at the list size.
		chart.setRenderer(renderer);
		chart.addValues(yValues,null,bodyIndexArray,xVlaues,null);
		chart.refreshChart();
	}

	/**
	 * Shows weight and body fat for the application's current role on two y ranges, with no grid,
	 * no goal lines and no point circles. A long press on a point fills the pop view with both
	 * values at that index and slides the pop under the touch. Lifting the finger hides the pop.
	 */
	public static void standardWeightTrend(final Context context,final ElneriaChartView chart,final View pop)
	{
		if(chart != null)
		{
			chart.clearArrayData();
		}

		// The goal weight and the trend model both come from the role held by the application
		// object, so the Context must belong to a ElneriaApplication.
		ElneriaApplication app = (ElneriaApplication)context.getApplicationContext();
		Resources res = context.getResources();
		ElneriaChartViewRenderer renderer = new ElneriaChartViewRenderer();
		
		renderer.setLine_color(res.getColor(R.color.weight_sync_line));
		renderer.setLine_cycle_color(res.getColor(R.color.weight_cir_in));
		renderer.setShowTowAxis(true);
		renderer.setDrawXScaleValue1(false);
		//是否画y轴，否为不画
		renderer.setDrawYAxis(false);
		//y轴是否有刻度
		renderer.setDrawYScale(false);
		//是否画点的值
		renderer.setDrawPointValue(false);
		renderer.setyScaleLableCount(4);
		//y轴高亮网格线
		renderer.setDrawXGrid(false);
		renderer.setyScaleTextSize(context.getResources().getDimension(R.dimen.chart_LabelsTextSize));
		renderer.setDrawPointInnerCycle(false);
		renderer.setDrawPointOutterCycle(false);

		// A new model is built for the current role on every call, so the ranges and arrays
		// reflect the role at that moment.
		TrendFragmentModel model = new TrendFragmentModel(context,app.getCurrentRole());
		// This region is ordered [max, min], the reverse of the [min, max] arrays from
		// AvgWeigtArrayListModel, which is why index 0 goes to setMaxY.
		float[] region = model.getWeightMaxAndMinScaleValue();
		renderer.setMaxY((int)region[0]);
		renderer.setMinY((int)region[1]);

		float[] fatRegion = model.getFatMaxAndMinScaleValue();
		renderer.setMaxY2((int)fatRegion[0]);
		// The clamp only changes negative integers. For example, -3.4 casts to -3 and becomes 0,
		// while -0.6 already casts to 0.
		if((int)fatRegion[1] < 0)
		{
			fatRegion[1] = 0;
		}
		renderer.setMinY2((int)fatRegion[1]);

		renderer.setBottomOffset(0);
		renderer.setDrawXScaleValue1(false);
		renderer.setDrawXScaleValue2(false);
		
		renderer.setGoalValue(0);
		renderer.setGoalValue2(0);
		// Here the label count is set before setRenderer, and nothing changes it afterwards.
		renderer.setxScaleLableCount(7);
		chart.setRenderer(renderer);
		// A period without data gives a null array, which addValues refuses.
		float[] weights = model.getWeightArray(1,0);
		if(weights != null)
		{
			chart.addValues(weights, model.getBodyFatArray(1,0), null, null, null);
		}

		// The anonymous listener captures pop and chart. pop must contain views with both ids, or
		// findViewById returns null and setText throws.
		chart.setOnElneriaChartListener(new ElneriaChartView.OnElneriaChartListener() 
		{
			@Override
			public void onLongClick(int index, PointF p) 
			{
				// Only a non-negative index updates and shows the pop.
				if(index >= 0)
				{
					TextView weight_value = (TextView)pop.findViewById(R.id.pop_tv_weight_value);
					// Both texts read the chart's own values at the pressed index, and
					// NumUtils.roundValue rounds them, so they match what the chart holds rather
					// than the model arrays.
					weight_value.setText(NumUtils.roundValue(chart.getCurrentValue(index)));

					TextView fat_value = (TextView)pop.findViewById(R.id.pop_tv_fat_value);
					fat_value.setText(NumUtils.roundValue(chart.getCurrentValue2(index)));

					// The pop height follows getPopHeight2, truncated to whole pixels.
					pop.getLayoutParams().height = (int)chart.getPopHeight2();
					System.out.println("pop.getLayoutParams().height  ="+pop.getLayoutParams().height);
					// The x offset centres the pop on the touch. With p.x at 300 and a measured
					// width of 120, the pop moves to 240.
					AnimationUtils.translationX(pop,0, p.x - pop.getMeasuredWidth()/2, 0);
					pop.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onScrollDistanceChange(float mScrollDistance) {

			}

			@Override
			public void onUp() {
				// The visibility check avoids setting GONE again when the pop is already hidden.
				if(View.GONE != pop.getVisibility())
				{
					pop.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageChange(int currentpage) 
			{
			}
		});
		
		// The chart is refreshed even when no weights were added, so it then draws only the
		// cleared state with this renderer.
		chart.refreshChart();
	}

	/**
	 * Plots the current role's weights as one line, with a goal line at the role's goal weight
	 * drawn in its own colour. There are no grid, axes or y scale values. The range and data come
	 * from TrendFragmentModel just as in standardWeightTrend.
	 */
	public static void weightSustained(final Context context,ElneriaChartView chart)
	{
		if(chart != null)
		{
			chart.clearArrayData();
		}     	

		ElneriaApplication app = (ElneriaApplication)context.getApplicationContext();
		Resources res = context.getResources();

		ElneriaChartViewRenderer renderer = new ElneriaChartViewRenderer();
		// The goal comes straight from the current role on each call.
		float basevalue = app.getCurrentRole().getGoal_weight();
		renderer.setGoalValue(basevalue);

		renderer.setGoalValueColor(res.getColor(R.color.weight_base_line));
		//折线颜色
		renderer.setLine_color(res.getColor(R.color.weight_sync_line));
		//原点颜色
		renderer.setLine_cycle_color(res.getColor(R.color.weight_cir_in));

		renderer.setShowTowAxis(false);
		//是否画y轴，否为不画
		renderer.setDrawYAxis(false);
		//y轴是否有刻度
		renderer.setDrawYScale(false);
		//y轴是否有尺度值
		renderer.setDrawYScaleValue(false);
		renderer.setyScaleLableCount(5);
		//y轴高亮网格线
		renderer.setDrawXGrid(false);
		renderer.setyScaleTextSize(context.getResources().getDimension(R.dimen.chart_LabelsTextSize));
		// The y label colour is set to white, although the y scale values are switched off above.
		renderer.setyScaleTextColor(Color.WHITE);

		renderer.setBottomOffset(0);
		renderer.setDrawXScaleValue1(false);
		renderer.setDrawXScaleValue2(false);

		TrendFragmentModel model = new TrendFragmentModel(context,app.getCurrentRole());
		// As in standardWeightTrend, index 0 is the maximum and index 1 is the minimum.
		float[] region = model.getWeightMaxAndMinScaleValue();

		renderer.setMaxY((int)region[0]);
		renderer.setMinY((int) region[1]);

		renderer.setxScaleLableCount(7);
		chart.setRenderer(renderer);
		// This is the same query arguments as standardWeightTrend, so both methods plot the same
		// weight series. When it returns null, the chart is refreshed empty.
		float[] weights = model.getWeightArray(1,0);
		if(weights != null)
		{
			chart.addValues(weights, null, null, null, null);
		}

		chart.refreshChart();
	}

	/**
	 * Like weightSustained, but with no goal line, no point circles and y scale values turned on.
	 * It fetches weights with the arguments (1, 8) instead of (1, 0).
	 */
	public static void weightHistory(final Context context,ElneriaChartView chart)
	{
		if(chart != null)
		{
			chart.clearArrayData();
		}	
		ElneriaApplication app = (ElneriaApplication)context.getApplicationContext();
		Resources res = context.getResources();

		ElneriaChartViewRenderer renderer = new ElneriaChartViewRenderer();
		renderer.setGoalValue(0);
		renderer.setLine_color(res.getColor(R.color.weight_sync_line));
		//原点颜色
		renderer.setLine_cycle_color(res.getColor(R.color.weight_cir_in));
		renderer.setShowTowAxis(false);
		//是否画y轴，否为不画
		renderer.setDrawYAxis(false);
		//y轴是否有刻度
		renderer.setDrawYScale(false);
		//y轴是否有尺度值
		renderer.setDrawYScaleValue(true);
		//是否画点的值
		renderer.setDrawPointValue(false);
		renderer.setyScaleLableCount(5);
		//y轴高亮网格线
		renderer.setDrawXGrid(false);
		renderer.setyScaleTextSize(context.getResources().getDimension(R.dimen.chart_LabelsTextSize));
		renderer.setyScaleTextColor(Color.WHITE);
		renderer.setDrawPointInnerCycle(false);
		renderer.setDrawPointOutterCycle(false);

		renderer.setBottomOffset(0);
		renderer.setDrawXScaleValue1(false);
		renderer.setDrawXScaleValue2(false);

		TrendFragmentModel model = new TrendFragmentModel(context, app.getCurrentRole());
		float[] region = model.getWeightMaxAndMinScaleValue();

		renderer.setMaxY((int)region[0]);
		renderer.setMinY((int) region[1]);

		renderer.setxScaleLableCount(7);
		chart.setRenderer(renderer);
		// When this returns null, nothing is added and the refresh below draws an empty chart.
		float[] weights = model.getWeightArray(1,8);
		if(weights != null)
		{
			chart.addValues(weights, null, null, null, null);
		}
		chart.refreshChart();
	}

	/**
	 * Narrows each double to float in a new array of the same length, and passes null through as
	 * null. The narrowing rounds to float precision, so 65.123456789 becomes about 65.12346.
	 * Values outside float range become infinity.
	 */
	private static float[] doubleToFloat(double[] value)
	{
		if(null == value)
		{
			return null;
		}
		else
		{
			float[] result = new float[value.length];
			for(int i=0;i<value.length;i++)
			{
				result[i] = (float)value[i];
			}
			
			return result;
		}
	}
	
	/**
	 * Plots a friend's averaged weights with no x labels (null is passed for them), no grid and
	 * zero top and bottom offsets. The y bounds are the model's weight region, truncated when set.
	 * Each entry is logged before the empty check.
	 */
	public static void friendWeightChart(final Context context,ElneriaChartView chartWeight,AvgWeigtArrayListModel model)
	{
		if(chartWeight != null)
		{
			chartWeight.clearArrayData();
		}
		ArrayList<BodyIndexEntity> list = model.GetAvgWeightArrayList();
		// The log loop runs only for a non-null list. For a null list, the check below still logs
		// the no-trend message and returns.
		if (list != null) {
			for (BodyIndexEntity bodyIndexEntity : list) {
				ElneriaLog.d(tag, "friendWeightChart =" + bodyIndexEntity.toString());
			}
		}
		if(list == null || list.size() <= 0)
		{
			ElneriaLog.d(tag, "不显示重趋势图");
			return;
		}
		Resources res = context.getResources();
		ElneriaChartViewRenderer renderer = new ElneriaChartViewRenderer();
		renderer.setTopOffset(0);
		renderer.setBottomOffset(0);
		//折线颜色
		renderer.setLine_color(res.getColor(R.color.weight_sync_line));
		//原点颜色
		renderer.setLine_cycle_color(res.getColor(R.color.weight_cir_in_7days));
		renderer.setShowTowAxis(false);
		//下填充颜色
		int bottomColor = res.getColor(R.color.weight_fill_point_up);
		int topColor = res.getColor(R.color.weight_fill_point_down);
		renderer.setShader(bottomColor, topColor);
		//y轴标注个数
		renderer.setyScaleLableCount(4);
		renderer.setxScaleLableCount(list.size());
		//x,y轴轴颜色
		renderer.setXyScaleLineColor(res.getColor(R.color.weight_xy_line));
		//是否画y轴，否为不画
		renderer.setDrawYAxis(false);
		//是否画点的值
		renderer.setDrawPointValue(false);
		renderer.setNoPaddingLeft(true);
		// xScale 刻度值的显示
		renderer.setDrawXScaleValue1(false);
		renderer.setDrawXScaleValue2(false);
		//是否画y轴，否为不画
		renderer.setDrawYAxis(false);
		//是否画X轴，否为不画
		renderer.setDrawXAxis(false);
		//y轴是否有刻度
		renderer.setDrawYScale(false);
		//y轴是否有尺度值
		renderer.setDrawYScaleValue(false);
		//y轴高亮网格线
		renderer.setDrawXGrid(false);
		renderer.setxScaleTextSize(context.getResources().getDimension(R.dimen.chart_LabelsTextSize));
		renderer.setxScaleTextColor(res.getColor(R.color.weight_sync_line));
		renderer.setyScaleTextSize(context.getResources().getDimension(R.dimen.chart_LabelsTextSize));

		renderer.setConfigChanged(false);
		int len = list.size();
		final BodyIndexEntity[] bodyIndexArray = list.toArray(new BodyIndexEntity[len]);

		float[] yValues = new float[len];
		// The region stays float here and is only truncated when passed to setMaxY and setMinY.
		float min = model.GetWeightRegionArray()[0];
		float max = model.GetWeightRegionArray()[1];
		for(int i=0;i<len;i++)
		{
			yValues[i] = list.get(i).getWeight();
		}
		renderer.setMaxY((int)max);
		renderer.setMinY((int)min);
		chartWeight.setRenderer(renderer);
		// Null is passed in the x label position, matching the x scale values that are turned off
		// above.
		chartWeight.addValues(yValues, null, bodyIndexArray, null, null);
		chartWeight.refreshChart();
	}

	/**
	 * Plots a friend's body-fat values with the fat colours, no grid and no x labels. It widens a
	 * narrow range like spcial7FatRender, but it does the arithmetic in float before truncating.
	 */
	public static void friendFatChart(final Context context,
			ElneriaChartView chartWeight, AvgWeigtArrayListModel model) {
		if(chartWeight!=null){
			chartWeight.clearArrayData();
		}
			// Null or empty input returns right after the clear, so no renderer is attached and no
			// refresh happens.
			ArrayList<BodyIndexEntity> list=model.GetAvgWeightArrayList();
			if(list==null||list.size()<=0){
				return;
			}
			Resources res=context.getResources();
			ElneriaChartViewRenderer renderer=new ElneriaChartViewRenderer();
			//折线颜色
			renderer.setLine_color(res.getColor(R.color.fat_sync_line));
			//原点颜色
			renderer.setLine_cycle_color(res.getColor(R.color.fat_cir_in_7days));
			renderer.setShowTowAxis(false);
			//下填充颜色
			int bottomColor=res.getColor(R.color.fat_fill_point_up);
			int topColor=res.getColor(R.color.fat_fill_point_down);
			renderer.setShader(bottomColor, topColor);
			//y轴标注个数
			renderer.setyScaleLableCount(4);
			renderer.setxScaleLableCount(list.size());
			//x,y轴轴颜色
			renderer.setXyScaleLineColor(res.getColor(R.color.fat_xy_line));
			//是否画y轴，否为不画
			renderer.setDrawYAxis(false);
			renderer.setTopOffset(0);
			renderer.setBottomOffset(0);
			
			renderer.setNoPaddingLeft(true);
			// xScale 刻度值的显示
			renderer.setDrawXScaleValue1(false);
			renderer.setDrawXScaleValue2(false);
			//是否画y轴，否为不画
			renderer.setDrawYAxis(false);
			//是否画X轴，否为不画
			renderer.setDrawXAxis(false);
			//y轴是否有刻度
			renderer.setDrawYScale(false);
			//y轴是否有尺度值
			renderer.setDrawYScaleValue(false);
			//是否画点的值
			renderer.setDrawPointValue(false);
			//y轴高亮网格线
			renderer.setDrawXGrid(false);
			renderer.setxScaleTextSize(context.getResources().getDimension(R.dimen.chart_LabelsTextSize));
			renderer.setxScaleTextColor(res.getColor(R.color.fat_sync_line));
			renderer.setyScaleTextSize(context.getResources().getDimension(R.dimen.chart_LabelsTextSize));

			renderer.setConfigChanged(false);
			int len=list.size();
			final BodyIndexEntity[] bodyIndexArray=list.toArray(new BodyIndexEntity[len]);
			
			float[] yValues=new float[len];
			float min=model.GetFatRegionArray()[0];
			float max=model.GetFatRegionArray()[1];
			
			for(int i=0;i<len;i++){
				yValues[i]=list.get(i).getBody_fat();
			}
			// Because min and max are still floats, the result can differ from spcial7FatRender.
			// With min 18.5 and max 24.0 the span is 5.5, so max becomes 29.5 and the bounds end
			// up 18 and 29. Casting first would give 18, 24, then 30.
			if(max-min<10){
				max+=Math.abs(max-min);
			}
			// Prints the bounds and values to standard output before they are set.
			System.out.println(min+" "+max+" "+Arrays.toString(yValues));
			renderer.setMaxY((int)max);
			renderer.setMinY((int)min);
			chartWeight.setRenderer(renderer);
			chartWeight.addValues(yValues, null, bodyIndexArray, null, null);
			chartWeight.refreshChart();
	}

	/**
	 * Plots a friend's muscle values from getMuscle_race, using the muscle colours and
	 * GetMuscleRegionArray. It is shaped like friendWeightChart, with no range widening and no x
	 * labels.
	 */
	public static void friendMuscleChart(final Context context,
			ElneriaChartView chartWeight, AvgWeigtArrayListModel model) {

		if(chartWeight!=null){
			chartWeight.clearArrayData();
		}
			ArrayList<BodyIndexEntity> list=model.GetAvgWeightArrayList();
			if(list==null||list.size()<=0){
				return;
			}
			Resources res=context.getResources();
			ElneriaChartViewRenderer renderer=new ElneriaChartViewRenderer();
			//折线颜色
			renderer.setLine_color(res.getColor(R.color.muscle_sync_line));
			//原点颜色
			renderer.setLine_cycle_color(res.getColor(R.color.muscle_cir_in_7days));

			renderer.setShowTowAxis(false);
			//下填充颜色
			int bottomColor=res.getColor(R.color.muscle_fill_point_up);
			int topColor=res.getColor(R.color.muscle_fill_point_down);
			renderer.setShader(bottomColor, topColor);
			renderer.setTopOffset(0);
			renderer.setBottomOffset(0);
			//y轴标注个数
			renderer.setyScaleLableCount(4);
			renderer.setxScaleLableCount(list.size());
			//x,y轴轴颜色

			renderer.setXyScaleLineColor(res.getColor(R.color.muscle_xy_line));
			//是否画y轴，否为不画
			renderer.setDrawYAxis(false);

			//是否画点的值
			renderer.setDrawPointValue(false);

			renderer.setNoPaddingLeft(true);

			// xScale 刻度值的显示
			renderer.setDrawXScaleValue1(false);
			renderer.setDrawXScaleValue2(false);
			//是否画y轴，否为不画
			renderer.setDrawYAxis(false);
			//是否画X轴，否为不画
			renderer.setDrawXAxis(false);
			//y轴是否有刻度
			renderer.setDrawYScale(false);
			//y轴是否有尺度值
			renderer.setDrawYScaleValue(false);
			//y轴高亮网格线
			renderer.setDrawXGrid(false);
			renderer.setxScaleTextSize(context.getResources().getDimension(R.dimen.chart_LabelsTextSize));
			renderer.setxScaleTextColor(res.getColor(R.color.muscle_sync_line));
			renderer.setyScaleTextSize(context.getResources().getDimension(R.dimen.chart_LabelsTextSize));

			renderer.setConfigChanged(false);
			int len=list.size();
			final BodyIndexEntity[] bodyIndexArray=list.toArray(new BodyIndexEntity[len]);

			float[] yValues=new float[len];
			// The region is read as [min, max] floats and truncated only when set below.
			float min=model.GetMuscleRegionArray()[0];
			float max=model.GetMuscleRegionArray()[1];
			for(int i=0;i<len;i++){
				yValues[i]=list.get(i).getMuscle_race();
			}
			renderer.setMaxY((int)max);
			renderer.setMinY((int)min);
			chartWeight.setRenderer(renderer);
			chartWeight.addValues(yValues, null, bodyIndexArray, null, null);
			chartWeight.refreshChart();
	}

	/**
	 * Same data path as noLatin7WeightRender, but it uses the weight_cir_in point colour and also
	 * sets the grid colour. Unlike every other method here, a null chartView returns at once,
	 * before the model is read.
	 */
	public static void addWeightRender(final Context context,ElneriaChartView chartView,AvgWeigtArrayListModel model)
	{
		if(chartView == null)
		{
			return;
		}
		chartView.clearArrayData();
		ArrayList<BodyIndexEntity> list = model.GetAvgWeightArrayList();
		if(list == null || list.size() <= 0)
		{
			return;
		}
		Resources res = context.getResources();
		ElneriaChartViewRenderer renderer = new ElneriaChartViewRenderer();
		//折线颜色
		renderer.setLine_color(res.getColor(R.color.weight_sync_line));
		//原点颜色
		renderer.setLine_cycle_color(res.getColor(R.color.weight_cir_in));
		//x轴标注文字颜色
		renderer.setxScaleTextColor(res.getColor(R.color.color_trend_text_a60));
		renderer.setxGridColor(res.getColor(R.color.color_trend_text_a60));
		renderer.setShowTowAxis(false);
		//下填充颜色
		int bottomColor = res.getColor(R.color.weight_fill_point_up);
		int topColor = res.getColor(R.color.weight_fill_point_down);
		renderer.setShader(bottomColor, topColor);
		//y轴标注个数
		renderer.setyScaleLableCount(3);
		renderer.setxScaleLableCount(list.size());
		//x,y轴轴颜色
		renderer.setXyScaleLineColor(res.getColor(R.color.weight_xy_line));
		//标注信息
		renderer.setRightTopBmp(BitmapFactory.decodeResource(context.getResources(), 
				R.drawable.weight_line_indicator));
		renderer.setRightOffset(ModUtils.dip2px(context, 20));
		renderer.setRightTopText("体重(kg)");
		
		// 是否显示y轴
		renderer.setDrawYAxis(false);

		//目标线是否显示 0 为不显示目标线
		renderer.setGoalValue(0);

		renderer.setNoPaddingLeft(true);

		// xScale 刻度值的显示
		renderer.setDrawXScaleValue1(true);
		//是否画y轴，否为不画
		renderer.setDrawYAxis(false);
		//是否画X轴，否为不画
		renderer.setDrawXAxis(false);
		//y轴是否有刻度
		renderer.setDrawYScale(false);
		//y轴是否有尺度值
		renderer.setDrawYScaleValue(false);
		//y轴高亮网格线
		renderer.setDrawXGrid(true);

		renderer.setxScaleTextSize(context.getResources().getDimension(R.dimen.chart_LabelsTextSize));
		renderer.setyScaleTextSize(context.getResources().getDimension(R.dimen.chart_LabelsTextSize));
		final BodyIndexEntity[] bodyIndexArray = list.toArray(new BodyIndexEntity[list.size()]);

		float[] yValues = new float[list.size()];
		String[] xVlaues = model.GetDateStringArray();
		for(int i=0;i<list.size();i++)
		{
			yValues[i] = list.get(i).getWeight();
		}
		// Prints the x labels and the truncated bounds to standard output before they are applied.
		System.out.println(Arrays.toString(xVlaues));
		System.out.println((int)model.GetWeightRegionArray()[0]+"  :  " + (int)model.GetWeightRegionArray()[1]);
		//最小数据
		renderer.setMinY((int)model.GetWeightRegionArray()[0]);
		//最大数据
		renderer.setMaxY((int)model.GetWeightRegionArray()[1]);
		chartView.setRenderer(renderer);
		// The count set from the list size is replaced here, after attaching, leaving 7.
		renderer.setxScaleLableCount(7);
		
		// The y values, entities and dates are passed together, so index i in each should refer to
		// the same day.
		chartView.addValues(yValues,null, bodyIndexArray,xVlaues,null);
		chartView.refreshChart();
	}
}
