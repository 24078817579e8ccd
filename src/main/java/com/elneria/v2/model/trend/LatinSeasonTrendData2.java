/*
 * Builds the per-day weight, body-fat and BMI series for one calendar quarter of a role's
 * body-index records, along with the dashed connector series, goal-line series and Y-axis bounds a
 * chart draws from them. The constructor does the work in order: it sizes seven arrays to the
 * quarter's day count, fills them with -1 (no value), loads the records and averages them per day.
 * It then takes the averages just before and after the quarter and derives the changes, dash
 * arrays, goal arrays and axis bounds. updateData later overwrites one day with a new reading and
 * recomputes the changes and axis bounds. Several of the fields it fills are declared in
 * LatinChartData2.
 */
package com.elneria.v2.model.trend;

import android.content.Context;

import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;

public class LatinSeasonTrendData2 extends LatinChartData2{


	/**
	 * Daily average BMI, indexed by days since startTime; -1 marks a day without a reading, as in
	 * the other per-day arrays.
	 */
	private double[] bmiArray;
	
	//所有的以DashArray结尾的都是string补充的
	//体重点阵图
	private double[] weightDashArray;
	//脂肪点阵图
	private double[] bodyFaDashArray;
	/**
	 * The constructor writes at most slot 0 and the last slot of the two goal arrays; every other
	 * slot stays -1.
	 */
	private double[] goalWeightArray;
	private double[] goalFatArray;

	/**
	 * Three month labels built from timeArray[3] to timeArray[5], each the month number followed
	 * by 月.
	 */
	private String xLableStr[];

	/**
	 * Turns a millisecond offset from startTime into a zero-based day index by integer division;
	 * e.g. a record 36 hours after startTime lands on day 1.
	 */
	private final long DAYSCEONDS = 24*60*60*1000;//一天的毫秒数

