/*
 * Static helpers for the daily step goal, with the step arithmetic in ReportDirect.
 * isRemindGoalStepAdviseChange reads pedometer records since the role's last state change and
 * decides between no reminder, a reminder from the first three days (type 1) or a weekly reminder
 * (type 2). It saves any suggestion as a new role sport info row, then suppresses the reminder
 * when the suggestion is not above the current goal. getNewAdviseGoalStep supplies the weekly
 * figure from the previous seven days. The remaining methods compute first-day advice, the
 * adjustable range, distance/time/calorie values and the face drawable shown after a goal change.
 */
package com.elneria.v2.model;

import android.content.Context;

import com.elneria.R;
import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.db.OperationDB_Role;
import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.RoleSportInfosEntity;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;

public class GoalStepModel {
	
	/*  
	 * 判断是否需要提醒用户调整目标步数，如果有建议就保存到数据库中
	 * 返回值[0]为提醒类型(0表示不提醒)，[1]为建议步数
	 */
	public static int[] isRemindGoalStepAdviseChange(Context context, RoleEntity role,
			BodyIndexEntity body) {
		int[] isRemind = new int[2];
		
		long cur_time = System.currentTimeMillis();
		// Dates become yyyyMMdd integers, whose numeric order matches calendar order; the < and ==
		// comparisons below rely on that.
		int curDate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(cur_time, "yyyyMMdd"));
		
		long stateChgTime = OperationDB_Role.queryLastStateChangeTime(context, role.getRole_id());
		
		
		// With no recorded state change, the result stays [0, 0] and nothing is saved.
		if(stateChgTime > 0){
			int begin_date = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(stateChgTime, "yyyyMMdd"));
			// The branches below take the first three elements as the first three days and the
			// last element as the latest day.
			ArrayList<PedometerDataEntity> lists = OperationDB_Sport.getFourPedometerDataList(context, role.getRole_id(), begin_date);
			int nCount = lists.size();
			
			
			
