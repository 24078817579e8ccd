/*
 * Draws a growth chart that can be dragged sideways and pinch-zoomed, plotting a baby's
 * measurements against five percentile reference curves. Each x slot is one entry of a times array
 * derived from the birthday. The outer layout holds the shared state: slot spacing, value range,
 * scroll limit, the measurements (keyed by the same date numbers as times) and the percentile
 * arrays picked in initData. Its onDraw recomputes spacing and scroll limit before its single
 * ChartView child draws, and dispatchDraw then paints the baselines and the age text the child
 * produced. The child turns drags, flings and pinches into its own scrolling and into changes of
 * the shared spacing.
 */
package com.elneria.trend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.collection.LongSparseArray;

import com.elneria.R;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.widget.trend.NewTrendGroup;

import java.text.ParseException;

/**
 * 宝宝趋势图
 * 趋势图拖拽
 */
public class BabyTrendGroup extends RelativeLayout {

    private Rect rect;
    private String unit = "kg";
    long birthday_time;
    /**
     * Date values, one per x slot, from BabyModel.getTimesByBirthday. The drawing code reads each
     * as a decimal number where value/10000 is the year, value/100%100 the month and value%100 the
     * day. The same numbers are the keys of longSparseArray.
     */
    long times[];
    /**
     * Value ranges of the weight, height and head charts, passed to the range setters by initData
     * for types 1, 2 and 3.
     */
    public static final int WEIGHT_MAX = 20, WEIGHT_MIN = 2;
    public static final int HEIGHT_MAX = 110, HEIGHT_MIN = 40;
    public static final int HEAD_MAX = 55, HEAD_MIN = 30;
    private int screenWidth;

    /**
     * Top of the value range, which getValueY maps to y 0; minValue maps to the plot baseline.
     */
    private float maxValue;
    private float minValue;
    /**
     * 单位线高度Y坐标
     */
    private int maxY;

    /**
     * 最小单位线高度
     */
    private int minMarginBottom;

    /**
     * 日期垂直距离底部 居中
     */
    private int dayMarginBottom;
    /**
     * 年份垂直距离底部 居中
     */
    private int yearMarginBottom;
    /**
     * 最大文字
     */
    private String maxStr;
    /**
     * 最小文字
     */
    private String minStr;
    /**
     * 最大单位线左侧margin
     */
    private float maxMarginLeft;

    /**
     * 最小单位线左侧margin
     */
    private float minMarginLeft;
    /**
     * 横线
     */
    private Paint linePaint;
    /**
     * 底部空白区域线
     */
    private Paint bottomPaint;
    /**
     * x轴数字画笔
     */
    private Paint datePaint;
    /**
     * 底部预留空间
     */
    private int bottomMargin;

    /**
     * 单位线上方预留空间
     */
    private int px;

    /**
     * maxValue minus minValue, the divisor in getValueY; it is set only by the two range setters.
     */
    private float yDuration;

    /**
     * Left offset in pixels of slot 0 in the child's content coordinates, so slot i sits at
     * startMargin + i * dayDurationX.
     */
    private int startMargin;

    //每天在X轴上的间距
    private float dayDurationX;

    /**
     * Largest horizontal scroll of the child; dragging, fling and the initial scroll in initData
     * all clamp to [0, maxX].
     */
    private int maxX;

    private int lineMarginRight;

    /**
     * Measurements keyed by the same date numbers as times. LongSparseArray keeps its keys sorted,
     * and the neighbour lookups in drawDataPath and drawEmpty rely on that.
     */
    private LongSparseArray<NewTrendGroup.Point> longSparseArray;

    private OnDateChangedListener onDateChangedListener;

    /**
     * One of five parallel percentile arrays (3, 25, 50, 75, 97). Each is indexed like
     * BabyModel.day, giving the curve value at that entry's slot.
     */
    private float[] half_3;

    private float[] half_25;

    private float[] half;

    private float[] half_75;

    private float[] half_97;

    private int minUnitMarginBottom;

    private int maxUnitY;

    private int startLineMarginLeft;

    private float unitMarginLeft;

    /**
     * Text painted in the bottom strip by dispatchDraw; ChartView fills it with the age text
     * through setCurrentYear.
     */
    private String year = "";



    /**
     * Each constructor calls init, which builds the paints and adds the ChartView child.
     */
    public BabyTrendGroup(Context context) {
        super(context);
        init(context);
    }

