/*
 * Supplies goal-screen data when the body report is built from sex, age, height and weight only.
 * The constructor has ReportDirect.GetGoalPageInfoWithoutLatinEx fill a WeightInfoWithoutLatin. It
 * copies that object's two-value weight region, derives an ideal weight from the region's lower
 * bound, and takes the goal direction from the sign of the role's weight-change target. Most
 * getters delegate to the filled info object. The slider, advice and validation methods branch on
 * the weight state code (1, 2, or 3 and above) rather than on the raw position inside the region.
 */
package com.elneria.v2.model;

import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.WeightInfoWithoutLatin;
import com.elneria.utils.ModUtils;

public class WeightSettingWithoutLatinModel {
	
	private final BodyIndexEntity body;
	private final RoleEntity role;
	private final float curWeight;
	private final float goalWeight;
	private final float idealWeight;
	private final int weightCode;
	private final WeightInfoWithoutLatin weightinfo;
	private final float weightTarChange;
	private final float[] weightIdealArray;
	
	public static int WEIGHT_MINUS = 1;
	public static int WEIGHT_KEEP = 2;
	public static int WEIGHT_ADD = 3;
	private int directCode;
	private String directState;
	private float[] userAdviseArray;
	private String userAdviseString="";
		
	public float getGoalWeight() {
		return goalWeight;
	}

	public float getIdealWeight() {
		return idealWeight;
	}

	public WeightSettingWithoutLatinModel(RoleEntity pRole, BodyIndexEntity pBody) {
		super();
		this.role = pRole;
		this.body = pBody;

		curWeight = pBody.getWeight();
		goalWeight = pRole.getGoal_weight();
		weightinfo = new WeightInfoWithoutLatin();
		// The body weight is supplied for both weight arguments, and the call writes its results
		// into weightinfo.
		ReportDirect.GetGoalPageInfoWithoutLatinEx(pRole.getSex(), pRole.getAge(), pRole.getHeight(), pBody.getWeight(), pBody.getWeight(), weightinfo);	
		float[] warray = weightinfo.getWeightArray();
		
		// Copies the two bounds into this model's own array. getWeightArrayRegion returns this
		// array itself, so a caller changing it alters later advice and validation.
		weightIdealArray = new float[2];
		weightIdealArray[0] = warray[0];
		weightIdealArray[1] = warray[1];
		
		// The ideal weight is the lower bound times 10/9, e.g. a lower bound of 54 gives 60.
		idealWeight = ModUtils.caclutSaveOnePoint(weightIdealArray[0] * 10 / 9);
		weightCode = weightinfo.getStateCode();
		
		this.weightTarChange = pRole.getWeight_change_target();
		
		// A target of -3 gives WEIGHT_MINUS with "减重中"; exactly 0 gives WEIGHT_KEEP.
		if (this.weightTarChange > 0) {
			directCode = WEIGHT_ADD;
			directState = "增重中";
		} else if (weightTarChange < 0) {
			directCode = WEIGHT_MINUS;
			directState = "减重中";
		} else {
			directCode = WEIGHT_KEEP;
			directState = "保持";
		}
	}

	public int getWeightStateCode() {
		return weightCode;
	}
	
	/**
	 * 获取体重状态
	 * @return (偏低，标准，偏高)
	 */
	public String getWeightState() {
		return getStateString(weightCode);
	}
	
	public static String getStateString(int statecode) {
		// Codes other than 1 to 3 fall back to "标准".
		String tempStr = "标准";
		switch (statecode) {
		case 1:
			tempStr = "偏低";
			break;
		case 2:
			tempStr = "标准";
			break;
		case 3:
			tempStr = "偏高";
			break;
		default:
			break;
		}
		return tempStr;
	}
	
	/**
	 * 获取修改页面默认的描述体重状态
	 * @return
	 */
	public int getModifyDefaultCode() {
		return weightinfo.getDefaultCode();
	}
	
