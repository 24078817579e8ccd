/*
 * Shows a tips screen about step counting with a yellow title bar, a white back arrow and a
 * continue button; both the arrow and the button simply close the screen.
 */
package com.elneria.v2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;

public class StepTipsAct extends ElneriaActivity implements View.OnClickListener {
	
	private RelativeLayout mTitleLayout;
	private TextView mTitleText;
	private ImageView mLeftImgView;
	private Button mGoNextBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_step_tips);		
		
		initViews();
		initEvents();
	}
	
	/**
	 * The title layout and title views come from the shared title bar ids used across these
	 * screens; the background and arrow image are set here in code.
	 */
	private void initViews(){
		mTitleLayout = (RelativeLayout)findViewById(R.id.win_titlelayout);
		mTitleLayout.setBackgroundResource(R.drawable.background__title_yellow);
		
		mTitleText = (TextView)findViewById(R.id.titleMiddleText);
		mLeftImgView = (ImageView)findViewById(R.id.titleLeftText);
		mGoNextBtn = (Button)findViewById(R.id.goNext);
		
		mTitleText.setText(R.string.step_switch_title);
		
		mLeftImgView.setImageResource(R.drawable.back_white);		
	}
	
	private void initEvents(){
		mLeftImgView.setOnClickListener(this);
		mGoNextBtn.setOnClickListener(this);
	}

	/**
	 * Both handled ids lead to finish, so continuing and going back end the same way.
	 */
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.titleLeftText:
			finish();
			break;
		case R.id.goNext:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseResource();
	}
	
	private void releaseResource(){
		
	}
}