    public BabyTrendGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BabyTrendGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     *                      让父控件来分发数据
     * @param longSparseArray
     */
    public void initData(LongSparseArray<NewTrendGroup.Point> longSparseArray, RoleEntity roleEntity, int type){

        // A ParseException is only printed; birthday_time is already set by then, but times is not
        // replaced.
        try {
            setBabyBirthday(Long.parseLong(roleEntity.getBirthday()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Type picks the chart: 1 weight, 2 height, 3 head, anything else a plain 0 to 120 range.
        // Sex 1 picks one set of BabyModel arrays; every other value picks the _nv set.
        int sex = roleEntity.getSex();
        switch (type){
            case 1:
                // The plotted scale stays 2 to 20 in the values passed; only the max and min
                // labels are converted to the user's weight unit.
                setWeightMaxAndMin(WEIGHT_MIN, WEIGHT_MAX);
                if (sex == 1){
                    half_3 = BabyModel.half_3;
                    half_25 = BabyModel.half_25;
                    half = BabyModel.half;
                    half_75 = BabyModel.half_75;
                    half_97 = BabyModel.half_97;
                }else {
                    half_3 = BabyModel.half_3_nv;
                    half_25 = BabyModel.half_25_nv;
                    half = BabyModel.half_nv;
                    half_75 = BabyModel.half_75_nv;
                    half_97 = BabyModel.half_97_nv;
                }
                break;
            case 2:
                setMaxAndMin(HEIGHT_MIN, HEIGHT_MAX);
                if (sex == 1){
                    half_3 = BabyModel.height_half_3;
                    half_25 = BabyModel.height_half_25;
                    half = BabyModel.height_half;
                    half_75 = BabyModel.height_half_75;
                    half_97 = BabyModel.height_half_97;
                }else {
                    half_3 = BabyModel.height_half_3_nv;
                    half_25 = BabyModel.height_half_25_nv;
                    half = BabyModel.height_half_nv;
                    half_75 = BabyModel.height_half_75_nv;
                    half_97 = BabyModel.height_half_97_nv;
                }
                setUnit("cm");
                break;
            case 3:
                setMaxAndMin(HEAD_MIN, HEAD_MAX);
                if (sex == 1){
                    half_3 = BabyModel.head_half_3;
                    half_25 = BabyModel.head_half_25;
                    half = BabyModel.head_half;
                    half_75 = BabyModel.head_half_75;
                    half_97 = BabyModel.head_half_97;
                }else {
                    half_3 = BabyModel.head_half_3_nv;
                    half_25 = BabyModel.head_half_25_nv;
                    half = BabyModel.head_half_nv;
                    half_75 = BabyModel.head_half_75_nv;
                    half_97 = BabyModel.head_half_97_nv;
                }
                setUnit("cm");
                break;
            // This branch leaves the percentile arrays and the unit as any earlier call set them.
            default:
                setMaxAndMin(0, 120);
                break;
        }
        this.longSparseArray = longSparseArray;
        // X positions that make the max and min labels end px before startLineMarginLeft, so they
        // sit right-aligned against it.
        maxMarginLeft = startLineMarginLeft - (datePaint.measureText(maxStr)) - px;
        minMarginLeft = startLineMarginLeft - (datePaint.measureText(minStr)) - px;
        //滚动到最后一个数据点
        if (isNotNull(longSparseArray)) {
            // keyAt(size - 1) is the latest date because keys are sorted; its slot is then found
            // by a linear scan of times.
            long actualLastDate = longSparseArray.keyAt(longSparseArray.size() - 1);
            int shouldScrollX = 0;
            for (int i = 0; i < times.length; i++) {
                if (times[i] == actualLastDate) {
                    // Centres that slot on screen, then clamps into [0, maxX]. For example, slot
                    // 300 with spacing 6, startMargin 150 and width 1080 gives 150 + 1800 - 540 =
                    // 1410. Spacing, width and maxX are the values left by the most recent outer
                    // onDraw.
                    shouldScrollX = (int) getX(i) - screenWidth / 2;
                    if (shouldScrollX > maxX) {
                        shouldScrollX = maxX;
                    }
                    if (shouldScrollX < 0) {
                        shouldScrollX = 0;
                    }
                    getChildAt(0).scrollTo(shouldScrollX, 0);
                }
            }
        }
        // Invalidates both the layout and each child, so the chart, the outer baselines and the
        // age text all redraw with the new data.
        invalidate();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).invalidate();
        }
    }

    /**
     * True only for a non-null array with at least one entry.
     */
    boolean isNotNull(LongSparseArray<NewTrendGroup.Point> arrayList) {
        return arrayList != null && arrayList.size() > 0;
    }

    /**
     * Content x of slot i before scrolling, the same formula the child uses inline.
     */
    float getX(int i) {
        return startMargin + i * dayDurationX;
    }

    private void init(Context context) {
        // A ViewGroup skips its own onDraw by default; this layout draws lines and text, so
        // drawing is switched on.
        setWillNotDraw(false);
        bottomMargin = ModUtils.dip2px(context, 40);
        startLineMarginLeft = ModUtils.dip2px(context, 35);
        maxValue = 20;
        minValue = 0;
        startMargin = ModUtils.dip2px(context, 50);

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#E7E8EA"));
        linePaint.setStrokeWidth(ModUtils.dip2px(context, 1));

        datePaint = new Paint();
        datePaint.setColor(Color.parseColor("#80474747"));
        datePaint.setTextSize(getResources().getDimension(R.dimen.x_text_size_new));
        datePaint.setTypeface(ModUtils.getTypeface(context, "regular.otf"));
        datePaint.setAntiAlias(true);
        Rect bounds = new Rect(); // Coordinates for the smallest rectangle that surrounds.
        datePaint.getTextBounds("0", 0, 1, bounds);
        int h = bounds.height();
        // The bottom strip is bottomMargin tall; the date baseline is centred by text height in
        // its upper half and the age baseline in its lower half. With bottomMargin 120 and h 30:
        // dayMarginBottom = 60 + 15 = 75 and yearMarginBottom = 15, both measured up from the
        // bottom.
        dayMarginBottom = bottomMargin/2 + (bottomMargin / 2 - h) / 2;
        yearMarginBottom = (bottomMargin / 2 - h) / 2;
        px = ModUtils.dip2px(context, 3);
        maxY = ModUtils.dip2px(context, 22);
        minMarginBottom = bottomMargin + ModUtils.dip2px(context, 15);

        maxUnitY = maxY + px + h;
        minUnitMarginBottom = minMarginBottom - px - h;
        float unitLength = datePaint.measureText(unit);
        // Measured with the unit held at construction; later setUnit calls leave this value as it
        // is.
        unitMarginLeft = startLineMarginLeft - unitLength - px;
        rect = new Rect();
        bottomPaint = new Paint();
        bottomPaint.setColor(Color.parseColor("#EDF0F3"));
        lineMarginRight = ModUtils.dip2px(context, 10);
        // initData reaches this view with getChildAt(0), so it has to stay the first child.
        ChartView chartView = new ChartView(context);
        chartView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(chartView);
    }


    /**
     * Replaces the data without redrawing or rescrolling.
     */
    public void setData(LongSparseArray l) {
        this.longSparseArray = l;
    }

    public void setMaxAndMin(float min, float max) {
        // The labels come from float-to-string concatenation, so a min of 40 shows as 40.0.
        maxStr = String.valueOf(max + "");
        minStr = String.valueOf(min + "");
        minValue = min;
        maxValue = max;
        yDuration = maxValue - minValue;
    }

    public void setWeightMaxAndMin(float min, float max) {
        minValue = min;
        maxValue = max;
        // The unit is looked up for the current user and role, while minValue and maxValue keep
        // the values passed in.
        long userId = AppUtil.getUserId(getContext());
        long roleId = AppUtil.getRoleId(getContext());
        unit = NumUtils.getWeightUnit(getContext(),userId,roleId);
        maxStr = String.valueOf(NumUtils.changeWeightUnitFloat(unit,max));
        minStr = String.valueOf(NumUtils.changeWeightUnitFloat(unit,min));
        yDuration = maxValue - minValue;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setBabyBirthday(long birthday_time) throws ParseException {
        this.birthday_time = birthday_time;
        times = BabyModel.getTimesByBirthday(birthday_time);
    }

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        this.onDateChangedListener = onDateChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        screenWidth=getWidth();
        // Runs before dispatchDraw draws the child, so a full redraw hands the child this frame's
        // spacing. Both operands are ints, so the spacing is whole pixels: (1080 - 150) / 155 = 6.
        // Each outer draw sets dayDurationX back to this value, replacing any zoomed spacing.
        dayDurationX = (screenWidth - startMargin) / 155;
        // Scroll that brings slot 1096 plus lineMarginRight to the right edge: 6 * 1096 + 150 -
        // 1080 + 30 = 5676.
        maxX = (int) (dayDurationX * 1096 + startMargin) - screenWidth + lineMarginRight;
        rect.left = 0;
        rect.right = canvas.getWidth();
        int height = canvas.getHeight();
        if (height != getHeight()) {
            height = getHeight();
        }
        rect.bottom = height;
        // rect spans the full width and the lower half of the bottom strip.
        rect.top = height - bottomMargin / 2;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the lines and the age text set by ChartView.onDraw land on top
        // of the chart.
        super.dispatchDraw(canvas);
        int height = canvas.getHeight();
        if (height != getHeight()) {
            height = getHeight();
        }
        int contentHeight = height - bottomMargin;
        int width = canvas.getWidth();

        // Plot baseline, the y where getValueY places minValue; the second line sits at the
        // heightbottom dimension above the bottom.
        canvas.drawLine(0, contentHeight, width, contentHeight, linePaint);
        contentHeight = height - (int) (getResources().getDimension(R.dimen.heightbottom));
        canvas.drawLine(0, contentHeight, width, contentHeight, linePaint);
        canvas.drawText(year, startLineMarginLeft, height - yearMarginBottom, datePaint);
    }

    /**
     * Position where one percentile label is drawn; drawLine writes it and ChartView.onDraw reads
     * it.
     */
    private static class ShadowPath {
        public float x, y;
    }

    /**
     * Draws the percentile curves, month labels and measurement path in scrolled content
     * coordinates, reading the outer layout's fields. It turns touch into scrolling and pinches
     * into changes of the shared dayDurationX.
     */
    class ChartView extends View implements ScaleGestureDetector.OnScaleGestureListener {

        private Paint paintAround;

        private Paint pointPaint;


        private float measureText;
        /**
         * 曲线平滑系数
         */
        private float multiplier;


        private Paint linePaint;

        private Paint numPaint;

        private Paint yellowlinePaint;
        private Paint yellowNumPaint;
        private Paint datalinePaint;

        private Paint pointNumPaint;
        private Scroller s;
        private ScaleGestureDetector scaleGestureDetector;
        private int pointerCount;

        private float mLastX;
        private Path path_3;
        private Path path_97;

        private Path path_25;


        private Path path_50;
        private Path path_75;

        private Path path_97_shadow;

        private Path path_25_shadow;
        private VelocityTracker tracker;
        private Path dataPath;

        private Paint dataPaint;
        private Paint circlePaint;
        private int radiusAround;
        /**
         * Label positions indexed by drawLine's type, 0 to 4, for the 3, 25, 50, 75 and 97 curves.
         */
        private ShadowPath[] shadowPaths;
        private StringBuilder stringBuilder;
        //百分比文字宽度
        private float percentWidth;
        private int percentHeight;
        private int circleR;

        private Paint verticalLine;

        private Paint shadowlinePaint;

        private Paint shadowlinePaintWhite;

        private float oldX, oldY, oldX2, oldY2;
        /**
         * Spacing at the start of the current pinch; applyZoom scales from this base rather than
         * from the live spacing.
         */
        private float DURTIONX;

        /**
         * 缩放开始时屏幕上第一个点的下标
         */
        private int fisrtPonitOnScreenIndex;

        private Rect rect;

        public ChartView(Context context) {
            super(context);
            init(context);

        }


        public ChartView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context);
        }

