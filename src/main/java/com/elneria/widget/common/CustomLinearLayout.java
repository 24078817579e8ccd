/*
 * On each touch-down, a layout whose type is not 0 stores a true flag in shared preferences under
 * a key ending in the role id. The touch then passes to normal dispatch unchanged.
 */
package com.elneria.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.elneria.activity.messages.MessageFragment;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;

public class CustomLinearLayout extends LinearLayout {
	private int type = -1;
	private Context mContext;
	private long role_id;
	private boolean start;
	private Fragment fragment;
	public CustomLinearLayout(Context context) {
		super(context);
		mContext = context;
		// Read once per instance, so the key keeps this role id for the view's whole life.
		role_id = AppUtil.getRoleId(mContext);
	}
	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context , attrs);
		mContext = context;
		role_id = AppUtil.getRoleId(mContext);
	}
	public CustomLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs, defStyle);
		mContext = context;
		role_id = AppUtil.getRoleId(mContext);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			if(type == 0){
				//信息
				if(start){
					if(!(fragment instanceof MessageFragment)){
					}
				}
			}else{
				// The default type of -1, used when setType is never called, also lands here.
				SharedPreferenceUtils.putValue(mContext ,"user-Info","newtrend_shinning_dots"+role_id, true , true );
			}
		}
		// Returning super's result keeps children and listeners receiving the event as usual.
		return super.dispatchTouchEvent(ev);
	}
	public void setType(int type){
		this.type = type;
	}
	public void setFragment(Fragment fragment){
		this.fragment = fragment;
	}
	public void setBoolean(boolean start){
		this.start = start;
	}
}
