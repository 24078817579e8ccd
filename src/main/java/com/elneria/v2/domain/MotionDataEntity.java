/*
 * Holds step-counting data for up to ten days and converts it to and from org.json objects. Both
 * constructors allocate zero-filled arrays: 10 by 10 tables of peak starts and ends, a 10-entry
 * peak length array, and a 10 by 288 step table (24 × 12 columns). The JSON constructor then
 * replaces each array with a parsed copy, and objToJson writes the same five keys back, so a
 * parsed entity can round-trip. JSON errors are printed and swallowed, not thrown.
 */
package com.elneria.v2.domain;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计步算法实体类 用于Json解析封装
 * 
 */
public class MotionDataEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private double start_peak_5[][] ;			// 存放一天中波峰范围的起始位置
	private double end_peak_5[][] ;				// 存放一天中波峰范围的结束位置
	private int length_start_peak_5[];			// 存放一天中波峰范围的长度
	private double step_array[][] ;				// 存放一天中的步数
	private int length_effect_day;				// 记录该用户记步天数
	
	/**
	 * Gives the same zero-filled defaults as the JSON constructor, so getters never return null on
	 * a new instance.
	 */
	public MotionDataEntity(){
		start_peak_5 = (double[][]) Array.newInstance(double.class, new int[]{10, 10});
		end_peak_5 = (double[][]) Array.newInstance(double.class, new int[]{10, 10});
		length_start_peak_5 = new int[10];
		step_array = (double[][]) Array.newInstance(double.class, new int[]{10, 24*12});
	}
	
	/**
	 * Keys are read in order, and a missing key throws JSONException, which ends the block. For
	 * example, if "end_peak_5" is missing, start_peak_5 is parsed but end_peak_5,
	 * length_start_peak_5, step_array and length_effect_day keep their defaults.
	 */
	public MotionDataEntity(JSONObject jo){
		// Allocating the defaults first means any field whose parse is skipped still holds a
		// usable zero-filled array.
		start_peak_5 = (double[][]) Array.newInstance(double.class, new int[]{10, 10});
		end_peak_5 = (double[][]) Array.newInstance(double.class, new int[]{10, 10});
		length_start_peak_5 = new int[10];
		step_array = (double[][]) Array.newInstance(double.class, new int[]{10, 24*12});
		try {
			start_peak_5 = jsonArrayToTwoDimensionalArray(jo.getJSONArray("start_peak_5"), 10, 10);
			end_peak_5 = jsonArrayToTwoDimensionalArray(jo.getJSONArray("end_peak_5"), 10, 10);
			length_start_peak_5 = jsonArrayToOneDimensionalIntArray(jo.getJSONArray("length_start_peak_5"), 10);
			step_array = jsonArrayToTwoDimensionalArray(jo.getJSONArray("step_array"), 10, 24*12);
			length_effect_day = jo.getInt("length_effect_day");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//解析json
	private double[] jsonArrayToOneDimensionalDoubleArray(JSONArray jo,int x){
		double[] a = new double[x];
		for(int i=0;i<jo.length();i++){
			try {
				a[i] = jo.getDouble(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return a;
	}
	/**
	 * Same rule for ints: a non-numeric entry prints its trace and leaves that slot at 0, and
	 * extra entries beyond x overflow the array.
	 */
	private int[] jsonArrayToOneDimensionalIntArray(JSONArray jo,int x){
		int[] a = new int[x];
		for(int i=0;i<jo.length();i++){
			try {
				a[i] = jo.getInt(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return a;
	}
	/**
	 * Row i of the JSON fills row i of a new x by y array, and a row that fails to parse stays all
	 * zeros. The only trimming is from exactly 289 values down to 288, so any other row must not
	 * be longer than y.
	 */
	private double[][] jsonArrayToTwoDimensionalArray(JSONArray jo,int x,int y){
		double[][] start_peak_5 = (double[][]) Array.newInstance(double.class, new int[]{x, y});
		for(int i=0;i<jo.length();i++){
			try {
				JSONArray ja = jo.getJSONArray(i);
				int length = ja.length();
				// 289个点时丢弃最后一个，只保留288个
				if(length == 289){
					length = 288;
				}
				for(int s=0;s<length;s++){
					start_peak_5[i][s]=ja.getDouble(s);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return start_peak_5;
	}
	//解析完成
	public JSONObject objToJson(){
		JSONObject jo = new JSONObject();
		
		try {
			jo.put("start_peak_5", twoDimensionalArrayToJsonArray(start_peak_5));
			jo.put("end_peak_5", twoDimensionalArrayToJsonArray(end_peak_5));
			jo.put("length_start_peak_5", oneDimensionalArrayToJsonArray(length_start_peak_5));
			jo.put("step_array", twoDimensionalArrayToJsonArray(step_array));
			jo.put("length_effect_day", length_effect_day);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
	
	private JSONArray oneDimensionalArrayToJsonArray(double[] a){
		JSONArray jo_1wei = new JSONArray();
		
		for(double i:a){
			try {
				jo_1wei.put(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jo_1wei;
	}
	
	private JSONArray oneDimensionalArrayToJsonArray(int[] a){
		JSONArray jo_1wei = new JSONArray();
		
		for(int i:a){
			jo_1wei.put(i);
		}
		return jo_1wei;
	}
	
	/**
	 * org.json's put(double) throws for NaN or infinite values, and the catch then returns the
	 * rows built so far.
	 */
	private JSONArray twoDimensionalArrayToJsonArray(double[][] a){
		JSONArray jo_1wei = new JSONArray();
		int n = a.length;
		
		try {
			for(int i=0;i<n;i++){
				JSONArray jo_2wei = new JSONArray();
				int m = a[i].length;
				for(int j=0;j<m;j++){
					jo_2wei.put(a[i][j]);
				}
				jo_1wei.put(jo_2wei);
			}
			return jo_1wei;
		} catch (JSONException e) {
			e.printStackTrace();
			return jo_1wei;
		}
	}
	
	@Override
	public String toString() {
		// Arrays.deepToString prints the nested contents of the 2-D arrays, where plain toString
		// would print only array references.
		return 			""
				+"\r\nstart_peak_5="+Arrays.deepToString(start_peak_5) 
				+"\n  end_peak_5="+Arrays.deepToString(end_peak_5) 
				+"\n  length_start_peak_5="+Arrays.toString(length_start_peak_5) 
				+"\n  step_array="+Arrays.deepToString(step_array)
				+"\n length_effect_day="+length_effect_day
				+"]\n\n";
	}
	
	public void setLengthEffectDay(int length_effect_day) {
		this.length_effect_day = length_effect_day;
	}
	
	public int getLengthEffectDay() {
		return length_effect_day;
	}
	
	/**
	 * Setters keep the caller's array reference, not a copy, and getters return the internal
	 * arrays, so writes through either side change this entity.
	 */
	public void setStartPeak(double[][] start_peak_5) {
		this.start_peak_5 = start_peak_5;
	}
	
	public double[][] getStartPeak() {
		return start_peak_5;
	}
	
	public void setEndPeak(double[][] end_peak_5) {
		this.end_peak_5 = end_peak_5;
	}
	
	public double[][] getEndPeak() {
		return end_peak_5;
	}
	
	public void setLengthStartPeak(int[] length_start_peak_5) {
		this.length_start_peak_5 = length_start_peak_5;
	}
	
	public int[] getLengthStartPeak() {
		return length_start_peak_5;
	}
	
	public void setStepArray(double[][] step_array) {
		this.step_array = step_array;
	}
	
	public double[][] getStepArray() {
		return step_array;
	}

}
