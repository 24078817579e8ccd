/*
 * Prepares the values shown on the weight goal and weight adjustment pages for one role and body
 * record. The constructor has ReportDirect fill a WeightInfoWithoutLatin, copies its two-element
 * weight range, derives an ideal weight, and fixes a gain, loss or keep direction from the role's
 * change target. Later methods read these stored values; only getcurWeight goes back to the body.
 * The advice and limit methods combine the stored state code with a direction code from the caller
 * to give either a suggested range or a warning.
 */
package com.elneria.model.settings;

import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.WeightInfoWithoutLatin;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.ModUtils;
import com.elneria.v2.arithmetic.ReportDirect;

public class WeightSettingWithoutLatinModel {

	private float curWeight;

	private float goalWeight;

	private float idealWeight;

	private float weightTarChange;

	/**
	 * Lower and upper bounds copied from the weight array that ReportDirect fills; every method
	 * here treats index 0 as the lower bound and index 1 as the upper bound.
	 */
	private float[] weightIdealArray;

	private int weightCode;

	private WeightInfoWithoutLatin weightinfo;

	public static int WEIGHT_MINUS = 1;
	public static int WEIGHT_KEEP = 2;
	public static int WEIGHT_ADD = 3;
	private int directCode;
	private String directState;

	private RoleEntity role;
	private BodyIndexEntity body;
	private String userAdviseString = "" ;
	private float[] userAdviseArray ;




	public WeightSettingWithoutLatinModel(RoleEntity role, BodyIndexEntity body) {
		this.role = role;
		this.body = body;
		this.curWeight = body.getWeight();
		this.goalWeight = role.getGoal_weight();
		
		this.weightinfo =new WeightInfoWithoutLatin();
		// weightinfo is passed in to be filled, and everything read from it below depends on this
		// call having completed first.
		ReportDirect.GetGoalPageInfoWithoutLatinEx(role.getSex(),
				role.getAge(), role.getHeight(), body.getWeight(),
				body.getWeight(), this.weightinfo);
		
		float[] tempWeiightTrlmArray = this.weightinfo.getWeightArray();
		this.weightIdealArray = new float[2] ;
		this.weightIdealArray[0] = tempWeiightTrlmArray[0];
		this.weightIdealArray[1] = tempWeiightTrlmArray[1];

		// Example: a lower bound of 54 gives 54 * 10 / 9 = 60, which is then passed through
		// ModUtils.caclutSaveOnePoint.
		this.idealWeight = ModUtils.caclutSaveOnePoint(this.weightIdealArray[0]
				* 10 / 9f);

		this.weightCode = this.weightinfo.getStateCode();
		this.weightTarChange = role.getWeight_change_target() ;
		
		// Only the sign of the change target matters: 2.5 selects the gain code, -1 the loss code,
		// and exactly 0 the keep code, each with its own label.
		if(weightTarChange > 0 ){
			this.directCode = WEIGHT_ADD ;
			this.directState = "增重中" ;
		}else if(weightTarChange < 0){
			this.directCode = WEIGHT_MINUS ;
			this.directState = "减重中" ;
		}else{
			this.directCode = WEIGHT_KEEP ;
			this.directState = "保持" ;
		}

	}

	public float getGoalWeight() {
		return  this.goalWeight;
	}

	public float getIdealWeight() {
		return this.idealWeight;
	}


	public int getWeightStateCode() {
		return this.weightCode;
	}


	public String getWeightState() {
		return getStateString(this.weightCode);
	}


	public int getModifyDefaultCode() {
		return this.weightinfo.getDefaultCode();
	}

	public float getModifyDefaultValue() {
		float defalutValue = ModUtils.caclutSaveOnePoint(this.weightinfo.getDefaultValue());
		return defalutValue;
	}

	public String getGoalPageMessage() {
		return this.weightinfo.getGoalMessage();
	}

	public String[] getModifyPageMessage() {
		return this.weightinfo.getModifyMessage();
	}


	/**
	 * Returns the stored array itself, so writing into it changes the bounds that later advice and
	 * limit calculations use.
	 */
	public float[] getWeightArrayRegion() {
		return this.weightIdealArray;
	}

