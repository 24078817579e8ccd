/*
 * Builds and caches a role's body-measurement trend data (weight, fat and muscle) for week, month
 * and season views, and splits each period by time of day. The first request for a type and flag
 * loads the whole period from the database through a Latin*TrendData object. The records are then
 * partitioned into five hour-of-day slots, and six entries are stored: slots 0–4 at indices 0–4
 * and the whole period at index WEIGHTANDFAT. The public getters take a type, a flag and an
 * optional slot, find the cached entry and delegate to it. Chart axis ranges come from database
 * max/min queries padded around the role's goals, and the first and last measurement flags are
 * loaded lazily behind sentinel values. After release() clears the state, no other method may be
 * called.
 */
package com.elneria.model.trend;

import android.content.Context;

import com.elneria.R;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;
import com.elneria.v2.arithmetic.ReportDirect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * One instance serves one role. The role object is held by reference, so goal weight, goal fat and
 * weight change target are read at call time. Results already cached (scale arrays, chart data,
 * messages) are never recomputed when the role changes.
 */
public class TrendFragmentModel {
    /**
     * 5个时间段从零点->午夜,共有六个
     * time
     0:00~3:59
     4:00~10:59
     11:00~15:59
     16:00~19:59
     20:00~23:59*/

    public static final int TYPE_FLAG_WEEK = 1;
    /**
     * Together with TYPE_FLAG_WEEK, these are the dataType values the getters accept. Each type
     * has its own cache map and its own first-measurement flag. Any other value makes
     * getLatinChartData return null, so callers must pass one of the three.
     */
    public static final int TYPE_FLAG_MONTH = 2;
    public static final int TYPE_FLAG_SEASON = 3;

    /**
     * Index of the whole-period entry in every six-element cache array; indices 0–4 hold the
     * time-of-day subsets. The same value means "all slots" in getSubsectionByTimestamp and is the
     * starting value of Default_Time_Slot.
     */
    public static final int WEIGHTANDFAT = 5;
    public static final int WEIGHTANDFATDEFAULT = 6;
    public static final int WEIGHTANDFAT_0 = 0;//时间段时间从0点到3点59分
    public static final int WEIGHTANDFAT_1 = 1;//时间段时间从4点到10点59分
    public static final int WEIGHTANDFAT_2 = 2;//时间段时间从11点到15点59分
    public static final int WEIGHTANDFAT_3 = 3;//时间段时间从16点到19点59分
    public static final int WEIGHTANDFAT_4 = 4;//时间段时间从20点到23点59分

    private RoleEntity mRole;//此处注意！！！！RoleEntity的变量值可能会更新，所以用到变量要格外注意
    private Context mContext;

    /**
     * Maps each dataFlag to its six entries, which are built together by the constructor or by
     * getLatinChartData. Entries are never replaced or evicted before release, so records added to
     * the database later are not seen for a flag that is already loaded.
     */
    private HashMap<Integer, LatinWeekTrendData[]> weekDatas = new HashMap<>();
    private HashMap<Integer, LatinMonthTrendData[]> monthDatas = new HashMap<>();
    private HashMap<Integer, LatinSeasonTrendData[]> seasonDatas = new HashMap<>();

    /**
     * -1000 marks "not loaded". The getFirst...Flag getters retry the database lookup while the
     * value stays -1000, which also happens when the role has no measurement at all.
     */
    private int firstWeekFlag = -1000;// 第一次测量是在哪一周
    private int firstMonthFlag = -1000; // 第一次测量是哪一个月
    private int firstSeasonFlag = -1000; // 第一次测量是哪一个季度

    /**
     * Same -1000 sentinel, filled separately by initLastWeekFlagAndFirstMonthFlag from the newest
     * record before the current time.
     */
    private int lastWeekFlag = -1000;// 最近测量是是在哪一周
    private int lastMonthFlag = -1000;// 最近测量是是在哪一个月
    private int lastSeasonFlag = -1000;// 最近测量是是在哪一个季度

    /**
     * Starts at WEIGHTANDFAT (5), meaning no slot has been chosen yet. getTimeSlotByTimeStamp
     * replaces it with a slot from 0–4 once, and after that it never changes.
     */
    private int Default_Time_Slot=5;

    /**
     * Cached ranges stored as {upper, lower}; the combined weight-and-fat array has four entries
     * instead. Each getter fills its field on first use. Because the fields are public, setting
     * one back to null makes its getter query the database again.
     */
    public float[] weightMaxAndMinScaleValue;// 体重图表scale最大值和最小值
    public float[] fatMaxAndMinScaleValue;
    public float[] muscleMaxAndMinScaleValue;
    public float[] weightAndFatMaxAndMinScaleValue;

    /**
     * -10000 marks "not computed" for getFirstPageHasLatinPage. It differs from the -1000
     * sentinel, so a first-measurement flag of -1000 copied in as a fallback still counts as
     * computed and is not looked up again.
     */
    private int firstHasLatinWeekFlag = -10000;// 第一次测量是在哪一周
    private int firstHasLatinMonthFlag = -10000; // 第一次测量是哪一个月
    private int firstHasLatinSeasonFlag = -10000; // 第一次测量是哪一个季度

    public TrendFragmentModel(Context context, RoleEntity role) {
        mRole = role;
        mContext = context;
        // Preloads week flags 0, 1 and 2 in the same six-entry layout that getLatinChartData
        // builds lazily, so these week views need no further database load. The first-measurement
        // flags are read last, after the week data is in place.
        LatinWeekTrendData newTrendDatas = new LatinWeekTrendData(0, mRole, mContext);
        LatinWeekTrendData[] dataList=new LatinWeekTrendData[6];
        splitTrendDataTo5TrendData(newTrendDatas,0,dataList);
        dataList[WEIGHTANDFAT]=newTrendDatas;
        weekDatas.put(0, dataList);
        newTrendDatas = new LatinWeekTrendData(1, mRole, mContext);
        dataList=new LatinWeekTrendData[6];
        splitTrendDataTo5TrendData(newTrendDatas,1,dataList);
        dataList[WEIGHTANDFAT]=newTrendDatas;
        weekDatas.put(1, dataList);
        newTrendDatas = new LatinWeekTrendData(2, mRole, mContext);
        dataList=new LatinWeekTrendData[6];
        splitTrendDataTo5TrendData(newTrendDatas,2,dataList);
        dataList[WEIGHTANDFAT]=newTrendDatas;
        weekDatas.put(2, dataList);
        initFirstWeekFlagAndFirstMonthFlag();
    }

    /**
     * 得到一个周期的开始时间和结束时间
     *
     * @param time 时间戳(毫秒)
     */
    public static long[] getSubsectionStartTimeAndEndTimeByTimestamp(long time, int[] time_slot) {
        // Keeps the date of time and replaces the hours with the slot's range, in the default time
        // zone. Example: slot {4, 10} gives 04:00:00.000 and 10:59:59.999 of that day. The millisecond
        // field is set to 0 for the start and 999 for the end. time_slot must hold at least two hours,
        // as returned by getSubsectionByTimestamp.
        long[] timeArray = new long[2];
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.setTimeInMillis(time);
        myCalendar.set(Calendar.HOUR_OF_DAY, time_slot[0]);
        myCalendar.set(Calendar.MINUTE, 0);
        myCalendar.set(Calendar.SECOND, 0);
        myCalendar.set(Calendar.MILLISECOND, 0);
        timeArray[0] = myCalendar.getTimeInMillis();

        myCalendar.set(Calendar.HOUR_OF_DAY, time_slot[1]);
        myCalendar.set(Calendar.MINUTE, 59);
        myCalendar.set(Calendar.SECOND, 59);
        myCalendar.set(Calendar.MILLISECOND, 999);
        timeArray[1] = myCalendar.getTimeInMillis();
        return timeArray;
    }




