/*
 * Builds a two-panel comparison screen with a "tradition" panel and an "elneria" panel. Both
 * panels show the weight and height passed in. Their titles, images and body-state badge are
 * chosen by a state code from the Intent. onCreate sets the title bar, then binds views and fills
 * in the numbers in initViews. It then calls exactly one of initWeightBad or initWeightGood, both
 * of which depend on those bound fields. A button leads to a web page for buying.
 */
package com.elneria.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.activity.settings.ElneriaWebViewAct;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;

public class MoreLatinActivity extends ElneriaActivity implements View.OnClickListener {
	private TextView traditionTitle;
	private ImageView traditionImg;
	private TextView traditionWeight;
	private TextView traditionHeight;
	private TextView traditionBottomContent;
	
	private TextView elneriaTitle;
	private ImageView elneriaImg;
	private TextView elneriaWeight;
	private TextView elneriaHeight;
	private TextView elneriaFat;
	private TextView elneriaDivideLine;
	private TextView elneriaMuscleTitle;
	private TextView elneriaMuscle;
	private TextView elneriaMusclePercent;
	private TextView elneriaTextState;
	private TextView elneriaBottomContent;

	private TextView goBuy;
	
	/**
	 * Extra keys that callers use when starting this screen. intent_state_code selects the
	 * variant, and intent_weight and intent_height feed both panels.
	 */
	public static String intent_weight = "weight";
	public static String intent_height = "height";
	public static String intent_state_code = "stateCode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_more_latin);
		setTitle();
		initViews();
		// A missing state code defaults to 2, which gives the good variant. Only values above 2
		// choose the bad one: 3 leads to initWeightBad, while 1 or 2 lead to initWeightGood.
		int stateCode = getIntent().getIntExtra(intent_state_code, 2);
		if (stateCode > 2) {
			initWeightBad();
		} else {
			initWeightGood();
		}
	}
	
	@Override
	protected void setTitle() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.more_latin_titelayout);
		layout.setBackgroundResource(R.color.title_background_color);
		TextView title_middle = (TextView) findViewById(R.id.title_middle);
		title_middle.setText(getString(R.string.more));
		ModUtils.setTypeface(this, title_middle, "medium.otf");
		TextView title_left = (TextView) findViewById(R.id.title_left);
		title_left.setBackgroundResource(R.drawable.icon_back_black);
		title_left.setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.GONE);
	}

	@Override
	protected void initViews() {
		traditionTitle = (TextView) findViewById(R.id.tradition_latin_title);
		traditionImg = (ImageView) findViewById(R.id.tradition_img);
		traditionWeight = (TextView) findViewById(R.id.tradition_weight);
		traditionHeight = (TextView) findViewById(R.id.tradition_height);
		traditionBottomContent = (TextView) findViewById(R.id.tradition_bottom_content);
		
		elneriaTitle = (TextView) findViewById(R.id.elneria_latin_title);
		elneriaImg = (ImageView) findViewById(R.id.elneria_img);
		elneriaWeight = (TextView) findViewById(R.id.elneria_weight);
		elneriaHeight = (TextView) findViewById(R.id.elneria_height);
		elneriaFat = (TextView) findViewById(R.id.elneria_fat);
		elneriaDivideLine = (TextView) findViewById(R.id.elneria_divide_line2);
		elneriaMuscleTitle = (TextView) findViewById(R.id.elneria_muscle_title);
		elneriaMuscle = (TextView) findViewById(R.id.elneria_muscle);
		elneriaMusclePercent = (TextView) findViewById(R.id.elneria_muscle_percent);
		elneriaTextState = (TextView) findViewById(R.id.textState);
		elneriaBottomContent = (TextView) findViewById(R.id.elneria_bottom_content);
		
		goBuy = (TextView) findViewById(R.id.go_to_buy);
		goBuy.setOnClickListener(this);
		// Both panels show the same two extras, with defaults of 50 and 160 when they are absent.
		// String.valueOf on a float always prints a decimal part, so 50f is shown as "50.0".
		traditionWeight.setText(String.valueOf(getIntent().getFloatExtra(intent_weight, 50f)));
		traditionHeight.setText(String.valueOf(getIntent().getFloatExtra(intent_height, 160f)));
		elneriaWeight.setText(String.valueOf(getIntent().getFloatExtra(intent_weight, 50f)));
		elneriaHeight.setText(String.valueOf(getIntent().getFloatExtra(intent_height, 160f)));
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initController() {
		
	}

	@Override
	protected void initEvents() {
		
	}
	/**
	 * Compared with initWeightGood, the bad variant swaps the images between the panels and keeps
	 * the muscle rows visible. It labels the state with fat_type5 on the standard background.
	 */
	private void initWeightBad() {
		traditionTitle.setText(R.string.more_latin_tradition_title_weight_bad);
		traditionImg.setImageResource(R.drawable.more_latin_bad_img);
		traditionBottomContent.setText(R.string.more_latin_tradition_bottom_content_weight_bad);
		
		elneriaTitle.setText(R.string.more_latin_elneria_title_weight_bad);
		elneriaImg.setImageResource(R.drawable.more_latin_good_img);
		elneriaBottomContent.setText(R.string.more_latin_elneria_bottom_content_weight_bad);

		elneriaFat.setText(R.string.more_latin_fat_value_bad);
		
		elneriaTextState.setText(R.string.fat_type5);
		elneriaTextState.setBackgroundResource(R.drawable.shape_weight_standard_bg);
		// Padding is in pixels and is set after setBackgroundResource, which can replace the
		// padding with the drawable's own.
		elneriaTextState.setPadding(25, 5, 20, 5);
	}
	
	private void initWeightGood() {
		traditionTitle.setText(R.string.more_latin_tradition_title_weight_good);
		traditionImg.setImageResource(R.drawable.more_latin_good_img);
		traditionBottomContent.setText(R.string.more_latin_tradition_bottom_content_weight_good);
		
		elneriaTitle.setText(R.string.more_latin_elneria_title_weight_good);
		elneriaImg.setImageResource(R.drawable.more_latin_bad_img);
		elneriaBottomContent.setText(R.string.more_latin_elneria_bottom_content_weight_good);

		elneriaFat.setText(R.string.more_latin_fat_value_good);
		
		// Hides the divider and all three muscle views. Nothing shows them again, which holds
		// because each instance runs only one variant.
		elneriaDivideLine.setVisibility(View.GONE);
		elneriaMuscleTitle.setVisibility(View.GONE);
		elneriaMuscle.setVisibility(View.GONE);
		elneriaMusclePercent.setVisibility(View.GONE);
		elneriaTextState.setText(R.string.fat_type6);
		elneriaTextState.setBackgroundResource(R.drawable.shape_weight_danger_bg);
		elneriaTextState.setPadding(25, 5, 20, 5);
	}

	@Override
	public void onClick(View v) {
		
		
		switch(v.getId()){
		case R.id.title_left:
			// Back taps are dropped while ModUtils.isFastDoubleClick(1000) reports true, so rapid
			// repeat taps within that window are ignored.
			if (ModUtils.isFastDoubleClick(1000)) {
				return;
			}
			finish();
			break;
		case R.id.go_to_buy:
			// Records the buy-scale statistic with code 9, then opens ElneriaWebViewAct with
			// indexURL 3 and a custom transition.
			SuperPropertiesUtils.staticsBuyScale(9);
			Intent intent=new Intent(MoreLatinActivity.this, ElneriaWebViewAct.class);
			intent.putExtra("indexURL", 3);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
			break;
		}
	}
	
	/**
	 * Drops the references to both image views after the base release, so this activity no longer
	 * holds them.
	 */
	@Override
	protected void releaseImg() {
		super.releaseImg();
		traditionImg = null;
		elneriaImg = null;
    }

}
