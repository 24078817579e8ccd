/*
 * Computes once, at construction, the guidance shown when setting a goal weight. It reads the role
 * and body values, asks ReportDirect for the ideal weight, weight-range report, body type and its
 * messages, and picks a direction code and label from the role's weight change target. The
 * fat-reduction direction replaces lose or keep only when the body type qualifies, the role has a
 * goal fat above 0 and none of goal weight, height or age has been modified according to the
 * database. Most getters return these cached values, while getNeedWeightValue, getBodyTypeStr and
 * the refer-type messages compute on call from the stored role and body.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyTypeArray;
import com.elneria.v2.domain.ReportEntity;
import com.elneria.model.login.RoleEntity;

public class GoalWeightGuideActModel {

	// 方向代码 1：减体重，2：维持，3：增体重，4:减脂肪
		public static final int WEIGHT_MINUS = 1;
		public static final int WEIGHT_KEEP = 2;
		public static final int WEIGHT_ADD = 3;
		public static final int FAT_MINUS = 4;
		private final int sex;
		private final int age;
		private final float curWeight;
		private final float curFat;
		private final float goalFat;
		private final float goalWeight;
		private final float idealWeight;
		private final ReportEntity weightReport;
		private final int bodyType;
		private final String[] bodyTypeMessage;
		private final float weightTarChange;
		/**
		 * Stays 0 unless the constructor chooses FAT_MINUS.
		 */
		private float fatNeedChange;
		private int directCode;
		private String directState;
		private String bodyTypeStr;
		/**
		 * Kept for the on-call methods. getIsGoalWeightSetting reads the goal weight from role at
		 * call time, whereas goalWeight was read at construction.
		 */
		RoleEntity role;
		BodyIndexEntity body;

		public GoalWeightGuideActModel(Context context, RoleEntity role,
				BodyIndexEntity body) {
			super();
			this.role=role;
			this.body=body;
			this.sex = role.getSex();
			this.age = role.getAge();
			this.curWeight = body.getWeight();
			this.curFat = body.getBody_fat();
			goalFat = role.getGoal_fat();
			goalWeight = role.getGoal_weight();
			this.idealWeight = ReportDirect.CalculateIdealWeight(role);
			this.weightReport = new ReportEntity();
			// Fills weightReport, which then backs getWeightArray, getWeightState and
			// getWeightStateCode.
			ReportDirect.JudgeWeight(role, body, weightReport);
			this.bodyType = ReportDirect.JudgeBodyType(role, body);
			this.bodyTypeMessage = ReportDirect.getBodyTypeMessageEx(bodyType,
					role, body);
			// 判断方向：减脂方向时取理想体脂数组的第一个值作为需要减少的脂肪值
			float[] temparray = ReportDirect.GetIdealFatArrayEx(role, body, false);
			weightTarChange = role.getWeight_change_target();
			long role_id = role.getRole_id();
			boolean hasModifyGoWeight = OperationDB_Role.hasModifyGoWeight(context,
					role_id);
			boolean hasModifyRoleHeight = OperationDB_Role.hasModifyRoleHeight(
					context, role_id);
			boolean hasModifyRoleAge =OperationDB_Role.hasModifyRoleAge(context, role_id);
			// Any one of these modifications rules out the fat-reduction direction below.
			boolean hasModify=hasModifyGoWeight||hasModifyRoleHeight||hasModifyRoleAge;
			// Example: target -2, body type 1, no modifications and goal fat 25 give FAT_MINUS
			// with fatNeedChange = temparray[0]. A target of 0 also accepts body type 2, and any
			// positive target is always WEIGHT_ADD.
			if (weightTarChange < 0) {
				if (bodyType==1&&!hasModify&&role.getGoal_fat()>0) {
					fatNeedChange=temparray[0];
					directCode=FAT_MINUS;
					directState="减脂中";
				} else {
					directCode = WEIGHT_MINUS;
					directState="减重中";
				}
			} else if (weightTarChange == 0) {
				if((bodyType==1||bodyType==2)&&!hasModify&&role.getGoal_fat()>0){
					fatNeedChange=temparray[0];  
					directCode=FAT_MINUS;
					directState="减脂中";
				} else {
					directCode = WEIGHT_KEEP;
					directState="保持";
				}
			} else {
				directCode = WEIGHT_ADD;
				directState="增重中";
			}
		}
		
		/*返回需要减少的脂肪值*/
		public float getNeedMinusFatValue() {
			return fatNeedChange;
		}

		public float getgoalFat() {
			return goalFat;
		}

		public float getcurFat() {
			return curFat;
		}
        /*返回目前变重的状态字符串*/
		public String getDirectState() {
			return directState;
		}

		public int getDirectCode() {
			return directCode;
		}
        /*返回目标体重*/
		public float getGoalWeight() {
			return goalWeight;
		}

		public boolean getIsGoalWeightSetting() {
			return role.getGoal_weight()>0;
		}

		public float getCurWeight() {
			return curWeight;
		}

		public float getIdealWeight() {
			return idealWeight;
		}
		
		/**
		 * 计算需要改变的值
		 * 体型为1时，是当前体脂和目标体脂之间的差距
		 * 其他情况是目标体重和当前体重的差，已达到目标方向时为0
		 * @return
		 */
		public float getNeedWeightValue() {
			float value=0;
			// Body type 1 always uses the fat gap, read from body and role at call time, whatever
			// the direction.
			if (bodyType==1) {
				value=Math.abs(body.getBody_fat()-role.getGoal_fat());

			}else if (weightTarChange>0) {
				// Gaining: goal 60 and current 55 give 5; current 62 gives 0 because the goal is
				// already passed.
				if (curWeight>=goalWeight) {
					value=0;
				}else{
					value=Math.abs(goalWeight-curWeight);
				}
			} else if (weightTarChange<0) {
				if (curWeight<=goalWeight) {
					value=0;
				}else{
					value=Math.abs(goalWeight-curWeight);
				}
			} else {
				// Keeping weight reports the absolute distance in either direction.
				value= Math.abs(goalWeight - curWeight);
			}
			return value;
		}

		public float[] getWeightArray() {
			return weightReport.GetRegionArray();
		}

		public String getWeightState() {
			return weightReport.GetState();
		}

		public int getWeightStateCode() {
			return weightReport.GetStateCode();
		}

		public int getBodyType() {
			return bodyType;
		}

		public String getBodyTypeStr() {
			// Recomputed on each call and also cached in bodyTypeStr.
			bodyTypeStr = BodyTypeArray
					.getBodyTypeStrInner(bodyType, sex, age);
			return bodyTypeStr;
		}

		public String[] getBodyTypeMessage() {
			return bodyTypeMessage;
		}

		public String getReferTypeMsg(int type) {
			String referMsg = "";
			// Only the current body type gets a message that also uses the body measurements;
			// other types use the role alone.
			if (type == bodyType) {
				referMsg = getReferTypeMsgCur(type, role,body);
			} else {
				referMsg = getReferTypeMsgNotCur(type, role);
			}
			return referMsg;
		}

		public String getReferTypeMsgNotCur(int type, RoleEntity Role) {
			return ReportDirect.getPreferTypeMessage(type, Role);

		}

		public String getReferTypeMsgCur(int type, RoleEntity Role, BodyIndexEntity Body) {
			return ReportDirect.getCurPreferTypeMessage(type, Role, Body);

		}

}
