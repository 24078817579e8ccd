package com.elneria.model.trend;

import android.content.Context;

import com.elneria.db.OperationDB_BodyIndex;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;

/**
 * Season trend data bucketed by week. Every per-week array uses index x for the week starting at
 * startTime + x * 7 days. A value of -1 marks a week with no data.
 */
public class LatinSeasonTrendData extends LatinChartData{
	
	//每周的开始和结束时间
	private long [][] weekStartTimeAndEndTime;
	//每周的有记录的天数
	private int [] weekWeightingDay;
	
	private long[] seasonTime ;
	private final long DAYSCEONDS = 1000L * 60 * 60 * 24;
	
	public LatinSeasonTrendData(int flag , RoleEntity roleEntity , Context mContext) {
		// This changes the caller's RoleEntity, not a copy.
		if(roleEntity.getAge() > 60){
			roleEntity.setGoal_fat(-1);
		}
		indexFlag = flag;
		seasonTime = DateUtils.getSeasonStartTimeAndTimeAndDays(flag);
		startTime = seasonTime[0];
		endTime = seasonTime[1];
		
		//找出季节开始和结束日期当天的星期函数
		int weekend = DateUtils.getWeekendByTimestamp(startTime);
		//当开始日期在上周的时候，开始时间取本周开始时间，否则取本周的结束时间点
		if(weekend <= 4) {
			// A value up to 4 snaps the start back to this week's start. Otherwise it moves to
			// this week's end plus 1000 ms, so the season starts on a whole week either way.
			startTime = DateUtils.getWeekStartTimeAndEndTimeByFlag(DateUtils.getWeekFlagByTimestamp(startTime))[0];
		} else {
			startTime = DateUtils.getWeekStartTimeAndEndTimeByFlag(
					DateUtils.getWeekFlagByTimestamp(startTime))[1] + 1000;
		}
		// Writes the snapped bounds back, so getSeasonTime() and init() see week-aligned times.
		seasonTime[0] = startTime;
		
		//结束日期在周四之后取本周的结束时间点，否则取本周开始时间之前
		weekend = DateUtils.getWeekendByTimestamp(endTime);
		if(weekend > 4) {
			endTime = DateUtils.getWeekStartTimeAndEndTimeByFlag(DateUtils.getWeekFlagByTimestamp(endTime))[1];
		} else {
			endTime = DateUtils.getWeekStartTimeAndEndTimeByFlag(DateUtils.getWeekFlagByTimestamp(endTime))[0] - 1000;
		}
		seasonTime[1] = endTime;
		
		bodyIndexEntitys = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(
				mContext, startTime
				, endTime, roleEntity.getRole_id());
		init(bodyIndexEntitys, startTime, endTime, seasonTime);
	}
	
	/**
	 * @param flag
	 * @param bodyIndexEntitys
	 * @param startTime
	 * @param endTime
	 * @param weektime
	 */
	public LatinSeasonTrendData(int flag , ArrayList<BodyIndexEntity> bodyIndexEntitys , long startTime , long endTime, long[] weektime) {
		indexFlag = flag;
		this.seasonTime = weektime;
		this.startTime = startTime;
		this.endTime = endTime;
		this.bodyIndexEntitys = bodyIndexEntitys;
		init(bodyIndexEntitys, startTime , endTime , weektime);
	}
	
	public long[] getSeasonTime(){
		return seasonTime;
	}
	
