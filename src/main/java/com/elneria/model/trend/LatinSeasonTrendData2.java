/*
 * Builds one season of daily body-index chart data for a role. The constructor sizes every series
 * to the season's day count and fills each slot with -1, meaning no value. It loads the role's
 * records from the database, averages them per day into the weight, fat and BMI series, and takes
 * averages from before and after the season as neighbour values. Those neighbour values feed
 * caculateDashArray, which fills the dashed connector series, and caulateYAxisMaxAndMinValue,
 * which sets both axis ranges. updateData later writes a single new reading into its day slot and
 * recomputes only the change values and the axes.
 */
package com.elneria.model.trend;

import android.content.Context;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;

import java.util.ArrayList;

/**
 * 季 趋势数据
 */

public class LatinSeasonTrendData2 extends LatinChartData2 {
    /**
     * This is one day in milliseconds (86,400,000), used to turn a timestamp's offset from
     * startTime into a day index; the product fits in an int.
     */
    private final long DAYSCEONDS = 24 * 60 * 60 * 1000;
    public LatinSeasonTrendData2(int indexFlag, RoleEntity role, Context context) {
        // This writes to the caller's RoleEntity itself, so the -1 also reaches the goal-fat
        // series and the fat axis below, and any other holder of that role object.
        if (role.getAge() > 60) {
            //60岁以上不设目标体脂率
            role.setGoal_fat(-1);
        }
        this.indexFlag = indexFlag;
        // seasonDays holds the season's start and end at [0] and [1] and its day count at [2].
        // Slots [3] to [5] hold three month numbers that become the x-axis labels.
        long[] seasonDays = DateUtils.getSeasonStartTimeAndTimeAndDays(indexFlag);
        startTime = seasonDays[0];
        endTime = seasonDays[1];
        this.daysCount = (int) (seasonDays[2]);
        xLableStr = new String[]{(int) seasonDays[3] + "月", (int) seasonDays[4] + "月", (int) seasonDays[5] + "月"};
        weightArray = new double[daysCount];
        bodyFatArray = new double[daysCount];
        bmiArray = new double[daysCount];
        weightDashArray = new double[daysCount];
        bodyFaDashArray = new double[daysCount];
        goalWeightArray = new double[daysCount];
        goalFatArray = new double[daysCount];
        // Every slot starts at -1, which the later code treats as empty through its
        // greater-than-zero checks.
        for (int i = 0; i < daysCount; i++) {
            weightArray[i] = -1;
            bodyFatArray[i] = -1;
            bmiArray[i] = -1;
            weightDashArray[i] = -1;
            bodyFaDashArray[i] = -1;
            goalWeightArray[i] = -1;
            goalFatArray[i] = -1;
        }
        int tempFlag = 0;
        // For flag 0, the query ends at the end value returned by
        // getDayStartTimeAndEndTimeByFlag(0) rather than at endTime; every other flag uses the
        // full season range.
        if (indexFlag == 0) {
            tempFlag = 0;
            bodyIndexEntitys = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(context, startTime, DateUtils.getDayStartTimeAndEndTimeByFlag(tempFlag)[1], role.getRole_id());
        } else {
            bodyIndexEntitys = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(context, startTime, endTime, role.getRole_id());
        }

        // With no records, the constructor returns here. Every series stays at -1, and the
        // neighbour values, change values, dash series and axis bounds are not computed.
        if (bodyIndexEntitys.size() == 0) {
            return;
        }
        // prevWeight and prevFat are the average of the day values before startTime, or -1 when
        // that average is null.
        BodyIndexEntity it = BodyIndexEntity.getAvgValueByArrayList(OperationDB_BodyIndex.selectDayValuesBeforeTimestampAndRid(context, startTime, role.getRole_id()));
        if (it == null) {
            prevWeight = -1;
            prevFat = -1;
        } else {
            prevWeight = it.getWeight();
            prevFat = it.getBody_fat();
        }

        // Only a positive flag loads values after endTime; for flag 0 and below, nextWeight and
        // nextFat stay -1.
        if (indexFlag <= 0) {
            nextWeight = -1;
            nextFat = -1;
        } else {
            ArrayList<BodyIndexEntity> list = OperationDB_BodyIndex.selectDayValuesAfterTimestampAndRid(context, endTime, role.getRole_id());
            if (list == null || list.size() <= 0) {
                nextWeight = -1;
                nextFat = -1;
            } else {
                BodyIndexEntity it2 = BodyIndexEntity.getAvgValueByArrayList(list);
                nextWeight = it2.getWeight();
                nextFat = it2.getBody_fat();
            }
        }

        // This is the day index of the first record; for example, a record 2.5 days after
        // startTime gives (int) 2.5 = 2.
        int tempIndex = (int) ((bodyIndexEntitys.get(0).getTime() - startTime) / DAYSCEONDS);


        // This is the day index of the current time, used to tell whether the last record falls on
        // today.
        int currentIndex = (int) ((System.currentTimeMillis() - startTime) / DAYSCEONDS);
        float dayWeight = 0;
        float dayFat = 0;
        float dayBmi = 0;
        float daypeopular = 0;
        float dayPeopularFat=0;
        float lastWeight = 0, lastFat = 0;
        // Readings are summed while the day index stays the same, and the previous day's averages
        // are written when it changes. Only readings that sit next to each other in the list are
        // combined. Example: weights 70.0 and 71.0 on day 3, followed by a day-5 reading, give
        // weightArray[3] = 141 / 2 = 70.5 when the day-5 reading is reached; the sums then restart
        // from that reading.
        for (int j = 0; j < bodyIndexEntitys.size(); j++) {

            BodyIndexEntity indexEntity = bodyIndexEntitys.get(j);
            int useIndex = (int) ((indexEntity.getTime() - startTime) / DAYSCEONDS);
            if (tempIndex != useIndex) {
                lastWeight = dayWeight / daypeopular;
                weightArray[tempIndex] = lastWeight;
                // Fat is averaged only over readings with positive fat. When none had fat, the
                // divisor is 0, the quotient is not positive, and the slot stays -1.
                lastFat = dayFat / dayPeopularFat;
                if (lastFat>0){
                    bodyFatArray[tempIndex] = lastFat;
                }
                float temp = dayBmi / daypeopular;
                bmiArray[tempIndex] = temp;
                // The counts restart with the current reading as the first entry of the new day.
                daypeopular=1;
                if (indexEntity.getBody_fat()>0){
                    dayPeopularFat=1;
                }else{
                    dayPeopularFat=0;
                }
                dayWeight = indexEntity.getWeight();
                dayFat = indexEntity.getBody_fat();
                dayBmi = indexEntity.getBmi();

            } else {
                dayWeight += indexEntity.getWeight();
                dayFat += indexEntity.getBody_fat();
                dayBmi += indexEntity.getBmi();
                if (indexEntity.getBody_fat()>0){
                    dayPeopularFat++;
                }
                daypeopular++;
            }
            // No later day change will flush the last record, so its day is written here.
            if (j == bodyIndexEntitys.size() - 1) {
                // When the last record is from today, its own values replace the day average, so
                // today shows the latest reading.
                if (currentIndex == useIndex) {
                    lastWeight = indexEntity.getWeight();
                    lastFat = indexEntity.getBody_fat();
                    weightArray[useIndex] = indexEntity.getWeight();
                    if (indexEntity.getBody_fat()>0){
                        bodyFatArray[useIndex] = indexEntity.getBody_fat();
                    }
                    bmiArray[useIndex] = indexEntity.getBmi();
                } else {
                    lastWeight = dayWeight / daypeopular;
                    weightArray[useIndex] = lastWeight;
                    lastFat = dayFat / dayPeopularFat;
                    if (lastFat>0){
                        bodyFatArray[useIndex] = lastFat;
                    }

                    float temp = dayBmi / daypeopular;
                    bmiArray[useIndex] = temp;
                }
            }
            tempIndex = useIndex;
        }

        // The season change is lastWeight minus the pre-season average; for example, 70.5 - 72.0 =
        // -1.5. It is 0 when either value is missing, and the fat change also needs both fat
        // values to be positive.
        if (prevWeight <= 0) {
            weightChange = 0;
            fatChange = 0;
        } else {
            if (lastWeight <= 0) {
                weightChange = 0;
                fatChange = 0;
            } else {
                weightChange = lastWeight - prevWeight;
                if (prevFat > 0 && lastFat > 0) {
                    fatChange = lastFat - prevFat;
                } else {
                    fatChange = 0;
                }

            }

        }

        // This counts the days in the season that hold a positive weight.
        weightingDaysNum = 0;
        for (int i = 0; i < weightArray.length; i++) {
            if (weightArray[i] > 0) {
                weightingDaysNum++;
            }
        }

        // These calls build the dashed series that join the season's values to the neighbouring
        // averages.
        caculateDashArray(weightArray, weightDashArray, prevWeight, nextWeight);
        caculateDashArray(bodyFatArray, bodyFaDashArray, prevFat, nextFat);

        if (bodyIndexEntitys.size() > 0) {
            // The goal weight goes into the first and last slots so its line spans the season;
            // with no goal, only the last slot is set, to 1.
            if (role.getGoal_weight() > 0) {
                goalWeightArray[0] = role.getGoal_weight();
                goalWeightArray[daysCount - 1] = role.getGoal_weight();
            } else {
                goalWeightArray[daysCount - 1] = 1;
            }
            // With no positive goal fat, the first slot receives the goal value itself, such as
            // the -1 set for roles over 60 above.
            if (role.getGoal_fat() > 0) {
                goalFatArray[0] = role.getGoal_fat();
                goalFatArray[daysCount - 1] = role.getGoal_fat();
            } else {
                goalFatArray[0] = role.getGoal_fat();
            }

        }

        caulateYAxisMaxAndMinValue(role);
    }

