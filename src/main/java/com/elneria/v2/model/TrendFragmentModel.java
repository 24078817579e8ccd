/*
 * Supplies a trend-chart screen with body-index data for one role, cut by period type (week, month
 * or season), by a period flag and by a time-of-day slot. Each requested period is built once from
 * the role and context and split by hour into five slot views plus the whole-day view. The views
 * are cached in one map per type, so the per-period getters all go through getLatinChartData: the
 * first request for a period builds it and later requests reuse it. Axis ranges come from database
 * maxima and minima widened around the role's goal values, and analysis messages are computed
 * lazily and stored on the cached views. First and last period flags are loaded lazily from the
 * role's records, and release() must be the last call.
 */
package com.elneria.v2.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.model.trend.LatinChartData;
import com.elneria.v2.model.trend.LatinMonthTrendData;
import com.elneria.v2.model.trend.LatinSeasonTrendData;
import com.elneria.v2.model.trend.LatinWeekTrendData;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 *  <p>趋势图界面model</p>
 */
@SuppressLint("UseSparseArrays")
public class TrendFragmentModel{
	/**
	 * Role whose records are queried; its id, goal weight, goal fat and weight change target feed
	 * the scale and fat calculations.
	 */
	private RoleEntity mRole;
	/**
	 * Each value holds six views of one period: indices 0 to 4 are the hour slots filled by
	 * splitTrendDataTo5TrendData, and index 5 is the unsplit whole-day model they were cut from.
	 */
	private HashMap<Integer,LatinWeekTrendData[]> weekDatas = new HashMap<Integer,LatinWeekTrendData[]>();//key:week标识
	/**
	 * Same six-entry layout as weekDatas, keyed by month flag; unlike weeks, no month is built up
	 * front, so the first request for each month builds it.
	 */
	private HashMap<Integer,LatinMonthTrendData[]> monthDatas = new HashMap<Integer,LatinMonthTrendData[]>();
	/**
	 * Same six-entry layout, keyed by season flag and filled only on demand.
	 */
	private HashMap<Integer,LatinSeasonTrendData[]> seasonDatas = new HashMap<Integer,LatinSeasonTrendData[]>();
	private Context mContext;
	
	/**
	 * -1000 means not loaded; initFirstWeekFlagAndFirstMonthFlag replaces it with the flag of the
	 * role's earliest record, but leaves it as is when no record exists, so the getters then query
	 * the database again on every call.
	 */
	private int firstWeekFlag = -1000;
	private int firstMonthFlag = -1000;
	public int getFirstWeekFlag() {
		if(firstWeekFlag == -1000){
			initFirstWeekFlagAndFirstMonthFlag();
		}
		return firstWeekFlag;
	}
	public int getFirstMonthFlag() {
		if(firstMonthFlag == -1000){
			initFirstWeekFlagAndFirstMonthFlag();
		}
		return firstMonthFlag;
	}
	//***********************************季节趋势****************************************
	private int firstSeasonFlag = -1000;
	public int getFirstSeasonFlag() {
		if(firstSeasonFlag == -1000){
			initFirstWeekFlagAndFirstMonthFlag();
		}
		return firstSeasonFlag;
	}
	
	/**
	 * Loaded only on demand by their getters, never by the constructor; one call to
	 * initLastWeekFlagAndFirstMonthFlag sets all three from the same record.
	 */
	private int lastWeekFlag = -1000;
	private int lastMonthFlag = -1000;
	private int lastSeasonFlag = -1000;
	
	public int getLastWeekFlag() {
		if(lastWeekFlag == -1000){
			initLastWeekFlagAndFirstMonthFlag();
		}
		return lastWeekFlag;
	}
	public int getLastMonthFlag() {
		if(lastMonthFlag == -1000){
			initLastWeekFlagAndFirstMonthFlag();
		}
		return lastMonthFlag;
	}
	public int getLastSeasonFlag() {
		if(lastSeasonFlag == -1000){
			initLastWeekFlagAndFirstMonthFlag();
		}
		return lastSeasonFlag;
	}
	
	
	public final static int TYPE_FLAG_WEEK = 1; // 周标志
	public final static int TYPE_FLAG_MONTH = 2; // 月标志
	public final static int TYPE_FLAG_SEASON = 3; // 季节标志
	
	public final static int WEIGHTANDFATDEFAULT = 6; // 体重体脂默认显示
	public final static int WEIGHTANDFAT = 5; // 体重体脂全天显示
	
	/**
	 * Values 0 to 4 are the same slot indices used for the split arrays and by
	 * getSubsectionByTimestamp; WEIGHTANDFAT (5) is the whole-day index.
	 */
	public final static int WEIGHTANDFAT_0 = 0; // 体重体脂分时间段显示
	public final static int WEIGHTANDFAT_1 = 1; // 体重体脂分时间段显示
	public final static int WEIGHTANDFAT_2 = 2; // 体重体脂分时间段显示
	public final static int WEIGHTANDFAT_3 = 3; // 体重体脂分时间段显示
	public final static int WEIGHTANDFAT_4 = 4; // 体重体脂分时间段显示
	
	/**
	 * getTimeSlotByTimeStamp replaces this once with a concrete slot. From then on it returns that
	 * slot for any timestamp.
	 */
	private int Default_Time_Slot = WEIGHTANDFAT;//默认时间段
	
	/**
	 * Eagerly builds and caches week flags 0, 1 and 2, each as six views, before the first view is
	 * ever requested.
	 */
	public TrendFragmentModel(Context context,RoleEntity role){
		mRole = role;
		mContext = context;
		
		LatinWeekTrendData weekLatinModel_0 = new LatinWeekTrendData(0,role,context);
		LatinWeekTrendData[] weekTrendDatas_0 = new LatinWeekTrendData[6];
		splitTrendDataTo5TrendData(weekLatinModel_0,0,weekTrendDatas_0);
		// The unsplit model goes into index 5 after the split, so the two-argument getters, which
		// pass timeFlag 5, read the full data set.
		weekTrendDatas_0[5] = weekLatinModel_0;
		weekDatas.put(0, weekTrendDatas_0);

		LatinWeekTrendData weekLatinModel_1 = new LatinWeekTrendData(1,role,context);
		LatinWeekTrendData[] weekTrendDatas_1 = new LatinWeekTrendData[6];
		splitTrendDataTo5TrendData(weekLatinModel_1,1,weekTrendDatas_1);
		weekTrendDatas_1[5] = weekLatinModel_1;
		weekDatas.put(1, weekTrendDatas_1);
		
		LatinWeekTrendData weekLatinModel_2 = new LatinWeekTrendData(2,role,context);
		LatinWeekTrendData[] weekTrendDatas_2 = new LatinWeekTrendData[6];
		splitTrendDataTo5TrendData(weekLatinModel_2,2,weekTrendDatas_2);
		weekTrendDatas_2[5] = weekLatinModel_2;
		weekDatas.put(2, weekTrendDatas_2);
		
		// The first flags are loaded here because getWeightArray reads the fields directly instead
		// of going through their lazy getters.
		initFirstWeekFlagAndFirstMonthFlag();
	}
	
