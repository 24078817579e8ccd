/*
 * Builds everything the pedometer face screen shows for one role at construction time, and the
 * getters only read back what was computed. Today's five-minute step counts are turned into a
 * cumulative 288-slot curve. That curve goes to ReportDirect with body data, the goal, an advised
 * step count and the role's reminder rule, which yields the face message, the face level and the
 * goal-change flag. Separately, a target "should have walked by now" entity is derived from the
 * goal and the reminder windows. The three face-level getters map the same level to drawable
 * resources.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.R;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.MotionEstimationRuleEntity;
import com.elneria.v2.domain.MotionResultEntity;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.RoleSportInfosEntity;
import com.elneria.commonlibrary.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class PedometerFaceActivityModel {
	/**
	 * Filled by ReportDirect.getFaceMessage; the face, message and goal-change getters all read
	 * it.
	 */
	MotionEstimationRuleEntity result;
	PedometerDataEntity pTodayEntity;
	/**
	 * Holds the target for this moment of the day rather than measured data; see getDailyStep.
	 */
	PedometerDataEntity pDailyEntity;
	private final int goal_step;
	private final double time_now;
	private int weekend_flag;
	private MotionResultEntity motionRule;
	/**
	 * If pedometerDataEntity is null, today's record is loaded from the database. role and body
	 * are used without null checks.
	 */
	public PedometerFaceActivityModel(Context context, RoleEntity role, BodyIndexEntity body, PedometerDataEntity pedometerDataEntity){
		int length_step = 288;
		double stepArray[] = new double[length_step];
		
		for(int i=0;i<length_step;i++)
			stepArray[0] = 0;
		goal_step = role.getGoal_step();
		
		long curTime = System.currentTimeMillis();
		int hour = DateUtils.getHourByTimestamp(curTime);
		int min = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(curTime, "mm"));
		int actual_week = DateUtils.getWeekendByTimestamp(curTime);
		int cur_date = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(curTime, "yyyyMMdd"));	
		int already_step;
		
		if(pedometerDataEntity == null){
			pTodayEntity = OperationDB_Sport.getPedometerDataByRid(context, role.getRole_id(), cur_date);
		}else{
			pTodayEntity = pedometerDataEntity;
		}

		
		// With no record for today, the steps walked so far count as zero.
		if(pTodayEntity != null)
			already_step = pTodayEntity.getTotal_step();
		else
			already_step = 0;
		
		// Each slot holds the running total, and slots after the last record repeat the final
		// total, so raw counts [3, 0, 5] give 3, 3, 8, 8, and so on.
		if(pTodayEntity != null){
			int sum_step = 0;
			int i;
			JSONArray step_array = pTodayEntity.getDataJsonArray();

			int array_len = step_array.length();
			for(i=0;i<array_len;i++){
				int step_now;
				try {
					step_now = step_array.getInt(i);
					sum_step += step_now;
					stepArray[i] = sum_step;
				} catch (JSONException e) {
					e.printStackTrace();
				}			
			}
			for(i=array_len;i<length_step;i++){
				stepArray[i] = sum_step;
			}
		}
		
		int step_advise;
		// Uses the advised step count from the latest sport info, falling back to the role's goal
		// when there is none.
		RoleSportInfosEntity roleSportInfo = OperationDB_Role.queryLastRoleSportInfosEntity(context, role.getRole_id());
		if(roleSportInfo != null){
			step_advise = roleSportInfo.getAdviseStep();
		}else{
			step_advise = goal_step;
		}
		// Here weekday values 6 and 7 both count as a rest day.
		weekend_flag = 0;
		if(actual_week==6 || actual_week==7)
			weekend_flag = 1;
		
		// Fractional hours, so 14:30 gives 14.5; getDailyStep compares this value with the
		// reminder window bounds.
		time_now = hour + min / 60.0;
		if(motionRule == null)
			motionRule = MotionResultForCommonModel.getRemindInfoByMotionRule(context, role);
		result = new MotionEstimationRuleEntity();
		
		// Fills result in place using the reminder windows, their quantities and the count of
		// windows from the role's rule.
		ReportDirect. getFaceMessage(stepArray, time_now, role.getSex(), (int) role.getHeight() ,body.getWeight(), weekend_flag, 
				already_step, goal_step, step_advise,
				motionRule.getRemindQuantity(), motionRule.getLengthRemindQuantity(), 
				motionRule.getRemindStart(), motionRule.getRemindEnd(), motionRule.getLengthStart(), 
				result);
		
		pDailyEntity = new PedometerDataEntity();
		// Within one day this usually comes back from the result file written on the first call.
		motionRule = MotionResultForCommonModel.getRemindInfoByMotionRule(context, role);
		
		pDailyEntity.setGoal_step(goal_step);
		int dailyStep = getDailyStep(motionRule);
		pDailyEntity.setTotal_step(dailyStep);
		// Both time and distance use a fixed 90 steps per unit; the division is an integer
		// division, so 4500 steps give a time of 50.
		pDailyEntity.setTotal_sport_time(dailyStep/90);
		double dis = ReportDirect.getStepDistance(role.getHeight(), 90.0, dailyStep, 0);
		pDailyEntity.setTotal_mileage((float)dis);
		// The first argument is distance times 90 divided by steps, that is, the distance per 90
		// steps.
		double cal = ReportDirect.getBurnCalories((dis*90.0/(double)dailyStep), dailyStep/90.0, body.getWeight(), 0);
		pDailyEntity.setTotal_calorie((float)cal);
	}
	
	public String getStepLabelString(){
		return result.getFaceMessage();
	}
	
	public PedometerDataEntity getDailyPedoEntity(){
		return pDailyEntity;		
	}

	public PedometerDataEntity getTodayPedoEntity(){
		return pTodayEntity;		
	}

	/**
	 * Returns the same text as getStepLabelString.
	 */
	public String getFaceString(){
		return result.getFaceMessage();
	}

	public int getIsNeedModifyGoalStep(){
		return result.getChangeTargetFlag();
	}

	
	/**
	 * Face levels 2 to 7 each have their own image; every other level, including 8, uses the
	 * face_8n image.
	 */
	public int getFaceImageID(){
		int imageID;
		switch(result.getFaceFlag()){
		case 2:
			imageID = R.drawable.pedometer_detail_face_2n;
			break;
		case 3:
			imageID = R.drawable.pedometer_detail_face_3n;
			break;
		case 4:
			imageID = R.drawable.pedometer_detail_face_4n;
			break;
		case 5:
			imageID = R.drawable.pedometer_detail_face_5n;
			break;
		case 6:
			imageID = R.drawable.pedometer_detail_face_6n;
			break;
		case 7:
			imageID = R.drawable.pedometer_detail_face_7n;
			break;
		default :
			imageID = R.drawable.pedometer_detail_face_8n;
		}	
		return imageID;
	}
	
	/**
	 * Levels 2–3 map to bg1 and 4–5 to bg2; every other level maps to bg3.
	 */
	public int getFaceBgId(){
		int imageID;
		switch(result.getFaceFlag()){
		case 2:
			imageID = R.drawable.pedometer_state_bg1;
			break;
		case 3:
			imageID = R.drawable.pedometer_state_bg1;
			break;
		case 4:
			imageID = R.drawable.pedometer_state_bg2;
			break;
		case 5:
			imageID = R.drawable.pedometer_state_bg2;
			break;
		case 6:
			imageID = R.drawable.pedometer_state_bg3;
			break;
		case 7:
			imageID = R.drawable.pedometer_state_bg3;
			break;
		case 8:
			imageID = R.drawable.pedometer_state_bg3;
			break;
		default :
			imageID = R.drawable.pedometer_state_bg3;
		}	
		return imageID;
	}

	public int getDynamicFaceImageID(){
		int imageID;
		switch(result.getFaceFlag()){
		case 2:
			imageID = R.drawable.pedometer_face_2n;
			break;
		case 3:
			imageID = R.drawable.pedometer_face_3n;
			break;
		case 4:
			imageID = R.drawable.pedometer_face_4n;
			break;
		case 5:
			imageID = R.drawable.pedometer_face_5n;
			break;
		case 6:
			imageID = R.drawable.pedometer_face_6n;
			break;
		case 7:
			imageID = R.drawable.pedometer_face_7n;
			break;
		default :
			imageID = R.drawable.pedometer_face_8n;
		}	
		return imageID;
	}

	// 按当前时间和提醒规则计算此刻应达到的步数
	private int getDailyStep(MotionResultEntity rule)
	{
		// Stays 0 when there is no rule, or when it is a working day and the rule has no reminder
		// windows.
		int step_daily = 0;
		if(rule!=null)
		{
			int length_remind_start = motionRule.getLengthStart();
			if((length_remind_start>0)&&(weekend_flag==0))
			{
				double remind_start[] = motionRule.getRemindStart();
				double remind_end[] = motionRule.getRemindEnd();
				double remind_quantity[] = motionRule.getRemindQuantity();
				// Up to one hour after the last window ends, the target is the goal times the
				// summed quantities of the windows started so far. For example, with starts {9,
				// 14}, quantities {0.3, 0.4}, a goal of 10000 and a time of 11.5, the sum over
				// indexes 0..1 is 0.7, giving 7000. After the last start, or past that hour, the
				// target is the full goal.
				if(time_now<=remind_end[length_remind_start-1]+1){
					if(time_now<=remind_start[0]&&time_now>0)
						step_daily = (int) (goal_step*remind_quantity[0]);
					else if(time_now>remind_start[length_remind_start-1])
						step_daily = goal_step;
					else
					{
						for(int i=0;i<length_remind_start-1;i++)
						{
							if(time_now>remind_start[i]&&time_now<=remind_start[i+1])
							{
								double sum = 0;
								for(int j=0;j<=i+1;j++)
									sum = sum + remind_quantity[j];
							step_daily = (int) (goal_step*sum);	
							}
						}
					}	
				}else
					step_daily = goal_step;
			}else if(weekend_flag==1){
				// Rest days ignore the rule: 10% of the goal until noon, 70% until 19:00, then the
				// full goal. At exactly 0.0 the time falls into the last branch, so the target is
				// the full goal.
				if(time_now<=12.00&&time_now>0)
					step_daily = (int) (goal_step*0.1);
				else if(time_now>12.00&&time_now<=19.00)
					step_daily = (int) (goal_step*0.7);
				else
					step_daily = goal_step;	
			}
		}
		return step_daily;
	}
}
