/*
 * Lets a RecyclerView row slide left by changing the row view's scrollX, revealing a strip as wide
 * as the Callback reports, then snaps it fully open or shut with an animation.
 * onInterceptTouchEvent picks the row on ACTION_DOWN and claims the gesture once horizontal travel
 * reaches the touch slop; onTouchEvent then drags the row, and on release onFling or the
 * half-width rule picks the end position. mTargetView, mIsDragging, mLastX and the running
 * animator are shared across these methods.
 */
package com.elneria.recyclerview.tools;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elneria.recyclerview.itemviewholder.DynamicRecommendArticleViewHolder;

public class ItemSlideHelper implements RecyclerView.OnItemTouchListener,GestureDetector.OnGestureListener {
    private static final String TAG = "ItemSwipeHelper";
    private GestureDetectorCompat mGestureDetector;
    /**
     * Interface for the touch helper to call for support.
     */
    public interface Callback {

        RecyclerView.ViewHolder getChildViewHolder(View targetView) ;

        /**
         * Width in pixels of that row's hidden strip; 0 makes onInterceptTouchEvent leave the
         * touch alone and collapse any open row.
         */
        int getHorizontalRange(RecyclerView.ViewHolder targetViewHolder) ;

        /**
         * Looks up the row under a point in RecyclerView coordinates; getHorizontalRange(View)
         * turns a null result into range 0.
         */
        View findTargetView(float x,float y);

    }

    private Callback mCallback;

    /**
     * Row under the latest ACTION_UP or ACTION_CANCEL; it is never reset, so closeItemExpandLayout
     * checks against it on every later event.
     */
    private  View lastClickView;

    /**
     * 用于记录手指按下时的坐标
     */
    private int mActivePointerId;

    /**
     * Set on ACTION_DOWN and advanced only in onTouchEvent, so the slop test measures travel since
     * the finger went down.
     */
    private int mLastX;
    private int mLastY;
    /**
     * 用于实现滑动到最后的动画
     */
    private Animator mExpandAndCollapseAnim;

    private final int DEFAULT_DURATION = 200;

    private int mTouchSlop;
    /**设定甩动的最大速度*/
    private int mMaxVelocity;
    /**设定甩动的最小速度*/
    private int mMinVelocity;
    /**是否正在拖动View*/
    private boolean mIsDragging;
    /**记录当前可以拖动的targetView*/
    private View mTargetView;

    public ItemSlideHelper( Context context, Callback callback) {
        mCallback=callback;
        mGestureDetector =new GestureDetectorCompat(context,this);
        final ViewConfiguration vc= ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMaxVelocity = vc.getScaledMaximumFlingVelocity();
        mMinVelocity = vc.getScaledMinimumFlingVelocity();


    }

    /**
     * Returning true takes the gesture from the row's children. The checks run in this order: a
     * row with no slide range, list scrolling, a running animation, and only then the action.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, MotionEvent event){
        int action = MotionEventCompat.getActionMasked(event);

        int x = (int) event.getX();
        int y = (int) event.getY();

        int rangeValue = getHorizontalRange(mCallback.findTargetView(x,y));
        if (rangeValue == 0){
            closeItemExpandLayout(x,y);
            if (isExpanded() && !mIsDragging) {
                // A positive velocity always snaps shut; with a maximum fling velocity of 8000
                // this takes (1 - 100/8000) times 200, about 197 ms. Setting mIsDragging stops
                // later events from restarting the snap here.
                smoothHorizontalExpandOrCollapse(100f);
                mIsDragging = true;
            }
            return false;
        }
        //滚动状态下如果有滚动则close所有的展开布局
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE){
            closeItemExpandLayout(x,y);
            //关闭其他位置的View
            if (mTargetView != null){
                smoothHorizontalExpandOrCollapse(100f);
                mTargetView = null;
            }

            return false;
        }
        // Consumed events go to onTouchEvent, which returns at once while the animator runs, so
        // the row cannot be dragged mid-snap.
        if (mExpandAndCollapseAnim != null && mExpandAndCollapseAnim.isRunning()){
            return true;
        }

        /**是否拦截本次事件*/
        boolean intercept = false;

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                /**
                 * Return a non-negative pointer identifier
                 * the specified pointer index, or -1 if the index is not in the valid range
                 */
                mActivePointerId = MotionEventCompat.getPointerId(event, 0);

