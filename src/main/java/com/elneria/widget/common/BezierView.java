/*
 * Draws a smoothed trend chart from a BezierDataSource: a horizontal axis line, date labels under
 * it, a cubic Bezier curve through the data points with a gradient fill beneath it, and callout
 * bubbles with circle markers for the last entry and for one highlighted entry.
 * setBezierDataSource stores the source, picks the colour scheme and invalidates, and each onDraw
 * then runs the layers in a fixed order. drawDate must run first in each pass, because it resets
 * and fills recentGroupModel and lastGroupModel, which drawOverPearLine and drawWeight then read.
 * The curve and its fill share baseLinePath: the fill appends closing segments to the curve just
 * stroked.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.ModUtils;
import com.elneria.widget.common.BezierDataSource.GroupModel;

import java.util.ArrayList;
import java.util.List;

public class BezierView extends View {

    /**
     * Nothing is drawn while this is null; it is only replaced by a non-null value.
     */
    BezierDataSource mBezierDataSource;

    private boolean IsShadow = true;

    private int baseLineColor = Color.parseColor("#00AFF0");
    /**
     * These dp-based initializers can call getContext() because Java runs field initializers after
     * the View super constructor has stored the context.
     */
    private final float baseLineWith = ModUtils.dip2px(getContext(), 1);
    private float circleRadius = ModUtils.dip2px(getContext(), 3.5f);
    private final int yellowCircleColor = Color.parseColor("#FABE50");

    /**
     * Filled by drawDate on each draw: recentGroupModel is the highlighted non-last entry, or null
     * when there is none, and lastGroupModel is the final entry, or null for an empty list.
     */
    private GroupModel recentGroupModel;
    private GroupModel lastGroupModel;

    private int shadowStartColor;
    private int shadowEndColor;

    /**
     * Base width of the pointer triangle under each callout bubble.
     */
    private float triangleWidth = ModUtils.dip2px(getContext(), 8);
    private Paint baseLinePaint;
    private Path baseLinePath;

    private Paint baseShadow;

    /**
     * Fraction of half the neighbour-to-neighbour distance used as the control-point offset in
     * drawBendLine; 0 gives straight segments.
     */
    private float smoothness = 0.35f;

    private float XWidth = ModUtils.dip2px(getContext(), 0.6f);
    private int XColor = Color.parseColor("#D2D2D2");

    private float YWidth = ModUtils.dip2px(getContext(), 0.5f);
    private int YColor = Color.parseColor("#E6E6E6");

    private Paint YPaint;

    private Paint effectPaint;

    private Paint textPaint;

    private int width;
    private int height;

    private float textSize12 = ModUtils.dip2px(getContext(), 12);
    private float textSize10 = ModUtils.dip2px(getContext(), 10);

    private int redCircleColor;

    private int dateTextColor = Color.parseColor("#969696");

    /**
     * Horizontal padding between callout text and the bubble edge; weightOverlap also adds it to
     * each side.
     */
    private int textToBoundSpace = ModUtils.dip2px(getContext(), 8);

    public BezierView(Context context) {
        super(context);
        init();
    }

    public BezierView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        YPaint = new Paint();
        YPaint.setAntiAlias(true);
        YPaint.setStyle(Paint.Style.FILL);
        YPaint.setColor(YColor);
        YPaint.setStrokeWidth(YWidth);
        YPaint.setStrokeCap(Cap.ROUND);

        effectPaint = new Paint();
        effectPaint.setAntiAlias(true);
        effectPaint.setStyle(Paint.Style.STROKE);
        effectPaint.setColor(XColor);
        effectPaint.setStrokeWidth(XWidth);
        effectPaint.setStrokeCap(Cap.ROUND);


        baseLinePath = new Path();

        baseLinePaint = new Paint();
        baseLinePaint.setAntiAlias(true);
        baseLinePaint.setStyle(Paint.Style.STROKE);
        baseLinePaint.setStrokeWidth(baseLineWith);
        baseLinePaint.setColor(baseLineColor);
        baseLinePaint.setStrokeCap(Cap.ROUND);


        baseShadow = new Paint();
        baseShadow.setAntiAlias(true);
        // The mask keeps the RGB bits and only the 0x40 alpha bit, then sets 0x10; for an opaque
        // base colour the alpha becomes 0x50. The gradient set in drawArea supplies the colours
        // later.
        baseShadow.setColor(baseLineColor & 0x40ffffff | 0x10000000);
        baseShadow.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Align.CENTER);
    }

    /**
     * A null source is ignored, so the previously set source and colours stay in place.
     */
    public void setBezierDataSource(BezierDataSource dataSource) {
        if (dataSource == null) {
            return;
        } else {
            mBezierDataSource = dataSource;
            initPaintColors();
            invalidate();
        }
    }

    /**
     * measureFlag selects the blue scheme when true and the orange one when false; the marker
     * colour is parsed from the source's colour string, so a string Color.parseColor cannot read
     * makes it throw IllegalArgumentException here.
     */
    private void initPaintColors() {
        if (mBezierDataSource.measureFlag()) {
            baseLineColor = Color.parseColor("#00AFF0");
            shadowStartColor = Color.parseColor("#00AFF0");
            shadowEndColor   = Color.parseColor("#FFFFFF");
        } else {
            baseLineColor = Color.parseColor("#F9992B");
            shadowStartColor = Color.parseColor("#FFCC95");
            shadowEndColor   = Color.parseColor("#FFFFFF");
        }
        redCircleColor = Color.parseColor(mBezierDataSource.getColor());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ElneriaLog.d("----------->", "onDraw");
        if (mBezierDataSource == null) return;
        drawShell(canvas);
        // If a data-source call throws IllegalAccessException, the stack trace is printed and the
        // layers after the failing step are not drawn in this frame; the axis line is already on
        // the canvas.
        try {
            getCoordinatePoint(canvas);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the horizontal axis at the trend height from x = 0 to the source's width; the date
     * labels and the fill bottom are placed relative to this line.
     */
    private void drawShell(Canvas canvas) {
        float startX = 0;
        float startY = mBezierDataSource.getTrendHeight();
        float stopX = mBezierDataSource.getWidth();
        float stopY = mBezierDataSource.getTrendHeight();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(XColor);
        paint.setStrokeWidth(XWidth);
        paint.setStrokeCap(Cap.ROUND);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    private void getCoordinatePoint(Canvas canvas) throws IllegalAccessException {
        // The order matters: drawDate sets the fields used by the next two calls, and drawWeight
        // comes last so its markers and bubbles are painted over the curve and fill.
        drawDate(mBezierDataSource.getGroupModelList(), canvas);
        drawOverPearLine(recentGroupModel, canvas);
        drawBendLine(mBezierDataSource.getPointFList(), canvas);
        drawWeight(mBezierDataSource.getGroupModelList(), canvas);
    }

    /**
     * Builds one cubic segment per pair of neighbouring points. Each segment's first control point
     * continues the previous segment's end tangent, because offsetX and offsetY carry over between
     * iterations, so the joins have no corners. Example with smoothness 0.35 and points (0,100),
     * (100,50), (200,80): segment one gets controls (0,100) and (65,53.5); segment two gets
     * controls (135,46.5) and (182.5,74.75).
     */
    private void drawBendLine(List<PointF> p, Canvas canvas) {
        baseLinePath.reset();
        // An empty list leaves the path reset and draws neither curve nor fill.
        if (p.size() == 0) return;
        List<PointF> point_list = new ArrayList<>();
        point_list.addAll(p);

        float control_x1 = 0, control_y1 = 0, control_x2, control_y2, offsetX = 0, offsetY = 0, c;
        baseLinePath.moveTo(point_list.get(0).x, point_list.get(0).y);
        for (int i = 1; i < point_list.size(); i++) {
            PointF point = point_list.get(i);
            PointF previousPoint = point_list.get(i - 1);
            PointF nextPoint;

            control_x1 = previousPoint.x + offsetX;
            control_y1 = previousPoint.y + offsetY;

            // The last point uses itself as the next point
            int nextIndex = i + 1;
            if (nextIndex < point_list.size()) {
                nextPoint = point_list.get(nextIndex);
            } else {
                nextPoint = point_list.get(i);
            }
            // The tangent at the current point follows the direction from the previous point to
            // the next one, scaled by half the distance times smoothness.
            offsetX = (nextPoint.x - previousPoint.x) / 2 * smoothness;
            offsetY = (nextPoint.y - previousPoint.y) / 2 * smoothness;
            control_x2 = point.x - offsetX;
            control_y2 = point.y - offsetY;

            // Control points are clamped to y = 0 so the curve cannot bulge above the top of the
            // view.
            if (control_y1 < 0) {
                control_y1 = 0;
            }
            if (control_y2 < 0) {
                control_y2 = 0;
            }

            // When the first control point is level with the target point, the second control
            // point takes the same y, so that segment leaves and arrives horizontally.
            c = (control_y1 == point.y) ? control_y1 : control_y2;
            baseLinePath.cubicTo(control_x1, control_y1, control_x2, c, point.x, point.y);
        }
        // initPaintColors only updates the field, so the colour is re-applied here on every draw.
        baseLinePaint.setColor(baseLineColor);
        canvas.drawPath(baseLinePath, baseLinePaint);
        if (IsShadow) drawArea(canvas, p);
    }

    private void drawArea(Canvas canvas, List<PointF> pointList) {
        // The gradient spans the view's full height: the start colour covers the top half, blends
        // to the end colour between 50% and 85% of the height, and the end colour fills the rest.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, getMeasuredHeight(), new int[]{shadowStartColor, shadowEndColor}, new float[]{0.5f, 0.85f}, Shader.TileMode.REPEAT);
        baseShadow.setShader(linearGradient);
        if (pointList.size() > 0) {
            // Extends the stroked curve down to the axis at the last x, back along the axis to the
            // first x, and closes it, so the filled area lies between the curve and the axis.
            baseLinePath.lineTo(pointList.get(pointList.size() - 1).x, mBezierDataSource.getTrendHeight());
            baseLinePath.lineTo(pointList.get(0).x, mBezierDataSource.getTrendHeight());
            baseLinePath.close();
            canvas.drawPath(baseLinePath, baseShadow);
        }
    }

    /**
     * Labels the first and the last entry, plus the last entry marked isRecentTop before the final
     * one. That label is skipped when its text would overlap the first or the last label, but
     * recentGroupModel is still set, so its marker and callout still appear.
     */
    private void drawDate(List<GroupModel> groupModelList, Canvas canvas) {
        recentGroupModel = null;
        // An empty list leaves lastGroupModel null, which makes drawWeight draw nothing.
        lastGroupModel = groupModelList.isEmpty() ? null : groupModelList.get(groupModelList.size() - 1);
        textPaint.setTextSize(textSize10);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setColor(dateTextColor);

        for (int i = 0; i < groupModelList.size(); i++) {
            Rect rect = new Rect();
            textPaint.getTextBounds(groupModelList.get(i).time, 0,
                    groupModelList.get(i).time.length(), rect);
            float textHight = rect.height();

            // Every label's baseline sits below the axis by its own text height plus 4dp, so
            // labels of different heights still end 4dp under the line.
            if (i == 0) {
                canvas.drawText(groupModelList.get(i).time, groupModelList.get(i).x, (mBezierDataSource
                        .getTrendHeight())
                        + textHight + ModUtils.dip2px(getContext(), 4), textPaint);
            } else if (groupModelList.get(i).isRecentTop && i < groupModelList.size() - 1) {
                recentGroupModel = groupModelList.get(i);

                if (!dateOverlap(groupModelList.get(0), groupModelList.get(i), textPaint)) {
                    if (!dateOverlap(groupModelList.get(i), groupModelList.get(groupModelList.size() - 1),
                            textPaint)) {
                        canvas.drawText(groupModelList.get(i).time, groupModelList.get(i).x, (mBezierDataSource
                                .getTrendHeight())
                                + textHight + ModUtils.dip2px(getContext(), 4), textPaint);
                    }
                }
            } else if (i == groupModelList.size() - 1) {
                canvas.drawText(groupModelList.get(i).time, groupModelList.get(i).x, mBezierDataSource
                        .getTrendHeight() + textHight + ModUtils.dip2px(getContext(), 4), textPaint);
            }
        }
    }

    /**
     * Draws the marker and callout for the last entry and, when present, the highlighted entry,
     * choosing above or below so the two callouts point away from each other.
     */
    private void drawWeight(List<GroupModel> groupModelList, Canvas canvas) {
        Paint paint = new Paint();
        paint.setTextSize(textSize12);
        paint.setAntiAlias(true);
        paint.setColor(redCircleColor);
        paint.setTextAlign(Align.CENTER);

        // lastGroupModel is the last entry, set by drawDate. It is null only when the list is
        // empty, and then no weight is drawn.
        if (lastGroupModel == null) return;
        String lastWeight = getContext().getString(R.string.this_time, lastGroupModel.content);

        drawCircle(circleRadius, redCircleColor, canvas, lastGroupModel);
        if (recentGroupModel == null) {

            drawTextUpBound(lastGroupModel.x, getYOffset(lastGroupModel.y, true), lastWeight, paint, canvas);
        } else {
            // changeTypeFlag chooses the "recent high" string resource when true and the "recent
            // lowest" one when false.
            String recentWeight = mBezierDataSource.changeTypeFlag() ? getContext().getString(R.string
                    .recent_high, recentGroupModel.content) : getContext().getString(R.string.recent_lowest,
                    recentGroupModel.content);

            paint.setColor(yellowCircleColor);
            drawCircle(circleRadius, yellowCircleColor, canvas, recentGroupModel);

            // A larger y is lower on screen, so when the highlighted point is at or below the last
            // point, the last callout goes above and the highlighted one below; otherwise the
            // sides swap.
            if (recentGroupModel.y >= lastGroupModel.y) {
                paint.setColor(redCircleColor);
                drawTextUpBound(lastGroupModel.x, getYOffset(lastGroupModel.y, true), lastWeight, paint, canvas);

                paint.setColor(yellowCircleColor);
                drawTextDownBound(recentGroupModel.x, getYOffset(recentGroupModel.y, false), recentWeight, paint,
                        canvas);
            } else {
                paint.setColor(redCircleColor);
                drawTextDownBound(lastGroupModel.x, getYOffset(lastGroupModel.y, false), lastWeight, paint, canvas);

                paint.setColor(yellowCircleColor);
                drawTextUpBound(recentGroupModel.x, getYOffset(recentGroupModel.y, true), recentWeight, paint, canvas);
            }
        }
    }

    /**
     * Moves the callout tip away from the point centre by half the circle radius plus 1dp: with
     * the 3.5dp radius that is 2.75dp, up for isUp and down otherwise.
     */
    private float getYOffset(float groupY, boolean isUp) {
        float result = groupY;
        if (isUp) result -= ((circleRadius / 2) + (ModUtils.dip2px(getContext(), 1)));
        else result += (circleRadius / 2) + (ModUtils.dip2px(getContext(), 1));
        return result;
    }

    /**
     * Draws a vertical guide from the top of the view to the axis at the highlighted entry's x,
     * when there is one.
     */
    private void drawOverPearLine(GroupModel recentGroupModel, Canvas canvas) {
        if (recentGroupModel == null) return;

        canvas.drawLine(recentGroupModel.x, 0, recentGroupModel.x, mBezierDataSource.getTrendHeight(), YPaint);
    }

    /**
     * Draws a bubble above (x, y) whose triangle tip sits at y and whose text is centred on x.
     * With text height h = 12 the baseline lands at y - 9, the box runs from y - 24.6 to y - 4.2,
     * and the triangle closes the last 4.2 down to the tip. The box is w plus twice
     * textToBoundSpace wide.
     */
    private void drawTextUpBound(float x, float y, String text, Paint paint, Canvas canvas) {
        Paint triPaint = new Paint();
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        float triHight = rect.height();
        float w = rect.width();
        y = y - triHight * 0.75f;
        Path path = new Path();
        path.moveTo(x, y + triHight * 0.75f);
        path.lineTo(x - triangleWidth / 2, y + triHight * 0.4f);
        path.lineTo(x - (w / 2 + textToBoundSpace), y + triHight * 0.4f);
        path.lineTo(x - (w / 2 + textToBoundSpace), y - triHight * 1.3f);
        path.lineTo(x + w / 2 + textToBoundSpace, y - triHight * 1.3f);
        path.lineTo(x + w / 2 + textToBoundSpace, y + triHight * 0.4f);
        path.lineTo(x + triangleWidth / 2, y + triHight * 0.4f);
        path.close();

        triPaint.setStyle(Paint.Style.FILL);
        triPaint.setColor(Color.WHITE);
        // Fill first in white and then stroke the same path in grey, so the outline stays visible
        // on top of the fill.
        canvas.drawPath(path, triPaint);
        triPaint.setStyle(Paint.Style.STROKE);
        triPaint.setStrokeWidth(ModUtils.dip2px(getContext(), 0.6f));
        triPaint.setColor(Color.parseColor("#B4B4B4"));
        canvas.drawPath(path, triPaint);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Variant whose tip at (x, y) points right, with the box to the left of the triangle; text_X
     * centres the text half its width plus padding plus the triangle width left of the tip, and
     * the box's left edge lies a further half width plus padding beyond that.
     */
    private void drawTextRightBound(float x, float y, String text, Paint paint, Canvas canvas) {
        Paint triPaint = new Paint();
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length() - 1, rect);
        float triHight = rect.height();
        float w = rect.width();
        float text_X = x - w / 2 - textToBoundSpace - triangleWidth;
        float text_Y = y + triHight * 0.5f;
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x - triangleWidth / 2, y + triangleWidth / 2);
        path.lineTo(x - triangleWidth / 2, text_Y + triHight * 0.4f);
        path.lineTo((text_X - w * 0.5f - textToBoundSpace), text_Y + triHight * 0.4f);
        path.lineTo((text_X - w * 0.5f - textToBoundSpace), text_Y - triHight * 1.3f);
        path.lineTo(x - triangleWidth / 2, text_Y - triHight * 1.3f);
        path.lineTo(x - triangleWidth / 2, y - triangleWidth / 2);
        path.close();

        triPaint.setStyle(Paint.Style.FILL);
        triPaint.setColor(Color.WHITE);
        canvas.drawPath(path, triPaint);
        triPaint.setStyle(Paint.Style.STROKE);
        triPaint.setStrokeWidth(ModUtils.dip2px(getContext(), 0.6f));
        triPaint.setColor(Color.parseColor("#B4B4B4"));
        canvas.drawPath(path, triPaint);
        canvas.drawText(text, text_X, text_Y, paint);
    }

    /**
     * Mirror of drawTextUpBound below the point: the tip is at y, the text baseline at y + 1.75h,
     * and the box runs from y + 0.45h to y + 2.05h, which for h = 12 is y + 5.4 to y + 24.6.
     */
    private void drawTextDownBound(float x, float y, String text, Paint paint, Canvas canvas) {
        Paint triPaint = new Paint();
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        float triHight = rect.height();
        float w = rect.width();
        float tri_y = y + triHight + triHight * 0.75f;
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x - triangleWidth / 2, tri_y - triHight * 1.3f);
        path.lineTo(x - (w / 2 + textToBoundSpace), tri_y - triHight * 1.3f);
        path.lineTo(x - (w / 2 + textToBoundSpace), tri_y + triHight * 0.3f);
        path.lineTo(x + w / 2 + textToBoundSpace, tri_y + triHight * 0.3f);
        path.lineTo(x + w / 2 + textToBoundSpace, tri_y - triHight * 1.3f);
        path.lineTo(x + triangleWidth / 2, tri_y - triHight * 1.3f);
        path.close();

        triPaint.setStyle(Paint.Style.FILL);
        triPaint.setColor(Color.WHITE);
        canvas.drawPath(path, triPaint);
        triPaint.setStyle(Paint.Style.STROKE);
        triPaint.setStrokeWidth(ModUtils.dip2px(getContext(), 0.6f));
        triPaint.setColor(Color.parseColor("#B4B4B4"));
        canvas.drawPath(path, triPaint);
        canvas.drawText(text, x, tri_y, paint);
    }

    /**
     * Treats both date texts as centred on their x and reports overlap when the first label's
     * right edge reaches or passes the second's left edge; touching counts as overlap.
     * Rect.width() is an int, so each half width is truncated, for example 25 / 2 = 12.
     */
    private boolean dateOverlap(GroupModel previousModule, GroupModel nextModule, Paint p) {
        boolean isOverlap = false;
        Rect preRect = new Rect();
        p.getTextBounds(previousModule.time, 0, previousModule.time.length(), preRect);
        Rect futRect = new Rect();
        p.getTextBounds(nextModule.time, 0, nextModule.time.length(), futRect);
        if ((previousModule.x + preRect.width() / 2) >= (nextModule.x - futRect.width() / 2)) isOverlap = true;
        return isOverlap;
    }

    /**
     * Same test as dateOverlap on the content strings, but each label is widened by
     * textToBoundSpace, so labels closer than twice that padding count as overlapping.
     */
    private boolean weightOverlap(GroupModel previousModule, GroupModel nextModule, Paint p) {
        boolean isOverlap = false;
        Rect preRect = new Rect();
        p.getTextBounds(previousModule.content, 0, previousModule.content.length(), preRect);
        Rect futRect = new Rect();
        p.getTextBounds(nextModule.content, 0, nextModule.content.length(), futRect);
        if ((previousModule.x + preRect.width() / 2 + textToBoundSpace) >= (nextModule.x - futRect.width() / 2 -
                textToBoundSpace))
            isOverlap = true;
        return isOverlap;
    }

    /**
     * A coloured disc of the given radius with a white 3dp disc on top; with the 3.5dp radius this
     * leaves a 0.5dp coloured ring.
     */
    private void drawCircle(float radius, int color, Canvas canvas, GroupModel model) {
        if (model == null) return;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(ModUtils.dip2px(getContext(), 1));
        paint.setColor(color);
        canvas.drawCircle(model.x, model.y, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(model.x, model.y, ModUtils.dip2px(getContext(), 3), paint);
    }

    /**
     * Alternative curve builder that appends to baseLinePath using a four-point window: the first
     * control point follows the direction from prevPrev to cur, the second the direction from prev
     * to next, both scaled by 0.16.
     */
    private void measurePath(Canvas canvas) {
        try {
            PointF point;
            List<PointF> plist = mBezierDataSource.getPointFList();
            int listSize = mBezierDataSource.getPointFList().size();

            //之前点的X,Y
            float prevX;
            float prevY;

            //之前之前点的X,Y
            float prevPrevX;
            float prevPrevY;

            //当前点的X,Y
            float curX;
            float curY;

            //下一个点的X,Y
            float nextX;
            float nextY;

            //默认置为NaN
            prevX = prevY = prevPrevX = prevPrevY = curX = curY = Float.NaN;

            //遍历所有的点，measure path
            for (int j = 0; j < listSize; j++) {
                if (Float.isNaN(curX)) {
                    point = plist.get(j);
                    curX = point.x;
                    curY = point.y;
                }

                if (Float.isNaN(prevX)) {
                    if (j > 0) {
                        point = plist.get(j - 1);
                        prevX = point.x;
                        prevY = point.y;
                    } else {
                        //No previous point.
                        prevX = curX;
                        prevY = curY;
                    }
                }

                if (Float.isNaN(prevPrevX)) {
                    if (j > 1) {
                        point = plist.get(j - 2);
                        prevPrevX = point.x;
                        prevPrevY = point.y;
                    } else {
                        //No previous previous point.
                        prevPrevX = prevX;
                        prevPrevY = prevY;
                    }
                }

                // Next point.
                if (j < listSize - 1) {
                    point = plist.get(j + 1);
                    nextX = point.x;
                    nextY = point.y;
                } else {
                    // There is no next point.
                    nextX = curX;
                    nextY = curY;
                }
                // The first point only starts the path; each later point adds one cubic segment
                // ending exactly on that point.
                if (j == 0) baseLinePath.moveTo(curX, curY);
                else {
                    baseLinePath.cubicTo(prevX + (curX - prevPrevX) * 0.16f, prevY + (curY - prevPrevY)
                            * 0.16f, curX - (nextX - prevX) * 0.16f, curY - (nextY - prevY) * 0.16f, curX, curY);
                }

                prevPrevX = prevX;
                prevPrevY = prevY;
                prevX = curX;
                prevY = curY;
                curX = nextX;
                curY = nextY;
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        baseLinePaint.setColor(baseLineColor);
        canvas.drawPath(baseLinePath, baseLinePaint);
    }

}