    /**
     * Partitions the source records by hour: below 4 goes to slot 0, below 11 to slot 1, below 16
     * to slot 2, below 20 to slot 3, and the rest to slot 4. For example, a record at 10:30 goes
     * to slot 1 and one at 11:00 to slot 2. Only indices 0–4 of the target array are filled, each
     * with the concrete type of the source, and record order is kept within each slot. The caller
     * stores the whole-period object at index 5. A source of any other subclass leaves the array
     * untouched.
     */
    private void splitTrendDataTo5TrendData(LatinChartData _latinChartData, int dataFlag, LatinChartData[] latinChartData){
        ArrayList<BodyIndexEntity> timeslot0=new ArrayList<>();
        ArrayList<BodyIndexEntity> timeslot1=new ArrayList<>();
        ArrayList<BodyIndexEntity> timeslot2=new ArrayList<>();
        ArrayList<BodyIndexEntity> timeslot3=new ArrayList<>();
        ArrayList<BodyIndexEntity> timeslot4=new ArrayList<>();
        for (int i=0;i<_latinChartData.getBodyIndexEntitys().size();i++){
            // These boundaries are the same as in getTimeSlotByTimeStamp and
            // getSubsectionByTimestamp, so a record's slot agrees everywhere. The else branch
            // catches hours 20–23, so every record lands in exactly one slot.
            int hour= DateUtils.getHourByTimestamp(_latinChartData.getBodyIndexEntitys().get(i).getTime());
            if (hour<4) {
                timeslot0.add(_latinChartData.getBodyIndexEntitys().get(i));

            }else if (hour<11) {
                timeslot1.add(_latinChartData.getBodyIndexEntitys().get(i));
            }else if (hour<16) {
                timeslot2.add(_latinChartData.getBodyIndexEntitys().get(i));
            }else if (hour<20) {
                timeslot3.add(_latinChartData.getBodyIndexEntitys().get(i));
            }else{
                timeslot4.add(_latinChartData.getBodyIndexEntitys().get(i));
            }
        }
        // Week and month subsets are built from the flag and record list alone. Season subsets
        // also copy the whole period's start time, end time and season time, so every slot keeps
        // the full season's span.
        if (_latinChartData instanceof LatinWeekTrendData){
            latinChartData[0]=new LatinWeekTrendData(dataFlag,timeslot0);
            latinChartData[1]=new LatinWeekTrendData(dataFlag,timeslot1);
            latinChartData[2]=new LatinWeekTrendData(dataFlag,timeslot2);
            latinChartData[3]=new LatinWeekTrendData(dataFlag,timeslot3);
            latinChartData[4]=new LatinWeekTrendData(dataFlag,timeslot4);
        }else if (_latinChartData instanceof LatinMonthTrendData){
            latinChartData[0]=new LatinMonthTrendData(dataFlag,timeslot0);
            latinChartData[1]=new LatinMonthTrendData(dataFlag,timeslot1);
            latinChartData[2]=new LatinMonthTrendData(dataFlag,timeslot2);
            latinChartData[3]=new LatinMonthTrendData(dataFlag,timeslot3);
            latinChartData[4]=new LatinMonthTrendData(dataFlag,timeslot4);
        }else if (_latinChartData instanceof LatinSeasonTrendData){
            latinChartData[0]=new LatinSeasonTrendData(dataFlag,timeslot0,_latinChartData.getStartTime(),_latinChartData.getEndTime(),((LatinSeasonTrendData) _latinChartData).getSeasonTime());
            latinChartData[1]=new LatinSeasonTrendData(dataFlag,timeslot1,_latinChartData.getStartTime(),_latinChartData.getEndTime(),((LatinSeasonTrendData) _latinChartData).getSeasonTime());
            latinChartData[2]=new LatinSeasonTrendData(dataFlag,timeslot2,_latinChartData.getStartTime(),_latinChartData.getEndTime(),((LatinSeasonTrendData) _latinChartData).getSeasonTime());
            latinChartData[3]=new LatinSeasonTrendData(dataFlag,timeslot3,_latinChartData.getStartTime(),_latinChartData.getEndTime(),((LatinSeasonTrendData) _latinChartData).getSeasonTime());
            latinChartData[4]=new LatinSeasonTrendData(dataFlag,timeslot4,_latinChartData.getStartTime(),_latinChartData.getEndTime(),((LatinSeasonTrendData) _latinChartData).getSeasonTime());
        }
    }

    /**
     * 获取体重图表最大值
     */
    public float[] getWeightMaxAndMinScaleValue() {
        // Computed once and cached. It queries the role's max and min for measurement kind 1,
        // stretches them to include a positive goal weight, pads a spread under 10, then extends
        // the range by the spread on both sides and floors the lower bound at 0.
        if (weightMaxAndMinScaleValue == null) {
            weightMaxAndMinScaleValue = new float[2];
            float weightScaleMax = OperationDB_BodyIndex.queryMaxValueByFlagAndAbnormal(mContext, mRole.getRole_id(),
                    1);
            float weightScaleMin = OperationDB_BodyIndex.queryMinValueByAndAbnormal(mContext, mRole.getRole_id(),
                    1);
            // A zero from either query is taken as "no data", and the fixed range 60..0 is
            // returned. The field was assigned before this return, so this fallback stays cached
            // for later calls.
            if (weightScaleMax == 0 || weightScaleMin == 0) {
                weightMaxAndMinScaleValue[0] = 60f;
                weightMaxAndMinScaleValue[1] = 0f;
                return weightMaxAndMinScaleValue;
            }
            // A goal weight of 0 or less is ignored; otherwise the range is stretched to include
            // it. For example, goal 80 with max 72 makes the max 80, and goal 50 with min 58 makes
            // the min 50.
            if (mRole.getGoal_weight() > 0 && mRole.getGoal_weight() > weightScaleMax) {
                weightScaleMax = mRole.getGoal_weight();
            }
            if (mRole.getGoal_weight() > 0 && mRole.getGoal_weight() < weightScaleMin) {
                weightScaleMin = mRole.getGoal_weight();
            }
            float useValue = weightScaleMax - weightScaleMin;
            // Both ends move out by (10 − spread), so the new spread is 20 − old spread. Example:
            // max 70 and min 65 give spread 5, which becomes max 75, min 60 and spread 15.
            if (useValue < 10) {
                weightScaleMax = weightScaleMax + (10 - useValue);
                weightScaleMin = weightScaleMin - (10 - useValue);
            }
            // Each end is moved out by the (possibly padded) spread, tripling the span. Continuing
            // the example: spread 15 gives upper 90 and lower 45, and a lower bound below 0 is
            // then raised to 0.
            weightMaxAndMinScaleValue[0] = weightScaleMax + (weightScaleMax - weightScaleMin);
            weightMaxAndMinScaleValue[1] = weightScaleMin - (weightScaleMax - weightScaleMin);
            if (weightMaxAndMinScaleValue[1] < 0) {
                weightMaxAndMinScaleValue[1] = 0f;
            }
        }
        return weightMaxAndMinScaleValue;
    }

