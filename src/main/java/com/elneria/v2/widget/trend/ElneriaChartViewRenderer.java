/*
 * Holds the full configuration of a trend chart as mutable fields with defaults. It covers the
 * margins around the plot and the y ranges for one or two axes. It also covers tick counts and
 * text styles, the line, point, bar and goal colors, the corner texts and bitmaps, and a boolean
 * switch for each drawable part. Every setter only assigns its field, and every getter returns the
 * stored value or reference, so nothing here is validated, copied or recomputed. Field
 * initializers build each instance's defaults, and one static list is shared by all instances. The
 * fields are independent, so setters can be called in any order.
 */
package com.elneria.v2.widget.trend;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;

public class ElneriaChartViewRenderer {
	// 导入月份日期画线的数组
	public static ArrayList<String> PORTMONTHDATE = new ArrayList<String>();
	static {
		PORTMONTHDATE.add("05");
		PORTMONTHDATE.add("10");
		PORTMONTHDATE.add("15");
		PORTMONTHDATE.add("20");
		PORTMONTHDATE.add("25");
	}
	/**
	 * Integer codes 1 to 3. chart_mode defaults to 1, the same value as POINT, and its setter
	 * accepts any int, not just these three.
	 */
	public static final int POINT = 1;
	public static final int POINT_LINE = 2;
	public static final int BAR = 3;
	/**
	 * CENTER and LEFT_RIGHT reuse the values 1 and 2 of POINT and POINT_LINE, so a bare number
	 * does not show which group it belongs to. xStrLabelGravity defaults to 2, the value of
	 * LEFT_RIGHT.
	 */
	public static final int CENTER = 1;
	public static final int LEFT_RIGHT = 2;

	/**
	 * Empty, because every default comes from the field initializers, which Java runs before this
	 * body. A new instance is therefore fully populated without further calls.
	 */
	public ElneriaChartViewRenderer() {
	}

	/**
	 * 获取右上角顶部的文字
	 * 
	 * @return
	 */
	public String getRightTopText() {
		return rightTopText;
	}

	/**
	 * 设置右上角顶部的文字
	 * 
	 * @param rightTopText
	 */
	public void setRightTopText(String rightTopText) {
		// Accepts null and replaces the empty-string default, so code reading getRightTopText must
		// then cope with null.
		this.rightTopText = rightTopText;
	}

	/**
	 * 获取右上角顶部的第二个文字
	 * 
	 * @return
	 */
	public String getRightTopText2() {
		return rightTopText2;
	}

	/**
	 * 设置右上角顶部的第二个文本
	 * 
	 * @param rightTopText2
	 */
	public void setRightTopText2(String rightTopText2) {
		this.rightTopText2 = rightTopText2;
	}

	/**
	 * 获取右上角顶部的图片
	 * 
	 * @return
	 */
	public Bitmap getRightTopBmp() {
		return rightTopBmp;
	}

	/**
	 * 设置右上角顶部的图片
	 * 
	 * @param rightTopImg
	 */
	public void setRightTopBmp(Bitmap rightTopImg) {
		// Keeps the caller's Bitmap reference, not a copy, so later changes to that bitmap are
		// seen through this getter. The field starts as null.
		this.rightTopBmp = rightTopImg;
	}

	/**
	 * 获取右上角顶部的第二个图片
	 * 
	 * @return
	 */
	public Bitmap getRightTopBmp2() {
		return this.rightTopBmp2;
	}

	public void setRightTopBmp2(Bitmap rightTopBmp2) {
		this.rightTopBmp2 = rightTopBmp2;
	}

	/**
	 * 获取左下角文字
	 * 
	 * @return
	 */
	public String getLeftDownText() {
		return leftDownText;
	}

	/**
	 * 设置左下角文字
	 * 
	 * @param leftDownText
	 */
	public void setLeftDownText(String leftDownText) {
		this.leftDownText = leftDownText;
	}

	/*
	 * 如果是双折线图，则会出现另一个左下角文字
	 */
	public String getLeftDownText2() {
		return leftDownText2;
	}