	/**
	 * 获取修改页面默认的描述体重状态的变化值
	 * @return
	 */
	public float getModifyDefaultValue() {
		return ModUtils.caclutSaveOnePoint(weightinfo.getDefaultValue());
	}
	
	/**
	 * 获取目标设置页面的描述
	 * @return
	 */
	public String getGoalPageMessage() {
		return weightinfo.getGoalMessage();
	}
	
	/**
	 * 获取修改页面的描述
	 * @return
	 */
	public String[] getModifyPageMessage() {
		return weightinfo.getModifyMessage();
	}
	
	public float[] getWeightArrayRegion() {
		return this.weightIdealArray;
	}
	
	/**
	 * 获取帅图旗编码
	 * @return 1：警告旗帜，0：帘子
	 */
	public int getAncherImageFlag() {
		return weightinfo.getAncherFlag();
	}
	
	/**
	 * 返回用户的健康风险指数
	 * @return （1-9，1最好，9最轻微）
	 */
	public int getHazardLevel() {
		return weightinfo.getHazardLevel();
	}
	
	/**
	 * 获取状态的百分比
	 * @return
	 */
	public float getStatePercent() {
		return weightinfo.getStatePersent();
	}
	
	/**
	 * 获取当前体重
	 * @return
	 */
	public float getcurWeight() {
		// Reads the body each time rather than the curWeight captured in the constructor.
		return this.body.getWeight();
	}
	
	/**
	 * 描述：该函数用于九型体重数据不显示的情况下，返回的数据和其他型一致
	 * 该函数返回目标设置页面的描述
	 * @return
	 */
	public String[] getGoalSettingMessage() {
		String[] temps = new String[1];
		temps[0] = getGoalPageMessage();
		return temps;
	}
	
	/**
	 * 描述：该方法用于目标设置页面体重滑动条的区间
	 * @return
	 */
	public float[] getWeightSettingMinAndMax() {
		// Fixed range of 30 to 100, returned in a new array on each call.
		float temp_min = 30;
		float temp_max = 100;
		float[] WeightSetMinAndMax = new float[2];
		WeightSetMinAndMax[0] = (int) temp_min;
		WeightSetMinAndMax[1] = (int) temp_max;
		if (WeightSetMinAndMax[1] < temp_max) {
			WeightSetMinAndMax[1] += 1;
		}
		return WeightSetMinAndMax;
	}
	

	/**
	 * 该函数根据用户当前的体重状态推荐用户的目标变化量区间，不能再减时返回提示字符串
	 * @param type(1,减肥；2，保持；3，增肥)
	 * @return
	 */
	public Object getUserAdviseArrayOrString(int type) {
		userAdviseArray = new float[2];
		// State code 3 or higher is treated like being above the region, and code 1 like being
		// below it. Only the minus case under 75% of the lower bound returns a String; other
		// results are float arrays.
		if (weightCode >= 3) {
			if (type == WEIGHT_ADD) {
				userAdviseArray[0] = 0.1f;
				userAdviseArray[1] = 5;
			} else if (type == WEIGHT_MINUS) {
				userAdviseArray[0] = 0.1f;
				userAdviseArray[1] = curWeight - (weightIdealArray[0] - 5);
			}
		} else if (weightCode == 1) {
			if (type == WEIGHT_ADD) {
				userAdviseArray[0] = 0.1f;
				userAdviseArray[1] = weightIdealArray[1] - curWeight;
			} else if (type == WEIGHT_MINUS) {
				// Example: with lower bound 50, a current weight of 37 is below 37.5, so the user
				// is told not to lose more.
				if (curWeight >= 0.75 * weightIdealArray[0]) {
					userAdviseArray[0] = 0.1f;
					userAdviseArray[1] = Math.abs(curWeight - (weightIdealArray[0] - 5));
				} else {
					userAdviseArray[0]=0;
					userAdviseArray[1]=0;
					userAdviseString = "亲，你不能再瘦了";
					return userAdviseString;
				}
			}
		} else {
			if (type == WEIGHT_ADD) {
				userAdviseArray[0] = 0.1f;
				userAdviseArray[1] = weightIdealArray[1] - curWeight;
			} else if (type == WEIGHT_MINUS) {
				userAdviseArray[0] = 0.1f;
				userAdviseArray[1] = curWeight - (weightIdealArray[0] - 5);
			}
		}
		
		return userAdviseArray;
	}
	
