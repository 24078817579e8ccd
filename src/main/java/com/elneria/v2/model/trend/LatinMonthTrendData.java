/*
 * Builds one month of per-day body-index values for a trend chart from records queried through
 * OperationDB_BodyIndex or passed in by the caller. init folds the records into per-day weight,
 * fat and muscle arrays, where -1 marks a day without a value, averaging records that share a day.
 * A second pass sets each day's timestamp, three axis labels and the month's first, last, min, max
 * and mean values. updateData later overwrites one day in place without redoing those statistics.
 */
package com.elneria.v2.model.trend;

import android.content.Context;

import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;

public class LatinMonthTrendData extends LatinChartData {
	private static int count;

	/**
	 * For a role older than 60 the goal fat is set to -1 on the passed RoleEntity itself, so the
	 * caller's object changes too.
	 */
	public LatinMonthTrendData(int flag, RoleEntity mRole, Context mContext) {
		
		if(mRole.getAge() > 60){//老人不显示体脂数据
			mRole.setGoal_fat(-1);
		}
		
		indexFlag = flag;
		long[] weektime = DateUtils.getMonthStartTimeAndEndTimeByFlag(flag);
		
		startTime = weektime[0];
		endTime = weektime[1];
		
		// With flag 0 the query ends at the end time DateUtils gives for day flag 0 rather than at
		// the month end.
		if (flag == 0) {
			
			bodyIndexEntitys = OperationDB_BodyIndex
					.selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(
							mContext, startTime,
							DateUtils.getDayStartTimeAndEndTimeByFlag(0)[1],
							mRole.getRole_id());
		
		} else {
			bodyIndexEntitys = OperationDB_BodyIndex
					.selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(
							mContext, startTime, endTime, mRole.getRole_id());
		}
		
		init(bodyIndexEntitys);
	}
	
	/**
	 * Uses the same month range as the loading constructor, but keeps the caller's list by
	 * reference.
	 */
	public LatinMonthTrendData(int flag,
			ArrayList<BodyIndexEntity> bodyIndexEntitys) {
		indexFlag = flag;
		long[] weektime = DateUtils.getMonthStartTimeAndEndTimeByFlag(flag);		
		startTime = weektime[0];
		endTime = weektime[1];
		this.bodyIndexEntitys = bodyIndexEntitys;
		init(this.bodyIndexEntitys);
	}
	
