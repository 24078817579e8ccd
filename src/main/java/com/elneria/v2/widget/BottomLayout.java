/*
 * A drag-and-snap panel that scrolls its own content between a bottom resting position and a top
 * position at half the arrow drawable's height. onInterceptTouchEvent uses finger direction, touch
 * slop and whether the tips list is at its top to decide when to take a gesture. onTouchEvent then
 * follows the finger and, on release, a Scroller snaps to the end chosen by 100 pixel thresholds.
 * Both paths report an alpha of scroll over mPaddingTop, and the state listener learns top or
 * bottom after each release.
 */
package com.elneria.v2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.widget.InsertListView.InsertionListView;

public class BottomLayout extends RelativeLayout {

	private static final int ANIM_DURING = 500;// 动画时间
	private float mPaddingTop;// 初始paddintTop
	private OnScrollYListener onScrollYListener;

	private ImageView up_or_down_buttom;
	private InsertionListView tipsListView;
	private View mainLayout;
	private Scroller mScroller;
	private boolean isTopState = false;
	private float  mLastMotionY;
	private boolean mIsBeingDragged = false;
	private int mTouchSlop;
	private float direction = 0;
	private int VIEW_SCROLL_Y;
	private int mInitMotionY = 0;
	private int OFFECT_Y = 0;
	private Context context;
	
	
	public BottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a non-null root attaches the layout and returns that root, so mainLayout
		// is this view and mainLayout.scrollTo moves the same content getScrollY reads.
		mainLayout = infalter.inflate(R.layout.bottom_scroll_layout, this);
		tipsListView = (InsertionListView) mainLayout.findViewById(R.id.tipsListView);
		mScroller = new Scroller(context, new DecelerateInterpolator() );
		
		Drawable up = getResources().getDrawable(R.drawable.tips_list_jiantou_up);
		OFFECT_Y = up.getIntrinsicHeight();
		
		// Runs on a later looper pass, after construction, to record the starting scroll as both
		// the bottom position and the lower drag bound; until then mPaddingTop is 0.
		new Handler().post(new Runnable() {
			@Override
			public void run() {				
				mInitMotionY = getScrollY();
				mPaddingTop = mInitMotionY;
				VIEW_SCROLL_Y = getScrollY();
				if(VIEW_SCROLL_Y == 0){
					isTopState = true;	
				}
			}
		});

		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		
		/** 设置MARGIN */
		RelativeLayout.LayoutParams rl = (LayoutParams) mainLayout.findViewById(R.id.b_content).getLayoutParams();
		rl.setMargins(0, OFFECT_Y - 1, 0, 0);
		
