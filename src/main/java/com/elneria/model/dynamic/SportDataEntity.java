/*
 * Represents one recorded sport session for a role, with start and end times in milliseconds and
 * its metrics kept as a JSON string. Both constructors derive start_time by subtracting the
 * session length in minutes from end_time. The array constructor also builds the JSON from
 * positional values under the key constants below. toJsonString turns the entity into an outgoing
 * JSONObject with times in seconds and data reparsed through getDataJsonObject.
 */
package com.elneria.model.dynamic;

import com.elneria.commonlibrary.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SportDataEntity {
	private int id;
	private long role_id;
	private int type;
	private long start_time;
	private long end_time;
	private long start_time_server;
	private long end_time_server;
	private String data;

	public static final String CALORIE="calorie";
	public static final String MILLAGE="millage";
	public static final String MOTION_TYPE="motion_type";
	public static final String SPORT_TIME="sport_time";
	public static final String SPORT_STEP="sport_step";
	public static final String SPORT_TYPE="sport_type";
	public static final String WALK_TIME="walk_time";
	public static final String RUN_TIME="run_time";
	/**
	 * These are the candidate values for the type field: walk, run, fat burning and mixed. The
	 * constructors store type as given without checking it against them.
	 */
	public static final int SPORTDATATYPE_WALK = 1;//走路
	public static final int SPORTDATATYPE_RUN = 2;//跑步
	public static final int SPORTDATATYPE_BURNFAT = 3;//燃脂
	public static final int SPORTDATATYPE_MIX = 4;//混合

	public SportDataEntity() {

	}

	public SportDataEntity(String data, long end_time, long role_id, int sport_time, int type) {
		this.type = type;
		this.role_id = role_id;
		this.end_time = end_time;
		// Converts minutes to milliseconds: a sport_time of 30 gives 30 × 60 × 1000 = 1,800,000,
		// so start_time is end_time − 1,800,000.
		this.start_time = end_time - sport_time * 60 * 1000;
		this.data = data;

	}

	/**
	 * Reads juiList by position (0 calorie, 1 millage, 2 sport type, 3 motion type) and runtimes
	 * by position (0 walk time, 1 run time). Shorter arrays throw ArrayIndexOutOfBoundsException,
	 * which is not caught.
	 */
	public SportDataEntity(double[] juiList, long end_time, long role_id,int sport_time,int sportStep,int type,int[] runtimes) {
		this.type = type;
		this.role_id = role_id;
		this.end_time = end_time;
		this.start_time = end_time - sport_time * 60 * 1000;//单位：毫秒

		try {
			JSONObject js = new JSONObject();
			js.put(CALORIE, juiList[0]);
			js.put(MILLAGE, juiList[1]);
			js.put(SPORT_TYPE, juiList[2]);
			js.put(SPORT_TIME, sport_time);
			js.put(SPORT_STEP, sportStep);
			js.put(MOTION_TYPE, juiList[3]);
			js.put(WALK_TIME, runtimes[0]);
			js.put(RUN_TIME, runtimes[1]);

			// If any put throws, data stays null while the times set above remain.
			this.data = js.toString();
		} catch (JSONException e) {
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
	
	public JSONObject getDataJsonObject(){
		try {
			// Parses data afresh on each call, so changes to the returned object do not alter the
			// stored string; unparsable text yields null.
			return new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public JSONObject toJsonString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("role_id", role_id);
			obj.put("local_id", id);
			obj.put("type", type);
			// Integer division truncates to whole seconds: 1,800,999 ms becomes 1800.
			obj.put("start_time", start_time/1000);
			obj.put("end_time", end_time/1000);
			obj.put("data", getDataJsonObject());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public String toString() {
		return "SportDataEntity [id=" + id + ", role_id=" + role_id + " start_time="
				+ DateUtils.changeTimeStampToFormatTime(start_time, "yyyy-MM-dd HH:mm:ss") + ", end_time="
				+ DateUtils.changeTimeStampToFormatTime(end_time, "yyyy-MM-dd HH:mm:ss") + "]";
	}
	
}
