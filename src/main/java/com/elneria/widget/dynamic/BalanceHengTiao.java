/*
 * Draws a horizontal balance-ability scale. Coloured rounded bars are split at 20, 40, 60 and 80
 * percent of the view width. Each of those four borders gets a dashed divider with an interval's
 * end time written above it, each bar gets a description underneath, and a face bitmap sits on one
 * bar according to a measured time. setBalanceAbilityData stores the intervals, rating and time,
 * fills the label arrays and requests a redraw. onDraw does nothing until that has happened, then
 * drawIndex walks the colours, using calculateRectF for each bar's rectangle and drawFace for the
 * rated bar.
 */
package com.elneria.widget.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elneria.activity.settings.athletic.bean.BalanceAbilityInfo;
import com.elneria.activity.settings.athletic.common.SportAbilityManager;
import com.elneria.app.ElneriaApplication;
import com.elneria.model.weight.BodyCompositionSectionGlobal;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

import java.util.List;

public class BalanceHengTiao extends View {
    /**
     * Fractions of the width where bars split: four borders give five segments, and the last
     * segment runs to the right edge.
     */
    private float[] borderArray;
    private float roundRectradius;
    private int width;
    private String[] bottomArray;
    private String[] colorArray;
    private String[] topArray;
    /**
     * Half of the gap between neighbouring bars. Each bar stops padding short of a border, and the
     * next starts padding past it.
     */
    private int padding;
    private int xuxianPadding;
    /**
     * Vertical centre of the bar row. Dividers, labels and the face are all placed relative to it.
     */
    private int topPadding;
    private int textPadding;
    private int textTopPadding;

   


    private Context context;
    private Paint hengtiaoPaint;
    private Paint topPaint;
    private Paint bottomPaint;
    private Paint xuxianPaint;
    private Paint facePaint;

    private int[] textArray;

    private int faceId;
    private float facePercent;
    private Bitmap faceBitmap;
    /**
     * 1-based number of the segment that gets the face. drawIndex matches it against i + 1.
     */
    private int section;
    private float keepTime;
    private List<BalanceAbilityInfo.IntervalVOListBean> listBeans;
    private float[] healthRiskQualityPercentArray;
    private ElneriaApplication app;
    private int type;

    public BalanceHengTiao(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        app = AppUtil.getApp(context);
         hengtiaoPaint = new Paint();
        roundRectradius = ModUtils.dip2px(context, 4);
        hengtiaoPaint.setAntiAlias(true);
        hengtiaoPaint.setStrokeWidth(ModUtils.dip2px(context, 4));

        padding = ModUtils.dip2px(context, 5);
        topPadding = ModUtils.dip2px(context, 30);
        xuxianPadding = ModUtils.dip2px(context, 12);
        textPadding = ModUtils.dip2px(context, 12);
        textTopPadding = ModUtils.dip2px(context, 5);

        xuxianPaint = new Paint();
        xuxianPaint.setAntiAlias(true);
        xuxianPaint.setColor(Color.parseColor("#a2a5a5"));
        xuxianPaint.setStrokeWidth(ModUtils.dip2px(context, 1));
        xuxianPaint.setStyle(Paint.Style.STROKE);

        topPaint = new Paint();
        topPaint.setAntiAlias(true);
        topPaint.setColor(Color.parseColor("#474747"));
        topPaint.setStrokeWidth(ModUtils.dip2px(context, 1));
        topPaint.setTextSize(ModUtils.dip2px(context, 14));
        bottomPaint = new Paint();
        bottomPaint.setAntiAlias(true);
        bottomPaint.setColor(Color.parseColor("#474747"));
        bottomPaint.setStrokeWidth(ModUtils.dip2px(context, 1));
        bottomPaint.setAlpha(128);//透明程度0-255
        bottomPaint.setTextSize(ModUtils.dip2px(context, 14));

        facePaint = new Paint();
        facePaint.setAntiAlias(true);


    }


    /**
     * Must be called before the view can show anything. Labels are copied into fixed five-slot
     * arrays, so the list may hold at most five intervals. Each bottom label is an interval's
     * description, and each top label is its end time with an "s" suffix. healthRiskQuality serves
     * both as the index into the face image table and as the 1-based rated segment.
     */
    public void setBalanceAbilityData(int healthRiskQuality, float value,
                                      List<BalanceAbilityInfo.IntervalVOListBean> intervalVOList) {
        listBeans = intervalVOList;
        section =healthRiskQuality;
        keepTime =value;
        bottomArray = new String[5];
        topArray = new String[5];
        for (int i = 0; i < intervalVOList.size(); i++) {
            bottomArray[i] = intervalVOList.get(i).getDesc();
            topArray[i] = intervalVOList.get(i).getEntity().getEndTime() + "s";
        }
        colorArray = SportAbilityManager.colorArray;
        borderArray = new float[]{0.2f, 0.4f, 0.6f, 0.8f};

        faceId = BodyCompositionSectionGlobal.BIAOQING_IMAGE[healthRiskQuality];
        faceBitmap = BitmapFactory.decodeResource(context.getResources(), faceId);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width is reread on every draw, so bar positions follow the current size without relying
        // on onSizeChanged.
        width = getWidth();
        // colorArray stays null until setBalanceAbilityData runs, so this keeps the view blank
        // until data arrives.
        if (null == colorArray) {
            return;
        }

        drawIndex(canvas);
    }