	/** 
	*<p>Title: getSubsectionByTimestamp</p> 
	*<p>Description: 根据时间段标志，获取时间段</p> 
	* @param timeFalg 时间段标志
	* @return [0]起始时间，时，[1]结束时间，时
	 */
	public static int[] getSubsectionByTimestamp(int timeFalg){
		int[] timeInt = new int[2];
		switch (timeFalg) {
		case 0:
			timeInt[0] = 0;
			timeInt[1] = 3;
			break;
		case 1:
			timeInt[0] = 4;
			timeInt[1] = 10;
			break;
		case 2:
			timeInt[0] = 11;
			timeInt[1] = 15;
			break;
		case 3:
			timeInt[0] = 16;
			timeInt[1] = 19;
			break;
		case 4:
			timeInt[0] = 20;
			timeInt[1] = 23;
			break;
		case 5:
			timeInt[0] = 0;
			timeInt[1] = 23;
			break;
		default:
			timeInt[0] = 0;
			timeInt[1] = 23;
			break;
		}
		 return timeInt;
	 }
	
	/** 
	*<p>Title: getSubsectionStartTimeAndEndTimeByTimestamp</p> 
	*<p>Description: 根据时间戳和时间段，获取该时间段的起始时间和结束时间</p> 
	* @param timestamp  时间戳
	* @return
	 */
	public static long[] getSubsectionStartTimeAndEndTimeByTimestamp(long timestamp,int[] timeInt){
		long[] timeFalg = new long[2];
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		
		calendar.set(Calendar.HOUR_OF_DAY, timeInt[0]);
		calendar.set(Calendar.MINUTE, 00);
		calendar.set(Calendar.SECOND, 00);
		calendar.set(Calendar.MILLISECOND, 0);
		timeFalg[0] = calendar.getTimeInMillis();
		
		// Only time fields are changed on the same calendar, so the end stays on the same date as
		// the start.
		calendar.set(Calendar.HOUR_OF_DAY, timeInt[1]);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		timeFalg[1] = calendar.getTimeInMillis();
		
		return timeFalg;
	}
	
	/**
	 * 拆分原有的周、月或季数据，并把分割后的结果填入LatinChartData[]数组中，分割方式为0:00——4:00为一组，4:00——11:00为一组，11:00——16:00为一组，16:00——20:00为一组，20:00——24:00为一组
	* @Title: splitTrendDataTo5TrendData 
	* @param chartData
	* @param flag 周、月或季标志
	* @param result
	 */
	private void splitTrendDataTo5TrendData(LatinChartData chartData,int flag,LatinChartData[] result){
		ArrayList<BodyIndexEntity> data_four = new ArrayList<BodyIndexEntity>();
		ArrayList<BodyIndexEntity> data_eleven = new ArrayList<BodyIndexEntity>();
		ArrayList<BodyIndexEntity> data_sixteen = new ArrayList<BodyIndexEntity>();
		ArrayList<BodyIndexEntity> data_twenty = new ArrayList<BodyIndexEntity>();
		ArrayList<BodyIndexEntity> data_fourWeek = new ArrayList<BodyIndexEntity>();
		for (int i = 0; i < chartData.getBodyIndexEntitys().size(); i++) {
			int hour = DateUtils.getHourByTimestamp(chartData.getBodyIndexEntitys().get(i).getTime());
			if(hour < 4){
				data_four.add(chartData.getBodyIndexEntitys().get(i));
			}else if(hour < 11){
				data_eleven.add(chartData.getBodyIndexEntitys().get(i));
			}else if(hour < 16){
				data_sixteen.add(chartData.getBodyIndexEntitys().get(i));
			}else if(hour < 20){
				data_twenty.add(chartData.getBodyIndexEntitys().get(i));
			}else {
				data_fourWeek.add(chartData.getBodyIndexEntitys().get(i));
			}
		}
		// Slot views keep the source's concrete type, so callers can cast the array entries.
		// Season slices also copy the source's start, end and season time, which week and month
		// slices are not given.
		if(chartData instanceof LatinWeekTrendData){
			result[0] = new LatinWeekTrendData(flag, data_four);
			result[1] = new LatinWeekTrendData(flag, data_eleven);
			result[2] = new LatinWeekTrendData(flag, data_sixteen);
			result[3] = new LatinWeekTrendData(flag, data_twenty);
			result[4] = new LatinWeekTrendData(flag, data_fourWeek);
		}else if(chartData instanceof LatinMonthTrendData){
			result[0] = new LatinMonthTrendData(flag, data_four);
			result[1] = new LatinMonthTrendData(flag, data_eleven);
			result[2] = new LatinMonthTrendData(flag, data_sixteen);
			result[3] = new LatinMonthTrendData(flag, data_twenty);
			result[4] = new LatinMonthTrendData(flag, data_fourWeek);
		}else if(chartData instanceof LatinSeasonTrendData){
			result[0] = new LatinSeasonTrendData(flag, data_four,chartData.getStartTime(),chartData.getEndTime(),((LatinSeasonTrendData)chartData).getSeasonTime());
			result[1] = new LatinSeasonTrendData(flag, data_eleven,chartData.getStartTime(),chartData.getEndTime(),((LatinSeasonTrendData)chartData).getSeasonTime());
			result[2] = new LatinSeasonTrendData(flag, data_sixteen,chartData.getStartTime(),chartData.getEndTime(),((LatinSeasonTrendData)chartData).getSeasonTime());
			result[3] = new LatinSeasonTrendData(flag, data_twenty,chartData.getStartTime(),chartData.getEndTime(),((LatinSeasonTrendData)chartData).getSeasonTime());
			result[4] = new LatinSeasonTrendData(flag, data_fourWeek,chartData.getStartTime(),chartData.getEndTime(),((LatinSeasonTrendData)chartData).getSeasonTime());
		}
	}
	
	/**
	 * These are filled lazily by the getters below and kept for the life of the object. Nothing in
	 * this class resets them, so the first result is the one reused.
	 */
	public float[] weightMaxAndMinScaleValue;//体重刻度线的最大值和最小值
	public float[] fatMaxAndMinScaleValue;//体脂刻度线的最大值和最小值
	public float[] muscleMaxAndMinScaleValue;//肌肉刻度线的最大值和最小值
	/**
	 * Four entries: weight max, weight min, fat max and fat min.
	 */
	public float[] weightAndFatMaxAndMinScaleValue;
	
