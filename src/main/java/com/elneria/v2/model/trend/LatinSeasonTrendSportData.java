/*
 * Sums a role's pedometer records for one calendar quarter into weekly totals for a chart. The
 * constructor aligns the quarter to week bounds and walks it in seven-day windows. For each window
 * it queries the records and has initWeekSportListsItem append one summed entity to sportList and
 * store its day counts. It then totals and averages across the weeks. The fields it fills are
 * declared in LatinChartSportData.
 */
package com.elneria.v2.model.trend;

import android.content.Context;

import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;

public class LatinSeasonTrendSportData extends LatinChartSportData{

	public LatinSeasonTrendSportData(int indexFlag,RoleEntity roleDataEntity,Context context){
		this.indexFlag = indexFlag;
		// One slot per week window; daysCount counts windows here, not days, and indexes these
		// arrays in step with sportList.
		weekPeriodStrForSeason = new String[15];
		sportList = new ArrayList<PedometerDataEntity>();
		daysWeekForSeason = new int[15][2];
		long timeArray[] = DateUtils.getSeasonStartTimeAndTimeAndDays(indexFlag);
		startTime = timeArray[0];
		endTime = timeArray[1];
		timeStrArray = new String[]{String.valueOf((int)timeArray[3]) +"月",String.valueOf((int)timeArray[4]) +"月",String.valueOf((int)timeArray[5]) +"月"};
		
		//开始时间对齐到所在周的起点，或下一周的起点
		if(DateUtils.getWeekendByTimestamp(startTime) <=4 ){
			// A start whose DateUtils weekday value is 4 or less moves to the start of its own
			// week; otherwise it moves to 1 s past that week's end. The end uses the same test,
			// moving to 1 s before its week's start or to that week's end.
			startTime = DateUtils.getWeekStartTimeAndEndTimeByFlag(DateUtils.getWeekFlagByTimestamp(startTime))[0];
		}
		else{
			startTime = DateUtils.getWeekStartTimeAndEndTimeByFlag(DateUtils.getWeekFlagByTimestamp(startTime))[1]+1000L;
		}
		
		//结束时间对齐到所在周的终点，或上一周的终点
		if(DateUtils.getWeekendByTimestamp(endTime) <= 4) {
			endTime = DateUtils.getWeekStartTimeAndEndTimeByFlag(DateUtils.getWeekFlagByTimestamp(endTime))[0] - 1000L;
		} else {
			endTime = DateUtils.getWeekStartTimeAndEndTimeByFlag(DateUtils.getWeekFlagByTimestamp(endTime))[1];
		}


		datePeriodStr = DateUtils.changeTimeStampToFormatTime(startTime, "yyyy年MM月dd日")+"-"+DateUtils.changeTimeStampToFormatTime(endTime, "yyyy年MM月dd日");
		
		// Each window ends six days after it starts, at the same time of day, and the next starts
		// one day after that end; a window is taken only while its end is before the aligned
		// endTime.
		long testBTime = startTime;
		long testETime = testBTime + 6*24*60*60*1000L;

		
		while(testETime < endTime){
			weekPeriodStrForSeason[daysCount] =  DateUtils.changeTimeStampToFormatTime(testBTime, "yyyy年MM月dd日")+"-"+DateUtils.changeTimeStampToFormatTime(testETime, "yyyy年MM月dd日");
			daysCount ++;
			ArrayList<PedometerDataEntity> weekList = OperationDB_Sport.getPedometerDataListDuringPeriod(context, roleDataEntity.getRole_id(), testBTime, testETime);
			initWeekSportListsItem(weekList,testBTime,daysCount-1);//每一段的运动数据
			testBTime = testETime+24*60*60*1000L;
			testETime = testBTime + 6*24*60*60*1000L;
		}

		//计算总步数和总天数
		for(int i = 0;i<daysCount;i++){
			// Weeks without records carry total_step -1 and zero calorie and mileage, so the
			// positive tests skip them; sportDays therefore counts weeks with steps, and the
			// averages are per such week.
			long step = sportList.get(i).getTotal_step();
			double cal = sportList.get(i).getTotal_calorie();
			double mile = sportList.get(i).getTotal_mileage();
			
			if(cal > 0){
				totalCal += cal;
			}
			
			if(mile > 0){
				totalDistance += mile;
			}
			
			if(step > 0){
				sportDays ++;
				totalSteps+=step;
			}
		}
		
		if(sportDays > 0){
			avgSteps = totalSteps/sportDays;
			avgCal = totalCal/sportDays;
			avgDistance = totalDistance/sportDays;
		}
	}

	/**
	 * Sums the positive steps, calories, mileage and daily goals of one week. A record counts as a
	 * goal-met day when its goal is positive and its steps reach it, and standardCount grows once
	 * per week with at least one such day.
	 */
	private void initWeekSportListsItem(ArrayList<PedometerDataEntity> list,long start_time,int index){
		int standardDayCount = 0;//达标天数
		boolean n = false;
		PedometerDataEntity pedometerEntity = new PedometerDataEntity();
		// local_date is the window start formatted as yyyyMMdd and parsed as an int.
		pedometerEntity.setLocal_date(Integer.parseInt(DateUtils.changeTimeStampToFormatTime(start_time, "yyyyMMdd")));
		pedometerEntity.setDay_of_week(1);//随便给的都无所谓
		long goalStep = 0;
		float calorie = 0;
		double mileage = 0;
		int steps = 0;

		int totalCount = list.size();
		if(totalCount > 0){
			for(int i = 0 ; i < totalCount;i++){
				long step = list.get(i).getTotal_step();
				long goal_step = list.get(i).getGoal_step();
				double cal = list.get(i).getTotal_calorie();
				double mile = list.get(i).getTotal_mileage();
				if(cal > 0){
					calorie += cal;
				}
				if(mile > 0){
					mileage += mile;
				}
				if(step > 0){
					steps+=step;
				}

				if(goal_step > 0){
					goalStep += goal_step;
				}

				if(goal_step > 0 && step >= goal_step){	//达标天数
					standardDayCount ++;
					if(!n){	//统计达标周数
						n = true;
					}
				}
			}
			if(n){
				standardCount ++;
			}
			pedometerEntity.setGoal_step((int)goalStep);
			pedometerEntity.setTotal_step(steps);
			pedometerEntity.setTotal_calorie(calorie);
			pedometerEntity.setTotal_mileage((float)mileage);
		}else{
			pedometerEntity.setGoal_step(-1);
			pedometerEntity.setTotal_step(-1);
			pedometerEntity.setTotal_calorie(0);
			pedometerEntity.setTotal_mileage(0f);
		}

		sportList.add(pedometerEntity);
		// Per week: the number of records returned, then the number of goal-met days.
		daysWeekForSeason[index][0] = totalCount;
		daysWeekForSeason[index][1] = standardDayCount;
		
	}
}
