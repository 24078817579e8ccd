/*
 * Draws a horizontally scrolling ruler whose reading at the centre is the selected number, and
 * turns touch into scrolling. mScrollDistance holds the position. onScroll moves it directly
 * through trackMotionScroll, while onFling and setCurrentValue pass distances or velocities to the
 * fling runnable. scrollIntoSlots snaps it onto a whole tick and then reports onScrollEnd.
 * getPointY maps a position to a value, and drawWheel maps screen x back to readings to place
 * ticks and labels. setMinAndMax must run before values are read or set, because it fixes mMin,
 * the scroll bounds and the reading point that every conversion uses.
 */
package com.elneria.widget.numberSelectView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ScreenUtils;

import java.text.DecimalFormat;

@SuppressLint("NewApi")
public class HorizontalNumberSelectView extends View implements GestureDetector.OnGestureListener, IFlingRunnable.FlingRunnableView {
    // 格式化
    private static final DecimalFormat sDecimalFormat = new DecimalFormat("0.0");
    // 刻度ticker
    private Bitmap mIndicator = null;
    // 大刻度ticker
    private Bitmap mIndicatorBig = null;
    private Paint mPaint = new Paint();
    // 画笔
    private Paint mFrePaint = null;
    // 刻度滚动的距离
    private float mScrollDistance = 0;
    // 刻度最小滚动距离
    private float mMinScrollX;
    // 刻度最大滚动距离
    private float mMaxScrollX;
    // 总宽度
    private float mWidth;
    // 总高度
    private float mHeigh;
    // mMin到mMax的范围
    private float mMin;
    private float mMax;
    // 刻度左侧Padding
    private float mPaddingLeft;

    /**
     * Screen x of the reading point. setMinAndMax makes it equal to mPaddingLeft, and onDraw
     * centres the select line on it.
     */
    private float mAlignX;

    /**
     * Set on each touch-down so that only the first onScroll of a drag gives back the touch slop.
     */
    private boolean mIsFirstScroll;
    /**
     * Direction of the latest drag, true when distanceX was negative.
     */
    private boolean mToLeft;
    private Scroller mScroller = null;
    private OnSelectListenner mScrollListener = null;

    /**
     * Pixel width of one tick. The constructor and onSizeChanged set it to a 36th of mWidth, so
     * 1080 px gives 30.
     */
    private int mTickUnix = 19;
    /**
     * Reading step between neighbouring ticks in drawWheel: 0.1, or 10 after
     * setUintIsInteger(true).
     */
    private float UNIT = 0.1f;
    private boolean uintIsInteger=false;
    private boolean scale_text_is_top = false;
    private boolean isShowCenterText=true;

