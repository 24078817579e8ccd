/*
 * Builds, once at construction, a snapshot of a role's weight-goal guidance. It copies sex, age,
 * weight, fat and goal values from the role and body entities. It asks ReportDirect for the ideal
 * weight, a weight report, a body type, body-type messages and a fat-change array. It then picks a
 * direction code and label from the sign of the chosen weight change, the body type, whether goal
 * fat is above zero, and whether OperationDB_Role records a changed goal weight, height or age.
 * Most getters return these cached values. getIsGoalWeightSetting, getBodyTypeStr and the
 * refer-message calls consult the role or ReportDirect again.
 */
package com.elneria.model.dynamic;

import android.content.Context;

import com.elneria.db.OperationDB_Role;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.arithmetic.ReportDirect;

public class GoalWeightGuideActModel {
	private final int sex;								//	性别
	private final int age;								//	年龄
	
	private final float curWeight;						//	当前体重
	
	private final float curFat;							//	当前体脂
	private final float goalFat;							//	目标体脂
	
	private final float goalWeight;						//	目标体重
	private final float weightTarChange;					//	自己选择的体重目标：增重、减重、保持
	
	private final float idealWeight;						//	理想体重
	private final ReportEntity weightReport;				//	体重报告
	/**
	 * One of the four constants below; every branch at the end of the constructor sets it.
	 */
	private int directCode; 						//	方向1减重2保持3增重4减脂
	private String directState; 					//	方向文字
	RoleEntity role;						//	角色信息
	BodyIndexEntity body; 					//	身体指标信息
	
	/**
	 * Stays 0 unless the constructor picks FAT_MINUS, in which case it holds the first entry of
	 * the ideal-fat array.
	 */
	private float fatNeedChange;					// 需要减脂多少
	
	public static final int WEIGHT_MINUS		=	1;
	public static final int WEIGHT_KEEP			=	2;
	public static final int WEIGHT_ADD			=	3;
	public static final int FAT_MINUS			=	4;
	
	private final int bodyType;
	private String bodyTypeStr;
	private final String[] bodyTypeMessage;
	
	public float getNeedMinusFatValue(){
		return fatNeedChange;
	}
	
	public GoalWeightGuideActModel(Context context, RoleEntity role, BodyIndexEntity body){
		this.role = role;
		this.body = body;
		
		sex = role.getSex();
		age = role.getAge();
		curWeight = body.getWeight();

		curFat = body.getBody_fat();
		goalFat = role.getGoal_fat();
		
		goalWeight = role.getGoal_weight();
		idealWeight = ReportDirect.CalculateIdealWeight(role);
		
		//体重评价
		weightReport = new ReportEntity();
		ReportDirect.JudgeWeight(role, body, weightReport);
		
		//体型评价 
		bodyType = ReportDirect.JudgeBodyType(role, body);

		bodyTypeMessage = ReportDirect.getBodyTypeMessageEx(bodyType, role, body);
		
		//获取体脂变化数据，0 - 所需减脂数
		float[] fatCalenderEx = ReportDirect.GetIdealFatArrayEx(role, body, false);
		
		weightTarChange = role.getWeight_change_target();
		
		// True when any of goal weight, height or age is recorded as changed for this role; any
		// such change rules out the fat-loss direction below.
		boolean modifyFlag = false;
		long role_id = role.getRole_id();
		boolean isModifyWeight = OperationDB_Role.hasModifyGoWeight(context, role_id);
		boolean isModifyHeight = OperationDB_Role.hasModifyRoleHeight(context, role_id);
		boolean isModifyAge = OperationDB_Role.hasModifyRoleAge(context, role_id);
		if(isModifyWeight || isModifyHeight || isModifyAge){
			modifyFlag = true;
		}

		// A negative target means lose. FAT_MINUS is chosen only for body type 1 with no recorded
		// change and a goal fat above 0; otherwise WEIGHT_MINUS.
		if(weightTarChange < 0){//选了减重目标
			if(bodyType == 1 && !modifyFlag && role.getGoal_fat() > 0){//肥胖减脂
				fatNeedChange = fatCalenderEx[0];
				directCode = FAT_MINUS;
				directState = "减脂中";
			}else{
				directCode = WEIGHT_MINUS;
				directState = "减重中";
			}
		}else if(weightTarChange == 0){
			if(bodyType == 1 || bodyType == 2){
				if(!modifyFlag && role.getGoal_fat() > 0){
					fatNeedChange = fatCalenderEx[0];
					directCode = FAT_MINUS;
					directState = "减脂中";
				}else {
					directCode = WEIGHT_KEEP;
					directState = "保持";
				}
			}else {
				directCode = WEIGHT_KEEP;
				directState = "保持";
			}
		}else {
			directCode = WEIGHT_ADD;
			directState = "增重中";
		}
	}
	