	//老于60岁 不显示脂肪数据
	public LatinSeasonTrendData2(int indexFlag,RoleEntity roleDataEntity,Context context){
		// The passed role object is modified: over 60 its goal fat becomes -1, which keeps goal
		// fat out of goalFatArray's last slot and out of the fat axis bounds.
		if(roleDataEntity.getAge() > 60){
			roleDataEntity.setGoal_fat(-1f);
		}
		this.indexFlag = indexFlag;
		// Slots 0 to 5 of the result are start, end, day count and the three month numbers;
		// indexFlag 0 is the current quarter, as the query below shows.
		long timeArray[] = DateUtils.getSeasonStartTimeAndTimeAndDays(indexFlag);
		startTime = timeArray[0];
		endTime = timeArray[1];
		daysCount = (int) timeArray[2];
		xLableStr = new String[]{String.valueOf((int)timeArray[3]) +"月",String.valueOf((int)timeArray[4]) +"月",String.valueOf((int)timeArray[5]) +"月"};

		weightArray = new double[daysCount];
		bodyFatArray = new double[daysCount];
		bmiArray = new double[daysCount];
		weightDashArray = new double[daysCount];
		bodyFaDashArray = new double[daysCount];
		goalWeightArray = new double[daysCount];
		goalFatArray = new double[daysCount];
		// -1 is the no-value marker that every later step tests with > 0 or < 0, so each slot must
		// start there.
		for(int i = 0 ; i< daysCount;i++){
			weightArray[i] = -1.0;
			bodyFatArray[i] = -1.0;
			bmiArray[i] = -1.0;
			weightDashArray[i] = -1.0;
			bodyFaDashArray[i] = -1.0;
			goalWeightArray[i] = -1.0;
			goalFatArray[i] = -1.0;
		}
		//取startTime 到 endTime期间的bodyindex数据;
		if(indexFlag == 0){//如果是本季度的数据（就取开始时间到今天的数据）
			bodyIndexEntitys = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(context, startTime, DateUtils.getDayStartTimeAndEndTimeByFlag(0)[1], roleDataEntity.getRole_id());
		}
		else{
			bodyIndexEntitys = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(context, startTime, endTime, roleDataEntity.getRole_id());
		}
		
		// With no records nothing below runs, so the arrays stay all -1 and the prev/next values,
		// changes and axis bounds are not set here.
		if(bodyIndexEntitys.size() != 0){//本季度有数据
			// The average of the records before startTime becomes the left joining point for the
			// dashed series; -1 when there is none.
			ArrayList<BodyIndexEntity> lastWeekLastDay = OperationDB_BodyIndex.selectDayValuesBeforeTimestampAndRid(context, startTime, roleDataEntity.getRole_id());
			//开始时间之前的值。
			BodyIndexEntity lastWeekensureBody = BodyIndexEntity.getAvgValueByArrayList(lastWeekLastDay);
			//动态点阵图用的
			if(lastWeekensureBody == null){
				prevWeight = -1;
				prevFat = -1;
			}
			else{
				prevWeight = lastWeekensureBody.getWeight();
				prevFat = lastWeekensureBody.getBody_fat();
			}
			
			
			// Flags of 0 or less get no right joining point; past quarters use the average of the
			// records after endTime.
			if(indexFlag<=0){
				nextWeight = -1;
				nextFat = -1;
			}else{
				//结束时间之后的值
				ArrayList<BodyIndexEntity> nextWeekFirstDay = OperationDB_BodyIndex.selectDayValuesAfterTimestampAndRid(context, endTime, roleDataEntity.getRole_id());
				if(nextWeekFirstDay != null && nextWeekFirstDay.size()>0){
					BodyIndexEntity nextWeekEnsureBody = BodyIndexEntity.getAvgValueByArrayList(nextWeekFirstDay);
					//动态点阵图用的
					nextWeight = nextWeekEnsureBody.getWeight();
					nextFat = nextWeekEnsureBody.getBody_fat();
				}else{
					nextWeight = -1;
					nextFat = -1;
				}
			}
			
			BodyIndexEntity bodyIndexFirstEntity = bodyIndexEntitys.get(0);
			// The loop depends on records being ordered by time: perDay starts at the first
			// record's day, and a day's sums are written only when the day index changes.
			int perDay = (int) ((bodyIndexFirstEntity.getTime()-startTime)/DAYSCEONDS);
			// Day index of the present moment; it can only match a record's day in the current
			// quarter.
			long today = (System.currentTimeMillis() - startTime)/DAYSCEONDS ;

			float aWeight = 0;
			float aFat = 0;
			float aBmi = 0;
			float bodyFatCount = 0,weightCount = 0;
			float lastWeightNum = 0,lastFatNum = 0;
			for(int i = 0 ; i<bodyIndexEntitys.size();i++){
				BodyIndexEntity bodyIndexEntity = bodyIndexEntitys.get(i);
				long bodyIndexTimSeconds = bodyIndexEntity.getTime();
				int num = (int) ((bodyIndexTimSeconds-startTime)/DAYSCEONDS);
				
				// Writes the finished day. Fat is divided only by the count of readings with
				// positive fat; e.g. fats 20, 0 and 22 give 42/2 = 21. If no reading was positive,
				// the float division 0/0 gives NaN, which fails > 0 and leaves the slot at -1.
				if(perDay != num){//进入新的一天，把前一天的值求平均放到数组中
					
					//放平均值
					lastWeightNum = aWeight/weightCount;
					weightArray[perDay] = lastWeightNum;
					
					lastFatNum = aFat/bodyFatCount;
					if(lastFatNum > 0)
						bodyFatArray[perDay] = lastFatNum;
					
					bmiArray[perDay] = aBmi/weightCount;
					
					perDay = num;
					//重新开始累计这一天的数值
					aWeight = 0;
					aFat = 0;
					aBmi = 0;
					weightCount = 0;
					bodyFatCount = 0;
					
					// The current record starts the new day's sums.
					if(bodyIndexEntity.getBody_fat() > 0){
						bodyFatCount += 1;
					}
					aWeight +=bodyIndexEntity.getWeight();
					aFat +=bodyIndexEntity.getBody_fat();
					aBmi += bodyIndexEntity.getBmi();
					weightCount += 1;
				}
				else{
					aWeight +=bodyIndexEntity.getWeight();
					aFat +=bodyIndexEntity.getBody_fat();
					aBmi += bodyIndexEntity.getBmi();
					if(bodyIndexEntity.getBody_fat() > 0){
						bodyFatCount ++;
					}
					weightCount += 1;
				}
				
				// The last record never triggers the day-change write, so its day is written here.
				if(i == bodyIndexEntitys.size()-1){//已经到数据的最后一个了
					
					
					// On today's day the latest reading replaces the average; either way
					// lastWeightNum and lastFatNum keep the stored value for the change below.
					if(today == num){//是今天最后一个数据了
						//直接放最后一个数据
						lastWeightNum = bodyIndexEntity.getWeight();
						lastFatNum = bodyIndexEntity.getBody_fat();
						weightArray[num] = bodyIndexEntity.getWeight();
						if(bodyIndexEntity.getBody_fat() > 0)
							bodyFatArray[num] = bodyIndexEntity.getBody_fat();
						
						bmiArray[num] = bodyIndexEntity.getBmi();
					}else{
						//放平均值
						lastWeightNum = aWeight/weightCount;
						weightArray[num] = lastWeightNum;
						
						lastFatNum = aFat/bodyFatCount;
						if(lastFatNum > 0)
							bodyFatArray[num] = lastFatNum;
						
						bmiArray[num] = aBmi/weightCount;
					}
				}
			}
			
			//与开始时间之前的数据比较
			if(prevWeight <= 0){
				weightChange = 0;
				fatChange = 0;
			}
			else{
				if(lastWeightNum <= 0){
					weightChange = 0;
					fatChange = 0;
				}
				else{
					// The change is the last day's value minus the value before the quarter; e.g.
					// 70.0 before and 68.5 on the last day give -1.5. The fat change is 0 unless
					// both fats are positive.
					weightChange = lastWeightNum - prevWeight;
					if(prevFat > 0 && lastFatNum > 0)
						fatChange = lastFatNum - prevFat;
					else
						fatChange = 0;
				}
			}
			
			// Counts the days with a positive weight; updateData keeps this count current.
			weightingDaysNum = 0;
			for(int i = 0 ;i< weightArray.length;i++){
				if(weightArray[i] > 0) weightingDaysNum++;
			}
			
			caculateDashArray(weightArray, weightDashArray, prevWeight, nextWeight);
			caculateDashArray(bodyFatArray, bodyFaDashArray, prevFat, nextFat);
			
			if(bodyIndexEntitys.size()>0){
				// With a goal, the goal line spans from the first slot to the last; without one,
				// only the last slot is set, to 1.
				if(roleDataEntity.getGoal_weight()>0){
					goalWeightArray[0] = roleDataEntity.getGoal_weight();  
					goalWeightArray[daysCount-1] = roleDataEntity.getGoal_weight();  
				}
				else{
					goalWeightArray[daysCount-1] = 1;
				}
	
				// A goal fat of 0 or less, including the over-60 reset, is copied only into slot
				// 0.
				if(roleDataEntity.getGoal_fat() > 0){
					goalFatArray[0] = roleDataEntity.getGoal_fat();
					goalFatArray[daysCount-1] = roleDataEntity.getGoal_fat();
				}
				else{
					goalFatArray[0] = roleDataEntity.getGoal_fat();
				}
			}
			
			// Needs the day arrays and the prev/next values set above.
			caulateYAxisMaxAndMinValue(roleDataEntity);
		}
	}
	
