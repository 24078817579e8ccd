/*
 * Summarizes an array of body records for one role for a chart. The constructor makes one pass
 * that copies weight, fat and muscle into parallel arrays, counts and sums the positive readings,
 * and gathers positive weights and fats into lists that are then sorted to read their minimum and
 * maximum. Those extremes, widened toward the role's goals by getMaxAndMin, become integer axis
 * bounds. Getters expose the arrays, extremes and averages, and getNeedAddOrMinusFat asks
 * ReportDirect for a fat-change figure.
 */
package com.elneria.model.trend;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.v2.arithmetic.ReportDirect;

import java.util.ArrayList;
import java.util.Collections;

public class TrendFriendModel {

	/**
	 * The -1 starting values are replaced from the sorted lists whenever the constructor
	 * completes.
	 */
	private float minWeight = -1;
	private float minFat = -1;
	private float maxWeight;
	private float maxFat;
	private float sumWeight;
	private float sumFat;
	private float sumMusle;
	private int musleCount;
	private BodyIndexEntity[] entities;
	private int totalCount;
	private int weightCount;
	private float[] weightArr;
	private float[] fatArr;
	private float[] musArr;
	private int[] maxAndMinWeight;
	private int[] maxAndMinFat;
	private float offsetFat;
	private float offsetWeight;
	private RoleEntity mRole;
	
	public TrendFriendModel(RoleEntity mrole,BodyIndexEntity[] indexs) {

		entities = indexs;
		mRole = mrole;
		totalCount = entities.length;
		weightArr = new float[totalCount];
		fatArr = new float[totalCount];
		musArr = new float[totalCount];
		// Zero or negative readings stay in the raw arrays, keeping positions aligned with
		// entities, but are left out of sums, counts and lists; weights 60, 0, 62 give weightArr
		// [60,0,62], weightCount 2, sumWeight 122.
		for (int i = 0; i < totalCount; i++) {
			float weight = indexs[i].getWeight();
			weightArr[i] = weight;
			if(weightArr[i] > 0)
				weightDataList.add(weightArr[i]);
			float fat = indexs[i].getBody_fat();
			fatArr[i] = fat;
			if(fatArr[i] > 0)
				fatDataList.add(fatArr[i]);
			if (weight > 0) {
				weightCount++;
				sumWeight += weight;
			}
			if (fat > 0) {
				sumFat += fat;
			}

			float musle = indexs[i].getMuscle_race();
			musArr[i] = musle;
			if (musle > 0) {
				musleCount++;
				sumMusle += musle;
			}
		}

		// get(0) throws IndexOutOfBoundsException when no positive weight exists, and likewise for
		// fat, so the input needs at least one positive reading of each.
		Collections.sort(weightDataList);
		minWeight = weightDataList.get(0);
		maxWeight = weightDataList.get(weightDataList.size() - 1);
		Collections.sort(fatDataList);
		minFat = fatDataList.get(0);
		maxFat = fatDataList.get(fatDataList.size()  - 1);
		
		maxAndMinWeight = getMaxAndMin(maxWeight,minWeight,mRole.getGoal_weight());
		
		maxAndMinFat = getMaxAndMin(maxFat,minFat,mRole.getGoal_fat());
	
	}
	
	/**
	 * Instance initializers run before the constructor body whatever their place in the source, so
	 * these lists exist when the loop adds to them.
	 */
	private ArrayList<Float> weightDataList = new ArrayList<>();
	private ArrayList<Float> fatDataList = new ArrayList<>();

	
	/**
	 * A positive goal stretches the range to include it, truncated to int. A span under 10 is
	 * padded by (10 - span) on each side, then the span is added again on each side and min is
	 * floored at 0. E.g. max 62, min 58, no goal: span 4 becomes 68/52, span 16 becomes 84/36,
	 * returning [84, 36].
	 */
	public static final int[] getMaxAndMin(float max,float min,float goal) {
		int[] temp = new int[2];
		if (goal > 0) {
			if (goal > max) {
				max = (int)goal;
			}
			if (goal < min) {
				min = (int)goal;
			}
		}

		if ((max - min) < 10) {
			float addOrMinus = (10 - (max - min)) ;
			max = max + addOrMinus;
			min = min - addOrMinus;
		}
		float offset = (max - min) ;
		max = max + offset;
		min = min - offset;
		if(min < 0)
			min = 0;
		temp[0] = (int)max;
		temp[1] = (int)min;
		return temp;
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

	public float getAvgWeight() {
		return sumWeight / weightCount;
	}

	/**
	 * Sum and list both hold only positive fats, so this is the mean of those readings.
	 */
	public float getAvgFat() {
		return sumFat / fatDataList.size();
	}

	/**
	 * Returns 0 when no positive muscle reading exists, instead of dividing by zero.
	 */
	public float getAvgMusle() {
		return musleCount > 0 ? sumMusle / musleCount : 0;
	}

	/**
	 * Days with a positive weight first, total records second.
	 */
	public int[] getWeightingDays() {
		return new int[] { weightCount, totalCount };
	}

	/**
	 * A value with fewer than 13 digits is treated as seconds and scaled to milliseconds; that
	 * month's start and end then become a range string in format 2.
	 */
	public static String getTime(long time) {
		String temp = time+"";
		// 秒级时间戳转换为毫秒
		if(temp.length()<13)
			time = time * 1000;
		int flag = DateUtils.getMonthFlagByTimeStamp(time);
		long[] timeArr = DateUtils.getMonthStartTimeAndEndTimeByFlag(flag);
		return DateUtils.getBeginAndEndTimeStr(timeArr[0], timeArr[1], 2);
	}
	/**
	 * Reads entries 0, 14 and the last one, so the array needs at least 15 records or this throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String[] getTimeArray(){
		String[] timeArray = new String[3];
		timeArray[0] = DateUtils.changeTimeStampToFormatTime(entities[0].getTime(), "dd");
		timeArray[1] = DateUtils.changeTimeStampToFormatTime(entities[14].getTime(), "dd");
		timeArray[2] = DateUtils.changeTimeStampToFormatTime(entities[entities.length-1].getTime(), "dd");
		return timeArray;
	}
	public float getWeightChange(){	 
		return 0;
	}
	/**
	 * 根据最新数据
	 */
	public float getNeedAddOrMinusFat(BodyIndexEntity lastBody)
	{
		RoleEntity role = mRole;
		float weight_Target = role.getWeight_change_target();
		float fat_1 = lastBody.getBody_fat();
		float fat_Target = role.getGoal_fat();
		float[] datas = ReportDirect.GetIdealFatArrayEx(role, lastBody, false);
		// A change target at or below 0 means the fat-loss branch: 0 once fat is at or below the
		// goal, else the negated datas[0]. A positive target returns datas[3] when fat is at or
		// below the goal, else -2; that branch needs at least four entries in datas.
		if (weight_Target <= 0) {
			// 减脂
			if(fat_1 <= fat_Target)
			{
				//已达成
				return 0f;
			}
			else {
				float onweek = datas[0];
				return -onweek;
			}
		} else {
			// 增肌
			if(fat_1<=fat_Target){
				float onday = datas[3];
				return onday;
			}else {
				return -2;
			}
		}
	}
}
