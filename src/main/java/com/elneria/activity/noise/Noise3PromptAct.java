/*
 * Confirmation page opened after the checklist is saved: its confirm button closes it with result
 * 1, while the back button closes it without setting a result.
 */
package com.elneria.activity.noise;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;

public class Noise3PromptAct extends ElneriaActivity implements View.OnClickListener {
	
	private TextView confirm_button;//确定

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		View view = mInflater.inflate(R.layout.win_noise3_prompt, null);
		setContentView(view);
		applyFont(this, view, 2);
		
		setTitle();
		// initViews binds the confirm button after the title's back button is wired.
		initViews();
	}

	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setTitle() {
		TextView title_left = (TextView)findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_left.setBackgroundResource(R.drawable.icon_back_black_new);
	}

	@Override
	protected void initViews() {
		confirm_button = (TextView)findViewById(R.id.confirm_button);
		confirm_button.setOnClickListener(this);
	}

	@Override
	protected void initController() {
	}

	@Override
	public void onClick(View v) {
		// Back leaves the result unset, which lets a caller tell it apart from confirm.
		switch (v.getId()) {
		case R.id.confirm_button:
			setResult(1);
			finish();
			break;
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}
}
