/*
 * Builds a seven-day body-measurement trend for the week that indexFlag selects. Readings come
 * either from the database, cut off at the end of today for the current week, or from a given
 * list. init groups the readings into per-day slots by their day offset from startTime. It
 * averages weight, and it averages fat and muscle weighted by weight. It then derives first, last,
 * min, max and average values and axis labels. updateData later overwrites a single day slot with
 * a new reading.
 */
package com.elneria.v2.model.trend;

import android.content.Context;

import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;

public class LatinWeekTrendData extends LatinChartData{

	public LatinWeekTrendData(int indexFlag,RoleEntity role,Context context) {
		// This changes the caller's role object: for ages over 60 the fat goal is set to -1.
		if (role.getAge() > 60) {
			role.setGoal_fat(-1);
		}
		this.indexFlag = indexFlag;
		long [] weektime = DateUtils.getWeekStartTimeAndEndTimeByFlag(indexFlag);
		this.startTime = weektime [0];
		this.endTime = weektime [1];
		if(indexFlag == 0){//如果是本周，时间需要截断到今天
			bodyIndexEntitys = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(context,startTime,DateUtils.getDayStartTimeAndEndTimeByFlag(0)[1], role.getRole_id());
		}else{
			bodyIndexEntitys = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(context,startTime,endTime, role.getRole_id());
		}
		init(bodyIndexEntitys);
	}

	public LatinWeekTrendData(int indexFlag,ArrayList<BodyIndexEntity> bodyIndexEntitys) {
		this.indexFlag = indexFlag;
		long [] weektime = DateUtils.getWeekStartTimeAndEndTimeByFlag(indexFlag);
		this.startTime = weektime [0];
		this.endTime = weektime [1];
		this.bodyIndexEntitys = bodyIndexEntitys;
		init(bodyIndexEntitys);
		
	}
	