	/**
	 * Computes the weight and fat axis bounds from scratch on each call, from the non-negative day
	 * values widened to take in the goal and the prev/next joining points, so updateData can call
	 * it again after changing one day.
	 */
	public void caulateYAxisMaxAndMinValue(RoleEntity roleDataEntity){
		//计算出体重点阵图最大与最小值
		double maxWeigth;
		double minWeigth;
		
		//Y轴最值
		if(weightArray[0] < 0)
			maxWeigth = -1;
		else
			maxWeigth = weightArray[0];
		
		if(weightArray[0] < 0)
			minWeigth = -1;
		else
			minWeigth =  weightArray[0];
		
		// -1 slots are skipped; the first value found seeds max and min when slot 0 had none.
		for(int i = 1 ; i< weightArray.length;i++){
			if(weightArray[i] < 0) continue;
			
			if(maxWeigth < 0)
				maxWeigth = weightArray[i];
			
			if(minWeigth < 0)
				minWeigth = weightArray[i];
			
			if(maxWeigth < weightArray[i]){
				maxWeigth = weightArray[i];
			}
			
			if(minWeigth >= weightArray[i]){
				minWeigth = weightArray[i];
			}
		}
		
		// With no weight in the quarter, both bounds fall back to 1.15 times the first recorded
		// weight, or to 150, and the next step then spreads them by 2.
		if(maxWeigth < 0){
			if(roleDataEntity.getFirst_weight() > 0){
				maxWeigth = roleDataEntity.getFirst_weight()*1.15;
			}
			else{
				maxWeigth = 150;
			}
		}
		
		if(minWeigth < 0){
			if(roleDataEntity.getFirst_weight() > 0){
				minWeigth = roleDataEntity.getFirst_weight()*1.15;
			}
			else{
				minWeigth = 150;
			}
		}
		
		// A span of 1 or less is widened by 2 on each side; e.g. 65.0 to 65.5 becomes 63.0 to
		// 67.5.
		if(maxWeigth == minWeigth || maxWeigth - minWeigth <= 1){
			maxWeigth +=2;
			minWeigth -=2;
		}
		
		float goalWeight = roleDataEntity.getGoal_weight();
		// The goal, prev and next values each move only the bound they fall outside; a value
		// inside the range changes nothing.
		if(goalWeight > 0 && minWeigth >= goalWeight){
			minWeigth = goalWeight;
		}
		else if(maxWeigth <= goalWeight){
			maxWeigth = goalWeight;
		}
		
		if(minWeigth >= prevWeight && prevWeight > 0){
			minWeigth = prevWeight;
		}
		else if(maxWeigth <= prevWeight && prevWeight > 0){
			maxWeigth = prevWeight;
		}
		
		if(nextWeight >0 && minWeigth >= nextWeight){
			minWeigth = nextWeight;
		}
		else if(nextWeight >0 && maxWeigth <= nextWeight){
			maxWeigth = nextWeight;
		}
		
		// Places the weight data in the upper part of the axis: the top is 20% of the span above
		// the maximum and the bottom 2.6 spans below the top; e.g. min 60 and max 70 give 72 down
		// to 46.
		weightAxisMax = (float) (maxWeigth + (maxWeigth - minWeigth)*0.2);
		weightAxisMin = (float) (weightAxisMax - (maxWeigth - minWeigth)*2.6f);
		
		
		//Y轴最值
		double maxFat;
		double minFat;
		if(bodyFatArray[0] < 0)
			maxFat = -1;
		else
			maxFat = bodyFatArray[0];
		
		if(bodyFatArray[0] < 0)
			minFat = -1;
		else
			minFat =  bodyFatArray[0];
		
		for(int i = 1 ; i< bodyFatArray.length;i++){
			if(bodyFatArray[i] <0) continue;
			
			if(minFat < 0)
				minFat = bodyFatArray[i];
			
			if(maxFat < 0)
				maxFat = bodyFatArray[i];
			
			if(maxFat < bodyFatArray[i]){
				maxFat = bodyFatArray[i];
			}
			
			if(minFat >= bodyFatArray[i]){
				minFat = bodyFatArray[i];
			}
		}
		
		// Fat falls back the same way, with 50 in place of 150.
		if(maxFat <= 0){
			if(roleDataEntity.getFirst_fat() > 0){
				maxFat = roleDataEntity.getFirst_fat()*1.15;
			}
			else{
				maxFat = 50;
			}
		}
		
		if(minFat < 0){
			if(roleDataEntity.getFirst_fat() > 0){
				minFat = roleDataEntity.getFirst_fat()*1.15;
			}
			else{
				minFat = 50;
			}
		}
		
		if(minFat == maxFat || maxFat -minFat  <= 1){
			maxFat +=2;
			minFat -=2;
		}
		
		float goalFat = roleDataEntity.getGoal_fat();
		if(goalFat > 0 && minFat >= goalFat){
			minFat = goalFat;
		}
		else if(maxFat <= goalFat){
			maxFat = goalFat;
		}
		
		if(minFat >= prevFat && prevFat >0){
			minFat = prevFat;
		}
		else if(maxFat <= prevFat && prevFat >0){
			maxFat = prevFat;
		}
		
		if(nextFat > 0 && minFat >= nextFat){
			minFat = nextFat;
		}
		else if(nextFat > 0 && maxFat <= nextFat){
			maxFat = nextFat;
		}
		
		// Places the fat data in the lower part of the axis: the bottom is 20% of the span below
		// the minimum, the top 2.6 spans above it, and the bottom is clamped at 0; e.g. min 20 and
		// max 25 give 19 up to 32.
		fatAxisMin = (float) (minFat - (maxFat - minFat)*0.2);
		fatAxisMax = (float) (fatAxisMin + (maxFat - minFat)*2.6);
		if(fatAxisMin < 0)
			fatAxisMin = 0;
	}
	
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