        private void init(Context context) {
            int pointNumTextSize = ModUtils.dip2px(context, 10);
            //字体
            Typeface medium = ModUtils.getTypeface(context, "medium.otf");
            paintAround = new Paint();
            paintAround.setAntiAlias(true);// 设置画笔的锯齿效果
            paintAround.setColor(Color.parseColor("#00AFF0"));
            paintAround.setStyle(Paint.Style.FILL);//类型
            radiusAround = context.getResources().getDimensionPixelOffset(R.dimen.chart_circle_radius);
            radiusAround = (int) Math.floor(radiusAround * 1.3);
            dataPaint = new Paint();
            dataPaint.setColor(Color.parseColor("#00AFF0"));
            dataPaint.setStyle(Paint.Style.STROKE);
            dataPaint.setStrokeWidth(ModUtils.dip2px(context, 2));
            pointPaint = new Paint();

            pointPaint.setColor(Color.parseColor("#A8ABB2"));
            pointPaint.setTextSize(pointNumTextSize);
            pointPaint.setTypeface(medium);

            measureText = pointPaint.measureText("0");
            pointPaint.setAntiAlias(true);

            // With 0.5, each curve segment runs from one sample midpoint to the next; see calc.
            multiplier = 0.5f;

            int strokeWidth = ModUtils.dip2px(context, 0.5f);


            linePaint = new Paint();
            linePaint.setColor(Color.parseColor("#E7E8EA"));
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(strokeWidth);
            linePaint.setAntiAlias(true);


            numPaint = new Paint();
            numPaint.setColor(Color.parseColor("#aa60d473"));
            numPaint.setTextSize(pointNumTextSize);
            numPaint.setTypeface(medium);
            numPaint.setAntiAlias(true);

            yellowlinePaint = new Paint();
            yellowlinePaint.setColor(Color.parseColor("#fba755"));
            yellowlinePaint.setStyle(Paint.Style.STROKE);
            yellowlinePaint.setStrokeWidth(strokeWidth);
            yellowlinePaint.setAntiAlias(true);

            yellowNumPaint = new Paint();
            yellowNumPaint.setColor(Color.parseColor("#aafba755"));
            yellowNumPaint.setTextSize(pointNumTextSize);
            yellowNumPaint.setTypeface(medium);
            yellowNumPaint.setAntiAlias(true);

            //数据的点线
            datalinePaint = new Paint();
            datalinePaint.setTextSize(getResources().getDimension(R.dimen.x_text_size_new));
            datalinePaint.setTypeface(TextUtils.getTypeFaceBlod(context, 2));
            datalinePaint.setColor(Color.parseColor("#80474747"));
            datalinePaint.setStyle(Paint.Style.STROKE);
            datalinePaint.setStrokeWidth(ModUtils.dip2px(context, 2.6f));
            datalinePaint.setAntiAlias(true);

            //绿色阴影
            shadowlinePaint = new Paint();
            shadowlinePaint.setStyle(Paint.Style.FILL);
            shadowlinePaint.setColor(Color.parseColor("#0f60d473"));
            shadowlinePaintWhite = new Paint();
            shadowlinePaintWhite.setStyle(Paint.Style.FILL);
            shadowlinePaintWhite.setColor(Color.parseColor("#F9F9F9"));
            //数据点圆圈
            circlePaint = new Paint();
            circlePaint.setColor(Color.parseColor("#79c9f8"));
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(ModUtils.dip2px(context, 1.6f));

            //数据点数字
            pointNumPaint = new Paint();
            pointNumPaint.setColor(Color.parseColor("#79c9f8"));
            pointNumPaint.setTextSize(ModUtils.dip2px(context, 10));
            pointNumPaint.setTypeface(ModUtils.getTypeface(context, "medium.otf"));
            pointNumPaint.setAntiAlias(true);


            //竖线
            verticalLine = new Paint();
            verticalLine.setColor(Color.parseColor("#eeeeee"));
            verticalLine.setStrokeWidth(ModUtils.dip2px(context, 1));
            s = new Scroller(context);
            scaleGestureDetector = new ScaleGestureDetector(context, this);
            path_3 = new Path();
            path_25 = new Path();
            path_50 = new Path();
            path_75 = new Path();
            path_97 = new Path();

            path_97_shadow = new Path();
            path_25_shadow = new Path();
            dataPath = new Path();
            // When built by the outer init, dayDurationX is still 0 because the outer onDraw has
            // not run; onScaleBegin sets the real base.
            DURTIONX = dayDurationX;
            stringBuilder = new StringBuilder();

            shadowPaths = new ShadowPath[5];
            for (int i = 0; i < shadowPaths.length; i++) {
                shadowPaths[i] = new ShadowPath();
            }
            Rect bounds = new Rect();
            // The width of "97%  " plus 6dp is subtracted from the right edge to place the
            // percentile labels; percentHeight pushes the lower labels below their curves.
            pointPaint.getTextBounds("97%  ", 0, 5, bounds);
            percentWidth = bounds.width();
            percentWidth = percentWidth + ModUtils.dip2px(context, 6);
            percentHeight = bounds.height() + ModUtils.dip2px(context, 12);

            circleR = ModUtils.dip2px(context, 4);
            rect = new Rect();

        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = canvas.getHeight();
            if (height != getHeight()) {
                height = getHeight();
            }
            int contentHeight = height - bottomMargin;
            int dateContentHeight = height - dayMarginBottom;
            // First visible slot, clamped to 0. For example, scroll 1410, startMargin 150 and
            // spacing 6 give (1410 - 150) / 6 = 210.
            int startDay = (int) ((getScrollX() - startMargin) / dayDurationX);

            if (startDay < 0) {
                startDay = 0;
            }
            // Adds the slots that fit on screen plus 3 for partly visible ones (210 + 180 + 3 =
            // 393), capped at times.length so endDay - 1 is a valid index.
            int endDay = (int) (screenWidth / dayDurationX) + startDay + 3;
            if (endDay > times.length) {
                endDay = times.length;
            }

            // The paths are reused every frame; rewind empties them but keeps their storage.
            dataPath.rewind();
            path_3.rewind();
            path_25.rewind();
            path_50.rewind();
            path_75.rewind();
            path_97.rewind();
            path_25_shadow.rewind();
            path_97_shadow.rewind();


            /**
             *  第一步、绘制百分位曲线
             *  第二步、绘制数据
             */
            drawLine(contentHeight, half_3, path_3, path_25_shadow, 0, canvas);
           drawLine(contentHeight, half_25, path_25, null, 1, canvas);
            drawLine(contentHeight, half, path_50, null, 2, canvas);
            drawLine(contentHeight, half_75, path_75, null, 3, canvas);
            drawLine(contentHeight, half_97, path_97, path_97_shadow, 4, canvas);
            // The 97 fill covers everything under the 97 curve. The opaque near-white fill of the
            // 3 curve (held in path_25_shadow) is painted over it, leaving the tint only between
            // the two curves. The curves are stroked afterwards so no fill hides them.
            canvas.drawPath(path_97_shadow, shadowlinePaint);
            canvas.drawPath(path_25_shadow, shadowlinePaintWhite);
            canvas.drawPath(path_3, yellowlinePaint);
            canvas.drawPath(path_25, linePaint);
            canvas.drawPath(path_50, linePaint);
            canvas.drawPath(path_75, linePaint);
            canvas.drawPath(path_97, yellowlinePaint);
            // The 3% and 25% labels sit below their curve's right-edge point and 50% half as far.
            // The 75% and 97% labels have their baseline on the curve, so that text sits above it.
            canvas.drawText("3%", shadowPaths[0].x, shadowPaths[0].y + percentHeight, yellowNumPaint);
            canvas.drawText("25%", shadowPaths[1].x, shadowPaths[1].y + percentHeight, numPaint);
            canvas.drawText("50%", shadowPaths[2].x, shadowPaths[2].y + percentHeight / 2, numPaint);
            canvas.drawText("75%", shadowPaths[3].x, shadowPaths[3].y, numPaint);
            canvas.drawText("97%", shadowPaths[4].x, shadowPaths[4].y, yellowNumPaint);


            // Reports the first and last dates drawn, on each draw while a listener is set.
            if (onDateChangedListener != null) {
                onDateChangedListener.onDateChanged(times[startDay], times[endDay - 1]);
            }

            //计算宝宝年龄文字
            stringBuilder.delete(0, stringBuilder.length());
            // Age comes from the slot 15 past the left edge, counting only the year and month
            // parts. For example, a month part of 3 at times[0] and 1 a year later gives yearD 1
            // and monthD -2, borrowed to 0 years and 10 months, so only the month count is shown.
            long date = times[startDay + 15];
            long yearD = date / 10000 - times[0] / 10000;
            long monthD = (date / 100) % 100 - (times[0] / 100 % 100);
            if (yearD == 0 && monthD == 0) {
                stringBuilder.append("宝宝刚出生");
            } else {
                stringBuilder.append(" 宝宝");
                if (monthD < 0) {
                    yearD = yearD - 1;
                    monthD = monthD + 12;
                }
                if (yearD != 0) {
                    stringBuilder.append(String.valueOf(yearD));
                    stringBuilder.append("岁");
                }
                if (monthD != 0) {
                    stringBuilder.append(String.valueOf(monthD));
                    stringBuilder.append("月");
                }
                stringBuilder.append("");
            }

            // Stored for the outer dispatchDraw, which paints it after its children.
            setCurrentYear(stringBuilder.toString());

            // Labels only slots whose day part is 1, i.e. month starts, centred on the slot x;
            // January labels also carry the year.
            for (int i = startDay; i < endDay; i++) {
                float _X = startMargin + i * dayDurationX;
                long _date = times[i];
                if (_date % 100 == 1) {
                    // 绘制文字
                    String month = String.valueOf(_date / 100 % 100) + "月";

                    if ((times[i] / 100) % 100 == 1) {
                        month = String.valueOf(times[i] / 10000) + "年" + month;
                    }

                    canvas.drawText(month,  _X - datePaint.measureText(month) / 2, dateContentHeight, datePaint);
                }
            }


            if (isNotNull(longSparseArray)) {
                drawDataPath(dataPath, startDay, endDay, contentHeight, canvas);
                canvas.drawPath(dataPath, dataPaint);
            }

        }

