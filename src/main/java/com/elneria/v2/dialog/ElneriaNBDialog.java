/*
 * Dialog subclass that only passes a context and theme to Dialog.
 */
package com.elneria.v2.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框类
 */
public class ElneriaNBDialog extends Dialog {
	
	public ElneriaNBDialog(Context context, int theme) {
		super(context, theme);
	}

}