    /**
     * This sets weightAxisMax/Min and fatAxisMin/Max from the non-negative values of the two
     * series. The ranges are widened to include the goal and the positive neighbour averages.
     */
    public void caulateYAxisMaxAndMinValue(RoleEntity role) {
        // Slot 0 is the seed and may be -1; the first non-negative slot found later replaces a
        // negative seed.
        double LR_Max = weightArray[0], LR_Min = weightArray[0];
        double LF_Max = bodyFatArray[0], LF_Min = bodyFatArray[0];

        for (int i = 1; i < weightArray.length; i++) {
            if (weightArray[i] >= 0) {
                if (LR_Max < 0) {
                    LR_Max = weightArray[i];
                }
                if (LR_Min < 0) {
                    LR_Min = weightArray[i];
                }
                if (LR_Max < weightArray[i]) {
                    LR_Max = weightArray[i];
                }
                if (LR_Min >= weightArray[i]) {
                    LR_Min = weightArray[i];
                }
            }

            if (bodyFatArray[i] >= 0) {
                if (LF_Min < 0) {
                    LF_Min = bodyFatArray[i];
                }
                if (LF_Max < 0) {
                    LF_Max = bodyFatArray[i];
                }
                if (LF_Max < bodyFatArray[i]) {
                    LF_Max = bodyFatArray[i];
                }
                if (LF_Min >= bodyFatArray[i]) {
                    LF_Min = bodyFatArray[i];
                }
            }
        }
// 处理一个数据也没有的情况
        if (LR_Max < 0) {
            // When no weight value was found, each bound falls back to 1.15 times the role's first
            // weight, or to 150.
            if (role.getFirst_weight() > 0) {
                LR_Max = role.getFirst_weight() * 1.15;
            } else {
                LR_Max = 150;
            }
        }
        if (LR_Min < 0) {
            if (role.getFirst_weight() > 0) {
                LR_Min = role.getFirst_weight() * 1.15;
            } else {
                LR_Min = 150;
            }
        }
        // A flat or near-flat range is widened by 2 in each direction; for example, 70 to 70
        // becomes 68 to 72. Equal fallback bounds are widened the same way.
        if (LR_Max == LR_Min || LR_Max - LR_Min <= 1) {
            LR_Max += 2;
            LR_Min -= 2;
        }


//考虑目标体重
        double targetR = role.getGoal_weight();
        if (targetR > 0 && LR_Min >= targetR) {
            LR_Min = targetR;
        } else if (LR_Max <= targetR) {
            LR_Max = targetR;
        }
//考虑last体重和next体重
        if (LR_Min >= prevWeight && prevWeight > 0) {
            LR_Min = prevWeight;
        } else if (LR_Max <= prevWeight && prevWeight > 0) {
            LR_Max = prevWeight;
        }
        if (nextWeight > 0 && LR_Min >= nextWeight) {
            LR_Min = nextWeight;
        } else if (nextWeight > 0 && LR_Max <= nextWeight) {
            LR_Max = nextWeight;
        }
        // The axis top lies 20% of the range above the highest value, and the axis spans 2.6 times
        // the range. Example: 68 to 72 gives a range of 4, a max of 72.8 and a min of 72.8 - 10.4
        // = 62.4, so the weights fill the upper part of the axis.
        double tempWeight = LR_Max - LR_Min;
        weightAxisMax = (float) (LR_Max + tempWeight * 0.2d);
        weightAxisMin = (float) (weightAxisMax - tempWeight * 2.6f);

        // When no fat value was found, the bounds fall back to 1.15 times the role's first fat, or
        // to 50.
        if (LF_Max <= 0) {
            if (role.getFirst_fat() > 0) {
                LF_Max = role.getFirst_fat() * 1.15;
            } else {
                LF_Max = 50;
            }

        }
        if (LF_Min < 0) {
            if (role.getFirst_fat() > 0) {
                LF_Min = role.getFirst_fat() * 1.15;
            } else {
                LF_Min = 50;
            }
        }
        if (LF_Min == LF_Max || LF_Max - LF_Min <= 1) {
            LF_Max += 2;
            LF_Min -= 2;
        }


//考虑目标体脂率
        double targetF = role.getGoal_fat();
        if (targetF > 0 && LF_Min >= targetF) {
            LF_Min = targetF;
        } else if (LF_Max <= targetF) {
            LF_Max = targetF;
        }
//考虑last体脂和next体脂
        if (LF_Min >= prevFat && prevFat > 0) {
            LF_Min = prevFat;
        } else if (LF_Max <= prevFat && prevFat > 0) {
            LF_Max = prevFat;
        }
        if (nextFat > 0 && LF_Min >= nextFat) {
            LF_Min = nextFat;
        } else if (nextFat > 0 && LF_Max <= nextFat) {
            LF_Max = nextFat;
        }
        // The axis bottom lies 20% of the range below the lowest value, and the axis spans 2.6
        // times the range. For example, 20 to 24 gives a min of 19.2 and a max of 29.6, which
        // places fat in the lower part. A negative min is then raised to 0 without moving the max.
        double tempFat = LF_Max - LF_Min;
        fatAxisMin = (float) (LF_Min - 0.2 * tempFat);
        fatAxisMax = (float) (fatAxisMin + 2.6 * tempFat);
        //处理min<0的情况
        if (fatAxisMin < 0) {
            fatAxisMin = 0;
        }
    }