		TextView tv = (TextView) mainLayout.findViewById(R.id.upup);
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tipsListView.smoothScrollToPositionFromTop(0, 0, ANIM_DURING);
			}
		});
		
	}

	public void computeScroll() {// invalidate --> dispatchDraw -->computerScroll
		if (!mScroller.isFinished()) {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				if (onScrollYListener != null) {
					// This reduces to currY / mPaddingTop: 1 at the bottom position and 0 at
					// scroll 0.
					float alpha = 1 - (mPaddingTop - mScroller.getCurrY()) / mPaddingTop;
					onScrollYListener.onScrollY(alpha);
				}
				postInvalidate();
			}
		}
		super.computeScroll();
	}
	
	public void smoothScrollTo(int fx, int fy) {
		int dx = fx - mScroller.getFinalX();
		int dy = fy - mScroller.getFinalY();
		smoothScrollBy(dx, dy);
	}

	/** 根据dx  dy 进行动画时间设置 */
	public void smoothScrollBy(int dx, int dy) {
		float time = 1;
		// The duration scales with distance over -mPaddingTop: with mPaddingTop -400, a current
		// final Y of -100 and dy 120, the factor is (120 + 100) / 400 = 0.55, giving 275 ms. A
		// factor above 1 has 1 subtracted.
		if(dy < 0){
			time = 1 - (dy  - mScroller.getFinalY())* 1f / - mPaddingTop;
		}else{
			time = (dy  - mScroller.getFinalY())* 1f / - mPaddingTop;
		}
		if(time > 1){
			time = time  - 1;
		}
		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx,
				dy, (int)(ANIM_DURING * time ));
		invalidate();
	}

	public void setOnScrollYListener(OnScrollYListener onScrollYListener) {
		this.onScrollYListener = onScrollYListener;
	}

	public void setOnTopOrBottomStateChangeListener(OnTopOrBottomStateChangeListener onTopOrBottomStateChangeListener) {
		this.onTopOrBottomStateChangeListener = onTopOrBottomStateChangeListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean z = false;
		int action = ev.getAction();
		float y = ev.getY();
		// While the panel rests at its bottom position, touches in the top |mPaddingTop| pixels
		// are declined so they fall through to views behind it.
		if (getScrollY() == mPaddingTop && y < Math.abs(mPaddingTop)) {
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mInitMotionY = mainLayout.getScrollY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIsBeingDragged) {
				// Follows the finger from mInitMotionY, clamped between mPaddingTop and OFFECT_Y /
				// 2. The alpha equals dy / mPaddingTop and is kept off exactly 0 and 1, so
				// mPaddingTop -400 with dy -100 gives 0.25.
				int dy = mInitMotionY + (int)(mLastMotionY - y);
				if (dy < mPaddingTop) dy = (int)mPaddingTop;
				if (dy > OFFECT_Y / 2) dy = OFFECT_Y / 2;
				mainLayout.scrollTo(0, dy);
				if (onScrollYListener != null) {
					float alpha = 1 - (mPaddingTop - dy) / mPaddingTop;
					if (alpha == 0) alpha += 0.01f;
					else if (alpha == 1) alpha -= 0.01f;
					onScrollYListener.onScrollY(alpha);
				}
			}else
				return z;
			break;
		case MotionEvent.ACTION_CANCEL:
			isTopState = isTopState();
			mInitMotionY = (int)mPaddingTop;
			if (onScrollYListener != null) {
				onScrollYListener.onScrollY(1);
			}
			break;
		case MotionEvent.ACTION_UP:
			ElneriaLog.e("error", "getScrollY() = " + getScrollY() + "  VIEW_SCROLL_Y = " + VIEW_SCROLL_Y
					+ "    OFFECT_Y = " + OFFECT_Y + "  isTopState=" + isTopState);
			if (isTopState) {
				// From the top, a release more than 100 pixels below scroll 0 snaps to the bottom
				// position; anything less snaps back to the top.
				if (getScrollY() < -100) {
					// smoothScrollTo measures its delta from the Scroller's final position, so
					// that is first synced to the current scroll; otherwise the delta would start
					// from the previous animation's end.
					mScroller.setFinalX(getScrollX());
					mScroller.setFinalY(getScrollY());
					smoothScrollTo(0 , VIEW_SCROLL_Y);
					isTopState = false;
					mInitMotionY = VIEW_SCROLL_Y;
				} else {
					mScroller.setFinalX(getScrollX());
					mScroller.setFinalY(getScrollY());
					smoothScrollTo(0 , OFFECT_Y / 2);
					isTopState = true;
					mInitMotionY = 0;
				}
			} else {
				// From the bottom, a release more than 100 pixels above the resting position snaps
				// to the top; otherwise the panel returns to the bottom.
				if (getScrollY() - VIEW_SCROLL_Y > 100) {
					mScroller.setFinalX(getScrollX());
					mScroller.setFinalY(getScrollY());
					smoothScrollTo(0 , OFFECT_Y / 2);
					isTopState = true;
					mInitMotionY = 0;
				} else {
					mScroller.setFinalX(getScrollX());
					mScroller.setFinalY(getScrollY());
					smoothScrollTo(0, VIEW_SCROLL_Y);
					isTopState = false;
					mInitMotionY = VIEW_SCROLL_Y;
				}
			}
			if (onTopOrBottomStateChangeListener != null) {
				onTopOrBottomStateChangeListener.onTopOrBottomStateChange(isTopState);
			}
			break;
		}
		return true;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean z = false;
		int action = ev.getAction();
		float y = ev.getY();
		if (getScrollY() == mPaddingTop && y < Math.abs(mPaddingTop)) {
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger has moved up since the last recorded y.
			direction = mLastMotionY - y;
			if (Math.abs(direction) > mTouchSlop) {
				// At the top, an upward move leaves the gesture to children, and a downward move
				// past 10 pixels is taken only when the tips list is at its top. At the bottom, 10
				// pixels up or 20 down starts a drag.
				if (isTopState) {
					if (direction > 0) {
						mIsBeingDragged = false;
					} else if (direction < -10 && tipsListView.isListViewAtTop()) {
						mIsBeingDragged = true;
						mLastMotionY = y;
						}
					}else {
						if( direction > 10){
							mIsBeingDragged = true;
							mLastMotionY = y;
						}else if( direction < - 20 ){
							mIsBeingDragged = true;
							mLastMotionY = y;
						}
					}
				}
				break;
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = y;
				mIsBeingDragged = false;
				direction = 0;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				break;
			}
			// Returning true routes the rest of the gesture to onTouchEvent.
			return (z = mIsBeingDragged);
	}

	public interface OnScrollYListener {
		public void onScrollY(float alpha);
	}

	public interface OnTopOrBottomStateChangeListener {
		/**
		 * @param isTopState  true:  the state of top false: the state of bottom
		 */
		public void onTopOrBottomStateChange(boolean isTopState);
	}
	/**
	 * @return true:  the state of top false: the state of bottom
	 */
	public boolean isTopState(){
		if(computeVerticalScrollOffset() == (OFFECT_Y / 2) ){
			return true;
		}
		return false;
	}
	
	private OnTopOrBottomStateChangeListener onTopOrBottomStateChangeListener;
	
	public void scrollToTop(){
		mScroller.setFinalX(getScrollX());
		mScroller.setFinalY(getScrollY());
		smoothScrollTo(0 , OFFECT_Y / 2);
		isTopState = true;
		mInitMotionY = 0;
	}

	public void scrollToBottom(){
		tipsListView.smoothScrollToPosition(0);
		mScroller.setFinalX(getScrollX());
		mScroller.setFinalY(getScrollY());
		smoothScrollTo(0, VIEW_SCROLL_Y);
		isTopState = false;
		mInitMotionY = VIEW_SCROLL_Y;
	}
	
	/**
	 * 当前的滚动条是否在最下面
	 * @return true: at  the state of bottom false: not at the bottom
	 */
	public boolean isScrollToBottom(){
		if(getScrollY() <= mPaddingTop){
			return true;
		}
		return false;
	}
}