	/**
	 * 如果是双折线图，则会出现另一个左下角文字
	 */
	public void setLeftDownText2(String leftDownText2) {
		this.leftDownText2 = leftDownText2;
	}

	/**
	 * 取X,Y轴的左边偏移量,图表从左下角计算起始位置
	 * 
	 * @return 左边偏移量
	 */
	public int getLeftOffset() {
		return leftOffset;
	}

	/**
	 * 设置X起点位置,图表从左下角计算起始位置
	 * 
	 * @param leftOffset
	 *            左边偏移量
	 */
	public void setLeftOffset(final int leftOffset) {
		// Stored as given, with no unit conversion or range check, so negative or oversized
		// margins pass through unchanged.
		this.leftOffset = leftOffset;
	}

	/**
	 * 取X终点位置,图表从左下角计算起始位置
	 * 
	 * @return 右边位置
	 */
	public int getRightOffset() {
		return rightOffset;
	}

	/**
	 * 设置X终点位置,图表从左下角计算起始位置
	 * 
	 * @param rightOffset
	 *            右边位置
	 */
	public void setRightOffset(final int rightOffset) {
		this.rightOffset = rightOffset;
	}

	/**
	 * 取Y轴终点位置,图表从左下角计算起始位置
	 * 
	 * @return Y轴终点位置
	 */
	public int getTopOffset() {
		return topOffset;
	}

	/**
	 * 设置Y轴终点位置,图表从左下角计算起始位置
	 * 
	 * @param topOffset
	 *            Y轴终点位置
	 */
	public void setTopOffset(final int topOffset) {
		this.topOffset = topOffset;
	}

	/**
	 * 取Y轴底部位置,图表从左下角计算起始位置
	 * 
	 * @return 返回底部位置,图表从左下角计算起始位置
	 */
	public int getBottomOffset() {
		return bottomOffset;
	}

	/**
	 * 设置Y轴起始位置,图表从左下角计算起始位置
	 * 
	 * @param bottomOffset
	 *            Y轴起始位置
	 */
	public void setBottomOffset(final int bottomOffset) {
		this.bottomOffset = bottomOffset;
	}

	/**
	 * Y轴上小短线的长度
	 * 
	 * @return
	 */
	public int getY_scale_width() {
		return y_scale_width;
	}

	/**
	 * Y轴上小短线的长度
	 * 
	 * @param y_scale_width
	 */
	public void setY_scale_width(final int y_scale_width) {
		this.y_scale_width = y_scale_width;
	}

	/**
	 * x轴刻度数目，必须大于等于2
	 * 
	 * @return
	 */
	public int getxScaleLableCount() {
		return xScaleLableCount;
	}

	/**
	 * x轴刻度数目，必须大于等于2
	 * 
	 * @param xScaleLableCount
	 */
	public void setxScaleLableCount(int xScaleLableCount) {
		// Stores any int. The minimum of two stated above is not enforced here, so the caller must
		// keep it; the default is 7.
		this.xScaleLableCount = xScaleLableCount;
	}

	/**
	 * y轴刻度数目，必须大于等于2
	 * 
	 * @return
	 */
	public int getyScaleLableCount() {
		return yScaleLableCount;
	}

	/**
	 * y轴刻度数目，必须大于等于2
	 * 
	 * @param yScaleLableCount
	 */
	public void setyScaleLableCount(int yScaleLableCount) {
		// Same as the x count: any int is stored and the at-least-two rule is left to the caller.
		// The default is 5.
		this.yScaleLableCount = yScaleLableCount;
	}

	/**
	 * 取Y轴最小值,图表从左下角计算起始位置
	 * 
	 * @return
	 */
	public int getMinY() {
		return minY;
	}

	/**
	 * 设置Y轴最小值,图表从左下角计算起始位置
	 * 
	 * @param minY
	 */
	public void setMinY(int minY) {
		// minY and maxY (defaults 32 and 75) are set independently, so nothing here keeps minY
		// below maxY. A caller changing both must keep that order itself.
		this.minY = minY;
	}

