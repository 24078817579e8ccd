/*
 * Builds a before-and-after summary of a weight goal from the current body record and the role's
 * goal settings. The constructor copies the current readings and counts the days from the goal
 * time to now. It then asks the database for a record tied to that goal time and uses it as the
 * starting point. The getters compare current values against starting values to give change
 * amounts, directions, a completion message and a healthy or unhealthy verdict.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.ModUtils;

public class WeightStandardActModel  {
   RoleEntity mRole;
   BodyIndexEntity mBody;
   
   private float curWeight;
   private float curFat;
   private float curMuscle;
   private long days;
   
   private float firstWeight;
   private float firstFat;
   private float firstMuscle;
   private long firstTestTime;
   private float targetChg;
   private long firstTime;
   /**
    * If no starting record is found, the first* fields stay at zero, so each change value equals
    * the current reading itself.
    */
   public WeightStandardActModel(Context actContext,RoleEntity role,BodyIndexEntity body){
	   this.mRole = role;
	   this.mBody = body;
	   this.curWeight = body.getWeight();
	   this.curFat = body.getBody_fat();
	   this.curMuscle = body.getMuscle_race();
	   this.targetChg = role.getWeight_change_target();
	   this.firstTime = role.getChange_goal_weight_time();
	   curWeight = body.getWeight();
	   long curTime = body.getTime();
	   
	   // Counts the days between the current record's time and the goal time, as computed by
	   // DateUtils.
	   days = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(curTime, firstTime);
	   BodyIndexEntity firstBody = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(actContext, role.getRole_id(), firstTime);
	   if(firstBody != null){
		   firstWeight = firstBody.getWeight();
		   firstFat = firstBody.getBody_fat();
		   firstMuscle = firstBody.getMuscle_race();
		   firstTestTime = firstBody.getTime();
	   }
   }
   
	/**
	 * A target change above zero reads as a gain goal; zero or below reads as a loss goal. The
	 * figure in the text is the weight change.
	 */
	public String geAchieveMessage(){
		String achieveStr = "";
		if(targetChg>0){
			achieveStr = days+"天完成了"+ModUtils.caclutSaveOnePoint(getWeightChangeValue())+"kg的增重目标";
		}else{
			achieveStr = days+"天完成了"+ModUtils.caclutSaveOnePoint(getWeightChangeValue())+"kg的减重目标";
		}
		return achieveStr;
	}
	public float getBeginWeight(){
		return firstWeight;
	}
	public float getBeginFat(){
		return firstFat;
	}
	public float EndWeight(){
		return curWeight;
	}
	public float EndFat(){
		return curFat;
	}
	/**
	 * Returns an absolute difference, so the direction comes only from isWeightChangePositive. For
	 * example, 70.0 now against 72.5 at the start gives 2.5.
	 */
	public float getWeightChangeValue(){
		float changeWeightValue = Math.abs(curWeight-firstWeight);
		return changeWeightValue;
	}
	public float getFatChangeValue(){
		float changeFatValue = Math.abs(curFat-firstFat);
		return changeFatValue;
	}
	
	public boolean isWeightChangePositive(){
		return (curWeight-firstWeight)>0;		
	}
	
	public boolean isFatChangePositive(){
		return (curFat-firstFat)>0;		
	}
	
	/*
	 *  获取增重的类型：健康或不健康
	 *  0.不知道
	 *　1.健康　
	 *　2. 不健康
	 */
	public String getStateHealthOrNot(){
		int gainWeightStatus = 0;
		String returnStr;
		
		// Multiplies percentage by weight and truncates to int. A change smaller than 5 is zeroed,
		// and the rest is divided by 100. Example: 40 × 70 = 2800 against 41 × 72 = 2952 gives
		// -152, which becomes -1.52.
		int lastBodyMuscle_int = (int)(curMuscle*curWeight);
		int fristBodyMuscle_int = (int)(firstMuscle*firstWeight);
		int muscleChangeValue_int = lastBodyMuscle_int-fristBodyMuscle_int;
		if(Math.abs(muscleChangeValue_int)<5){
			muscleChangeValue_int = 0;
		}
		float muscleChangeValue = (float)(muscleChangeValue_int)/100;
		
		int lastBodyFat_int = (int)(curFat*curWeight);
		int fristBodyFat_int = (int)(firstFat*firstWeight);
		int fatChangeValue_int = lastBodyFat_int-fristBodyFat_int;
		if(Math.abs(fatChangeValue_int)<5){
			fatChangeValue_int = 0;
		}
		float fatChangeValue = (float)(fatChangeValue_int)/100;
		
		float weightChangeValue = curWeight-firstWeight;
		
		// For a loss goal, the result is healthy when weight fell and muscle did not. It is also
		// healthy when fat and muscle both fell with a fat/muscle ratio of at least 1.5, e.g. -3.0
		// / -1.52 ≈ 1.97. The division is reached only when both are negative, so the divisor is
		// never zero.
		if(targetChg<=0 ){//减重
			
			if(weightChangeValue<0){
				if(muscleChangeValue>=0){
					
					gainWeightStatus =1;   
				}else {
					
					if(fatChangeValue>0){
						gainWeightStatus =2;
					}else if(fatChangeValue<0 && muscleChangeValue<0){
						
						float changeValueType = fatChangeValue/muscleChangeValue;
						if(changeValueType>=1.5){
							gainWeightStatus = 1;
						}else{
							gainWeightStatus =2;
						}
					}else if(fatChangeValue == 0 && muscleChangeValue<0){
						gainWeightStatus =2;
					}
				}
			}
		}else {//切换到增重时如果增重
			// For a gain goal, the result is healthy only if weight rose and muscle did not fall.
			if(weightChangeValue>0){
				if(muscleChangeValue>=0){
					gainWeightStatus =1;
				}else {
					gainWeightStatus =2;
				}
			}
		}
		
		// Status 0, which includes no weight change in the goal's direction, also yields the
		// unhealthy string.
		if(gainWeightStatus==1){
			returnStr = "增重方式： 健康";
		}else{
			returnStr = "增重方式： 不健康";
		}
		return returnStr;
	}
	public String getBeginTimeStr(){
		// Formats the starting record's time. With no starting record, this formats timestamp
		// zero.
		return "始于"+DateUtils.changeTimeStampToFormatTime(firstTestTime, "yyyy年MM月dd日   HH:mm");
	}
}