	private void init(ArrayList<BodyIndexEntity> bodyIndexEntitys){
		
		// Slots 0..6 are day offsets from startTime, and -1 in the value arrays marks a day
		// without data.
		daysCount = 7;
		weightArray = new float[daysCount];
		avgBodyIndexEntitys = new BodyIndexEntity[daysCount];
		bodyFatArray = new float[daysCount];
		muscleArray = new float[daysCount];
		timeArray = new long[daysCount];
		timeStrArray = new String[daysCount];
		//初始化
		for (int i = 0; i < daysCount; i++) {
			weightArray[i] = -1;
			bodyFatArray[i] = -1;
			muscleArray[i] = -1;
			timeArray[i] = 1;
			timeStrArray[i] = "";
			avgBodyIndexEntitys[i] = new BodyIndexEntity(weightArray[i],bodyFatArray[i],muscleArray[i],-1,timeArray[i]);
		}
		
		
		// With no readings, only times and labels are filled, and the statistics fields keep their
		// previous values.
		if(bodyIndexEntitys.size() == 0){
			//如果没有数据
			for (int i = 0; i < timeArray.length; i++) {
				timeArray[i] = startTime + 24 * 60 * 60 * 1000l * i;
				if(i == 0){
					firstXAxisStr = DateUtils.changeTimeStampToFormatTime(timeArray[i], "MM月");
				}
				
				String dd = DateUtils.changeTimeStampToFormatTime(timeArray[i], "dd");
				
				if(dd.equals("01") || i == 0){
					timeStrArray[i] = DateUtils.changeTimeStampToFormatTime(timeArray[i], "MM月dd日");
				}else{
					timeStrArray[i] = dd;
				}
				
				avgBodyIndexEntitys[i].setTime(timeArray[i]);
			}
			return;
		}
		
		//如果有数据
		BodyIndexEntity firstBody = bodyIndexEntitys.get(0);
		
		// m is the day index of the first reading, for example a reading at startTime + 2.5 days
		// gives 2.
		int m = (int) ((firstBody.getTime() - startTime ) / (24 * 60 * 60 * 1000l));
		int mm = 0;//日期的第几天
		// today is the current day offset; for a past week it exceeds 6, so it never matches a
		// slot.
		long today = (System.currentTimeMillis() - startTime ) / (24 * 60 * 60 * 1000l);
		//保存累加值
		float accumulateWeight = 0;//累加体重
		float accumulateFat = 0;//累计体脂
		float accumulateMuscle = 0;//累计肌肉
		float accumulateBMR = 0;//累计BMR
		float count_weight = 0;
		float count_fat = 0;
		for (int i = 0; i < bodyIndexEntitys.size(); i++) {
			BodyIndexEntity b = bodyIndexEntitys.get(i);
			long time = b.getTime();
			mm = (int) ((time - startTime ) / (24 * 60 * 60 * 1000l));
			
			// Readings are grouped by consecutive runs, so the list must be sorted by time; a day
			// that reappears later would overwrite its slot.
			if(m != mm){
				//如果日期发生变化，进行判断
				float abgweight = accumulateWeight / count_weight;
				weightArray[m] = abgweight;
				// The fat total holds percent times weight, so this is a weight-weighted mean; for
				// example, 70 kg at 20 and 80 kg at 25 gives 3400 / 2 / 75 = 22.67.
				float abgFat = accumulateFat / count_fat / abgweight;
				float abgMuscle = accumulateMuscle / count_fat / abgweight;
				// BMR is divided by the count of fat readings, not by the count of weight
				// readings.
				float abgMBR = accumulateBMR / count_fat;
				// Fat and muscle are stored only when the fat average is positive, so days without
				// fat stay at -1.
				if(abgFat > 0){
					bodyFatArray[m] = abgFat;
					muscleArray[m] = abgMuscle;
				}
				avgBodyIndexEntitys[m] = new BodyIndexEntity(abgweight,abgFat,abgMuscle,abgMBR,timeArray[m]);
				
				//从新赋值启动条件，到下天
				m = mm;
				// Restart the accumulators with the first reading of the new day.
				accumulateWeight = b.getWeight();
				count_weight = 1;
				if(b.getBody_fat() > 0){
					count_fat = 1;
				}else{
					count_fat = 0;
				}
				accumulateFat = b.getBody_fat() * b.getWeight();//累计体脂
				accumulateBMR = b.getBmr();//累计BMR
				accumulateMuscle = b.getMuscle_race() * b.getWeight();//累计肌肉
				
			}else{
				accumulateWeight += b.getWeight();//累加体重
				accumulateFat += b.getBody_fat() * b.getWeight();//累计体脂
				accumulateBMR += b.getBmr();//累计BMR
				accumulateMuscle += b.getMuscle_race() * b.getWeight();//累计肌肉
				if(b.getBody_fat() > 0){
					count_fat++;
				}
				count_weight ++;
			}
			
			// The last day never sees a day change, so it is flushed here.
			if(i == bodyIndexEntitys.size() - 1){
				//如果是最后一个项目，进行存储：如果是今天，直接用最后一次数据，否则保存平均值
				if(today == mm){
					weightArray[mm] = b.getWeight();
					if(b.getBody_fat() > 0){
						bodyFatArray[mm] = b.getBody_fat();
					}
					muscleArray[mm] = b.getMuscle_race();
					avgBodyIndexEntitys[mm] = new BodyIndexEntity(b.getWeight(),b.getBody_fat(),b.getMuscle_race(),b.getBmr(),timeArray[mm]);
				}else{
					float abgweight = accumulateWeight / count_weight;
					weightArray[mm] = abgweight;
					float abgFat = accumulateFat / count_fat / abgweight;
					float abgBMR = accumulateBMR / count_fat;
					float abgMuscle = accumulateMuscle / count_fat / abgweight;
					if(abgFat > 0){
						bodyFatArray[mm] = abgFat;
						muscleArray[mm] = abgMuscle;
					}
					
					avgBodyIndexEntitys[mm] = new BodyIndexEntity(abgweight,abgFat,abgMuscle,abgBMR,timeArray[mm]);
				}
				
			}

		}
		
		weightingDaysNum = 0;
		// These sentinels sit above any expected value, so the first real reading replaces them;
		// untouched sentinels become -1 below.
		minWeight = 1000;
		minFat = 110;
		minMuscle = 110;
		float totalWeight = 0f;//总体重
		float totalFat = 0f;//总体脂率
		float totalMuscle = 0f;//总肌肉率
		int weightCount = 0;
		int fatCount = 0;
		int muscleCount = 0;
		int maxWeightIndex = 0;
		int minWeightIndex = 0;
		//计算最大值，最小值，去掉没有数据的点
			for (int i = 0; i < timeArray.length; i++) {
				// Each slot's time is reset to the exact start of its day.
				timeArray[i] = startTime + 24 * 60 * 60 * 1000l * i;
				if(avgBodyIndexEntitys[i] != null)
				{
					avgBodyIndexEntitys[i].setTime(timeArray[i]);
				}
				
				if(i == 0){
					firstXAxisStr = DateUtils.changeTimeStampToFormatTime(timeArray[i], "MM月");
				}
				
				String dd = DateUtils.changeTimeStampToFormatTime(timeArray[i], "dd");
				
				if(dd.equals("01") || i == 0){
					timeStrArray[i] = DateUtils.changeTimeStampToFormatTime(timeArray[i], "MM月dd日");
				}else{
					timeStrArray[i] = dd;
				}
				if(weightArray[i] > 0){
					weightingDaysNum ++;//计算称重天数
					// firstWeight is set only while it is still ≤ 0, which gives the earliest day
					// that has data.
					if(firstWeight <= 0){
						firstWeight = weightArray[i];
					}
					lastWeight = weightArray[i];
					if(weightArray[i] > maxWeight){
						maxWeight = weightArray[i];
						maxWeightIndex = i;
					}
					
					if(weightArray[i] < minWeight){
						minWeight = weightArray[i];
						minWeightIndex = i;
					}
					
					totalWeight += weightArray[i];
					weightCount ++;
				}
				
				if(bodyFatArray[i] > 0){
					if(firstFat <= 0){
						firstFat = bodyFatArray[i];
					}
					lastFat = bodyFatArray[i];
					
					if(bodyFatArray[i] > maxFat){
						maxFat = bodyFatArray[i];
					}
					
					if(bodyFatArray[i] < minFat){
						minFat = bodyFatArray[i];
					}
					
					// Fat is weighted by that day's weight and later divided by fatCount and
					// avgWeight, matching the per-day method.
					totalFat += bodyFatArray[i] * weightArray[i];
					fatCount ++;
				}
				
				if(muscleArray[i] > 0){
					if(firstMuscle <= 0){
						firstMuscle = muscleArray[i];
					}
					lastMuscle = muscleArray[i];
					
					if(muscleArray[i] > maxMuscle){
						maxMuscle = muscleArray[i];
					}
					
					if(muscleArray[i] < minMuscle){
						minMuscle = muscleArray[i];
					}
					
					totalMuscle += muscleArray[i] * weightArray[i];
					muscleCount++;
				}
				
			}
			
			// With no weighing days both indexes stay 0, so slot 0 is used.
			maxWeightBody = avgBodyIndexEntitys[maxWeightIndex];
			minWeightBody = avgBodyIndexEntitys[minWeightIndex];
		if(weightCount > 0){
			avgWeight = totalWeight / weightCount;
		}
		if(fatCount > 0){
			avgFat =  totalFat / fatCount / avgWeight;
		}
		if(muscleCount > 0){
			avgMuscle = totalMuscle / muscleCount / avgWeight ;
		}
		
		if(minWeight >= 1000){
			minWeight = -1;
		}
		
		if(minFat >= 110){
			minFat = -1;
		}
		
		if(minMuscle >= 110){
			minMuscle = -1;
		}
		
	}
	
	//更新数据
		public void updateData(BodyIndexEntity bodyIndex,RoleEntity role){
			// The value from getWeekendByTimestamp is treated as a 1-based slot number. Only that
			// slot and weightingDaysNum change; averages, min and max are not recomputed.
			int weekend = DateUtils.getWeekendByTimestamp(bodyIndex.getTime());
			// A weighing day is added only when the slot had no weight before, so repeated updates
			// to the same day are not counted twice.
			if(weightArray[weekend - 1] <= 0){
				//当天之前没有数据，称重天数加1
				weightingDaysNum ++;
			}
			weightArray[weekend - 1] = bodyIndex.getWeight();
			if(bodyIndex.getBody_fat() > 0){
				bodyFatArray[weekend - 1] = bodyIndex.getBody_fat();
			}else{
				bodyFatArray[weekend - 1] = -1;
			}
			muscleArray[weekend - 1] = bodyIndex.getMuscle_race();
			timeArray[weekend - 1] = bodyIndex.getTime();
			avgBodyIndexEntitys[weekend - 1] = bodyIndex;
		}
}