	/**
	 * 取Y轴最大值
	 * 
	 * @return
	 */
	public int getMaxY() {
		return maxY;
	}

	/**
	 * 设置Y轴最大值
	 * 
	 * @param maxY
	 */
	public void setMaxY(int maxY) {
		this.maxY = maxY;
	}

	/**
	 * x轴刻度文字的字体大小
	 * 
	 * @return
	 */
	public float getxScaleTextSize() {
		return xScaleTextSize;
	}

	/**
	 * x轴刻度文字的字体大小
	 * 
	 * @param xScaleTextSize
	 */
	public void setxScaleTextSize(float xScaleTextSize) {
		this.xScaleTextSize = xScaleTextSize;
	}

	/**
	 * y轴刻度文字的字体大小
	 * 
	 * @return
	 */
	public float getyScaleTextSize() {
		return yScaleTextSize;
	}

	/**
	 * y轴刻度文字的字体大小
	 * 
	 * @param yScaleTextSize
	 */
	public void setyScaleTextSize(float yScaleTextSize) {
		this.yScaleTextSize = yScaleTextSize;
	}

	/**
	 * 获取x轴文字颜色
	 * 
	 * @return
	 */
	public int getxScaleTextColor() {
		return xScaleTextColor;
	}

	/**
	 * 设置x轴文字颜色
	 * 
	 * @param xScaleTextColor
	 */
	public void setxScaleTextColor(int xScaleTextColor) {
		this.xScaleTextColor = xScaleTextColor;
	}

	/**
	 * 获取y轴文字颜色
	 * 
	 * @return
	 */
	public int getyScaleTextColor() {
		return yScaleTextColor;
	}

	/**
	 * 设置y轴文字颜色
	 * 
	 * @param yScaleTextColor
	 */
	public void setyScaleTextColor(int yScaleTextColor) {
		this.yScaleTextColor = yScaleTextColor;
	}

	/**
	 * 获取线宽度
	 * 
	 * @return
	 */
	public int getLine_width() {
		return line_width;
	}

	/**
	 * 设置线宽度
	 * 
	 * @param line_width
	 */
	public void setLine_width(int line_width) {
		this.line_width = line_width;
	}

	/**
	 * 获取线的颜色
	 * 
	 * @return
	 */
	public int getLine_color() {
		return line_color;
	}

	/**
	 * 设置线的颜色
	 * 
	 * @param line_color
	 */
	public void setLine_color(int line_color) {
		this.line_color = line_color;
	}

	/**
	 * 获取点的半径大小
	 * 
	 * @return
	 */
	public int getLine_cycle_radius() {
		return line_cycle_radius;
	}

	/**
	 * 设置点的半径大小
	 * 
	 * @param line_cycle_radius
	 */
	public void setLine_cycle_radius(int line_cycle_radius) {
		this.line_cycle_radius = line_cycle_radius;
	}

	/**
	 * 获取点的颜色
	 * 
	 * @return
	 */
	public int getLine_cycle_color() {
		return line_cycle_color;
	}

	/**
	 * 设置点的颜色
	 */
	public void setLine_cycle_color(int line_cycle_color) {
		this.line_cycle_color = line_cycle_color;
	}

	/**
	 * 获取点的下方的值的文字大小
	 * 
	 * @return
	 */
	public float getLine_textSize() {
		return line_textSize;
	}

	/**
	 * 设置点的下方的值的文字大小
	 * 
	 * @param line_textSize
	 */
	public void setLine_textSize(float line_textSize) {
		this.line_textSize = line_textSize;
	}

	/**
	 * 是否显示y轴刻度值
	 * 
	 * @return
	 */
	public boolean isDrawYScale() {
		return drawYScale;
	}

	/**
	 * 是否显示y轴刻度值
	 * 
	 * @param drawYScale
	 */
	public void setDrawYScale(boolean drawYScale) {
		this.drawYScale = drawYScale;
	}

