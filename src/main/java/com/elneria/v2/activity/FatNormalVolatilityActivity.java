/*
 * Shows a body-fat notice with three collapsible sections and a checkbox whose state is stored in
 * preferences for each role. Each section is measured and hidden at setup. Tapping a header swaps
 * its arrow icon and starts ViewExpandAnimation on the matching section. The checkbox is hidden
 * and left unwired when SpicalTipManager reports the tip limit for BodyFatV.
 */
package com.elneria.v2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.activity.tips.BodyFatV;
import com.elneria.v2.activity.tips.SpicalTipManager;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.v2.utils.SpannableUtil;
import com.elneria.recyclerview.tools.ViewExpandAnimation;

public class FatNormalVolatilityActivity extends Activity implements View.OnClickListener{
	private TextView menu1, menu2, menu3;
	private LinearLayout expend1, expend2, expend3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_fat_normal_volatility_act);
		setupTitle();
		setupViews();
	}

	private void setupViews() {
		findViewById(R.id.err_t_time).setOnClickListener(this);
		findViewById(R.id.err_t_pos).setOnClickListener(this);
		findViewById(R.id.err_t_status).setOnClickListener(this);
		expend1 = (LinearLayout) findViewById(R.id.fat_expend_1);
		expend2 = (LinearLayout) findViewById(R.id.fat_expend_2);
		expend3 = (LinearLayout) findViewById(R.id.fat_expend_3);
		menu1 = (TextView) findViewById(R.id.menu_1);
		menu2 = (TextView) findViewById(R.id.menu_2);
		menu3 = (TextView) findViewById(R.id.menu_3);
		// Sections are collapsed only after their views are looked up, so each one starts hidden
		// and the first tap opens it.
		invitGoneTop(expend1);
		invitGoneTop(expend2);
		invitGoneTop(expend3);

		final TextView attion1 = (TextView) findViewById(R.id.attion1);
		SpannableUtil.addIcon(this, R.drawable.cry_fat_n_1, attion1);
		final TextView attion2 = (TextView) findViewById(R.id.attion2);
		SpannableUtil.addIcon(this, R.drawable.cry_fat_n_2, attion2);

		final CheckBox chb = (CheckBox) findViewById(R.id.ckx_f_v);
		// The key joins the tip class name with the current role id, so each role keeps its own
		// checkbox state.
		final String key = BodyFatV.class.getSimpleName()+"_isChecked"+AppUtil.getApp(this).getCurrentRole().getRole_id();
		boolean checked = (Boolean) SharedPreferenceUtils.getValue(this, "specialtips", key, Boolean.class);
		chb.setChecked(checked);
		// When the limit check holds, the box is hidden and gets no listener, so the stored value
		// stays as it is.
		if (SpicalTipManager.isLimitTipsCount(this, BodyFatV.class)) {
			chb.setVisibility(View.INVISIBLE);
		}else{
			chb.setVisibility(View.VISIBLE);
			chb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Each toggle is written at once under the same key that was read above.
					SharedPreferenceUtils.putValue(FatNormalVolatilityActivity.this, "specialtips", key, isChecked);
				}
			});
		}
	}

	/**
	 * Measures the view at an exact width of the screen width minus 10 dp, with an unspecified
	 * height (spec 0). It then sets the bottom margin to minus that height and hides the view. For
	 * example, 1080 px at density 3 gives a width of 1050, and a measured height of 400 gives
	 * bottomMargin -400.
	 */
	public void invitGoneTop(View mView) {

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int mLcdWidth = dm.widthPixels;
		float mDensity = dm.density;
		int mWidth = (int) (mLcdWidth - 10 * mDensity);

		int widthSpec = View.MeasureSpec.makeMeasureSpec(mWidth,
				View.MeasureSpec.EXACTLY);
		mView.measure(widthSpec, 0);

		// The cast requires the view's parent to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mView
				.getLayoutParams();
		int mHeight = mView.getMeasuredHeight();
		params.bottomMargin = -mHeight;

		mView.setVisibility(View.GONE);
	}

	private void setupTitle() {

		ImageView left = (ImageView) findViewById(R.id.titleLeftText);
		left.setImageResource(R.drawable.back_blue);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView midTv = (TextView) findViewById(R.id.titleMiddleText);
		midTv.setTextColor(getResources().getColor(R.color.black_text));
		midTv.setText(R.string.notice10);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.err_t_time:
			expand(menu1, expend1);
			break;
		case R.id.err_t_pos:
			expand(menu2, expend2);
			break;
		case R.id.err_t_status:
			expand(menu3, expend3);
			break;
		case R.id.i_know:
			finish();
			break;
		default:
			break;
		}
		
	}

	public void expand(TextView menu, View imgIv) {
		// The arrow reflects the state after the toggle: a visible section gets the down arrow
		// because it is about to collapse.
		if (imgIv.getVisibility() == View.VISIBLE) {
            menu.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.fat_n_v_down), null, null, null);
        } else {
        	menu.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.fat_n_v_up), null, null, null);
        }
		imgIv.startAnimation(new ViewExpandAnimation(imgIv));
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private void releaseResource() {
	}
}
