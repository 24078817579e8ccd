/*
 * Draws the decoration layer around a trend chart that a separate chart object renders: axis
 * lines, x-axis date labels, a bottom caption, a centre selection line, and target, goal and
 * average lines. The owner injects the chart and renderer, the XYSeries, a flat list of screen
 * coordinates, the start index and the mode values. The view learns its size once from a global
 * layout callback and then redraws from that shared state. onDraw takes one of two paths on type:
 * 4 runs the path with goal and average lines, and any other value runs the general path. In both
 * paths the label methods set the caption text before the caption is drawn, so their order inside
 * onDraw must be kept. The visible label indices and the label near the centre line are reported
 * back to the TrendGroup during drawing.
 */
package com.elneria.trend.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.callback.IUpdateDate;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.db.OperationDB_Role;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.TrendPedometerEntiy;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.achartengine.model.Point;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * ImageView subclass that is also its own global layout listener; the constructor registers it and
 * onGlobalLayout unregisters it after the first pass with a non-zero height.
 */
public class TrendView extends ImageView implements ViewTreeObserver.OnGlobalLayoutListener {

    private final int TWO = 3;
    private Paint paintBT;

    private SimpleDateFormat formatter_d;
    private SimpleDateFormat formatter_D_RI;
    private SimpleDateFormat formatter_yyyyMMdd;
    private SimpleDateFormat formatter_D_YUE;
    private SimpleDateFormat formatter_M_YUE_D_RI;
    private SimpleDateFormat formatter;
    /**
     * These pattern strings serve both as SimpleDateFormat patterns in initTimeFormat and as
     * switch keys in changeTimeStampToFormatTime and formatLongDate, so each key and its formatter
     * must stay paired.
     */
    private final static String D = "d";
    private final static String D_RI = "d日";
    private final static String M_YUE = "M月";
    private final static String YYYYMMDD = "yyyyMMdd";
    private final static String M_YUE_D_RI = "M月d日";

    /**
     * Caption text for the bottom band. setCurrentDate builds it while labels are drawn, and
     * getCurrentDate turns null into an empty string until the first label sets it.
     */
    private String currentDate;
    private String yeardate;
    private String monthdate;
    /**
     * The last caption label as an eight-digit yyyyMMdd integer; dividing it by 100 gives yyyyMM,
     * which drawDirectText compares to detect a change of month.
     */
    private int currentDateInt;

    /**
     * Today's date as a yyyyMMdd number, computed once in the constructor. getDate's default
     * branch compares labels against it, while its case 6 formats the current time on every call
     * instead.
     */
    private Long current_YYYYMMDD;
    private String trend_walk_today;
    private String trend_walk_current_week;
    private String trend_walk_current_month;

    /**
     * Pixel gap above the goal and average area; drawGoalAndAvgLine subtracts it from the usable
     * height and adds it back to every y.
     */
    private int top;
    private int marginB;
    private int marginT;
    private Path path;
    private TextView tvK, tvB, tvM;
    /**
     * heightBottom is the height of each of the two bottom bands: labels sit between height -
     * 2*heightBottom and height - heightBottom, and the caption sits below that. yTemp is the y of
     * a line shared between methods within one frame; type starts at 1, the general path.
     */
    private int heightBottom, type = 1, yTemp;
    /**
     * yStart and heightXAxes define the vertical band that getYValue maps values into. xOffset is
     * the left limit that labels must lie right of, and xTextOffset places the caption.
     */
    private float heightXAxes, xOffset, yStart, xOffsetAnalysis, xTextOffset;
    private int width, height;
    /**
     * Reset to width and 0 at the start of each drawXSpace, then narrowed by setXLeftAndRight to
     * the leftmost and rightmost drawn label x.
     */
    private float xLeft;
    private float xRight;

    /**
     * Half width of the zone around the centre line in which showSelected reports a label;
     * setwalkType sets it from the width at the time of that call.
     */
    float widthHalfBar;
    private int indexLeft;
    private int indexRight;

    /**
     * tagY is the raw target value used for placement and tagString is its formatted,
     * unit-converted text. Both come from setTarget, and a tagY of 0 means no target line is
     * drawn.
     */
    private float tagY;
    private String tagString;
    private Paint paintLine, paintAxes, paintAxesText, paintScaleLine, paintXText, targetPaint, paintDashLine, paintAnalyze;
    private Paint paint_avg,paint_line;
    private RelativeLayout layout;
    private ImageView imageView;

    /**
     * Mode chosen in setTrendPedometerEntiy: 6 draws the average and goal lines, while 7 and 8
     * draw only the average line with their own label text.
     */
    private int walkDateType;
    /**
     * Step values after zipStep compression, used only for geometry; the matching *_str fields
     * keep the uncompressed numbers for the text.
     */
    private int avg_step;
    private int max_step;
    private int goal_step;
    private String avg_step_str;
    private String max_step_str;
    private String goal_step_str;
    /**
     * Pixel sizes converted from dp in initPaint. drawBg uses the paddings, and the goal and
     * average labels use margin_left as their right margin.
     */
    private int padding_left;
    private int padding_top;
    private int margin_left;
    private Bitmap bitmap_walk_up;
    private Bitmap bitmap_walk_down;
    //trendview 开始和结束
    private double xMax, xMin;
    /**
     * Flat list of screen coordinates x0, y0, x1, y1, and so on. Pair n sits at indices 2n and
     * 2n+1 and belongs to series item startIndex + n, so the drawing loops step by 2 and need an
     * even size.
     */
    private List<Float> points;
    /**
     * p2 is the scratch point of drawCubicText; after its loop it still holds the last pair, which
     * the trailing label uses.
     */
    private Point p1 = new Point(), p2 = new Point(), p3 = new Point();

    /**
     * Segment that calculateDrawPoints returned for the latest pair; its element 2 is the x where
     * that pair's label is drawn.
     */
    private float[] drawPoints;

    /**
     * startIndex is the series index of the first pair in points. trendType picks the tag bitmap
     * in setTarget and feeds the unit conversion; drawAnalyzeBoundsLine also reads it.
     */
    private int startIndex, trendType;

    private float OFFSET;
    private float offsetY;