	/**
	 * 是否显示x轴小刻度
	 * 
	 * @return
	 */
	public boolean isDrawXScale() {
		return drawXScale;
	}

	/**
	 * 是否显示x轴小刻度
	 * 
	 * @param drawXScale
	 */
	public void setDrawXScale(boolean drawXScale) {
		this.drawXScale = drawXScale;
	}

	/**
	 * 是否显示Y轴
	 * 
	 * @return
	 */
	public boolean isDrawYAxis() {
		return drawYAxis;
	}

	/**
	 * 是否显示Y轴
	 * 
	 * @param drawYAxis
	 */
	public void setDrawYAxis(boolean drawYAxis) {
		this.drawYAxis = drawYAxis;
	}

	/**
	 * 是否显示X轴
	 * 
	 * @return
	 */
	public boolean isDrawXAxis() {
		return drawXAxis;
	}

	/**
	 * 是否显示X轴
	 * 
	 * @param drawXAxis
	 */
	public void setDrawXAxis(boolean drawXAxis) {
		this.drawXAxis = drawXAxis;
	}

	/**
	 * 是否显示Y轴刻度值
	 * 
	 * @return
	 */
	public boolean isDrawYScaleValue() {
		return drawYScaleValue;
	}

	/**
	 * 是否显示Y轴刻度值
	 * 
	 * @param drawYScaleValue
	 */
	public void setDrawYScaleValue(boolean drawYScaleValue) {
		this.drawYScaleValue = drawYScaleValue;
	}

	/**
	 * 是否显示x轴刻度值
	 * 
	 * @return
	 */
	public boolean isDrawXScaleValue1() {
		return drawXScaleValue1;
	}

	/**
	 * 是否显示x轴刻度值
	 * 
	 * @param drawXScaleValue
	 */
	public void setDrawXScaleValue1(boolean drawXScaleValue) {
		this.drawXScaleValue1 = drawXScaleValue;
	}

	/**
	 * 是否显示x轴的第二个刻度值，一般用于日期显示，时间跨度很大时，显示启示日期和结束日期
	 * 
	 * @return
	 */
	public boolean isDrawXScaleValue2() {
		return drawXScaleValue2;
	}

	/**
	 * 是否显示x轴的第二个刻度值，一般用于日期显示，时间跨度很大时，显示启示日期和结束日期
	 * 
	 * @param drawXScaleValue2
	 */
	public void setDrawXScaleValue2(boolean drawXScaleValue2) {
		this.drawXScaleValue2 = drawXScaleValue2;
	}

	/**
	 * 是否绘制x轴刻度网格
	 * 
	 * @return
	 */
	public boolean isDrawXGrid() {
		return drawXGrid;
	}

	/**
	 * 是否绘制x轴刻度网格
	 * 
	 * @param drawXGrid
	 */
	public void setDrawXGrid(boolean drawXGrid) {
		this.drawXGrid = drawXGrid;
	}

	/**
	 * 是否需要在点的上方绘制当前点的值
	 * 
	 * @return
	 */
	public boolean isDrawPointValue() {
		return drawPointValue;
	}

	/**
	 * 是否需要在点的上方绘制当前点的值
	 * 
	 * @param drawPointValue
	 */
	public void setDrawPointValue(boolean drawPointValue) {
		this.drawPointValue = drawPointValue;
	}

	/**
	 * 是否绘制点的里圆圈
	 * 
	 * @return
	 */
	public boolean isDrawPointInnerCycle() {
		return drawPointInnerCycle;
	}

	/**
	 * 是否绘制点的里圆圈
	 * 
	 * @param drawPointInnerCycle
	 */
	public void setDrawPointInnerCycle(boolean drawPointInnerCycle) {
		this.drawPointInnerCycle = drawPointInnerCycle;
	}

	/**
	 * 是否绘制折现点的外圆圈
	 * 
	 * @return
	 */
	public boolean isDrawPointOutterCycle() {
		return drawPointOutterCycle;
	}