	/**
	 * Records of one day must be adjacent, since a day is only written when the day index changes;
	 * a day that reappears later is overwritten by its last run of records.
	 */
	private void init(ArrayList<BodyIndexEntity> bodyIndexEntitys){
		
		// Array length follows the month of endTime, so a 30-day month gives 30 slots, slot i
		// standing for startTime plus i days.
		daysCount = DateUtils.getHowManyDaysOnAmonth(endTime);
		this.weightArray = new float[daysCount];
		avgBodyIndexEntitys = new BodyIndexEntity[daysCount];
		this.bodyFatArray = new float[daysCount];
		this.muscleArray = new float[daysCount];
		this.timeArray = new long[daysCount];
		
		for (int i = 0; i < daysCount; i++) {
			this.weightArray[i] = -1;
			this.bodyFatArray[i] = -1;
			this.muscleArray[i] = -1;
			// Placeholder time only; the loops below set each slot's real timestamp.
			this.timeArray[i] = 1;
			
			avgBodyIndexEntitys[i] = new BodyIndexEntity(weightArray[i], bodyFatArray[i], muscleArray[i], -1, timeArray[i]);
		}
				
		if(bodyIndexEntitys.size() == 0){
			// With no records every slot still gets its timestamp, and labels come from slots 0,
			// 14 and the last one.
			timeStrArray = new String[3];
			
			long day = 1000 * 60 * 60 * 24;//一天多少毫秒
			for (int i = 0; i < timeArray.length; i++) {
				timeArray[i] = startTime + day * i;
				if(i == 0){
					timeStrArray[0] = DateUtils.changeTimeStampToFormatTime(timeArray[i],
							"dd");
				}else if(i == 14){
					timeStrArray[1] = DateUtils.changeTimeStampToFormatTime(timeArray[i],
							"dd");
				}else if(i == timeArray.length - 1){
					timeStrArray[2] = DateUtils.changeTimeStampToFormatTime(timeArray[i],
							"dd");
				}
				
				avgBodyIndexEntitys[i].setTime(timeArray[i]);
				
			}
			return;
		}		
		
		long day = 1000 * 60 * 60 * 24;//一天多少毫秒
		
		BodyIndexEntity b = bodyIndexEntitys.get(0);		
		// A record's day index is its whole-day offset from startTime, e.g. 36 hours after
		// startTime gives 1.
		int m = (int) ((b.getTime() - startTime) / day);	
		int mm;	
		long today = (System.currentTimeMillis() - startTime) / day;	
		float accumulateWeight = 0;
		float accumulateFat = 0;
		float accumulateMuscle = 0;
		float accumulateBMR = 0;
		float count_weight = 0;
		float count_fat = 0;
		for (int i = 0; i < bodyIndexEntitys.size(); i++) {
			
			b = bodyIndexEntitys.get(i);
			long time = b.getTime();		
			mm = (int) ((time - startTime) / day);

			// A new day index means day m is complete: its sums become averages and the sums
			// restart from the current record.
			if (m != mm) {
				//重新取平均值
				float abgweight = accumulateWeight / Math.max(count_weight, 1);
				weightArray[m] = abgweight;
				// Fat and muscle are summed as percent times weight, so dividing by the fat-record
				// count and the mean weight gives a weight-weighted percent: 60 kg at 20 and 62 kg
				// at 22 give 2564 / 2 / 61, about 21.02.
				float abgFat = accumulateFat / Math.max(count_fat, 1)/abgweight;				
				float abgBmr = accumulateBMR /Math.max(count_fat, 1);
				float abgMuscle = accumulateMuscle / Math.max(count_fat, 1)/abgweight;
				lastMuscle = abgMuscle;				
				if(abgFat > 0){
					bodyFatArray[m] = abgFat;
					muscleArray[m] = abgMuscle;
				}
				
				avgBodyIndexEntitys[m] = new BodyIndexEntity(abgweight, abgFat,
						abgMuscle, abgBmr, timeArray[m]);
				
				// Only records with positive fat count toward the fat divisor; a day without fat
				// keeps -1 in its fat and muscle slots.
				if(b.getBody_fat() >0){
					count_fat = 1;
				}else{
					count_fat = 0;
				}
				
				accumulateWeight = b.getWeight();
				accumulateFat = b.getBody_fat()*b.getWeight();
				accumulateBMR = b.getBmr();
				accumulateMuscle = b.getMuscle_race()*b.getWeight();
				
				count_weight = 1;
				
			} else {
				accumulateWeight +=b.getWeight();
				accumulateFat +=b.getBody_fat() * b.getWeight();
				accumulateBMR +=b.getBmr();
				accumulateMuscle +=b.getMuscle_race() * b.getWeight();
				if(b.getBody_fat() >0){
					count_fat++;
				}
				count_weight ++;
			}
			
			// The last record is followed by no day change, so its day is written here.
			if(i == bodyIndexEntitys.size() -1 ){
				//假如今天最后一条
				if(today == mm){
					
					lastMuscle = b.getMuscle_race();					
					weightArray[mm] = b.getWeight();
					if(b.getBody_fat() > 0){
						bodyFatArray[mm] = b.getBody_fat();
						muscleArray[mm] = b.getMuscle_race();
					}

					avgBodyIndexEntitys[mm] = new BodyIndexEntity(b.getWeight(),b.getBody_fat() , b.getMuscle_race(),b.getBmr() ,timeArray[mm]);
				
				//没有一条今天的数据
				}else{
					//重新取平均值
					float abgweight = accumulateWeight / Math.max(count_weight, 1);
					weightArray[mm] = abgweight;
					float abgFat = accumulateFat / Math.max(count_fat, 1)/abgweight;				
					float abgBmr = accumulateBMR /Math.max(count_fat, 1);
					float abgMuscle = accumulateMuscle / Math.max(count_fat, 1)/abgweight;
					lastMuscle = abgMuscle;				
					if(abgFat > 0){
						bodyFatArray[mm] = abgFat;
						muscleArray[mm] = abgMuscle;
					}
					
					avgBodyIndexEntitys[mm] = new BodyIndexEntity(abgweight, abgFat,
							abgMuscle, abgBmr, timeArray[mm]);
				}
			}
			
			m = mm;
			
		}
		
		timeStrArray = new String[3];
		weightingDaysNum = 0;
		
		// Start values sit above any expected weight or percent so the first real value replaces
		// them; untouched ones become -1 further down.
		minWeight = 1000;
		minFat = 110;
		minMuscle = 110;
		
		float totalWeight = 0;
		float totalFat = 0;
		float totalMuscle = 0;
		
		// 平均值
		int weightCount = 0;
		int fatCount = 0;
		int muscleCount = 0;
		int maxWeightIndex = 0;
		int minWeightIndex = 0;
		
		// Second pass sets real timestamps and labels and collects month statistics from days with
		// positive values.
		for (int i = 0; i < timeArray.length; i++) {
			timeArray[i] = startTime + day * i;
			if(avgBodyIndexEntitys[i] != null)
				avgBodyIndexEntitys[i].setTime(timeArray[i]);

			if(i == 0){
				timeStrArray[0] = DateUtils.changeTimeStampToFormatTime(timeArray[i],
						"dd");
			}else if(i == 14){
				timeStrArray[1] = DateUtils.changeTimeStampToFormatTime(timeArray[i],
						"dd");
			}else if(i == timeArray.length - 1){
				timeStrArray[2] = DateUtils.changeTimeStampToFormatTime(timeArray[i],
						"dd");
			}
			
			// 如果体重大于0
			if (weightArray[i] > 0) {
				weightingDaysNum++;

				if (firstWeight <= 0) {
					firstWeight = weightArray[i];
				}
				lastWeight = weightArray[i];

				// 判断最大最小值
				if (weightArray[i] > maxWeight) {
					maxWeight = weightArray[i];
					maxWeightIndex = i;
				}
				if (weightArray[i] < minWeight) {
					minWeight = weightArray[i];
					minWeightIndex = i;
				}

				totalWeight += weightArray[i];
				weightCount++;
			}


			if (bodyFatArray[i] > 0) {

				if (firstFat <= 0) {
					firstFat = bodyFatArray[i];
				}
				lastFat = bodyFatArray[i];

				// 判断最大最小值
				if (bodyFatArray[i] > maxFat) {
					maxFat = bodyFatArray[i];
				}
				if (bodyFatArray[i] < minFat) {
					minFat = bodyFatArray[i];
				}

				// Fat is weighted by the same day's weight so avgFat below can divide by
				// avgWeight.
				totalFat += (bodyFatArray[i] * weightArray[i]);
				fatCount++;
			}

			if (muscleArray[i] > 0) {

				if (firstMuscle <= 0) {
					firstMuscle = muscleArray[i];
				}
				lastMuscle = muscleArray[i];
				
				// 判断最大最小值
				if (muscleArray[i] > maxMuscle) {
					maxMuscle = muscleArray[i];
				}
				if (muscleArray[i] < minMuscle) {
					minMuscle = muscleArray[i];
				}

				totalMuscle += (muscleArray[i] * weightArray[i]);
				muscleCount++;
			}


		}
		
		// If no day has a weight, both indexes stay 0 and these point at slot 0.
		maxWeightBody = avgBodyIndexEntitys[maxWeightIndex];
		
		minWeightBody = avgBodyIndexEntitys[minWeightIndex];

		if (weightCount > 0)
			avgWeight = totalWeight / weightCount;
		if (fatCount > 0)
			avgFat = totalFat / fatCount / avgWeight;
		if (muscleCount > 0)
			avgMuscle = totalMuscle / muscleCount / avgWeight;
		
		if (minWeight >= 1000) {
			minWeight = -1;
		}

		if (minFat >= 110) {
			minFat = -1;
		}

		if (minMuscle >= 110) {
			minMuscle = -1;
		}

	}
		
/**
 * Writes one record into its day slot; the averages, min, max and labels computed by init are left
 * unchanged.
 */
public void updateData(BodyIndexEntity bodyIndex, RoleEntity mRole) {
		
		int days = (int) DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(bodyIndex.getTime(), startTime);
		
		// A record past the month's last day is clamped into the last slot.
		if (days > daysCount - 1) {
			days = daysCount - 1;
		}
		// Only a slot that was empty raises the weighed-day count; replacing an existing day
		// leaves it unchanged.
		if (weightArray[days] <= 0) {
			weightingDaysNum += 1;
		}

		weightArray[days] = bodyIndex.getWeight();

		if (bodyIndex.getBody_fat() > 0) {
			bodyFatArray[days] = bodyIndex.getBody_fat();
		} else {
			bodyFatArray[days] = -1;
		}

		muscleArray[days] = bodyIndex.getMuscle_race();
		
		// The slot now holds the passed record object, with its own time rather than the slot's
		// day start.
		avgBodyIndexEntitys[days] = bodyIndex;
	}

}
