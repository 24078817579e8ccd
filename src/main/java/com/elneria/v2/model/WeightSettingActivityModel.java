/*
 * Builds the data behind a weight-goal screen from one role and one body measurement. The
 * constructor copies age, sex, fat and weight, then asks ReportDirect for the ideal weight, ideal
 * fat, a body-type code and two reports. One report is filled for weight and one for body fat;
 * each exposes a region array and a state code. It then derives a default goal direction, amount
 * and weight from the body type, and fetches the goal messages. Later calls compare the current
 * weight with the weight report's region, read as [lower, upper], to size the slider, suggest a
 * change range and check a chosen amount.
 */
package com.elneria.v2.model;

import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyTypeArray;
import com.elneria.v2.domain.ReportEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.ModUtils;

public class WeightSettingActivityModel {
	
	RoleEntity role;
	BodyIndexEntity body;
	
	private final int age;
	private final int sex;
	private final float goalFat;
	private final float weightChgTarget;
	
	private final float curFat;
	private final float curWeight;
	private final float idealWeight;
	/**
	 * Left at 0 when ReportDirect.GetIdealFatArray returns null; otherwise element 1 of that
	 * array.
	 */
	private float idealFat;
	
	private final int bodyType;
	private final ReportEntity weightReport;
	private final float[] weightIdealArray;
	
	private final ReportEntity fatReport;

	/**
	 * Allocated once. Each call to getWeightSettingMinAndMax overwrites and returns this same
	 * array, so a caller holding an earlier result sees the new values.
	 */
	private final float[] WeightSetMinAndMax;
	private final String[] goalMessage;
	private String userAdviseString="";
	private float[] userAdviseArray;
	private float userChosedDefaultValue;
	
	/**
	 * Direction codes, used as the type argument of the public methods and as goalDefaultCode.
	 * goalDefaultCode can also be 0, meaning no default is offered.
	 */
	public static final int WEIGHT_MINUS = 1;
	public static final int WEIGHT_KEEP = 2;
	public static final int WEIGHT_ADD = 3;
	
	private String bodyTypeStr;
	private int goalDefaultCode;
	private int goalDefaultValue;
	private float goalDefaultWeight;
	/**
	 * Compared with 8 in body types 2, 3 and 9 to pick the default goal.
	 */
	private int infat;
	
	public float getgoalFat() {
		return goalFat;
	}


	public WeightSettingActivityModel(RoleEntity pRole, BodyIndexEntity pBody) {
		super();
		this.role = pRole;
		this.body = pBody;

		this.age = pRole.getAge();
		this.sex = pRole.getSex();
		this.goalFat = pRole.getGoal_fat();
		this.weightChgTarget = pRole.getWeight_change_target();
		this.curFat = pBody.getBody_fat();
		this.curWeight = pBody.getWeight();
		// The cast truncates toward zero, so a reading of 7.9 becomes 7 and counts as below 8.
		this.infat = (int) pBody.getInfat();
		
		this.idealWeight = ReportDirect.CalculateIdealWeight(this.role);
		float[] fatArray = ReportDirect.GetIdealFatArray(this.role, this.body);
		if (null != fatArray) {
			idealFat = fatArray[1];
		}
		this.bodyType = ReportDirect.JudgeBodyType(this.role, this.body);
		this.weightReport = new ReportEntity();
		ReportDirect.JudgeWeightEx(this.role, this.body, this.weightReport, this.body.getWeight(), this.body.getBody_fat());
		this.weightIdealArray = this.weightReport.GetRegionArray();
		this.fatReport = new ReportEntity();
		ReportDirect.JudgeBodyFatEx(this.role, this.body, this.fatReport, this.body.getWeight(), this.body.getBody_fat());
		this.WeightSetMinAndMax = new float[2];

		// Must run after both reports are filled, because it reads their region arrays and state
		// codes.
		getDefaultStateAndValueByBodyType(this.bodyType,sex);
		goalMessage = getGoalSettingMsg(this.bodyType);
	}


	/**
	 * 获取标准体重
	 * @return
	 */
	public float getIdealWeight() {
		return idealWeight;
	}
	