	public float getgoalFat(){
		return goalFat;
	}
	
	public float getcurFat(){
		return curFat;
	}
	
	public String getDirectState(){
		return directState;
	}
	
	public int getDirectCode(){
		return directCode;
	}
	
	public float getGoalWeight(){
		return goalWeight;
	}
	
	/**
	 * Reads the role's goal weight at call time, not the value copied in the constructor; zero or
	 * negative counts as not set.
	 */
	public boolean getIsGoalWeightSetting(){
		if(role.getGoal_weight() > 0){
			return true;
		}else {
			return false;
		}
	}
	
	public float getCurWeight(){
		return curWeight;
	}
	
	public float getIdealWeight(){
		return idealWeight;
	}
	
	/**
	 * For body type 1, returns the gap between current and goal body fat instead of weight.
	 * Otherwise returns the weight still to change in the chosen direction: gaining from 60 to a
	 * goal of 65 gives 5, but gaining while at 66 gives 0. Losing from 70 to 65 gives 5, and at 64
	 * gives 0. Keeping gives the plain absolute difference.
	 */
	public float getNeedWeightValue(){
		float result = 0;
		if(bodyType == 1){
			result = Math.abs(body.getBody_fat()-role.getGoal_fat());
		}else {
			if(weightTarChange > 0){
				if(curWeight >= goalWeight){
					result = 0;
				}else {
					result = Math.abs(goalWeight - curWeight);
				}
			}else if(weightTarChange < 0){
				if(curWeight <= goalWeight){
					result = 0;
				}else {
					result = Math.abs(goalWeight - curWeight);
				}
			}else {
				result = Math.abs(goalWeight - curWeight);
			}
		}
		
		return result;
	}
	public float[] getWeightArray(){
		return weightReport.GetRegionArray();
	}
	public String getWeightState(){
		return weightReport.GetState();
	}
	public int getWeightStateCode(){
		return weightReport.GetStateCode();
	}
	
	public int getBodyType(){
		return bodyType;
	}
	
	/**
	 * Recomputes the label from body type, sex and age on every call and stores it in bodyTypeStr.
	 */
	public String getBodyTypeStr(){
		bodyTypeStr = BodyTypeArray.getBodyTypeStrInner(bodyType,sex,age);
		return bodyTypeStr;
	}
	
	public String[] getBodyTypeMessage(){
		return bodyTypeMessage;
	}
	
	/**
	 * When asked about the current body type, the message also uses the body measurements; any
	 * other type is described from the role alone.
	 */
	public String getReferTypeMsg(int preferBodyType){
		if(preferBodyType == bodyType){
			return getReferTypeMsgCur(preferBodyType, role, body);
		}else {
			return getReferTypeMsgNotCur(preferBodyType, role);
		}
	}
	
	public String getReferTypeMsgNotCur(int preferBodyType, RoleEntity role){
		return ReportDirect.getPreferTypeMessage(preferBodyType, role);
	}
	
	public String getReferTypeMsgCur(int preferBodyType, RoleEntity role, BodyIndexEntity body){
		return ReportDirect.getCurPreferTypeMessage(preferBodyType, role, body);
	}
}
