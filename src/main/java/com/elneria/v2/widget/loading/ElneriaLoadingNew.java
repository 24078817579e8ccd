package com.elneria.v2.widget.loading;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A modal loading dialog with a message. One dialog is shared: a new one replaces it, and either
 * dismiss closes it.
 */
public class ElneriaLoadingNew {

	private static ProgressDialog dialog;

	public synchronized static void showLoadingDialog(Context context, String message) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dismissDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public synchronized static void dismissDialog(Context context) {
		dismissDialog();
	}

	public synchronized static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