	public int getAncherImageFlag() {
		return this.weightinfo.getAncherFlag();
	}

	public int getHazardLevel() {
		return this.weightinfo.getHazardLevel();
	}

	public float getStatePercent() {
		return this.weightinfo.getStatePersent();
	}

	/**
	 * Reads the body live instead of using the weight captured in the constructor.
	 */
	public float getcurWeight() {
		return  body.getWeight();
	}
	
	// 设置页面
	public String[] getGoalSettingMessage() {
		String settingGoalString[] = new String[1];
		settingGoalString[0] = getGoalPageMessage();
		return settingGoalString;
	}

	public float[] getWeightSettingMinAndMax() {

		float minAndMax[] = new float[2];
		minAndMax[0] = 30;
		minAndMax[1] = 100;

		return minAndMax;

	}

	/**
	 * Returns either a float[2] holding 0.1 and the largest suggested change, or a warning String
	 * when an underweight user asks to lose weight while below 0.75 of the lower bound, so the
	 * caller must check the runtime type. Example with bounds [50, 65], state code 2 and 60 kg:
	 * gain gives [0.1, 5] and loss gives [0.1, 60 - 45] = [0.1, 15]. A direction other than gain
	 * or loss leaves the array at [0, 0].
	 */
	public Object getUserAdviseArrayOrString(int directionCode) {

		userAdviseArray = new float[2] ;
		
		
		// Codes of 3 and above take this branch and code 1 takes the next one; every other code,
		// including 0 and 2, falls to the final branch.
		if (this.weightCode >= 3) { //偏胖
			
			if (directionCode == WEIGHT_ADD) {
				userAdviseArray[0] = 0.1f;
				userAdviseArray[1] = 5 ;
				
			} else if (directionCode == WEIGHT_MINUS) {
				
				userAdviseArray[0] = 0.1f;
				userAdviseArray[1] = ((this.curWeight)-(this.weightIdealArray[0] - 5)) ;
				
			}
			
		} else if (this.weightCode == 1) { //偏瘦
			
			if(directionCode == WEIGHT_ADD){
				
				userAdviseArray[0] = 0.1f;
				userAdviseArray[1] = (this.weightIdealArray[1] - this.curWeight);
				
			} else if(directionCode == WEIGHT_MINUS){
				
				if (this.curWeight >= 0.75 * this.weightIdealArray[0]) {
					
					userAdviseArray[0] = 0.1f ;
					userAdviseArray[1] = Math.abs(this.curWeight - (this.weightIdealArray[0]-5)) ; 
					
				} else{

					userAdviseArray[0] = 0 ;
					userAdviseArray[1] = 0 ;
					userAdviseString = "亲，你不能再瘦了" ;
					return userAdviseString;
				}
				
			}
			
		} else {//标准
			if (directionCode == WEIGHT_ADD) {
				userAdviseArray[0] = 0.1f;
				userAdviseArray[1] = (this.weightIdealArray[1] - this.curWeight) ;
				
			} else if (directionCode == WEIGHT_MINUS) {
				userAdviseArray[0] = 0.1f;
				userAdviseArray[1] = this.curWeight - (this.weightIdealArray[0] - 5) ;
				
			}
			
		}

		return userAdviseArray;
	}

