/*
 * Linear layout that, on each touch-down anywhere inside it, stores true in the user-Info
 * preferences under a key made of a fixed prefix and the role id, then dispatches the event as
 * usual.
 */
package com.elneria.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;

public class CustomLinearLayout extends LinearLayout {
    private Context mContext;
    /**
     * Read once per instance, so a later role change does not change the key.
     */
    private long role_id;

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        role_id = AppUtil.getRoleId(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        role_id = AppUtil.getRoleId(context);
    }

    public CustomLinearLayout(Context context) {
        super(context);
        mContext = context;
        role_id = AppUtil.getRoleId(context);
    }
    // 按下时为当前角色记下标记
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                SharedPreferenceUtils.putValue(mContext, "user-Info",
                        "newtrend_shinning_dots" + role_id, true);
            }
            break;
            
            default:
            	break;
        }
        // This runs before children see the touch, and returning super's result keeps their
        // handling intact.
        return super.dispatchTouchEvent(ev);
    }

}
