/*
 * Shows a confirmation screen whose texts depend on the launching intent's "key" and "name"
 * extras. Tapping either of two buttons sends the same broadcast, which carries the caller's
 * "position", and then closes the screen.
 */
package com.elneria.v2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;

public class BindingSuccessAct extends ElneriaActivity {

	/**
	 * These three labels are filled in onCreate; which ones get text depends on the "key" extra.
	 */
	TextView text1;
	TextView text2;
	TextView text3;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bangding_act);

		TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
		titleMiddleText.setText(getString(R.string.notice91));
		titleMiddleText.setTextColor(Color.parseColor("#53575a"));
		
		ImageView img = (ImageView) findViewById(R.id.titleLeftText);
		img.setImageResource(R.drawable.cancel_blue);
		
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		// A missing "key" extra defaults to 0, so anything other than 1 takes the else branch. In
		// the key==1 branch text3 keeps whatever text the layout gives it.
		if (getIntent().getIntExtra("key", 0) == 1) {
			text1.setText(R.string.verify_devices_phone3);
			// The name is wrapped in a font tag before Html.fromHtml so it shows in the accent
			// colour inside the formatted sentence. If the "name" extra is null, string
			// concatenation inserts the text "null".
			text2.setText(Html.fromHtml(String.format(
					getString(R.string.verify_devices_phone),
					"<font color=\"#0db5ff\">"
							+ getIntent().getStringExtra("name") + "</font>")));

		} else {
			text1.setText(getString(R.string.verify_sucess_thirpart,
					getIntent().getStringExtra("name")));
			// In this branch the name goes into text1 and text3, so text2 is removed from the
			// layout.
			text2.setVisibility(View.GONE);
			text3.setText(getString(R.string.verify_devices_thirthpart,
					getIntent().getStringExtra("name")));
		}
	}

	/**
	 * Both buttons do exactly the same thing: broadcast type 22 with the incoming "position" (0 if
	 * absent) and positionChild -1, then finish.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
			Intent intent = new Intent();
			intent.putExtra("type", 22);
			intent.putExtra("position", getIntent().getIntExtra("position", 0));
			intent.putExtra("positionChild", -1);
			intent.setAction("com.elneria.delete.jd.leyu.item");
			// The broadcast is sent before finish so the receiver gets the position while this
			// screen closes.
			sendBroadcast(intent);
			finish();
			break;
		case R.id.zhidaole:
			Intent intent2 = new Intent();
			intent2.putExtra("type", 22);
			intent2.putExtra("position", getIntent().getIntExtra("position", 0));
			intent2.putExtra("positionChild", -1);
			intent2.setAction("com.elneria.delete.jd.leyu.item");
			sendBroadcast(intent2);
			finish();
			break;
		default:
			break;
		}
	}

}
