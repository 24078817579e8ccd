/*
 * Holds one motion result, made of a date int, three double arrays and two separately stored
 * length counts, and converts it to and from a JSONObject using the same six keys, so objToJson
 * output can be fed back into the JSONObject constructor. JSON errors are printed rather than
 * thrown, so callers get an object back, possibly only partly filled.
 */
package com.elneria.v2.domain;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MotionResultEntity implements Serializable {
	
	/**
	 * The two length fields are stored as given and are never derived from or checked against the
	 * actual array lengths.
	 */
	int date;
	double remind_start[];
	int length_remind_start;
	double remind_end[];
	double remind_quantity[];
	int length_remind_quantity;
	
	public MotionResultEntity() {
	}
	
	/**
	 * Keys are read in order, and a missing or wrongly typed key jumps to the catch, so fields
	 * read before it keep their parsed values and the rest stay at 0 or null.
	 */
	public MotionResultEntity(JSONObject object) {
		try {
			this.date = object.getInt("date");
			this.remind_start = jsonArrayToOneDimensionalDoubleArray(object.getJSONArray("remind_start"));
			this.length_remind_start = object.getInt("length_remind_start");
			this.remind_end = jsonArrayToOneDimensionalDoubleArray(object.getJSONArray("remind_end"));
			this.remind_quantity = jsonArrayToOneDimensionalDoubleArray(object.getJSONArray("remind_quantity"));
			this.length_remind_quantity = object.getInt("length_remind_quantity");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An element that getDouble cannot convert is logged and left as 0.0, so the result has the
	 * JSON array's length; for example [1, "x", 3] gives {1.0, 0.0, 3.0}.
	 */
	private double[] jsonArrayToOneDimensionalDoubleArray(JSONArray jsonarray) {
		double oneDimensionalArray[] = new double[jsonarray.length()];
		for(int i = 0; i < jsonarray.length(); i++){
			try {
				oneDimensionalArray[i] = jsonarray.getDouble(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return oneDimensionalArray;
	}
	
	/**
	 * Writes the keys the JSONObject constructor reads; an exception from put skips the remaining
	 * keys and returns the partial object.
	 */
	public JSONObject objToJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("date", this.date);
			json.put("remind_start", oneDimensionalArrayToJsonArray(this.remind_start));
			json.put("length_remind_start", this.length_remind_start);
			json.put("remind_end", oneDimensionalArrayToJsonArray(this.remind_end));
			json.put("remind_quantity", oneDimensionalArrayToJsonArray(this.remind_quantity));
			json.put("length_remind_quantity", this.length_remind_quantity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * A value that put rejects is logged and skipped, so the JSON array can come out shorter than
	 * the input.
	 */
	private JSONArray oneDimensionalArrayToJsonArray(double oneDimensionalArray[]) {
		JSONArray jsonarray = new JSONArray();
		for(double num : oneDimensionalArray){
			try {
				jsonarray.put(num);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonarray;
	}
	
	/**
	 * The array setters and getters share the reference with the caller, so later edits on either
	 * side show up here.
	 */
	public void setRemindStart(double[] remind_start) {
		this.remind_start = remind_start;
	}

	public double[] getRemindStart() {
		return remind_start;
	}

	public void setLengthStart(int length_remind_start) {
		this.length_remind_start = length_remind_start;
	}

	public int getLengthStart() {
		return length_remind_start;
	}

	public void setRemindEnd(double[] remind_end) {
		this.remind_end = remind_end;
	}

	public double[] getRemindEnd() {
		return remind_end;
	}

	public void setRemindQuantity(double[] remind_quantity) {
		this.remind_quantity = remind_quantity;
	}

	public double[] getRemindQuantity() {
		return remind_quantity;
	}

	public void setLengthRemindQuantity(int length_remind_quantity) {
		this.length_remind_quantity = length_remind_quantity;
	}

	public int getLengthRemindQuantity() {
		return length_remind_quantity;
	}

	public void setResultDate(int date) {
		this.date = date;
	}

	public int getResultDate() {
		return date;
	}

	@Override
	public String toString() {
		return "\r\nMotionResultEntity [date=" + date + "\n remind_start=" + Arrays.toString(remind_start) + "\n length_remind_start=" 
				+ length_remind_start + "\n remind_end=" + Arrays.toString(remind_end) + "\n remind_quantity=" 
				+ Arrays.toString(remind_quantity) + "\n length_remind_quantity=" + length_remind_quantity + "]\n\n";
	}

}
