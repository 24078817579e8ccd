/*
 * Holds one sport session record: the user, a type code, start and end times in milliseconds,
 * server-side times, and a JSON string of metrics. The data constructor works the start time
 * backwards from the end time and minute count, then packs calorie, distance, type, duration,
 * steps, intensity and walk and run times into that string. getDataJsonObject parses the string
 * back into an object. toJsonString nests that object in a wider JSON object whose times are in
 * seconds.
 */
package com.elneria.v2.domain;

import com.elneria.commonlibrary.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SportDataEntity{
	
	//运动类型
	public static final String SPORT_TYPE = "sport_type";
	//运动时长
	public static final String SPORT_TIME = "sport_time";
	//运动步数
	public static final String SPORT_STEP = "sport_step";
	//步行时长
	public static final String WALK_TIME = "walk_time";
	//跑步时长
	public static final String RUN_TIME = "run_time";
	//消耗卡路里
	public static final String CALORIE = "calorie";
	//运动里程
	public static final String MILLAGE = "millage";
	public static final String MOTION_TYPE = "motion_type";
	
	/**
	 * Codes 1 to 4 for walk, run, fat-burning and mixed records; the data constructor copies
	 * sportType into type without comparing it to these.
	 */
	public static final int  SPORTDATATYPE_WALK = 1;
	public static final int  SPORTDATATYPE_RUN = 2;
	public static final int  SPORTDATATYPE_BURNFAT = 3;
	public static final int  SPORTDATATYPE_MIX = 4;
	
	//数据库 id
	private int id;
	//用户id
	private long role_id;
	//数据类型
	private int type;
	//开始时间
	private long start_time;
	//结束时间
	private long end_time;
	//开始时间(服务器)
	private long start_time_server;
	//结束时间(服务器)
	private long end_time_server;
	//数据内容，增加时候需要转化为字符串，读取的时候需要转化为json
	private String data;
	
	public SportDataEntity(){
		
	}
	
	/**
	 * @param result ； 大小 4 ;0 = 消耗卡路里； 1 =  运动距离; 2 = 运动类型; 3 = 运动强度
	 * @param millins 结束时的系统时间戳
	 * @param minits 运动分钟数
	 */

	public SportDataEntity(double[] result,long millins,long role_id,int minits,int steps,int sportType,int[] sportTypeTime){
		// result needs at least 4 entries and sportTypeTime at least 2, otherwise the array reads
		// throw ArrayIndexOutOfBoundsException, which the JSONException catch below does not
		// handle.
		this.type = sportType;
		this.role_id = role_id;
		end_time = millins;
		// Worked example: with end = 10,000,000 ms and minits = 30, 30*60*1000 = 1,800,000, so
		// start = 8,200,000 ms.
		start_time = end_time - minits * 60 *1000;
		JSONObject jsonObject = new JSONObject();
//		0 = 消耗卡路里； 1 =  运动距离; 2 = 运动类型; 3 = 运动强度
		try {
			// result index 0 goes to calorie, 1 to millage, 2 to sport_type and 3 to motion_type;
			// sportTypeTime 0 is walk time and 1 is run time, and minits and steps go in
			// unchanged.
			jsonObject.put(CALORIE, result[0])
			.put(MILLAGE, result[1])
			.put(SPORT_TYPE, result[2])
			.put(SPORT_TIME, minits)
			.put(SPORT_STEP, steps)
			.put(MOTION_TYPE, result[3]).put(WALK_TIME, sportTypeTime[0])
			.put(RUN_TIME, sportTypeTime[1]);
			data = jsonObject.toString();
		} catch (JSONException e) {
			// If any put throws, for example on a NaN or infinite double, data is never assigned
			// and stays null.
			e.printStackTrace();
		}
		
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getRole_id() {
		return role_id;
	}
	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public long getStart_time() {
		return start_time;
	}
	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}
	public long getEnd_time() {
		return end_time;
	}
	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}
	public long getStart_time_server() {
		return start_time_server;
	}
	public void setStart_time_server(long start_time_server) {
		this.start_time_server = start_time_server;
	}
	public long getEnd_time_server() {
		return end_time_server;
	}
	public void setEnd_time_server(long end_time_server) {
		this.end_time_server = end_time_server;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	
	/**
	 * Parses data again on every call, so edits to the returned object do not reach data; on a
	 * JSONException it prints the trace and returns null.
	 */
	public JSONObject getDataJsonObject(){
		JSONObject jsonObject = null;
		
		try {
			jsonObject = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return jsonObject;
	}
	
	/**
	 * Times are divided by 1000 and truncated to whole seconds, e.g. 8,200,999 ms gives 8200, and
	 * id is written as local_id; when getDataJsonObject returns null, org.json's put removes the
	 * data key instead of storing null.
	 */
	public JSONObject toJsonString(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("role_id", role_id);
			jsonObject.put("local_id", id);
			jsonObject.put("type", type);
			jsonObject.put("start_time", start_time/1000);
			jsonObject.put("end_time", end_time/1000);
			jsonObject.put("data", getDataJsonObject());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	/**
	 * Shows id, role_id and both local times as yyyy-MM-dd HH:mm:ss; type, server times and data
	 * are left out.
	 */
	@Override
	public String toString() {
		return "SportDataEntity [id=" + id + ", role_id=" + role_id + " start_time=" + DateUtils.changeTimeStampToFormatTime(start_time, "yyyy-MM-dd HH:mm:ss")
				+ ", end_time=" + DateUtils.changeTimeStampToFormatTime(end_time, "yyyy-MM-dd HH:mm:ss") + "]";
	}
	
	
}