	/**
	 * 是否绘制折现点的外圆圈
	 * 
	 * @param drawPointOutterCycle
	 */
	public void setDrawPointOutterCycle(boolean drawPointOutterCycle) {
		this.drawPointOutterCycle = drawPointOutterCycle;
	}

	/**
	 * 获取折现图表的模式，折点显示，折线显示还是柱状图
	 * 
	 * @return
	 */
	public int getChart_mode() {
		return chart_mode;
	}

	/**
	 * 设置折现图表的模式，折点显示，折线显示还是柱状图
	 * 
	 * @param chart_mode
	 */
	public void setChart_mode(int chart_mode) {
		this.chart_mode = chart_mode;
	}

	/**
	 * 图表是否可以左右滚动
	 * 
	 * @return
	 */
	public boolean isCanScroll() {
		return canScroll;
	}

	/**
	 * 设置图表是否可以左右滚动
	 * 
	 * @param canScroll
	 */
	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	/**
	 * 获取y轴的第二个最大值
	 * 
	 * @return
	 */
	public int getMaxY2() {
		return maxY2;
	}

	/**
	 * 设置y轴的第二个最大值
	 * 
	 * @param maxY2
	 */
	public void setMaxY2(int maxY2) {
		// The second range defaults to 10 to 50, separate from the first range's 32 to 75, and is
		// just as unchecked as the first.
		this.maxY2 = maxY2;
	}

	/**
	 * 获取y轴第二个最小值
	 * 
	 * @return
	 */
	public int getMinY2() {
		return minY2;
	}

	/**
	 * 设置y轴上第二个最小值
	 * 
	 * @param minY2
	 */
	public void setMinY2(int minY2) {
		this.minY2 = minY2;
	}

	/**
	 * 是否显示第二个y轴，比如一个轴显示如体重等的重量，第二个坐标轴显示体脂等百分比数据的时候
	 * 
	 * @return
	 */
	public boolean isShowTowAxis() {
		return showTowAxis;
	}

	/**
	 * 是否显示第二个y轴，比如一个轴显示如体重等的重量，第二个坐标轴显示体脂等百分比数据的时候
	 * 
	 * @param showTowAxis
	 */
	public void setShowTowAxis(boolean showTowAxis) {
		this.showTowAxis = showTowAxis;
	}

	/**
	 * 第二个数据的折线颜色
	 * 
	 * @return
	 */
	public int getLine_color2() {
		return line_color2;
	}

	/**
	 * 第二个数据的折线颜色
	 * 
	 * @param line_color2
	 */
	public void setLine_color2(int line_color2) {
		this.line_color2 = line_color2;
	}

	/**
	 * 第二个数据的点的颜色
	 * 
	 * @return
	 */
	public int getLine_cycle_color2() {
		return line_cycle_color2;
	}

	/**
	 * 第二个数据的点的颜色
	 * 
	 * @param line_cycle_color2
	 */
	public void setLine_cycle_color2(int line_cycle_color2) {
		this.line_cycle_color2 = line_cycle_color2;
	}

	/**
	 * 是分页滚动还是连续滚动
	 * 
	 * @return
	 */
	public boolean isScrollPerPage() {
		return scrollPerPage;
	}

	/**
	 * 是分页滚动还是连续滚动
	 * 
	 * @param scrollPerPage
	 */
	public void setScrollPerPage(boolean scrollPerPage) {
		this.scrollPerPage = scrollPerPage;
	}

	/**
	 * 目标线
	 * 
	 * @return
	 */
	public float getGoalValue() {
		return goalValue;
	}

	/**
	 * 目标线
	 * 
	 * @param goalValue
	 */
	public void setGoalValue(float goalValue) {
		this.goalValue = goalValue;
	}

	/**
	 * 获取第二个目标线
	 * 
	 * @return
	 */
	public float getGoalValue2() {
		return goalValue2;
	}

	/**
	 * 设置第二个目标线
	 * 
	 * @param goalValue2
	 */
	public void setGoalValue2(float goalValue2) {
		this.goalValue2 = goalValue2;
	}

