/*
 * Shows a fixed prompt screen made of styled text views, and both the back arrow and the confirm
 * button simply close it. The noise_key and is_from_report extras are copied into fields when the
 * screen is created.
 */
package com.elneria.activity.noise;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.utils.ModUtils;

/**
 * 噪声体重回显
 * 
 */
public class Noise1PromptAct extends ElneriaActivity implements
		View.OnClickListener {
	private TextView noise_desc1,noise_desc2,noise_desc10;
	private TextView confirm_button;
	private int noise;
	private boolean isFromReport = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initView and setTitle, because both look views up by
		// id and would get null otherwise.
		setContentView(R.layout.win_noise_prompt);
		initView();
		setTitle();
		// The noise value defaults to 0, and is_from_report defaults to false, when the launching
		// intent lacks the extra.
		noise = getIntent().getIntExtra("noise_key", 0);
		isFromReport = getIntent().getBooleanExtra("is_from_report", false);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initController() {

	}

	@Override
	protected void setTitle() {
		TextView i_left = (TextView) findViewById(R.id.title_left);
		i_left.setOnClickListener(this);
		i_left.setBackgroundResource(R.drawable.icon_back_black_new);
	}

	/**
	 * Neither case calls setResult, so the caller receives Android's default RESULT_CANCELED
	 * whichever control is pressed.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		case R.id.confirm_button:
			finish();
			break;
		default:
			break;
		}
	}

	private void initView() {
		noise_desc1 = (TextView) this.findViewById(R.id.noise_desc1);
		noise_desc2 = (TextView) this.findViewById(R.id.noise_desc2);
		noise_desc10 = (TextView) this.findViewById(R.id.noise_desc10);
		confirm_button = (TextView) this.findViewById(R.id.confirm_button);
		
		// Each text view gets its own font file name: bold for the first description, medium for
		// the second, and regular for the last description and the button.
		ModUtils.setTypeface(Noise1PromptAct.this, noise_desc1,
				"bold.otf");
		ModUtils.setTypeface(Noise1PromptAct.this, noise_desc2,
				"medium.otf");
		ModUtils.setTypeface(Noise1PromptAct.this, noise_desc10,
				"regular.otf");
		ModUtils.setTypeface(Noise1PromptAct.this, confirm_button,
				"regular.otf");
		confirm_button.setOnClickListener(this);
	}

}