	/**
	 * 描述：该方法用于目标设置页面体重滑动条的区间
	 * 最小值为标准体重*0.5（当前体重超过标准体重*1.5时为标准体重*0.75），且不大于当前体重
	 * 最大值为当前体重+5和标准体重*1.5+5取相对大的那个
	 * @return
	 */
	public float[] getWeightSettingMinAndMax() {
		float temp_min;
		float temp_max;
		// Worked example: with idealWeight 60 and curWeight 70 (not above 90), the range is 30 to
		// 95. With curWeight 100, it is 45 to 105.
		if (curWeight <= idealWeight * 1.5) {
			temp_min = (float) (idealWeight*0.5);
			temp_max = (float) (idealWeight * 1.5 + 5);
		} else {
			temp_min =(float) (idealWeight*0.75);
			temp_max = curWeight + 5;
		}
		// Lowers the minimum so the slider can always reach the current weight, e.g. curWeight 28
		// with a computed minimum of 30 gives 28.
		if (curWeight < temp_min) {
			temp_min = curWeight;
		}
		// Both ends are truncated to whole numbers, and the maximum is bumped up when truncation
		// cut off a fraction, e.g. 95.5 becomes 95 and then 96.
		WeightSetMinAndMax[0] = (int) temp_min;
		WeightSetMinAndMax[1] = (int) temp_max;
		if (WeightSetMinAndMax[1] < temp_max) {
			WeightSetMinAndMax[1] += 1;
		}
		return WeightSetMinAndMax;
	}
	
	
	/**
	 * 判断用户所选的目标是否有效
	 * @param type(1,减肥；2，保持；3，增肥)
	 * @param kickovalue:用户所选的目标值
	 * @return :null,有效；否则[0]为"0"（超过建议值）或"1"（不能再减），[1]为提示信息
	 */
	public String[] isUserChoosedEffect(int type,float kickovalue) {
		float top;			//允许的最大变化量
		String[] retStrArray=null;
		// For gains, the cap is a fixed 5 when the user is already above the upper bound.
		// Otherwise it is upper minus current plus 5, e.g. upper 65 and current 62 give 8 before
		// ModUtils.caclutSaveOnePoint.
		if (type == WEIGHT_ADD) {
			if (curWeight > weightIdealArray[1]) {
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
			// For losses, the cap is current minus (lower minus 5), e.g. lower 50 and current 70
			// give 25. Below 75% of lower, e.g. current 37 with lower 50, the method returns code
			// "1" at once, whatever the chosen amount.
			if (curWeight > weightIdealArray[1]) {
				top = ModUtils.caclutSaveOnePoint(curWeight - (weightIdealArray[0] - 5));
			} else if (curWeight < weightIdealArray[0]) {
				if (curWeight >=0.75 * weightIdealArray[0]) {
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
		// Null means the amount is accepted; WEIGHT_KEEP and unknown types always get null.
		return retStrArray;
	}
	
	/**
	 * 根据用户当前体重与标准区间推荐目标变化量的区间，不能再减时返回提示字符串
	 * @param type(1,减肥；2，保持；3，增肥)
	 * @return
	 */
	public Object getUserAdviseArrayOrString(int type) {
		// A fresh array is made on every call and also kept in a field. For WEIGHT_KEEP or unknown
		// types, [0, 0] is returned.
		userAdviseArray = new float[2];
		if (curWeight > weightIdealArray[1]) {
			if (type == WEIGHT_ADD) {
				userAdviseArray[0] = 0.1f;
				userAdviseArray[1] = 5;
			} else if (type == WEIGHT_MINUS) {
				userAdviseArray[0] = 0.1f;
				userAdviseArray[1] = curWeight - (weightIdealArray[0] - 5);
			}
		} else if (curWeight < weightIdealArray[0]) {
			// The suggested gain here is upper minus current, without the extra 5 that
			// isUserChoosedEffect allows. A choice can therefore pass validation while lying
			// outside this suggested range.
			if (type == WEIGHT_ADD) {
				userAdviseArray[0] = 0.1f;
				userAdviseArray[1] = weightIdealArray[1] - curWeight;
			} else if (type == WEIGHT_MINUS) {
				if (curWeight >= 0.75 * weightIdealArray[0]) {
					userAdviseArray[0] = 0.1f;
					userAdviseArray[1] = Math.abs(curWeight - (weightIdealArray[0] - 5));
				} else {
					// Only this branch returns a String instead of a float array, so callers must
					// check the returned type. userAdviseString keeps this text on later calls.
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
	 * 获取用户选择的目标值（如：减肥3kg）
	 * @param type(1,减肥；2，保持；3，增肥)
	 * @return userChosedDefaultValue
	 */
	public float getUserChosenDefaultValue(int type) {
		// The precomputed default amount applies only when the asked direction matches the default
		// direction; any other direction gets 1.
		if (type == goalDefaultCode) {
			userChosedDefaultValue =  goalDefaultValue;
		} else {
			userChosedDefaultValue =  1;
		}
		return userChosedDefaultValue;
	}
	
	/**
	 * 获取默认的目标方向
	 * @return
	 */
	public int getDefaultGoalCode() {
		return goalDefaultCode;
	}
	
	/**
	 * 获取默认的目标减重值
	 * @return
	 */
	public float getDefaultGoalValue() {
		return goalDefaultValue;
	}
	
	/**
	 * 获取默认的目标体重
	 * @return
	 */
	public float getDefaultGoalWeight() {
		return goalDefaultWeight;
	}
	
	/**
	 * 根据体型，生成用户的默认目标
	 * @param type
	 * @param sex
	 * code:0:不予默认值；1：减；2：保持；3：增，value：目标量，pweight：目标体重
	 */
	private void getDefaultStateAndValueByBodyType(int type,int sex) {
		// The switch reads this.bodyType; the constructor passes that same value as type.
		// goalDefaultValue is an int, so fractional amounts are truncated in each branch.
		float top;			//需要减去的体重
		float[] warray = this.weightReport.GetRegionArray();
		float[] farray = this.fatReport.GetRegionArray();
		int fatStatecode = this.fatReport.GetStateCode();
		int weightStatecode = this.weightReport.GetStateCode();
		boolean IsSubhealth = this.weightReport.GetIsSubHealth();
		switch (this.bodyType) {
		case 1:
			// Worked example: current 80, curFat 35 and farray[3] 25 give 80*10/65, about 12.3.
			// The default amount is then (int)(13.3) = 13 and the goal weight 80 - 13 = 67.
			top = ModUtils.caclutSaveOnePoint(this.curWeight * (this.curFat - farray[3]) / (90 - farray[3]));
			this.goalDefaultCode = WEIGHT_MINUS;
			this.goalDefaultValue = (int)(1 + top);
			this.goalDefaultWeight = ModUtils.caclutSaveOnePoint(this.curWeight) - this.goalDefaultValue;
			break;
		case 2:
			if (fatStatecode <= 3) {
				if (sex == 0) {
					this.goalDefaultCode = WEIGHT_MINUS;
					this.goalDefaultValue = 2;
					this.goalDefaultWeight = 
							ModUtils.caclutSaveOnePoint(this.curWeight)-3;
				} else {
					if (infat < 8) {
						this.goalDefaultCode = WEIGHT_KEEP;
						this.goalDefaultValue = 0;
						this.goalDefaultWeight = 
								ModUtils.caclutSaveOnePoint(this.curWeight);
					} else {
						this.goalDefaultCode = WEIGHT_MINUS;
						this.goalDefaultValue = 3;
						this.goalDefaultWeight = 
								ModUtils.caclutSaveOnePoint(this.curWeight)-3;
					}
				}
			} else {
				// For fat state above 3, the goal weight is the region's upper bound. The amount
				// is capped at 3 when the excess exceeds 5; otherwise it is truncated, e.g.
				// current 68.6 with upper 65 gives 3.
				this.goalDefaultCode = WEIGHT_MINUS;
				this.goalDefaultWeight = ModUtils.caclutSaveOnePoint(warray[1]);
				if ((this.curWeight - warray[1]) > 5) {
					this.goalDefaultValue = 3;
				} else {
					this.goalDefaultValue = (int)ModUtils.caclutSaveOnePoint(this.curWeight-warray[1]);
				}
			}
			break;
		case 3:
			if (sex == 0) {
				this.goalDefaultCode = WEIGHT_MINUS;
				this.goalDefaultValue = 2;
				this.goalDefaultWeight = 
						ModUtils.caclutSaveOnePoint(this.curWeight)-2;
			} else {
				if (infat < 8) {
					// Code 0 means no default goal is offered for this combination.
					this.goalDefaultCode = 0;
					this.goalDefaultValue = 0;
					this.goalDefaultWeight = 0;
				} else {
					this.goalDefaultCode = WEIGHT_MINUS;
					this.goalDefaultValue = 3;
					this.goalDefaultWeight = 
							ModUtils.caclutSaveOnePoint(this.curWeight)-3;
				}
			}
			break;
		case 4:
			this.goalDefaultCode = WEIGHT_KEEP;
			this.goalDefaultValue = 0;
			this.goalDefaultWeight = 
					ModUtils.caclutSaveOnePoint(this.curWeight);
			break;
		case 5:
			// Weight state 1 with sex 1 suggests gaining up to the lower bound. Weight state 2
			// suggests losing 2 only when the weight report flags sub-health. Any other state
			// suggests losing down to the upper bound.
			if (weightStatecode == 1) {
				if (sex == 1) {
					this.goalDefaultCode = WEIGHT_ADD;
					this.goalDefaultValue = (int)ModUtils.caclutSaveOnePoint((warray[0]-this.curWeight));
					this.goalDefaultWeight = 
							ModUtils.caclutSaveOnePoint(warray[0]);
				} else {
					this.goalDefaultCode = WEIGHT_KEEP;
					this.goalDefaultValue = 0;
					this.goalDefaultWeight = 
							ModUtils.caclutSaveOnePoint(this.curWeight);
				}
			} else if (weightStatecode == 2) {
				if (IsSubhealth) {
					this.goalDefaultCode = WEIGHT_MINUS;
					this.goalDefaultValue = 2;
					this.goalDefaultWeight = 
							ModUtils.caclutSaveOnePoint(this.curWeight)-2;
				} else {
					this.goalDefaultCode = WEIGHT_KEEP;
					this.goalDefaultValue = 0;
					this.goalDefaultWeight = 
							ModUtils.caclutSaveOnePoint(this.curWeight);
				}
			} else {
				this.goalDefaultCode = WEIGHT_MINUS;
				this.goalDefaultValue = (int)ModUtils.caclutSaveOnePoint((this.curWeight-warray[1]));
				this.goalDefaultWeight = 
						ModUtils.caclutSaveOnePoint(warray[1]);
			}
			break;
		case 6:
			this.goalDefaultCode = WEIGHT_KEEP;
			this.goalDefaultValue = 0;
			this.goalDefaultWeight = 
					ModUtils.caclutSaveOnePoint(this.curWeight);
			break;
		case 7:
			this.goalDefaultCode = WEIGHT_ADD;
			this.goalDefaultValue = (int)ModUtils.caclutSaveOnePoint((warray[0]-this.curWeight));
			this.goalDefaultWeight = 
					ModUtils.caclutSaveOnePoint(warray[0]);
			break;
		case 8:
			this.goalDefaultCode = WEIGHT_KEEP;
			this.goalDefaultValue = 0;
			this.goalDefaultWeight = 
					ModUtils.caclutSaveOnePoint(this.curWeight);
			break;
		case 9:
			if (infat < 8) {
				if (sex == 1) {
					this.goalDefaultCode = WEIGHT_KEEP;
					this.goalDefaultValue = 0;
					this.goalDefaultWeight = 
							ModUtils.caclutSaveOnePoint(this.curWeight);
				} else {
					this.goalDefaultCode = WEIGHT_MINUS;
					this.goalDefaultValue = 2;
					this.goalDefaultWeight = 
							ModUtils.caclutSaveOnePoint(this.curWeight)-2;
				}
			} else {
				this.goalDefaultCode = WEIGHT_MINUS;
				this.goalDefaultValue = 3;
				this.goalDefaultWeight = 
						ModUtils.caclutSaveOnePoint(this.curWeight)-3;
			}
			break;
		// Unlisted body types leave the code, amount and weight at their field defaults of 0.
		default:
			break;
		}
	}
	/**
	 * 获取标准体脂率
	 * @return
	 */
	public float getIdealFat() {
		return idealFat;
	}
	
	/**
	 * 获取体重标准区间
	 * @return 下限，上限
	 */
	public float[] getWeightArray() {
		return weightReport.GetRegionArray();
	}
	
	/**
	 * 获取体重状态
	 * @return (偏瘦，标准，超重，肥胖)
	 */
	public String getWeightState() {
		return weightReport.GetState();
	}
	
	/**
	 * 获取体重状态编码（严重偏痩  偏瘦  标准  正常  偏高  超重  肥胖）
	 * @return 1-7
	 */
	public int getWeightStateCode() {
		return weightReport.GetStateCode();
	}
	/**
	 * 获取体脂率区间
	 * @return
	 */
	public float[] getFatArray() {
		return fatReport.GetRegionArray();
	}
	
	/**
	 * 获取YXP目标设置公式化的体脂率
	 * @return
	 */
	public float getFatPercentForYXPSetting() {
		float temp;
		// Passes the current fat and the fat report's region to ReportDirect.
		temp = ReportDirect.CalculateYXPFatPercentForGoalSetting(this.curFat, this.fatReport.GetRegionArray());
		return temp;
	}

	/**
	 * 获取体脂率状态
	 * @return
	 */
	public String getFatState() {
		return fatReport.GetState();
	}
		
	/**
	 * 获取体质率状态编码
	 * @return
	 */
	public int getFatStateCode() {
		return fatReport.GetStateCode();
	}

	public float getcurFat() {
		return this.curFat;
	}
	
	public float getcurWeight(){
		return this.curWeight;
	}
	
	
	/**
	 * 描述：提示信息
	 * 若体重变化目标为减重，则显示：通过减肥药品减重，虽然体重可以在短期内下降，但减去的是身体中的养分，副作用明显，通过运动减重才是健康的前提，让我们步行开始吧
	 * 否则，显示PICOOC健康专家会将标准体脂率作为您的目标脂肪率
	 * @return
	 */
	public String getWarningMessage() {
		String mstring;	
		// A negative weight-change target shows the exercise message. Zero or positive shows the
		// ideal fat, from idealFat as computed in the constructor.
		if (weightChgTarget < 0) {
			mstring = "通过减肥药品减重，虽然体重可以在短期内下降，但减去的是身体中的养分，副作用明显，通过运动减重才是健康的前提，让我们步行开始吧";
		} else {
			mstring = "PICOOC健康专家会将"+ModUtils.caclutSaveOnePoint(this.idealFat)+"%作为您的目标脂肪率";			
		}
		return mstring;
	}

	public int getBodyType() {
		return bodyType;
	}

	/**
	 * 根据体型编码获取体型描述
	 * @return 字符串
	 */
	public String getBodyTypeStr() {
		return BodyTypeArray.getBodyTypeStrInner(bodyType, sex, age);
	}

	/**
	 * 是否是设定后的目标
	 * @return
	 */
	public boolean getIsGoalWeightSetting() {
		// Zero or negative goal weights count as not set.
		if (this.role.getGoal_weight() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据 RoleEntity 和 BodyIndexEntity 得到新的 标准脂肪率
	 * @param pRole
	 * @param pBody
	 * @return
	 */
	public float getRefreshIdealFat(RoleEntity pRole, BodyIndexEntity pBody) {
		float refreshIdealFat;
		// Sets the caller's role goal fat to 0 before recomputing, so the passed RoleEntity is
		// changed. This model's own idealFat is not updated. A null fat array yields 0.
		pRole.setGoal_fat(0);
		float[] fatArray = ReportDirect.GetIdealFatArrayEx(pRole, pBody,true);
		if (null != fatArray) {
			refreshIdealFat = fatArray[1];
		} else {
			refreshIdealFat = 0f;
		}
		return refreshIdealFat;
	}
	
	/**
	 * 根据 RoleEntity 和 BodyIndexEntity 刷新体脂率相关数据
	 * @param pRole
	 * @param pBody
	 * @return
	 */
	public float[] getRefreshFatArray(RoleEntity pRole, BodyIndexEntity pBody) {
		float[] fatArray;
		// Same reset of the caller's goal fat as getRefreshIdealFat. A null result from
		// ReportDirect is returned as is.
		pRole.setGoal_fat(0);
		fatArray = ReportDirect.GetIdealFatArrayEx(pRole, pBody, true);
		return fatArray;
	}
	
	public String[] getGoalSettingMessage() {
		return goalMessage;
	}
	
    /**
     * 描述：根据传入的体型获得相应的体型信息
     * @return
     */
	private String[] getGoalSettingMsg(int type) {
		String[] mEntity;
		// Called once from the constructor; getGoalSettingMessage returns that stored result.
		mEntity = ReportDirect.getBodyGoalSettingMessage(type, role, body);
		return mEntity;
	}
	
	public ReportEntity getWeightReport() {
		return weightReport;
	}

	public ReportEntity getFatReport() {
		return fatReport;
	}

	/**
	 * 目标设置前的身体描述
	 * @return
	 */
    public String[] getTypeMessageBeforeGoalSetting() {
    	return ReportDirect.getTypeMessageBeforeGoalSetting(bodyType, role, body);
    }

}
