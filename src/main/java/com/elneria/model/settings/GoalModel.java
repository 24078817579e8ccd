package com.elneria.model.settings;

import android.content.Context;

import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.GoalWeightGuideActModel;
import com.elneria.model.login.RoleEntity;

/**
 * The goal weight page's model: with body-fat data (hasLatin) it asks WeightSettingActivityModel
 * and GoalWeightGuideActModel, without it WeightSettingWithoutLatinModel.
 */
public class GoalModel {
	private final boolean hasLatin;
	private final boolean hasGoal;
	private final WeightSettingWithoutLatinModel mWithoutLatinModel;
	private final WeightSettingActivityModel mHasLatinModel;
	private final GoalWeightGuideActModel mGuideModel;

	public GoalModel(Context context, RoleEntity role, BodyIndexEntity bodyIndex, boolean hasLatin) {
		this.hasLatin = hasLatin;
		this.hasGoal = role.getGoal_weight() > 0;
		mWithoutLatinModel = new WeightSettingWithoutLatinModel(role, bodyIndex);
		mHasLatinModel = new WeightSettingActivityModel(role, bodyIndex);
		mGuideModel = new GoalWeightGuideActModel(context, role, bodyIndex);
	}

	/** without body-fat data the ideal weight stands in until a goal is set */
	public float getGoalWeight() {
		if (!hasLatin)
			return !hasGoal ? mWithoutLatinModel.getIdealWeight() : mWithoutLatinModel.getGoalWeight();
		else
			return mGuideModel.getGoalWeight();
	}

	public float[] getWeightArray() {
		return !hasLatin ? mWithoutLatinModel.getWeightArrayRegion() : mHasLatinModel.getWeightArray();
	}

	public boolean getIsGoalWeightSetting() {
		return hasGoal;
	}

	public int getBodyType() {
		return !hasLatin ? 0 : mHasLatinModel.getBodyType();
	}

	public float getcurWeight() {
		return !hasLatin ? mWithoutLatinModel.getcurWeight() : mHasLatinModel.getcurWeight();
	}

	/** the goal fat rate for the role and record; 0 without body-fat data */
	public float getRefreshIdealFat(RoleEntity cacheRole, BodyIndexEntity curentBody) {
		return !hasLatin ? 0 : mHasLatinModel.getRefreshIdealFat(cacheRole, curentBody);
	}

	/** whether the weight value can be reached in the direction that code names */
	public String[] isUserEffectArray(int code, float value) {
		return !hasLatin ? mWithoutLatinModel.isUserChoosedEffectWithoutLatin(code, value)
				: mHasLatinModel.isUserChoosedEffect(code, value);
	}

	/** the ends of the goal weight slider */
	public float[] getWeightModifyArray() {
		return !hasLatin ? mWithoutLatinModel.getWeightModifyArray() : mHasLatinModel.getWeightSettingMinAndMax();
	}
}
