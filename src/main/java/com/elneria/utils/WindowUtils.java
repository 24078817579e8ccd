/*
 * Shows and hides one floating overlay view that links to the diet feedback page, using static
 * fields shared across callers. showPopupWindow inflates the view, chooses an overlay window type
 * for the SDK level and adds it through WindowManager. It sets isShown so repeat calls are ignored
 * until hidePopupWindow removes the view. Tapping the view hides it first and then opens the
 * feedback web view. isFastClick is an independent 500 ms click throttle over its own timestamp.
 */
package com.elneria.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;

public class WindowUtils {
    private static final String LOG_TAG = "WindowUtils";
    private static WindowManager mWindowManager;
	private static Context mContext;
	private static View mView;
	private static long lastClickTime;
	public static Boolean isShown = false;

	public static void showPopupWindow(final Context context){
        // Guards against adding a second copy of the overlay while one is attached.
        if (isShown) {
            ElneriaLog.i(LOG_TAG, "return cause already shown");
            return;
        }
        isShown = true;
        ElneriaLog.i(LOG_TAG, "showPopupWindow");
        // The WindowManager comes from the application context, while the view is inflated with
        // the caller's context.
        mContext = context.getApplicationContext();
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

		mView = setUpView(context);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// From Android O on, TYPE_APPLICATION_OVERLAY is the overlay type apps may use; older
		// levels fall back to the phone or system-alert types.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                       WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                       WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        params.width  = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.RIGHT;
		params.y = ModUtils.dip2px(context, 200);

		// addView can throw at runtime, for example without overlay permission. isShown is reset
		// before rethrowing so that a later call can try again.
		try {
			mWindowManager.addView(mView, params);
		} catch (RuntimeException e) {
			isShown = false;
			throw e;
		}
        ElneriaLog.i(LOG_TAG, "add view");
	}

    public static void hidePopupWindow() {
        ElneriaLog.i(LOG_TAG, "hide " + isShown + ", " + mView);
        // Does nothing unless a view was shown. isShown is cleared only after removeView, so
        // without a WindowManager the flag stays set.
        if (isShown && null != mView) {
            ElneriaLog.i(LOG_TAG, "hidePopupWindow");
            if (mWindowManager != null) {
                mWindowManager.removeView(mView);
                isShown = false;
            }
        }
    }

    private static View setUpView(Context context){
		ElneriaLog.i(LOG_TAG, "setUp view");
		View popview = LayoutInflater.from(context).inflate(R.layout.diet_feedback_popwindow, null);
        TextView feedbackView = popview.findViewById(R.id.feedback_tv);
		ModUtils.setTypeface(context, feedbackView, "medium.otf");
		// Hides the overlay before navigating, so the popup does not remain over the feedback
		// page.
		popview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ElneriaLog.i(LOG_TAG, "ok on click");
				hidePopupWindow();
				WebViewUtils.jumpDietFeedbackWebView(context);
			}
		});

		return popview;
	}

	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		// lastClickTime only advances when a click is accepted, so throttling is measured from the
		// last accepted click. For example, after an accepted click at 1000 ms, a call at 1400
		// returns true and one at 1600 returns false. The first call always passes because the
		// timestamp starts at 0.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
