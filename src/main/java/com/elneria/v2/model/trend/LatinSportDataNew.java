/*
 * Computes step, calorie and distance totals for one role over a period, plus a day-by-day list
 * and chart labels. setStartTimeAndEndTime must be called after construction because it does all
 * the work. It reads the period's pedometer records from the database and adds up their positive
 * values. It counts the days on which the goal was met and averages over the days that have
 * records. It then builds a list with one entry per day, using placeholders for missing days.
 */
package com.elneria.v2.model.trend;

import android.content.Context;

import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;

/**
 * 一段期间的运动数据统计
 * 将Sport List 中没数据的天用步数为-1的占位数据填充
 */
public class LatinSportDataNew extends LatinChartSportData{
	RoleEntity role;
	Context context;
	public LatinSportDataNew(RoleEntity role, Context context) {
		this.role = role;
		this.context = context;
	}
	/**
	 * 
	 * 根据开始时间戳和结束时间戳获取一段期间的数据统计
	 * 
	 * @param startTime
	 * @param endTime
	 */
	public void setStartTimeAndEndTime(long startTime,long endTime){
		this.startTime = startTime;
		this.endTime = endTime;
		this.datePeriodStr = DateUtils.changeTimeStampToFormatTime(startTime, "yyyy年MM月dd日") + " - " + DateUtils.changeTimeStampToFormatTime(endTime, "yyyy年MM月dd日");
		daysCount = (int) DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(endTime,startTime);
		ArrayList<PedometerDataEntity> list = OperationDB_Sport.getPedometerDataListDuringPeriod(context,role.getRole_id(), startTime, endTime);
		
		for (PedometerDataEntity pedometerDataEntity : list) {
			ElneriaLog.d("h", pedometerDataEntity.toString());
		}
		// sportDays is the number of stored records, not the number of days in the period, so each
		// average is taken over days that have data; the check below avoids dividing by zero.
		sportDays = list.size();
		if(sportDays>0){
			for (int i = 0; i < sportDays; i++) {
				long step = list.get(i).getTotal_step();
				long goalStep = list.get(i).getGoal_step();
				double cal = list.get(i).getTotal_calorie();
				double dis = list.get(i).getTotal_mileage();
				
				if(cal>0){
					totalCal += cal;
				}
				
				if(dis>0){
					totalDistance += dis;
				}
				if(step > 0){
					totalSteps += step;
				}
				
				// A day counts as meeting the goal only when it has a positive goal, so
				// placeholder or unset goals never count.
				if(goalStep > 0 && step >= goalStep){
					standardCount ++;
				}
			}
			
			avgSteps = totalSteps / sportDays;
			avgCal = totalCal / sportDays;
			avgDistance = totalDistance / sportDays;
		}
		sportList = getNeededDataList(list);
		timeStrArray = new String[daysCount];
		
		for (int i = 0; i < timeStrArray.length; i++) {
			// The l suffix makes the product a long, so it does not overflow int; for example, i =
			// 2 gives startTime + 172,800,000 ms.
			long time = startTime + 24 * 60 * 60 * 1000l * i;
			String dd = DateUtils.changeTimeStampToFormatTime(time, "dd");
			
			// The first label and each first of the month show month and day, and the rest show
			// only the day, for example "MM月dd日", "30", "31", then "MM月dd日" again.
			if(dd.equals("01") || i == 0){
				timeStrArray[i] = DateUtils.changeTimeStampToFormatTime(time, "MM月dd日");
			}else{
				timeStrArray[i] = dd;
			}
		}
	}
	
	/**
	 * Walks each day offset from 0 up to daysCount - 1 and searches the records linearly for a
	 * matching yyyyMMdd local_date. The do-while always produces at least one entry, even when
	 * daysCount is 0.
	 */
	private ArrayList<PedometerDataEntity> getNeededDataList(ArrayList<PedometerDataEntity> list){
		ArrayList<PedometerDataEntity> lists = new ArrayList<PedometerDataEntity>();
		int beginDate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(startTime, "yyyyMMdd"));
		int nSize = list.size();
		int i = 0, num = -1;
		do {
			num++;
			for (i = 0; i < nSize; i++) {
				if (list.get(i).getLocal_date() == beginDate) {
					lists.add(list.get(i));
					break;
				}
			}
			// i reaches nSize only when the search finished without a match, which adds a
			// placeholder with step and goal set to -1.
			if (i >= nSize) {
				PedometerDataEntity item = new PedometerDataEntity();
				item.setDay_of_week(num + 1);
				item.setGoal_step(-1);
				item.setTotal_step(-1);
				item.setLocal_date(beginDate);
				lists.add(item);
			}
			// The next day's date is derived from startTime plus num + 1 whole days, not by adding
			// to the integer date, so month ends roll over correctly.
			beginDate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(startTime + (num + 1) * 24 * 60 * 60 * 1000l, "yyyyMMdd"));
		} while (num + 1 < daysCount);
		return lists;
	}
}