                mLastX = (int) event.getX();

                mLastY = (int) event.getY();

                // A row is still tracked from an earlier gesture: touches outside its revealed
                // strip are intercepted, while touches on the strip reach the children there.
                if (mTargetView != null){
                    return !inView(x,y);
                }
                // 如果已经弹出，处于非滚动状态，并且touch为距视图过近的touch事件，不会进入dragging状态
                mTargetView = mCallback.findTargetView(x, y);

                break;

            case MotionEvent.ACTION_MOVE:
                closeItemExpandLayout(x,y);
                if (isExpanded() && !mIsDragging && !inView(x,y)){
                    smoothHorizontalExpandOrCollapse(100f);
                    mIsDragging = true;
                    break;
                }
                int dx = x - mLastX;
                int dy = y - mLastY;

                // Mostly vertical motion is left to list scrolling; for example dx 5 and dy 12
                // return false.
                if (Math.abs(dy) >  Math.abs(dx)) {
                    return false;
                }
                // Either direction counts: with a slop of 24, a dx of -30 gives 30 ≥ 24 and the
                // gesture is taken.
                intercept = mTargetView != null && Math.abs(dx) >= mTouchSlop;
                mIsDragging = intercept;

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                closeItemExpandLayout(x,y);
                lastClickView = mCallback.findTargetView(x,y);
                if (isExpanded()){
                    // An open row shuts either way; only a release outside its strip is also
                    // consumed.
                    intercept = !inView(x,y);

                    smoothHorizontalExpandOrCollapse(100f);
                }

