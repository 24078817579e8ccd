/*
 * Fills a drop-down list of past body readings, with one row per element of the supplied list.
 * typeT picks both the row layout and which figures are shown. The constructor fixes the mode, a
 * one-decimal half-up formatter and the user's weight unit. getView casts each element to
 * BodyIndexEntity for modes 1 to 3, or to BodyMeasureEntity for mode 5, where typeB chooses the
 * girth field. Rows are recycled through ViewHolder tags, and release drops the data and
 * references.
 */
package com.elneria.widget.trend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elneria.R;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NumUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 下拉体测数据时的适配器
 */
public class AdapterNewTrendPopWindow extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Raw list whose element class must match typeT: BodyIndexEntity for 1 to 3, BodyMeasureEntity
	 * for 5, or the cast in getView throws ClassCastException.
	 */
	private List datas;
	private int childLayoutBodyIndex = R.layout.pop_newtrend_listitem;
	private int childLayoutBodyMeasure = R.layout.pop_newtrend_listitem2;
	/**
	 * Pattern "###.0" with HALF_UP always prints one decimal and no required integer digit, so 70
	 * prints "70.0" and 0.25 prints ".3".
	 */
	private DecimalFormat df;
	private int typeT;// 体测数据下方切换下拉数据类型的值
	private int typeB;// 体围下拉数据中心一列数据类型的值，9,10,11,12,16,17分别代表了的数据类型
	private Fragment fragment;
	private String weightUnit;
	private long roleId;
	/**
	 * In modes 2 and 3 this turns the first column from a percentage into a mass in weightUnit; it
	 * is also passed on to getTrendWeightUnit.
	 */
	boolean isNewData;

	public AdapterNewTrendPopWindow(Context context, Fragment fragment, List datas, int typeOne, int typeTwo) {
		// Defaults isNewData to false, so modes 2 and 3 show percentages.
		this(context,fragment,datas,typeOne,typeTwo,false);
	}
	public AdapterNewTrendPopWindow(Context context, Fragment fragment, List datas, int typeOne, int typeTwo,boolean isnew) {
		this.context = context;
		roleId= AppUtil.getRoleId(context);
		isNewData = isnew;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.datas = datas;
		typeT = typeOne;
		typeB = typeTwo;
		this.fragment = fragment;
		df = new DecimalFormat("###.0");
		df.setRoundingMode(RoundingMode.HALF_UP);
		// Read once here, so rows keep this unit until a new adapter is built.
		weightUnit = NumUtils.getWeightUnit(context);
	}

	public int getCount() {
		if (datas != null) {
			return datas.size();
		} else {
			return 0;
		}
		
	}

	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		if (position > -1 && position < datas.size()) {
			return datas.get(position);
		} else{
			return null;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// The layout is chosen only at inflation and recycled rows keep it, so typeT must stay the
		// same for the adapter's life; nothing here changes it after construction.
		if (convertView == null) {
			holder = new ViewHolder();

			if (typeT == 5) {
				convertView = mInflater.inflate(childLayoutBodyMeasure, null);
			} else {
				convertView = mInflater.inflate(childLayoutBodyIndex, null);
			}

			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.tv1 = (TextView) convertView.findViewById(R.id.text1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.text2);
			holder.unit1 = (TextView) convertView.findViewById(R.id.unit1);
			holder.unit2 = (TextView) convertView.findViewById(R.id.unit2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Typefaces are applied on every bind, recycled rows included.
		ModUtils.setTypeface(context, holder.time, "regular.otf");
		ModUtils.setTypeface(context, holder.tv1, "bold.otf");
		ModUtils.setTypeface(context, holder.tv2, "bold.otf");
		ModUtils.setTypeface(context, holder.unit1, "bold.otf");
		ModUtils.setTypeface(context, holder.unit2, "bold.otf");

		Object object = datas.get(position);

		switch (typeT) {

		case 1:// 体重
			BodyIndexEntity weightEntity = (BodyIndexEntity) object;
			holder.time.setText(weightEntity.getTimeStr());
			float weightone = NumUtils.getTrendWeightUnit(weightUnit,typeT, weightEntity.getWeight(),isNewData);
			holder.tv1.setText(df.format(weightone));
			// A fat value of zero or below counts as no reading. Both GONE and VISIBLE are set
			// because a recycled row may have been hidden by an earlier item.
			if (weightEntity.getBody_fat() <=0) {
				holder.tv2.setVisibility(View.GONE);
			} else {
				holder.tv2.setVisibility(View.VISIBLE);
				holder.tv2.setText(df.format(weightEntity.getBody_fat()));
			}
			holder.unit1.setText(weightUnit);
			if (weightEntity.getBody_fat() <=0){
				holder.unit2.setVisibility(View.GONE);
			}else {
				holder.unit2.setVisibility(View.VISIBLE);
				holder.unit2.setText("%");
			}

			break;

		case 2:// 脂肪，显示脂肪%+脂肪量=BodyIndexEntity(体重+脂肪率）
			BodyIndexEntity fatEntity = (BodyIndexEntity) object;
			holder.time.setText(fatEntity.getTimeStr());
			float fat = NumUtils.round(fatEntity.getBody_fat(), 1);
			float bodyweight2 = NumUtils.round(fatEntity.getWeight(), 1);
			// Fat mass comes from the rounded percentage and weight, for example 20.0 percent of
			// 65.0 gives 13.0, before unit conversion.
			float fat2 = NumUtils.round(fat * bodyweight2 / 100, 1);
			float fatWithWeightUnit = NumUtils.getTrendWeightUnit(weightUnit,typeT, bodyweight2,isNewData);
			// Printed by string concatenation, not df, so its format can differ from mode 1.
			holder.tv2.setText(fatWithWeightUnit + "");
			// New data shows fat mass in the weight unit; old data shows the percentage with "%".
			if (isNewData){
				float fatWithPercent = NumUtils.getTrendWeightUnit(weightUnit,typeT,fat2,isNewData);
				holder.tv1.setText(fatWithPercent + "");
				holder.unit1.setText(weightUnit);
			}else{
				holder.tv1.setText(fat + "");
				holder.unit1.setText("%");
			}
			holder.unit2.setText(weightUnit);
			break;
		case 3://肌肉量=BodyIndexEntity（体重+骨骼肌率）
			BodyIndexEntity muscleEntity = (BodyIndexEntity) object;
			holder.time.setText(muscleEntity.getTimeStr());
			float musclePercent = NumUtils.round(muscleEntity.getMuscle_race(), 1);
			// Muscle mass is worked out the same way, for example 40.0 percent of 60.0 gives 24.0.
			float muscle = NumUtils.round(NumUtils.round(muscleEntity.getWeight(), 1)
					* musclePercent / 100, 1);
			float muscleWithWeightUnit = NumUtils.getTrendWeightUnit(weightUnit,typeT, muscleEntity.getWeight(),isNewData);
			holder.tv2.setText(df.format(muscleWithWeightUnit));
			if (isNewData){
				float muscleWithPercent = NumUtils.getTrendWeightUnit(weightUnit,typeT,muscle,isNewData);
				holder.tv1.setText(muscleWithPercent +"");
				holder.unit1.setText(weightUnit);
			}else{
				holder.tv1.setText(musclePercent + "");
				holder.unit1.setText("%");
			}
			holder.unit2.setText(weightUnit);
			break;
		}
		// Mode 5 has no case in the switch above and is handled here; a typeB other than 9 to 12,
		// 16 or 17 leaves the row's texts unchanged.
		if (typeT == 5) {
			BodyMeasureEntity bodyMeasureEntity = (BodyMeasureEntity) object;
			switch (typeB) {
			case 9:// 胸围
				holder.time.setText(bodyMeasureEntity.getTimeStr());
				holder.tv1.setText(df.format(bodyMeasureEntity.getChest_measure()));
				break;
			case 10:// 腰围
				holder.time.setText(bodyMeasureEntity.getTimeStr());
				holder.tv1.setText(df.format(bodyMeasureEntity.getWaist_measure()));
				break;
			case 11:// 臀围
				holder.time.setText(bodyMeasureEntity.getTimeStr());
				holder.tv1.setText(df.format(bodyMeasureEntity.getRump_measure()));
				break;
			case 12:// 腿围
				holder.time.setText(bodyMeasureEntity.getTimeStr());
				holder.tv1.setText(df.format(bodyMeasureEntity.getThigh_measure()));
				break;
			case 16:// 臂围
				holder.time.setText(bodyMeasureEntity.getTimeStr());
				holder.tv1.setText(df.format(bodyMeasureEntity.getArm_measure()));
				break;
			case 17:// 小腿围
				holder.time.setText(bodyMeasureEntity.getTimeStr());
				holder.tv1.setText(df.format(bodyMeasureEntity.getLeg_measure()));
				break;
			}
		}
		
		convertView.findViewById(R.id.seedetail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	/**
	 * Caches the five TextViews found at inflation so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView time;
		public TextView tv1;
		public TextView tv2;
		public TextView unit1;
		public TextView unit2;
	}

	/**
	 * Clears the very list the caller passed in, since it was stored without copying, and then
	 * nulls the fields. Afterwards getCount returns 0, so call this only once the list no longer
	 * shows rows.
	 */
	public void release(){
		if (datas!=null &&!datas.isEmpty()){
			datas.clear();
		}
		datas = null;
		mInflater = null;
		context = null;
		fragment = null;
		df = null;
	}
}