	/**
	 * 目标线的颜色
	 * 
	 * @return
	 */
	public int getGoalValueColor() {
		return goalValueColor;
	}

	/**
	 * 目标线的颜色
	 * 
	 * @param goalValueColor
	 */
	public void setGoalValueColor(int goalValueColor) {
		this.goalValueColor = goalValueColor;
	}

	/**
	 * 第二个目标线的颜色
	 * 
	 * @return
	 */
	public int getGoalValue2Color() {
		return goalValue2Color;
	}

	/**
	 * 第二个目标线的颜色
	 * 
	 * @param goalValue2Color
	 */
	public void setGoalValue2Color(int goalValue2Color) {
		this.goalValue2Color = goalValue2Color;
	}

	/**
	 * 获取bar的宽度
	 * 
	 * @return
	 */
	public float getBarWidth() {
		return barWidth;
	}

	/**
	 * 设置bar的宽度
	 * 
	 * @param barWidth
	 */
	public void setBarWidth(float barWidth) {
		this.barWidth = barWidth;
	}

	/**
	 * 获取bar之间的空隙
	 * 
	 * @return
	 */
	public float getBarSpace() {
		return barSpace;
	}

	/**
	 * 设置bar之间的空隙
	 * 
	 * @param barSpace
	 */
	public void setBarSpace(float barSpace) {
		this.barSpace = barSpace;
	}

	/**
	 * 获取图表的类型
	 * 
	 * @return
	 */
	public int getChartStyleType() {
		return chartStyleType;
	}

	/**
	 * 设置图表类型
	 * 
	 * @param charStyleType
	 */
	public void setChartStyleType(int charStyleType) {
		// Default 2. Any int is accepted, and this class does not compare it with the POINT,
		// POINT_LINE or BAR codes.
		this.chartStyleType = charStyleType;
	}

	/**
	 * 获取x轴刻度的文字的位置
	 * 
	 * @return
	 */
	public int getxStrLabelGravity() {
		return xStrLabelGravity;
	}

	/**
	 * 设置x轴刻度的文字的位置
	 * 
	 * @param xStrLabelGravity
	 */
	public void setxStrLabelGravity(int xStrLabelGravity) {
		this.xStrLabelGravity = xStrLabelGravity;
	}

	/**
	 * 目标线的图片
	 * 
	 * @return
	 */
	public Bitmap getGoalBitmap1() {
		return goalBitmap1;
	}

	/**
	 * 目标线的图片
	 * 
	 * @param goalBitmap1
	 */
	public void setGoalBitmap1(Bitmap goalBitmap1) {
		this.goalBitmap1 = goalBitmap1;
	}

	/**
	 * 第二个目标线的图片
	 * 
	 * @return
	 */
	public Bitmap getGoalBitmap2() {
		return goalBitmap2;
	}

	/**
	 * 第二个目标线的图片
	 * 
	 * @param goalBitmap2
	 */
	public void setGoalBitmap2(Bitmap goalBitmap2) {
		this.goalBitmap2 = goalBitmap2;
	}

	/**
	 * Reads the flag stored by setFillPointDown, which starts as true.
	 */
	public boolean isFillPointDown() {
		return fillPointDown;
	}

	/**
	 * 在点下方是否展示数值
	 * 
	 * @param fillPointDown
	 */
	public void setFillPointDown(boolean fillPointDown) {
		this.fillPointDown = fillPointDown;
	}

	/*
	 * 点和线填充的颜色
	 */
	protected int mShaderColor[] = { Color.YELLOW, 0 };

	/**
	 * 取当前渲染填充颜色
	 * 
	 * @return
	 */
	public int[] getShaderColor() {
		// Returns the live array, not a copy, so writing into the result changes this instance's
		// fill colors.
		return mShaderColor;
	}

