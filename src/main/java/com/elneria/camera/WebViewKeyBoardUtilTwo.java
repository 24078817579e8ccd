package com.elneria.camera;

import android.app.Activity;
import android.view.View;

import com.elneria.widget.SoftHideKeyBoardUtil;

/**
 * Keeps the tag editor's input bar above the soft keyboard.
 */
public class WebViewKeyBoardUtilTwo {

	public WebViewKeyBoardUtilTwo(Activity activity, View bottomLayout) {
		SoftHideKeyBoardUtil.assistActivity(activity, bottomLayout);
	}
}
