/*
 * Shows the success screen after an account request, with a cancel icon that finishes the
 * activity. When the launching intent carries a phoneNo extra, the message embeds that number and
 * colours only the number blue. Without the extra, the layout's own message text is left
 * unchanged.
 */
package com.elneria.v2.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;

/**
 * 申请Picooc账号 成功
 */
public class AccountGenerateSuccessActivity extends ElneriaActivity implements View.OnClickListener {
	String phoneNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_account_generate_success);
		setTitle();
		phoneNo = getIntent().getStringExtra("phoneNo");
		if(phoneNo!=null){
			String message = getString(R.string.icon_change_message2, phoneNo);
			// The span starts at the first place the number appears in the formatted message. For
			// example, an 11-digit number found at index 5 is coloured from 5 up to, but not
			// including, 16.
			int start = message.indexOf(phoneNo);
			SpannableString spanString = new SpannableString(message);
			ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.blue_text));
			// With EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the number does not
			// take the colour.
			spanString.setSpan(span, start, start + phoneNo.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			TextView textView = (TextView) findViewById(R.id.message);
			textView.setText(spanString);
		}
	}

	private void setTitle() {
		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(R.string.generate_elneria);
		titleMiddleText.setTextColor(getResources().getColor(R.color.black_text));
		ImageView imageLeft = (ImageView) findViewById(R.id.titleLeftText);
		imageLeft.setImageResource(R.drawable.cancel_blue);
		imageLeft.setOnClickListener(this);
		findViewById(R.id.titleRightText).setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void releaseResource() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;
		default:
			break;
		}
	}
}
