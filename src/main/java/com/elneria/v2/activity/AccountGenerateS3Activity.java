/*
 * Shows a fixed confirmation screen with a blue title bar and a white back arrow that finishes the
 * activity. The right-hand title slot is hidden, so only the arrow and the title text appear.
 */
package com.elneria.v2.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;

public class AccountGenerateS3Activity extends ElneriaActivity implements
		View.OnClickListener {
	String phoneNo;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_account_generate_s3);
        setTitle();
    }
		
    private void setTitle() {
		findViewById(R.id.titelLayout).setBackgroundResource(R.drawable.background__title_blue);
    	TextView titleMiddleText = (TextView) findViewById(R.id.titleMiddleText);
        titleMiddleText.setText(R.string.notice76);
        titleMiddleText.setTextColor(Color.WHITE);
        ImageView imageLeft = (ImageView) findViewById(R.id.titleLeftText);
        imageLeft.setImageResource(R.drawable.back_white);
        // The activity is its own listener; onClick maps titleLeftText to finish().
        imageLeft.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the slot keeps its space and the title does not shift.
        findViewById(R.id. titleRightText).setVisibility(View.INVISIBLE);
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
