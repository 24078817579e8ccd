/*
 * Builds a shareable card of one body trend (weight, fat or muscle) for the current role, over a
 * period passed in the launching intent. The base share activity takes the tab titles and icons
 * from setTabLayout and calls changeView with the selected tab index. Each call inflates a fresh
 * layout, binds its views, fills the profile header and period, queries the trend data and hands
 * the view to the base class with a QR code image. The view fields are rebound on every
 * changeView, so they refer to the latest card.
 */
package com.elneria.activity.trend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.trend.TrendEntity;
import com.elneria.model.trend.TrendModelNew;
import com.elneria.model.trend.TrendValue;
import com.elneria.trend.view.TrendGroup;
import com.elneria.trend.view.TrendView;
import com.elneria.utils.ModUtils;
import com.elneria.share.SecondShareActivity;

import java.util.List;

public class ShareWeightTrendActivity extends SecondShareActivity{

	private LinearLayout min;
	private LinearLayout max;
	private TextView bt_gotobaby;
	private TextView trend_weight_txt;
	private TextView empty_txt;
	private TextView totoday;
	private ImageView elneria_rq_img;
	private long startTime,endTime;
	
	private SimpleDraweeView user_photo;
	private TextView user_name;
	private TextView date;
	
	private TrendGroup trendgroup;
	private TrendView trendview;
	private RelativeLayout trend_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setTabLayout() {
		
		// The three arrays are parallel and indexed by tab, so positions 0, 1 and 2 here must
		// match cases 0, 1 and 2 in loadTrend.
		titles = new String[]{getString(R.string.weight_trend),
				getString(R.string.fat_trend),
				getString(R.string.muscle_trend)};
    	pics = new int[]{R.drawable.share_weight_default, 
    			R.drawable.share_fat_default,
    			R.drawable.share_muscle_default};
    	picsSelected = new int[]{R.drawable.share_weight_selected,
    			R.drawable.share_fat_selected,
    			R.drawable.share_muscle_selected};
	}
	
	@Override
	protected void changeView(int index) {
		// A new card is inflated on every tab switch rather than reusing the previous one.
		View parent = LayoutInflater.from(this).inflate(R.layout.share_weight_trend_layout, getContainer_layout(), false);
		
		// initView must run first: it binds the fields loadTrend writes to and sets startTime and
		// endTime, which loadTrend passes to the query.
		initView(parent);
		loadTrend(index);
		setShareView(parent);
		setCurrentView(parent);
		getQRCode(elneria_rq_img);
	}
	
	private void initView(View parent) {
		user_photo = (SimpleDraweeView) parent.findViewById(R.id.user_photo);
		user_name = (TextView) parent.findViewById(R.id.user_name);
		date = (TextView) parent.findViewById(R.id.date);
		ModUtils.setTypeface(this,user_name, "medium.otf");
		ModUtils.setTypeface(this,date, "medium.otf");
		trend_layout = (RelativeLayout) parent.findViewById(R.id.trend_layout);
		empty_txt = (TextView) parent.findViewById(R.id.empty_txt);
		trendgroup = (TrendGroup) parent.findViewById(R.id.trendgroup);
		totoday = (TextView) parent.findViewById(R.id.totoday);
		trendview = (TrendView) parent.findViewById(R.id.trendview);
		max = (LinearLayout) parent.findViewById(R.id.max);
		min = (LinearLayout) parent.findViewById(R.id.min);
		bt_gotobaby = (TextView) parent.findViewById(R.id.bt_gotobaby);
		trend_weight_txt = (TextView) parent.findViewById(R.id.trend_weight_txt);
		elneria_rq_img = (ImageView) parent.findViewById(R.id.elneria_rq_img);
		initHead();
		ModUtils.setTypeface(this,trend_weight_txt, "bold.otf");		
	}

	private void initHead(){
		initImageView(user_photo); 
		user_photo.setImageURI(getHeadUri());
		user_name.setText(getNickName());
		
		// Missing extras default to 0, and the same values feed both the header text and the trend
		// query.
		startTime = getIntent().getLongExtra("startTime", 0);
		endTime = getIntent().getLongExtra("endTime", 0);
		date.setText(DateUtils.getPeriodTime(startTime, endTime));
	}
	
	
	private void loadTrend(int index) {
		TrendEntity mTrendData;
		String key;
		int showType;
		// The period unit comes from the selectPeriod extra (default 0) and goes to both the query
		// and the chart.
		int select_unit_time = getIntent().getIntExtra("selectPeriod",0);
		// The index picks the data key, the heading and showType; for example index 1 gives key
		// body_fat and showType 2, and copies the isNewData extra into the chart group, which only
		// the fat and muscle tabs do.
		switch (index) {
		case 0:
			key = "weight";
			trend_weight_txt.setText(R.string.my_weight_change_trend);
			showType = 1;
			break;
		case 1:
			key = "body_fat";
			showType = 2;
			trend_weight_txt.setText(R.string.my_fat_change_trend);
			trendgroup.isNewData = getIntent().getBooleanExtra("isNewData", false);
			break;
		case 2:
			key = "muscle_race";
			showType = 3;
			trend_weight_txt.setText(R.string.my_muscle_change_trend);
			trendgroup.isNewData = getIntent().getBooleanExtra("isNewData", false);
			break;
		default:
			key = "muscle_race";
			showType = 1;
			trend_weight_txt.setText(R.string.my_weight_change_trend);
			break;
		}
		// The model is built with "weight" for every tab; the tab's key selects the series inside
		// the query.
		TrendModelNew model = new TrendModelNew(this,app.getRole_id(), "weight");
		mTrendData = model.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(
				startTime, endTime, key, select_unit_time);
		// A null result here and an empty value list below both hide the chart and show the
		// no-report text.
		if (mTrendData == null) {
			trend_layout.setVisibility(View.GONE);
			empty_txt.setVisibility(View.VISIBLE);
			empty_txt.setText(getString(R.string.current_period_no_report));
		} else {
			List<TrendValue> dataList = mTrendData.getTredData();
			if (dataList != null && !dataList.isEmpty()) {
				boolean isShowButton = BabyModel.hasBabyData(this,
						app.getRole_id());
				// The baby button shows only on the weight tab, with at most seven points, when
				// the role has baby data: five weight points with baby data show it, eight hide
				// it.
				if (dataList.size() <= 7 && showType == 1 && isShowButton) {
					if (bt_gotobaby.getVisibility() != View.VISIBLE) {
						bt_gotobaby.setVisibility(View.VISIBLE);
					}
				} else {
					if (bt_gotobaby.getVisibility() != View.GONE) {
						bt_gotobaby.setVisibility(View.GONE);
					}
				}
				trendgroup.setMaxMinViews(max, min);
				trendgroup.setMaxMinValues(model, key, select_unit_time);
				trendgroup.setDate(app.getCurrentRole(), mTrendData, showType,
						select_unit_time, trendview, true);
				trendgroup.setToToday(totoday);
				trendgroup.addShowMinAndMaxListenering();
				// Returning true consumes every touch on the chart, so the shared card does not
				// react to gestures.
				trendgroup.getGraphicalViewElneria().setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
			} else {
				trend_layout.setVisibility(View.GONE);
				empty_txt.setVisibility(View.VISIBLE);
				empty_txt
						.setText(getString(R.string.current_period_no_report));
			}
		}
	}
	
}