        /**
         * Draws the visible stretch of measurements: rings, value labels and a polyline in
         * dataPath, extended to the visible edges by interpolating toward the nearest off-screen
         * neighbours. With exactly one measurement in total, it draws only that point's ring and
         * label, offset left and down by circleR, and builds no path. With no measurement in view,
         * drawEmpty handles the visible range instead.
         */
        private void drawDataPath(Path dataPath, int startDay, int endDay, int contentHeight, Canvas canvas) {

            if (longSparseArray.size() == 1) {
                float point_y;
                float point_x;
                for (int i = startDay; i < endDay; i++) {
                    NewTrendGroup.Point point = longSparseArray.get(times[i]);
                    if (point != null) {
                        point_x = startMargin + i * dayDurationX;
                        point_y = getValueY(point.value, contentHeight);
                        canvas.drawCircle(point_x - circleR, point_y + circleR, circleR, circlePaint);
                        String valueStr = point.getValueStr();
                        pointNumPaint.getTextBounds(valueStr, 0, valueStr.length(), rect);
                        canvas.drawText(valueStr, point_x - circleR - rect.width() / 2, point_y - rect.height() / 2, pointNumPaint);
                    }
                }
                return;
            }

            // Finds the first and last visible slots with data; a single visible point serves as
            // both.
            int first = -1, last = -1;
            NewTrendGroup.Point firstPoint = null, lastPoint = null;
            int pathCount = 0;
            //计算 start -> end 之间第一个有数据的点和最后一个有数据的点
            for (int i = startDay; i < endDay; i++) {
                NewTrendGroup.Point point = longSparseArray.get(times[i]);
                if (point != null && firstPoint == null) {
                    firstPoint = point;
                    first = i;
                } else if (point != null) {
                    lastPoint = point;
                    last = i;
                }
            }
            if (firstPoint != null && lastPoint == null) {
                lastPoint = firstPoint;
                last = first;
            }
            if (firstPoint == null && lastPoint == null) {
                drawEmpty(dataPath, startDay, endDay, contentHeight, canvas);
                return;
            }

            float pathStartX = startMargin + startDay * dayDurationX;
            /**
             * 起点之前还有数据时，按前一个数据点与屏幕内第一个数据点的连线插值得到起点坐标
             */
            int pointIndexDataIsMinIndex = longSparseArray.indexOfKey(times[startDay]);
            // A negative indexOfKey result is treated as the complement of the insertion index, so
            // index - 1 is the latest measurement before the left edge. For example, an earlier
            // point at (100, 300), a first visible point at (400, 200) and the edge at 250 give
            // 300 - 100 * 150 / 300 = 250. If times[startDay] has data itself, the loop below
            // starts the path on it instead.
            if (pointIndexDataIsMinIndex < 0) {
                pointIndexDataIsMinIndex = ~pointIndexDataIsMinIndex;
                if (pointIndexDataIsMinIndex != 0) {
                    long measureTime = longSparseArray.keyAt(pointIndexDataIsMinIndex - 1);
                    NewTrendGroup.Point point = longSparseArray.valueAt(pointIndexDataIsMinIndex - 1);
                    float measurePathStartX = 0;
                    for (int j = 0; j < times.length; j++) {
                        if (times[j] == measureTime) {
                            measurePathStartX = startMargin + j * dayDurationX;
                            break;
                        }
                    }
                    float measureValue = getValueY(point.value, contentHeight);
                    float firstValue = getValueY(firstPoint.value, contentHeight);
                    float newY = measureValue + (firstValue - measureValue) * ((pathStartX - measurePathStartX) / (startMargin + first * dayDurationX - measurePathStartX));
                    dataPath.moveTo(pathStartX, newY);
                    canvas.drawCircle(pathStartX, newY, radiusAround, paintAround);
                    // Marks the path as started, so the loop continues it with lineTo.
                    pathCount++;
                }
            }

            float lastStartPointX = 0;
            for (int i = startDay; i < endDay; i++) {
                float pointX = startMargin + i * dayDurationX;
                long pointDate = times[i];
                NewTrendGroup.Point point = longSparseArray.get(pointDate);
                if (point != null) {
                    float pointY = getValueY(point.value, contentHeight);
                    if (pathCount == 0) {
                        dataPath.moveTo(pointX, pointY);
                        pathCount++;
                    } else {
                        dataPath.lineTo(pointX, pointY);
                    }
                    canvas.drawCircle(pointX, pointY, radiusAround, paintAround);

                    String valueStr = point.getValueStr();
                    if (valueStr != null) {
                        pointNumPaint.getTextBounds(valueStr, 0, valueStr.length(), rect);
                        float realStartX = (pointX - rect.width() / 2);
                        // Pushes a label right when it would start at or before the previous
                        // label's end marker, so labels of close points do not stack.
                        if (realStartX <= lastStartPointX) {
                            realStartX = lastStartPointX + 5;
                        }
                        // Baseline half a text height plus px above the point.
                        canvas.drawText(valueStr, realStartX, pointY - rect.height() / 2 - px, pointNumPaint);
                        lastStartPointX = pointX + rect.width();  // 为了下个数据不会覆盖，这个距离向右偏移一个缝隙
                    }
                }
            }

            // Mirrors the leading edge: the first measurement after the last visible slot gives
            // the y at pathEndX, on the line from lastPoint toward it. The path has been started
            // by now because firstPoint is non-null, so lineTo is enough.
            float pathEndX = startMargin + (endDay - 1) * dayDurationX;
            int pointIndexDataIsMaxIndex = longSparseArray.indexOfKey(times[endDay - 1]);
            if (pointIndexDataIsMaxIndex < 0) {
                pointIndexDataIsMaxIndex = ~pointIndexDataIsMaxIndex;
                if (pointIndexDataIsMaxIndex < longSparseArray.size()) {
                    long measureTime = longSparseArray.keyAt(pointIndexDataIsMaxIndex);
                    NewTrendGroup.Point point = longSparseArray.valueAt(pointIndexDataIsMaxIndex);
                    float measurePathEndX = 0;
                    for (int j = times.length - 1; j > 0; j--) {
                        if (times[j] == measureTime) {
                            measurePathEndX = startMargin + j * dayDurationX;
                            break;
                        }
                    }
                    float measureValue = getValueY(point.value, contentHeight);
                    float lastStartPointY = getValueY(lastPoint.value, contentHeight);
                    float newY = lastStartPointY + (measureValue - lastStartPointY) * ((pathEndX - (startMargin + last * dayDurationX)) / (measurePathEndX - (startMargin + last * dayDurationX)));
                    dataPath.lineTo(pathEndX, newY);
                    canvas.drawCircle(pathEndX, newY, radiusAround, paintAround);
                }
            }

        }