	public double[] getBmiArray() {
		return bmiArray;
	}

	public void setBmiArray(double[] bmiArray) {
		this.bmiArray = bmiArray;
	}

	public double[] getWeightDashArray() {
		return weightDashArray;
	}

	public void setWeightDashArray(double[] weightDashArray) {
		this.weightDashArray = weightDashArray;
	}

	public double[] getBodyFaDashArray() {
		return bodyFaDashArray;
	}

	public void setBodyFaDashArray(double[] bodyFaDashArray) {
		this.bodyFaDashArray = bodyFaDashArray;
	}

	public double[] getGoalWeightArray() {
		return goalWeightArray;
	}

	public void setGoalWeightArray(double[] goalWeightArray) {
		this.goalWeightArray = goalWeightArray;
	}

	public double[] getGoalFatArray() {
		return goalFatArray;
	}

	public void setGoalFatArray(double[] goalFatArray) {
		this.goalFatArray = goalFatArray;
	}




	/**
	 * Builds a dashed series: slot 0 takes prevValue and the last slot nextValue, each paired with
	 * the nearest day that has data. E.g. for 90 days with data on days 5 to 40, prev 70 and next
	 * 68: slot 0 is 70, slots 5 and 40 come from array, slot 89 is 68, and days 6 to 39 are copied
	 * because both ends were joined. With no day data, both ends are set only if both outside
	 * values exist. If nothing is written, slot 0 becomes 1.
	 */
	private void caculateDashArray(double[] array,double[] dashArray,float prevValue,float nextValue){
		//找到有数据的第一天
		int pindex = -1;
		double pWeight = -1;

		//找到最后一个有数据的
		int nIndex = -1;
		double nWeight = -1;

		boolean findValueNoByDay_1 = false;


		// One pass finds both the first positive slot (pindex) and the last one (nIndex).
		for(int i = 0; i<array.length;i++){
			if(array[i] > 0){
				nIndex = i;
				nWeight = array[i];
			}

			if(!findValueNoByDay_1){

				if(array[i] >0){
					findValueNoByDay_1 = true;
					pindex = i;
					pWeight = array[i];
				}
			}
		}

		boolean isDefault = true;
		if(pWeight < 0){//没有数据
			if(prevValue > 0 && nextValue>0){
				dashArray[0] = prevValue;
				dashArray[array.length-1] = nextValue;
				isDefault = false;
			}
		}
		else{
			if(pindex >= 1){//有数据，需要与之前的数据相连
				if(prevValue > 0){//之前有数据
					dashArray[0] = prevValue;
					dashArray[pindex] = pWeight;
					isDefault = false;
				}
			}
			if(nIndex != dashArray.length -1){//最后一个数据在中间，dashArray[length-1],需要与之后的数据相连
				if(nextValue > 0){
					dashArray[dashArray.length-1] = nextValue;
					dashArray[nIndex] = nWeight;
					isDefault = false;
				}
			}
			if(pindex >= 1 && prevValue > 0 && nIndex != dashArray.length -1 && nextValue > 0){
				for(int i = (pindex+1);i < nIndex;i++){
					dashArray[i] = array[i];
					isDefault = false;
				}
			}
		}
		if(isDefault){
			dashArray[0] = 1;
		}
	}
	