    /**
     * These are the three x-axis labels, one per month of the season, built in the constructor.
     */
    private String[] xLableStr;

    /**
     * The getters return the arrays themselves, so later changes made by updateData are visible to
     * callers.
     */
    @Override
    public double[] getWeightArray() {
        return weightArray;
    }

    public void setWeightArray(double[] weightArray) {
        this.weightArray = weightArray;
    }

    @Override
    public double[] getBodyFatArray() {
        return bodyFatArray;
    }

    public void setBodyFatArray(double[] bodyFatArray) {
        this.bodyFatArray = bodyFatArray;
    }

    private double[] bmiArray;

    public double[] getBmiArray() {
        return bmiArray;
    }

    public void setBmiArray(double[] bmiArray) {
        this.bmiArray = bmiArray;
    }

    private double[] weightDashArray;

    public double[] getWeightDashArray() {
        return weightDashArray;
    }

    public void setWeightDashArray(double[] weightDashArray) {
        this.weightDashArray = weightDashArray;
    }

    private double[] bodyFaDashArray;

    public double[] getBodyFaDashArray() {
        return bodyFaDashArray;
    }

    public void setBodyFaDashArray(double[] bodyFaDashArray) {
        this.bodyFaDashArray = bodyFaDashArray;
    }

    private double[] goalWeightArray;