	private void init(ArrayList<BodyIndexEntity> bodyIndexEntitys, long startTime , long endTime , long[] weektime) {
		this.startTime = startTime;
		this.endTime = endTime;
		// This counts weeks, not days. The extra 5000 ms absorbs the 1000 ms gap before a week
		// boundary. Example: 13 weeks minus 1000 ms plus 5000 ms gives 91 days, which is 13 weeks.
		daysCount = (int) ((endTime - startTime + 1000 * 5) / DAYSCEONDS / 7);
		firstXAxisStr = DateUtils.changeTimeStampToFormatTime(startTime ,"yyyy年");
		// In both constructors weektime and seasonTime are the same array, so it needs at least
		// six entries.
		timeStrArray = new String[]{
				String.valueOf((int) weektime[3]) + "月",
				String.valueOf((int) seasonTime[4]) + "月",
				String.valueOf((int) seasonTime[5]) + "月"
		};
		
		//初始化数据与时间数组
		weightArray = new float [daysCount];
		avgBodyIndexEntitys = new BodyIndexEntityWeekAVG [daysCount];
		bodyFatArray = new float[daysCount];
		muscleArray = new float [daysCount];
		timeArray = new long[daysCount];
		weekWeightingDay = new int[daysCount];
		weekStartTimeAndEndTime = new long[daysCount][2];
		for(int x = 0 ; x < daysCount ; x ++) {
			weightArray[x] = -1;
			bodyFatArray[x] = -1;
			muscleArray[x] = -1;
			weekWeightingDay[x] = 0;
			timeArray[x] = startTime + x * 604800000L;
			
			weekStartTimeAndEndTime[x][0] = timeArray[x];
			// Each week ends 1000 ms before the next one starts (604800000 ms = 7 days).
			weekStartTimeAndEndTime[x][1] = (timeArray[x] + 604800000L) - 1000L;
		}
		
		// With no records, every week stays at -1 and only the labels are set.
		if(bodyIndexEntitys.size() == 0){
			timeStrArray = new String[3];
			long year  = DateUtils.getSeasonStartTimeAndTimeAndDays(indexFlag)[0];
			timeStrArray[0] = (DateUtils.changeTimeStampToFormatTime(year , "yyyy年") + ""
			        + weektime[3]) + "月";
			timeStrArray[1] = (weektime[4]) + "月";
			timeStrArray[2] = (weektime[5]) + "月";
			
			return;
		}
		
		BodyIndexEntity bodyIndexEntity = bodyIndexEntitys.get(0);
		//取得第一天是第几周
		int oneDayFlag = DateUtils.getWeekOfYearByTimestamp(startTime);
		//取得第一条记录是第几周
		int timeFlag = DateUtils.getWeekOfYearByTimestamp(bodyIndexEntity.getTime());
		int weekDiff = timeFlag - oneDayFlag;
		//体重、体脂、肌肉的累计值
		float accumulateWeight = 0;
		float accumulateFat = 0;
		float accumulateMuscle = 0;
		float weight_count = 0;
		float fat_count = 0;//体重与减肥记录次数统计
		long laseRecord = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(endTime + 10000 , bodyIndexEntity.getTime());
		for(int x = 0 ; x < bodyIndexEntitys.size() ; x ++){
			bodyIndexEntity = bodyIndexEntitys.get(x);
			long time = bodyIndexEntity.getTime();
			//判断当前的时间差位于哪个星期
			int shiftFlag = DateUtils.getWeekOfYearByTimestamp(time) - oneDayFlag;
			// The index never drops below the open bucket, so records can only move to the same or
			// a later week.
			if(weekDiff > shiftFlag){
				shiftFlag = weekDiff;
			}
			long day = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(System.currentTimeMillis(), bodyIndexEntity.getTime());
			// Consecutive records on the same day count once. An index past the last week is not
			// counted.
			if(laseRecord != day && shiftFlag < weekWeightingDay.length){
				weekWeightingDay[shiftFlag] += 1;
				laseRecord = day;
			}
			
			if(weekDiff != shiftFlag ){//求平均值了
				// Fat and muscle are summed as value times weight, then divided by the average
				// weight. Example: 60 kg at 20% and 80 kg at 25% gives 3200 / 2 / 70 = 22.86%.
				// With no fat readings the float division gives NaN or -Infinity, the check below
				// fails, and the week stays -1.
				float abgweight = accumulateWeight / weight_count;
				weightArray[weekDiff] = abgweight;
				float abgFat = accumulateFat / fat_count / abgweight;
				float abgMuscle = accumulateMuscle / fat_count / abgweight;
				if(abgFat > 0){
					bodyFatArray[weekDiff] = abgFat;
					muscleArray[weekDiff] = abgMuscle;
				}
				avgBodyIndexEntitys[weekDiff] = new BodyIndexEntityWeekAVG(abgweight, abgFat, abgMuscle,
						timeArray[weekDiff], weekStartTimeAndEndTime[weekDiff][0], weekStartTimeAndEndTime[weekDiff][1], weekWeightingDay[weekDiff]);
				// The record that opened the new week seeds its sums.
				weekDiff = shiftFlag;
				fat_count = bodyIndexEntity.getBody_fat() > 0 ? 1 : 0;
				accumulateWeight = bodyIndexEntity.getWeight();
				accumulateFat = bodyIndexEntity.getBody_fat() > 0 ? bodyIndexEntity.getBody_fat() * bodyIndexEntity.getWeight() : 0;
				accumulateMuscle = bodyIndexEntity.getBody_fat() > 0 ? bodyIndexEntity.getMuscle_race() * bodyIndexEntity.getWeight() : 0;
				weight_count = 1;
			} else {
				accumulateWeight += bodyIndexEntity.getWeight();
				if(bodyIndexEntity.getBody_fat() > 0){
					accumulateFat += bodyIndexEntity.getBody_fat() * bodyIndexEntity.getWeight();
					accumulateMuscle += bodyIndexEntity.getMuscle_race() * bodyIndexEntity.getWeight();
				}
				fat_count += bodyIndexEntity.getBody_fat() > 0 ? 1 : 0;
				weight_count += 1;
			}
			// The last bucket is never closed by a later record, so it is flushed here.
			if(x == bodyIndexEntitys.size() - 1){
				float abgweight = accumulateWeight / weight_count;
				weightArray[shiftFlag] = abgweight;
				float abgFat = accumulateFat / fat_count / abgweight;
				float abgMuscle = accumulateMuscle / fat_count / abgweight;
				if(abgFat > 0){
					bodyFatArray[shiftFlag] = abgFat;
					muscleArray[shiftFlag] = abgMuscle;
				}
				avgBodyIndexEntitys[shiftFlag] = new BodyIndexEntityWeekAVG(abgweight, abgFat, abgMuscle,
						timeArray[shiftFlag], weekStartTimeAndEndTime[shiftFlag][0], weekStartTimeAndEndTime[shiftFlag][1], weekWeightingDay[shiftFlag]);
			}
		}
		
		timeStrArray = new String[3];
		long year  = DateUtils.getSeasonStartTimeAndTimeAndDays(indexFlag)[0];
		timeStrArray[0] = (DateUtils.changeTimeStampToFormatTime(year , "yyyy年") + ""
		        + weektime[3]) + "月";
		timeStrArray[1] = (weektime[4]) + "月";
		timeStrArray[2] = (weektime[5]) + "月";
		
		weightingDaysNum = 0;
		// These start-up values are above any real reading and are turned back into -1 below if
		// nothing replaced them.
		minWeight = 1000F;
		minFat = 110F;
		minMuscle = 110F;
		
		float totalWeight = 0;
	    float totalFat = 0;
		float totalMuscle = 0;
		int weightCount = 0;
		int fatCount = 0;
		int muscleCount = 0;
		
		int maxWeightIndex = 0;
		int minWeightIndex = 0;
		
		for(int x = 0 ; x < timeArray.length ; x ++) {
			timeArray[x] = startTime + x * 604800000L;
			if(avgBodyIndexEntitys[x] != null){
				avgBodyIndexEntitys[x].setTime(timeArray[x]);
			}
			if(weightArray[x] > 0) {
				weightingDaysNum ++;
				
				if(firstWeight <= 0){
					firstWeight = weightArray[x];
				}
				lastWeight = weightArray[x];
				
				if(weightArray[x] > maxWeight) {
					maxWeight = weightArray[x];
					maxWeightIndex = x;
				}
				
				if(weightArray[x] < minWeight) {
					minWeight = weightArray[x];
					minWeightIndex = x;
				}

				totalWeight += weightArray[x];
				weightCount ++;
			}
			
			if(bodyFatArray[x] > 0) {
				if(firstFat <= 0){
					firstFat = bodyFatArray[x];
				}
				lastFat = bodyFatArray[x];
				
				if(bodyFatArray[x] > maxFat) {
					maxFat = bodyFatArray[x];
				}
				
				if(bodyFatArray[x] < minFat){
					minFat = bodyFatArray[x];
				}
				
			    totalFat += bodyFatArray[x] * weightArray[x];
			    fatCount ++;
			}
			
			if(muscleArray[x] > 0){
				if(firstMuscle <= 0){
					firstMuscle = muscleArray[x];
				}
				lastMuscle = muscleArray[x];
				
				if(muscleArray[x] > maxMuscle){
					maxMuscle = muscleArray[x];
				}
				
				if(muscleArray[x] < minMuscle){
					minMuscle = muscleArray[x];
				}
				
				totalMuscle += muscleArray[x] * weightArray[x];
				muscleCount ++;
			}
		}
		
		
		// If no week has a weight, both indexes stay 0 and may point to a null entry.
		maxWeightBody = avgBodyIndexEntitys[maxWeightIndex];
		minWeightBody = avgBodyIndexEntitys[minWeightIndex];

		if(weightCount > 0) {
			avgWeight = totalWeight / weightCount;
		}

		if(fatCount > 0) {
			avgFat = totalFat / fatCount / avgWeight;
		}
		
		if(muscleCount > 0) {
			avgMuscle = totalMuscle / muscleCount / avgWeight;
		}
		
		if(minWeight >= 1000F){
			minWeight = -1F;
		}
		
		if(minFat >= 110F){
			minFat = -1F;
		}
		
		if(minMuscle >= 110F){
			minMuscle = -1F;
		}
		
		
	}
	
	/**
	 * 时事更新
	 */
	public void updateData(BodyIndexEntity bodyIndexEntity , RoleEntity roleEntity) {
		int interval = (int) (DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(bodyIndexEntity.getTime(),startTime) / 7);
		// Clamped only from above, so a time before startTime gives a negative index.
		if(interval > daysCount - 1){
			interval = daysCount - 1;
		}
		
		// Counted only when the slot was empty, so overwriting a slot does not count it twice.
		if(weightArray[interval] <= 0){
			weightingDaysNum += 1;//原来为空，现在加入真实数据
		}
		
		weightArray[interval] = bodyIndexEntity.getWeight();
		
		//体脂为负责为空数据
		if(bodyIndexEntity.getBody_fat() > 0){
			bodyFatArray[interval] = bodyIndexEntity.getBody_fat();
		}else{
			bodyFatArray[interval] = -1;
		}
		
		// Unlike fat, muscle is stored even when it is not positive.
		muscleArray[interval] = bodyIndexEntity.getMuscle_race();
	}
	
	
}
