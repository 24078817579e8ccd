/*
 * Builds a shareable weight, body-fat or muscle trend view for the period given in the intent.
 * setTabLayout supplies three tab titles and icons, and changeView rebuilds the content for the
 * chosen tab: it inflates, binds, reads the header and period, then loadTrend. loadTrend maps the
 * tab to a metric key and trend type and loads averaged data for startTime to endTime through
 * TrendModelNew. It then shows either an empty message or hands the data to TrendGroup with its
 * max/min views. Activity results are forwarded to UMShareAPI.
 */
package com.elneria.share;

import android.content.Intent;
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
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class ShareWeightTrendActivity extends SecondShareActivity{

	private TextView date;
	private SimpleDraweeView user_photo;
	private TextView user_name;
	private ImageView elneria_rq_img;
	private long startTime;
	private long endTime;
	private RelativeLayout trend_layout;
	private TextView empty_txt;
	private TrendGroup trendgroup;
	private TextView totoday;
	private LinearLayout max;
	private LinearLayout min;
	private TrendView trendview;
	private TextView bt_gotobaby;
	private TextView trend_weight_txt;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setTabLayout(){
			
			// These three arrays stay index-aligned with cases 0, 1 and 2 in loadTrend (weight,
			// fat, muscle), so reordering one means reordering all.
			titles = new String[] {
					getString(R.string.weight_trend),
					getString(R.string.fat_trend),
					getString(R.string.muscle_trend)};

			pics = new int[] {R.drawable.share_weight_default,
					R.drawable.share_fat_default,
					R.drawable.share_muscle_default};
			
			picsSelected =  new int[] {R.drawable.share_weight_selected,
					R.drawable.share_fat_selected,
					R.drawable.share_muscle_selected};
			
	}
	
	
	@Override
	protected void changeView(final int selectPeriod) {
		View view = LayoutInflater.from(this).inflate(R.layout.share_weight_trend_layout, getContainer_layout(), false);
		initView(view);
		loadTrend(selectPeriod);
		setShareView(view);
		setCurrentView(view);
		getQRCode(elneria_rq_img);
	}

	private void initView(View view) {
		user_photo = (SimpleDraweeView) view.findViewById(R.id.user_photo);
		user_name = (TextView) view.findViewById(R.id.user_name);
		date = (TextView) view.findViewById(R.id.date);
		ModUtils.setTypeface(this, user_name,"medium.otf"); 
		ModUtils.setTypeface(this, date,"medium.otf"); 
		trend_layout=(RelativeLayout) view.findViewById(R.id.trend_layout);
		empty_txt=(TextView) view.findViewById(R.id.empty_txt);
		trendgroup=(TrendGroup) view.findViewById(R.id.trendgroup);
		totoday=(TextView) view.findViewById(R.id.totoday);
		trendview=(TrendView) view.findViewById(R.id.trendview);
		max = (LinearLayout) view.findViewById(R.id.max);
		min = (LinearLayout) view.findViewById(R.id.min);
		bt_gotobaby=(TextView) view.findViewById(R.id.bt_gotobaby);
		trend_weight_txt=(TextView) view.findViewById(R.id.trend_weight_txt);
		elneria_rq_img=(ImageView) view.findViewById(R.id.elneria_rq_img);
		initHead();
		ModUtils.setTypeface(this, trend_weight_txt,"bold.otf"); 
	}

	private void initHead() {
		initImageView(user_photo);
		user_photo.setImageURI(getHeadUri());
		user_name.setText(getNickName());
		startTime = getIntent().getLongExtra("startTime", 0);
		endTime = getIntent().getLongExtra("endTime", 0);
		date.setText(DateUtils.getPeriodTime(startTime,endTime));
	}
	
	private void loadTrend(int selectPeriod){
		// The intent extra named selectPeriod is used as revise_unit_type, which is passed to the
		// data query and to TrendGroup. It is separate from the method parameter that picks the
		// tab.
		int revise_unit_type=getIntent().getIntExtra("selectPeriod", 0);
		String weightOrFat_Muscle="";
		int trendType=1;
		
		//	趋势图标题显示
		switch (selectPeriod) {
		case 0:
			trend_weight_txt.setText(R.string.my_weight_change_trend);
			weightOrFat_Muscle="weight";
			trendType=1; 
			break;
		case 1: 
			trend_weight_txt.setText(R.string.my_fat_change_trend);
			// isNewData is only set from the intent for fat and muscle; the weight tab leaves
			// TrendGroup's value as it is.
			trendgroup.isNewData=getIntent().getBooleanExtra("isNewData",false); 
			weightOrFat_Muscle="body_fat";
			trendType=2;
			break;
		case 2:
			trend_weight_txt.setText(R.string.my_muscle_change_trend);
			trendgroup.isNewData=getIntent().getBooleanExtra("isNewData",false); 
			weightOrFat_Muscle="muscle_race";
			trendType=3;
			break;
		default:
			trend_weight_txt.setText(R.string.my_weight_change_trend);
			weightOrFat_Muscle="muscle_race";
			trendType=1;
			break;
		} 
		
		// The model is always built with "weight"; the metric key passed to the next call selects
		// the series.
		TrendModelNew tmn=new TrendModelNew(ShareWeightTrendActivity.this, app.getRole_id(),"weight");// 获取默认选中的体重趋势表格数据
		TrendEntity data = tmn.getTrendWeighOrFatOrMuscletData_avgDays_byTimeAnd(startTime, endTime, weightOrFat_Muscle,revise_unit_type); 
		// A null result and an empty series both hide the chart and show the no-report text.
		if (null == data) {
			trend_layout.setVisibility(View.GONE);
			empty_txt.setVisibility(View.VISIBLE);
			empty_txt.setText(getString(R.string.current_period_no_report));
		} else {
			List<TrendValue> listUnit = data.getTredData(); 
			if(listUnit == null || listUnit.isEmpty()){
				trend_layout.setVisibility(View.GONE);
				empty_txt.setVisibility(View.VISIBLE);
				empty_txt.setText(getString(R.string.current_period_no_report));
			}else{
				
				boolean baby = BabyModel.hasBabyData(this, app.getRole_id());
				// The baby shortcut shows only on the weight tab, with at most 7 points, when the
				// role has baby data. The visibility check skips redundant updates.
				if(listUnit.size()<=7 && trendType==1 && baby){ 	
					if(bt_gotobaby.getVisibility()!=View.VISIBLE)
						bt_gotobaby.setVisibility(View.VISIBLE);
				} else {
					if(bt_gotobaby.getVisibility()!=View.GONE)
						bt_gotobaby.setVisibility(View.GONE);
				}
				// TrendGroup receives its max/min holders and value range first, then the data and
				// trend view, then the to-today label and listener.
				trendgroup.setMaxMinViews(max , min);
				trendgroup.setMaxMinValues(tmn, weightOrFat_Muscle ,revise_unit_type);
				trendgroup.setDate(app.getCurrentRole(), data, trendType,revise_unit_type , trendview , true);
				trendgroup.setToToday(totoday); 
				trendgroup.addShowMinAndMaxListenering();
				// Returning true consumes every touch, so the shared chart cannot be scrolled or
				// tapped.
				trendgroup.getGraphicalViewElneria().setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result so the share SDK receives results from screens it launched.
		UMShareAPI.get(ShareWeightTrendActivity.this).onActivityResult(requestCode, resultCode, data);
	}
	
	

	
}
