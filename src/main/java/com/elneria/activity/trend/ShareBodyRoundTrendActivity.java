/*
 * Builds a shareable card showing one body-circumference trend chart for the current role, with
 * the measurement chosen by the tab index. changeView inflates the layout and binds views through
 * initView, whose initHead also stores the startTime and endTime extras. loadTrend then fills
 * either the chart or an empty message, and the finished view is handed to the share base class
 * before the QR code image is loaded. loadTrend reads startTime, so initView must run before it.
 */
package com.elneria.activity.trend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.trend.TrendEntity;
import com.elneria.model.trend.TrendModelNew;
import com.elneria.model.trend.TrendValue;
import com.elneria.trend.view.TrendGroup;
import com.elneria.trend.view.TrendView;
import com.elneria.utils.ModUtils;
import com.elneria.share.SecondShareActivity;

import java.util.List;

/**
 * @description 七围趋势界面
 * 
 */
public class ShareBodyRoundTrendActivity extends SecondShareActivity {
	
	// 用户名 头像
	private TextView user_name, date;
	private SimpleDraweeView user_photo;
	
	// 七围趋势的标题或者空提示语
	private TextView empty_txt;
	private TextView trend_weight_txt;
	
	// 最大，最小值 
	private LinearLayout max, min;
	
	/**顶部日期*/
	private long startTime, endTime;

	/**七围趋势折线图布局*/
	private TrendView trendview;
	private TrendGroup trendgroup;
	/**获取QRcode*/
	private ImageView elneria_rq_img;

	@Override
	protected void setTabLayout() {

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void changeView(int tab) {
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.share_body_round_trend_layout, getContainer_layout(), false);
		
		initView(view);
		
		loadTrend(tab);
		
		// setShareView and setCurrentView get the view only after loadTrend has filled it, so the
		// shared image includes the loaded chart or the empty message.
		setShareView(view);
		setCurrentView(view);

		//获取二维码并显示在界面上
		getQRCode(elneria_rq_img);
		
	}
	
	/**
	 * Maps the tab to a measurement key for the data query and a numeric type code for
	 * TrendGroup.setDate, and sets the title to match; any tab outside 0–5 falls back to the same
	 * waist values as case 0. The selectPeriod extra, 0 when absent, is only forwarded to
	 * setMaxMinValues.
	 */
	private void loadTrend(int tab){
		
		int trend = getIntent().getIntExtra("selectPeriod", 0);
		int type = 0;
		String type_str = "waist_measure";
		switch (tab) {
		case 0: // 腰围
			type_str = "waist_measure";
			trend_weight_txt.setText(getString(R.string.my_body_trend,getString(R.string.bm_yaowei)));
			type = 10;
			break;
		case 1: // 臀围
			type_str = "rump_measure";
			trend_weight_txt.setText(getString(R.string.my_body_trend,getString(R.string.bm_tunwei)));
			type = 11;
			break;
		case 2: // 胸围
			type_str = "chest_measure";
			trend_weight_txt.setText(getString(R.string.my_body_trend,getString(R.string.bm_xiongwei)));
			type = 9;
			break;
		case 3: // 上臂围
			type_str = "arm_measure";
			trend_weight_txt.setText(getString(R.string.my_body_trend,getString(R.string.bm_shangbiwei)));
			type = 16;
			break;
		case 4: // 大腿围
			type_str = "thigh_measure";
			trend_weight_txt.setText(getString(R.string.my_body_trend,getString(R.string.bm_datuiwei)));
			type = 12;
			break;
		case 5: // 小腿围
			type_str = "leg_measure";
			trend_weight_txt.setText(getString(R.string.my_body_trend,getString(R.string.bm_xiaotuiwei)));
			type = 17;
			break;
		default: // 腰围
			type_str = "waist_measure";
			trend_weight_txt.setText(getString(R.string.my_body_trend,getString(R.string.bm_yaowei)));
			type = 10;
			break;
		}
		
		
		TrendModelNew trendModelNew = new TrendModelNew(this, app.getRole_id(), "weight");
		
		TrendEntity trendEntity = null;
		
		// A positive startTime means a date range was passed in. If that range yields no entity,
		// the role's default measurement data is used instead, so an empty range can still show a
		// chart.
		if (startTime > 0) { // 有规定的日期

			trendEntity = trendModelNew.getMeasurDataByType(startTime, endTime, type_str);
			if(trendEntity==null){
				trendEntity = trendModelNew.getDefultDataFromMeasur(app.getRole_id(), type_str);
			}

		} else {

			trendEntity = trendModelNew.getDefultDataFromMeasur(app.getRole_id(), type_str);
		}


		// A missing entity and an entity whose point list is null or empty are handled the same
		// way: the chart group is hidden and the no-report text is shown.
		if (trendEntity == null) {
			trendgroup.setVisibility(View.GONE);
			empty_txt.setVisibility(View.VISIBLE);
			String tip = getString(R.string.current_period_no_report);
			empty_txt.setText(tip);

		} else {

			List<TrendValue> data = trendEntity.getTredData();

			if (data == null || data.isEmpty()) {
				trendgroup.setVisibility(View.GONE);
				empty_txt.setVisibility(View.VISIBLE);
				empty_txt.setText(getString(R.string.current_period_no_report));

			} else {
				trendgroup.setMaxMinViews(max, min);

				trendgroup.setMaxMinValues(trendModelNew,type_str,trend);

				trendgroup.setDate(app.getCurrentRole(), trendEntity, type,
						-1, trendview, true);

				trendgroup.addShowMinAndMaxListenering();
				// Returning true consumes every touch on the chart view, so the shared card
				// ignores taps and drags.
				trendgroup.getGraphicalViewElneria().setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});

			}
		}
	}

	/**
	 * 初始化
	 * 
	 * @param view
	 */
	private void initView(View view) {
		
		empty_txt = (TextView) view.findViewById(R.id.empty_txt);
		
		user_photo = (SimpleDraweeView) view.findViewById(R.id.user_photo);
		user_name = (TextView) view.findViewById(R.id.user_name);
		date = (TextView) view.findViewById(R.id.date);
		ModUtils.setTypeface(ShareBodyRoundTrendActivity.this, user_name, "medium.otf");
		ModUtils.setTypeface(ShareBodyRoundTrendActivity.this, date, "medium.otf");

		/**七围折线图最大最小值*/
		max = (LinearLayout) view.findViewById(R.id.max);
		min = (LinearLayout) view.findViewById(R.id.min);

		/**七围趋势折线图*/
		trendview = (TrendView) view.findViewById(R.id.trendview);
		trendgroup = (TrendGroup) view.findViewById(R.id.trendgroup);

		trend_weight_txt = (TextView) view.findViewById(R.id.trend_weight_txt);
		elneria_rq_img = (ImageView) view.findViewById(R.id.elneria_rq_img);

		initHead();

		ModUtils.setTypeface(ShareBodyRoundTrendActivity.this, trend_weight_txt, "bold.otf");

	}
	
	private void initHead(){
		initImageView(user_photo);
		user_photo.setImageURI(getHeadUri());

		user_name.setText(getNickName());

		// Missing extras default to 0, which sends loadTrend down the default-data path.
		startTime = getIntent().getLongExtra("startTime", 0);
		endTime = getIntent().getLongExtra("endTime", 0);


		date.setText(( DateUtils.getPeriodTime(startTime, endTime)));
	}
	
}