    /**
     * 获取和并时间线没有重复的体重图表最大值
     */
    public float[] getWeightMaxAndMinScaleValueUnion() {
        // Same steps as getWeightMaxAndMinScaleValue, but never cached. Each call reads the
        // timestamp from getHasLatinTimeStamp, passes it to the query overloads, and returns a new
        // array.
        float[] weightMaxAndMinScaleValueUnion=new float[2];
        long hasLatinTime = getHasLatinTimeStamp();
        float weightScaleMax = OperationDB_BodyIndex.queryMaxValueByFlagAndAbnormal(mContext, mRole.getRole_id(),
                1, hasLatinTime);
        float weightScaleMin = OperationDB_BodyIndex.queryMinValueByAndAbnormal(mContext, mRole.getRole_id(),
                1, hasLatinTime);
        if (weightScaleMax == 0 || weightScaleMin == 0) {
            weightMaxAndMinScaleValueUnion[0] = 60f;
            weightMaxAndMinScaleValueUnion[1] = 0f;
            return weightMaxAndMinScaleValueUnion;
        }
        if (mRole.getGoal_weight() > 0 && mRole.getGoal_weight() > weightScaleMax) {
            weightScaleMax = mRole.getGoal_weight();
        }
        if (mRole.getGoal_weight() > 0 && mRole.getGoal_weight() < weightScaleMin) {
            weightScaleMin = mRole.getGoal_weight();
        }
        float useValue = weightScaleMax - weightScaleMin;
        if (useValue < 10) {
            weightScaleMax = weightScaleMax + (10 - useValue);
            weightScaleMin = weightScaleMin - (10 - useValue);
        }
        weightMaxAndMinScaleValueUnion[0] = weightScaleMax + (weightScaleMax - weightScaleMin);
        weightMaxAndMinScaleValueUnion[1] = weightScaleMin - (weightScaleMax - weightScaleMin);
        if (weightMaxAndMinScaleValueUnion[1] < 0) {
            weightMaxAndMinScaleValueUnion[1] = 0f;
        }
        return weightMaxAndMinScaleValueUnion;
    }

    /**
     * 获取体脂率并时间线没有重复的最大值
     */
    public float[] getFatMaxAndMinScaleValueUnion() {
        // Fat version of the union range: measurement kind 2, goal fat instead of goal weight,
        // minimum spread 6, fallback 30..0, upper capped at 100 and lower floored at 0. It is
        // recomputed on every call with the current getHasLatinTimeStamp value.
        float[] fatMaxAndMinScaleValueUnion=new float[2];
        long hasLatinTime = getHasLatinTimeStamp();
        float fatScaleMax = OperationDB_BodyIndex.queryMaxValueByFlagAndAbnormal(mContext, mRole.getRole_id(),
                2, hasLatinTime);
        float fatScaleMin = OperationDB_BodyIndex.queryMinValueByAndAbnormal(mContext, mRole.getRole_id(),
                2, hasLatinTime);
        if (fatScaleMax == 0 || fatScaleMin == 0) {
            fatMaxAndMinScaleValueUnion[0] = 30f;
            fatMaxAndMinScaleValueUnion[1] = 0f;
            return fatMaxAndMinScaleValueUnion;
        }
        if (mRole.getGoal_fat() > 0 && mRole.getGoal_fat() > fatScaleMax) {
            fatScaleMax = mRole.getGoal_fat();
        }
        if (mRole.getGoal_fat() > 0 && mRole.getGoal_fat() < fatScaleMin) {
            fatScaleMin = mRole.getGoal_fat();
        }
        float useValue = fatScaleMax - fatScaleMin;
        // Example: max 25, min 22 and goal 20. The goal lowers min to 20, giving spread 5, below
        // 6. Padding gives max 26 and min 19, spread 7, so the result is upper 33 and lower 12.
        if (useValue < 6) {
            fatScaleMax = fatScaleMax + (6 - useValue);
            fatScaleMin = fatScaleMin - (6 - useValue);
        }
        fatMaxAndMinScaleValueUnion[0] = fatScaleMax + (fatScaleMax - fatScaleMin);
        // Fat values are capped at 100 on the upper end, so a max of 60 with spread 45 yields 100
        // rather than 105.
        if (fatMaxAndMinScaleValueUnion[0] > 100) {
            fatMaxAndMinScaleValueUnion[0] = 100f;
        }
        fatMaxAndMinScaleValueUnion[1] = fatScaleMin - (fatScaleMax - fatScaleMin);
        if (fatMaxAndMinScaleValueUnion[1] < 0) {
            fatMaxAndMinScaleValueUnion[1] = 0f;
        }
        return fatMaxAndMinScaleValueUnion;
    }

    /**
     * 获取体脂率图表最大值
     */
    public float[] getFatMaxAndMinScaleValue() {
        // Cached counterpart of getFatMaxAndMinScaleValueUnion, queried without the timestamp
        // argument. Its 30..0 fallback is also kept in the field once returned.
        if (fatMaxAndMinScaleValue == null) {
            fatMaxAndMinScaleValue = new float[2];
            float fatScaleMax = OperationDB_BodyIndex.queryMaxValueByFlagAndAbnormal(mContext, mRole.getRole_id(),
                    2);
            float fatScaleMin = OperationDB_BodyIndex.queryMinValueByAndAbnormal(mContext, mRole.getRole_id(),
                    2);
            if (fatScaleMax == 0 || fatScaleMin == 0) {
                fatMaxAndMinScaleValue[0] = 30f;
                fatMaxAndMinScaleValue[1] = 0f;
                return fatMaxAndMinScaleValue;
            }
            if (mRole.getGoal_fat() > 0 && mRole.getGoal_fat() > fatScaleMax) {
                fatScaleMax = mRole.getGoal_fat();
            }
            if (mRole.getGoal_fat() > 0 && mRole.getGoal_fat() < fatScaleMin) {
                fatScaleMin = mRole.getGoal_fat();
            }
            float useValue = fatScaleMax - fatScaleMin;
            if (useValue < 6) {
                fatScaleMax = fatScaleMax + (6 - useValue);
                fatScaleMin = fatScaleMin - (6 - useValue);
            }
            fatMaxAndMinScaleValue[0] = fatScaleMax + (fatScaleMax - fatScaleMin);
            if (fatMaxAndMinScaleValue[0] > 100) {
                fatMaxAndMinScaleValue[0] = 100f;
            }
            fatMaxAndMinScaleValue[1] = fatScaleMin - (fatScaleMax - fatScaleMin);
            if (fatMaxAndMinScaleValue[1] < 0) {
                fatMaxAndMinScaleValue[1] = 0f;
            }
        }
        return fatMaxAndMinScaleValue;
    }

    /**
     * 获取肌肉图表最大值
     */
    public float[] getMuscleMaxAndMinScaleValue() {
        // Unlike weight and fat, no goal value is applied here. It uses measurement kind 3, a
        // minimum spread of 6, the 30..0 fallback, an upper cap of 100 and a lower floor of 0, and
        // the result is cached after the first call.
        if (muscleMaxAndMinScaleValue == null) {
            muscleMaxAndMinScaleValue = new float[2];
            float muscleScaleMax = OperationDB_BodyIndex.queryMaxValueByFlagAndAbnormal(mContext,
                    mRole.getRole_id(), 3);
            float muscleScaleMin = OperationDB_BodyIndex.queryMinValueByAndAbnormal(mContext, mRole.getRole_id(),
                    3);
            if (muscleScaleMax == 0 || muscleScaleMin == 0) {
                muscleMaxAndMinScaleValue[0] = 30f;
                muscleMaxAndMinScaleValue[1] = 0f;
                return muscleMaxAndMinScaleValue;
            }
            // Example: max 32 and min 29 give spread 3, padded to max 35 and min 26, spread 9. The
            // result is then upper 44 and lower 17.
            float useValue = muscleScaleMax - muscleScaleMin;
            if (useValue < 6) {
                muscleScaleMax = muscleScaleMax + (6 - useValue);
                muscleScaleMin = muscleScaleMin - (6 - useValue);
            }
            muscleMaxAndMinScaleValue[0] = muscleScaleMax + (muscleScaleMax - muscleScaleMin);
            if (muscleMaxAndMinScaleValue[0] > 100) {
                muscleMaxAndMinScaleValue[0] = 100f;
            }
            muscleMaxAndMinScaleValue[1] = muscleScaleMin - (muscleScaleMax - muscleScaleMin);
            if (muscleMaxAndMinScaleValue[1] < 0) {
                muscleMaxAndMinScaleValue[1] = 0f;
            }
        }
        return muscleMaxAndMinScaleValue;
    }

