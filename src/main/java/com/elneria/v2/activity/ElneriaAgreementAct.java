/*
 * Shows the agreement screen. After the base class themes the layout, it swaps in the back icon
 * and the settings background, and gives the agreement text and the title the same dark text
 * color. Tapping the left title image finishes the activity.
 */
package com.elneria.v2.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;

public class ElneriaAgreementAct extends ElneriaActivity{
	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_elneria_agreement);
		newWindowsForAboutElneria();
	}

	private void newWindowsForAboutElneria() {
		((ImageView)findViewById(R.id.titleLeftText)).setImageResource(R.drawable.back_blue);
		Drawable bg = getResources().getDrawable(R.drawable.background_setting);
		findViewById(R.id.relativelayout).setBackgroundDrawable(bg);
		TextView content = (TextView)findViewById(R.id.help_agreement);
		// One color lookup is shared by the agreement text and the title text.
		int color = getResources().getColor(R.color.black_text);
		content.setTextColor(color);
		
		TextView titleNiddleText = (TextView)findViewById(R.id.titleMiddleText);
		titleNiddleText.setText(R.string.agreement);
		titleNiddleText.setTextColor(color);
	}
	
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.titleLeftText:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void releaseResource(){
		
	}
}
