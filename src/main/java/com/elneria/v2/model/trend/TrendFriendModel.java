/*
 * Summarises a sequence of body index entries for a friend's trend chart. The constructor copies
 * weight, body fat and muscle into parallel per-entry arrays, and keeps the positive weights and
 * fats in sorted lists to get their minimum and maximum. It also accumulates sums and counts for
 * the averages. Axis bounds for weight and fat come from getMaxAndMin, widened to include the
 * role's goal, and the getters read the state fixed at construction.
 */
package com.elneria.v2.model.trend;

import com.elneria.v2.arithmetic.ReportDirect;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;

public class TrendFriendModel {

	private float minWeight = -1;
	private float minFat = -1;
	private float maxWeight, maxFat;
	private ArrayList<Float> weightDataList = new ArrayList<Float>();
	private ArrayList<Float> fatDataList = new ArrayList<Float>();
	private float[] weightArr, fatArr, musArr;
	private int[] maxAndMinWeight, maxAndMinFat;
	private float offsetFat,offsetWeight;
	private BodyIndexEntity[] entities;
	private RoleEntity mRole;
	private int weightCount,  totalCount, musleCount;
	private float sumWeight,sumFat,sumMusle;

	
	/**
	 * Expects at least one positive weight and one positive body fat, since the sorted lists are
	 * read at index 0 and at size-1.
	 */
	public TrendFriendModel(RoleEntity role, BodyIndexEntity[] dataWeight) {
		this.entities = dataWeight;
		mRole=role;
		totalCount = entities.length;
		weightArr = new float[totalCount];
		fatArr = new float[totalCount];
		musArr = new float[totalCount];
		for (int i = 0; i < totalCount; i++) {
			float w = dataWeight[i].getWeight();
			weightArr[i] = w;
			if (weightArr[i] > 0)
				weightDataList.add(weightArr[i]);
			float fat = dataWeight[i].getBody_fat();
			fatArr[i] = fat;
			if (fatArr[i] > 0)
				fatDataList.add(fatArr[i]);

			if (w > 0) {
				weightCount++;
				sumWeight+=w;
			}
			// Fat and muscle averages divide by their own counts of positive values.
			if (fat > 0) {
				sumFat+=fat;
			}
			float musle = dataWeight[i].getMuscle_race();
			musArr[i] = musle;
			if (musle > 0) {
				musleCount++;
				sumMusle+=musle;
			}
		}

		Collections.sort(weightDataList);
		minWeight = weightDataList.get(0);
		maxWeight = weightDataList.get(weightDataList.size()-1);
		
		Collections.sort(fatDataList);
		minFat = fatDataList.get(0);
		maxFat =fatDataList.get(fatDataList.size()-1);
		
		maxAndMinWeight = getMaxAndMin(maxWeight, minWeight, role.getGoal_weight());
		maxAndMinFat = getMaxAndMin(maxFat, minFat, role.getGoal_fat());
	}

	/**
	 * Widens [min, max] to include a positive goal, truncated to int. It then forces a span of at
	 * least 10 by pushing both ends out by the shortfall, and returns {max + span, max(min - span,
	 * 0)}. Example: max 60, min 58 and no goal give span 2, so max becomes 68 and min 50, and the
	 * result is {86, 32}.
	 */
	public static final int[] getMaxAndMin(float max, float min,float goalValue) {
		int[] arr = new int[2];

		if(goalValue>0){
			if( goalValue>max){
				max = (int)goalValue;
			}
			if(goalValue<min){
				min = (int)goalValue;
			}
		}
		float a = max - min;
		if (a < 10) {
			max += (10 - a);
			min -= (10 - a);
		}
		arr[0] = (int) (max - min + max);
		arr[1] = (int) Math.max(min - (max - min), 0);
		return arr;
	}

	public float[] getWeightArray() {
		return weightArr;
	}

	public float[] getFatArray() {
		return fatArr;
	}

	public float[] getMusleArray() {
		return musArr;
	}

	public int[] getWeightMaxAndMinArray() {
	
		return maxAndMinWeight;
	}

	public int[] getFatMaxAndMinArray() {
		return maxAndMinFat;
	}

	public float getMinWeight() {
		return minWeight;
	}

	public float getMaxWeight() {
		return maxWeight;
	}

	public float getMinFat() {
		return minFat;
	}

	public float getMaxFat() {
		return maxFat;
	}

	public float getWeightChange() {
		return 0;
	}

	public float getAvgWeight() {
		return sumWeight / weightCount;
	}

	public float getAvgFat() {
		return sumFat / fatDataList.size();
	}

	public float getAvgMusle() {
		return musleCount > 0 ? sumMusle / musleCount : 0;
	}

	/**
	 * Returns {days with a positive weight, total entries}.
	 */
	public int[] getWeightingDays() {
		int days[] = { weightCount, totalCount };
		return days;
	}

	/**
	 * Maps the timestamp to its month flag, looks up that month's start and end, and formats them
	 * as one range string.
	 */
	public static String getTime(long timeStamp) {

		String str = "";
		// 少于13位的时间戳按秒处理
		int flag = DateUtils.getMonthFlagByTimeStamp((timeStamp+"").length() < 13 ? timeStamp * 1000 : timeStamp);
		long[] startAndEnd = DateUtils.getMonthStartTimeAndEndTimeByFlag(flag);
		str = DateUtils.getBeginAndEndTimeStr(startAndEnd[0], startAndEnd[1], 2);
		return str;
	}

	/**
	 * Labels the first, fifteenth and last entries by day of month, so the array needs at least 15
	 * entries.
	 */
	public String[] getTimeArray() {
		
		String[] arr = new String[3];
		
		arr[0] = DateUtils.changeTimeStampToFormatTime(entities[0].getTime(), "dd");
		arr[1] = DateUtils.changeTimeStampToFormatTime(entities[14].getTime(), "dd");
		arr[2] = DateUtils.changeTimeStampToFormatTime(entities[entities.length-1].getTime(), "dd");
		return arr;
	}
	/**
	 * With a weight change target of zero or below, a fat above the goal yields the negated first
	 * value of the ideal fat array, and otherwise 0. With a positive target, a fat at or under the
	 * goal yields the fourth value, and a fat above it yields -2.
	 */
	public float getNeedAddOrMinusFat(BodyIndexEntity cur) {
		float offset=0;
		float type=mRole.getWeight_change_target();//减脂  增肌
		// Holds the entry's body fat, not its weight.
		float weight = cur.getBody_fat();
		float newFat = mRole.getGoal_fat();
		float[] fats = ReportDirect.GetIdealFatArrayEx(mRole, cur, false);
		if(type<=0){//减脂
			if(!(weight<=newFat)){
				offset=-fats[0];
			}
		}else{//增肌
			if(weight<=newFat){
				offset=fats[3];
			}else{
			
				offset=-2;
			}
		}
		
		return offset;
	}
	
	
}