			if(nCount < 3){//计步记录不足三天
				isRemind[0] = 0;
				isRemind[1] = 0;
			}else if(lists.size() == 3){//正好三天计步记录
				int threeDate = lists.get(nCount - 1).getLocal_date();
				// With exactly three records, advice is computed only once the third day is before
				// today; if the third day is today it waits.
				if(threeDate < curDate){//最后一条记录早于今天
					int[] realSteps = new int[3];
					for(int i = 0; i < 3; i++){
						realSteps[i] = lists.get(i).getTotal_step();
					}
					int[] remind = ReportDirect.getFourthDayTargetChange(role.getGoal_step(), realSteps);
					
					if(remind[0]  == 0 ){
						isRemind[0] = 0;
						isRemind[1] = 0;
					}else{
						isRemind[0] = 1;
						isRemind[1] = remind[1];
					}
					
				}else{
					isRemind[0] = 0;
					isRemind[1] = 0;
				}
				
			}else{//超过三天计步记录
				int fourDate = lists.get(nCount - 1).getLocal_date();
				// With more records and the last one dated today, today's partial count is left
				// out and only the first three days are used.
				if(fourDate == curDate){//最后一条记录是今天，用前三天的记录计算
					int[] realSteps = new int[3];
					for(int i = 0; i < 3; i++){
						realSteps[i] = lists.get(i).getTotal_step();
					}
					int[] remind = ReportDirect.getFourthDayTargetChange(role.getGoal_step(), realSteps);
					if(remind[0]  == 0 ){
						isRemind[0] = 0;
						isRemind[1] = 0;
					}else{
						isRemind[0] = 1;
						isRemind[1] = remind[1];
					}
					
				}else{//距最后一条记录超过三天且今天符合周期条件时，提供上一周的目标步数建议
					// Converts the last record's yyyyMMdd date back to a timestamp to count the
					// days elapsed up to now.
					long fourth_time = DateUtils.changeStringToTimestamp(Integer.toString(lists.get(nCount - 1).getLocal_date()), "yyyyMMdd");
					int during_days = (int) DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(cur_time, fourth_time);
					
					if(during_days > 3){
						// The weekly suggestion is only produced when the gap exceeds three days
						// and this weekday check returns 1.
						if(DateUtils.getWeekendByTimestamp(cur_time) == 1){
							int new_advise = getNewAdviseGoalStep(context, role, body, cur_time);
							isRemind[0] = 2;
							isRemind[1] = new_advise;
						}else{
							isRemind[0] = 0;
							isRemind[1] = 0;
						}
					}else{
						isRemind[0] = 0;
						isRemind[1] = 0;
					}
					
					
					
				}
			}
		}
		//保存建议到数据库
		if(isRemind[0] > 0){  
			// The suggestion is attached to the latest sport info row and written back through an
			// insert with fresh timestamps; nothing is saved if no such row exists.
			RoleSportInfosEntity entity = OperationDB_Role.queryLastRoleSportInfosEntity(context, role.getRole_id()); 
			if(entity != null){
				entity.setAdviseStep(isRemind[1]);
				entity.setAdviseStepChangeTime(System.currentTimeMillis());
				entity.setLocal_time(System.currentTimeMillis());
				OperationDB_Role.insertRoleSportInfosData(context, entity);
			}
			
			// Saving happens before this check, so a suggestion at or below the goal is still
			// stored but not reported. For example, goal 8000 and advice 7000 save 7000 and return
			// [0, 0].
			if(isRemind[1] <= role.getGoal_step()){
				isRemind[0] = 0;
				isRemind[1] = 0;
			}
			
		}
		
		return isRemind;
	}

	
	//produce advise step of new week
	private static int getNewAdviseGoalStep(Context context, RoleEntity role,
			BodyIndexEntity body, long cur_time) {
		int advise_step = 0;
		int sumstep_lastweek = 0;
		int sumstep_plan_lastweek = 0;
		int effect_day = 0;
		// The window runs from seven days to one day before cur_time, in milliseconds. The 3600l
		// literal keeps the multiplication in long.
		long beginTime = cur_time - 7 * 24 * 3600l * 1000;
		long endTime = cur_time - 1 * 24 * 3600l * 1000;
		ArrayList<PedometerDataEntity> lists = OperationDB_Sport.getPedometerDataListDuringPeriod(context, role.getRole_id(),
				beginTime, endTime);
		
		int nDays = lists.size();
		if(nDays >= 1){
			for(int i = 0; i < nDays; i++){
				int total_step = lists.get(i).getTotal_step();
				// Days with zero steps are ignored entirely and do not count toward effect_day.
				if(total_step > 0){
					
					sumstep_lastweek += total_step;
					
					int plan_step = lists.get(i).getGoal_step(); //如果没有设置过目标步数，就取角色的目标步数
					if(plan_step <= 0){
					    plan_step = role.getGoal_step();
					}
					
					sumstep_plan_lastweek += plan_step;
					
					effect_day ++;
					
					
				}
			}
			float dis_w_goal = Math.abs(role.getGoal_weight() - body.getWeight());
			
			int flag_goalweight_update = 0;
			// If the goal weight changed on or after the earliest record's date (first list
			// element), the weekly formula is told the goal was updated.
			int changeGoalWeightTimeDate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(role.getChange_goal_weight_time(), "yyyyMMdd"));
			int effect_earlyDate = lists.get(0).getLocal_date();
			if(changeGoalWeightTimeDate >= effect_earlyDate){
			    flag_goalweight_update= 1;
			}
			
			
			int flag_w_loss = 0;
			// Compares the current weight with the last body index before the window start; a
			// lower current weight sets the weight-loss flag.
			BodyIndexEntity bodyLast = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(context, role.getRole_id(),beginTime);
			if(bodyLast != null && body.getWeight() < bodyLast.getWeight()){
				flag_w_loss = 1;
			}
			


			// Only the first element of the result is used. With no records in the window the
			// method returns 0.
			advise_step = ReportDirect.getEveryWeekTargetStep(dis_w_goal , sumstep_lastweek ,  sumstep_plan_lastweek,  effect_day,  flag_w_loss,  flag_goalweight_update)[0];

			
			
		}
		return advise_step;
	}

	public static double[] modifyGoalStepArray(RoleEntity role,BodyIndexEntity body) {
		return ReportDirect.getKmTimeCal(role.getGoal_step(), role.getHeight(),body.getWeight());
	}

	/**
	 * 根据角色信息计算首日建议目标步数
	 * @param context
	 * @param role
	 * @param body
	 */
	
	public static int getAdviseGoalStep(Context context, RoleEntity role,BodyIndexEntity body){
		
		boolean isHasLatin=AppUtil.getApp(context).getCurrentUserHasLatin();
		// ReportDirect receives 1 when the current user has fat data, else 0.
		int i=isHasLatin?1:0;

		int worklevel = role.getState1(); // 工作级别

		int lifelevel = role.getState2(); // 生活级别

		// Combines both levels into one score, e.g. work level 2 and life level 3 give (2-1)*4+3 =
		// 7.
		int userGrade = (worklevel - 1) * 4 + lifelevel; // 用户得分

		
		int[] adviseStepArray = ReportDirect.getFirstDayTargetStep(role, body,i,userGrade); 
		
		return adviseStepArray[0];

	}
	
	// 目标步数的可调范围
	public static int[] getStepArea(int goalStep) {
		// Bounds are 30% and 220% of the goal, truncated by the int cast; for example 10000 gives
		// [3000, 22000].
		int low = (int) (goalStep * 0.3f);
		int high = (int) (goalStep * 2.2f);
		return new int[] { low, high };
	}
	
	/* 获得运动目标修改后脸的ID
	 * @param adviseGoalStep  推荐值
	 * @param userModifyStep	用户设置值， 如果没改，也为推荐值
	 * @return the id of face
	 */
	
	public static int getFaceImageID(int adviseGoalStep,
			int userModifyStep) {
		int imageID;
		
		int FaceFlag  = ReportDirect.getFaceFlagAfterStepModify(adviseGoalStep, userModifyStep);
		
		// Flags 2, 3, 4, 5 and 7 map to the matching face drawable; any other flag falls back to
		// face 2.
		switch (FaceFlag) {
		case 2:
			imageID = R.drawable.sport_face_2;
			break;
		case 3:
			imageID = R.drawable.sport_face_3;
			break;
		case 4:
			imageID = R.drawable.sport_face_4;
			break;
		case 5:
			imageID = R.drawable.sport_face_5;
			break;
		case 7:
			imageID = R.drawable.sport_face_7;
			break;
		default:
			imageID = R.drawable.sport_face_2;
			break;
		}
		
		return imageID;
		
	}
}
