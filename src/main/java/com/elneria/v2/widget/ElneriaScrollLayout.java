/*
 * A RelativeLayout that fills itself from a fixed layout and lets the user pull its content down
 * once the attached BottomLayout is scrolled to its end and not in its top state, then springs it
 * back. onInterceptTouchEvent decides per gesture whether to take over a downward drag, and
 * onTouchEvent moves the content at half the finger distance. On release a Scroller animates the
 * scroll back to zero, advanced frame by frame in computeScroll. setBottomLayout must be called
 * before touch moves arrive, because interception queries it.
 */
package com.elneria.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;

public class ElneriaScrollLayout extends  RelativeLayout {
      private Scroller mScroller;
	private View mainLayout;
	



	public ElneriaScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a non-null root, inflate adds the layout's views as children and returns the root,
		// so mainLayout is this layout itself.
		mainLayout = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.elneria_scroll_layout, this);

		mScroller = new Scroller(context);
		
		
	}
	private BottomLayout bottomLayout;
	public void setBottomLayout(BottomLayout bottomLayout){
		this.bottomLayout = bottomLayout;
	}
	
	@Override
	public void computeScroll() {
		if (!mScroller.isFinished()) {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				postInvalidate();
				if (mScroller.getCurrY()==0) {
					mScroller.forceFinished(true);
				}
			}
		}
		super.computeScroll();
	}
	public void smoothScrollTo(int fx, int fy) {
		// The delta is measured from the scroller's last final position, not the view's scroll;
		// ACTION_UP sets that final position to the current scroll first so the delta comes out
		// right.
		int dx = fx - mScroller.getFinalX();
		int dy = fy - mScroller.getFinalY();
		smoothScrollBy(dx, dy);
	}
	public void smoothScrollBy(int dx, int dy) {

		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy, 800);
		invalidate();
	}

	
	
	
	private int mInitMotionY = 0;
	private float mLastMotionX;
	private float mLastMotionY;
	private boolean mIsBeingDragged = false;
	private float direction = 0;
	private static final int OFFECT_Y = -40;
    
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
        final int action = ev.getAction();  
        final float y = ev.getY();
        final float x = ev.getX();
        
        switch (action) {  
        case MotionEvent.ACTION_DOWN:  
        	mLastMotionY = y;
        	mLastMotionX = x;
        	mIsBeingDragged = false;
        	direction = 0;
    		ElneriaLog.i("elneria", "----------222222222ACTION_DOWN");
            break;
        case MotionEvent.ACTION_MOVE:
    		ElneriaLog.i("elneria", "----------222222222ACTION_MOVE");
    		// A positive direction means the finger moved up. A horizontal change of zero makes
    		// the ratio infinite, so a purely vertical move counts as vertical.
    		direction = mLastMotionY - y;
    		float directionX = mLastMotionX - x;
    		
    		if(Math.abs((direction/directionX))>1 && direction > 20){
    			mIsBeingDragged  = false;
    		}else if(Math.abs((direction/directionX))>1 && direction <-20){
    			/**
    			 * 向下滑动
    			 * 
    			 */
    			if(bottomLayout.isTopState()){
    				mIsBeingDragged  = false;
    			}else {
    				if(bottomLayout.isScrollToBottom()){
    					/**
    					 * 已经滑到底部
    					 */
    					mLastMotionY = y;
                		// The reference point is reset so the pull is measured from where the drag
                		// is taken over.
                		mIsBeingDragged  = true;
    				}else {
    					mIsBeingDragged  = false;
    				}
				}
    			
    		}
        	break;
		case MotionEvent.ACTION_UP: 
    		ElneriaLog.i("elneria", "----------222222222ACTION_UP");
			break;
		case MotionEvent.ACTION_CANCEL:
			ElneriaLog.i("elneria", "----------222222222ACTION_CANCEL");
            break;  
        }
        
        return mIsBeingDragged;  
    }
    
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean eat = false;
		final int action = event.getAction();
		float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			ElneriaLog.i("elneria", "----------down");
			mLastMotionY = y;
			mInitMotionY = mainLayout.getScrollY();
			eat = true;
			break;
		case MotionEvent.ACTION_MOVE:
			ElneriaLog.i("elneria", "----------ACTION_MOVE");
			if((mLastMotionY - y)<0){	
				// Uses half the finger distance: pulling from 100 to 160 gives -30, so the content
				// moves down 30 px from its scroll at touch down.
				int targetScrollY = (int)(mInitMotionY +(int)(mLastMotionY - y)/2);
				mainLayout.scrollTo(0, targetScrollY);
			}else if ((mLastMotionY - y)>=0) {
				// Upward moves only shift the reference point and return false, leaving the scroll
				// where it is.
				mLastMotionY = y;
        		eat = false;
        		break;
			}
			eat = true;
			break;
		// Falls through so a cancelled gesture springs back the same way as a release.
		case MotionEvent.ACTION_CANCEL:
			ElneriaLog.i("elneria", "----------ACTION_CANCEL");
		case MotionEvent.ACTION_UP:
			ElneriaLog.i("elneria", "----------ACTION_UP");	
	        
			mScroller.setFinalX(getScrollX());
			mScroller.setFinalY(getScrollY());
			
			smoothScrollTo(0, 0);
			eat = true;
			break;
		default:
			eat = true;
			break;
		}
		return eat;
	}
	




    
	

}