    public static String GRADIENT = "gradient";
    private Paint paintText;
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With setIsUpdateWidth(true) the ruler follows the view's real width instead of the
        // screen's, keeping its range and its value.
        if (isUpdateWidth && w > 0 && w != mWidth && mMax > mMin) {
            // The value is read before the width changes because getPointY depends on mTickUnix
            // and the bounds. The position is then reset to the low bound so setCurrentValue
            // animates from a known start.
            float value = getCurrentValue();
            mWidth = w;
            mTickUnix = (int) (mWidth / 36f);
            setMinAndMax(mMin, mMax);
            mScrollDistance = mMinScrollX + mPaddingLeft;
            setCurrentValue(value);
        }
    }

    private boolean isUpdateWidth;
    private boolean showSelectLine;

    public void setIsUpdateWidth(boolean isUpdateWidth) {
        this.isUpdateWidth = isUpdateWidth;
    }

    /** A line marks the chosen value in the middle once the user has chosen one. */
    public void setShowSelectLine(boolean showSelectLine) {
        this.showSelectLine = showSelectLine;
    }

    public boolean isShowSelectLine() {
        return showSelectLine;
    }

    public interface OnSelectListenner {
        public void onScrollEnd(float checkValue);

        public void onScroll(float checkValue);
    }
    /**
     * Call this before setMinAndMax and setCurrentValue, which read the flag to choose 10 ticks
     * per unit or one tick per 10 units. Passing false leaves UNIT unchanged.
     */
    public void setUintIsInteger(boolean UintIsInteger){
        this.uintIsInteger=UintIsInteger;
        if(this.uintIsInteger){
            this.UNIT = 10f;
        }
    }
    private int mTouchSlop;
    private GestureDetector mGestureDetector;
    private IFlingRunnable mFlingRunnable;
    private float textSize;
    private float mTextPaddingTop;
    private int mIndicatorBig_height;
    public HorizontalNumberSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A positive resource value for layout_width is taken as the width. Otherwise the first
        // entry of the screen size is used, and the cast requires the context to be an Activity.
        int layoutWidth = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android","layout_width",-1);
        if(layoutWidth >0) {
            mWidth = layoutWidth;
        }else {
            mWidth = ScreenUtils.getScreenSize((Activity)context)[0];

        }
        mTickUnix = (int) (mWidth / 36f);

        // layout_height is read as a dimension resource id, falling back to
        // R.dimen.weight_setting_rulerWeight, and is then resolved to pixels.
        int layout_height = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android","layout_height", R.dimen.weight_setting_rulerWeight);

        mHeigh = context.getResources().getDimensionPixelSize(layout_height);


        // Styled attributes are read by index: 0 text size, 1 colour, 2 tick width, 3
        // labels-on-top flag, 4 show-centre-label flag.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HorizontalNumberSelectView);
        textSize = array.getDimension(0, 2.1312964E09F);

        int color = array.getColor(1, -1);
        float tickWidth = array.getDimension(2, 2.1312964E09F);

        scale_text_is_top = array.getBoolean(3,false);
        isShowCenterText = array.getBoolean(4,true);
        // The big tick fills the height left after one label row of textSize plus a 5% gap, and
        // small ticks are 80% of it. For example, height 100 and text 20 give a 79 px big tick and
        // a 63 px small one.
        mTextPaddingTop = textSize * 0.05f;
        mIndicatorBig_height = (int) (mHeigh - textSize-mTextPaddingTop);
        mIndicatorBig = makeTickerBitmap((int) tickWidth, mIndicatorBig_height, color);

        mIndicator = makeTickerBitmap((int) tickWidth, (int) ((float) mIndicatorBig_height * 0.8f), color);
        mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        setFocusable(true);
        mFrePaint = new Paint();
        mFrePaint.setAntiAlias(true);
        mFrePaint.setColor(color);
        mFrePaint.setTextSize(textSize);
        paintText = new Paint();
        // paintText becomes the same object as mFrePaint. The alpha set in drawWheel and any
        // gradient from setTextPaint therefore apply to both labels and tick bitmaps.
        paintText = mFrePaint;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, this);
        mGestureDetector.setIsLongpressEnabled(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Fling9Runnable receives this view, whose trackMotionScroll, scrollIntoSlots, getMinX and
        // getMaxX implement FlingRunnableView.
        mFlingRunnable = new Fling9Runnable(this, 300);
        // Replaces the plain Paint with one that filters bitmaps. onDraw uses it for the select
        // line.
        mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    private int[] shaderColors = new int[]{0xDD30333A, 0x30333A, 0x30333A, 0xDD30333A};

    public void setScale_text_is_top(boolean scale_text_is_top) {
        this.scale_text_is_top = scale_text_is_top;
    }

    public int[] getShaderColors() {
        return shaderColors;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // Only a String tag equal to GRADIENT changes the label paint; any other tag is just
        // stored.
        if (tag != null && tag instanceof String) {
            if (((String) tag).equals(GRADIENT)) {
                setTextPaint();
            }
        }
    }

    private void setTextPaint() {
        // The gradient runs from the green text colour at x 0 to the current paint colour at a
        // quarter of the width, then mirrors. On a 1080 px ruler that is 0 to 270 px and back by
        // 540.
        Shader mShader = new LinearGradient(0, 0, (int) mWidth >> 2, 0, getResources().getColor(R.color.green_text), mFrePaint.getColor(), Shader.TileMode.MIRROR);
        paintText.setShader(mShader);
        paintText.setAntiAlias(true);
        paintText.setTextSize(textSize);
    }

    private Bitmap makeTickerBitmap(int width, int height, int color) {
        // The radius is half the width by integer division, which gives the bar round ends.
        float r = width / 2;
        Bitmap indicator = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(indicator);
        // 大的圆角
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setDither(true);
        p.setColor(color);
        // space is about a tenth of the height, and the three rounded rectangles overlap into one
        // bar from space to height minus space. For example, height 100 gives space 11 and a bar
        // from 11 to 89.
        float space = ((float) (height + 10)) / 10.f;
        canvas.drawRoundRect(new RectF(0, space, width, height - space * 2.5f), r, r, p);
        // 小的圆角
        p.setColor(color);
        canvas.drawRoundRect(new RectF(0, space * 2.5f, width, height - space), r, r, p);
        // 里面最小的圆角
        p.setColor(color);
        canvas.drawRoundRect(new RectF(0, space + 2, width, height - (space + 2)), r, r, p);
        return indicator;
    }

    protected void onDraw(Canvas canvas) {
        // 只绘制刻度尺的竖线
        drawKeDu(canvas);
        // The select line is a green bar as wide and as tall as a big tick, centred on mAlignX.
        if (showSelectLine) {
            mPaint.setColor(getResources().getColor(R.color.green_text));
            canvas.drawRect(mAlignX - mIndicatorBig.getWidth() / 2f, 0, mAlignX + mIndicatorBig.getWidth() / 2f, mIndicatorBig_height, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector handles down, scroll and fling first. ACTION_UP is checked afterwards so
        // that onUp sees any fling started on this release.
        boolean retValue = mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                onUp();
                break;
        }
        return retValue;
    }

    private void onUp() {
        // Snaps only when no fling is running; scrollIntoSlots checks this again itself.
        if (mFlingRunnable.isFinished()) {
            scrollIntoSlots();
        }
    }

    /**
     * 绘制刻度尺的竖线
     *
     * @param canvas
     */
    private void drawKeDu(Canvas canvas) {
        // min is the screen x of the scroll start. It moves opposite to mScrollDistance, so the
        // ruler shifts left as the position grows.
        float min = mMinScrollX - mPaddingLeft - mScrollDistance;
        float max = mWidth;
        drawWheel(min, max, canvas);
    }

    /**
     * 绘制刻度尺的竖线
     *
     * @param min
     * @param max
     * @param canvas
     */
    private void drawWheel(float min, float max, Canvas canvas) {
        int count = 0;
        int indicatorXHalf = (int) (mIndicatorBig.getWidth() / 2f);
        // cur does not depend on mScrollDistance, so value is a fixed reading tied to screen x =
        // min, and the tick k steps from min reads value + k*UNIT. Example with tick 30, mMin 40,
        // alignX 540 and position 540: min is -2580, value is 34.6, and the tick at x 540 (k 104)
        // reads 45.0, the current value.
        float cur = mScrollDistance + min - mAlignX;
        float color_val;
        float value = floatValue(getPointY(cur));//获取当前值
        // Offset that centres a small tick vertically within the big tick's height.
        int top = (int) ((mIndicatorBig_height - mIndicator.getHeight()) / 2f);

        final float to = max;
        final float from;
        // Ticks left of the screen are skipped in whole steps, and count records how many so
        // readings stay matched. from then lands in (-mTickUnix, 0]; for example, min -2580 with
        // tick 30 gives count 86 and from 0.
        if (min < -mTickUnix / 2) {
            count = (int) (-min / mTickUnix);
            from = min + mTickUnix * count;
        } else {
            from = min;
        }
        for (float x = from; x < to; x += mTickUnix) {
            color_val = value + UNIT*count;
            // A tick is drawn only if its reading lies within mMin..mMax, with 0.001 slack for
            // float error, and it is no more than half a tick past the left edge.
            if (color_val >= mMin - 0.001 && color_val <= mMax + 0.001 && x > -mTickUnix / 2) {
                String txt = stringValue(color_val);
                float txt_x = x - mFrePaint.measureText(txt) / 2;
                int alpah = 0;
                // Opacity falls linearly from 255 at the middle of the view to 0 at either edge,
                // so x 270 on a 1080 px ruler gives 127. Any x at or left of 0 gets 0.
                if (x > 0) {
                    alpah = (int) ((1.0f - Math.abs(((mWidth / 2.f - x) / (mWidth / 2.f)))) * 255);
                } else {
                    alpah = (int) ((1.0f - Math.abs(((mWidth / 2.f - 0) / (mWidth / 2.f)))) * 255);
                }
                mFrePaint.setAlpha(alpah);
                if(uintIsInteger){
                    // In integer mode the reading is cut to a multiple of 10, and only multiples
                    // of 100 get a big tick and a label. For example, 90 gets a small tick and 100
                    // a labelled big one.
                    int  txt_int  = (int) Float.parseFloat(txt);
                    txt_int = txt_int/10*10;
                    if(txt_int%100==0){
                        txt = txt_int+"";
                        txt_x = x - mFrePaint.measureText(txt) / 2;
                        // With labels on top, the baseline sits at the padding plus the text size
                        // and ticks start there. Otherwise big ticks start at 0 and labels sit
                        // just below them.
                        if(scale_text_is_top) {
                            canvas.drawBitmap(mIndicatorBig, x - indicatorXHalf, mTextPaddingTop + textSize, mFrePaint);
                            canvas.drawText(txt, txt_x, mTextPaddingTop + textSize, paintText);
                        }else{
                            canvas.drawBitmap(mIndicatorBig, x - indicatorXHalf, 0, mFrePaint);
                            canvas.drawText(txt, txt_x, mIndicatorBig_height+ mTextPaddingTop, paintText);
                        }
                    }else{
                        if (scale_text_is_top) {

                            canvas.drawBitmap(mIndicator, x - indicatorXHalf, top + mTextPaddingTop + textSize, mFrePaint);
                        }else{
                            canvas.drawBitmap(mIndicator, x - indicatorXHalf, top, mFrePaint);
                        }
                    }

                } else {

                    // In decimal mode, readings ending in .0 or .5 (every fifth tick) get a big
                    // tick and a label.
                    if (txt.endsWith(".0") || txt.endsWith(".5")) {
                        //如果是top ，中间的值图标放在上面,例如身高
                        if (scale_text_is_top) {
                            //只显示左右两边的值
                            if(isShowCenterText){
                                canvas.drawText(txt, txt_x, mTextPaddingTop + textSize, paintText);
                            }else{
                                // The centre label is hidden only when x equals half the width
                                // exactly.
                                if(Math.abs(mWidth / 2.f - x) != 0) {
                                    canvas.drawText(txt, txt_x, mTextPaddingTop + textSize, paintText);
                                }
                            }
                            canvas.drawBitmap(mIndicatorBig, x - indicatorXHalf, mTextPaddingTop + textSize, mFrePaint);
                        } else {

                            canvas.drawBitmap(mIndicatorBig, x - indicatorXHalf, 0, mFrePaint);
                            if(isShowCenterText){
                                canvas.drawText(txt, txt_x, mIndicatorBig_height + mTextPaddingTop, paintText);
                            }else{
                                if(Math.abs(mWidth / 2.f - x) != 0) {
                                    canvas.drawText(txt, txt_x, mIndicatorBig_height + mTextPaddingTop, paintText);
                                }
                            }
                        }

                    } else {

                        if (scale_text_is_top) {
                            canvas.drawBitmap(mIndicator, x - indicatorXHalf, top + mTextPaddingTop + textSize, mFrePaint);
                        } else {
                            canvas.drawBitmap(mIndicator, x - indicatorXHalf, top, mFrePaint);
                        }
                    }
                }
            }
            // count advances on every step, whether or not anything is drawn, so readings stay
            // matched to positions.
            count++;
        }
    }

    /**
     * 设置滚动停止后的回调监听
     *
     * @param mListenner
     */
    public void setSelectListenner(OnSelectListenner mListenner) {
        mScrollListener = mListenner;
    }

    public float getCurrentValue() {
        // Reading at the current position, which is the value under mAlignX.
        return getPointY(mScrollDistance);
    }

    /**
     * 设置当前值 根据数值设置刻度尺位置
     *
     * @param freq
     */
    public void setCurrentValue(float freq) {
        // Stops any running fling so the new animation starts from the present position.
        mFlingRunnable.stop(false);
        // The target is the low bound plus one tick per UNIT of distance from mMin. With mMin 40,
        // tick 30 and a bound start of -960, value 45 gives -960 + 5*10*30 = 540.
        float px = this.mMinScrollX + mPaddingLeft + (freq - mMin) * (uintIsInteger?0.1f:10) * mTickUnix;
        int moveTo = (int) (px - mScrollDistance);
        ElneriaLog.i("ddd", "freq="+freq+"    mScrollDistance="+mScrollDistance+"  px="+px+"   dst="+moveTo+"" );
        mFlingRunnable.startUsingDistance((int) mScrollDistance, moveTo);
    }

    /**
     * 设置最大最小值
     *
     * @param min
     * @param max
     */
    public void setMinAndMax(float min, float max) {
        // The reading point is the middle of the view, nudged right by fixed amounts for widths
        // 480 and 768.
        if(mWidth ==480){
            setMinAndMax(min, max, mWidth / 2 + 2.8f);
        }else if(mWidth ==768){
            setMinAndMax(min, max, mWidth / 2 + 9f);
        }else{
            setMinAndMax(min, max, mWidth / 2);
        }
    }

    /**
     * 设置最大最小值以及起始位置
     *
     * @param min
     * @param max
     * @param alignX
     */
    public void setMinAndMax(float min, float max, float alignX) {
        // Both ends are cut to whole numbers, because the int product is divided by the int 10;
        // 65.57 becomes 655 / 10 = 65.
        max = (int) (max * 10) / 10;
        min = (int) (min * 10) / 10;

        mMin = min;
        mMax = max;

        // The tick count is 10 per unit, or one per 10 units in integer mode; 40 to 50 gives 100
        // ticks.
        int mTotalIndicatorCount = (int) ((uintIsInteger?0.1f:10) * (max - min));//该值不能修改

        float mTotalMScrollDistance = mTickUnix * mTotalIndicatorCount;
        // 设置滚动的最大最小距离
        mMinScrollX = -mTotalMScrollDistance / 2.0f;
        mMaxScrollX = mTotalMScrollDistance / 2.0f;
        //(由于能滑动到的点，合适实际值中间整点，所以在真实的最大最小值位置左右移一定距离)
        if (mMinScrollX % mTickUnix != 0) {
            mMinScrollX += (mTickUnix / 2);
            mMaxScrollX += (mTickUnix / 2);
        }
        mAlignX = alignX;
        // The reading point also serves as the padding added to every scroll bound.
        mPaddingLeft = alignX;
    }

    /**
     * 根据移动偏移量获取刻度值
     *
     * @param moveX
     * @return
     */
    private float getPointY(float moveX) {
        // Converts a position to a value by counting ticks from the low bound, dividing by 10
        // ticks per unit or multiplying by 10 in integer mode. Position 540 with bound -960 and
        // tick 30 gives 1500/30/10 = 5, so mMin 40 reads 45.0.
        float moveY = (moveX - (mMinScrollX + mPaddingLeft)) / mTickUnix / (uintIsInteger?0.1f:10);
        if(uintIsInteger){
            // Integer mode truncates to a multiple of 10, so 47.5 becomes 40.
            moveY = (int)moveY/10*10;
        }

        // DecimalFormat follows the default locale, which may use a comma as the separator. That
        // case goes to ModUtils instead of Float.parseFloat.
        String v = sDecimalFormat.format(mMin + moveY);
        if (v.contains(",")) {
            return ModUtils.caclutSaveTwoPoint(mMin + moveY);
        } else {
            return Float.parseFloat(sDecimalFormat.format(mMin + moveY));
        }
    }

    public static float floatValue(float value) {
        // Commas are swapped for dots so that parseFloat accepts output from comma locales.
        return Float.parseFloat(sDecimalFormat.format(value).replace(',', '.'));
    }

    public static final String stringValue(float value) {
        return sDecimalFormat.format(value);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Each touch-down stops any fling so the finger takes over, and re-arms the slop
        // adjustment.
        mIsFirstScroll = true;
        mFlingRunnable.stop(false);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Keeps a scrolling parent from taking over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);

        if (mIsFirstScroll) {
            // The detector reports the first scroll only after the finger has passed the touch
            // slop, so that amount is taken off once.
            if (distanceX > 0) {
                distanceX -= mTouchSlop;
            } else {
                distanceX += mTouchSlop;
            }
        }
        mIsFirstScroll = false;
        float mDelta = distanceX * 1.0F;
        float deltaS = mDelta;
        // A positive distanceX (a leftward finger move) raises the position and the value. Each
        // step is clamped to keep the position within the bounds plus mPaddingLeft, and at a bound
        // the event is consumed without moving.
        mToLeft = deltaS < 0 ? true : false;
        if (!mToLeft) {
            if (mScrollDistance == mMaxScrollX + mPaddingLeft)
                return true;
            if (mScrollDistance + deltaS > mMaxScrollX + mPaddingLeft)
                deltaS = (mMaxScrollX + mPaddingLeft) - mScrollDistance;
        } else {
            if (mScrollDistance == mMinScrollX + mPaddingLeft)
                return true;
            if (mScrollDistance + deltaS < mMinScrollX + mPaddingLeft)
                deltaS = (mMinScrollX + mPaddingLeft) - mScrollDistance;
        }
        trackMotionScroll((int) (mScrollDistance + deltaS));
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // If the position is already past the bound in the fling's direction, an animation back to
        // that bound replaces the fling.
        boolean toleft = velocityX < 0 ? true : false;
        if (!toleft) {
            if (mScrollDistance == mMaxScrollX + mPaddingLeft) {
                return true;
            } else if (mScrollDistance > mMaxScrollX + mPaddingLeft) {
                mFlingRunnable.startUsingDistance((int) mScrollDistance, (int) ((mMaxScrollX + mPaddingLeft) - mScrollDistance));
                return true;
            }
        } else {
            if (mScrollDistance == mMinScrollX + mPaddingLeft) {
                return true;
            } else if (mScrollDistance < mMinScrollX + mPaddingLeft) {
                mFlingRunnable.startUsingDistance((int) mScrollDistance, (int) ((mMinScrollX + mPaddingLeft) - mScrollDistance));
                return true;
            }
        }
        // Two thirds of the velocity with the sign flipped to match scroll direction: 1500 to the
        // right gives -1000. It is then clamped like a distance so it stops at the bound in that
        // direction.
        float realSpeed = -velocityX / 1.5f;
        if (!toleft) {
            if (mScrollDistance < mMinScrollX)
                return true;
            if (mScrollDistance + realSpeed < mMinScrollX + mPaddingLeft)

                realSpeed = (mMinScrollX + mPaddingLeft) - mScrollDistance;
        } else {
            if (mScrollDistance > mMaxScrollX + mPaddingLeft)
                return true;
            if (mScrollDistance + realSpeed > mMaxScrollX + mPaddingLeft)
                realSpeed = (mMaxScrollX + mPaddingLeft) - mScrollDistance;
        }
        mFlingRunnable.startUsingVelocity((int) mScrollDistance, (int) realSpeed);
        return true;
    }

    @Override
    public void scrollIntoSlots() {
        if (mFlingRunnable.isFinished()) {

            // Java's % keeps the sign of mScrollDistance, so currentX lies strictly between
            // -mTickUnix and mTickUnix.
            int currentX = Math.round(mScrollDistance % mTickUnix);
            int leftOffset = mTickUnix - currentX;
            int righrOffset = mTickUnix + currentX;
            ElneriaLog.d("ddd",currentX+"   "+leftOffset+"  "+righrOffset+"  "+mScrollDistance);
            // A remainder under half a tick is removed; otherwise the position moves on to the
            // next tick in the remainder's direction. With tick 30: 545 moves -5 to 540, 560 moves
            // +10 to 570, and -20 moves -10 to -30.
            if (currentX != 0 && leftOffset != 0 && righrOffset != 0) {
                if (Math.abs(currentX) < mTickUnix / 2) {
                    mFlingRunnable.startUsingDistance((int) mScrollDistance, -currentX);
                } else {
                    int dx = 0;
                    if (mToLeft) {
                        if (currentX < 0) {
                            dx = -righrOffset;
                        } else {
                            dx = leftOffset;
                        }
                    } else {
                        if (currentX < 0) {
                            dx = -righrOffset;
                        } else {
                            dx = leftOffset;
                        }
                    }
                    mFlingRunnable.startUsingDistance((int) mScrollDistance, dx);
                }
            } else {
                // Only a position already on a tick reports onScrollEnd; a call that starts a snap
                // reports nothing.
                if (mScrollListener != null) {
                    mScrollListener.onScrollEnd(getCurrentValue());
                }
            }
        }
    }

    /**
     * 获得刻度尺单个单位的宽度
     *
     * @return
     */
    public float getTickUnix() {
        return mTickUnix;
    }

    @Override
    public void trackMotionScroll(int newX) {
        // Stores the position, schedules a redraw and reports the live value. onScroll sends every
        // drag step through here.
        mScrollDistance = newX;
        invalidate();
        if (mScrollListener != null) {
            mScrollListener.onScroll(getCurrentValue());
        }
    }

    @Override
    public int getMinX() {
        // Bounds are returned without mPaddingLeft and truncated to int.
        return (int) mMinScrollX;
    }

    @Override
    public int getMaxX() {
        return (int) mMaxScrollX;
    }

}