    /**
     * 获取体重体脂率合并图表最大值/最小值
     */
    public float[] getWeightAndFatMaxAndMinScaleValue() {
        // Four entries in order: weight upper, weight lower, fat upper times 1.14, and fat lower,
        // all taken from the union getters. The array is cached after the first call. Each union
        // getter is called twice here and queries the database each time. Example: fat upper 33
        // becomes 37.62.
        if (weightAndFatMaxAndMinScaleValue == null) {
            weightAndFatMaxAndMinScaleValue = new float[4];
            weightAndFatMaxAndMinScaleValue[0] = getWeightMaxAndMinScaleValueUnion()[0];
            weightAndFatMaxAndMinScaleValue[1] = getWeightMaxAndMinScaleValueUnion()[1];
            weightAndFatMaxAndMinScaleValue[2] = getFatMaxAndMinScaleValueUnion()[0] * 1.14f;
            weightAndFatMaxAndMinScaleValue[3] = getFatMaxAndMinScaleValueUnion()[1];
        }
        return weightAndFatMaxAndMinScaleValue;
    }

    /**
     * 获取LatinChartData实体对象
     *
     * @param dataType
     * @param dataFlag
     */
    private LatinChartData getLatinChartData(int dataType, int dataFlag, int timeSolt_Num) {
        // On a cache miss, loads the whole period from the database, splits it into slots, stores
        // all six entries and returns the one requested. Later calls for the same type and flag
        // return the same objects, so messages stored on them persist. timeSolt_Num must be 0–5,
        // otherwise the array index throws ArrayIndexOutOfBoundsException.
        LatinChartData returnLatinChartData = null;
        switch (dataType) {
            case TYPE_FLAG_WEEK:
                if (weekDatas.get(dataFlag) != null) {
                    returnLatinChartData = weekDatas.get(dataFlag)[timeSolt_Num];
                } else {
                    LatinWeekTrendData newTrendDatas = new LatinWeekTrendData(dataFlag, mRole, mContext);
                    LatinWeekTrendData[] latinChartData=new LatinWeekTrendData[6];
                    splitTrendDataTo5TrendData(newTrendDatas,dataFlag,latinChartData);
                    latinChartData[WEIGHTANDFAT]=newTrendDatas;
                    weekDatas.put(dataFlag, latinChartData);
                    returnLatinChartData = latinChartData[timeSolt_Num];
                }
                break;
            case TYPE_FLAG_MONTH:
                if (monthDatas.get(dataFlag) != null) {
                    returnLatinChartData = monthDatas.get(dataFlag)[timeSolt_Num];
                } else {
                    LatinMonthTrendData newTrendDatas = new LatinMonthTrendData(dataFlag, mRole, mContext);
                    LatinMonthTrendData[] latinChartData=new LatinMonthTrendData[6];
                    splitTrendDataTo5TrendData(newTrendDatas,dataFlag,latinChartData);
                    latinChartData[WEIGHTANDFAT]=newTrendDatas;
                    monthDatas.put(dataFlag, latinChartData);
                    returnLatinChartData = latinChartData[timeSolt_Num];
                }
                break;
            case TYPE_FLAG_SEASON:
                if (seasonDatas.get(dataFlag) != null) {
                    returnLatinChartData = seasonDatas.get(dataFlag)[timeSolt_Num];
                } else {
                    LatinSeasonTrendData newTrendDatas = new LatinSeasonTrendData(dataFlag, mRole, mContext);
                    LatinSeasonTrendData[] latinChartData=new LatinSeasonTrendData[6];
                    splitTrendDataTo5TrendData(newTrendDatas,dataFlag,latinChartData);
                    latinChartData[WEIGHTANDFAT]=newTrendDatas;
                    seasonDatas.put(dataFlag, latinChartData);
                    returnLatinChartData = latinChartData[timeSolt_Num];
                }
                break;
        }
        return returnLatinChartData;
    }
    /**
     * Shorthand for the whole-period entry at index WEIGHTANDFAT. The other two-argument overloads
     * below rely on the same default.
     */
    private LatinChartData getLatinChartData(int dataType, int dataFlag) {
        return getLatinChartData(dataType,dataFlag,WEIGHTANDFAT);
    }
    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周/月/季
     * @param timeSolt_Num 时间段序号
     */
    public float[] getWeightArray(int dataType, int dataFlag, int timeSolt_Num) {
        // Of the getters here, only this one checks the first-measurement flag: a flag greater
        // than it returns null without loading anything. It reads the fields directly, not through
        // getFirst...Flag. While a field holds -1000 (no measurement found), every flag above
        // -1000 returns null.
        switch (dataType) {
            case TYPE_FLAG_WEEK:
                if (dataFlag > firstWeekFlag) {
                    return (null);
                }
                break;
            case TYPE_FLAG_MONTH:
                if (dataFlag > firstMonthFlag) {
                    return (null);
                }
                break;
            case TYPE_FLAG_SEASON:
                if (dataFlag > firstSeasonFlag) {
                    return (null);
                }
                break;
        }
        LatinChartData latinChartData = getLatinChartData(dataType, dataFlag, timeSolt_Num);
        return latinChartData.getWeightArray();
    }
    /**
     * Like every two-argument overload in this class, this delegates with slot WEIGHTANDFAT, i.e.
     * the whole period.
     */
    public float[] getWeightArray(int dataType, int dataFlag) {
        return getWeightArray(dataType,dataFlag,WEIGHTANDFAT);
    }
    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周/月/季
     * @param timeSolt_Num 时间段序号
     */
    public float[] getBodyFatArray(int dataType, int dataFlag,int timeSolt_Num) {
        // There is no first-flag check here, unlike getWeightArray, so any flag loads and caches
        // its period before the array is read.
        return getLatinChartData(dataType, dataFlag, timeSolt_Num).getBodyFatArray();
    }
    public float[] getBodyFatArray(int dataType, int dataFlag) {
        return getBodyFatArray(dataType,dataFlag,WEIGHTANDFAT);
    }
    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周/月/季
     * @param timeSolt_Num 时间段序号
     */
    public float[] getMuscleArray(int dataType, int dataFlag,int timeSolt_Num) {
        return getLatinChartData(dataType, dataFlag, timeSolt_Num).getMuscleArray();
    }
    public float[] getMuscleArray(int dataType, int dataFlag) {
        return getMuscleArray(dataType,dataFlag,WEIGHTANDFAT);
    }


    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周/月/季
     * @param timeSolt_Num 时间段序号
     */
    public BodyIndexEntity[] getBodyIndexs(int dataType, int dataFlag, int timeSolt_Num) {
        return getLatinChartData(dataType, dataFlag, timeSolt_Num).getAvgBodyIndexEntitys();
    }
    public BodyIndexEntity[] getBodyIndexs(int dataType, int dataFlag) {
        return getLatinChartData(dataType, dataFlag,WEIGHTANDFAT).getAvgBodyIndexEntitys();
    }
    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周/月/季
     * @return 得到最大体重
     */
    public float getMaxWeight(int dataType, int dataFlag, int timeSolt_Num) {
        return getLatinChartData(dataType, dataFlag,timeSolt_Num).getMaxWeight();
    }
    public float getMaxWeight(int dataType, int dataFlag) {
        return getMaxWeight(dataType,dataFlag,WEIGHTANDFAT);
    }
    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周/月/季
     * @return 得到最小体重
     */
    public float getMinWeight(int dataType, int dataFlag, int timeSolt_Num) {
        return getLatinChartData(dataType, dataFlag,timeSolt_Num).getMinWeight();
    }
    public float getMinWeight(int dataType, int dataFlag) {
        return getMinWeight(dataType,dataFlag,WEIGHTANDFAT);
    }

    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周/月/季
     * @return 得到平均体重
     */
    public float getAvgWeight(int dataType, int dataFlag, int timeSolt_Num) {
        return getLatinChartData(dataType, dataFlag,timeSolt_Num).getAvgWeight();
    }
    public float getAvgWeight(int dataType, int dataFlag) {
        return getAvgWeight(dataType,dataFlag,WEIGHTANDFAT);
    }
    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周/月/季
     * @return 得到最大体脂率
     */
    public float getMaxFat(int dataType, int dataFlag, int timeSolt_Num) {
        return getLatinChartData(dataType, dataFlag,timeSolt_Num).getMaxFat();
    }
    public float getMaxFat(int dataType, int dataFlag) {
        return getMaxFat(dataType,dataFlag,WEIGHTANDFAT);
    }

    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周/月/季
     * @return 得到最小体脂率
     */
    public float getMinFat(int dataType, int dataFlag, int timeSolt_Num) {
        return getLatinChartData(dataType, dataFlag,timeSolt_Num).getMinFat();
    }
    public float getMinFat(int dataType, int dataFlag) {
        return getMinFat(dataType,dataFlag,WEIGHTANDFAT);
    }

    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周/月/季
     * @return 得到平均体脂率
     */
    public float getAvgFat(int dataType, int dataFlag, int timeSolt_Num) {
        return getLatinChartData(dataType, dataFlag,timeSolt_Num).getAvgFat();
    }
    public float getAvgFat(int dataType, int dataFlag) {
        return getAvgFat(dataType,dataFlag,WEIGHTANDFAT);
    }
    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周/月/季
     * @return 得到最大肌肉
     */
    public float getMaxMuscle(int dataType, int dataFlag, int timeSolt_Num) {
        return getLatinChartData(dataType, dataFlag, timeSolt_Num).getMaxMuscle();
    }
    public float getMaxMuscle(int dataType, int dataFlag) {
        return getMaxMuscle(dataType,dataFlag,WEIGHTANDFAT);
    }

    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周
     * @return 得到最小肌肉
     */
    public float getMinMuscle(int dataType, int dataFlag, int timeSolt_Num) {
        return getLatinChartData(dataType, dataFlag, timeSolt_Num).getMinMuscle();
    }
    public float getMinMuscle(int dataType, int dataFlag) {
        return getMinMuscle(dataType,dataFlag,WEIGHTANDFAT);
    }

    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周
     * @return 得到平均肌肉
     */
    public float getAvgMuscle(int dataType, int dataFlag, int timeSolt_Num) {
        return getLatinChartData(dataType, dataFlag, timeSolt_Num).getAvgMuscle();
    }
    public float getAvgMuscle(int dataType, int dataFlag) {
        return getAvgMuscle(dataType,dataFlag,WEIGHTANDFAT);
    }

    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周
     * @return 得到体脂率它的改变值值
     */
    public float getFatChange(int dataType, int dataFlag, int timeSolt_Num) {
        // Returns this period's last fat minus the nearest earlier period's positive last fat. It
        // returns 10000 as a "no change available" value when either one is missing.
        float thisFat=getLatinChartData(dataType, dataFlag, timeSolt_Num).getLastFat();
        if (thisFat<=0f) {
            return 10000f;
        }
        // The initial value comes from getFirstWeekFlag, which also retries loading the first
        // flags when they are still -1000. The switch then replaces it with the field for the
        // requested type.
        int moveDataFlag=getFirstWeekFlag();
        switch (dataType) {
            case TYPE_FLAG_WEEK:
                moveDataFlag=firstWeekFlag;
                break;
            case TYPE_FLAG_MONTH:
                moveDataFlag=firstMonthFlag;
                break;
            case TYPE_FLAG_SEASON:
                moveDataFlag=firstSeasonFlag;
                break;
        }
        float beforeFat = 0f;
        // Walks flags from dataFlag+1 up to the first measurement's flag, stopping at the first
        // period whose last fat is positive; each step loads and caches that period. Example:
        // dataFlag 2, first flag 5, this fat 22.5, flag 3 with no fat and flag 4 with 23.0 give
        // 22.5 − 23.0 = −0.5.
        for (int i = dataFlag + 1; i <= moveDataFlag; i++) {
            beforeFat = getLatinChartData(dataType, i, timeSolt_Num).getLastFat();
            if(beforeFat>0){
                break;
            }
        }
        // thisFat is already known to be positive at this point. If the loop found nothing, or
        // never ran because dataFlag is at or past the first flag, beforeFat is 0 and the sentinel
        // is returned.
        if (thisFat>0 && beforeFat>0) {
            return (thisFat - beforeFat);
        } else {
            return 10000f;
        }
    }
    public float getFatChange(int dataType, int dataFlag) {
        return getFatChange(dataType,dataFlag,WEIGHTANDFAT);
    }
    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周
     * @return 得到肌肉它的改变值值
     */
    public float getMuscleChange(int dataType, int dataFlag, int timeSolt_Num) {
        // Same algorithm as getFatChange, applied to getLastMuscle; thisFat and beforeFat hold
        // muscle values here. It returns 10000 when no positive current value or earlier value is
        // found.
        float thisFat=getLatinChartData(dataType, dataFlag, timeSolt_Num).getLastMuscle();
        if (thisFat<=0f) {
            return 10000f;
        }
        int moveDataFlag=getFirstWeekFlag();
        switch (dataType) {
            case TYPE_FLAG_WEEK:
                moveDataFlag=firstWeekFlag;
                break;
            case TYPE_FLAG_MONTH:
                moveDataFlag=firstMonthFlag;
                break;
            case TYPE_FLAG_SEASON:
                moveDataFlag=firstSeasonFlag;
                break;
        }
        float beforeFat = 0f;
        for (int i = dataFlag + 1; i <= moveDataFlag; i++) {
            beforeFat = getLatinChartData(dataType, i, timeSolt_Num).getLastMuscle();
            if(beforeFat>0){
                break;
            }
        }
        if (thisFat>0 && beforeFat>0) {
            return (thisFat - beforeFat);
        } else {
            return 10000f;
        }
    }
    public float getMuscleChange(int dataType, int dataFlag) {
        return getMuscleChange(dataType,dataFlag,WEIGHTANDFAT);
    }

    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周
     * @return 得到体重它的改变值值
     */
    public float getWeightChange(int dataType, int dataFlag, int timeSolt_Num) {
        // Same algorithm as getFatChange, applied to getLastWeight; thisFat and beforeFat hold
        // weight values. Example: last weight 70.2 with an earlier 71.0 gives −0.8.
        float thisFat=getLatinChartData(dataType, dataFlag, timeSolt_Num).getLastWeight();
        if (thisFat<=0f) {
            return 10000f;
        }
        int moveDataFlag=getFirstWeekFlag();
        switch (dataType) {
            case TYPE_FLAG_WEEK:
                moveDataFlag=firstWeekFlag;
                break;
            case TYPE_FLAG_MONTH:
                moveDataFlag=firstMonthFlag;
                break;
            case TYPE_FLAG_SEASON:
                moveDataFlag=firstSeasonFlag;
                break;
        }
        float beforeFat = 0f;
        for (int i = dataFlag + 1; i <= moveDataFlag; i++) {
            beforeFat = getLatinChartData(dataType, i, timeSolt_Num).getLastWeight();
            if(beforeFat>0){
                break;
            }
        }
        if (thisFat>0 && beforeFat>0) {
            return (thisFat - beforeFat);
        } else {
            return 10000f;
        }
    }
    public float getWeightChange(int dataType, int dataFlag) {
        return getWeightChange(dataType,dataFlag,WEIGHTANDFAT);
    }


    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      标识
     * @return 第一个x轴刻度
     */
    public String getFirstXAxisScale(int dataType, int dataFlag, int timeSolt_Num) {
        return getLatinChartData(dataType, dataFlag, timeSolt_Num).getFirstXAxisStr();
    }
    public String getFirstXAxisScale(int dataType, int dataFlag) {
        return getFirstXAxisScale(dataType,dataFlag,WEIGHTANDFAT);
    }
    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      标识
     * @return x轴刻度
     */
    public String[] getXAxisScale(int dataType, int dataFlag, int timeSolt_Num) {
        return getLatinChartData(dataType, dataFlag, timeSolt_Num).getTimeStrArray();
    }
    public String[] getXAxisScale(int dataType, int dataFlag) {
        return getXAxisScale(dataType,dataFlag,WEIGHTANDFAT);
    }


    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周
     * @return 分析文字
     */
    public String getMessage1(int dataType, int dataFlag, int timeSolt_Num) {
        // Lazily runs TrendAnalysis over the period's start and end times, its max and min weight
        // records and its averaged records, for this type and slot. All three texts are stored on
        // the cached chart data, so one analysis serves getMessage1, getMessage2 and
        // getHealthyMessage for the same type, flag and slot.
        LatinChartData latinChartData = getLatinChartData(dataType, dataFlag, timeSolt_Num);
        if (latinChartData.getMessage1() == null) {
            TrendAnalysis ta = new TrendAnalysis(mContext, mRole, latinChartData.getStartTime(), latinChartData.getEndTime(),
                    latinChartData.getMaxWeightBody(), latinChartData.getMinWeightBody(),
                    latinChartData.getAvgBodyIndexEntitys(), dataType,timeSolt_Num);
            latinChartData.setMessage1(ta.getMessage1());
            latinChartData.setHealthyMessage(ta.getHealthyMessage());
            // Message2 is message2 and message3 joined by a blank line when both are non-empty,
            // whichever one is non-empty otherwise, or "" when neither is. Either way, the stored
            // message2 is never null after this block.
            if ((ta.getMessage2() != null && !"".equals(ta.getMessage2()))
                    && (ta.getMessage3() != null && !"".equals(ta.getMessage3()))) {
                latinChartData.setMessage2(ta.getMessage2() + "\n\n" + ta.getMessage3());
            } else if (ta.getMessage2() != null && !"".equals(ta.getMessage2())) {
                latinChartData.setMessage2(ta.getMessage2());
            } else if (ta.getMessage3() != null && !"".equals(ta.getMessage3())) {
                latinChartData.setMessage2(ta.getMessage3());
            } else {
                latinChartData.setMessage2("");
            }
        }
        // If the analysis produced a null first message, the null check above passes again on the
        // next call and the analysis reruns.
        return latinChartData.getMessage1();
    }

