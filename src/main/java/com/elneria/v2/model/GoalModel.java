/*
 * Wraps three goal sub-models and forwards each query to one of them, based on the hasLatin flag
 * the caller passes in (true means body-fat data is present). The constructor builds all three
 * sub-models from the same role and body index. It also caches the current weight and whether the
 * role has a goal weight, then fills weightCode with the default goal code. Without fat data most
 * getters use mWithoutLatinModel, and fat-specific getters return 0 or null. With fat data they
 * use mHasLatinModel or mGuideModel. A few methods call the fat-aware models whatever the flag.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;

public class GoalModel {
	private final RoleEntity role;
	/**
	 * Written only by getDefaultGoalCode. getWeightSettingMinAndMax takes its own weightCode
	 * parameter, which hides this field.
	 */
	private int weightCode;
	private final BodyIndexEntity bodyIndex;
	/**
	 * Fixed for the object's lifetime; every forwarding getter branches on it.
	 */
	private final boolean hasLatin;
	/**
	 * Read once from the role's goal weight (> 0) at construction, so later changes to the role
	 * are not seen here.
	 */
	private final boolean hasGoal;
	// 不带体脂数据时使用的模型
	private final WeightSettingWithoutLatinModel mWithoutLatinModel;
	// 带体脂数据时使用的模型
	private final WeightSettingActivityModel mHasLatinModel;
	// 目标体重设置引导的模型
	private final GoalWeightGuideActModel mGuideModel;
	/**
	 * Snapshot of the body index weight, used only for the upper bound in
	 * getWeightSettingMinAndMax.
	 */
	private final float curWeight;

	public GoalModel(Context context, RoleEntity role,
			BodyIndexEntity bodyIndex, boolean hasLatin) {
		super();
		this.role = role;
		this.bodyIndex = bodyIndex;
		this.hasLatin = hasLatin;
		this.hasGoal = role.getGoal_weight()>0;
		// All three sub-models are built whatever hasLatin is. The guide model's constructor
		// queries the database through context, so construction does that work even in weight-only
		// mode.
		mWithoutLatinModel=new WeightSettingWithoutLatinModel(role, bodyIndex);
		mHasLatinModel=new WeightSettingActivityModel(role, bodyIndex);
		mGuideModel=new GoalWeightGuideActModel(context, role, bodyIndex);
		curWeight=bodyIndex.getWeight();
		
		// Called for its side effect of filling weightCode; the returned value is discarded here.
		getDefaultGoalCode();
	}
	/**
	 * 返回角色的体重变化目标
	 */
	public float getWeightChangeTarget(){
		return role.getWeight_change_target();
	}

	public float getcurFat() {
		if (!hasLatin) {
			return 0;
		} else{
			
			System.out.println("mHasLatinModel.getcurFat() ="+ mHasLatinModel.getcurFat());
			return mHasLatinModel.getcurFat();
		}
	}
	public String getBodyTypeStr(){
		if(!hasLatin)
			return null;
		else return mHasLatinModel.getBodyTypeStr();
	}

	/**
	 * Without fat data and with no goal set, the ideal weight is offered instead. With fat data
	 * the guide model returns the role's raw goal weight.
	 */
	public float getGoalWeight() {
		if(!hasLatin)
			return !hasGoal?mWithoutLatinModel.getIdealWeight():mWithoutLatinModel.getGoalWeight();
		else
			return mGuideModel.getGoalWeight();
	}

	public float getNeedWeightValue() {
		if(!hasLatin){
			// Signed goal minus current, so it is negative when the goal is below the current
			// weight. The guide model returns an absolute gap instead, e.g. goal 60 and current 65
			// give -5 here but 5 there.
			return mWithoutLatinModel.getGoalWeight()-mWithoutLatinModel.getcurWeight();
		}else{
			return mGuideModel.getNeedWeightValue();
		}
	}

	public String getDirectState() {
		if(!hasLatin){
			return mWithoutLatinModel.getDirectState();
		}else{
			return mGuideModel.getDirectState();
		}
	}

	public float[] getWeightArray() {
		if(!hasLatin){
			return mWithoutLatinModel.getWeightArrayRegion();
		}else{
			return mHasLatinModel.getWeightArray();
		}
	}

	public String getWeightState() {
		if(!hasLatin){
			return mWithoutLatinModel.getWeightState();
		}else{
			return mHasLatinModel.getWeightState();
		}
	}

	public String[] getBodyTypeMessage() {
		if(!hasLatin){
			return mWithoutLatinModel.getGoalSettingMessage();
		}else{
			return mGuideModel.getBodyTypeMessage();
		}
	}

	public boolean getIsGoalWeightSetting() {
		return hasGoal;
	}
	
	public int getDirectCode() {
		if(!hasLatin){
			return mWithoutLatinModel.getDirectCode();
		}else{
			return mGuideModel.getDirectCode();
		}
	}

	public float getgoalFat() {
		if(!hasLatin){
			return 0;
		}else{
			return mHasLatinModel.getgoalFat();
		}
	}
	
	
	/**
	 * 根据新的目标体重重新计算目标体脂率
	 * @param goal_weight
	 * @return
	 */
	public float getRefreshGoalFat(float goal_weight){
		if(!hasLatin){
			return 0;
		}else{
			// The new goal weight is set on a new RoleEntity built from role, not on role itself,
			// before recomputing ideal fat with the current body index.
			RoleEntity mRole=new RoleEntity(role);
			mRole.setGoal_weight(goal_weight);
			return mHasLatinModel.getRefreshIdealFat(mRole, bodyIndex);
		}
	}
	
	public String[] getGoalSettingMessage() {
		if(!hasLatin){
			// With no goal yet, the single goal-page message is wrapped in a one-element array;
			// otherwise the modify-page messages are returned.
			return !hasGoal?new String[]{mWithoutLatinModel.getGoalPageMessage()}:mWithoutLatinModel.getModifyPageMessage();
		}else{
			return mHasLatinModel.getGoalSettingMessage();
		}
	}
	
	public int getBodyType(){
		if(!hasLatin){
			return 0;
		}else{
			return mHasLatinModel.getBodyType();
		}
	}
	
	public float getcurWeight() {
		if(!hasLatin){
			return mWithoutLatinModel.getcurWeight();
		}else{
			return mHasLatinModel.getcurWeight();
		}
	}

	/**
	 * Recomputes and stores weightCode on every call, not only from the constructor.
	 */
	public int getDefaultGoalCode(){
		if(!hasLatin){
			weightCode=mWithoutLatinModel.getModifyDefaultCode();
		}else{
			weightCode=mHasLatinModel.getDefaultGoalCode();
		}
		return weightCode;
	}
	
	public float getUserChosenDefaultValue(){
		if(!hasLatin){
			return mWithoutLatinModel.getModifyDefaultValue();
		}else{
			return mHasLatinModel.getDefaultGoalValue();
		}
	}
	
	/**
	 * Uses the parameter, not the field. Code 1 with curWeight 70 gives [0, 35]; code 3 gives
	 * [0.1, 30]; any other code gives [0, 30].
	 */
	public float[] getWeightSettingMinAndMax(int weightCode){
		float result[]=new float[2];
		if(weightCode==1){
			result[0]=0;
			result[1]=curWeight/2;
		}else if(weightCode==3){
			result[0]=0.1f;
			result[1]=30;
		}else{
			result[0]=0;
			result[1]=30;
		}
		return result;
	}
	
	public Object getUserAdviseArrayOrString(int code){
		if(!hasLatin){
			return mWithoutLatinModel.getUserAdviseArrayOrString(code);
		}else{
			return mHasLatinModel.getUserAdviseArrayOrString(code);
		}
	}
	
	/*
	 * 有体脂数据时计算目标体脂率，否则返回0
	 */
	public float getRefreshIdealFat(RoleEntity cacheRole,BodyIndexEntity curentBody){
		if(!hasLatin){
			return 0;
		}else{
			return mHasLatinModel.getRefreshIdealFat(cacheRole, curentBody);
		}
	}
	
	/**
	 * 是否使用带体脂数据的模型
	 * @return true表示有体脂数据
	 */
	public boolean hasLatin(){
		return hasLatin;
	}
	
	/**
	 * Always asks the guide model, even without fat data; its value is 0 unless that model chose
	 * the fat-reduction direction.
	 */
	public float getFatChangeValue(){
		return mGuideModel.getNeedMinusFatValue();
	}
	
	/*
	 * 判断某个code表示的情况下，用户是否可以到达由value指定的值
	 */
	public String[] isUserEffectArray(int code,float value){
		if(!hasLatin){
			return mWithoutLatinModel.isUserChoosedEffectWithoutLatin(code, value);
		}else{
			return mHasLatinModel.isUserChoosedEffect(code, value);
		}
	}
	
	/*
	 * 获取体重设置滑动条的最小值和最大值
	 */
	public float[] getWeightModifyArray(){
		if(!hasLatin){
			return mWithoutLatinModel.getWeightModifyArray(); 
		}else{
			return mHasLatinModel.getWeightSettingMinAndMax();
		}
	}
	
	public int getFatStateCode(){
		if(!hasLatin){
			return 0;
		}else
		{
			return mHasLatinModel.getFatStateCode();
		}
	}
	
	public boolean hasGoalStep() {
		return role.getGoal_step()>0;
	}
	
	/**
	 * Same check as above, but against a caller-supplied role instead of the stored one.
	 */
	public boolean hasGoalStep(RoleEntity roleEntity) {
		
		
		return roleEntity.getGoal_step()>0;
	
	}

	/**
	 * Uses the fat-aware model regardless of hasLatin.
	 */
	public String[] getTypeMessageBeforeGoalSetting(){
		return mHasLatinModel.getTypeMessageBeforeGoalSetting();
	}

	public float getFatPercentForYXPSetting(){
		return mHasLatinModel.getFatPercentForYXPSetting();
	}
}
