/*
 * Makes a ViewPager take the height of the page view registered for the current index and lets
 * touch paging be turned off. Callers register page views with setViewForPosition and call
 * resetHeight with the page index. onMeasure then measures that view with unbounded height and
 * forces the pager to exactly that height. Page selection only triggers a new layout, so the index
 * changes only through resetHeight.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.elneria.commonlibrary.log.ElneriaLog;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PictureTagViewPager extends ViewPager {

    private static final String TAG = "AutofitViewPager";
    private boolean isCanScroll = true;
    private int height = 0;

    /**
     * Maps a page position to its view; registering the same position again replaces the earlier
     * view.
     */
    private HashMap<Integer,View> mChildrenViews=new LinkedHashMap<Integer, View>();
    public PictureTagViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {}

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    public PictureTagViewPager(Context context) {
        this(context, null);
    }

    private int currentIndex;
    /**
     * The child is measured with UNSPECIFIED height to get its natural height. That height is kept
     * in the height field, so if the index has no registered view, the last measured height is
     * reused.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(mChildrenViews.size() > currentIndex){
            View child=mChildrenViews.get(currentIndex);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight();
        }
        // If no view is registered, the parent's height spec is used unchanged.
        heightMeasureSpec = mChildrenViews.size() == 0 ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    public void setViewForPosition(View view,int position) {
        mChildrenViews.put(position, view);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ElneriaLog.i("lipeng","viewpager");
        if (isCanScroll)
            return super.onTouchEvent(ev);
        else
            return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isCanScroll)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    /**
     * The parent's layout params must be RelativeLayout.LayoutParams, or the cast fails. The
     * height applied here is the one from the last measure pass.
     */
    public void resetHeight(int current) {
        currentIndex = current;
        if (mChildrenViews.size() > current) {
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            }else{
                layoutParams.height=height;
            }
            setLayoutParams(layoutParams);
        }
    }
}
