/*
 * A Gallery that tracks whether a finger is down and tells a listener when a touch ends, while
 * still passing events to normal Gallery handling.
 */
package com.elneria.v2.widget.trend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class TrendGallery extends Gallery{

	private boolean isUp = true;
	
	private onTouchUpListener onTouchUp;
	
	public TrendGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled gallery consumes every touch without scrolling, leaving isUp and the listener
		// untouched.
		if (isEnabled()==false) {
			return true;
		}
		
        switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	isUp = false;
	        break;
	        case MotionEvent.ACTION_MOVE:
	        	isUp = false;
	        break;
	        case MotionEvent.ACTION_CANCEL:
	        // A cancelled gesture counts as a release, so isUp becomes true and the listener
	        // fires.
	        case MotionEvent.ACTION_UP:
	        	isUp = true;
	        	if (onTouchUp!=null) {
	        		onTouchUp.onUp();
	        	}
	        break;
        } 
		return super.onTouchEvent(event);
	}

	public onTouchUpListener getOnTouchUp() {
		return onTouchUp;
	}

	public void setOnTouchUp(onTouchUpListener onTouchUp) {
		this.onTouchUp = onTouchUp;
	}

	public boolean isUp(){
		return isUp; 
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return super.onFling(e1, e2, velocityX, velocityY);
	}
	
	public interface onTouchUpListener{
		public void onUp();
	}
}
