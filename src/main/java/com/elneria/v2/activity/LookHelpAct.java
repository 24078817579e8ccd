/*
 * Help screen for one scale model. The "device" extra (default 1) picks the model name for the
 * title and the help text below it, and a button opens the phone dialer with a support number.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;

public class LookHelpAct extends ElneriaActivity {
	private TextView mAndroidHelpTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_look_help);
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(R.string.help);
		titleMiddleText.setTextColor(getResources().getColor(R.color.black_text_CC));
		ImageView leftimage = (ImageView) findViewById(R.id.titleLeftText);
		leftimage.setImageResource(R.drawable.cancel_black);

		mAndroidHelpTextView = (TextView) findViewById(R.id.android_help);
		TextView helpTitle = (TextView) findViewById(R.id.btn_registText);
		String deviceN = "";
		String helpText = "";
		// Code 1 gets help_text6, while codes 2, 3, 6, 7 and 8 share help_text11. Any other code
		// leaves both strings empty, so the title is formatted with an empty name.
		int devcie = getIntent().getIntExtra("device", 1);
		if (devcie == 1) {
			deviceN = "Latin";
			helpText = getString(R.string.help_text6);

		} else if (devcie == 3) {
			deviceN = "S1";
			helpText = getString(R.string.help_text11);

		} else if (devcie == 2) {
			deviceN = "S2";
			helpText = getString(R.string.help_text11);

		} else if (devcie == 6) {
			deviceN = "C1";
			helpText = getString(R.string.help_text11);

		} else if (devcie == 7) {
			deviceN = "CC";
			helpText = getString(R.string.help_text11);
		} else if (devcie == 8) {
			deviceN = "S3";
			helpText = getString(R.string.help_text11);
		}
		helpTitle.setText(getString(R.string.help_text1, deviceN));
		mAndroidHelpTextView.setText(helpText);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		case R.id.callIn:
			// ACTION_DIAL only fills in the dialer; the user still has to place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applied on every finish, including the title back button.
		this.overridePendingTransition(R.anim.activity_dwon, R.anim.dialog_exit);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {

	}

}