    /**
     * Same lazy analysis as getMessage1, keyed on message2 being null. This block always stores a
     * non-null message2, so this method runs the analysis at most once per cached chart data.
     */
    public String getMessage2(int dataType, int dataFlag, int timeSolt_Num) {
        LatinChartData latinChartData = getLatinChartData(dataType, dataFlag, timeSolt_Num);
        if (latinChartData.getMessage2() == null) {
            TrendAnalysis ta = new TrendAnalysis(mContext, mRole, latinChartData.getStartTime(), latinChartData.getEndTime(),
                    latinChartData.getMaxWeightBody(), latinChartData.getMinWeightBody(),
                    latinChartData.getAvgBodyIndexEntitys(), dataType,timeSolt_Num);
            latinChartData.setMessage1(ta.getMessage1());
            latinChartData.setHealthyMessage(ta.getHealthyMessage());
            if ((ta.getMessage2() != null && !"".equals(ta.getMessage2()))
                    && (ta.getMessage3() != null && !"".equals(ta.getMessage3()))) {
                latinChartData.setMessage2(ta.getMessage2() + "\n\n" + ta.getMessage3());
            } else if (ta.getMessage2() != null && !"".equals(ta.getMessage2())) {
                latinChartData.setMessage2(ta.getMessage2());
            } else if (ta.getMessage3() != null && !"".equals(ta.getMessage3())) {
                latinChartData.setMessage2(ta.getMessage3());
            } else {
                latinChartData.setMessage2("");
            }
        }
        return latinChartData.getMessage2();
    }