	/**
	 * Returns null when weightDelta is within the limit. Otherwise it returns a two-element array:
	 * "0" with a message naming the limit, or "1" with a fixed message when an underweight user
	 * below 0.75 of the lower bound chooses loss. Example: gain, code 2, bounds [50, 65] and 60 kg
	 * give a limit of |65 - 60 + 5| = 10, so a delta of 12 yields the "0" message and a delta of
	 * 10 yields null. Directions other than gain and loss return null.
	 */
	public String[] isUserChoosedEffectWithoutLatin(int directionCode,
			float weightDelta) {

		if (directionCode == WEIGHT_ADD) { // 增重

			float effectImageNo =  5.0f;
			if (this.weightCode >= 3) { // 偏胖
				
				effectImageNo = 5 ;
				
			} else{ //偏瘦或者标准
				
				effectImageNo = Math
						.abs(ModUtils.caclutSaveOnePoint((this.weightIdealArray[1] - this.curWeight+ 5))) ;
				
			}

			if (weightDelta > effectImageNo) {

				String effectTempString = "建议您本次增重目标不要超过"+effectImageNo+"kg，应当循序渐进，健康增重" ;
				String effectWeightString[] = new String[2];
				effectWeightString[0] = "0";
				effectWeightString[1] = effectTempString;
				return effectWeightString;
			}else{
				return null;
			}

		} else if(directionCode == WEIGHT_MINUS){ // 减重
			
			float effectImageNo =  5.0f;
			String effectTempString ;
			String effectWeightString[] = new String[2];
			
			if (this.weightCode >= 3) { // 偏胖
				
				effectImageNo = ModUtils.caclutSaveOnePoint((this.curWeight - (this.weightIdealArray[0]-5) )) ;
				
			} else if(this.weightCode == 1){ //偏瘦
				
				if (this.curWeight >= 0.75 * this.weightIdealArray[0]) {
					
					effectImageNo =  Math.abs(ModUtils.caclutSaveOnePoint((this.curWeight - (this.weightIdealArray[0]-5)))) ;
					
				} else{

					effectWeightString[0] = "1";
					effectWeightString[1] = "亲，你不能再瘦了";
					return effectWeightString;
				}
				
				
			} else{ //标准
				effectImageNo =  ModUtils.caclutSaveOnePoint((this.curWeight - (this.weightIdealArray[0]-5) )) ;
			}

			if (weightDelta > effectImageNo) {

				 effectTempString = "建议您本次减重目标不要超过"+effectImageNo+"kg，应当循序渐进，健康减重" ;
				 effectWeightString = new String[2];
				effectWeightString[0] = "0";
				effectWeightString[1] = effectTempString;
				return effectWeightString;
			}
		} 
		return null;

	}

	// 调整体重页面
	public float[] getWeightModifyArray()// 获取可调整的体重范围
	{

		float weightModifyArra[] = new float[2];

		/***
		 * 组合要点
		 * 
		 * 1:最小值为理想体重下限或者当前体重中较小的值
		 * 
		 * 2:当当前体重小于理想体重1.5倍时最大为理想体重1.5倍加5，或当前体重+5中较大的值
		 * 
		 * 3:当当前体重大于理想体重1.5倍时，最大为当前体重+5
		 * 
		 * 
		 */
		float min, max;
		float limTemp;// 阀值2:1.5倍理想体重基础上+5
		float idealWeiightTrlm = this.idealWeight;
		
		// Example with ideal weight 60: at 70 kg the range is [30, 95], and at 100 kg, which is
		// above 90, it is [45, 105].
		if (this.curWeight <= idealWeiightTrlm * 1.5) {
			limTemp = (float) (idealWeiightTrlm * 1.5 + 5);

			min =(float)(idealWeiightTrlm * 0.5);
			max = limTemp;

		} else {
			min = (float)(idealWeiightTrlm * 0.75);
			max = this.curWeight + 5;

		}

		// 将浮点数截取取整数
		weightModifyArra[0] = (int) ((this.curWeight < min) ?  this.curWeight
				: min);
		weightModifyArra[1] = (int) max;
		// Rounds the upper bound up, so 95.5 truncates to 95 and is raised to 96; the lower bound
		// is only truncated.
		if(weightModifyArra[1] < max){
			weightModifyArra[1] ++ ;
		}
		
		return weightModifyArra;
	}
	
	public String getDirectState(){
		return directState ;
	}
	
	public int getDirectCode(){
		return directCode ;
	}
	
	/**
	 * 判断身体指标的状态，是否在正常范围
	 * 
	 * @param aStateCode
	 *            身体指标的状态编码
	 * @return 状态对应的字符串
	 */
	public static String getStateString(int aStateCode) {

		// Codes not listed fall through to the default and keep this standard label.
		String stateStringWithoutLatin = "标准";
		
		switch (aStateCode) {
		case 0:
			stateStringWithoutLatin = "标准";
			break;
		case 1:
			stateStringWithoutLatin = "偏低";
			break;
		case 2:
			stateStringWithoutLatin = "标准";
			break;
		case 3:
			stateStringWithoutLatin = "偏高";
			break;
		default:
			break;
		}

		return stateStringWithoutLatin;
	}

}