    public double[] getGoalWeightArray() {
        return goalWeightArray;
    }

    public void setGoalWeightArray(double[] goalWeightArray) {
        this.goalWeightArray = goalWeightArray;
    }

    private double[] goalFatArray;

    public double[] getGoalFatArray() {
        return goalFatArray;
    }

    public void setGoalFatArray(double[] goalFatArray) {
        this.goalFatArray = goalFatArray;
    }

    /**
     * This fills dash with connector points that pair each neighbour average with the nearest real
     * value, so a dashed line can join the season's data to the periods around it. Any positive
     * value in list counts as real.
     */
    private void caculateDashArray(double[] list, double[] dash, float last, float next) {
        double firstRealValue = -1;
        int firstRealIndex = -1;

        double tempRealValue = -1;
        int tempRealIndex = -1;

        boolean isNeedSpecial = false;

        boolean firstRealFlag = false;

        for (int i = 0; i < list.length; i++) {
            double temp = list[i];
            if (temp > 0) {
                tempRealValue = temp;
                tempRealIndex = i;

            }
            if (!firstRealFlag && temp > 0) {
                firstRealFlag = true;
                firstRealIndex = i;
                firstRealValue = temp;
            }
        }

        // With no real values, both ends come from the neighbours when both are positive;
        // otherwise the special case applies.
        if (firstRealValue < 0) {
            if (last > 0 && next > 0) {
                dash[0] = last;
                dash[list.length - 1] = next;

                isNeedSpecial = false;
            } else {
                isNeedSpecial = true;
            }

        } else {
            // A left connector is drawn only when the first real value is after slot 0 and the
            // previous average is positive.
            if (firstRealIndex < 1 || last <= 0) {
                isNeedSpecial = true;
            } else {
                dash[0] = last;
                dash[firstRealIndex] = firstRealValue;
                isNeedSpecial = false;
            }

            // A right connector is drawn when the last real value is before the final slot and the
            // next average is positive. It clears the special flag even if the left side set it.
            if (tempRealIndex != dash.length - 1 && next > 0) {
                dash[dash.length - 1] = next;
                dash[tempRealIndex] = tempRealValue;
                isNeedSpecial = false;
            }

            // Example: with length 90, real values at 5 and 40, last 70 and next 69, dash[0]=70,
            // dash[5] and dash[40] copy those values, dash[89]=69, and slots 6 to 39 copy list.
            if (firstRealIndex >= 1 && last > 0 && tempRealIndex != dash.length - 1 && next > 0) {
                for (int i = firstRealIndex + 1; i < tempRealIndex; i++) {
                    dash[i] = list[i];
                    isNeedSpecial = false;
                }
            }
        }
        // When no connector was drawn, slot 0 is set to 1.
        if (isNeedSpecial) {
            dash[0] = 1;
        }

    }