	/**
	 * 设置当前点和线的填充颜色
	 * 
	 * @param shader
	 */
	public void setShader(int... shader) {
		// Varargs keep the exact array passed. A caller that passes an int[] and later edits it
		// therefore changes the stored colors. setShader() with no arguments stores an empty
		// array, and a null array is stored as null.
		this.mShaderColor = shader;
	}

	/**
	 * 点和线的第二个数据的填充颜色
	 */
	protected int[] mShaderColor2 = { Color.YELLOW, 0 };

	/**
	 * 取点和线的第二个数据的填充颜色
	 */
	public int[] getShaderColor2() {
		return mShaderColor2;
	}

	/**
	 * 设置点和线的第二个数据的填充颜色
	 * 
	 * @param shader2
	 */
	public void setShader2(int... shader2) {
		// Same sharing rules as setShader, applied to the second data set's fill colors.
		this.mShaderColor2 = shader2;
	}

	/**
	 * 取第一条折现对应的y轴坐标文字的颜色
	 * 
	 * @return
	 */
	public int getXyScaleLineColor() {
		return xyScaleLineColor;
	}

	/**
	 * 设置第一条折现对应的y轴坐标文字的颜色
	 * 
	 * @param xyScaleLineColor
	 */
	public void setXyScaleLineColor(int xyScaleLineColor) {
		this.xyScaleLineColor = xyScaleLineColor;
	}

	/**
	 * 取第二条折现对应的y轴坐标文字的颜色
	 * 
	 * @return
	 */
	public int getXyScaleLineColor2() {
		return xyScaleLineColor2;
	}

	/**
	 * 设置第二条折现对应的y轴坐标文字的颜色
	 * 
	 * @param xyScaleLineColor2
	 */
	public void setXyScaleLineColor2(int xyScaleLineColor2) {
		this.xyScaleLineColor2 = xyScaleLineColor2;
	}

	/**
	 * 获取时间戳
	 * 
	 * @return
	 */
	public long getHasLatinTimeStamp() {
		return hasLatinTimeStamp;
	}

	/**
	 * 设置时间戳
	 * 
	 * @param hasLatinTimeStamp
	 */
	public void setHasLatinTimeStamp(long hasLatinTimeStamp) {
		this.hasLatinTimeStamp = hasLatinTimeStamp;
	}

	/**
	 * 取左边是否有留空
	 * 
	 * @return
	 */
	public boolean isNoPaddingLeft() {
		return noPaddingLeft;
	}

	/**
	 * 设置左边是否有留空
	 * 
	 * @param noPaddingLeft
	 */
	public void setNoPaddingLeft(boolean noPaddingLeft) {
		this.noPaddingLeft = noPaddingLeft;
	}

	/**
	 * 取X轴格子的颜色
	 * 
	 * @return
	 */
	public int getxGridColor() {
		return xGridColor;
	}

	/**
	 * 设置X轴格子的颜色
	 * 
	 * @param xGridColor
	 */
	public void setxGridColor(int xGridColor) {
		this.xGridColor = xGridColor;
	}

	/**
	 * 是否绘制目标图标和目标值
	 * 
	 * @return
	 */

	public boolean isDrawGoalValueAndIcon() {
		return drawGoalValueAndIcon;
	}

	/**
	 * 是否绘制目标图标和目标值
	 * 
	 * @param drawGoalValueAndIcon
	 */
	public void setDrawGoalValueAndIcon(boolean drawGoalValueAndIcon) {
		this.drawGoalValueAndIcon = drawGoalValueAndIcon;
	}

	/**
	 * 是否需要改变配置视图
	 * 
	 * @return
	 */
	public boolean isConfigChanged() {
		return configChanged;
	}

	/**
	 * 设置是否需要改变配置视图
	 * 
	 * @param configChanged
	 */

	public void setConfigChanged(boolean configChanged) {
		// Defaults to true, so isConfigChanged returns true on a new instance until a caller sets
		// false.
		this.configChanged = configChanged;
	}