	/**
	 * 获取体重刻度线的最大值和最小值
	* @Title: getWeightMaxAndMinScaleValue 
	* @return float[0]最大值，float[1]最小值
	 */
	public float[] getWeightMaxAndMinScaleValue(){
		// Computed once: queries the max and min weight (flag 1) for the role, stretches the pair
		// to include a positive goal weight, widens a spread under 10, then pads by the spread on
		// both sides and floors the bottom at 0.
		if(weightMaxAndMinScaleValue == null){
			weightMaxAndMinScaleValue = new float[2];
			float maxWeight = 0f;
			float minWeight = 0f;
			maxWeight = OperationDB_BodyIndex.queryMaxValueByFlagAndAbnormal(mContext, mRole.getRole_id(), 1);
			minWeight = OperationDB_BodyIndex.queryMinValueByAndAbnormal(mContext, mRole.getRole_id(), 1);
			// A zero from either query is treated as no data. The default of 60 down to 0 is
			// stored in the cached field before returning, so it is kept even after records
			// appear.
			if(maxWeight == 0 || minWeight == 0){
				weightMaxAndMinScaleValue[0] = 60f;
				weightMaxAndMinScaleValue[1] = 0f;
				return weightMaxAndMinScaleValue;
			}
			// A positive goal outside the recorded range extends that range, so the goal value
			// falls within the scale.
			if(mRole.getGoal_weight() > 0 && mRole.getGoal_weight()>maxWeight){
				maxWeight = mRole.getGoal_weight();
			}
			if(mRole.getGoal_weight() > 0 && mRole.getGoal_weight()<minWeight){
				minWeight = mRole.getGoal_weight();
			}
			float range = maxWeight-minWeight;
			// Each side moves by 10 - range, so the span becomes 20 - range. Example: max 70 and
			// min 65 give range 5, which becomes 75 and 60.
			if(range < 10){
				maxWeight += 10 - range;
				minWeight -= 10 - range;
			}

			// Padding by the spread on each side puts the data in the middle third of the axis
			// before the 0 floor. Continuing the example, a spread of 15 gives a scale of 90 down
			// to 45.
			weightMaxAndMinScaleValue[0] = maxWeight + (maxWeight-minWeight);
			weightMaxAndMinScaleValue[1] = minWeight - (maxWeight-minWeight);
			if(weightMaxAndMinScaleValue[1] < 0)
				weightMaxAndMinScaleValue[1] = 0;
		}
		return weightMaxAndMinScaleValue;
	}

	/**
	 * Same calculation as getWeightMaxAndMinScaleValue, but uncached and passing the current
	 * user's getNoLatinTohasLatinTimeStamp value to both queries, so each call hits the database
	 * again.
	 */
	public float[] getWeightMaxAndMinScaleValueUnion(){
		float[] weightMaxAndMinScaleValueUnion = new float[2];
		float maxWeight = 0f;
		float minWeight = 0f;
		long timeStamp = AppUtil.getApp(mContext).getCurrentUser().getNoLatinTohasLatinTimeStamp();
		maxWeight = OperationDB_BodyIndex.queryMaxValueByFlagAndAbnormal(mContext, mRole.getRole_id(), 1,timeStamp);
		minWeight = OperationDB_BodyIndex.queryMinValueByAndAbnormal(mContext, mRole.getRole_id(), 1,timeStamp);
		if(maxWeight == 0 || minWeight == 0){
			weightMaxAndMinScaleValueUnion[0] = 60f;
			weightMaxAndMinScaleValueUnion[1] = 0f;
			return weightMaxAndMinScaleValueUnion;
		}else{
			if(mRole.getGoal_weight() > 0 && mRole.getGoal_weight()>maxWeight){
				maxWeight = mRole.getGoal_weight();
			}
			if(mRole.getGoal_weight() > 0 && mRole.getGoal_weight()<minWeight){
				minWeight = mRole.getGoal_weight();
			}
			float range = maxWeight-minWeight;
			if(range < 10){
				maxWeight += 10 - range;
				minWeight -= 10 - range;
			}

			weightMaxAndMinScaleValueUnion[0] = maxWeight + (maxWeight-minWeight);
			weightMaxAndMinScaleValueUnion[1] = minWeight - (maxWeight-minWeight);
			if(weightMaxAndMinScaleValueUnion[1] < 0)
				weightMaxAndMinScaleValueUnion[1] = 0;
		}

		return weightMaxAndMinScaleValueUnion;
	}
	/**
	 * Fat counterpart of the weight union getter (flag 2): the default is 30 down to 0, the
	 * minimum span is 6, and after padding the top is capped at 100 and the bottom floored at 0.
	 */
	public float[] getFatMaxAndMinScaleValueUnion(){
		float[] fatMaxAndMinScaleValueUnion = new float[2];
		float maxFat = 0f;
		float minFat = 0f;
		long timeStamp = AppUtil.getApp(mContext).getCurrentUser().getNoLatinTohasLatinTimeStamp();
		maxFat = OperationDB_BodyIndex.queryMaxValueByFlagAndAbnormal(mContext, mRole.getRole_id(), 2,timeStamp);
		minFat = OperationDB_BodyIndex.queryMinValueByAndAbnormal(mContext, mRole.getRole_id(), 2,timeStamp);
		if(maxFat == 0 || minFat == 0){
			fatMaxAndMinScaleValueUnion[0] = 30f;
			fatMaxAndMinScaleValueUnion[1] = 0;
		}else{
			if(mRole.getGoal_fat() > 0 && mRole.getGoal_fat()>maxFat){
				maxFat = mRole.getGoal_fat();
			}
			if(mRole.getGoal_fat() > 0 && mRole.getGoal_fat()<minFat){
				minFat = mRole.getGoal_fat();
			}

			float range = maxFat-minFat;
			// Example: max 25 and min 23 give range 2, widened by 4 on each side to 29 and 19,
			// then padded by 10 to a scale of 39 down to 9.
			if(range < 6){
				maxFat += 6 - range;
				minFat -= 6 - range;
			}
			fatMaxAndMinScaleValueUnion[0] = maxFat + (maxFat-minFat);
			if(fatMaxAndMinScaleValueUnion[0] > 100)
				fatMaxAndMinScaleValueUnion[0] = 100;
			fatMaxAndMinScaleValueUnion[1] = minFat - (maxFat-minFat);
			if(fatMaxAndMinScaleValueUnion[1] < 0)
				fatMaxAndMinScaleValueUnion[1] = 0;
		}
		return fatMaxAndMinScaleValueUnion;
	}
	
