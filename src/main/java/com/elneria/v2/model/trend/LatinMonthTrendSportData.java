package com.elneria.v2.model.trend;

import android.content.Context;

import com.elneria.v2.db.OperationDB_Sport;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;

/**
 * One month's sport summary, as the week's: totals and averages over the days that have a record,
 * the days that reached their goal, and one entry a day (a day without a record has -1 steps).
 */
public class LatinMonthTrendSportData extends LatinChartSportData {

	public LatinMonthTrendSportData(int flag, RoleEntity role, Context mContext) {
		indexFlag = flag;
		long[] monthTime = DateUtils.getMonthStartTimeAndEndTimeByFlag(flag);
		startTime = monthTime[0];
		endTime = monthTime[1];
		datePeriodStr = DateUtils.changeTimeStampToFormatTime(startTime, "yyyy年MM月dd日") + " - " + DateUtils.changeTimeStampToFormatTime(endTime, "yyyy年MM月dd日");
		daysCount = DateUtils.getHowManyDaysOnAmonth(endTime);
		ArrayList<PedometerDataEntity> list = OperationDB_Sport.getPedometerDataListDuringPeriod(mContext, role.getRole_id(), startTime, endTime);
		sportDays = list.size();
		for (PedometerDataEntity entity : list) {
			if (entity.getTotal_calorie() > 0) {
				totalCal += entity.getTotal_calorie();
			}
			if (entity.getTotal_mileage() > 0) {
				totalDistance += entity.getTotal_mileage();
			}
			if (entity.getTotal_step() > 0) {
				totalSteps += entity.getTotal_step();
			}
			if (entity.getGoal_step() > 0 && entity.getTotal_step() >= entity.getGoal_step()) {
				standardCount++;
			}
		}
		if (sportDays > 0) {
			avgSteps = totalSteps / sportDays;
			avgCal = totalCal / sportDays;
			avgDistance = totalDistance / sportDays;
		}
		sportList = new ArrayList<PedometerDataEntity>();
		timeStrArray = new String[daysCount];
		for (int i = 0; i < daysCount; i++) {
			long time = startTime + i * DAYSCEONDS;
			int date = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(time, "yyyyMMdd"));
			PedometerDataEntity day = null;
			for (PedometerDataEntity entity : list) {
				if (entity.getLocal_date() == date) {
					day = entity;
					break;
				}
			}
			if (day == null) {
				day = new PedometerDataEntity();
				day.setDay_of_week(i + 1);
				day.setGoal_step(-1);
				day.setTotal_step(-1);
				day.setLocal_date(date);
			}
			sportList.add(day);
			timeStrArray[i] = i == 0 ? DateUtils.changeTimeStampToFormatTime(time, "MM月dd日")
					: DateUtils.changeTimeStampToFormatTime(time, "dd");
		}
	}
}
