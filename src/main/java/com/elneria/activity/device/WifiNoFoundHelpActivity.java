/*
 * Shows a help screen for when the device cannot find the Wi-Fi network. It loads the layout,
 * tints parts of three help strings with the accent colour #DA9778, and opens a customer-service
 * dialog when the service text is tapped. The colouring uses fixed character offsets into string
 * resources, so those offsets must match the text of every translation.
 */
package com.elneria.activity.device;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.utils.ModUtils;
import com.elneria.widget.dialog.DialogFactory;

public class WifiNoFoundHelpActivity extends BackBaseActivity implements View.OnClickListener{
	private TextView device_not_found_title,not_found_wifi_problem1,not_found_wifi_problem1_content,not_found_wifi_problem2,not_found_wifi_problem2_content,about_app_service;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, because findViewById only finds views in the
		// inflated content. initEvents comes last because it needs about_app_service to have been
		// found already.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_not_found_help);
		initViews();
		setTitle();
		initEvents();
	}
	@Override
	protected void initViews() {
		device_not_found_title=(TextView)findViewById(R.id.device_not_found_title);
		not_found_wifi_problem1=(TextView)findViewById(R.id.not_found_wifi_problem1);
		not_found_wifi_problem1_content=(TextView)findViewById(R.id.not_found_wifi_problem1_content);
		not_found_wifi_problem2=(TextView)findViewById(R.id.not_found_wifi_problem2);
		not_found_wifi_problem2_content=(TextView)findViewById(R.id.not_found_wifi_problem2_content);
		about_app_service=(TextView)findViewById(R.id.about_app_service);
		ModUtils.setTypeface(this, device_not_found_title, "bold.otf");
		String not_found_wifi_problem1_content1=this.getString(R.string.not_found_wifi_problem1);
		SpannableString  spannableString=new SpannableString(not_found_wifi_problem1_content1);
		// Span ends are exclusive: start 5 and end 16 colour characters 5 through 15, eleven in
		// all. A string shorter than the end offset makes setSpan throw.
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#DA9778")), 5, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		not_found_wifi_problem1.setText(spannableString);
		String not_found_wifi_problem1_content2=this.getString(R.string.not_found_wifi_problem1_content);
		SpannableString  spannableString2=new SpannableString(not_found_wifi_problem1_content2);
		spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#DA9778")), 24, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		not_found_wifi_problem1_content.setText(spannableString2);
		String not_found_wifi_problem2_content2=this.getString(R.string.not_found_wifi_problem2_content);
		SpannableString  spannableString3=new SpannableString(not_found_wifi_problem2_content2);
		spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#DA9778")), 16, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// One SpannableString can carry several spans, and each range gets its own
		// ForegroundColorSpan object. Reusing one span object would only move it to the new range.
		spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#DA9778")), 35, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 45-1 evaluates to 44, so this span covers characters 44 through 51, eight in all. The
		// spans below use the same start-minus-one form.
		spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#DA9778")), 45-1, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#DA9778")), 83-1, 88, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#DA9778")), 96-1, 109, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		not_found_wifi_problem2_content.setText(spannableString3);
	}
	@Override
	protected void initEvents() {
		about_app_service.setOnClickListener(this);
	}
	@Override
	protected void initData() {
	}
	@Override
	protected void initController() {
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.about_app_service:
			// A new DialogFactory is built on each tap, and the activity is passed to both the
			// constructor and the show call.
			DialogFactory dialogFactory = new DialogFactory(
					WifiNoFoundHelpActivity.this);
			dialogFactory
					.showContactCustomerServiceDialog(WifiNoFoundHelpActivity.this);
			break;
		}
	}

}