    /**
     * Same lazy analysis, triggered when the healthy message is null. It also overwrites any
     * message1 and message2 already stored on the chart data.
     */
    public String getHealthyMessage(int dataType, int dataFlag, int timeSolt_Num) {
        LatinChartData latinChartData = getLatinChartData(dataType, dataFlag, timeSolt_Num);
        if (latinChartData.getHealthyMessage() == null) {
            TrendAnalysis ta = new TrendAnalysis(mContext, mRole, latinChartData.getStartTime(), latinChartData.getEndTime(),
                    latinChartData.getMaxWeightBody(), latinChartData.getMinWeightBody(),
                    latinChartData.getAvgBodyIndexEntitys(), dataType,timeSolt_Num);
            latinChartData.setMessage1(ta.getMessage1());
            latinChartData.setHealthyMessage(ta.getHealthyMessage());
            if ((ta.getMessage2() != null && !"".equals(ta.getMessage2()))
                    && (ta.getMessage3() != null && !"".equals(ta.getMessage3()))) {
                latinChartData.setMessage2(ta.getMessage2() + "\n\n" + ta.getMessage3());
            } else if (ta.getMessage2() != null && !"".equals(ta.getMessage2())) {
                latinChartData.setMessage2(ta.getMessage2());
            } else if (ta.getMessage3() != null && !"".equals(ta.getMessage3())) {
                latinChartData.setMessage2(ta.getMessage3());
            } else {
                latinChartData.setMessage2("");
            }
        }
        return latinChartData.getHealthyMessage();
    }
    /**
     * @param dataType      type=1-->week;type=2-->month;type=3-->season
     * @param dataFlag      flag本年的第多少周
     * @return 称重天数
     */
    public int[] getWeightingDays(int dataType, int dataFlag, int timeSolt_Num) {
        // Reads from the cached entry for the given slot; getWeightAndFatVisible uses the related
        // getWeightingDaysNum to decide which slots have data.
        return getLatinChartData(dataType, dataFlag, timeSolt_Num).getWeightingDays();
    }
    public int[] getWeightingDays(int dataType, int dataFlag) {
        return getWeightingDays(dataType,dataFlag,WEIGHTANDFAT);
    }

    /**
     * 初始化最初的Flag
     */
    private void initFirstWeekFlagAndFirstMonthFlag() {
            /*得到最第一次测量的当前周*/
        BodyIndexEntity _BodyIndexEntity = OperationDB_BodyIndex.selectBodyIndexAfterTimestampByAbnormal(mContext,
                mRole.getRole_id(), 0l);
        // Queries the role's record from timestamp 0 onward and takes its time as the first
        // measurement. The week, month and season flags are all derived from that one timestamp
        // through DateUtils. If no record is found, the three flags keep their -1000 sentinel.
        if (_BodyIndexEntity != null) {
            long first_TimeStamp = _BodyIndexEntity.getTime();
            firstWeekFlag = DateUtils.getWeekFlagByTimestamp(first_TimeStamp);
            firstMonthFlag = DateUtils.getMonthFlagByTimeStamp(first_TimeStamp);
            firstSeasonFlag = DateUtils.getSeasonFlagByTimeStamp(first_TimeStamp);
        }
    }