        /**
         * With no measurement in view, adds one straight segment across the visible range, on the
         * line joining the nearest measurements before and after it. A value of -1 marks a missing
         * side, and if either side is missing nothing is added. For example, neighbours at (100,
         * 300) and (700, 100) with the view from x 250 to 550 give y 250 at the left and 150 at
         * the right.
         */
        private void drawEmpty(Path dataPath, int startDay, int endDay, int contentHeight, Canvas canvas) {
            float startX = startMargin + startDay * dayDurationX;
            float endX = startMargin + (endDay - 1) * dayDurationX;
            int indexBefore = longSparseArray.indexOfKey(times[startDay]);
            float firstY = -1, firstX = -1;
            if (indexBefore < 0) {
                indexBefore = ~indexBefore;
                if (indexBefore != 0) {
                    long measureTime = longSparseArray.keyAt(indexBefore - 1);
                    NewTrendGroup.Point point = longSparseArray.valueAt(indexBefore - 1);
                    for (int j = 0; j < times.length; j++) {
                        if (times[j] == measureTime) {
                            firstX = startMargin + j * dayDurationX;
                            break;
                        }
                    }
                    firstY = getValueY(point.value, contentHeight);
                }
            }
            float secondY = -1, secondX = -1;
            int indexAfter = longSparseArray.indexOfKey(times[endDay - 1]);
            if (indexAfter < 0) {
                indexAfter = ~indexAfter;
                if (indexAfter < longSparseArray.size()) {
                    long measureTime = longSparseArray.keyAt(indexAfter);
                    NewTrendGroup.Point point = longSparseArray.valueAt(indexAfter);
                    for (int j = times.length - 1; j > 0; j--) {
                        if (times[j] == measureTime) {
                            secondX = startMargin + j * dayDurationX;
                            break;
                        }
                    }
                    secondY = getValueY(point.value, contentHeight);
                }
            }
            if (firstX > 0 && secondX > 0) {
                dataPath.moveTo(startX, (startX - firstX) * (secondY - firstY) / (secondX - firstX) + firstY);
                dataPath.lineTo(endX, (endX - firstX) * (secondY - firstY) / (secondX - firstX) + firstY);
            }

        }