	/**
	 * Default margins in the same unspecified units the setters accept. No field in this class is
	 * converted or bounded.
	 */
	protected int leftOffset = 30;
	protected int rightOffset = 20;
	protected int topOffset = 30;
	protected int bottomOffset = 15;
	protected int y_scale_width = 5;
	/**
	 * The default counts of 7 and 5 both meet the at-least-two rule that the accessors describe.
	 */
	protected int xScaleLableCount = 7;
	protected int yScaleLableCount = 5;
	protected int xStrLabelGravity = 2;
	protected int minY = 32;
	protected int maxY = 75;
	protected int maxY2 = 50;
	protected int minY2 = 10;

	protected boolean showTowAxis = true;
	/**
	 * Protected with no getter or setter in this class, so only subclasses or classes in this
	 * package can read or change it.
	 */
	protected int xScaleStrLableCount = 3;
	protected boolean fillPointDown = true;
	protected float goalValue2 = 0;

	protected float xScaleTextSize = 19;
	protected float yScaleTextSize = 19;
	protected int xScaleTextColor = Color.WHITE;

	/**
	 * Color.argb takes alpha first, so this is white with alpha 1 out of 255, almost fully
	 * transparent.
	 */
	protected int yScaleTextColor = Color.argb(1, 255, 255, 255);

	protected int xGridColor = Color.BLACK;
	protected int xyScaleLineColor = Color.BLACK;
	protected int xyScaleLineColor2 = Color.BLACK;

	protected int line_width = 3;
	/**
	 * Color.parseColor parses each hex string whenever an instance is created. It throws
	 * IllegalArgumentException on a malformed string, which would make construction fail.
	 */
	protected int line_color = Color.parseColor("#a9fbff");
	protected int line_color2 = Color.parseColor("#c9fd29");
	protected int line_cycle_radius = 8;
	protected int line_cycle_color = Color.parseColor("#54949f");
	protected int line_cycle_color2 = Color.parseColor("#81a728");
	protected float line_textSize = 17;

	/**
	 * In this block of flags only drawXScale starts false; every other boolean here starts true.
	 */
	protected boolean drawYScale = true;
	protected boolean drawXScale = false;
	protected boolean drawYAxis = true;
	protected boolean drawXAxis = true;
	protected boolean drawYScaleValue = true;
	protected boolean drawXScaleValue1 = true;
	protected boolean drawXScaleValue2 = true;
	protected boolean drawXGrid = true;
	protected boolean drawPointValue = true;
	protected boolean drawPointInnerCycle = true;
	protected boolean drawPointOutterCycle = true;
	protected boolean canScroll = true;
	protected boolean scrollPerPage = true;
	/**
	 * goalValue and goalValue2 both start at 0, so these fields cannot tell an unset goal from a
	 * goal of 0.
	 */
	protected float goalValue = 0;
	protected boolean drawGoalValueAndIcon = true;
	/**
	 * Both goal colors default to Color.CYAN, so the two goal lines share one color until one of
	 * them is set.
	 */
	protected int goalValueColor = Color.CYAN;
	protected int goalValue2Color = Color.CYAN;
	/**
	 * No initializers, so bar width and spacing start at 0.0 and both goal bitmaps start as null
	 * until their setters run.
	 */
	private float barWidth;
	private float barSpace;
	private Bitmap goalBitmap1;
	private Bitmap goalBitmap2;

	// 图表类型的属型
	protected int chart_mode = 1;

	/** 图表类型 */
	private int chartStyleType = 2;

	/**
	 * The texts default to empty strings rather than null. The two corner bitmaps below have no
	 * initializer and start as null.
	 */
	protected String rightTopText = "";
	protected String rightTopText2 = "";
	protected String leftDownText = "";
	protected String leftDownText2 = "";
	protected Bitmap rightTopBmp;
	protected Bitmap rightTopBmp2;
	/**
	 * No initializer, so this starts at 0 until setHasLatinTimeStamp is called.
	 */
	protected long hasLatinTimeStamp;
	/* 左边是否有留空 */
	private boolean noPaddingLeft = false;
	/* 是否需要改变配置 */
	private boolean configChanged = true;
}