    /**
     * 获取第一次测量是在哪一周
     */
    public int getFirstWeekFlag() {
        // Lazy retry: while the role has no measurement, the field stays -1000 and each call
        // queries the database again. The same holds for the month and season getters below.
        if (firstWeekFlag == -1000) {
            initFirstWeekFlagAndFirstMonthFlag();
        }
        return firstWeekFlag;
    }

    /**
     * 获取第一次测量是在哪一月
     */
    public int getFirstMonthFlag() {
        if (firstMonthFlag == -1000) {
            initFirstWeekFlagAndFirstMonthFlag();
        }
        return firstMonthFlag;
    }

    /**
     * 获取第一次测量是在哪一季度
     */
    public int getFirstSeasonFlag() {
        if (firstSeasonFlag == -1000) {
            initFirstWeekFlagAndFirstMonthFlag();
        }
        return firstSeasonFlag;
    }

    /**
     * 获取最近测量是在哪一周
     */
    public int getLastWeekFlag() {
        // Loaded separately from the first flags, on first use only. A role without records leaves
        // it at -1000 and it is retried on each call.
        if (lastWeekFlag == -1000) {
            initLastWeekFlagAndFirstMonthFlag();
        }
        return lastWeekFlag;
    }

    /**
     * 获取最近测量是在哪一月
     */
    public int getLastMonthFlag() {
        if (lastMonthFlag == -1000) {
            initLastWeekFlagAndFirstMonthFlag();
        }
        return lastMonthFlag;
    }

    /**
     * 获取最近测量是在哪一季度
     */
    public int getLastSeasonFlag() {
        if (lastSeasonFlag == -1000) {
            initLastWeekFlagAndFirstMonthFlag();
        }
        return lastSeasonFlag;
    }

    /**
     * 初始化最后的Flag
     */
    private void initLastWeekFlagAndFirstMonthFlag() {
        // Uses System.currentTimeMillis() as the bound. Once the flags are set they are no longer
        // -1000, so later records do not move them.
        BodyIndexEntity _BodyIndexEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNoAbnormal(mContext,
                mRole.getRole_id(), System.currentTimeMillis());
        if (_BodyIndexEntity != null) {
            long last_TimeStamp = _BodyIndexEntity.getTime();
            lastWeekFlag = DateUtils.getWeekFlagByTimestamp(last_TimeStamp);
            lastMonthFlag = DateUtils.getMonthFlagByTimeStamp(last_TimeStamp);
            lastSeasonFlag = DateUtils.getSeasonFlagByTimeStamp(last_TimeStamp);
        }
    }

    /**
     * @param dataType
     * @param dataFlag
     * @return 返回指定数据flag一周的开始时间数组
     */
    public String[] getMonthStringArrayByDataFlag(int dataType, int dataFlag) {
        // Reads the whole-period entry for whichever of the three types is passed, building it on
        // a cache miss.
        LatinChartData trendView = getLatinChartData(dataType, dataFlag);
        return trendView.getTimeStrArray();
    }

    /**
     * @param dataType
     * @param dataFlag
     * @return 返回指定数据flag一周的开始时间数组
     */
    public long[] getTimeArray(int dataType, int dataFlag) {
        LatinChartData trendView = getLatinChartData(dataType, dataFlag);
        return trendView.getTimeArray();
    }

    /**
     * @param dataType
     * @param dataFlag
     * @return 返回指定数据flag一周的开始结束时间
     */
    public String getAtTime(int dataType, int dataFlag) {
        long startTime;
        long endTime;
        // For seasons the range comes straight from DateUtils for the flag, without loading any
        // chart data; DateUtils is called twice and each result is indexed. Week and month ranges
        // come from the cached whole-period data.
        if (dataType == TYPE_FLAG_SEASON) {
            startTime = DateUtils.getSeasonStartTimeAndTimeAndDays(dataFlag)[0];
            endTime = DateUtils.getSeasonStartTimeAndTimeAndDays(dataFlag)[1];
        } else {
            LatinChartData trendView = getLatinChartData(dataType, dataFlag);
            startTime = trendView.getStartTime();
            endTime = trendView.getEndTime();
        }
        return DateUtils.getBeginAndEndTimeStr(startTime, endTime, dataType);
    }

    /**
     * @param firstTime
     * @return 和当前年份比较, 得到时间显示
     */
    public String getAtTime(long firstTime) {
        // Compares the four-digit year strings of now and firstTime. A date in the current year is
        // formatted without the year; any other date includes it.
        String curYear = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy");
        String firstYear = DateUtils.changeTimeStampToFormatTime(firstTime, "yyyy");
        if (firstYear.equals(curYear)){
            return DateUtils.changeTimeStampToFormatTime(firstTime, "MM月dd日");
        }else {
            return DateUtils.changeTimeStampToFormatTime(firstTime, "yyyy年MM月dd日");
        }
    }

    /**
     * @param dataType 根据dataType, dataFlag 及所提供的时间段,得到在此时间段是否有数据
     * @param dataFlag
     */
    public boolean[] getWeightAndFatVisible(int dataType, int dataFlag) {
        // Loads all five slot subsets, building the cache entry if needed. A slot is marked
        // visible when it has at least one weighting day. The whole period at index 5 has no entry
        // in the result.
        LatinChartData chartData0 = getLatinChartData(dataType, dataFlag, 0);
        LatinChartData chartData1 = getLatinChartData(dataType, dataFlag, 1);
        LatinChartData chartData2 = getLatinChartData(dataType, dataFlag, 2);
        LatinChartData chartData3 = getLatinChartData(dataType, dataFlag, 3);
        LatinChartData chartData4 = getLatinChartData(dataType, dataFlag, 4);
        boolean[] isVisible=new boolean[5];
        isVisible[WEIGHTANDFAT_0]=chartData0.getWeightingDaysNum()>0;
        isVisible[WEIGHTANDFAT_1]=chartData1.getWeightingDaysNum()>0;
        isVisible[WEIGHTANDFAT_2]=chartData2.getWeightingDaysNum()>0;
        isVisible[WEIGHTANDFAT_3]=chartData3.getWeightingDaysNum()>0;
        isVisible[WEIGHTANDFAT_4]=chartData4.getWeightingDaysNum()>0;
        return isVisible;

    }

