/*
 * Two jobs live here. The first parses one server report JSON object into a ReportEntity, with
 * some keys required and others optional. The second fills a detail row ViewHolder for one of
 * eight body indices, chosen by position. createBody dispatches to a private initializer per
 * position. Each initializer sets the left image, the title from ComponentBodyTypeEnum, the value
 * text and the unit. Percentage and mass values are rounded half-up to one decimal through
 * BigDecimal, while BMR and InFat are truncated to integers.
 */
package com.elneria.utils;

import android.util.TypedValue;
import android.view.View;

import com.elneria.R;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.ComponentBodyTypeEnum;
import com.elneria.model.dynamic.ReportEntity;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightDetailsUtils{
	/**
	 * 整个身体各个指标的实体的解析
	 */
	public static ReportEntity parseReport(JSONObject data, int bodyType) throws JSONException{
		//整个身体各个指标的实体
		ReportEntity weightReportEntity = new ReportEntity();
		// report_type, num, num2, msglen, hazard_level, line_image_flag, state_persent,
		// ancher_image_flag and subHealth are read with plain getters. Under org.json a missing or
		// mistyped key throws JSONException and the whole parse fails.
		weightReportEntity.SetBodyType(data.getInt("report_type"));
		if(data.has("report_name")&&!data.isNull("report_name")){
			weightReportEntity.SetName(data.getString("report_name"));
		}
		// SetBodyType above stores report_type, while this separate setBodyType stores the
		// caller's bodyType argument.
		weightReportEntity.setBodyType(bodyType);
		if(data.has("idealHeat")){
			weightReportEntity.setIdealHeat(data.getString("idealHeat"));
		}
		// org.json isNull is true both for an absent key and for an explicit null, so mass is
		// simply left unset in either case.
		if(!data.isNull("mass")){
			weightReportEntity.setMass(data.getDouble("mass"));
		}
		weightReportEntity.SetNum(ModUtils.caclutSaveOnePoint(data.getDouble("num")));
		weightReportEntity.SetNum2(ModUtils.caclutSaveOnePoint(data.getDouble("num2")));
		if(!data.isNull("controlValue")){
			weightReportEntity.setControlValue((float) data.getDouble("controlValue"));
		}
		if(data.has("state")){
			weightReportEntity.SetState(data.getString("state"));
		}
		if(data.has("state_code")){
			weightReportEntity.SetStatecode(data.getInt("state_code"));
		}
		if(data.has("standardOrNot")){
			weightReportEntity.SetIsStandard(data.getBoolean("standardOrNot"));
		}
		if(data.has("region")){
			JSONArray regionArray = data.getJSONArray("region");
			// An empty region array leaves the entity's region untouched rather than setting a
			// zero-length array.
			if(regionArray.length()>0){
				float regionArrayArray[] = new float[regionArray.length()];
				for(int i=0;i<regionArray.length();i++){
					regionArrayArray[i] = (float) regionArray.getDouble(i);
				}
				weightReportEntity.SetRegionArray(regionArrayArray, regionArrayArray.length);
			}
		}

		// msglen only gates the read. The array size comes from the messages array itself, and
		// messages is required whenever msglen is positive.
		if(data.getInt("msglen")>0){
			JSONArray msgArray = data.getJSONArray("messages");
			String msgStrArray[] = new String[msgArray.length()];
			for(int i=0;i<msgArray.length();i++){
				msgStrArray[i] = msgArray.getString(i);
			}
			weightReportEntity.SetMessages(msgStrArray, msgStrArray.length);
		}
		weightReportEntity.SetHazardLever(data.getInt("hazard_level"));
		
		weightReportEntity.SetLineImageFlag(data.getInt("line_image_flag"));
	
		// Rounds half-up to one decimal before converting to float, for example 12.36 becomes
		// 12.4.
		weightReportEntity.SetStatePersent(new BigDecimal(data.getDouble("state_persent")).setScale(1,BigDecimal.ROUND_HALF_UP).floatValue());
        
	   	weightReportEntity.SetAncherImageFlag(data.getInt("ancher_image_flag"));
	   	
	   	weightReportEntity.SetIsSubHealth(data.getBoolean("subHealth")); 
	   	return weightReportEntity;
	}
	
	/**
	 * Positions 0–7 map to BMR, protein, bone mass, weight, body fat, muscle, water and InFat. Any
	 * other position leaves the holder unchanged.
	 */
	public static void createBody(int currentSelectTypePosition, ViewHolder mViewHolder, BodyIndexEntity indexEntity) {
		switch (currentSelectTypePosition) {
		case 0:
			initBaseBMR(mViewHolder, indexEntity);
			break;
		case 1:
			initBaseProtein( mViewHolder, indexEntity);
			break;
		case 2:
			initBaseBoneMass( mViewHolder, indexEntity);
			break;
		case 3:
			initBaseWeight( mViewHolder, indexEntity);
			break;
		case 4:
			initBaseBodyFat( mViewHolder, indexEntity);
			break;
		case 5:
			initBaseMuscle( mViewHolder, indexEntity);
			break;
		case 6:
			initBaseWater( mViewHolder, indexEntity);
			break;
		case 7:
			initBaseInFat( mViewHolder, indexEntity);
			break;
		default:
			break;
		}
	}
	private static void initBaseBMR(ViewHolder mViewHolder, BodyIndexEntity indexEntity) {
		mViewHolder.liftImage.setImageResource(R.drawable.weight_leftimage_daixie);
		
		mViewHolder.tvTitle.setText(ComponentBodyTypeEnum.BMR.getName());

		// Only this initializer tolerates a null entity; the value text then keeps whatever the
		// holder showed before. The other initializers dereference indexEntity directly.
		if (indexEntity != null) {
			// Cast truncates, so 1523.7 shows "1523".
			mViewHolder.shuzhi.setText(String.valueOf((int)(indexEntity.getBmr())));
		}
		// Size is scaled from the view's current size, so initializing the same holder twice
		// shrinks the value and unit to 0.81 of the original.
		mViewHolder.shuzhi.setTextSize(TypedValue.COMPLEX_UNIT_PX,mViewHolder.shuzhi.getTextSize()*0.9f);
		mViewHolder.unit.setText("Kcal");
		mViewHolder.unit.setVisibility(View.VISIBLE);
		mViewHolder.unit.setTextSize(TypedValue.COMPLEX_UNIT_PX,mViewHolder.unit.getTextSize()*0.9f);
	}

	private static void initBaseProtein(ViewHolder mViewHolder, BodyIndexEntity indexEntity) {
		mViewHolder.liftImage.setImageResource(R.drawable.weight_leftimage_danbaizhi);
		
		mViewHolder.tvTitle.setText(ComponentBodyTypeEnum.PROTEIN.getName());
		
		// The float widens to double for BigDecimal and is rounded half-up to one decimal: 45.25
		// gives "45.3" and 50 gives "50.0", since String.valueOf(float) keeps one fraction digit.
		mViewHolder.shuzhi.setText(String.valueOf(new BigDecimal(indexEntity.getProtein_race()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));
		mViewHolder.unit.setText("%");
		mViewHolder.unit.setVisibility(View.VISIBLE);
	}

	private static void initBaseBoneMass(ViewHolder mViewHolder, BodyIndexEntity indexEntity) {
		mViewHolder.liftImage.setImageResource(R.drawable.weight_leftimage_guliang);
		
		mViewHolder.tvTitle.setText(ComponentBodyTypeEnum.BONE.getName());

		mViewHolder.shuzhi.setText(String.valueOf(new BigDecimal(indexEntity.getBone_mass()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));
		mViewHolder.unit.setText("kg");
		mViewHolder.unit.setVisibility(View.VISIBLE);
	}

	private static void initBaseWeight(ViewHolder mViewHolder, BodyIndexEntity indexEntity) {
		mViewHolder.liftImage.setImageResource(R.drawable.weight_leftimage_tizhong);
		
		mViewHolder.tvTitle.setText(ComponentBodyTypeEnum.WEIGHT.getName());

		// Weight is shown as returned, without the one-decimal rounding used by the other mass and
		// percentage rows.
		mViewHolder.shuzhi.setText(String.valueOf(indexEntity.getWeight()));
		mViewHolder.unit.setText("kg");
		mViewHolder.unit.setVisibility(View.VISIBLE);
	}
	private static void initBaseBodyFat(ViewHolder mViewHolder, BodyIndexEntity indexEntity) {
		mViewHolder.liftImage.setImageResource(R.drawable.weight_leftimage_zhifang);
		
		mViewHolder.tvTitle.setText(ComponentBodyTypeEnum.FAT.getName());

		mViewHolder.shuzhi.setText(String.valueOf(new BigDecimal(indexEntity.getBody_fat()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));
		mViewHolder.unit.setText("%");
		mViewHolder.unit.setVisibility(View.VISIBLE);
	}

	private static void initBaseMuscle(ViewHolder mViewHolder, BodyIndexEntity indexEntity) {
		mViewHolder.liftImage.setImageResource(R.drawable.weight_leftimage_jirou);
		
		mViewHolder.tvTitle.setText(ComponentBodyTypeEnum.MUSCLE.getName());

		mViewHolder.shuzhi.setText(String.valueOf(new BigDecimal(indexEntity.getMuscle_race()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));
		mViewHolder.unit.setText("%");
		mViewHolder.unit.setVisibility(View.VISIBLE);
	}

	private static void initBaseWater(ViewHolder mViewHolder, BodyIndexEntity indexEntity) {
		mViewHolder.liftImage.setImageResource(R.drawable.weight_leftimage_shuifen);
		
		mViewHolder.tvTitle.setText(ComponentBodyTypeEnum.WATER.getName());

		mViewHolder.shuzhi.setText(String.valueOf(new BigDecimal(indexEntity.getWater_race()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));
		mViewHolder.unit.setText("%");
		mViewHolder.unit.setVisibility(View.VISIBLE);
	}

	private static void initBaseInFat(ViewHolder mViewHolder, BodyIndexEntity indexEntity) {
		mViewHolder.liftImage.setImageResource(R.drawable.weight_leftimage_neizhang);
		
		mViewHolder.tvTitle.setText(ComponentBodyTypeEnum.INFAT.getName());

		// Truncated to an integer (9.8 shows "9"), and the unit view is hidden because this row
		// has no unit.
		mViewHolder.shuzhi.setText(String.valueOf((int)(indexEntity.getInfat())));
		mViewHolder.unit.setVisibility(View.GONE);
	}

	private static void initBaseBMI(ViewHolder mViewHolder, BodyIndexEntity indexEntity){
		mViewHolder.liftImage.setImageResource(R.drawable.bmi);
		mViewHolder.tvTitle.setText("BMI");
		mViewHolder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,mViewHolder.tvTitle.getTextSize()*1.1f);
		mViewHolder.shuzhi.setText(String.valueOf(NumUtils.roundValue(indexEntity.getBmi())));
		mViewHolder.unit.setVisibility(View.GONE);
		mViewHolder.horzhiLine.setVisibility(View.GONE);
	}
}
