/*
 * Builds the chart data for one week of pedometer records. The constructor resolves the week's
 * start and end from the flag and loads that role's records for the period. It sums steps,
 * calories and distance, averages them over the days that have records, and counts the days that
 * reached their step goal. It then pads the records to seven day slots and builds seven axis
 * labels.
 */
package com.elneria.v2.model.trend;

import android.content.Context;

import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;

public class LatinWeekTrendSportData extends LatinChartSportData {

	public LatinWeekTrendSportData(int flag,RoleEntity role,Context mContext)
	{
		indexFlag=flag;
		long[] weektime =  DateUtils.getWeekStartTimeAndEndTimeByFlag(flag);
		startTime = weektime[0];
		endTime = weektime[1];
		datePeriodStr = DateUtils.changeTimeStampToFormatTime(startTime, "yyyy年MM月dd日") + " - " + DateUtils.changeTimeStampToFormatTime(endTime, "yyyy年MM月dd日");
		daysCount = 7;// 固定值吧
		ElneriaLog.d("h",flag+"  datePeriodStr ="+datePeriodStr);
		ArrayList<PedometerDataEntity> list = OperationDB_Sport.getPedometerDataListDuringPeriod(mContext,role.getRole_id(), startTime, endTime);
		for (PedometerDataEntity entity : list) {
			ElneriaLog.d("h",entity.toString());
		}
		// sportDays counts only days with a stored record, so the averages below are per recorded
		// day, not per day of the week. With no records, no total or average is assigned here.
		sportDays = list.size();
		if (sportDays > 0) {
			long step, goalStep;
			double cal;
			double dis;
			for (int i = 0; i < sportDays; i++) {
				step = list.get(i).getTotal_step();
				goalStep = list.get(i).getGoal_step();
				cal = list.get(i).getTotal_calorie();
				dis = list.get(i).getTotal_mileage();
				if (cal > 0)
				{
					totalCal += cal;
				}
				if (dis > 0)
					totalDistance += dis;
				if (step > 0) {
					totalSteps += step;
				}

				// A day counts toward standardCount only when it has a positive goal and its steps
				// reach it, e.g. 8000 steps against a goal of 8000.
				if (goalStep > 0 && step >= goalStep) {
					standardCount++;
				}
			}
			avgSteps = totalSteps / sportDays;
			avgCal = totalCal / sportDays;
			avgDistance = totalDistance / sportDays;
		}

		sportList = getNeededDataList(list);

		timeStrArray = new String[daysCount];

		for (int i = 0; i < timeStrArray.length; i++) {
			long time = startTime + i * 24 * 60 * 60 * 1000;
			String ddStr = DateUtils.changeTimeStampToFormatTime(time,
					"dd");
			// The first slot and any first-of-month day get a month-and-day label, and the others
			// get only the day. A week starting Jan 29 gives "01月29日", "30", "31", "02月01日", and
			// so on.
			if (ddStr.equals("01") || (i == 0)) {
				timeStrArray[i] = DateUtils.changeTimeStampToFormatTime(time,
						"MM月dd日");
			} else {
				timeStrArray[i] = ddStr;
			}
		}
	}

	/**
	 * Returns exactly seven entries, one per day from startTime, matching records by their
	 * local_date in yyyyMMdd integer form. Only the first record for each date is kept. A day
	 * without a record gets a placeholder with step and goal set to -1, that day's local_date, and
	 * day_of_week 1 to 7.
	 */
	private ArrayList<PedometerDataEntity> getNeededDataList(
			ArrayList<PedometerDataEntity> list) {
		
		int beginDate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(
				startTime, "yyyyMMdd"));
		
		int count = 0;
		int i;
		int nSize = list.size();
		ArrayList<PedometerDataEntity> lists = new ArrayList<PedometerDataEntity>();
		
		do {
			
			for (i = 0; i < nSize; i++) {
				if (list.get(i).getLocal_date() == beginDate) {
					lists.add(list.get(i));
					break;
				}
			}
			
			if (i >= nSize) {
				PedometerDataEntity entity = new PedometerDataEntity();
				entity.setDay_of_week(count + 1);
				entity.setGoal_step(-1);
				entity.setTotal_step(-1);
				entity.setLocal_date(beginDate);
				lists.add(entity);
			}
			
			beginDate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(
					startTime + (count + 1) * 24 * 60 * 60 * 1000, "yyyyMMdd"));
			count++;
		} while (count < 7);
		return lists;
	}



}