	/**
	 * Cached fat scale computed like getFatMaxAndMinScaleValueUnion but without the timestamp
	 * argument. The default of 30 down to 0 is cached too when either query returns 0.
	 */
	public float[] getFatMaxAndMinScaleValue(){
		if(fatMaxAndMinScaleValue == null){
			fatMaxAndMinScaleValue = new float[2];
			float maxFat = 0f;
			float minFat = 0f;
			maxFat = OperationDB_BodyIndex.queryMaxValueByFlagAndAbnormal(mContext, mRole.getRole_id(), 2);
			minFat = OperationDB_BodyIndex.queryMinValueByAndAbnormal(mContext, mRole.getRole_id(), 2);
			if(maxFat == 0 || minFat == 0){
				fatMaxAndMinScaleValue[0] = 30f;
				fatMaxAndMinScaleValue[1] = 0;
				return fatMaxAndMinScaleValue;
			}
			if(mRole.getGoal_fat() > 0 && mRole.getGoal_fat()>maxFat){
				maxFat = mRole.getGoal_fat();
			}
			if(mRole.getGoal_fat() > 0 && mRole.getGoal_fat()<minFat){
				minFat = mRole.getGoal_fat();
			}

			float range = maxFat-minFat;
			if(range < 6){
				maxFat += 6 - range;
				minFat -= 6 - range;
			}
			fatMaxAndMinScaleValue[0] = maxFat + (maxFat-minFat);
			if(fatMaxAndMinScaleValue[0] > 100)
				fatMaxAndMinScaleValue[0] = 100;
			fatMaxAndMinScaleValue[1] = minFat - (maxFat-minFat);
			if(fatMaxAndMinScaleValue[1] < 0)
				fatMaxAndMinScaleValue[1] = 0;
		}
		return fatMaxAndMinScaleValue;
	}
	/**
	 * Muscle scale (flag 3) with the same widening to a span of 6 and the same clamping as fat,
	 * but no goal value is folded in.
	 */
	public float[] getMuscleMaxAndMinScaleValue() {
		if(muscleMaxAndMinScaleValue == null){
			muscleMaxAndMinScaleValue = new float[2];
			float maxMuscle = 0f;
			float minMuscle  = 0f;
			maxMuscle = OperationDB_BodyIndex.queryMaxValueByFlagAndAbnormal(mContext, mRole.getRole_id(), 3);
			minMuscle = OperationDB_BodyIndex.queryMinValueByAndAbnormal(mContext, mRole.getRole_id(), 3);
			if(maxMuscle == 0 || minMuscle == 0){
				muscleMaxAndMinScaleValue[0] = 30f;
				muscleMaxAndMinScaleValue[1] = 0;
				return muscleMaxAndMinScaleValue;
			}

			float range = maxMuscle-minMuscle;
			if(range < 6){
				maxMuscle += 6 - range;
				minMuscle -= 6 - range;
			}
			muscleMaxAndMinScaleValue[0] = maxMuscle + (maxMuscle-minMuscle);
			if(muscleMaxAndMinScaleValue[0] > 100)
				muscleMaxAndMinScaleValue[0] = 100;
			muscleMaxAndMinScaleValue[1] = minMuscle - (maxMuscle-minMuscle);
			if(muscleMaxAndMinScaleValue[1] < 0)
				muscleMaxAndMinScaleValue[1] = 0;
		}
		
		return muscleMaxAndMinScaleValue;
	}
	
	
	/**
	 * 获取体重和体脂的最大值和最小值
	*@Title: getWeightAndFatMaxAndMinScaleValue 
	*@return float[0]保存体重最大值，float[1]保存体重最小值，float[2]保存体脂最大值，float[3]保存体脂最小值
	 */
	public float[] getWeightAndFatMaxAndMinScaleValue(){
		// Built once from the two uncached union getters, each of which is called twice, so the
		// first call runs eight database queries. Only the fat maximum is multiplied by 1.14; for
		// example, a fat top of 39 becomes about 44.46.
		if(weightAndFatMaxAndMinScaleValue == null){
			weightAndFatMaxAndMinScaleValue = new float[4];
			weightAndFatMaxAndMinScaleValue[0] = getWeightMaxAndMinScaleValueUnion()[0];
			weightAndFatMaxAndMinScaleValue[1] = getWeightMaxAndMinScaleValueUnion()[1];
			weightAndFatMaxAndMinScaleValue[2] = getFatMaxAndMinScaleValueUnion()[0]*(float)1.14;
			weightAndFatMaxAndMinScaleValue[3] = getFatMaxAndMinScaleValueUnion()[1];
		}
		return weightAndFatMaxAndMinScaleValue;
	}
	
	/**
	 * Cache lookup that builds the period for typeFalg and dateFalg on first use, splits it into
	 * six views, stores them and returns the one at timeFlag. timeFlag must be 0 to 5 or the array
	 * access throws, and any typeFalg other than the three TYPE_FLAG constants returns null.
	 */
	private LatinChartData getLatinChartData(int typeFalg,int dateFalg,int timeFlag){
		LatinChartData chartData = null;
		LatinChartData  latinModel = null;
		 switch (typeFalg) {
		case TYPE_FLAG_WEEK:
			if(weekDatas.get(dateFalg) != null){
				chartData = weekDatas.get(dateFalg)[timeFlag];
			}else{
				latinModel = new LatinWeekTrendData(dateFalg, mRole,mContext);
				LatinWeekTrendData[] weekTrendDatas_3 = new LatinWeekTrendData[6];
				splitTrendDataTo5TrendData(latinModel, dateFalg, weekTrendDatas_3);
				// The whole-day view is stored at index 5 after splitting, as in the constructor,
				// so each cached entry has the same layout.
				weekTrendDatas_3[5] = (LatinWeekTrendData)latinModel;
				weekDatas.put(dateFalg, weekTrendDatas_3);
				chartData = weekTrendDatas_3[timeFlag];
			}
			break;
		case TYPE_FLAG_SEASON:
			if(seasonDatas.get(dateFalg) != null){
				chartData = seasonDatas.get(dateFalg)[timeFlag];
			}else{
				latinModel = new LatinSeasonTrendData(dateFalg, mRole,mContext);
				LatinSeasonTrendData[] seasonTrendDatas_3 = new LatinSeasonTrendData[6];
				splitTrendDataTo5TrendData(latinModel, dateFalg, seasonTrendDatas_3);
				seasonTrendDatas_3[5] = (LatinSeasonTrendData)latinModel;
				seasonDatas.put(dateFalg, seasonTrendDatas_3);
				chartData = seasonTrendDatas_3[timeFlag];
			}
			break;
		case TYPE_FLAG_MONTH:
			if(monthDatas.get(dateFalg) != null){
				chartData = monthDatas.get(dateFalg)[timeFlag];
			}else{
				latinModel = new LatinMonthTrendData(dateFalg, mRole,mContext);
				LatinMonthTrendData[] monthTrendDatas_3 = new LatinMonthTrendData[6];
				splitTrendDataTo5TrendData(latinModel, dateFalg, monthTrendDatas_3);
				monthTrendDatas_3[5] = (LatinMonthTrendData)latinModel;
				monthDatas.put(dateFalg, monthTrendDatas_3);
				chartData = monthTrendDatas_3[timeFlag];
			}
			break;
		default:
			break;
		}
		return chartData;
	}
	
	private LatinChartData getLatinChartData(int typeFalg,int dateFalg){
		return getLatinChartData(typeFalg, dateFalg,5);
	}
	