    /**
     * 计算第position段横条的矩形区域，最后一段延伸到控件右边缘。
     */
    private RectF calculateRectF(float left,int position) {
        RectF rectF = new RectF();
        rectF.left = left;
        // The bar is 8dp tall and centred vertically on topPadding.
        rectF.top = topPadding - ModUtils.dip2px(context, 8) / 2.0f;
        // The segment after the last border has no border to stop at, so it runs to the full
        // width. Example with width 1000 and padding 10: segment 0 spans 0 to 190, segment 1 spans
        // 210 to 390, and segment 4 spans 810 to 1000.
        if (position == borderArray.length) {
            rectF.right = width;
        } else {
            rectF.right = width * borderArray[position] - padding;
        }
        rectF.bottom = topPadding + ModUtils.dip2px(context, 8) / 2.0f;
        return rectF;
    }

    private void drawIndex(Canvas canvas) {
        float left;
        float textLeft;
        float textLeftt;
        for (int i = 0; i < colorArray.length; i++) {
            //绘制虚线
            if (i < borderArray.length) {
                // The first segment starts at 0 and centres its label between 0 and its bar's
                // right edge. Later segments centre theirs between the previous and the current
                // border.
                if (i == 0) {
                    left = 0;
                    textLeft = (width * borderArray[0] - padding - bottomPaint.measureText(bottomArray[0])) / 2;
                    canvas.drawText(bottomArray[0], textLeft, topPadding + xuxianPadding + textPadding, bottomPaint);
                } else {
                    left = width * borderArray[i-1] + padding;
                    textLeft = width * borderArray[i-1] + (width * borderArray[i] - width * borderArray[i-1] - bottomPaint.measureText(bottomArray[i])) / 2;
                    canvas.drawText(bottomArray[i], textLeft, topPadding + xuxianPadding + textPadding, bottomPaint);
                }
                Path path = new Path();
                path.moveTo(width * borderArray[i], topPadding - xuxianPadding);
                path.lineTo(width * borderArray[i], topPadding + xuxianPadding);
                // Draws the vertical divider with 5px dashes and 5px gaps. It spans xuxianPadding
                // above and below the bar centre and takes the colour of the segment to its left.
                DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
                xuxianPaint.setPathEffect(effect);
                xuxianPaint.setColor(Color.parseColor(colorArray[i]));
                canvas.drawPath(path, xuxianPaint);

                // The top label is centred on the divider, so it shows the end time of the segment
                // to the divider's left.
                canvas.drawText(topArray[i], width * borderArray[i] - topPaint.measureText(topArray[i]) / 2, topPadding - xuxianPadding - textTopPadding, topPaint);
            } else {
                // Past the last border, only the bottom label and the bar are drawn, because no
                // divider follows the final segment.
                left = width * borderArray[i-1] + padding;
                textLeftt = width * borderArray[i-1] + (width -width * borderArray[i-1]+padding- bottomPaint.measureText(bottomArray[i])) / 2;
                canvas.drawText(bottomArray[i], textLeftt, topPadding + xuxianPadding + textPadding, bottomPaint);
            }
            //绘制横条
            hengtiaoPaint.setColor(Color.parseColor(colorArray[i]));
            RectF rectF = calculateRectF(left,i);
            canvas.drawRoundRect(rectF, roundRectradius, roundRectradius, hengtiaoPaint);
            //绘制表情
            if(i == (section-1)){
                drawFace(calculateRectF(left,i), canvas);
            }
        }
    }


    /**
     * 绘制表情。
     * 根据时间计算位置的时候，要注意绘制表情的位置，避免超出横条的范围。
     * @param rectF   表情所在横条的矩形区域
     */
    private void drawFace(RectF rectF, Canvas canvas) {
        float bitmapLeft=0;
       float startTime = listBeans.get(section-1).getEntity().getStartTime();
        float endTime = listBeans.get(section-1).getEntity().getEndTime();

        // Places keepTime linearly inside the interval. For a bar from 210 to 390 with startTime
        // 10, endTime 20 and keepTime 15, the centre lands at 210 + 180 * 0.5 = 300.
        bitmapLeft = rectF.left + (rectF.right - rectF.left) * (keepTime - startTime) / (endTime - startTime);
        // Clamps the centre so the whole bitmap stays on the bar. For a 40px-wide face on a bar
        // from 210 to 390, the centre is held between 230 and 370.
        if (bitmapLeft + faceBitmap.getWidth() / 2 > rectF.right) {
            bitmapLeft = rectF.right - faceBitmap.getWidth() / 2;
        } else if (bitmapLeft - faceBitmap.getWidth() / 2 < rectF.left) {
            bitmapLeft = rectF.left + faceBitmap.getWidth() / 2;
        }
        // Draws the bitmap centred horizontally on bitmapLeft and vertically on the bar centre.
        canvas.drawBitmap(faceBitmap,bitmapLeft -faceBitmap.getWidth() / 2, topPadding - faceBitmap.getHeight() / 2.0f, facePaint);
    }




    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }


}
