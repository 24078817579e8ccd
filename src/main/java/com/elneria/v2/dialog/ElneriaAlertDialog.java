package com.elneria.v2.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.widget.ImageLoader;

/**
 * The app's plain alert dialogs: the welcome after a third-party login, the goal weight notice,
 * and a friend's card (head picture, name and scale).
 */
public class ElneriaAlertDialog {

	private final Context mContext;
	private String welcomeMessage;
	private AlertDialog dialog;

	public ElneriaAlertDialog(Context context) {
		mContext = context;
	}

	/** A welcome dialog with the message, shown by showWelcomeAlerDialog. */
	public ElneriaAlertDialog(String message, String left, String right, Activity activity) {
		this(activity);
		welcomeMessage = message;
	}

	public void showWelcomeAlerDialog() {
		show(new AlertDialog.Builder(mContext).setMessage(welcomeMessage));
	}

	public void showAlerDialog_Goal_Weight(String msg) {
		show(new AlertDialog.Builder(mContext).setMessage(msg));
	}

	public void showAlerDialog_FirendLook(String url, String name, String device, long userId, String friendId, int sex) {
		LinearLayout card = new LinearLayout(mContext);
		card.setOrientation(LinearLayout.VERTICAL);
		card.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView head = new ImageView(mContext);
		int headRes = sex == 1 ? R.drawable.head_nan : R.drawable.head;
		head.setImageResource(headRes);
		if (url != null && !url.equals("") && !url.equals("null") && mContext instanceof Activity) {
			ImageLoader loader = new ImageLoader(mContext);
			loader.setStub_id(headRes);
			loader.DisplayImage(url, (Activity) mContext, head);
		}
		card.addView(head);
		TextView nameView = new TextView(mContext);
		nameView.setText(name);
		card.addView(nameView);
		TextView deviceView = new TextView(mContext);
		deviceView.setText(device);
		card.addView(deviceView);
		show(new AlertDialog.Builder(mContext).setView(card));
	}

	/** Whether a touch outside closes the dialog shown last. */
	public void setOnTouchOutside(boolean cancel) {
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(cancel);
		}
	}

	private void show(AlertDialog.Builder builder) {
		dialog = builder.setPositiveButton(android.R.string.ok, null).create();
		dialog.show();
	}
}
