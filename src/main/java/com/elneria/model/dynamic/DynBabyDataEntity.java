/*
 * Holds one set of baby measurements: average weight, height and head circumference, each with a
 * count, plus a body time, a data type and a separate time. The string getters show a zero average
 * as the placeholder "00" and otherwise format the value through NumUtils. getDate renders time as
 * yyyyMMdd, and getJsonStr packs the averages, counts, bodyTime and dataType into one JSON object.
 */
package com.elneria.model.dynamic;

import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.NumUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DynBabyDataEntity {
	private float averageWeight;
	private int weightCount;
	private float averageHeight;
	private int heightCount;
	private float averageHeadCircumference;
	private int headCircumferenceCount;
	/**
	 * bodyTime is written to the JSON but left out of toString; time is the reverse, appearing in
	 * toString and getDate but never in the JSON.
	 */
	private long bodyTime;
	private int dataType;
	private long time;
	
	
	
	public float getAverageWeight() {
		return averageWeight;
	}
	/**
	 * Average weight converted to the given unit, or "00" when there is no value.
	 * */
	public String getAverageWeightStr(String weightUnit) {
		if (averageWeight ==0)
			return "00";
		// Only weight takes a unit, so its text depends on the caller's unit string; height and
		// head circumference are rounded as stored.
		return String.valueOf(NumUtils.changeWeightUnitFloat(weightUnit, averageWeight));	
	}
	public void setAverageWeight(float averageWeight) {
		this.averageWeight = averageWeight;
	}
	public int getWeightCount() {
		return weightCount;
	}
	public void setWeightCount(int weightCount) {
		this.weightCount = weightCount;
	}
	public float getAverageHeight() {
		return averageHeight;
	}
	/**
	 * Rounded average height, or "00" when there is no value.
	 * */
	public String getAverageHeightStr() {
		if (averageHeight == 0)
			return "00";
		return NumUtils.roundValue(averageHeight);
	}
	public void setAverageHeight(float averageHeight) {
		this.averageHeight = averageHeight;
	}
	public int getHeightCount() {
		return heightCount;
	}
	public void setHeightCount(int heightCount) {
		this.heightCount = heightCount;
	}
	public float getAverageHeadCircumference() {
		return averageHeadCircumference;
	}
	
	/**
	 * Rounded average head circumference, or "00" when there is no value.
	 * */
	public String getAverageHeadCircumferenceStr() {
		if (averageHeadCircumference == 0)
			return "00";
		return NumUtils.roundValue(averageHeadCircumference);
	}
	
	public void setAverageHeadCircumference(float averageHeadCircumference) {
		this.averageHeadCircumference = averageHeadCircumference;
	}
	public int getHeadCircumferenceCount() {
		return headCircumferenceCount;
	}
	public void setHeadCircumferenceCount(int headCircumferenceCount) {
		this.headCircumferenceCount = headCircumferenceCount;
	}
	public long getBodyTime() {
		return bodyTime;
	}
	public void setBodyTime(long bodyTime) {
		this.bodyTime = bodyTime;
	}
	public int getDataType() {
		return dataType;
	}
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	/**
	 * Time formatted as yyyyMMdd, or "0" when no time is set.
	 * */
	public String getDate(){
		// Zero and negative times both map to "0", so callers cannot tell an unset time from a
		// negative one.
		if(time >0)
			return DateUtils.changeTimeStampToFormatTime(time, "yyyyMMdd");
		else
			return "0";
	}
	/**
	 * Serializes the averages and counts as a JSON string.
	 * */
	public String getJsonStr(){
		JSONObject js = new JSONObject();
		// A JSONException here is only printed and the keys added before it stay, so the returned
		// string may hold a partial object instead of the call failing.
		try {
			js.put("weight", averageWeight);
			js.put("weightCount", weightCount);
			js.put("height", averageHeight);
			js.put("heightCount", heightCount);
			js.put("headCircumference", averageHeadCircumference);
			js.put("headCircumferenceCount", headCircumferenceCount);
			js.put("bodyTime", bodyTime);
			js.put("dataType", dataType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}
	@Override
	public String toString() {
		// Omits bodyTime and dataType, so two entities that differ only in those print the same.
		return "DynBabyDataEntity{" +
				"averageWeight=" + averageWeight +
				", weightCount=" + weightCount +
				", averageHeight=" + averageHeight +
				", heightCount=" + heightCount +
				", averageHeadCircumference=" + averageHeadCircumference +
				", headCircumferenceCount=" + headCircumferenceCount +
				", time=" + time +
				'}';
	}
}