    /**
     * 根据时间戳设置默认的时间段
     */
    public int getTimeSlotByTimeStamp(long startTime) {
        // A slot is chosen only while Default_Time_Slot is still WEIGHTANDFAT. After the first
        // successful lookup, later calls return that slot whatever startTime is passed. If no
        // record is found, the value stays 5 and the next call queries again.
        if (Default_Time_Slot==WEIGHTANDFAT){
            BodyIndexEntity _BodyIndexEntity = OperationDB_BodyIndex.selectBodyIndexBeforeTimeAndNotAbnormal(mContext,
                    mRole.getRole_id(), startTime);
            if (_BodyIndexEntity != null) {
                // Same hour boundaries as splitTrendDataTo5TrendData. Example: a record at 18:45
                // gives hour 18, which is not below 16 but is below 20, so slot 3 is chosen.
                int hourByTimestamp = DateUtils.getHourByTimestamp(_BodyIndexEntity.getTime());
                if (hourByTimestamp<4) {
                    Default_Time_Slot=WEIGHTANDFAT_0;
                }else if (hourByTimestamp<11) {
                    Default_Time_Slot=WEIGHTANDFAT_1;
                }else if (hourByTimestamp<16) {
                    Default_Time_Slot=WEIGHTANDFAT_2;
                }else if (hourByTimestamp<20) {
                    Default_Time_Slot=WEIGHTANDFAT_3;
                }else{
                    Default_Time_Slot=WEIGHTANDFAT_4;
                }
            }
        }
        return Default_Time_Slot;
    }
    /**
     * Maps slot indices 0–4 to their label resources. WEIGHTANDFAT and any other value return an
     * empty string.
     */
    public static String getSelectText(Context context, int selectedIndex) {
        String str="";
        switch (selectedIndex){
            case WEIGHTANDFAT_0 :
                str= context.getString(R.string.timeslot_str_1);
                break;
            case WEIGHTANDFAT_1 :
                str= context.getString(R.string.timeslot_str_2);
                break;
            case WEIGHTANDFAT_2 :
                str= context.getString(R.string.timeslot_str_3);
                break;
            case WEIGHTANDFAT_3 :
                str= context.getString(R.string.timeslot_str_4);
                break;
            case WEIGHTANDFAT_4 :
                str= context.getString(R.string.timeslot_str_5);
                break;
        }
        return str;
    }
    /**
     * 根据时间段，得到具体开始和结束时间[eg:0-3]
     *@param time_Slot_Round
     */
    public static int[] getSubsectionByTimestamp(int time_Slot_Round) {
        // The argument is a slot index, not a timestamp. The result holds the inclusive start and
        // end hours of the slot, in the form getSubsectionStartTimeAndEndTimeByTimestamp expects.
        // WEIGHTANDFAT and any unknown index both yield the full day, 0–23.
        int[] start_time_end_time_array=new int[2];
        switch (time_Slot_Round){
            case WEIGHTANDFAT_0 :
                start_time_end_time_array[0] = 0;
                start_time_end_time_array[1] = 3;
                break;
            case WEIGHTANDFAT_1 :
                start_time_end_time_array[0] = 4;
                start_time_end_time_array[1] = 10;
                break;
            case WEIGHTANDFAT_2 :
                start_time_end_time_array[0] = 11;
                start_time_end_time_array[1] = 15;
                break;
            case WEIGHTANDFAT_3 :
                start_time_end_time_array[0] = 16;
                start_time_end_time_array[1] = 19;
                break;
            case WEIGHTANDFAT_4 :
                start_time_end_time_array[0] = 20;
                start_time_end_time_array[1] = 23;
                break;
            case WEIGHTANDFAT :
                start_time_end_time_array[0] = 0;
                start_time_end_time_array[1] = 23;
                break;
            default:
                start_time_end_time_array[0] = 0;
                start_time_end_time_array[1] = 23;
                break;
        }
        return start_time_end_time_array;
    }

    /**
     * 获取指定类型的第一个有体测数据后的Flag
     * @param _dataType
     */
    public int getFirstPageHasLatinPage(int _dataType) {
        // Recomputes all three flags if any is still -10000. A positive timestamp from
        // getHasLatinTimeStamp gives the flags of that moment; otherwise the first-measurement
        // flags are used, which may be -1000 when no measurement exists. Once set, the flags are
        // not recomputed, even if the user's timestamp later changes.
        if (firstHasLatinWeekFlag == -10000||firstHasLatinMonthFlag == -10000||firstHasLatinSeasonFlag == -10000) {
            long hasLatinTimeStamp = getHasLatinTimeStamp();
            if (hasLatinTimeStamp>0l){
                firstHasLatinWeekFlag = DateUtils.getWeekFlagByTimestamp(hasLatinTimeStamp);
                firstHasLatinMonthFlag = DateUtils.getMonthFlagByTimeStamp(hasLatinTimeStamp);
                firstHasLatinSeasonFlag = DateUtils.getSeasonFlagByTimeStamp(hasLatinTimeStamp);
            }else{
                firstHasLatinWeekFlag = getFirstWeekFlag();
                firstHasLatinMonthFlag = getFirstMonthFlag();
                firstHasLatinSeasonFlag = getFirstSeasonFlag();
            }
        }
        switch (_dataType) {
            case TYPE_FLAG_WEEK:
                return firstHasLatinWeekFlag;
            case TYPE_FLAG_MONTH:
                return firstHasLatinMonthFlag;
            case TYPE_FLAG_SEASON:
                return firstHasLatinSeasonFlag;
        }
        // Any dataType other than the three types gives -1.
        return -1;
    }


    /**
     * 获取运动步数
     */
    public float[] getStepArray(int type,int flag) {
        // Array length per period type: 7 for week, 31 for month, 15 for season, and 7 for any
        // other type.
        int arrayLen=7;
        if (type==TYPE_FLAG_WEEK) {
            arrayLen=7;
        }else if (type==TYPE_FLAG_MONTH) {
            arrayLen=31;
        }else if (type==TYPE_FLAG_SEASON) {
            arrayLen=15;
        }
        float[] dataArray=new float[arrayLen];
        for (int i=0;i<arrayLen;i++)
            dataArray[i]=(Math.round(Math.random()*54910+500)/10f);
        return dataArray;
    }
    /**
     * 获取和并时间线的起始时间
     */
    public long getHasLatinTimeStamp() {
        // Read on every call from the current user held by the application object, so it follows
        // changes to that user. getFirstPageHasLatinPage treats a value of 0 or less as not set.
        long hasLatinTime = AppUtil.getApp(mContext).getCurrentUser().getNoLatinTohasLatinTimeStamp();
        return hasLatinTime;
    }

    /**
     * Picks a fat adjustment from the role's weight change target and goal fat. With a target of 0
     * or less, it returns minus the first ideal-fat value when current fat is above the goal, else
     * 0. With a positive target, it returns −2 when above the goal, else the fourth ideal-fat
     * value. Fat equal to the goal counts as not above it.
     */
    public float getNeedAddOrMinusFat(BodyIndexEntity _bodyIndexEntity) {
        RoleEntity roleEntity =mRole;//此处注意！！！！RoleEntity的变量值可能会更新，所以用到变量要格外注意
        float targetWeightChange = roleEntity.getWeight_change_target();
        float curFat=_bodyIndexEntity.getBody_fat();
        float goalFat=roleEntity.getGoal_fat();
        // Computed before branching, so ReportDirect runs even on the paths that return 0 or −2.
        // The array must hold at least four values. Example: target 0, current fat 25, goal 22 and
        // a first entry of 3 return −3.
        float[] goalFatArray= ReportDirect.GetIdealFatArrayEx(roleEntity, _bodyIndexEntity, false);
        if ( targetWeightChange<=0){
            if (curFat>goalFat) {
                return -goalFatArray[0];
            }else {
                return 0;
            }
        }else {
            if (curFat>goalFat) {
                return -2;
            }else {
                return goalFatArray[3];
            }
        }
    }

    /**
     * Drops the role and context, then clears and nulls the three chart caches. Any later call
     * that reaches mRole, mContext or the maps throws NullPointerException, so the model must not
     * be used after release. The null checks let release be called more than once.
     */
    public void release() {
        mRole =null;//此处注意！！！！RoleEntity的变量值可能会更新，所以用到变量要格外注意
        mContext =null;
        if (weekDatas!=null) {
            weekDatas.clear();
        }
        weekDatas=null;
        if (monthDatas!=null) {
            monthDatas.clear();
        }
        monthDatas=null;
        if (seasonDatas!=null) {
            seasonDatas.clear();
        }
        seasonDatas=null;
    }
}