    /**
     * This puts one new reading into its day slot, replacing any earlier value for that day rather
     * than averaging, and an index past the season is clamped to the last slot. Only the change
     * values and the axis bounds are recomputed; the dash and goal series keep their constructor
     * values.
     */
    public void updateData(BodyIndexEntity indexEntity, RoleEntity role) {
        int index = (int) DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(indexEntity.getTime(), startTime);
        if (index > daysCount - 1) {
            index = daysCount - 1;
        }


        // The day is counted only if it was empty, so repeated readings on one day do not raise
        // weightingDaysNum.
        if (weightArray[index] <= 0) {
            weightingDaysNum++;
        }
        weightArray[index] = indexEntity.getWeight();
        // A non-positive fat reading clears the slot to -1.
        if (indexEntity.getBody_fat()>0){
            bodyFatArray[index] = indexEntity.getBody_fat();
        }else{
            bodyFatArray[index] = -1;
        }
        bmiArray[index] = indexEntity.getBmi();

        // The change is measured from this single reading instead of from a day average.
        if (prevWeight <= 0) {
            weightChange = 0;
            fatChange = 0;
        } else {
            if (indexEntity.getWeight() <= 0) {
                weightChange = 0;
                fatChange = 0;
            } else {
                weightChange = indexEntity.getWeight() - prevWeight;
                if (prevFat > 0 && indexEntity.getBody_fat() > 0) {
                    fatChange = indexEntity.getBody_fat() - prevFat;
                } else {
                    fatChange = 0;
                }

            }

        }
        caulateYAxisMaxAndMinValue(role);
    }
    /**
     * The three label getters return xLableStr entries 0, 1 and 2.
     */
    public String getXLable1(){
        return xLableStr[0];
    }
    public String getXLable2(){
        return xLableStr[1];
    }
    public String getXLable3(){
        return xLableStr[2];
    }
}
