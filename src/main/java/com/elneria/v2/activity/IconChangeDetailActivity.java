/*
 * Shows a fixed detail layout with an empty title and a back arrow that closes the screen.
 */
package com.elneria.v2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elneria.R;

public class IconChangeDetailActivity extends ElneriaActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_icon_change_detail);
		setTitle();
	}
	
	private void setTitle(){
		TextView title = (TextView)this.findViewById(R.id.titleMiddleText);
		title.setText("");

		ImageView imageLeft = (ImageView) this.findViewById(R.id.titleLeftText);
		imageLeft.setImageResource(R.drawable.back_blue);
		imageLeft.setOnClickListener(this);
		
		View rightIcon = this.findViewById(R.id.titleRightText);
		// INVISIBLE keeps the right icon's space in the title bar, which GONE would not.
		rightIcon.setVisibility(View.INVISIBLE);
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	/**
	 * Any click delivered here closes the screen; the back arrow is registered as a listener in
	 * setTitle.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
	
	private void releaseResource() {
	}
}