	/**
	 * Returns null when dateFalg is above the first-record flag of its type, reading the fields
	 * set by the constructor. If no record existed then, they still hold -1000, and every flag
	 * above that gets null.
	 */
	public float[] getWeightArray(int typeFalg,int dateFalg,int timeFlag){
		switch (typeFalg) {
		case TYPE_FLAG_WEEK:
			if(dateFalg > firstWeekFlag){
				return null;
			}
			break;
		case TYPE_FLAG_SEASON:
			if(dateFalg > firstSeasonFlag){
				return null;
			}
			break;
		case TYPE_FLAG_MONTH:
			if(dateFalg > firstMonthFlag){
				return null;
			}
			break;
		default:
			break;
		}
		return getLatinChartData(typeFalg, dateFalg,timeFlag).getWeightArray();
	}
	/**
	 * The two-argument overloads throughout pass timeFlag 5, which selects the whole-day view.
	 */
	public float[] getWeightArray(int typeFalg,int dateFalg){
		return getWeightArray(typeFalg, dateFalg, 5);
	}
	
	/**
	 * Unlike getWeightArray, this does no bound check against the first flag, so a request past it
	 * builds and caches another period.
	 */
	public float[] getBodyFatArray(int typeFalg,int dateFalg,int timeFlag){
		return getLatinChartData(typeFalg, dateFalg,timeFlag).getBodyFatArray();
	}
	public float[] getBodyFatArray(int typeFalg,int dateFalg){
		return getBodyFatArray(typeFalg, dateFalg,5);
	}
	
	public float[] getMuscleArray(int typeFalg,int dateFalg,int timeFlag){
		return getLatinChartData(typeFalg, dateFalg,timeFlag).getMuscleArray();
	}
	public float[] getMuscleArray(int typeFalg,int dateFalg){
		return getMuscleArray(typeFalg, dateFalg,5);
	}
	
	public BodyIndexEntity[] getBodyIndexs(int typeFalg,int dateFalg,int timeFlag){
		return getLatinChartData(typeFalg,dateFalg,timeFlag).getAvgBodyIndexEntitys();
	}
	
	public BodyIndexEntity[] getBodyIndexs(int typeFalg,int dateFalg){
		return getBodyIndexs(typeFalg, dateFalg, 5);
	}
	
	public float getMaxWeight(int typeFalg,int dateFalg,int timeFlag){
		return getLatinChartData(typeFalg, dateFalg,timeFlag).getMaxWeight();
	}
	
	public float getMaxWeight(int typeFalg,int dateFalg){
		return getMaxWeight(typeFalg,dateFalg,5);
	}
	
	public float getMinWeight(int typeFalg,int dateFalg,int timeFlag){
		return getLatinChartData(typeFalg, dateFalg,timeFlag).getMinWeight();
	}
	
	public float getMinWeight(int typeFalg,int dateFalg){
		return getMinWeight(typeFalg,dateFalg,5);
	}
	
	public float getAvgWeight(int typeFalg,int dateFalg,int timeFlag){
		return getLatinChartData(typeFalg, dateFalg,timeFlag).getAvgWeight();
	}
	
	public float getAvgWeight(int typeFalg,int dateFalg){
		return getAvgWeight(typeFalg,dateFalg,5);
	}
	
	public float getMaxFat(int typeFalg,int dateFalg,int timeFlag){
		return getLatinChartData(typeFalg, dateFalg,timeFlag).getMaxFat();
	}
	
	public float getMaxFat(int typeFalg,int dateFalg){
		return getMaxFat(typeFalg,dateFalg,5);
	}
	
	public float getMinFat(int typeFalg,int dateFalg,int timeFlag){
		return getLatinChartData(typeFalg, dateFalg,timeFlag).getMinFat();
	}
	
	public float getMinFat(int typeFalg,int dateFalg){
		return getMinFat(typeFalg,dateFalg,5);
	}
	
	public float getAvgFat(int typeFalg,int dateFalg,int timeFlag){
		return getLatinChartData(typeFalg, dateFalg,timeFlag).getAvgFat();
	}
	
	public float getAvgFat(int typeFalg,int dateFalg){
		return getAvgFat(typeFalg,dateFalg,5);
	}
	
	public float getMaxMuscle(int typeFalg,int dateFalg,int timeFlag){
		return getLatinChartData(typeFalg, dateFalg,timeFlag).getMaxMuscle();
	}
	
	public float getMaxMuscle(int typeFalg,int dateFalg){
		return getMaxMuscle(typeFalg,dateFalg,5);
	}
	
	public float getMinMuscle(int typeFalg,int dateFalg,int timeFlag){
		return getLatinChartData(typeFalg, dateFalg,timeFlag).getMinMuscle();
	}
	
	public float getMinMuscle(int typeFalg,int dateFalg){
		return getMinMuscle(typeFalg,dateFalg,5);
	}
	
	public float getAvgMuscle(int typeFalg,int dateFalg,int timeFlag){
		return getLatinChartData(typeFalg, dateFalg,timeFlag).getAvgMuscle();
	}
	
	public float getAvgMuscle(int typeFalg,int dateFalg){
		return getAvgMuscle(typeFalg,dateFalg,5);
	}
	
	/**
	 * Difference between this period's last fat value and the first positive last value found at
	 * higher flags, up to the first-record flag of the type. It returns 10000 when this period has
	 * no value or no match is found, which keeps "no comparable pair" apart from a real difference
	 * of 0.
	 */
	public float getFatChange(int typeFalg,int dateFalg,int timeFlag){
		float t = 10000.0f;
		float lastFat = getLatinChartData(typeFalg, dateFalg,timeFlag).getLastFat();
		if(lastFat <= 0.0f)
			return t;
		float secondNewFat = 0.0f;
		// Calling getFirstWeekFlag here runs the shared loader when needed, which also fills the
		// month and season fields before the switch reads them. An unknown type keeps the week
		// flag as the bound.
		int benchmarkFlag = getFirstWeekFlag();
		switch (typeFalg) {
		case TYPE_FLAG_WEEK:
			benchmarkFlag = firstWeekFlag;
			break;
		case TYPE_FLAG_MONTH:
			benchmarkFlag = firstMonthFlag;
			break;
		case TYPE_FLAG_SEASON:
			benchmarkFlag = firstSeasonFlag;
			break;
		default:
			break;
		}
		// Each step may build and cache another period. Example: lastFat is 22.5, flag dateFalg+1
		// has no fat and dateFalg+2 has 23.0, so the result is 22.5 - 23.0 = -0.5.
		for (int i = dateFalg+1; i <= benchmarkFlag; i++) {
			secondNewFat = getLatinChartData(typeFalg, i,timeFlag).getLastFat();
			if(secondNewFat > 0.0f) break;
		}
		
		if(lastFat > 0 && secondNewFat > 0)	t=lastFat-secondNewFat;
		return t;
	}
	
	public float getFatChange(int typeFalg,int dateFalg){
		return getFatChange(typeFalg,dateFalg,5);
	}
	
