package com.elneria.v2.utils;

import android.app.Activity;

import com.elneria.R;

public class ActivityAnimUtils {
	/***
	 * activity 跳转进入的动画
	 * 
	 * @param activity
	 */
	public static final void enterAnim(Activity activity) {
		// Call this right after startActivity or finish. The transition applies only to that
		// request.
		activity.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);// 跳转动画
	}

	/***
	 *activity 跳转结束的动画
	 * 
	 * @param activity
	 */
	public static final void exitAnim(Activity activity) {
		activity.overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);// 跳转动画
	}
}