        /**
         * Builds one percentile curve from the BabyModel.day samples that reach the view,
         * smoothing it with calc. Samples whose next sample lies left of the scroll are skipped.
         * The loop stops at the first sample past the right edge and takes that sample's value as
         * the label y at the right edge. For types 0 and 4 it also builds a fill shape that rises
         * from the baseline, follows the curve and drops back to the baseline.
         */
        private void drawLine(int contentHeight, float[] half_3, Path path, Path shaodwPath, int type, Canvas canvas) {
            int count = BabyModel.day.length;
            int day_start = 0;
            boolean isFirst = false;
            // Each step reads day_start + 2, so the loop stops two short of the end.
            while (day_start < count - 2) {
                int day = BabyModel.day[day_start];
                float startX = day * dayDurationX + startMargin;
                float startY = getValueY(half_3[day_start], contentHeight);
                day = BabyModel.day[day_start + 1];
                float numX = day * dayDurationX + startMargin;
                float numY = getValueY(half_3[day_start + 1], contentHeight);
                if (startX > getScrollX() + screenWidth) {
                    //计算已出范围百分比文字坐标
                    int pos = day_start - 1;
                    float realX = BabyModel.day[pos + 2] * dayDurationX + startMargin;
                    float realY = getValueY(half_3[pos + 2], contentHeight);
                    if (isDrawShadow(type)) {
                        shaodwPath.lineTo(realX, contentHeight);
                    }
                    shadowPaths[type].x = getScrollX() + screenWidth - percentWidth;
                    shadowPaths[type].y = getValueY(half_3[pos + 1], contentHeight);
                    break;
                }
                if (numX < getScrollX()) {
                    day_start += 1;
                    continue;
                }
                day = BabyModel.day[day_start + 2];
                float next_next_x = day * dayDurationX + startMargin;
                float next_next_y = getValueY(half_3[day_start + 2], contentHeight);
                if (!isFirst) {  //第一个点
                    if (isDrawShadow(type)) {
                        shaodwPath.moveTo(startX, contentHeight);
                        shaodwPath.lineTo(startX, startY);
                        path.moveTo(startX, startY);
                    } else {
                        path.moveTo(startX, startY);
                    }
                    isFirst = true;
                }
                calc(startX, startY, numX, numY, next_next_x, next_next_y, path, shaodwPath, type);
                day_start++;
            }
            // Reached only when the loop ran out instead of breaking at the right edge; a straight
            // last segment is added, and the label takes the last sample's value.
            if (day_start == count - 2) { //最后一个点
                int day = BabyModel.day[count - 1];
                float x = day * dayDurationX + startMargin;
                float y = getValueY(half_3[count - 1], contentHeight);
                path.lineTo(x, y);
                if (isDrawShadow(type)) {
                    shaodwPath.lineTo(x, y);
                    shaodwPath.lineTo(x, contentHeight);
                }
                shadowPaths[type].x = getScrollX() + screenWidth - percentWidth;
                shadowPaths[type].y = y;
            }
        }

