/*
 * Prepares display values for one weight record that has no body-composition data. The constructor
 * finds a comparison record through CompareBodyInSamePeriod, falling back to the current weight
 * when none exists. It then passes sex, age, height, current and previous weight to ReportDirect,
 * which fills the WeightInfoWithoutLatin behind the state, range, anchor, hazard and message
 * getters. The change value, change icon and needed-weight text are set only by
 * isDataExistDuringCertainTime. That method must run before getWeightChangeValue, getWeightIconID
 * and getNeedWeightString, which otherwise return values built from 0, 0 and null.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.R;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.WeightInfoWithoutLatin;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.utils.NumUtils;

public class WeightDetailsNoLatinActivityModel {

	private final Context mContext;
	private final BodyIndexEntity body;
	private final RoleEntity role;

	private final BodyIndexEntity lastBody;

	private final long curTime;
	private final float curWeight;
	/**
	 * Stays 0 when no comparison record exists, so getDataExistDate then measures the gap from
	 * timestamp 0.
	 */
	private long lastDataTime;
	private float lastWeight;

	private String needWeightStr;
	private int weightFlag;
	private final float weightTarChange;
	private float weightChange;
	private final float goalWeight;
	private String dayDateStr = " ";
	private final WeightInfoWithoutLatin weightinfo;
	/**
	 * Taken once from the filled info object; getWeightState maps it to display text.
	 */
	private final int weightCode;
	private int sunCode;
	
	public WeightDetailsNoLatinActivityModel(Context ctx, RoleEntity role,
			BodyIndexEntity body) {
		this.mContext = ctx;
		this.role = role;
		this.body = body;
		
		this.goalWeight = role.getGoal_weight();
		this.weightTarChange = role.getWeight_change_target();
		curWeight = body.getWeight();
		curTime = body.getTime();
		
		lastBody = CompareBodyInSamePeriod.getCompareBodyInCurPeriod(ctx, role,
				body, false);
		if (lastBody != null) {
			lastWeight = lastBody.getWeight();
			lastDataTime = lastBody.getTime();
		} else {
			lastWeight = body.getWeight();
		}
		weightinfo = new WeightInfoWithoutLatin();
		ReportDirect.GetGoalPageInfoWithoutLatinEx(role.getSex(), role.getAge(),
				role.getHeight(), curWeight, lastWeight, weightinfo);
		weightCode = weightinfo.getStateCode();
	}
	
	public int getWeightStateCode() {
		return weightCode;
	}

	public String getWeightState() {
		return WeightSettingWithoutLatinModel.getStateString(weightCode);
	}

	public float[] getWeightArrayRegion() {
		return weightinfo.getWeightArray();
	}

	public int getAncherImageFlag() {
		return weightinfo.getAncherFlag();
	}

	public int getHazardLevel() {
		return weightinfo.getHazardLevel();
	}

	public float getStatePercent() {
		return weightinfo.getStatePersent();
	}

	public String getWeightMessage() {
		return weightinfo.getWeightMessage();
	}

	/**
	 * 获取太阳图标值
	 */
	public int getSunIconCode() {
		// Recomputed from the measurement time on each call and stored in sunCode.
		sunCode = BodyCompositionAnalysisModel.getSunCode(curTime);

		return sunCode;
	}

	public String getWeightChangeValue() {
		return NumUtils.roundValue(weightChange);
	}

	public int getWeightIconID() {
		return weightFlag;
	}
	
	/**
	 * 获取当前体重和上次体重(用于对比)的间隔天数
	 */
	public String getDataExistDate() {
		
		int iDays = (int) DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(curTime, lastDataTime);

		// A gap of exactly one day uses the yesterday text; any other count, including 0, uses the
		// text with the number of days.
		if (iDays == 1) {
			dayDateStr = "跟昨天同时段比";
		} else {
			dayDateStr = "跟上次（" + iDays + "天前）同时段比";
		}
		return dayDateStr;
	}

	/**
	 * 获取需要达到的体重
	 */
	public String getNeedWeightString() {
		return needWeightStr;
	}

	/**
	 * 体重变化的图标和数值
	 */
	public boolean isDataExistDuringCertainTime() {
		// Returns false and leaves the change fields untouched when no comparison record was
		// found.
		boolean dataExist = false;
		if (lastBody != null) {
			weightChange = Math.abs(curWeight - lastBody.getWeight());
			dataExist = true;

			// A positive change target flips the colours: a rise shows green up and anything else
			// red down, while otherwise a rise is red and a fall green. An unchanged weight counts
			// as a fall. The needed-weight text in both branches is the distance to the goal
			// weight, so goal 55 and current 58 give roundValue(3) followed by kg.
			if (weightTarChange>0) {
				if (curWeight - lastBody.getWeight() > 0) {
					weightFlag = R.drawable.green_up;
				} else {
					weightFlag = R.drawable.red_down;
				}
				needWeightStr = NumUtils.roundValue(Math.abs(goalWeight
						- curWeight))
						+ "kg";
			} else {
				if (curWeight - lastBody.getWeight() > 0) {
					weightFlag = R.drawable.red_up;
				} else {
					weightFlag = R.drawable.green_down;
				}
				needWeightStr = NumUtils.roundValue(Math.abs(goalWeight
						- curWeight))
						+ "kg";
			}
		} 

		return dataExist;
	}
}