	/**
	 * Overwrites the reading's day with that single reading instead of averaging it, and clears
	 * the day's fat to -1 when the fat is not positive. The changes are then recomputed from this
	 * reading against prevWeight and prevFat, followed by the axis bounds; the dash and goal
	 * arrays keep their constructor values.
	 */
	public void updateData(BodyIndexEntity newBody,RoleEntity roleDataEntity){
		int num =  (int) DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(newBody.getTime(), startTime);
		// Only the upper end is clamped, so a reading after the quarter's last day goes into the
		// last slot.
		if(num >daysCount-1) num =  daysCount-1;
		// Tested before the overwrite so that a day already weighed is not counted twice.
		if(weightArray[num] <= 0) weightingDaysNum++;
		weightArray[num] = newBody.getWeight();
		if(newBody.getBody_fat() > 0)
			bodyFatArray[num] = newBody.getBody_fat(); 
		else
			bodyFatArray[num] = -1.0d;
		bmiArray[num] = newBody.getBmi();
		if(prevWeight <= 0){
			weightChange = 0;
			fatChange = 0;
		}
		else{
			if(newBody.getWeight() <= 0){
				weightChange = 0;
				fatChange = 0;
			}
			else{
				weightChange = newBody.getWeight() - prevWeight;
				if(prevFat > 0 && newBody.getBody_fat() > 0)
					fatChange = newBody.getBody_fat() - prevFat;
				else
					fatChange = 0;
			}
		}
		
		caulateYAxisMaxAndMinValue(roleDataEntity);
	}

	/**
	 * Returns the three month labels, slots 0 to 2 of xLableStr.
	 */
	public String getXLable1() {
		return xLableStr[0];
	}

	public String getXLable2() {
		return xLableStr[1];
	}

	public String getXLable3() {
		return xLableStr[2];
	}
	
	
}