        boolean isDrawShadow(int type) {
            return type == 0 || type == 4;
        }

        /**
         * With multiplier 0.5, each cubic starts at the midpoint between the previous and current
         * samples, uses the current sample as its second control point, and ends at the midpoint
         * toward the next sample. For example, x 0, 60 and 120 give controls 30 and 60 and an end
         * at 90. The previous call ended at 30, so the segments join, and the curve bends near the
         * samples without passing through them.
         */
        private void calc(float startX, float startY, float numX, float numY, float next_next_x, float next_next_y, Path path, Path shadopath, int type) {
            float x = startX + (numX - startX) * (1 - multiplier);
            float y = startY + (numY - startY) * (1 - multiplier);
            float x1 = numX + (next_next_x - numX) * multiplier;
            float y1 = numY + (next_next_y - numY) * multiplier;
            path.cubicTo(x, y, numX, numY, x1, y1);
            if (isDrawShadow(type)) {
                shadopath.cubicTo(x, y, numX, numY, x1, y1);
            }
        }

        /**
         * Linear map from value to y: for example, range 2 to 20 with contentHeight 900 puts 11 at
         * (20 - 11) / 18 * 900 = 450. Values outside the range land outside the plot.
         */
        float getValueY(float value, int contentHeight) {
            return (maxValue - value) / yDuration * contentHeight;
        }


        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // One tracker is obtained on first touch and reused; ACTION_UP and ACTION_CANCEL clear
            // it.
            if (tracker == null) {
                tracker = VelocityTracker.obtain();
            }

