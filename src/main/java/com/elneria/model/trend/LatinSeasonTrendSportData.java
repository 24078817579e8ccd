/*
 * Builds a season of step chart data for a role, with one entry per week. The constructor gets the
 * season range, snaps both ends to week boundaries, and walks the range seven days at a time. For
 * each week it loads the pedometer records, and initWeekSportListsItem folds them into one summary
 * entity in sportList plus per-week counts. Positive weekly totals are then summed and averaged
 * over the weeks that had steps.
 */
package com.elneria.model.trend;

import android.content.Context;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_Sport;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;

import java.util.ArrayList;

/**
 * 季度运动数据
 */

public class LatinSeasonTrendSportData extends LatinChartSportData {


    public LatinSeasonTrendSportData(int indexFlag, RoleEntity role, Context context) {
        this.indexFlag = indexFlag;//用于表明当前的是本季还是上一季的
        // There is room for at most 15 weeks; both arrays are indexed by the week counter
        // daysCount.
        this.weekPeriodStrForSeason = new String[15];
        sportList = new ArrayList<>();
        daysWeekForSeason = new int[15][2];
        long[] seasonDays = DateUtils.getSeasonStartTimeAndTimeAndDays(indexFlag);
        startTime = seasonDays[0];
        endTime = seasonDays[1];
        timeStrArray = new String[]{(int) seasonDays[3] + "月", (int) seasonDays[4] + "月", (int) seasonDays[5] + "月"};

        //转调整一下开始时间和结束时间
        int startDifferent = DateUtils.getWeekendByTimestamp(startTime);
        // The start moves to its week's start when getWeekendByTimestamp returns 4 or less, and
        // otherwise to one second past that week's end.
        if (startDifferent <= 4) {
            startTime = DateUtils.getWeekStartTimeAndEndTimeByFlag(DateUtils.getWeekFlagByTimestamp(startTime))[0];
        } else {
            startTime = DateUtils.getWeekStartTimeAndEndTimeByFlag(DateUtils.getWeekFlagByTimestamp(startTime))[1] + 1000L;
        }
        // For values above 4, the end extends to its week's end; otherwise it stops one second
        // before its week's start.
        int enddifferent = DateUtils.getWeekendByTimestamp(endTime);
        if (enddifferent > 4) {
            endTime = DateUtils.getWeekStartTimeAndEndTimeByFlag(DateUtils.getWeekFlagByTimestamp(endTime))[1];
        } else {
            endTime = DateUtils.getWeekStartTimeAndEndTimeByFlag(DateUtils.getWeekFlagByTimestamp(endTime))[0] - 1000L;
        }
        datePeriodStr = DateUtils.changeTimeStampToFormatTime(startTime, "yyyy年MM月dd日") + "-" + DateUtils.changeTimeStampToFormatTime(endTime, "yyyy年MM月dd日");
        long temp = startTime;
        // 每周从周首日起算6天，下一周从其后一天开始
        while (temp + 6 * 24 * 60 * 60 * 1000L < endTime) {
            // Each week covers its start plus six days, and the loop stops once a full week would
            // reach endTime. Here daysCount counts weeks, not days.
            long thisStartTime = temp;
            long thisEndTime = thisStartTime + 6 * 24 * 60 * 60 * 1000L;
            this.weekPeriodStrForSeason[daysCount] = DateUtils.changeTimeStampToFormatTime(thisStartTime, "yyyy年MM月dd日") + "-" + DateUtils.changeTimeStampToFormatTime(thisEndTime, "yyyy年MM月dd日");
            daysCount++;
            ArrayList<PedometerDataEntity> pedList = OperationDB_Sport.getPedometerDataListDuringPeriod(context, role.getRole_id(), thisStartTime, thisEndTime);
            initWeekSportListsItem(pedList, thisStartTime, daysCount - 1);
            temp = thisEndTime + 24 * 60 * 60 * 1000L;

        }
        // The totals skip non-positive values, so empty weeks (steps -1, calorie and distance 0)
        // add nothing. sportDays counts weeks with steps.
        for (int i = 0; i < daysCount; i++) {
            long tempStep = sportList.get(i).getTotal_step();
            double tempCal = sportList.get(i).getTotal_calorie();
            double tempDis = sportList.get(i).getTotal_mileage();
            if (tempCal > 0) {
                totalCal += tempCal;
            }
            if (tempDis > 0) {
                totalDistance += tempDis;
            }
            if (tempStep > 0) {
                sportDays++;
                totalSteps += tempStep;
            }
        }
        //对于平均值进行计算
        if (sportDays > 0) {
            // Averages are per week with steps; for example, 30000 steps over 3 such weeks gives
            // avgSteps of 10000.
            avgSteps = totalSteps / sportDays;
            avgCal = totalCal / sportDays;
            avgDistance = totalDistance / sportDays;
        }

    }

    /**
     * This summarises one week's records into a single entity, dated by the week's start as a
     * yyyyMMdd number and with day_of_week set to 1.
     */
    private void initWeekSportListsItem(ArrayList<PedometerDataEntity> pedList, long startTime, int whichWeek) {
        PedometerDataEntity obj = new PedometerDataEntity();
        obj.setLocal_date(Integer.parseInt(DateUtils.changeTimeStampToFormatTime(startTime, "yyyyMMdd")));
        obj.setDay_of_week(1);
        int pedSize = pedList.size();
        int standardNum = 0;
        boolean isStandard = false;
        if (pedSize > 0) {
            int stepNum = 0;
            double disNum = 0;
            double calNum = 0;
            long goalNum = 0;
            for (int i = 0; i < pedSize; i++) {
                long tempStep = pedList.get(i).getTotal_step();
                long tempGoal = pedList.get(i).getGoal_step();
                double tempCal = pedList.get(i).getTotal_calorie();
                double tempDis = pedList.get(i).getTotal_mileage();
                if (tempCal > 0) {
                    // calNum is a double, so fractional values are kept: adding 10.6 twice gives
                    // 21.2.
                    calNum += tempCal;
                }
                if (tempDis > 0) {
                    disNum += tempDis;
                }
                if (tempStep > 0) {
                    stepNum += tempStep;
                }
                if (tempGoal > 0) {
                    goalNum += tempGoal;
                }
                // A record meets its goal when it has a positive goal and at least as many steps;
                // for example, goals of 6000 with steps of 8000, 5000 and 7000 give standardNum 2.
                if (tempGoal > 0 && tempStep >= tempGoal) {
                    standardNum++;
                    if (!isStandard) {
                        isStandard = true;
                    }
                }
            }
            // standardCount rises at most once per week, when any record in that week met its
            // goal.
            if (isStandard) {
                standardCount++;
            }
            obj.setGoal_step((int) goalNum);
            obj.setTotal_step(stepNum);
            obj.setTotal_calorie((float) calNum);
            obj.setTotal_mileage((float) disNum);


        } else {
            // A week with no records gets steps and goal of -1, so the season totals skip it.
            obj.setGoal_step(-1);
            obj.setTotal_step(-1);
            obj.setTotal_calorie(0f);
            obj.setTotal_mileage(0f);
        }
        sportList.add(obj);
        // Each week stores its record count in [0] and the number of records that met their goal
        // in [1].
        daysWeekForSeason[whichWeek][0] = pedSize;
        daysWeekForSeason[whichWeek][1] = standardNum;
    }
}