    /**
     * Builds the paints, offsets and formatters; the init calls run in a fixed order because later
     * ones read values that earlier ones set.
     */
    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The centre line on the type 4 path is drawn unless setDrawLine(false) is called.
        drawLine = true;
        this.context = context;
        paintLine = new Paint();
        paintLine.setColor(Color.parseColor("#FA785A"));
        paintLine.setAntiAlias(true);
        paintLine.setStrokeWidth(2);
        // These two final margins must be assigned in the constructor; drawAnalyzeBoundsLine and
        // onDrawAxes use them as the inner right and left edges of the analysis chart.
        OFFSETLEFT = (int) getResources().getDimension(R.dimen.analyze_trendview_left_margin);
        OFFSETRIGHT = (int) getResources().getDimension(R.dimen.analyze_trendview_right_margin);
        offsetY = (int) getResources().getDimension(R.dimen.offsety);
        initTimeFormat();
        // Needs the Date and formatters created by initTimeFormat, so that call must stay before
        // this one.
        current_YYYYMMDD = Long.parseLong(changeTimeStampToFormatTime(System.currentTimeMillis(), YYYYMMDD));
        // The size is unknown at construction; onGlobalLayout reads it once and then removes this
        // listener.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        initData();
        // initBottomParameter must run before initAxesParameter, because the latter reads
        // heightBottom to set the bottom margin.
        initBottomParameter();
        initAxesParameter();
        initPaint();
    }

    /**
     * Replaces width with the screen width, less 30 dp when fromMainMenu is true. A later
     * onGlobalLayout, while the listener is still registered, overwrites it with the view's own
     * width.
     */
    public void setFrom(boolean fromMainMenu) {
        width = ScreenUtils.getScreenSize(context)[0];
        if (fromMainMenu)
            width -= ModUtils.dip2px(context, 30);

    }

    public int getTrendType() {
        return trendType;
    }

    public void setTrendType(int trendType) {
        this.trendType = trendType;
    }


    public float getxOffset() {
        return xOffset;
    }

    public int getType() {
        return type;
    }

    /**
     * Reports the entry for a label when its x lies within widthHalfBar of the centre x (width >>
     * 1), where onDrawAxesWALK draws its centre line. Example: width 1080 with walk type 6 gives
     * widthHalfBar 60, so labels with x from 480 to 600 are reported. It runs during drawing, so
     * the callback fires on each frame that has such a label, and trendGroup must be set.
     */
    protected void showSelected(float x, int index) {
        int posX = width >> 1;
        if (posX >= x - widthHalfBar && posX <= x + widthHalfBar) {
            // The series x value is truncated to an int, which is then used as the map key.
            int day = (int) xyseries.getX(index);
            IUpdateDate mIUpdateDate = trendGroup.getCallback();

            // A day without an entry, and an empty or null map, are reported with null.
            if (listPDE != null && !listPDE.isEmpty() && listPDE.containsKey(day)) {
                if (mIUpdateDate != null) {
                    mIUpdateDate.handlerWalkTopPopup(listPDE.get(day));
                }
            } else {
                if (mIUpdateDate != null) {
                    mIUpdateDate.handlerWalkTopPopup(null);
                }
            }
        }
    }

    private CubicLineChartElneria chart;
    /**
     * Label step for drawCubicText: only series indices divisible by it get labels. setChart and
     * setSpace set it from the x range.
     */
    private int multiple;
    private XYMultipleSeriesRenderer renderer;
    private TrendGroup trendGroup;
    private Bitmap bitmapTag;//体重、体脂目标的标签背景图
    private int typeColor;
    private String unit = "";//单位

    /**
     * Label style read by getDate: 7 per week, 8 per month, 6 per day, and any other value the
     * default day format.
     */
    private int walkT;
    private XYSeries xyseries;

    private boolean drawLine;
    private Context context;
    /**
     * Entries keyed by the int x value of the series; showSelected looks them up.
     */
    private Map<Integer, PedometerDataEntity> listPDE;
    /**
     * When set, drawDirectText labels each point and adds month markers; when clear, drawCubicText
     * labels every multiple-th point. The flag also switches the day-label and caption formats.
     */
    private boolean drawDirectLine;
    private final int OFFSETLEFT, OFFSETRIGHT;
    private float avg;
    /**
     * Value range for getYValue: max maps to the top of the band and min to the bottom. avg is
     * their midpoint, kept by setMin and setMax.
     */
    private int min, max;

    private void initData() {
        path = new Path();
        top = context.getResources().getDimensionPixelOffset(R.dimen.w_bar_margintop);
    }

    /**
     * Only the colour is taken from the given paint. setColor also replaces alpha, so alpha is set
     * back to 51, which is 20% of 255, afterwards.
     */
    public void setPaint(Paint paint) {
        targetPaint.setColor(paint.getColor());
        targetPaint.setAlpha(51);
    }

    private void initAxesParameter() {
        // 设置虚线
        paintDashLine = new Paint();
        paintDashLine.setAntiAlias(true);
        paintDashLine.setStyle(Paint.Style.STROKE);
        paintDashLine.setStrokeWidth(1);
        // Dashes of 6 px with gaps of 2 px, starting at phase 1.
        DashPathEffect pathEffect = new DashPathEffect(new float[]{6, 2, 6, 2},
                1);
        paintDashLine.setPathEffect(pathEffect);

        paintAxes = new Paint();
        paintAxes.setAntiAlias(true);
        // 宽度
        paintAxes.setStrokeWidth(4);
        paintAxes.setColor(Color.parseColor("#ECECEC"));
        paintAxes.setTextSize(getResources().getDimension(R.dimen.paintY_new));

        targetPaint = new Paint();
        targetPaint.setAntiAlias(true);
        // 宽度
        targetPaint.setStrokeWidth(2);
        targetPaint.setAlpha(51);

        paintAxesText = new Paint();
        paintAxesText.setAntiAlias(true);
        paintAxesText.setColor(Color.parseColor("#AEB4BF"));
        paintAxesText.setTextSize(getResources().getDimension(R.dimen.paintY));
        paintAxesText.setTypeface(TextUtils.getTypeFaceBlod(context, 2));
        // The bottom margin is two bottom bands, which needs the heightBottom value from
        // initBottomParameter.
        setMarginBottom(heightBottom << 1);
        setMarginTop((int) paintAxes.getTextSize() << 1);

        // 分割线颜色
        paintScaleLine = new Paint();
        paintScaleLine.setAntiAlias(true);
        paintScaleLine.setColor(Color.parseColor("#7DD9D9D9"));
        // The value band starts one axis-text height below the top; type 0 resets this to 0.
        yStart = (int) paintAxes.getTextSize();
        paintXText = new Paint();
        paintXText.setAntiAlias(true);

        paintXText.setTextSize(getResources().getDimension(
                R.dimen.x_text_size_new));
        paintXText.setColor(Color.parseColor("#80474747"));
        paintXText.setTypeface(TextUtils.getTypeFaceBlod(context, 2));


        paintAnalyze = new Paint();
        paintAnalyze.setAntiAlias(true);
        paintAnalyze.setColor(Color.parseColor("#3153575a"));
    }

    /**
     * 描述文件底部区域的宽、长
     */
    private void initBottomParameter() {
        paintBT = new Paint();
        paintBT.setAntiAlias(true);
        paintBT.setColor(Color.parseColor("#80474747"));
        paintBT.setTextSize(getResources().getDimension(
                R.dimen.x_text_size_new));
        paintBT.setTypeface(TextUtils.getTypeFaceBlod(context, 2));
        // Most vertical layout hangs off this value: the axis lines, label baselines and caption
        // baseline are all measured up from the bottom in multiples of it.
        heightBottom = (int) getResources().getDimension(R.dimen.heightbottom);
    }

    /**
     * Nulls four of the paints. The type 4 path and the general path with a type other than 0
     * dereference them in onDraw, so the view must not be drawn afterwards.
     */
    private void releaseResources() {
        paintBT = null;
        paintAxes = null;
        paintScaleLine = null;
        paintAxesText = null;
    }

    /**
     * Order matters in both paths: the label methods set the caption before it is drawn. In the
     * general path, onDrawAxes moves yTemp to the upper axis line after onDrawBottom has set it
     * lower, so drawXSpace places labels just under that line. super.onDraw runs last, so the
     * ImageView drawable is painted over the decoration.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 画坐标图
        if (4 == type) {
            // Also calls showSelected for labels near the centre line.
            drawXSpaceWalk(canvas);
            onDrawBottomData(canvas);
            onDrawAxesWALK(canvas);
            drawGoalAndAvgLine(canvas);
        } else {
            if (type == 0)
                drawAnalyzeBoundsLine(canvas);
            onDrawBottom(canvas);
            onDrawAxes(canvas);
            drawXSpace(canvas);
            onDrawBottomText(canvas);
        }
        super.onDraw(canvas);
    }

    private String w_avg;
    private String w_goal;
    private String w_avg_month;
    private String w_avg_week;

    private void initPaint() {

        // Decoded once and kept; drawBg stretches them into label backgrounds.
        bitmap_walk_down = BitmapFactory.decodeResource(context.getResources(), R.drawable.walk_down);
        bitmap_walk_up = BitmapFactory.decodeResource(context.getResources(), R.drawable.walk_up);
        margin_left = ModUtils.dip2px(context, 20);
        padding_left = ModUtils.dip2px(context, 10);
        padding_top = ModUtils.dip2px(context, 5);

        paint_avg = new Paint();
        paint_avg.setColor(Color.parseColor("#80474747"));
        paint_avg.setTextSize(ModUtils.sp2px(context, 14));
        // Loaded from the app assets on each construction.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Regular.otf");
        paint_avg.setTypeface(typeFace);

        paint_line = new Paint();
        paint_line.setStyle(Paint.Style.STROKE);
        paint_line.setColor(Color.parseColor("#FA785A"));
        paint_line.setAlpha(51);//0.2
        paint_line.setStrokeWidth(1.5f);

        w_avg = context.getString(R.string.w_avg);
        w_goal = context.getString(R.string.w_goal);
        w_avg_month = context.getString(R.string.w_avg_month);
        w_avg_week = context.getString(R.string.w_avg_week);
    }

    private void drawGoalAndAvgLine(Canvas canvas) {
        // Positions are computed in an area of height - 2*heightBottom - top pixels that starts at
        // top, using the zipStep-compressed values. This local shadows the height field.
        int height = this.height - heightBottom * 2 - top;
        Rect max_rect = new Rect();
        if (walkDateType == 6) {

            String k = w_avg;
            // 平均值文字是否画在线的下方
            boolean isDown = true;
            // With a zero max or a zero average, neither the average line nor its text is drawn.
            // isDown then stays true, which puts the goal text above its line.
            if (0 != max_step && 0 != avg_step) {
                float k_distance = 0.8f;
                float rate;
                // k_distance is the share of the area that max fills. It is 1 when goal <= max;
                // otherwise it is max/goal, raised to 0.8 when lower. Example: area 400, top 20,
                // max 10000, goal 12000 and avg 5000 give 0.833, and the average y is 400*0.167 +
                // 400*0.5*0.833 + 20, about 253. With goal 8000 instead, k_distance is 1 and y is
                // 220.
                if (goal_step > max_step) {
                    float distance = (float) max_step / (float) goal_step;

                    if (!(distance < 0.8f)) {
                        k_distance = distance;
                    }
                } else {

                    k_distance = 1f;
                }
                rate = (float) avg_step / (float) max_step;
                float y = height * (1 - k_distance) + height * (1 - rate) * k_distance + top;
                canvas.drawPath(getPath(0, y, width, y), paint_line);
                k += avg_step_str;
                // The average text goes below its line unless the goal is smaller than the
                // average. The goal text is placed on the opposite side of its own line.
                if (goal_step < avg_step) {
                    isDown = false;
                }
                paint_avg.getTextBounds(k, 0, k.length(), max_rect);
                int height1 = max_rect.height();
                int width1 = max_rect.width();
                // Below the line, the baseline is one text height plus 2 dp under it so the text
                // top clears it. Above the line, the baseline is 5 dp over it.
                y = isDown ? y + height1 + ModUtils.dip2px(context, 2) : (y - ModUtils.dip2px(context, 5));
                // Right-aligned, ending margin_left from the right edge.
                canvas.drawText(k, width - width1 - margin_left, y, paint_avg);
            }

            float goalY = 0;
            if (0 != goal_step) {
                // A goal at or above max is drawn at the top. With goal 12000 and max 10000, goalY
                // equals top, matching the max scaled to 83% above.
                float rate = (goal_step < max_step) ? (float) goal_step / max_step : 1;
                goalY = top + height * (1 - rate);
                // setColor replaces alpha as well, so after the line colour is restored the alpha
                // is set again. Otherwise the next average line would be drawn opaque.
                paint_line.setColor(Color.parseColor("#2049c5f5"));
                canvas.drawPath(getPath(0, goalY, width, goalY), paint_line);
                paint_line.setColor(Color.parseColor("#FA785A"));
                paint_line.setAlpha(51);//0.2
            }

            if (0 != goal_step) {
                k = w_goal;
                k += goal_step_str;
                paint_avg.getTextBounds(k, 0, k.length(), max_rect);
                int height1 = max_rect.height();
                int width1 = max_rect.width();
                float y = isDown ? (goalY - ModUtils.dip2px(context, 5)) : goalY + height1 + ModUtils.dip2px(context, 2);
                canvas.drawText(k, width - width1 - margin_left, y, paint_avg);
            }
        } else if (walkDateType == 7 || walkDateType == 8) {
            // Modes 7 and 8 map max to the top without any goal scaling. Example: avg 3000, max
            // 12000, area 400 and top 20 give y = 400*0.75 + 20 = 320.
            String k = walkDateType == 8 ? w_avg_month : w_avg_week;
            if (0 != max_step && 0 != avg_step) {
                float y = height * (1 - (float) avg_step / max_step) + top;
                canvas.drawPath(getPath(0, y, width, y), paint_line);
                k += avg_step_str;
                paint_avg.getTextBounds(k, 0, k.length(), max_rect);
                int height1 = max_rect.height();
                int width1 = max_rect.width();
                float y1 = y - ModUtils.dip2px(context, 5);
                // A baseline under 10 px would push the text off the top, so the text moves below
                // the line, to y plus two text heights plus 5.
                y1 = y1 < 10 ? y + height1 * 2 + 5 : y1;
                canvas.drawText(k, width - width1 - margin_left, y1, paint_avg);
            }
        }
    }

    /**
     * Creates a new Path on each call; each caller draws it once.
     */
    private Path getPath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    /**
     * Draws bitmap_walk_up when isDown is true, else bitmap_walk_down. The bitmap is stretched
     * over the given text bounds, widened by padding_left on each side, raised by padding_top + 5
     * and lowered by twice padding_top.
     */
    public void drawBg(Canvas canvas,int left,int top,int right,int bottom,boolean isDown) {

        Rect rect = new Rect();
        rect.left = left - padding_left;
        rect.right = right + padding_left;

        rect.top = top - padding_top -5;
        rect.bottom = bottom + padding_top*2;

        if(isDown) {
            canvas.drawBitmap(bitmap_walk_up,null,rect,null);
        }
        else {
            canvas.drawBitmap(bitmap_walk_down,null,rect,null);
        }
    }

    /**
     * Returns half the renderer's bar width when one is set; otherwise derives it from the
     * coordinate list. length counts list entries, two per point, so count is about twice the
     * number of gaps and the result comes out near half the mean gap. Example: xs 0, 100 and so on
     * up to 400 give length 10, count 8 and r 50; with m 1 and bar spacing 0 the result is 50.
     * Requires length >= 2; for length 2 the span is 0 and r falls back to 10.
     */
    protected float getHalfDiffX(List<Float> points, int length, int m) {
        float r = renderer.getBarWidth();
        final float diffX;
        if (r > 0) {// bar width specified
            diffX = r / 2;
        } else {// barwidth unspecified
            int count = length > 2 ? length - 2 : length;
            r = (points.get(length - 2) - points.get(0)) / count;
            if (r == 0)
                r = 10f;
            r /= m;
            diffX = (float) (r / (1 + renderer.getBarSpacing()));
        }
        return diffX;
    }


    /**
     * 在画布上绘制x轴空白区域
     *
     * @param canvas
     */
    private void drawXSpaceWalk(Canvas canvas) {
        // The baseline reference is the upper axis line, computed here rather than read from
        // yTemp.
        int axisY = this.height - (heightBottom << 1);
        if (type == 0)
            return;
        if (this.points == null || this.points.isEmpty())
            return;
        if (renderer == null)
            return;
        // xyseries is read below without a check and must already be set.
        int length = this.points.size();
        int szRealPointCount = this.points.size();
        // Fewer than four entries means a single point: it gets one label and supplies the
        // caption, with no centre check.
        if (szRealPointCount < 4) {
            String string = getDate(xyseries.getX(startIndex));
            if (!"".equals(string)) {
                canvas.drawText(string, this.points.get(0)//
                                - ((int) paintXText.measureText(string) >> 1),
                        axisY + paintXText.getTextSize(), // 设置x的起始位置
                        paintXText);
            }
            if (renderer.getXTextLabel(xyseries.getX(startIndex)) != null)
                setCurrentDate(renderer.getXTextLabel(xyseries.getX(startIndex)));
        } else {
            // The first two points are labelled directly at entries 0 and 2 and checked against
            // the centre line; the caption comes from the second point's label.
            String string = getDate(xyseries.getX(startIndex + 0));
            if (!"".equals(string)) {
                canvas.drawText(string, this.points.get(0)//
                                - ((int) paintXText.measureText(string) >> 1),
                        axisY + paintXText.getTextSize(),
                        paintXText);
                showSelected(this.points.get(0),startIndex);
            }
            string = getDate(xyseries.getX(startIndex + 1));
            if (!"".equals(string)) {
                canvas.drawText(string, this.points.get(2)//
                                - ((int) paintXText.measureText(string) >> 1),
                        axisY + paintXText.getTextSize(),
                        paintXText);
                showSelected(this.points.get(2),startIndex + 1);
            }
            if (renderer.getXTextLabel(xyseries.getX(startIndex + 1)) != null)
                setCurrentDate(renderer.getXTextLabel(xyseries.getX(startIndex + 1)));
            int itemcount = xyseries.getItemCount();
            // Each later pair is handled as a segment from the previous pair. Segments lying
            // wholly above the top or wholly below height are skipped.
            for (int i = 4; i < length; i = i + 2) {//第4个开始画，第2,3个为起点，需要跳过

                if (this.points.get(i - 1) < 0 && this.points.get(i + 1) < 0) {
                    continue;
                }
                if (this.points.get(i - 1) > height && this.points.get(i + 1) > height) {
                    continue;
                }

                // The label goes at the end x of the segment clipped to the vertical range, so a
                // point outside that range is labelled where its segment crosses the edge.
                drawPoints = calculateDrawPoints(this.points.get(i - 2),
                        this.points.get(i - 1), this.points.get(i),
                        this.points.get(i + 1), height, width);

                // This guard keeps getX inside the series when points holds more pairs than remain
                // after startIndex.
                if (startIndex + (i >> 1) < itemcount) {
                    // 设置x轴的数据
                    string = getDate(xyseries.getX(startIndex + (i >> 1)));
                    //画文字
                    if (!"".equals(string)) {
                        canvas.drawText(string, drawPoints[2]//在线中点的x 和 文字的中点x 对齐
                                        - ((int) paintXText.measureText(string) >> 1),
                                axisY + paintXText.getTextSize(),
                                paintXText);
                        showSelected(drawPoints[2],startIndex + (i >> 1));
                    }
                }
            }
        }
    }

    /**
     * Clips the segment from (last_x, last_y) to (current_x, current_y) to the band 0 <= y <=
     * height and returns {start_x, start_y, end_x, end_y}. The line is y = last_y + k*x - b with b
     * = k*last_x. Setting y to height gives x = (height - last_y + b)/k, and setting y to 0 gives
     * (-last_y + b)/k. A crossing left of 0 or right of width is clamped there, with y taken from
     * the same line. Example: (100, 500) to (200, 300) with height 400 gives k = -2 and b = -200,
     * so the start becomes (150, 400).
     */
    private static float[] calculateDrawPoints(float last_x, float last_y,
                                       float current_x, float current_y, int height, int width) {
        float start_x = last_x;
        float start_y = last_y;
        float end_x = current_x;
        float end_y = current_y;
        if (last_y > height) {
            // Equal x values make k infinite or NaN, because float division does not throw, and
            // the clipped points follow from that.
            float k = (current_y - last_y) / (current_x - last_x);
            float b = k * last_x;
            start_x = (height - last_y + b) / k;
            start_y = height;
            if (start_x < 0) {
                start_y = last_y - b;
                start_x = 0;
            } else if (start_x > width) {
                start_x = width;
                start_y = last_y + k * width - b;
            }
        } else if (last_y < 0) {
            float k = (current_y - last_y) / (current_x - last_x);
            float b = k * last_x;
            start_x = (-last_y + b) / k;
            start_y = 0;
            if (start_x < 0) {
                start_y = last_y - b;
                start_x = 0;
            } else if (start_x > width) {
                start_x = width;
                start_y = last_y + k * width - b;
            }
        }

        if (current_y > height) {
            float k = (current_y - last_y) / (current_x - last_x);
            float b = k * last_x;
            end_x = (height - last_y + b) / k;
            end_y = height;

            if (end_x < 0) {
                end_y = last_y - b;
                end_x = 0;
            } else if (end_x > width) {
                end_x = width;
                end_y = last_y + k * width - b;
            }
        } else if (current_y < 0) {
            float k = (current_y - last_y) / (current_x - last_x);
            float b = k * last_x;
            end_x = (-last_y + b) / k;
            end_y = 0;

            if (end_x < 0) {
                end_y = last_y - b;
                end_x = 0;
            } else if (end_x > width) {
                end_x = width;
                end_y = last_y + k * width - b;
            }
        }

        float[] array = {start_x, start_y, end_x, end_y};
        return array;
    }

    /**
     * Counts NaN, either infinity and Double.MAX_VALUE as no value.
     */
    public boolean isNullValue(double Value) {
        return Double.isNaN(Value) || Double.isInfinite(Value) || Value == Double.MAX_VALUE;
    }

    /**
     * 在画布上绘制y轴空白区域
     *
     * @param canvas
     */
    private void onDrawAxesWALK(Canvas canvas) {
        // Draws the upper and lower bottom-band lines, then the centre line from the top down to
        // the upper one. The centre x is the same width >> 1 that showSelected tests against.
        yTemp = height - (heightBottom << 1);
        canvas.drawLine(0, yTemp, width, yTemp, paintAxes);
        canvas.drawLine(0, (height - heightBottom), width, (height - heightBottom), paintAxes);

        if (drawLine) {
            // 绘制中点刻度
            canvas.drawLine(width >> 1,
                    0,
                    width >> 1,
                    yTemp,
                    paintLine);
        }
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
    }

    /**
     * 在画布上绘制下方空白区域
     *
     * @param canvas
     */
    private void onDrawBottom(Canvas canvas) {
        // Type 0 has no bottom bands.
        if (type == 0)
            return;
        // When type is not 0, onDrawAxes overwrites this later in the same frame.
        yTemp = height - heightBottom;
    }

    /**
     * 在画布上绘制底部文字
     *
     * @param canvas
     */
    private void onDrawBottomText(Canvas canvas) {
        if (type == 0)
            return;
        if(drawDirectLine) {
            // The baseline sits in the middle of the lowest band: height - heightBottom/2 plus a
            // quarter of the text height. Example: height 600, heightBottom 60 and text height 40
            // give 580. x is half of xTextOffset.
            canvas.drawText(
                    getCurrentDate(),
                    xTextOffset / 2,
                    height - (heightBottom >> 1) + (((int) (paintBT.descent() - paintBT
                            .ascent())) >> 2), paintBT);
        } else {
            canvas.drawText(
                    getCurrentDate(),
                    xTextOffset / 2,
                    height - (heightBottom >> 1) + (((int) (paintBT.descent() - paintBT
                            .ascent())) >> 2), paintBT);
        }
    }


    /**
     * 在画布上绘制底部文字x轴时间
     *
     * @param canvas
     */
    private void onDrawBottomData(Canvas canvas) {
        // Draws the same caption as onDrawBottomText for the type 4 path; drawXSpaceWalk set its
        // text earlier in the frame.
        if (type == 0)
            return;
        yTemp = height - heightBottom;
        if(drawDirectLine) {
            canvas.drawText(
                    getCurrentDate(),
                    xTextOffset / 2,
                    height - (heightBottom >> 1) + (((int) (paintBT.descent() - paintBT
                            .ascent())) >> 2), paintBT);
        } else {
            canvas.drawText(
                    getCurrentDate(),
                    xTextOffset / 2,
                    height - (heightBottom >> 1) + (((int) (paintBT.descent() - paintBT
                            .ascent())) >> 2), paintBT);
        }
    }

    private String getCurrentDate() {
        return currentDate == null ? "" : currentDate;
    }


    /**
     * 在画布上绘制y轴空白区域
     *
     * @param canvas
     */
    private void onDrawAxes(Canvas canvas) {
        // paintAxes is reset to the line colour here on each frame, because the target branch
        // below leaves it in the text colour.
        if (type != 0) {
            yTemp = height - (heightBottom << 1);
            paintAxes.setColor(Color.parseColor("#ECECEC"));
            canvas.drawLine(0, yTemp, width, yTemp, paintAxes);
            canvas.drawLine(0, (height - heightBottom),
                    width, (height - heightBottom), paintAxes);
        }
        // 目标值 target
        if (getTargetY() != 0) {
            // getYValue maps the target into the band. bitmapTag is set in setTarget, which also
            // sets tagY, so it must hold a bitmap whenever the target is non-zero.
            float yAxis = getYValue(getTargetY());
            float offset = bitmapTag.getHeight();
            float fontHeight = paintAxes.getTextSize();
            // Analysis mode uses the full height and draws a dashed line between the inner
            // margins. It centres the value in the left margin at x = (xOffsetAnalysis - text
            // width)/2.
            if (type == 0) {
                yStart = 0;
                heightXAxes = height;
                yAxis = getYValue(getTargetY());
                Path path = new Path();
                path.moveTo(xOffset + OFFSETLEFT, yAxis);
                path.lineTo(width - OFFSETRIGHT, yAxis);
                canvas.drawPath(path, paintDashLine);
                canvas.drawText(getTaget(), ((int) (xOffsetAnalysis - paintAxes
                        .measureText(getTaget()))) >> 1, yAxis, paintAxes);
            } else if (yAxis >= paintAxesText.getTextSize() * 3 && yAxis
                    < heightXAxes - (int) paintAxesText.getTextSize() * 2) {
                // Drawn only when it lies more than three text heights below the top and more than
                // two above the band bottom. The goal word goes above the line and the value below
                // it, both right-aligned 10 dp from the edge.
                canvas.drawLine(0, yAxis, width, yAxis, targetPaint);
                paintAxes.setColor(Color.parseColor("#80474747"));
                String w_goal = context.getString(R.string.w_goal);
                Rect rect = new Rect();
                paintAxes.getTextBounds(getTaget(),0,getTaget().length(),rect);
                canvas.drawText(w_goal, width - paintAxes
                        .measureText(w_goal) - ModUtils.dip2px(context, 10), yAxis - ModUtils.dip2px(context, 4), paintAxes);
                canvas.drawText(getTaget(), width - paintAxes
                        .measureText(getTaget()) - ModUtils.dip2px(context, 10), yAxis + rect.height() + ModUtils.dip2px(context, 2), paintAxes);
            }
        }
    }

    private void setMarginBottom(int marginBottom) {
        this.marginB = marginBottom;
    }

    public int getMarginBottom() {
        return marginB;
    }

    private void setMarginTop(int marginTop) {
        this.marginT = marginTop;
    }

    public int getMarginTop() {
        return marginT;
    }

    /**
     * Linear map with max at yStart and min at yStart + heightXAxes. Example: yStart 30,
     * heightXAxes 300, max 80, min 40 and value 70 give 30 + 300*(-10)/(-40) = 105. Values outside
     * the range land outside the band, and equal min and max divide by zero, giving an infinite or
     * NaN y.
     */
    private float getYValue(float value) {
        return yStart + heightXAxes * (value - getMaxV())
                / (getMinV() - getMaxV());
    }

    private float getMinV() {
        return min;

    }

    private float getMaxV() {
        return max;
    }

    private String getTaget() {
        return tagString;
    }


    private float getTargetY() {
        return tagY;
    }

    /**
     * Stores the mode and unit, formats the converted target with "#.#" (65.0 gives "65", at most
     * one decimal) and loads the tag bitmap for trendType 1 or 2. Any other trendType keeps the
     * bitmap from an earlier call. trendGroup must be set first, because getWeightValue reads it.
     */
    public void setTarget(int trendType, String unit, float tag) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        this.trendType = trendType;
        this.unit = unit;
        tagString = decimalFormat.format(getWeightValue(tag));
        this.tagY = tag;
        switch (trendType) {
            case 1:
                bitmapTag = BitmapFactory.decodeResource(getResources(), R.drawable.goal_weight);
                break;
            case 2:
                bitmapTag = BitmapFactory.decodeResource(getResources(), R.drawable.goal_fat);
                break;
        }
        // Scaled to 18 by 23 pixels, not dp; these locals shadow the size fields.
        int width = 18;
        int height = 23;
        bitmapTag = Bitmap.createScaledBitmap(bitmapTag, width, height, true);
    }

    /**
     * Converts through NumUtils using the current unit, trendType and the group's isNewData flag,
     * then unboxes the Float result.
     */
    float getWeightValue(float weight) {
        Float weightValue = NumUtils.getTrendWeightUnit(unit,
                trendType, weight, trendGroup.isNewData());
        return weightValue;
    }

    /**
     * 在画布上绘制x轴空白区域
     *
     * @param canvas
     */
    private void drawXSpace(Canvas canvas) {
        // Type 0 draws no x labels. The guards also require the chart, its first series, points,
        // renderer and xyseries.
        if (type == 0)
            return;

        if (null == chart)
            return;
        if (chart.getDataset() == null || chart.getDataset().getSeriesAt(0) == null)
            return;

        if (this.points == null || this.points.isEmpty())
            return;
        if (renderer == null)
            return;
        if(xyseries == null) return ;
        // Starting values that any drawn label replaces: xLeft shrinks from width and xRight grows
        // from 0.
        xLeft = width;
        xRight = 0;
        int szRealPointCount = this.points.size();
        // A single point gets one label, and it sets the caption only when the point lies right of
        // xOffset.
        if (this.points.size() < 4) {
            String string = getDate(xyseries.getX(startIndex));
            if (!"".equals(string)) {
                canvas.drawText(string, this.points.get(0)//
                                - ((int) paintXText.measureText(string) >> 1),
                        yTemp + paintXText.getTextSize(), // 设置x的起始位置
                        paintXText);
            }
            if (this.points.get(0) > xOffset && renderer.getXTextLabel(xyseries.getX(startIndex)) != null)
                setCurrentDate(renderer.getXTextLabel(xyseries.getX(startIndex)));
        } else
        {
            //有类型，并且不是分析图表
            if(drawDirectLine) {
                // The string and flag arguments are overwritten inside. Passing false as the
                // caption flag means the caption is set from the first suitable label in this
                // frame.
                drawDirectText(canvas,szRealPointCount,"",false,false);
            } else {
                drawCubicText(canvas,szRealPointCount,"",false,false);
            }
        }
    }

    private void drawCubicText(Canvas canvas, int length, String string, boolean flag, boolean flag_current_date) {
        // The caption is first taken from the second point when the first point lies right of
        // xOffset.
        if(!flag_current_date) {
            if(this.points.get(0) > xOffset && renderer.getXTextLabel(xyseries.getX(startIndex + 1)) != null) {
                setCurrentDate(renderer.getXTextLabel(xyseries.getX(startIndex + 1)));
                flag_current_date = true;
            }
        }
        // Index of the last series item.
        int itemCount = xyseries.getList().size() - 1;
        for (int i = 0; i < length; i = i + 2) {
            // 设置x轴的数据
            //画文字
            p2.setX(this.points.get(i));
            p2.setY(this.points.get(i + 1));
            int j = (i >> 1);
            // A label is drawn only on series indices divisible by multiple that are more than
            // multiple before the last item, and only for x in (xOffset, width]. Example: multiple
            // 3, startIndex 5 and last item 30: pair 1 is index 6, which is divisible by 3, and 9
            // < 30, so it is labelled.
            if ((startIndex + j) % multiple == 0 && (startIndex + j + multiple) < itemCount) {//可以被整除 画文字 且左右两边的文字都不重叠
                if (!(p2.getX() > width) && p2.getX() > xOffset) {
                    string = getDate(xyseries.getX(startIndex + j));
                    if (!"".equals(string)) {

                        if (!flag_current_date) {
                            setCurrentDate(renderer.getXTextLabel(xyseries.getX(startIndex + j)));
                            flag_current_date = true;
                        }
                        canvas.drawText(string, p2.getX()//
                                        - ((int) paintXText.measureText(string) >> 1),
                                yTemp + paintXText.getTextSize(),
                                paintXText);
                        // Updates the visible range and pushes the new indices to trendGroup.
                        setXLeftAndRight(p2.getX(), startIndex + j);
                    }
                }
            }
        }
        // The last point is labelled whenever it is in view. p2 still holds it from the loop, so
        // its x equals points.get(length - 2).
        if (this.points.get(length - 2) > xOffset && this.points.get(length - 2) <= width) {
            string = getDate(xyseries.getX(startIndex + (this.points.size() >> 1) - 1));
            canvas.drawText(string, p2.getX()
                            - ((int) paintXText.measureText(string) >> 1),
                    yTemp + paintXText.getTextSize(),
                    paintXText);
            setXLeftAndRight(p2.getX(), startIndex + (this.points.size() >> 1) - 1);
        }

        // Tells the group about the new left and right indices unless the static flag on
        // TrendGroup is set.
        if (!TrendGroup.ISNOTCHANGEDATE) {
            trendGroup.slideOrZoomLeftRightIndexChange();
        }
    }

    /**
     * Labels every point: the first two directly, the rest at their clipped segment ends. A month
     * marker goes into the caption band when the yyyyMM part of a label rises above the last
     * marked one. Labels must be numeric yyyyMMdd strings, or Integer.parseInt throws
     * NumberFormatException.
     */
    private void drawDirectText(Canvas canvas,int length,String string,boolean flag,boolean flag_current_date) {
        // 设置x轴的数据
        string = getDate(xyseries.getX(startIndex + 0));
        //画文字
        int onDrawMonth = 0;
        // The first point is labelled only when it lies right of xOffset.
        if (!"".equals(string) && this.points.get(0) > xOffset) {
            canvas.drawText(string, this.points.get(0)//在线中点的x 和 文字的中点x 对齐
                            - ((int) paintXText.measureText(string) >> 1),
                    yTemp + paintXText.getTextSize(),
                    paintXText);
            if (!flag_current_date) {

                setCurrentDate(renderer.getXTextLabel(xyseries.getX(startIndex)));
                flag_current_date = true;
            }

            // onDrawMonth holds the yyyyMMdd of the last marked month. value / 100 drops the day
            // and value / 100 % 100 keeps the month number, which forms the marker together with
            // notice21.
            onDrawMonth = Integer.parseInt(renderer.getXTextLabel(xyseries.getX(startIndex)));

            if (currentDateInt / 100 < onDrawMonth/100) {
                String month = onDrawMonth/100%100 + getResources().getString(R.string.notice21);
                canvas.drawText(month, this.points.get(0)//在线中点的x 和 文字的中点x 对齐
                                - ((int) paintBT.measureText(month) >> 1),
                        height - (heightBottom >> 1) + (((int) (paintBT.descent() - paintBT
                                .ascent())) >> 2), paintBT);
            } else {
                onDrawMonth = currentDateInt;
            }
        }
        string = getDate(xyseries.getX(startIndex + 1));
        if (!"".equals(string) && this.points.get(2) > xOffset) {
            canvas.drawText(string, this.points.get(2)//在线中点的x 和 文字的中点x 对齐
                            - ((int) paintXText.measureText(string) >> 1),
                    yTemp + paintXText.getTextSize(),
                    paintXText);
            if (!flag_current_date) {

                setCurrentDate(renderer.getXTextLabel(xyseries.getX(startIndex + 1)));
                flag_current_date = true;
            }

            int onDrawMonthAfter = Integer.parseInt(renderer.getXTextLabel(xyseries.getX(startIndex + 1)));
            // 0 means no first-point value was recorded, so the caption date becomes the baseline.
            if(onDrawMonth == 0)
                onDrawMonth = currentDateInt;
            if (onDrawMonth / 100 < onDrawMonthAfter/100) {
                String month = onDrawMonthAfter/100%100 + getResources().getString(R.string.notice21);
                canvas.drawText(month, this.points.get(2)//在线中点的x 和 文字的中点x 对齐
                                - ((int) paintBT.measureText(month) >> 1),
                        height - (heightBottom >> 1) + (((int) (paintBT.descent() - paintBT
                                .ascent())) >> 2), paintBT);
                onDrawMonth = onDrawMonthAfter;
            }
        }
        for (int i = 4; i < length; i = i + 2) {//第4个开始画，第2,3个为起点，需要跳过

            if (this.points.get(i - 1) < 0 && this.points.get(i + 1) < 0) {
                continue;
            }
            if (this.points.get(i - 1) > height && this.points.get(i + 1) > height) {
                continue;
            }

            drawPoints = calculateDrawPoints(this.points.get(i - 2)
                    , this.points.get(i - 1), this.points.get(i)
                    , this.points.get(i + 1), height, width);

            // 设置x轴的数据
            //画文字
            string = getDate(xyseries.getX(startIndex + (i >> 1)));
            if (!"".equals(string)) {
                // The caption is taken from the first label lying right of xOffset.
                if(!flag_current_date && drawPoints[2] > xOffset) {
                    setCurrentDate(renderer.getXTextLabel(xyseries.getX(startIndex + (i >> 1))));
                    flag_current_date = true;
                }
                canvas.drawText(string, drawPoints[2]//在线中点的x 和 文字的中点x 对齐
                                - ((int) paintXText.measureText(string) >> 1),
                        yTemp + paintXText.getTextSize(),
                        paintXText);

                int nextMonth = Integer.parseInt(renderer.getXTextLabel(xyseries.getX(startIndex + (i >> 1))));

                if(onDrawMonth == 0)
                    onDrawMonth = currentDateInt;
                if (onDrawMonth / 100 < nextMonth/100) {
                    String month = nextMonth/100%100 + getResources().getString(R.string.notice21);
                    // The marker is drawn only when its centre lies past the caption text plus
                    // half the marker width, so it does not overlap the caption. onDrawMonth moves
                    // on only when a marker is drawn, so a skipped month can still be marked at a
                    // later label of that month.
                    if (drawPoints[2] >
                            (xTextOffset + paintXText.measureText(getCurrentDate()))
                                    + ((int) paintBT.measureText(month) >> 1)) {
                        canvas.drawText(month, drawPoints[2]//在线中点的x 和 文字的中点x 对齐
                                        - ((int) paintBT.measureText(month) >> 1),
                                height - (heightBottom >> 1) + (((int) (paintBT.descent() - paintBT
                                        .ascent())) >> 2), paintBT);
                        onDrawMonth = nextMonth;
                    }
                }
            }
        }
    }

    public float getXLeft() {
        return xLeft;
    }

    public float getXRight() {
        return xRight;
    }

    public int getIndexLeft() {
        return indexLeft;
    }

    public int getIndexRight() {
        return indexRight;
    }

    /**
     * 显示第一个左边的数据和最后一个右边的数据
     *
     * @param index
     */
    private void setXLeftAndRight(float x, int index) {
        // The left side counts only x from xOffset rightward, and the right side only x up to
        // width. On a tie the later index wins, because equality reassigns it.
        if (x >= xOffset) {
            xLeft = Math.min(xLeft, x);// 获取xLeft最中屏幕左边的第一个值
            if (xLeft == x) {
                indexLeft = index;
            }
        }

        if (x <= width) {
            xRight = Math.max(xRight, x);//获取xRight最中屏幕左边的最后一个值
            if (xRight == x) {
                indexRight = index;
            }
        }
        // Pushed on every call, including calls where neither side changed.
        trendGroup.setIndexLeft(indexLeft);
        trendGroup.setIndexRight(indexRight);
    }

    private void drawAnalyzeBoundsLine(Canvas canvas) {
        // Draws vertical lines at both inner edges; trendType 2 also draws a line along y =
        // height.
        if (trendType == 2) {
            canvas.drawLine(xOffsetAnalysis, height,
                    width - OFFSETRIGHT, height, paintAnalyze);
            canvas.drawLine(xOffsetAnalysis, 0,
                    xOffsetAnalysis, height, paintAnalyze);
            canvas.drawLine(width - OFFSETRIGHT, 0,
                    width - OFFSETRIGHT, height, paintAnalyze);
        } else {
            canvas.drawLine(xOffsetAnalysis, 0,
                    xOffsetAnalysis, height, paintAnalyze);
            canvas.drawLine(width - OFFSETRIGHT, 0,
                    width - OFFSETRIGHT, height, paintAnalyze);
        }
    }

    private void setCurrentDate(String date) {
        // Builds the caption from a yyyyMMdd label: value / 10000 is the year and value / 100 %
        // 100 the month, followed by notice20 and notice21. typeColor 8 shows the year alone; 6
        // and 7 show year and month. Other values show year and month with drawDirectLine, and the
        // year alone without it. Math.floor has no effect, since the int division already
        // truncates.
        currentDateInt = Integer.parseInt(date);
        if(getTypeColor() == 8){
            currentDate = (int) Math.floor(currentDateInt / 10000) + getResources().getString(R.string.notice20);

        } else if(getTypeColor() == 6 ||
                getTypeColor() == 7) {
            currentDate = (int) Math.floor(currentDateInt / 10000) + getResources().getString(R.string.notice20) +
                    (int) Math.floor(currentDateInt / 100) % 100 + getResources().getString(R.string.notice21);
        } else {
            if (drawDirectLine) {
                currentDate = (int) Math.floor(currentDateInt / 10000) + getResources().getString(R.string.notice20) +
                        (int) Math.floor(currentDateInt / 100) % 100 + getResources().getString(R.string.notice21);
            } else {
                currentDate = (int) Math.floor(currentDateInt / 10000) + getResources().getString(R.string.notice20);
            }
        }
    }

    /**
     * 初始化对象
     * <p>
     * 1、获取当天的时间值
     * 2、定义格式化时间对应的显示类型
     */

    private void initTimeFormat() {
        // Texts for the current week, current month and today labels, read once.
        trend_walk_current_week = getResources().getString(R.string.trend_walk_current_week);
        trend_walk_current_month = getResources().getString(R.string.trend_walk_current_month);
        trend_walk_today = getResources().getString(R.string.trend_walk_today);
        // One shared Date is reused by every conversion, and the formatters use Locale.CHINESE
        // whatever the device locale is. SimpleDateFormat is not thread-safe, so these must be
        // used from one thread.
        date = new Date();
        formatter_d = new SimpleDateFormat(D, Locale.CHINESE);
        formatter_D_RI = new SimpleDateFormat(D_RI, Locale.CHINESE);
        formatter_D_YUE = new SimpleDateFormat(M_YUE, Locale.CHINESE);
        formatter_yyyyMMdd = new SimpleDateFormat(YYYYMMDD, Locale.CHINESE);
        formatter_M_YUE_D_RI = new SimpleDateFormat(M_YUE_D_RI, Locale.CHINESE);
    }

    private Date date;
    private TrendPedometerEntiy entiy;

    /**
     * Function: 把时间戳转换为想要的格式
     *
     * @param timestamp 日期
     * @param formats   对应得出的结果格式
     */
    private String changeTimeStampToFormatTime(long timestamp, String formats) {
        // Mutates the shared Date; each call formats immediately, so the Date only has to hold one
        // value at a time. An unknown pattern falls back to yyyyMMdd.
        date.setTime(timestamp);
        switch (formats) {
            case D:
                return formatter_d.format(date);
            case D_RI:
                return formatter_D_RI.format(date);
            case M_YUE:
                return formatter_D_YUE.format(date);
            case YYYYMMDD:
                return formatter_yyyyMMdd.format(date);
            case M_YUE_D_RI:
                return formatter_M_YUE_D_RI.format(date);
        }
        return formatter_yyyyMMdd.format(date);
    }

    private String getDate(double x) {
        // A missing label yields "", and every caller skips drawing on "".
        String format = renderer.getXTextLabel(x);
        String string;
        if (format == null) {
            return "";
        }
        switch (walkT) {
            case 7://周线
                // A label that fails to parse becomes timestamp 0.
                long timeStamp = changeStringToTimestamp(format);
                int flag = DateUtils.getWeekFlagByTimestamp(timeStamp);
                if (flag == 0) {
                    // 本周时间，date=本周
                    string = trend_walk_current_week;
                } else {
                    // 其他周的时间，date=周的起止时间
                    long[] weekTimes = DateUtils.getWeekStartTimeAndEndTimeByTimeStamp(timeStamp);
                    // Other weeks read as start day, a dash, then end day with 日; for example, a
                    // week from day 28 to day 3 gives "28-3日".
                    string = changeTimeStampToFormatTime(weekTimes[0], D)
                            + "-" + changeTimeStampToFormatTime(weekTimes[1], D_RI);
                }
                return string;
            case 8://月线
                long monthTimeStamp = changeStringToTimestamp(format);

                int monthFlag = DateUtils.getMonthFlagByTimeStamp(monthTimeStamp);

                if (monthFlag == 0) { //当月
                    string = trend_walk_current_month;
                } else { //其他月份
                    string = changeTimeStampToFormatTime(monthTimeStamp, M_YUE);
                }
                return string;
            case 6://日线
                // Today is recomputed on each call here, unlike in the default branch.
                if (format.equals(changeTimeStampToFormatTime(System.currentTimeMillis(), YYYYMMDD))) {
                    return trend_walk_today;
                } else {
                    if (drawDirectLine) {
                        // Direct mode shows the day by taking the last two digits, for example 15
                        // for a label ending in 15.
                        return "" + Long.parseLong(format) % 100;
                    } else {
                        return formatLongDate(format, D);
                    }
                }
            default:
                int value = Integer.parseInt(format);
                // Comparing the int with the cached Long unboxes it, so this is a numeric
                // comparison.
                if (value == current_YYYYMMDD) {
                    string = trend_walk_today;
                } else {
                    if (drawDirectLine) {
                        string = "" + value % 100;
                    } else {
                        string = DateUtils.formatLongDateNew(value, 2);
                    }
                }
                return string;
        }
    }

    /**
     * 返回 d 或 M月d日 格式日期
     */
    public String formatLongDate(String LongDate, String format) {
        // Parses yyyyMMdd and returns the day alone only for D; every other key gives M月d日. A
        // parse failure prints the trace and returns "", which callers treat as no label.
        try {
            Date date = formatter_yyyyMMdd.parse(LongDate);
            switch (format) {
                case D:
                    return formatter_d.format(date);
                case D_RI:
                    return formatter_M_YUE_D_RI.format(date);
                case M_YUE:
                    return formatter_M_YUE_D_RI.format(date);
                default:
                    return formatter_M_YUE_D_RI.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    private long changeStringToTimestamp(String date) {
        // Returns midnight of the parsed day in the default time zone as epoch milliseconds, or 0
        // when parsing fails.
        long timeStamp = 0;
        try {
            Date d = formatter_yyyyMMdd.parse(date);
            timeStamp = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }


    public void setUnit(String unit) {
        this.unit = unit;
    }

    private String getUnit() {
        return unit;
    }

    public void setMin(int min) {
        this.min = min;
        avg = (this.min + this.max) / 2f;
        // avg is the midpoint rounded to one decimal. US symbols keep a dot as the separator, so
        // Float.parseFloat reads it back in any locale. Midpoints of ints end in .0 or .5, so min
        // 3 and max 8 give 5.5 unchanged.
        DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        String p = decimalFormat.format(avg);
        avg = Float.parseFloat(p);
    }

    public void setMax(int max) {
        this.max = max;
        avg = (this.min + this.max) / 2f;
        DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        String p = decimalFormat.format(avg);
        avg = Float.parseFloat(p);
    }

    @Override
    public void onGlobalLayout() {
        // Runs on each layout pass until the view has a height. It then computes the offsets and
        // the value band, unregisters itself and redraws, so later size changes do not update
        // these values.
        height = this.getHeight();
        width = this.getWidth();
        if (height > 0) {
            setXSpace();
            heightXAxes = height - (heightBottom << 1) - yStart;
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
            invalidate();
        }
    }

    private void setXSpace() {
        // width / 7.4 * 0.6: a width of 1080 gives about 87.6, and xOffsetAnalysis adds OFFSETLEFT
        // to that.
        xOffset = (width / 7.4f) * 0.6f;
        xTextOffset = (width / 7.4f) * 0.6f;
        xOffsetAnalysis = xOffset + OFFSETLEFT;
    }

    public void setSpace(double xMin, double xMax) {
        double renderwidth = chart.getRenderXMax() - chart.getRenderXMin();
        double curwidth = chart.getRight() - chart.getLeft();
        // offset is the chart's left edge expressed in x units: the render range times left,
        // divided by the chart's pixel width.
        double offset = Math.abs(renderwidth * chart.getLeft() / curwidth);
        // multiple is recomputed only when the renderer's axis range does not cover the rendered
        // range widened by offset on both sides. It is ceil(range / 7), so a range of 30 gives 5.
        // A zero range gives 0, and drawCubicText's modulo by 0 would then throw
        // ArithmeticException.
        if (!(this.renderer.getXAxisMin() <= (chart.getRenderXMin() - offset)
                && this.renderer.getXAxisMax() >= (chart.getRenderXMax() + offset))
                ) {
            multiple = (int) Math.ceil((xMax - xMin) / 7);
        }
        setXBounds(xMin, xMax);
    }

    public void setXBounds(double xMin, double xMax) {
        this.xMin = xMin;
        this.xMax = xMax;
    }

    public void setRender(XYMultipleSeriesRenderer renderer) {
        this.renderer = renderer;
    }

    public void setAxesColor(int color) {
        if (paintDashLine != null)
            paintDashLine.setColor(color);
    }

    public void setChart(CubicLineChartElneria chart) {
        // Takes the renderer from the chart, computes multiple from its axis range, then lets
        // setSpace recompute it. Call this before drawing, because drawXSpace and getDate read the
        // chart and renderer.
        this.chart = chart;
        setRender(chart.getRenderer());
        xMin = renderer.getXAxisMin();
        xMax = renderer.getXAxisMax();
        multiple = (int) Math.ceil((xMax - xMin) / 7);
        setSpace(xMin, xMax);
    }

    public void setType(int type) {
        this.type = type;
        // Type 0 is the analysis mode: the value band becomes the full height from the top. Before
        // layout, height is still 0 here, but in this mode onDrawAxes sets the same values again
        // on each draw.
        if (type == 0) {
            yStart = 0;
            heightXAxes = height;
        }
    }

    public void setTypeColor(int color) {
        typeColor = color;
    }

    public int getTypeColor() {
        return typeColor;
    }

    public void setxOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setPoints(List<Float> points) {
        this.points = points;
    }

    public void setDrawDirectLine(boolean drawDirectLine) {
        this.drawDirectLine = drawDirectLine;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setXYSeries(XYSeries xyseries) {
        this.xyseries = xyseries;
    }

    public void setViews(TextView tvK, TextView tvB, TextView tvM) {
        this.tvK = tvK;
        this.tvB = tvB;
        this.tvM = tvM;
    }

    public void setwalkType(int walkT) {
        this.walkT = walkT;
        switch (walkT) {
            case 7:
                // Half widths of the hit zone, computed from the current width. For width 1080, 7
                // gives (int)(192.9) >> 1 = 96, 6 gives 60 and other values 103. Call this after
                // the width is known, or the zone is 0.
                widthHalfBar = (int) (width / 5.6f) >> 1;
                break;
            case 6:
                widthHalfBar = (int) (width / 9f) >> 1;
                break;
            default:
                widthHalfBar = (int) (width / 5.2f) >> 1;
                break;
        }
    }

    public void setList(Map<Integer, PedometerDataEntity> listPDE) {
        this.listPDE = listPDE;
    }

    public void setTrendGroup(TrendGroup obj) {
        trendGroup = obj;
    }

    public void release() {
        // Empties the caller's list and map in place, since only references were stored. It then
        // drops every reference and recycles the tag bitmap; onDraw needs several of these, so the
        // view must not be drawn after release.
        if (points != null)
            points.clear();
        points = null;
        xyseries = null;
        trendGroup = null;
        if (listPDE != null)
            listPDE.clear();
        listPDE = null;
        p1 = null;
        p2 = null;
        p3 = null;
        paintBT = null;
        paintAxes = null;
        paintAxesText = null;
        paintAnalyze = null;
        paintScaleLine = null;
        paintXText = null;
        paintDashLine = null;
        path = null;
        if (bitmapTag != null)
            bitmapTag.recycle();
        bitmapTag = null;
        renderer = null;
        chart = null;
        paintLine = null;
        tvK = null;
        tvB = null;
        tvM = null;
    }

    public void setTrendPedometerEntiy(TrendPedometerEntiy entiy, int type) {
        this.entiy = entiy;
        this.walkDateType = type;
        // 7 and 8 take the entity's average and maximum and clear the goal, so no goal line is
        // drawn. Any other type leaves the step values from earlier calls.
        switch (type) {
            case 8:
            case 7:
                this.avg_step = (int) entiy.getAvg_step();
                this.max_step = (int) entiy.getMax_step();
                this.goal_step = 0;
                break;
            case 6:
                int daysAvg = entiy.getDaysAvg();
                this.avg_step = daysAvg;
                int daysMax = entiy.getDaysMax();
                this.max_step = daysMax;
                // The goal comes from the current role's entry in the role database, or 8000 when
                // that entry is 0. Without a current role, or with a role id of 0, the goal keeps
                // its earlier value.
                RoleEntity currentRole = AppUtil.getApp(context).getCurrentRole();
                if (currentRole != null) {
                    long role_id = currentRole.getRole_id();
                    if (role_id != 0) {
                        int i = OperationDB_Role.selectRoleGoalStep(context, role_id);
                        this.goal_step = i != 0 ? i : 8000;
                    }
                }
                break;
        }
        // The text is captured before compression, so labels show the real counts while positions
        // use the compressed ones.
        this.avg_step_str = this.avg_step + "";
        this.max_step_str = this.max_step + "";
        this.goal_step_str = this.goal_step + "";

        this.avg_step = zipStep(avg_step, type);
        this.max_step = zipStep(max_step, type);
        this.goal_step = zipStep(goal_step, type);
    }

    private int zipStep(int value, int type) {
        // Values above the threshold keep it and add a third of the excess, using integer
        // division: with type 6, 45000 becomes 30000 + 15000/3 = 35000. Types 7 and 8 raise the
        // threshold to 210000 and 900000, seven and thirty times the default.
        int flag = 30000;
        switch (type) {
            case 7:
                flag = 210000;
                break;
            case 8:
                flag = 900000;
                break;
            default:
                break;
        }
        return value > flag ? flag + (value - flag) / 3 : value;
    }
}
