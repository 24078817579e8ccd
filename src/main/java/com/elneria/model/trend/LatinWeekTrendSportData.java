/*
 * Builds one week's sport statistics for a role, for a chart. The constructor turns the week
 * offset into start and end timestamps, loads that range's pedometer records from the database,
 * sums calories, distance and steps, and counts the days that met their goal. Averages are taken
 * over the records found, not over seven days. The records are then padded into seven day slots by
 * getNeededDataList, and x-axis labels are built from startTime.
 */
package com.elneria.model.trend;

import android.content.Context;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_Sport;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.login.RoleEntity;

import java.util.ArrayList;

/**
 * Describe:Latin美国运动周统计数据实体类
 */
public class LatinWeekTrendSportData extends LatinChartSportData{

    //初始化本周数据
    //context: 当前界面的context，flag: 0-n 表示本周到过去第n段时间, role: 当前用户实体
    public LatinWeekTrendSportData(int flag, RoleEntity role, Context context) {
        this.indexFlag = flag;
        //根据flag得到对应开始时间和结束时间戳
        long trendPeriodDate[] = DateUtils.getWeekStartTimeAndEndTimeByFlag(flag);
        // Index 0 of the returned pair is used as the week start, and index 1 as the end.
        this.startTime = trendPeriodDate[0];
        this.endTime = trendPeriodDate[1];
        //根据起始时间初始化周期显示字符串
        this.datePeriodStr = DateUtils.changeTimeStampToFormatTime(startTime, "yyyy年MM月dd日") + " - "
                + DateUtils.changeTimeStampToFormatTime(endTime, "yyyy年MM月dd日");
        this.daysCount = 7;//天数默认为7天
        ElneriaLog.d("h", flag + "  datePeriodStr =" + datePeriodStr);

        //得到本周运动数据
        ArrayList<PedometerDataEntity> sportResultList = OperationDB_Sport.getPedometerDataListDuringPeriod(context, role.getRole_id(), startTime, endTime);
        for (PedometerDataEntity entity : sportResultList) {
            ElneriaLog.d("h", entity.toString());
        }
        //初始化本周运动参数
        this.sportDays = sportResultList.size();
        // sportDays is the number of records returned, so a week with three records of 4000, 6000
        // and 8000 steps averages 6000. This guard avoids dividing by zero when nothing was
        // recorded.
        if (sportDays > 0) {
            for (int i = 0; i < sportDays; i++) {
                long steps = sportResultList.get(i).getTotal_step();
                long goalSteps = sportResultList.get(i).getGoal_step();
                double calories = sportResultList.get(i).getTotal_calorie();
                double distance = sportResultList.get(i).getTotal_mileage();
                // Zero or negative values are left out of the totals, but that record still counts
                // toward sportDays.
                if (calories > 0) {
                    totalCal += calories;
                }
                if (distance > 0) {
                    totalDistance += distance;
                }
                if (steps > 0) {
                    totalSteps += steps;
                }
                // A day counts only when a positive goal exists, so a goal of 8000 with exactly
                // 8000 steps counts, while a missing goal never does.
                if (goalSteps > 0 && steps >= goalSteps) {
                    standardCount++;
                }
            }
            avgSteps = totalSteps / sportDays;
            avgCal = totalCal / sportDays;
            avgDistance = totalDistance / sportDays;
        }
        this.sportList = getNeededDataList(sportResultList);//得到包含7天数据（数据为空或-1即表示当日无运动数据）
        this.timeStrArray = new String[daysCount];//初始化日期字符串
        //初始化周折线图x轴的日期显示
        for (int i = 0; i < timeStrArray.length; i++) {
            long timeStamp = startTime + i * 24 * 60 * 60 * 1000L; //根据起始时间长度循环
            String forDay = DateUtils.changeTimeStampToFormatTime(timeStamp, "dd"); //得到日期
            //第一天或日期为“01日”时，显示xx月xx日
            if (forDay.equals("01") || i == 0) {
                timeStrArray[i] = DateUtils.changeTimeStampToFormatTime(timeStamp, "MM月dd日");
            }//否则只显示日期
            else {
                timeStrArray[i] = forDay;
            }
        }
    }

    //获得本周的实际运动数据
    private ArrayList<PedometerDataEntity> getNeededDataList(ArrayList<PedometerDataEntity> resultList){
        // Dates are compared as integers in yyyyMMdd form, the same form getLocal_date must hold
        // for a match.
        int readCurrentTime =  Integer.parseInt(DateUtils.changeTimeStampToFormatTime(startTime, "yyyyMMdd"));
        int totalSize = resultList.size();
        ArrayList<PedometerDataEntity> realList = new ArrayList<>();
        int forIndex = 0;
        do{
            int index = 0;
            boolean found = false;
            // The first record whose date matches is taken; later records for the same date are
            // ignored.
            for (; index < totalSize; index++){
                if (resultList.get(index).getLocal_date() == readCurrentTime) {
                    realList.add(resultList.get(index));
                    found = true;
                    break;
                }
            }
            if (!found){
                // A placeholder with -1 goal and steps marks a day without data, and its
                // day_of_week is its slot number from 1 to 7.
                PedometerDataEntity entity = new PedometerDataEntity();
                entity.setDay_of_week(forIndex + 1);
                entity.setGoal_step(-1);
                entity.setTotal_step(-1);
                entity.setLocal_date(readCurrentTime);
                realList.add(entity);
            }
            // Each day is offset from startTime rather than from the previous day.
            long tempTime = startTime + (forIndex + 1) * 24 * 60 * 60 * 1000L;//计算紧接着的第二天的时间戳
            readCurrentTime = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(tempTime, "yyyyMMdd"));
            forIndex ++;
        }while (forIndex < 7);
        return realList;
    }
}
