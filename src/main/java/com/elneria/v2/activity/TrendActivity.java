/*
 * Hosts a TrendFragment for one body index record. It reads the record, the role and a trend name
 * from the intent, builds a TrendCache with chart type 1, timeslot 5 and week, month and season
 * flags taken from the record's time, and passes everything as fragment arguments with FromWhere
 * set to 101. The activity registers with the application on create and unregisters on destroy.
 */
package com.elneria.v2.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.elneria.R;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.fragment.TrendFragment;
import com.elneria.v2.model.trend.Trend;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;

public class TrendActivity extends FragmentActivity {


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.win_trend_activity);
		AppUtil.getApp(this).addActivity(this);
		Bundle bundle = new Bundle();
		// The "bodyIndexEntity" extra is required: its time is read below, so a missing extra
		// throws.
		BodyIndexEntity mBodyIndexEntity = (BodyIndexEntity)getIntent().getSerializableExtra("bodyIndexEntity");
		bundle.putSerializable("bodyIndexEntity", mBodyIndexEntity);
		bundle.putSerializable("curentRole", getIntent().getSerializableExtra("curentRole"));
        TrendFragment.TrendCache mTrendCache = new TrendFragment.TrendCache();
		// The "trend" string extra is converted to a Trend value through getEmnuByIndex.
		mTrendCache.trend = Trend.getEmnuByIndex(getIntent().getStringExtra("trend"));
		mTrendCache.chartDataType = 1;
		mTrendCache.timeslot = 5;
		mTrendCache.weekDataFlag = DateUtils.getWeekFlagByTimestamp(mBodyIndexEntity.getTime());
		mTrendCache.monthDataFlag = DateUtils.getMonthFlagByTimeStamp(mBodyIndexEntity.getTime());
		mTrendCache.seasonDataFlag = DateUtils.getSeasonFlagByTimeStamp(mBodyIndexEntity.getTime());

		bundle.putSerializable("TrendCache", mTrendCache);

		bundle.putInt("FromWhere", 101);
		TrendFragment mTrendFragment = new TrendFragment();
		mTrendFragment.setArguments(bundle);
		FragmentTransaction transaction =getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.trend_activity_fragment, mTrendFragment);
		// commitAllowingStateLoss does not throw if the activity state has already been saved.
		transaction.commitAllowingStateLoss();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		AppUtil.getApp(this).removeActivity(this);
	}
	/**
	 * 添加释放方法
	 */
	private void releaseResource(){
	}
}
