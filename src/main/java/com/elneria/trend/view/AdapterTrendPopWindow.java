/*
 * Binds a list of body records to the rows of a trend popup. typeT picks the row layout and the
 * fields shown. For typeT 5, typeB picks which body measurement goes in the first value. Weights
 * pass through NumUtils in the user's weight unit, and most numbers are printed with one decimal,
 * rounded half up. Each row's detail button records a statistics event and calls the parent
 * fragment's detail screen, chosen by the item's class and the fragment's class. release() drops
 * every reference, so the adapter is not used again after it.
 */
package com.elneria.trend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.trend.fragment.NewTrendFragment_New;
import com.elneria.trend.fragment.TrendBodyRoundFragment_New;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;
import com.elneria.utils.StatisticsUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class AdapterTrendPopWindow extends BaseAdapter
{
	private LayoutInflater mInflater;
	/**
	 * Raw list whose items are cast in getView: they must be BodyIndexEntity for typeT 1 to 3 and
	 * BodyMeasureEntity for typeT 5.
	 */
	private List datas;
	private int typeT;
	private int typeB;
	private Context context;
	/**
	 * typeT 5 rows inflate the second layout and all other types inflate this one. typeT is fixed
	 * per adapter, so a recycled row always has the right layout.
	 */
	private int childLayoutBodyIndex = R.layout.pop_newtrend_listitem;
	private int childLayoutBodyMeasure = R.layout.pop_newtrend_listitem2;
	/**父fragment*/
	private Fragment     fragment;
	/** 体重单位 */
	private String weightUnit;
	/* 数据格式化保留一位小数 */
	private DecimalFormat df;
	/** 是否使用新的曲线数据 */
	boolean isNewData;
	
	/**
	 * Read once from the context and used only to tag the detail-click statistics.
	 */
	private long roleId;
	/**
	 * 
	 * @param datas  数据
	 * @param typeT tab类型  身材/体成分/身体围度
	 * @param typeB 详细类型
	 */
	public AdapterTrendPopWindow(Context context, Fragment fragment, List datas, int typeT, int typeB, boolean isNewData)
	{
		this.context = context;
		roleId = AppUtil.getRoleId(context);
		this.isNewData = isNewData;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.datas = datas;
		this.typeT = typeT;
		this.typeB = typeB;
		this.fragment = fragment;
		// The pattern always prints one fractional digit but no forced integer digit, so 72.25
		// gives "72.3" and 0.5 gives ".5".
		df = new DecimalFormat("###.0");
		df.setRoundingMode(RoundingMode.HALF_UP);
		weightUnit = NumUtils.getWeightUnit(context);
	}
	public AdapterTrendPopWindow(Context context, Fragment fragment, List datas, int typeT, int typeB)
	{
		this(context, fragment, datas, typeT, typeB, false);
	}
	
	@Override
	public int getCount()
	{
		if(datas != null){
			return datas.size();
		}else{
			return 0;
		}
	}
	
	@Override
	public Object getItem(int position)
	{
		// Positions outside the list give null instead of an exception.
		if (position > -1 && position < datas.size())
		{
			return datas.get(position);
		}
		return null;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	class ViewHolder
	{
		public TextView time;
		public TextView tv1;
		public TextView tv2;
		public TextView unit1;
		public TextView unit2;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		
		final ViewHolder holder;
		
		// Rows are recycled: a new view is inflated only when no old one is offered, and its
		// TextViews are cached in the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			if(typeT == 5){
				convertView = mInflater.inflate(childLayoutBodyMeasure, null);
			}else{
				convertView = mInflater.inflate(childLayoutBodyIndex, null);
			}
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.tv1 = (TextView) convertView.findViewById(R.id.text1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.text2);
			holder.unit1 = (TextView) convertView.findViewById(R.id.unit1);
			holder.unit2 = (TextView) convertView.findViewById(R.id.unit2);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
  
		// Typefaces are applied on every bind, recycled rows included.
		ModUtils.setTypeface(context, holder.time, "regular.otf");
		ModUtils.setTypeface(context, holder.tv1, "bold.otf");
		ModUtils.setTypeface(context, holder.tv2, "bold.otf");
		ModUtils.setTypeface(context, holder.unit1, "bold.otf");
		ModUtils.setTypeface(context, holder.unit2, "bold.otf");
		final Object item = datas.get(position);
		switch (typeT)
		{
		case 1: //身材
			BodyIndexEntity body_mod_weight_wist = (BodyIndexEntity)item;
			holder.time.setText(body_mod_weight_wist.getTimeStr());
			//显示体重  脂肪率
			float weight_wist = NumUtils.getTrendWeightUnit(weightUnit, this.typeT, body_mod_weight_wist.getWeight(), isNewData);
			
			holder.tv1.setText(df.format(weight_wist));
			// A body fat of zero or less hides both the value and its "%" unit. The VISIBLE branch
			// is needed because a recycled row may have been hidden before.
			if(body_mod_weight_wist.getBody_fat() <= 0){
				holder.tv2.setVisibility(View.GONE);
			}else{
				holder.tv2.setVisibility(View.VISIBLE);
				holder.tv2.setText(df.format(body_mod_weight_wist.getBody_fat()));
			}
			holder.unit1.setText(weightUnit);
			if(body_mod_weight_wist.getBody_fat() <= 0){
				holder.unit2.setVisibility(View.GONE);
			}else{
				holder.unit2.setVisibility(View.VISIBLE);
				holder.unit2.setText("%");
			}
			break;
		case 2: //体成分-- 脂肪  体重
			BodyIndexEntity body_mod_water_wist = (BodyIndexEntity)item;
			holder.time.setText(body_mod_water_wist.getTimeStr());
			float fat = NumUtils.round(body_mod_water_wist.getBody_fat(), 1);
			float weight = NumUtils.round(body_mod_water_wist.getWeight(), 1);
			// Fat mass is derived from the rounded inputs, for example 60.0 kg at 25.0 % gives
			// 15.0. It is shown in the weight unit only when new curve data is used. Otherwise the
			// fat percentage is shown with "%".
			float fatV = NumUtils.round(weight * fat / 100, 1);
			float water = NumUtils.getTrendWeightUnit(weightUnit, this.typeT, weight, isNewData);
			// Printed by string concatenation rather than df, so the float's own text form is
			// shown.
			holder.tv2.setText(water+"");
			if(isNewData){
				float f = NumUtils.getTrendWeightUnit(weightUnit, this.typeT, fatV, isNewData);
				holder.tv1.setText(f+"");
				holder.unit1.setText(weightUnit);
			}else{
				holder.tv1.setText(fat+"");
				holder.unit1.setText("%");
			}
			holder.unit2.setText(weightUnit);
			break;
		case 3: //体成分-- 肌肉量 肌肉比
			BodyIndexEntity body_mod_muscle_wist = (BodyIndexEntity)item;
			holder.time.setText(body_mod_muscle_wist.getTimeStr());
			float muscle =  NumUtils.round(body_mod_muscle_wist.getMuscle_race(), 1);
			float w = NumUtils.round(body_mod_muscle_wist.getWeight(), 1);
			// Muscle mass is the muscle percentage of the rounded weight, for example 40.0 % of
			// 70.0 gives 28.0. The weight shown in tv2 is converted from the unrounded weight.
			float muscleV = NumUtils.round(muscle * w / 100, 1);
			float weightM = NumUtils.getTrendWeightUnit(weightUnit, this.typeT, body_mod_muscle_wist.getWeight(), isNewData);
			holder.tv2.setText(df.format(weightM));
			if(isNewData){
				float f = NumUtils.getTrendWeightUnit(weightUnit, this.typeT, muscleV, isNewData);
				holder.tv1.setText(f+"");
				holder.unit1.setText(weightUnit);
			}else{
				holder.tv1.setText(muscle +"");
				holder.unit1.setText("%");
			}
			holder.unit2.setText(weightUnit);
			break;
			
		case 5: //身体围度
			break;
		default:
			break;
		}
		// Measure rows are filled after the switch, and only time and tv1 are set. The typeB
		// values in the case comments pick the chest, waist, rump, thigh, arm or leg field.
		if(typeT == 5){ //身体围度
			BodyMeasureEntity body_mod_measure =  (BodyMeasureEntity)item;
			switch (typeB) {
			case 9: //胸部
				holder.time.setText(body_mod_measure.getTimeStr());
				holder.tv1.setText(df.format(body_mod_measure.getChest_measure()));
				break;
			case 10: //腰部
				holder.time.setText(body_mod_measure.getTimeStr());
				holder.tv1.setText(df.format(body_mod_measure.getWaist_measure()));
				break;
			case 11: //臀部
				holder.time.setText(body_mod_measure.getTimeStr());
				holder.tv1.setText(df.format(body_mod_measure.getRump_measure()));
				break;
			case 12: //腿部
				holder.time.setText(body_mod_measure.getTimeStr());
				holder.tv1.setText(df.format(body_mod_measure.getThigh_measure()));
				break;
			case 16: //臂围
				holder.time.setText(body_mod_measure.getTimeStr());
				holder.tv1.setText(df.format(body_mod_measure.getArm_measure()));
				break;
			case 17: //腿围
				holder.time.setText(body_mod_measure.getTimeStr());
				holder.tv1.setText(df.format(body_mod_measure.getLeg_measure()));
				break;
			default:
				break;
			}
		}
		// A new listener is set on every bind so it captures this row's item and position.
		convertView.findViewById(R.id.seedetail).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StatisticsUtils.putValue(context, roleId, "trend_popup_look_over", "trend");
				// Index records open the weighing detail only inside NewTrendFragment_New, with
				// one more statistics call. Measure records go to whichever of the two fragment
				// types hosts the popup.
				if(item instanceof BodyIndexEntity){
					if(fragment instanceof NewTrendFragment_New){
						 StatisticsManager.statistics((ElneriaApplication) context.getApplicationContext(),40000,40140,1,"");
						((NewTrendFragment_New) fragment).goWeightingDetail((BodyIndexEntity) item, position,-1);
					}
				}else{
					if(fragment instanceof NewTrendFragment_New){
						((NewTrendFragment_New) fragment).goBodyMeasureDetail((BodyMeasureEntity) item, position,-1);
					}else if(fragment instanceof TrendBodyRoundFragment_New){
						((TrendBodyRoundFragment_New) fragment).goBodyMeasureDetail((BodyMeasureEntity) item,position,-1);
					}
				}
			}
		});
		
		return convertView;
	}

	/**
	 * The list passed to the constructor is held directly, so clearing it also empties the
	 * caller's list. Afterwards getCount returns 0.
	 */
	public void release() {
		if(datas != null&&!datas.isEmpty()){
			datas.clear();
		}
		datas = null;   
		mInflater = null; 
		context = null;
		fragment = null;
		df = null;
	}
}