	/**
	 * Muscle version of getFatChange, with the same upward search and the same 10000 result when
	 * no pair is found.
	 */
	public float getMuscleChange(int typeFalg,int dateFalg,int timeFlag){
		float t = 10000.0f;
		float lastMuscle = getLatinChartData(typeFalg, dateFalg,timeFlag).getLastMuscle();
		if(lastMuscle <= 0.0f)
			return t;
		float secondNewMuscle = 0.0f;
		int benchmarkFlag = getFirstWeekFlag();
		switch (typeFalg) {
		case TYPE_FLAG_WEEK:
			benchmarkFlag = firstWeekFlag;
			break;
		case TYPE_FLAG_MONTH:
			benchmarkFlag = firstMonthFlag;
			break;
		case TYPE_FLAG_SEASON:
			benchmarkFlag = firstSeasonFlag;
			break;
		default:
			break;
		}
		for (int i = dateFalg+1; i <= benchmarkFlag; i++) {
			secondNewMuscle = getLatinChartData(typeFalg, i,timeFlag).getLastMuscle();
			if(secondNewMuscle > 0.0f) break;
		}
		if(lastMuscle > 0 && secondNewMuscle > 0)	t=lastMuscle - secondNewMuscle;
		return t;
	}
	
	public float getMuscleChange(int typeFalg,int dateFalg){
		return getMuscleChange(typeFalg,dateFalg,5);
	}
	
	/**
	 * Weight version of getFatChange, with the same upward search and the same 10000 result when
	 * no pair is found.
	 */
	public float getWeightChange(int typeFalg,int dateFalg,int timeFlag){
		float t = 10000.0f;
		float lastWeight = getLatinChartData(typeFalg, dateFalg,timeFlag).getLastWeight();
		if(lastWeight <= 0.0f)
			return t;
		float secondNewWeight = 0.0f;
		int benchmarkFlag = getFirstWeekFlag();
		switch (typeFalg) {
		case TYPE_FLAG_WEEK:
			benchmarkFlag = firstWeekFlag;
			break;
		case TYPE_FLAG_MONTH:
			benchmarkFlag = firstMonthFlag;
			break;
		case TYPE_FLAG_SEASON:
			benchmarkFlag = firstSeasonFlag;
			break;
		default:
			break;
		}
		for (int i = dateFalg+1; i <= benchmarkFlag; i++) {
			secondNewWeight = getLatinChartData(typeFalg, i,timeFlag).getLastWeight();
			if(secondNewWeight > 0.0f) break;
		}
		if(lastWeight > 0 && secondNewWeight > 0)	t=lastWeight-secondNewWeight;
		
		return t;
	}
	
	public float getWeightChange(int typeFalg,int dateFalg){
		return getWeightChange(typeFalg,dateFalg,5);
	}
	
	public String getFirstXAxisScale(int typeFalg,int dateFalg,int timeFlag){
		return getLatinChartData(typeFalg, dateFalg,timeFlag).getFirstXAxisStr();
	}
	
	public String getFirstXAxisScale(int typeFalg,int dateFalg){
		return getFirstXAxisScale(typeFalg,dateFalg,5);
	}
	
	public String[] getXAxisScale(int typeFalg,int dateFalg,int timeFlag){
		return getLatinChartData(typeFalg, dateFalg,timeFlag).getTimeStrArray();
	}
	
	public String[] getXAxisScale(int typeFalg,int dateFalg){
		return getXAxisScale(typeFalg,dateFalg,5);
	}
	
	/**
	 * The first of the three message getters to find its value missing runs one TrendAnalysis over
	 * the view's start, end, max and min weight entities and averaged entities. It stores
	 * message1, the healthy message and message2 together, so later getters for the same view
	 * reuse them.
	 */
	public String getMessage1(int typeFlag,int dateFlag,int timeFlag){
		LatinChartData latinChartData = getLatinChartData(typeFlag,dateFlag,timeFlag);
		if(latinChartData.getMessage1() == null)
		{
			TrendAnalysis mTrendAnalysis = new TrendAnalysis(mContext, mRole, latinChartData.getStartTime(), latinChartData.getEndTime(), latinChartData.getMaxWeightBody(), latinChartData.getMinWeightBody(), latinChartData.getAvgBodyIndexEntitys(), typeFlag, timeFlag);
			latinChartData.setMessage1(mTrendAnalysis.getMessage1());
			latinChartData.setHealthyMessage(mTrendAnalysis.getHealthyMessage());
			
			// message2 and message3 are joined with a blank line when both are non-empty;
			// otherwise the non-empty one is used. When both are empty, "" is stored rather than
			// null, so getMessage2 does not rerun the analysis.
			if(mTrendAnalysis.getMessage2() != null && !"".equals(mTrendAnalysis.getMessage2()) && mTrendAnalysis.getMessage3() != null && !"".equals(mTrendAnalysis.getMessage3()))
			{
				latinChartData.setMessage2(mTrendAnalysis.getMessage2()+"\n\n"+mTrendAnalysis.getMessage3());
			}
			else if(mTrendAnalysis.getMessage2() != null && !"".equals(mTrendAnalysis.getMessage2()))
			{
				latinChartData.setMessage2(mTrendAnalysis.getMessage2());
			}
			else if(mTrendAnalysis.getMessage3() != null && !"".equals(mTrendAnalysis.getMessage3()))
			{
				latinChartData.setMessage2(mTrendAnalysis.getMessage3());
			}
			else
			{
				latinChartData.setMessage2("");
			}
			
		}
		// If the analysis yields a null message1, nothing stays cached for it, and each call
		// repeats the analysis.
		return latinChartData.getMessage1();
	}
	
	/**
	 * Same lazy fill as getMessage1, but triggered by message2 being null.
	 */
	public String getMessage2(int typeFlag,int dateFlag,int timeFlag){
		
		LatinChartData latinChartData = getLatinChartData(typeFlag,dateFlag,timeFlag);
		if(latinChartData.getMessage2() == null)
		{
			TrendAnalysis mTrendAnalysis = new TrendAnalysis(mContext, mRole, latinChartData.getStartTime(), latinChartData.getEndTime(), latinChartData.getMaxWeightBody(), latinChartData.getMinWeightBody(), latinChartData.getAvgBodyIndexEntitys(), typeFlag, timeFlag);
			latinChartData.setMessage1(mTrendAnalysis.getMessage1());
			latinChartData.setHealthyMessage(mTrendAnalysis.getHealthyMessage());
			
			if(mTrendAnalysis.getMessage2() != null && !"".equals(mTrendAnalysis.getMessage2()) && mTrendAnalysis.getMessage3() != null && !"".equals(mTrendAnalysis.getMessage3()))
			{
				latinChartData.setMessage2(mTrendAnalysis.getMessage2()+"\n\n"+mTrendAnalysis.getMessage3());
			}
			else if(mTrendAnalysis.getMessage2() != null && !"".equals(mTrendAnalysis.getMessage2()))
			{
				latinChartData.setMessage2(mTrendAnalysis.getMessage2());
			}
			else if(mTrendAnalysis.getMessage3() != null && !"".equals(mTrendAnalysis.getMessage3()))
			{
				latinChartData.setMessage2(mTrendAnalysis.getMessage3());
			}
			else
			{
				latinChartData.setMessage2("");
			}
			
		}
		return latinChartData.getMessage2();
	}
	
