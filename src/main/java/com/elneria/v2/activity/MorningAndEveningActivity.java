package com.elneria.v2.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.v2.activity.tips.BodyWeightV;
import com.elneria.v2.activity.tips.SpicalTipManager;
import com.elneria.v2.adapter.ViewPagerMEAdapter;
import com.elneria.v2.adapter.ViewPagerTrips;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;

/**
 * 
 * @描述： 晨晚检测体重波动
 */
public class MorningAndEveningActivity extends ElneriaActivity implements View.OnClickListener{

	private ViewPager mPager;
	private LinearLayout mStrip;// 标识
	private Button mIknown;//我知道了
	private boolean showCheckBox;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_moring_even_volatility_act);
		setTitleBar();
		mPager = (ViewPager) findViewById(R.id.vp_m_e_v);
		mPager.setAdapter(new ViewPagerMEAdapter(this));
		mStrip = (LinearLayout) findViewById(R.id.viewpager_tabstrip);
		// The dot strip is built for two pages. onPageSelected moves the current dot, so the count
		// must match the pages ViewPagerMEAdapter supplies.
		final ViewPagerTrips trips = new ViewPagerTrips(this, mPager, mStrip, 2);
		
		mIknown = (Button) findViewById(R.id.i_know);
		final CheckBox chb = (CheckBox)findViewById(R.id.i_mckx);
		
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				trips.setCurDot(position);
				// Page 0 hides both controls and page 1 shows them. The check box appears only
				// when showCheckBox was set below.
				switch (position) {
				case 0:
					mIknown.setVisibility(View.GONE);
					chb.setVisibility(View.GONE);
					break;
				case 1:
					mIknown.setVisibility(View.VISIBLE);
					// showCheckBox is assigned later in onCreate. This callback runs only on a
					// page change, after onCreate has finished, so it reads the final value.
					if(showCheckBox){
						chb.setVisibility(View.VISIBLE);
					}
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		// The flag is stored per role under the "specialtips" file. For role id 7 the key is
		// "BodyWeightV_isChecked7".
		String key ="_isChecked" + AppUtil.getApp(this).getCurrentRole().getRole_id();
		String tips = BodyWeightV.class.getSimpleName() + key;
		boolean checked = (Boolean) SharedPreferenceUtils.getValue(this,
				"specialtips", tips, Boolean.class);
		chb.setChecked(checked);
		// Only while the tip limit for BodyWeightV is not reached is the box shown and each change
		// saved. Otherwise it stays hidden and nothing is written.
		if (!SpicalTipManager.isLimitTipsCount(this, BodyWeightV.class)) {
			showCheckBox = true;
			chb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPreferenceUtils.putValue(MorningAndEveningActivity.this, "specialtips", tips, isChecked);
				}
			});
		}
	}
	
	private void setTitleBar() {
		ImageView tLock = (ImageView)findViewById(R.id.titleLeftText);
		tLock.setImageResource(R.drawable.back_blue);
		TextView txtMid = (TextView) findViewById(R.id.titleMiddleText);
		txtMid.setText(R.string.act_title_w_v);
		txtMid.setTextColor(getResources().getColor(R.color.black_text));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeftText:
		case R.id.i_know:
			finish();
			break;
		default:
			break;
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		releaseResource();
	};

	private void releaseResource(){
		
	}
}