                mTargetView = null;
                break;
        }

         return intercept;
    }

    private boolean isExpanded(){
        // Open means scrolled by exactly the full range; a partly dragged row is neither expanded
        // nor collapsed.
        return mTargetView != null && mTargetView.getScrollX() == getHorizontalRange();
    }

    private boolean isCollapsed(){
        return mTargetView != null && mTargetView.getScrollX() == 0;
    }

    /**
     * 根据坐标判断View是否在childView
     * @param x
     * @param y
     * @return
     */
    private boolean inView(int x , int y){

        if (mTargetView == null){
            return false;
        }
        // The strip's left edge is the row width minus scrollX, measured as if the row starts at x
        // 0: width 1080, scrollX 200 and range 200 give 880 to 1080.
        int left = mTargetView.getWidth() - mTargetView.getScrollX();
        int top = mTargetView.getTop();
        int right = left + getHorizontalRange();
        int bottom = mTargetView.getBottom();
        Rect rect = new Rect(left,top,right,bottom);
        return rect.contains(x,y);

    }

    /**
     * 关闭非点击的View的滚动
     * @param x,y
     */
    private void closeItemExpandLayout(int x, int y){
        // Fires whenever the touch is over a row other than lastClickView, including a null
        // lookup, and acts only on DynamicRecommendArticleViewHolder holders.
        if(lastClickView!=null){
            if(lastClickView!=mCallback.findTargetView(x,y)){
                RecyclerView.ViewHolder viewHolder = mCallback.getChildViewHolder(lastClickView);
                if (viewHolder instanceof DynamicRecommendArticleViewHolder){
                    ((DynamicRecommendArticleViewHolder) viewHolder).dismissOrShow(false, DEFAULT_DURATION);
                }
            }
        }
    }



    /**
     * Receives events only after onInterceptTouchEvent returned true, and does nothing while a
     * snap runs or when no row is tracked.
     */
    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
        if (mExpandAndCollapseAnim != null && mExpandAndCollapseAnim.isRunning() || mTargetView == null){
            return;
        }

        //调用手势识别器 来看是否是快速滑动
        if (mGestureDetector.onTouchEvent(event)){
            mIsDragging = false;
            return;
        }

        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which raises scrollX and uncovers the
                // strip.
                int dx = (int) (mLastX - event.getX());
                if (mIsDragging ) {
                    horizontalDrag(dx);
                }
                mLastX = x;

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsDragging){
                    if (!smoothHorizontalExpandOrCollapse(0f) && isCollapsed()){
                        mTargetView = null;
                    }
                    mIsDragging = false;

                }
                break;
            default:
                break;
        }
    }

    /**
     * Clamps the scroll to 0 through the strip width: scrollX 150, dx 80 and range 200 give 230,
     * stored as 200; scrollX 30 and dx -50 give -20, stored as 0.
     */
    private void horizontalDrag(int dx){
        //向左滑动 为正 向右为负
        int left = mTargetView.getScrollX();
        int top = mTargetView.getScrollY();
        int onMove = left+dx;
        //小于0 直接让其为零
        if (onMove <= 0){
            mTargetView.scrollTo(0,top);
            return;
        }

        int rangeValue = getHorizontalRange();
        if (Math.abs(onMove) < rangeValue){
            mTargetView.scrollTo(onMove,top);
        }else{
            mTargetView.scrollTo(rangeValue,top);
        }
    }
    /**
     *
     * @return 如果有未完成的动画，或者目标位置与当前位置相同，返回false。如果动画执行成功，返回true
     */
    private boolean smoothHorizontalExpandOrCollapse(float velocityX){
        // Reads mTargetView before any check, so a row must be tracked; each call site ensures
        // this first.
        final int scrollX = mTargetView.getScrollX();
        final int canExpandedValue = getHorizontalRange();
        final int flag;
        final int duration;

        if (mExpandAndCollapseAnim != null){
            return false;
        }
        //速度为0 则展开的像素如果超过最大像素的一半 则自动展开 反之关闭
        if (velocityX == 0f){
            // Strictly more than half opens: with range 200, scrollX 101 opens to 200 and scrollX
            // 100 shuts to 0.
            flag = scrollX > canExpandedValue/2 ? canExpandedValue:0;
            duration = DEFAULT_DURATION;
        }else {
            //速度为正 则关闭
            flag = velocityX > 0f? 0:canExpandedValue;
            // Faster flings run shorter: a velocity of 4000 against a maximum of 8000 gives 100
            // ms.
            duration = (int) ((1f - Math.abs(velocityX)/mMaxVelocity)*DEFAULT_DURATION);
        }
        if (flag==scrollX){
            return false;
        }

        mExpandAndCollapseAnim = ObjectAnimator.ofInt(mTargetView, "scrollX",flag);
        mExpandAndCollapseAnim.setDuration(duration);
        mExpandAndCollapseAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mExpandAndCollapseAnim = null;
                if (isCollapsed()){
                    mTargetView = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mExpandAndCollapseAnim = null;

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mExpandAndCollapseAnim.start();
        return true;
    }

    public int getHorizontalRange(){
        if (mTargetView == null){
            return 0;
        }

        RecyclerView.ViewHolder targetViewHolder = mCallback.getChildViewHolder(mTargetView);
        return mCallback.getHorizontalRange(targetViewHolder);
    }

    public int getHorizontalRange(View view){
        if (view == null){
            return 0;
        }

        RecyclerView.ViewHolder targetViewHolder = mCallback.getChildViewHolder(view);
        return mCallback.getHorizontalRange(targetViewHolder);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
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
       return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Only flings strictly between the minimum and maximum velocity count. When a snap starts,
     * this returns false, the release still reaches onTouchEvent, and its own snap call is refused
     * because the animator is set.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        if (Math.abs(velocityX) > mMinVelocity && Math.abs(velocityX) < mMaxVelocity
                && !smoothHorizontalExpandOrCollapse(velocityX)){
            if (isCollapsed()){
                mTargetView = null;
            }
            return true;
        }
        return false;
    }
}