	/**
	 * Same lazy fill as getMessage1, but triggered by the healthy message being null.
	 */
	public String getHealthyMessage(int typeFlag,int dateFlag,int timeFlag){
		
		LatinChartData latinChartData = getLatinChartData(typeFlag,dateFlag,timeFlag);
		if(latinChartData.getHealthyMessage() == null)
		{
			TrendAnalysis mTrendAnalysis = new TrendAnalysis(mContext, mRole, latinChartData.getStartTime(), latinChartData.getEndTime(), latinChartData.getMaxWeightBody(), latinChartData.getMinWeightBody(), latinChartData.getAvgBodyIndexEntitys(), typeFlag, timeFlag);
			latinChartData.setMessage1(mTrendAnalysis.getMessage1());
			latinChartData.setHealthyMessage(mTrendAnalysis.getHealthyMessage());
			if(mTrendAnalysis.getMessage2() != null && !"".equals(mTrendAnalysis.getMessage2()) && mTrendAnalysis.getMessage3() != null && !"".equals(mTrendAnalysis.getMessage3()))
			{
				latinChartData.setMessage2(mTrendAnalysis.getMessage2()+"\n\n"+mTrendAnalysis.getMessage3());
			}
			else if(mTrendAnalysis.getMessage2() != null && !"".equals(mTrendAnalysis.getMessage2()))
			{
				latinChartData.setMessage2(mTrendAnalysis.getMessage2());
			}
			else if(mTrendAnalysis.getMessage3() != null && !"".equals(mTrendAnalysis.getMessage3()))
			{
				latinChartData.setMessage2(mTrendAnalysis.getMessage3());
			}
			else
			{
				latinChartData.setMessage2("");
			}
		}
		return latinChartData.getHealthyMessage();
	}
	
	/**
	 * 获取一段时间所有的称量日(每天只称一次)
	* @Title: getWeightingDays 
	* @param typeFalg 周、月或季标志
	* @param dateFalg 时间段
	* @param timeFlag 一天中的时间段
	* @return int数组，包含所有该时间段称量日的标志
	 */
	public int[] getWeightingDays(int typeFalg,int dateFalg,int timeFlag){
		return getLatinChartData(typeFalg, dateFalg,timeFlag).getWeightingDays();
	}
	
	public int[] getWeightingDays(int typeFalg,int dateFalg){
		return getWeightingDays(typeFalg,dateFalg,5);
	}
	
	/**
	 * Takes the record the query returns after timestamp 0 and derives the week, month and season
	 * flags from its time. With no record, all three keep their sentinel.
	 */
	private void initFirstWeekFlagAndFirstMonthFlag(){
		BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex.selectBodyIndexAfterTimestampByAbnormal(mContext, mRole.getRole_id(), 0L);
		if(bodyIndexEntity != null){
			long firstTimestamp = bodyIndexEntity.getTime();
			firstWeekFlag = DateUtils.getWeekFlagByTimestamp(firstTimestamp);
			firstMonthFlag = DateUtils.getMonthFlagByTimeStamp(firstTimestamp);
			firstSeasonFlag = DateUtils.getSeasonFlagByTimeStamp(firstTimestamp);
		}
	}
	
	/**
	 * Takes the record the query returns before the current time and sets the last week, month and
	 * season flags from it. With no record, they keep their sentinel.
	 */
	private void initLastWeekFlagAndFirstMonthFlag(){
		BodyIndexEntity bodyIndexEntity = OperationDB_BodyIndex.selectBodyindexBeforeTimestampNoAbnormal(mContext, mRole.getRole_id(), System.currentTimeMillis());
		if(bodyIndexEntity != null){
			long lastTimestamp = bodyIndexEntity.getTime();
			lastWeekFlag = DateUtils.getWeekFlagByTimestamp(lastTimestamp);
			lastMonthFlag = DateUtils.getMonthFlagByTimeStamp(lastTimestamp);
			lastSeasonFlag = DateUtils.getSeasonFlagByTimeStamp(lastTimestamp);
		}
	}

	/**
	 * Returns the whole-day view's time labels, the same array that getXAxisScale gives for slot
	 * 5.
	 */
	public String[] getMonthStringArrayByDataFlag(int typeFalg,int dateFalg){
		return getLatinChartData(typeFalg, dateFalg).getTimeStrArray();
	}
	
	public long[] getTimeArray(int typeFalg,int dateFalg){
		return getLatinChartData(typeFalg, dateFalg).getTimeArray();
	}
	
	/**
	 * A season takes its bounds from DateUtils.getSeasonStartTimeAndTimeAndDays without building
	 * the season model. Weeks and months build or reuse the whole-day view and read its start and
	 * end.
	 */
	public String getAtTime(int typeFalg,int dateFalg){
		String time = "";
		long beginAndEndTime[] = {0,1};
		if(typeFalg == TYPE_FLAG_SEASON)
		{
			beginAndEndTime[0] = DateUtils.getSeasonStartTimeAndTimeAndDays(dateFalg)[0];
			beginAndEndTime[1] = DateUtils.getSeasonStartTimeAndTimeAndDays(dateFalg)[1];
		}
		else
		{
			LatinChartData latinModel = getLatinChartData(typeFalg, dateFalg);
			beginAndEndTime[0] = latinModel.getStartTime();
			beginAndEndTime[1] = latinModel.getEndTime();
		}
		time = DateUtils.getBeginAndEndTimeStr(beginAndEndTime[0], beginAndEndTime[1], typeFalg);
		return time;
	}
	
	/**
	 * The year is dropped when the timestamp's formatted year equals the current one; for example,
	 * a date in the current year shows as month and day only.
	 */
	public String getAtTime(long timestamp){
		String year = DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy");
		String weightTime = DateUtils.changeTimeStampToFormatTime(timestamp, "yyyy");
		String time;
		if(weightTime.equals(year))
		{
			time = DateUtils.changeTimeStampToFormatTime(timestamp, "MM月dd日");
		}
		else 
		{
			time = DateUtils.changeTimeStampToFormatTime(timestamp, "yyyy年MM月dd日");
		}
		return time;
	}
	