	/**
	 * 判断用户所选的目标是否有效
	 * @param type(1,减肥；2，保持；3，增肥)
	 * @param kickovalue:用户所选的目标值
	 * @return :null,有效；否则[0]为"0"（超过建议值）或"1"（不能再减），[1]为提示信息
	 */
	public String[] isUserChoosedEffectWithoutLatin(int type,float kickovalue) {
		float top;			//允许的最大变化量
		String[] retStrArray=null;
		if (type == WEIGHT_ADD) {
			// Gains are capped at 5 for state 3 and above. Otherwise the cap is upper minus
			// current plus 5, e.g. upper 65 and current 62 give 8 before rounding by
			// ModUtils.caclutSaveOnePoint.
			if (weightCode >= 3) {
				top = 5.0f;
			} else {
				top = Math.abs(ModUtils.caclutSaveOnePoint(weightIdealArray[1] - curWeight + 5));
			}
			if (kickovalue > top) {
				retStrArray = new String[2];
				retStrArray[0] = "0";
				retStrArray[1] = "建议您本次增重目标不要超过"+top+"kg，应当循序渐进，健康增重";
			}
		} else if(type == WEIGHT_MINUS){
			// The loss cap is current minus (lower minus 5), e.g. lower 50 and current 70 give 25.
			// Null is returned when the amount is within the cap, and always for WEIGHT_KEEP.
			if (weightCode >= 3) {
				top = ModUtils.caclutSaveOnePoint(curWeight - (weightIdealArray[0] - 5));
			} else if (weightCode == 1) {
				if (curWeight >= 0.75 * weightIdealArray[0]) {
					top = Math.abs(ModUtils.caclutSaveOnePoint(curWeight - (weightIdealArray[0] - 5)));	
				} else {
					retStrArray = new String[2];
					retStrArray[0] = "1";
					retStrArray[1] = "亲，你不能再瘦了";
					return retStrArray;
				}
			} else {
				top = ModUtils.caclutSaveOnePoint(curWeight - (weightIdealArray[0] - 5));
			}
			if (kickovalue > top) {
				retStrArray = new String[2];
				retStrArray[0] = "0";
				retStrArray[1] = "建议您本次减重目标不要超过"+top+"kg，应当循序渐进，健康减重";
			}
		} 
		return retStrArray;
	}
	
	/**
	 * 描述：该方法用于用户的修改数据，填入滑动条
	 * @return
	 */
	public float[] getWeightModifyArray() {
		float temp_min;
		float temp_max;
		float[] WeightSetMinAndMax = new float[2];
		// Same rule as the slider range in the activity model, here with the ideal weight derived
		// from the lower bound. Example: ideal 60 and current 70 give 30 to 95. A fresh array is
		// returned each call.
		if (curWeight <= idealWeight * 1.5) {
			temp_min = (float) (idealWeight * 0.5);
			temp_max = (float) (idealWeight * 1.5 + 5);
		} else {
			temp_min = (float) (idealWeight * 0.75);
			temp_max = curWeight + 5;
		}
		if (curWeight < temp_min) {
			temp_min = curWeight;
		}
		WeightSetMinAndMax[0] = (int) temp_min;
		WeightSetMinAndMax[1] = (int) temp_max;
		if (WeightSetMinAndMax[1] < temp_max) {
			WeightSetMinAndMax[1] += 1;
		}
		return WeightSetMinAndMax;
	}
	
	/**
	 * 获取用户的所选目标
	 * @return
	 */
	public String getDirectState() {
		return directState;
	}
	
	/**
	 * 获取用户所选的目标的编码
	 * @return
	 */
	public int getDirectCode() {
		return directCode;
	}
}