            tracker.addMovement(event);
            // Every event also goes to the scale detector, which calls onScale during a pinch.
            scaleGestureDetector.onTouchEvent(event);

            // 拖动滚动与惯性滑动
            float currentX = event.getRawX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:


                    tracker.computeCurrentVelocity(1000);
                    float vX = tracker.getXVelocity();

                    // The fling runs opposite to the finger at twice its velocity in pixels per
                    // second, bounded to [0, maxX]; computeScroll applies it frame by frame.
                    s.fling(getScrollX(), 0, (int) -vX * 2, 0, 0, maxX, 0, 0);
                    invalidate();
                    tracker.clear();

                    pointerCount = 0;
                    break;
                case MotionEvent.ACTION_DOWN:
                    pointerCount = 0;
                    mLastX = currentX;
                    if (!s.isFinished())
                        s.abortAnimation();
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (pointerCount == 2) {
                        return true;
                    }
                    // Clamps the drag so the scroll stays in [0, maxX]. For example, at scroll 20,
                    // a 50 px drag to the right becomes 20 and lands on 0.
                    float realOffsetX = currentX - mLastX;
                    if (getScrollX() - realOffsetX < 0) {
                        realOffsetX = getScrollX();
                    }

                    float endX = getScrollX() - realOffsetX;
                    if (endX > maxX) {
                        realOffsetX = getScrollX() - maxX;
                    }
                    scrollBy((int) -realOffsetX, 0);
                    mLastX = currentX;
                    break;
            }
            // Consuming every event keeps the rest of the gesture coming to this view.
            return true;
        }

        private void applyZoom( float scaleFactor) {
            float oldDruation = dayDurationX;
            dayDurationX = DURTIONX * scaleFactor;
            if (oldDruation < dayDurationX) {
                // The scroll is shifted by index times the change in spacing, so the slot at
                // fisrtPonitOnScreenIndex stays at the same screen x. For example, at index 10
                // with spacing going from 6 to 8, the view scrolls by 20. The scale factor
                // multiplies DURTIONX, which is set at the start and the end of a gesture.
                scrollBy((int) (fisrtPonitOnScreenIndex * (dayDurationX - oldDruation)), 0);
            } else if (oldDruation > dayDurationX) {
                scrollBy(- (int) (fisrtPonitOnScreenIndex * (oldDruation - dayDurationX)), 0);
            }
            invalidate();
        }

        public int getFisrtPonitOnScreenIndex( ) {

            // Slot at the left edge of the view, clamped to 0.
            int i = (int) ((getScrollX()  - startMargin) / dayDurationX) ;
           return i<0?0:i;
        }

        @Override
        public void computeScroll() {
            // Advances the fling and asks for another frame until the Scroller finishes.
            if (s.computeScrollOffset()) {
                scrollTo(s.getCurrX(), 0);
                invalidate();
            }
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            applyZoom(detector.getScaleFactor());
            // Returning false makes the detector keep accumulating, so getScaleFactor stays
            // relative to the gesture start, which fits multiplying the fixed base DURTIONX.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Anchors the zoom on the slot just right of the left edge and freezes the base
            // spacing.
            fisrtPonitOnScreenIndex = getFisrtPonitOnScreenIndex()+1;
            DURTIONX = dayDurationX;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            DURTIONX = dayDurationX;
         // This limit uses the zoomed spacing and the last slot of times; the outer onDraw
         // computes its own limit from slot 1096 the next time it runs.
         maxX = (int) (dayDurationX*(times.length-1) + startMargin)-screenWidth + lineMarginRight;
        }
    }

    /**
     * Receives the date numbers of the first and last slots drawn, on each ChartView draw.
     */
    public interface OnDateChangedListener {
        public void onDateChanged(long startDate, long endDate);
    }

/**
 * Holds the age text until the next outer draw paints it.
 */
void setCurrentYear(String year){
    this.year = year;
}
}