	/**
	 * 获取当前时间段的体重体脂各条线的显示状态，默认都显示，若某条线没有任何数据，则visible为false
	* @Title: getWeightAndFatVisible 
	* @param typeFlag
	* @param dateFlag
	* @return
	 */
	public boolean[] getWeightAndFatVisible(int typeFlag,int dateFlag){
		// Each slot entry is true when that slot view has at least one weighing day. All five slot
		// views of the period are built and cached as a side effect.
		boolean[] wfv = new boolean[5];
		wfv[0] = getLatinChartData(typeFlag, dateFlag,0).getWeightingDaysNum()>0 ? true:false;
		wfv[1] = getLatinChartData(typeFlag, dateFlag,1).getWeightingDaysNum()>0 ? true:false;
		wfv[2] = getLatinChartData(typeFlag, dateFlag,2).getWeightingDaysNum()>0 ? true:false;
		wfv[3] = getLatinChartData(typeFlag, dateFlag,3).getWeightingDaysNum()>0 ? true:false;
		wfv[4] = getLatinChartData(typeFlag, dateFlag,4).getWeightingDaysNum()>0 ? true:false;
		return wfv;
	}
	
	/**
	 * While the slot is still WEIGHTANDFAT, looks up the record the query returns for timeStamp
	 * and sets the slot from its hour, using the same thresholds as the split. Example: a record
	 * at 18:30 gives hour 18 and slot 3. With no record the value stays 5, and the query runs
	 * again on the next call.
	 */
	public int getTimeSlotByTimeStamp(long timeStamp){
		
		if(Default_Time_Slot == WEIGHTANDFAT){
			BodyIndexEntity model = 
					OperationDB_BodyIndex.selectBodyIndexBeforeTimeAndNotAbnormal(mContext, mRole.getRole_id(), timeStamp);
			if(model != null){
				int hour = DateUtils.getHourByTimestamp(model.getTime());
				if(hour < 4){
					Default_Time_Slot = WEIGHTANDFAT_0;
				}else if(hour < 11){
					Default_Time_Slot = WEIGHTANDFAT_1;
				}else if(hour < 16){
					Default_Time_Slot = WEIGHTANDFAT_2;
				}else if(hour < 20){
					Default_Time_Slot = WEIGHTANDFAT_3;
				}else {
					Default_Time_Slot = WEIGHTANDFAT_4;
				}
			}
		}
		return Default_Time_Slot;
	}
	
	/**
	 * -10000 means not computed. It differs from the -1000 of the first flags, so a fallback that
	 * copies a still-unloaded -1000 first flag is treated as computed.
	 */
	private int firstHasLatinWeekFlag = -10000;
	private int firstHasLatinSeasonFlag = -10000;
	private int firstHasLatinMonthFlag = -10000;


	/**
	 * Loads all three flags together when any is unset: from getHasLatinTimeStamp when that value
	 * is positive, otherwise from the first-record flags. Returns -1 for an unknown type.
	 */
	public int getFirstPageHasLatinPage(int typeFalg){
		if(firstHasLatinWeekFlag == -10000 || firstHasLatinMonthFlag == -10000 || firstHasLatinSeasonFlag == -10000 ){
			long timeStamp = getHasLatinTimeStamp();
			if(timeStamp > 0){
				firstHasLatinWeekFlag = DateUtils.getWeekFlagByTimestamp(timeStamp);
				firstHasLatinMonthFlag = DateUtils.getMonthFlagByTimeStamp(timeStamp);
				firstHasLatinSeasonFlag = DateUtils.getSeasonFlagByTimeStamp(timeStamp);
			}else {
				firstHasLatinWeekFlag = getFirstWeekFlag();
				firstHasLatinMonthFlag =getFirstMonthFlag();
				firstHasLatinSeasonFlag = getFirstSeasonFlag();
			}
		}


		int firstHasLatinflag=-1;	
		switch (typeFalg) {
		case TYPE_FLAG_WEEK:
			firstHasLatinflag = firstHasLatinWeekFlag;
			break;
		case TYPE_FLAG_MONTH:
			firstHasLatinflag = firstHasLatinMonthFlag;
			break;
		case TYPE_FLAG_SEASON:
			firstHasLatinflag = firstHasLatinSeasonFlag;
			break;
		default:
			break;
		}
		return firstHasLatinflag;
		
	}
		
	public float[] getStepArray(int typeFalg,int dateFalg){
		int count = 7;
		switch (typeFalg) {
		case TYPE_FLAG_WEEK:
			count = 7;
			break;
		case TYPE_FLAG_MONTH:
			count = 31;
			break;
		case TYPE_FLAG_SEASON:
			count = 15;
			break;
		default:
			break;
		}
		float[] stepArray = new float[count];
		for (int i = 0; i < count; i++) {
			long step = Math.round(Math.random()*54910 + 500);
			stepArray[i] = (float)step/10;
		}
		return stepArray;
	}
	
	/**
	 * Read from the current user of the application object on every call; nothing is cached here.
	 */
	public long getHasLatinTimeStamp(){
		return AppUtil.getApp(mContext).getCurrentUser().getNoLatinTohasLatinTimeStamp();
	}
	
	/**
	 * The branch depends on the role's weight change target and on current fat versus goal fat.
	 * ReportDirect.GetIdealFatArrayEx is called in every case, but only two branches read its
	 * result, at index 0 and index 3.
	 */
	public float getNeedAddOrMinusFat(BodyIndexEntity bodyIndexEntity) {
		float changefloat = 0f;
		RoleEntity role = mRole;
		float idealFat = 0f;
		float change_target = role.getWeight_change_target();
		float curFat = bodyIndexEntity.getBody_fat();
		float goal_Fat = role.getGoal_fat();
		float[] runningTarget;
		runningTarget = ReportDirect.GetIdealFatArrayEx(role, bodyIndexEntity, false);
		// With a target of 0 or below, the result is 0 when current fat is at or under the goal,
		// otherwise the negated runningTarget[0].
		if(change_target <=0){
			if(curFat <= goal_Fat){
			 	//目前体脂小于等于目标体脂不需要减脂，维持模式,传回-0
					changefloat = -0;
			}else {
				//维持或减脂模式，需要减脂
					idealFat = runningTarget[0];
					changefloat = - idealFat;
			}
		}else{
			// With a positive target, the result is runningTarget[3] when current fat is at or
			// under the goal. Otherwise idealFat is still 0, so the result is -2.0.
			if(curFat <= goal_Fat){
				//增重模式，目前体脂小于等于目标体脂
					idealFat = runningTarget[3];
					changefloat = idealFat;
			}else{
				//增重模式，目前体脂高于目标体脂，传回-2
					changefloat = - (idealFat + (float)2.0);
			}
		}	
		
		
		
		return changefloat;
	}
	
	
	/**
	 * Drops the role, the context and all cached periods; call it last, because any later
	 * per-period getter or database query would dereference these null fields. The scale arrays
	 * are left as they are.
	 */
	public void release(){
		mRole = null;
		mContext = null;
		if(weekDatas != null){
			weekDatas.clear();
		}
		weekDatas = null;
		if(monthDatas != null){
			monthDatas.clear();
		}
		monthDatas = null;
		if(seasonDatas != null){
			seasonDatas.clear();
		}
		seasonDatas = null;
	}
}
