/*
 * Stores and reads body measurements in the SQLite table BodyIndex, and adds matching rows to
 * TimeLineIndex when measurements come down from the server. Rows enter in three ways, each
 * marking the row with its own flag. insertBodyIndeDB adds local readings with flag 0 and a
 * negative placeholder server_id. The updateBodyIndexAfterUploadToServer overloads set flag 1 and
 * the real server_id once a row is uploaded. The two download methods write server rows with flag
 * 2 and a type 0 timeline entry. The read methods build SQL by concatenating their arguments, map
 * result rows through the two cursorTo helpers, and mostly keep only rows whose abnormal_flag is
 * 0. local_time is always compared in milliseconds. Most methods first reassign the static db
 * handle inherited from OperationDB, so every call works on whatever DBHelper currently returns.
 */
package com.elneria.v2.db;

import com.elneria.db.DBHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.model.TrendFragmentModel;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationDB_BodyIndex extends OperationDB {

	/**
	 * Twenty columns and twenty placeholders; bulkinsertBodyIndexAfterDownloadFromServerNew binds
	 * them by 1-based position in this exact column order, so a column added or moved here must be
	 * matched in every bind index there. REPLACE makes SQLite delete any existing row that hits a
	 * UNIQUE or PRIMARY KEY conflict before inserting the new one.
	 */
	private static final String BULK_INSERT_BODYINDEX = "REPLACE INTO BodyIndex ( weight,body_fat,visceral_fat_level,muscle_race,body_age,bone_mass,basic_metabolism,"
			+ "bmi,local_time,water_race,fat_under_skin,role_id,flag,server_id,server_time,byhand,abnormal,abnormal_flag,local_time_index,trend_time_period ) "
			+" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" +
					",?,?,?,? );";

	/**
	 * Six placeholders bound in column order: role_id, local_id, type, local_time, date, content.
	 */
	public static final String BULK_INSERT_TIMELINEINDEX = "REPLACE INTO TimeLineIndex (role_id,local_id,type,local_time,date,content) "
			+" VALUES (?,?,?,?,?,?);";
/***
 * 插入bodyIndex
 * @param context
 * @param body
 */
	public static long insertBodyIndeDB(Context context,BodyIndexEntity body){
		// The shared static db is reassigned from the DBHelper singleton on every call instead of
		// being cached, so each method uses the handle DBHelper currently hands out.
		db =DBHelper.getInstance(context).openDatabase();
		ElneriaLog.i("qianmo2","insertBodyIndeDB");
		long result;
		ContentValues cv=new ContentValues();
		cv.put("weight", body.getWeight());
		cv.put("body_fat", body.getBody_fat());
		cv.put("visceral_fat_level",body.getInfat());
		cv.put("muscle_race", body.getMuscle_race());
		cv.put("body_age", body.getBody_age());
		cv.put("bone_mass", body.getBone_mass());
		cv.put("basic_metabolism", body.getBmr());
		cv.put("bmi", body.getBmi());
		cv.put("local_time", body.getTime());
		cv.put("water_race", body.getWater_race());
		cv.put("fat_under_skin", body.getUnfat());
		cv.put("role_id", body.getRole_id());
		// flag 0 marks a row created on the device; upload later sets 1 and downloads write 2.
		cv.put("flag", 0);
		cv.put("data_resources", body.getData_resources());
		cv.put("electric_resistance", body.getElectric_resistance());
		// A positive id from the server is kept. Otherwise the row gets a fresh negative id one
		// below the role's lowest non-positive server_id. For example, with existing ids 12, 0 and
		// -3 the new row gets -4, and with none of them it gets -1. This keeps un-uploaded rows
		// distinct and lets selectBodyIndexByNoServerid find them with server_id <= 0.
		long server_id = body.getId_in_server();
		if(server_id<=0){
			server_id=queryLastBodyIndexServerIdDecrease(context,body.getRole_id());
		}
		ElneriaLog.i("xxx", "---server_id="+server_id);

		cv.put("server_id", server_id);
		cv.put("server_time", body.getServer_time());
		cv.put("byhand", body.getByHand()?1:0);
		cv.put("abnormal", body.getAbnormal());
		cv.put("abnormal_flag",body.getAbnormalFlag());
		// The caller's entity is changed here. local_time_index becomes the day of the millisecond
		// timestamp formatted as yyyyMMdd and parsed to a number, an eight-digit integer that
		// queryContrastAvgBodyIndexForSamePeriod matches exactly.
		body.setLocalTimeIndex(Long.valueOf(DateUtils.changeTimeStampToFormatTime(body.getTime(), "yyyyMMdd")));
		// trend_time_period is the period number that DateUtils assigns to the timestamp; the
		// same-period average query filters on it together with local_time_index.
		body.setTrendTimePeriod(DateUtils.getWeightPeriodsByTimeStamp(body.getTime()));
		cv.put("local_time_index", body.getLocalTimeIndex());
		cv.put("trend_time_period", body.getTrendTimePeriod());
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert failed; no
		// TimeLineIndex row is written on this path.
		result=db.insert("BodyIndex", null,cv);
		return result;
	}


/***
 * 根据时间戳查找体重之后的记录
 * @param role_id
 * @param time
 * @return
 */
	public static ArrayList<BodyIndexEntity> selectNormalBodyindexAfterTimestamp(Context context, long role_id, long time) {

		db =DBHelper.getInstance(context).openDatabase();
		// No abnormal_flag filter is applied, so abnormal rows are returned too; the bound is
		// strict, so a row exactly at time is left out, and results come oldest first.
		String sql = "select * from BodyIndex where role_id="+role_id + " AND local_time > "+time +" order by local_time asc ";

		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> bodys = new ArrayList<BodyIndexEntity>();
		while(cursor.moveToNext()){
			bodys.add(cursorToBodyIndexEntity(cursor));
		}
		cursor.close();
		return bodys;
	}

	/****
	 * 采用新的数据库插入，并且插入到TimeLineIndex表中
	 * @param context
	 * @param array
	 * @return 最后一条记录的server_time（秒）
	 */
	public static long insertBodyIndexAfterDownloadFromServerNew(Context context, JSONArray array) {
		// Stays 0 when the array is empty or no object reaches the server_time read.
		long id = 0;
		db =DBHelper.getInstance(context).openDatabase();
			// The try wraps the body of each iteration, so a JSONException from one object
			// (missing key, wrong type, bad abnormal text) skips only that object; rows already
			// written for earlier objects stay, since no transaction is used.
			for(int i = 0 ;i < array.length() ; i++) try {
				JSONObject jo = array.getJSONObject(i);
				ContentValues cv = new ContentValues();
				cv.put("weight", jo.getDouble("weight"));
				cv.put("body_fat",jo.getDouble("body_fat"));
				cv.put("visceral_fat_level",jo.getInt("visceral_fat_level"));
				cv.put("muscle_race",jo.getDouble("muscle_race"));
				cv.put("body_age",jo.getInt("body_age"));
				cv.put("bone_mass",jo.getDouble("bone_mass"));
				cv.put("basic_metabolism", jo.getInt("basic_metabolism"));
				cv.put("bmi", jo.getDouble("bmi"));
				// The server value is in seconds and is stored in milliseconds, e.g. 1700 becomes
				// 1700000; every time filter in this class compares against the millisecond form.
				cv.put("local_time", jo.getLong("local_time")*1000);
				// id keeps the server_time in seconds, before the ×1000, of the last object whose
				// fields were read. That is the value returned to the caller; an object that
				// throws is skipped and the loop goes on with the next one.
				cv.put("server_time",(id = jo.getLong("server_time"))*1000);
				cv.put("water_race", jo.getDouble("water_race"));
				cv.put("fat_under_skin",jo.getDouble("subcutaneous_fat"));
				cv.put("role_id", jo.getLong("role_id"));
				cv.put("server_id", jo.getLong("server_id"));
				// flag 2 marks a row that came from the server.
				cv.put("flag", 2);
				cv.put("byhand",jo.getInt("is_manually_add"));
				// The order of branches matters. An automatic reading (is_manually_add 0) with
				// body_fat at or below 0 is always stored as abnormal_flag 3, whatever the
				// server's abnormal field says. Manual entries with zero body_fat fall through to
				// the server's value.
				if(jo.getInt("is_manually_add")==0 && jo.getDouble("body_fat")<=0){
					cv.put("abnormal", new  JSONObject().put("abnormal_flag", 3).toString());
					cv.put("abnormal_flag",3);
				}else if(jo.getString("abnormal").equals("null")){
					cv.put("abnormal", "{}");
					cv.put("abnormal_flag",0);
				}else{
					// If abnormal is not parseable JSON, the JSONException skips this object
					// only.
					JSONObject jo0 = new JSONObject(jo.getString("abnormal"));
					cv.put("abnormal",jo.getString("abnormal"));
					// The raw abnormal text is stored as is and only its abnormal_flag is copied
					// out, e.g. {"abnormal_flag":2} gives 2 and {} gives 0.
					cv.put("abnormal_flag",jo0.has("abnormal_flag")?jo0.getInt("abnormal_flag"):0);
				}

				// 如果此数据已经存在则更新 不存在则插入
				if(queryBodyIndexByServerID(context,jo.getLong("server_id"))){
					// An existing row is overwritten field by field; its TimeLineIndex entry is
					// left as it was, and no second entry is made.
					db.update("BodyIndex", cv, "server_id=?", new String[]{jo.getString("server_id")});
				}else{
					long local_id = db.insert("BodyIndex",null, cv);
					// insert returns -1 on failure, and the timeline entry is written only for a
					// row that was really inserted, so local_id always points at an existing
					// BodyIndex id.
					if(local_id > 0){
						//插入TimeLindeIndex表中
						ContentValues cv1 = new ContentValues();
						cv1.put("role_id", jo.getLong("role_id"));
						cv1.put("local_id", local_id);
						// type 0 is what body rows get in TimeLineIndex;
						// updateBodyIndex_by_server_id deletes by the same type.
						cv1.put("type", 0);
						cv1.put("local_time", jo.getLong("local_time")*1000);
						// date is the formatted yyyyMMdd text of the millisecond local time, while
						// BodyIndex keeps the same day as a number.
						cv1.put("date",DateUtils.changeTimeStampToFormatTime(jo.getLong("local_time")*1000, "yyyyMMdd"));
						cv1.put("content", "");
						db.insert("TimeLineIndex",null, cv1);
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
				Log.e("e",e.getMessage());
			}
		// Returned in seconds, as the server sent it, taken from the last object that got as far
		// as its server_time field.
		return id;
	}


/***
 * 根据serverid删除数据
 * @param context
 * @param server_id
 */
	public static void deleteBodyIndeBy_serverID(Context context,long server_id) {
		ElneriaLog.i("qianmo2","server_id=="+server_id);
		db =DBHelper.getInstance(context).openDatabase();
		// Deletes rows with this server_id in every role; TimeLineIndex entries are not touched
		// here.
		String sql = "delete from BodyIndex where server_id="+server_id;
		db.execSQL(sql);
	}

	/***
	 * 根据id删除数据
	 * @param context
	 * @param id
	 */
	public static void deleteBodyIndeBy_ID(Context context,long id) {
		db =DBHelper.getInstance(context).openDatabase();
		// id is the local primary key, so at most one BodyIndex row goes; its TimeLineIndex entry
		// is not removed by this call.
		String sql = "delete from BodyIndex where id="+id;
		db.execSQL(sql);
	}

	/**
	 * 体重异常处理
	 * @param context
	 * @param server_id
	 */
	public static void updateBodyIndexAbnormal_server_id(Context context,long server_id){
		db =DBHelper.getInstance(context).openDatabase();
		ContentValues cv = new ContentValues();
		try {
			// Resets the row to normal: the JSON text holds abnormal_flag 0 and the column is 0,
			// so it reappears in every query that filters on abnormal_flag=0.
			cv.put("abnormal", new  JSONObject().put("abnormal_flag", 0).toString());
			cv.put("abnormal_flag",0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Applies to every row carrying this server_id, in any role.
		db.update("BodyIndex", cv, "server_id = ?",new String[]{server_id+""});
	}
	/***
	 * 异常处理
	 * @param body_id id
	 */
	public static void updateBodyIndexAbnormal_id(Context context,long body_id){
		
		db =DBHelper.getInstance(context).openDatabase();
		ContentValues cv = new ContentValues();
		try {
			cv.put("abnormal", new  JSONObject().put("abnormal_flag", 0).toString());
			cv.put("abnormal_flag",0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Same reset as above, but keyed by the local id.
		db.update("BodyIndex", cv, "id = ?",new String[]{body_id+""});
	}
	/***
	 * 更新记录
	 * @param server_id
	 * @param id
	 */
	public static void updateBodyIndexAfterUploadToServer(Context context,long server_id,long id,long server_time){
		db =DBHelper.getInstance(context).openDatabase();
		ContentValues cv = new ContentValues();
		// flag 1 marks the row as uploaded; server_time is written as given, with no unit
		// conversion.
		cv.put("flag", 1);
		cv.put("server_id", server_id);
		cv.put("server_time", server_time);
		db.update("BodyIndex", cv, "id = ?",new String[]{id+""});
	}

	/***
	 * 更新记录
	 * @param server_id
	 * @param id
	 */
	public static void updateBodyIndexAfterUploadToServer(Context context,long server_id,long id){
		db =DBHelper.getInstance(context).openDatabase();
		ContentValues cv = new ContentValues();
		// Unlike the three-argument form, server_time is left unchanged.
		cv.put("flag", 1);
		cv.put("server_id", server_id);
		db.update("BodyIndex", cv, "id = ?",new String[]{id+""});
	}
	
	/**
	 * 上传之后设置flag，如果该用户已经存在此server_id的数据则删除本地数据
	 * @param context
	 * @param server_id
	 * @param id
	 * @param server_time
	 * @param role_id
	 */
	public static void updateBodyIndexAfterUploadToServer(Context context,long server_id,long id,long server_time,long role_id){
		
		db =DBHelper.getInstance(context).openDatabase();
		//如果已经存在则删除此条数据
		if(selectBodyIndexUnique(context, role_id, server_id)){
			// Only the BodyIndex row is deleted here, unlike updateBodyIndex_by_server_id, which
			// also removes the timeline entry.
			deleteBodyIndeBy_ID(context, id);
		}else{
			ContentValues cv = new ContentValues();
			cv.put("flag", 1);
			cv.put("server_id", server_id);
			cv.put("server_time", server_time);
			db.update("BodyIndex", cv, "id = ?",new String[]{id+""});
		}
	}

	/**
	 * 判断重复数据
	 * @param context
	 * @param role_id
	 * @param server_id
	 * @return
	 */
	public static boolean selectBodyIndexUnique(Context context,long role_id,long server_id){
		db =DBHelper.getInstance(context).openDatabase();
		long id = 0;
		// Scoped to one role, unlike selectBodyIndexIsExist, which looks at all roles.
		String sql = "select id from BodyIndex where server_id="+server_id+" And role_id="+role_id;
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			  // Keeps the id of the last matching row; any row with a positive id makes the result
			  // true.
			  id = cursor.getLong(0);
		}
		cursor.close();
		return id > 0;
	}

	/**
	 * 通过server_id更新记录的flag
	 * 当BodyIndex中 存在server_id 标识的数据时
	 * 删除本地数据
	 * @param context
	 * @param server_id
	 * @param id
	 */
	public static void updateBodyIndex_by_server_id(Context context,long id,long server_id){
		ElneriaLog.i("qianmo","----------------------local_id=="+id+"---server_id"+server_id);

		// If any role already has a row with this server_id, the local copy and its type 0
		// timeline entry are both removed. Otherwise the row is marked uploaded through the
		// two-argument overload, which leaves server_time unchanged.
		if(selectBodyIndexIsExist(context,server_id)){
			deleteBodyIndeBy_ID(context, id);
			deleteTimeLineIndexDataByLocalIdAndType(context, id,0);
		}else{
			updateBodyIndexAfterUploadToServer(context, server_id, id);
		}
	}
	
	/***
	 * 查询是否存在
	 * @param context
	 * @param server_id
	 * @return
	 */
public static boolean selectBodyIndexIsExist(Context context,long server_id){
	db =DBHelper.getInstance(context).openDatabase();
	int id = 0;
	// select 1 yields the value 1 per matching row, so the result is true as soon as one row
	// exists and false for none.
	String sql = "select 1 from BodyIndex where server_id="+server_id;
	Cursor cursor = db.rawQuery(sql, null);
	while(cursor.moveToNext()){
		  id = cursor.getInt(0);
	}
	cursor.close();
	return id == 1;
}
	
	/***
	 * 查找指定时间之后的第一条正常记录
	 * @return
	 */
public static BodyIndexEntity selectBodyIndexAfterTimestampByAbnormal(Context context,long role_id,long timestamp){
	db =DBHelper.getInstance(context).openDatabase();
	// Picks the earliest normal row strictly after timestamp for the role, or null when there is
	// none.
	String sql = "select * from BodyIndex where abnormal_flag=0 AND role_id="+role_id + " AND local_time > "+timestamp +" order by local_time asc limit 1";
	Cursor cursor = db.rawQuery(sql, null);
	BodyIndexEntity body=null;
	while(cursor.moveToNext()){
		 body = cursorToBodyIndexEntity(cursor);
	}
	cursor.close();

	return body;
}

/***
 * 根据user_id查找没有server_id的数据
 * @param context
 * @param user_id
 * @return
 */
	public static ArrayList<BodyIndexEntity> selectBodyIndexByNoServerid(Context context,long user_id){
		db = DBHelper.getInstance(context).openDatabase();
		// Joins each role of the user to its measurements and keeps only rows with server_id <= 0,
		// i.e. those not yet uploaded, including the negative placeholders given by
		// insertBodyIndeDB.
		String sql =  "select role.id, role.remote_user_id, BodyIndex.* from role, BodyIndex where role.user_id = " + user_id
				+ " and BodyIndex.role_id = role.id and BodyIndex.server_id <= 0";

		ElneriaLog.i("qianmo2","----------------------select Bodyindext sq=="+sql);
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
		while(cursor.moveToNext()){
			// Uses the join mapper so the remote_user_id from the role table is carried on each
			// entity.
			BodyIndexEntity body = cursorToBodyIndexEntityAndRemote_user_id(cursor);
			list.add(body);
		}
		cursor.close();
		return list;
	}

	public static BodyIndexEntity selectBodyindexBeforeTimestamp(Context context,long role_id, long time) {
		db =DBHelper.getInstance(context).openDatabase();
		// Latest normal row strictly before time, or null.
		String sql = "select * from BodyIndex where role_id="+role_id+ " and abnormal_flag=0" + " AND local_time < "+time 
				+ " order by local_time desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		BodyIndexEntity body=null;
		while(cursor.moveToNext()){
			 body = cursorToBodyIndexEntity(cursor);
		}
		cursor.close();
		return body;
	}

	public static BodyIndexEntity selectBodyindexBeforeTimestamp2(Context context,long role_id, long time) {
		db =DBHelper.getInstance(context).openDatabase();
		// Same as above but without the abnormal_flag filter, so the nearest earlier row is
		// returned even if it is abnormal.
		String sql = "select * from BodyIndex where role_id="+role_id  + " AND local_time < "+time
				+ " order by local_time desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		BodyIndexEntity body=null;
		while(cursor.moveToNext()){
			body = cursorToBodyIndexEntity(cursor);
		}
		cursor.close();
		return body;
	}

	//所有记录中正常记录
	public static BodyIndexEntity selectBodyindexBeforeTimestampNoAbnormal(Context context,long role_id, long time) {
		db =DBHelper.getInstance(context).openDatabase();
		// Returns the role's latest normal row overall; the query has no time bound.
		String sql = "select * from BodyIndex where role_id="+role_id +" AND abnormal_flag = 0 order by local_time desc limit 1 ";
				
		Cursor cursor = db.rawQuery(sql, null);
		BodyIndexEntity body=null;
		while(cursor.moveToNext()){
			 body = cursorToBodyIndexEntity(cursor);
		}
		cursor.close();
		return body;
	}
	
	/**
	 * 查找记录中正常数据
	 * @param context
	 * @param time
	 * @param role_id
	 * @return
	 */
	public static BodyIndexEntity selectBodyIndexBeforeTimeAndNotAbnormal(Context context,long role_id,long time){
		db =DBHelper.getInstance(context).openDatabase();
		// Also requires body_fat > 0, so rows without a body fat reading are skipped; SQLite
		// treats == the same as =.
		String sql = "select * from BodyIndex where role_id="+role_id+" AND local_time < "+time+" AND body_fat > 0 AND abnormal_flag == 0 order by local_time desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		BodyIndexEntity body=null;
		while(cursor.moveToNext()){
			 body = cursorToBodyIndexEntity(cursor);
		}
		cursor.close();
		return body;
	}
	/**
     * 根据本地id查找指定时间之前的记录
     * @param context
     * @param role_id
     * @param localId
     * @param time
     * @param count
     * @return
     */
	public static BodyIndexEntity selectBodyindexByLocalIdCount(Context context,long role_id, long localId, long time,int count) {
		db =DBHelper.getInstance(context).openDatabase();
		// Matching on id already limits the result to at most one row; the time bound decides
		// whether that row is returned at all.
		String sql = "select * from BodyIndex where id="+localId+" AND role_id = "+role_id +" AND local_time < "+time+" order by local_time desc limit "+count;
		Cursor cursor = db.rawQuery(sql, null);
		BodyIndexEntity body=null;
		if(cursor.moveToNext()){
			 body = cursorToBodyIndexEntity(cursor);
		}
		cursor.close();
		return body;
	}
	/**
     * 根据本地id查找记录
     * @param context
     * @param role_id
     * @param localId
     * @param flag 0 全部 1 正常数据 2 异常数据
     * @return
     */
	public static BodyIndexEntity selectBodyindexByLocalId(Context context,long role_id, long localId, int flag) {
		db =DBHelper.getInstance(context).openDatabase();
		String sql = null;
		// flag 0 returns the row whatever its state, 1 only if abnormal_flag is 0, and 2 only if
		// it is non-zero; a row that fails the filter gives null.
		switch (flag) {
		case 0:
			sql = "select * from BodyIndex where id="+localId+" AND role_id = "+role_id;
			break;
		case 1:
			sql = "select * from BodyIndex where id="+localId+" AND role_id = "+role_id+" AND abnormal_flag = 0";
			break;
		case 2:
			sql = "select * from BodyIndex where id="+localId+" AND role_id = "+role_id+" AND abnormal_flag != 0";
			break;
		default:
			break;
		}
		Cursor cursor = db.rawQuery(sql, null);
		BodyIndexEntity body=null;
		while(cursor.moveToNext()){
			 body = cursorToBodyIndexEntity(cursor);
		}
		cursor.close();
		return body;
	}

	/***
	 * cursor to bodyindexentity
	 * @param cursor
	 * @return
	 */
private static BodyIndexEntity cursorToBodyIndexEntity(Cursor cursor){
	// Maps the current row by column name, so the cursor must expose BodyIndex columns under their
	// own names (SELECT * does). server_time, local_time_index, data_resources and
	// electric_resistance are not read into the entity here.
	BodyIndexEntity body=new BodyIndexEntity();
	body.setId(cursor.getLong(cursor.getColumnIndex("id")));
	body.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
	body.setBody_fat(cursor.getFloat(cursor.getColumnIndex("body_fat")));
	body.setInfat(cursor.getInt(cursor.getColumnIndex("visceral_fat_level")));
	body.setMuscle_race(cursor.getFloat(cursor.getColumnIndex("muscle_race")));
	body.setBody_age(cursor.getFloat(cursor.getColumnIndex("body_age")));
	body.setBone_mass(cursor.getFloat(cursor.getColumnIndex("bone_mass")));
	body.setBmr(cursor.getInt(cursor.getColumnIndex("basic_metabolism")));
	body.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
	body.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
	body.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
	body.setWater_race(cursor.getFloat(cursor.getColumnIndex("water_race")));
	body.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
	body.setUnfat(cursor.getFloat(cursor.getColumnIndex("fat_under_skin")));
	body.setId_in_server(cursor.getLong(cursor.getColumnIndex("server_id")));
	body.setId(cursor.getLong(cursor.getColumnIndex("id")));
	body.setByHand(cursor.getInt(cursor.getColumnIndex("byhand")));
	// The raw abnormal JSON text and the abnormal_flag column are passed together, so the entity
	// receives both from the same row.
	body.setAbnormalAndAbnormalFlag(cursor.getString(cursor.getColumnIndex("abnormal")),cursor.getInt(cursor.getColumnIndex("abnormal_flag")));
	body.setTrendTimePeriod(cursor.getInt(cursor.getColumnIndex("trend_time_period")));
	return body;
}

	/***
	 * cursor to bodyindexentity
	 * @param cursor
	 * @return
	 */
	private static BodyIndexEntity cursorToBodyIndexEntityAndRemote_user_id(Cursor cursor){
		// Variant for the role join in selectBodyIndexByNoServerid. It also reads remote_user_id
		// from role, plus data_resources and electric_resistance, which the plain mapper skips.
		BodyIndexEntity body=new BodyIndexEntity();
		body.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
		body.setBody_fat(cursor.getFloat(cursor.getColumnIndex("body_fat")));
		body.setInfat(cursor.getInt(cursor.getColumnIndex("visceral_fat_level")));
		body.setMuscle_race(cursor.getFloat(cursor.getColumnIndex("muscle_race")));
		body.setBody_age(cursor.getFloat(cursor.getColumnIndex("body_age")));
		body.setBone_mass(cursor.getFloat(cursor.getColumnIndex("bone_mass")));
		body.setBmr(cursor.getInt(cursor.getColumnIndex("basic_metabolism")));
		body.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
		body.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
		body.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
		body.setWater_race(cursor.getFloat(cursor.getColumnIndex("water_race")));
		body.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
		body.setUnfat(cursor.getFloat(cursor.getColumnIndex("fat_under_skin")));
		body.setId_in_server(cursor.getLong(cursor.getColumnIndex("server_id")));
		body.setId(cursor.getLong(cursor.getColumnIndex("id")));
		body.setByHand(cursor.getInt(cursor.getColumnIndex("byhand")));
		body.setRemote_user_id(cursor.getLong(cursor.getColumnIndex("remote_user_id")));
		body.setAbnormalAndAbnormalFlag(cursor.getString(cursor.getColumnIndex("abnormal")),cursor.getInt(cursor.getColumnIndex("abnormal_flag")));
		body.setTrendTimePeriod(cursor.getInt(cursor.getColumnIndex("trend_time_period")));
		body.setData_resources(cursor.getInt(cursor.getColumnIndex("data_resources")));
		body.setElectric_resistance(cursor.getInt(cursor.getColumnIndex("electric_resistance")));
		return body;
	}
	/****
	 * 查询2个时间段中的平均值
	 * @param context
	 * @param startTime  用于显示波形的开始时间
	 * @param endtime  用于显示波形的结束时间
	 * @param role_id  用户role_id
	 * @return 时间段内记录的平均值
	 */
	public static BodyIndexEntity queryContrastAvgBodyIndexByRoleIDOnlyForWave(Context context, long startTime,
			long endtime, long role_id) {
		// The moment the current user switched to the latin mode; this method averages only
		// readings from after it.
		long latinChangeTime = AppUtil.getApp(context).getCurrentUser().getNoLatinTohasLatinTimeStamp();

		// Example: with a switch time of 1000, a range of 500 to 800 returns null, while 500 to
		// 3000 is narrowed to 1000 to 3000.
		if(endtime <= latinChangeTime){
			return null;   ///如果截至时间在拉丁开始设定时间之前，返回
		}

		///修正startTime， 保证startTime处于拉丁开始设定时间之后
		if(startTime<latinChangeTime){
			startTime = latinChangeTime;
		}
		db =DBHelper.getInstance(context).openDatabase();
		// BETWEEN includes both ends; manual entries and abnormal rows are left out of the
		// average.
		String sql = "SELECT * FROM BodyIndex WHERE role_id="+role_id + " AND local_time BETWEEN " + startTime  + " AND "+endtime+"  AND byhand=0 AND abnormal_flag=0 ORDER BY local_time ASC";
		
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> lists = new ArrayList<BodyIndexEntity>();
		while(cursor.moveToNext()){
			BodyIndexEntity body = cursorToBodyIndexEntity(cursor);
			lists.add(body);
		}
		cursor.close();
		BodyIndexEntity entity = null;
		int nBody = lists.size();
		if(nBody > 0){
			// The average comes from BodyIndexEntity.getAvgValueByArrayList; null is returned when
			// no row matched.
			entity = BodyIndexEntity.getAvgValueByArrayList(lists);
		}
		cursor.close();
		return entity;
	}
	/***
	 * 趋势页面中查找某一天某个时段的平均值
	 *
	 * @param context
	 * @param timeIndex 日期(yyyyMMdd)
	 * @param timePeriod 时段
	 */
	public static BodyIndexEntity queryContrastAvgBodyIndexForSamePeriod(Context context,
			int timeIndex, int timePeriod, long role_id,boolean isHasLatin) {

		db =DBHelper.getInstance(context).openDatabase();
		String sql =null;
		String latCase = "";
		// With the latin mode, rows must also lie strictly after the switch time and be
		// non-manual; without it, manual entries are counted as well.
		if(isHasLatin){
			long latinChangeTime = AppUtil.getApp(context).getCurrentUser().getNoLatinTohasLatinTimeStamp();
			latCase = " AND local_time > "+latinChangeTime;
			// local_time_index and trend_time_period are the values insertBodyIndeDB and the bulk
			// download compute at write time, so rows written without them do not match.
			sql = "SELECT * FROM BodyIndex WHERE role_id="+role_id + latCase+ " AND local_time_index="+timeIndex+"  AND byhand=0 AND abnormal_flag=0 AND trend_time_period="+timePeriod+" ORDER BY local_time ASC";
		}else{
			sql = "SELECT * FROM BodyIndex WHERE role_id="+role_id + " AND local_time_index="+timeIndex+"  AND abnormal_flag=0 AND trend_time_period="+timePeriod+" ORDER BY local_time ASC";
		}
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> lists = new ArrayList<BodyIndexEntity>();
		while(cursor.moveToNext()){
			BodyIndexEntity body = cursorToBodyIndexEntity(cursor);
			lists.add(body);
		}
		cursor.close();
		BodyIndexEntity bodyRet = null;
		int nBody = lists.size();
		if(nBody > 0){
			bodyRet = BodyIndexEntity.getAvgValueByArrayList(lists);
			// The averaged entity is tagged with the period it was asked for.
			bodyRet.setTrendTimePeriod(timePeriod);
		}
		cursor.close();
		return bodyRet;
	};

	
	/***
	 * 根据开始时间和结束时间查找一段时间之内记录的平均值
	 * @param context
	 * @param startTime 开始时间
	 * @param endtime  结束时间
	 * @param role_id
	 * @return
	 */
	public static BodyIndexEntity selectAvgBodyIndexDuringTimeSectionByRoleID(Context context, long startTime,
			long endtime, long role_id) {
		db =DBHelper.getInstance(context).openDatabase();
		// Normal rows of the role with local_time inside the inclusive range; null when none
		// match.
		String sql = "SELECT * FROM BodyIndex WHERE role_id="+role_id + " AND abnormal_flag=0 AND local_time BETWEEN " + startTime  + " AND "+endtime+" ORDER BY local_time ASC";
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> lists = new ArrayList<BodyIndexEntity>();
		while(cursor.moveToNext()){
			BodyIndexEntity body = cursorToBodyIndexEntity(cursor);
			lists.add(body);
		}
		cursor.close();
		BodyIndexEntity bodyRet = null;
		int nBody = lists.size();
		if(nBody > 0){
			bodyRet = BodyIndexEntity.getAvgValueByArrayList(lists);
		}
		return bodyRet;
	}

/***
 * 根据一段时间和role_id 查找对应的体重数据  - 已经去除了测量不正确的数据
 * @param context
 * @param startTime 开始时间
 * @param endtime 结束时间
 * @param role_id  根据用户id
 * @return arraylist
 */
	public static ArrayList<BodyIndexEntity> selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(Context context, int type, long startTime,
			long endtime, long role_id) {
		db =DBHelper.getInstance(context).openDatabase();
		// By default rows with body_fat at or below 0 are left out; type 1 drops that condition.
		// Results are newest first.
		String sql = "SELECT * FROM BodyIndex WHERE role_id="+role_id + " AND abnormal_flag=0 AND body_fat > 0 AND local_time BETWEEN " + startTime  + " AND "+endtime+" ORDER BY local_time desc";
		if(type == 1){
			sql = "SELECT * FROM BodyIndex WHERE role_id="+role_id + " AND abnormal_flag=0  AND local_time BETWEEN " + startTime  + " AND "+endtime+" ORDER BY local_time desc";
		}
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> lists = new ArrayList<BodyIndexEntity>();
		while(cursor.moveToNext()){
			BodyIndexEntity body = cursorToBodyIndexEntity(cursor);
			lists.add(body);
		}
		cursor.close();
		
		return lists;
	}

	/***
	 * 根据一段时间和role_id 查找对应的体重数据  - 已经去除了测量不正确的数据
	 * @param context
	 * @param startTime 开始时间
	 * @param endtime 结束时间
	 * @param role_id  根据用户id
	 * @return arraylist
	 */
	public static ArrayList<BodyIndexEntity> selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(Context context, long startTime,
																								long endtime, long role_id) {
		db =DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT * FROM BodyIndex WHERE role_id="+role_id + " AND abnormal_flag=0 AND body_fat > 0 AND local_time BETWEEN " + startTime  + " AND "+endtime+" ORDER BY local_time desc";

		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> lists = new ArrayList<BodyIndexEntity>();
		while(cursor.moveToNext()){
			BodyIndexEntity body = cursorToBodyIndexEntity(cursor);
			lists.add(body);
		}
		cursor.close();

		return lists;
	}

	public static ArrayList<BodyIndexEntity> queryBodyIndexBetweenTimeByRoleID(Context context, long startTime,
			long endtime, long role_id) {
		db =DBHelper.getInstance(context).openDatabase();
		// Only automatic (byhand=0) normal readings, oldest first, inclusive bounds.
		String sql = "SELECT * FROM BodyIndex WHERE role_id="+role_id + " AND byhand=0 AND abnormal_flag=0 AND local_time BETWEEN " + startTime  + " AND "+endtime+" ORDER BY local_time ASC";
		Log.d("dst","sql ="+sql);
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> lists = new ArrayList<BodyIndexEntity>();
		while(cursor.moveToNext()){
			BodyIndexEntity body = cursorToBodyIndexEntity(cursor);
			lists.add(body);
		}
		cursor.close();
		return lists;
	}
	 
	/***
	 * 根据一段时间和role_id 查找对应的正常体重数据
	 * @param context
	 * @param startTime 开始时间
	 * @param endtime 结束时间
	 * @param role_id  根据用户id
	 * @return arraylist
	 */
	public static ArrayList<BodyIndexEntity> selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(Context context, long startTime,
			long endtime, long role_id) {
		db =DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT * FROM BodyIndex WHERE role_id="+role_id + " AND abnormal_flag=0 AND local_time BETWEEN " + startTime  + " AND "+endtime+" ORDER BY local_time ASC";
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> lists = new ArrayList<BodyIndexEntity>();
		while(cursor.moveToNext()){
			BodyIndexEntity body = cursorToBodyIndexEntity(cursor);
			lists.add(body);
		}
		cursor.close();
		return lists;
	}
	/****
	 *
	 *  查找所有的体重数据中指定时间戳之前的数据
	 *
	 * @param context
	 * @param timestamp 指定的时间
	 * @param rid 指定用户id
	 */
	public static ArrayList<BodyIndexEntity> selectDayValuesBeforeTimestampAndRid(Context context,
			long timestamp ,long rid) {
		db =DBHelper.getInstance(context).openDatabase();
		// Two steps: find the newest row of any state strictly before timestamp, then return that
		// whole day's rows through the four-argument range query.
		String sql =  "SELECT local_time FROM BodyIndex WHERE role_id="+rid + " AND local_time < "+timestamp+" ORDER BY local_time DESC LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		long time = 0;
		while(cursor.moveToNext()){
			time = cursor.getLong(cursor.getColumnIndex("local_time"));
		}
		// null means the role has no earlier row at all; a day whose rows are all abnormal or lack
		// body_fat gives an empty list instead.
		if(time == 0){
			cursor.close();
			return null;
		}
		
		// Element 0 is used as the start and element 1 as the end of the day holding the found
		// reading.
		long[] dayTimes = DateUtils.getDayStartTimeAndEndTimeByTimestamp(time);
		ArrayList<BodyIndexEntity> list = selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(context, dayTimes[0], dayTimes[1], rid);
		cursor.close();
		return list;
	}
	/***
	 *
	 * 查找指定时间戳之前最近一天的非手动添加的正常数据
	 *
	 * @param context
	 * @param timestamp 指定的时间
	 * @param rid 指定用户id
	 */
	public static ArrayList<BodyIndexEntity> queryDayValuesBeforeTimestampAndRid(Context context,
			long timestamp ,long rid) {
		db =DBHelper.getInstance(context).openDatabase();
		// The day is chosen from automatic normal readings only, and
		// queryBodyIndexBetweenTimeByRoleID then returns that day's rows under the same filters.
		String sql =  "SELECT local_time FROM BodyIndex WHERE role_id="+rid  + " AND byHand=0 AND abnormal_flag=0 AND local_time < "+timestamp+" ORDER BY local_time DESC LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		long time = 0;
		while(cursor.moveToNext()){
			time = cursor.getLong(cursor.getColumnIndex("local_time"));
		}
		if(time == 0){
			cursor.close();
			return null;
		}
		
		long[] dayTimes = DateUtils.getDayStartTimeAndEndTimeByTimestamp(time);
		ArrayList<BodyIndexEntity> list = queryBodyIndexBetweenTimeByRoleID(context, dayTimes[0], dayTimes[1], rid);
		cursor.close();
		return list;
	}
	
	/***
	 * 
	 * 查找指定时间戳之前同一时段的正常数据
	 * 
	 * @param context
	 * @param timestamp
	 */
	public static ArrayList<BodyIndexEntity> selectDayValuesBeforeTimestampAndNotAbnormal(Context context, long timestamp, long rid, int timeFlag) {
		db =DBHelper.getInstance(context).openDatabase();
		StringBuffer sql = new StringBuffer();
		// hourRange[0] and hourRange[1] are used as inclusive bounds on the local hour computed in
		// the query below.
		int[] hourRange = TrendFragmentModel.getSubsectionByTimestamp(timeFlag);
		// local_time is divided by 1000 to get unix seconds. The hour is taken in the device's
		// local time zone, cast to an integer to compare with the bounds.
		sql.append("SELECT CAST(strftime('%H',local_time / 1000, 'unixepoch','localtime') AS INTEGER) as h, local_time"+" FROM BodyIndex WHERE ")
			.append(" h >="+hourRange[0]+" AND "+" h <= "+hourRange[1])
			.append(" and role_id ="+ rid)
			.append(" and local_time < "+timestamp).append(" and abnormal_flag = 0 ").append(" and body_fat > 0")
			.append(" ORDER BY local_time DESC limit 1");
		Cursor cursor = db.rawQuery(sql.toString(), null);
		long time = 0;
		while(cursor.moveToNext()){
			time = cursor.getLong(cursor.getColumnIndex("local_time"));
		}
		if(time == 0){
			cursor.close();
			return null;
		}
		// The found time only decides between null and a list. The returned range comes from
		// timeFlag and hourRange.
		long[] dayTimes = TrendFragmentModel.getSubsectionStartTimeAndEndTimeByTimestamp(timeFlag, hourRange);
		// Returns normal rows of any body_fat value in the computed range, oldest first.
		ArrayList<BodyIndexEntity> lists = selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(context, dayTimes[0], dayTimes[1], rid);
		for(BodyIndexEntity body:lists){
			System.out.println(body);
		}
		cursor.close();
		return lists;
	}
	
	/***
	 * 查找指定时间所在一天之内的数据
	 * @param context
	 * @param timestamp
	 */
	public static ArrayList<BodyIndexEntity> selectDayValuesByTimestampAndRid(Context context, long timestamp ,long role_id) {
		ArrayList<BodyIndexEntity> lists;
		// Element 0 and element 1 bound the day of timestamp; rows need abnormal_flag 0 and
		// body_fat > 0.
		long[] time = DateUtils.getDayStartTimeAndEndTimeByTimestamp(timestamp);
		lists = selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(context, time[0], time[1], role_id);
		return lists;
	}
	
	/**
	 * 查找指定时间的后的第一天的数据数值的所有数据
	 */
	public static ArrayList<BodyIndexEntity> selectDayValuesAfterTimestampAndRid(Context context,
			long timestamp ,long rid) {
		db =DBHelper.getInstance(context).openDatabase();
		// Mirror of the before-timestamp version: the first row of any state strictly after
		// timestamp picks the day.
		String sql =  "SELECT local_time FROM BodyIndex WHERE role_id="+rid + " AND local_time > "+timestamp+" ORDER BY local_time ASC LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		long time = 0;
		while(cursor.moveToNext()){
			time = cursor.getLong(cursor.getColumnIndex("local_time"));
		}
		if(time == 0){
			cursor.close();
			return null;
		}
		
		long[] dayTimes = DateUtils.getDayStartTimeAndEndTimeByTimestamp(time);
		ArrayList<BodyIndexEntity> list = selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(context, dayTimes[0], dayTimes[1], rid);
		cursor.close();
		return list;
	}

	/***
	 * 获取数据库中中用户的数据条数
	 * @param context
	 * @param role_id
	 * @return
	 */
	public static int getBodyIndexCount(Context context,long role_id) {
		db =DBHelper.getInstance(context).openDatabase();
		int id = 0;
		String sql = "select count(*) from BodyIndex where role_id= "+role_id;
		Cursor cursor = db.rawQuery(sql, null);
		// count(*) always produces one row, so this branch always runs, and a role without data
		// gives 0.
		if(cursor.getCount()>0){
			cursor.moveToNext();
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}
	
	public static int getBodyIndexServerID(Context context,long local_id) {
		db =DBHelper.getInstance(context).openDatabase();
		int id = 0;
		// Returns 0 when no row has this local id.
		String sql = "select server_id from BodyIndex where id= "+local_id;
		Cursor cursor = db.rawQuery(sql, null);
		if(cursor.getCount()>0){
			cursor.moveToNext();
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}
	/***
	 * 根据server_id获取本地ID
	 * @param context
	 * @param severid
	 * @return
	 */
	public static int getBodyIndexLocalIdBySeverId(Context context,long severid) {
		db =DBHelper.getInstance(context).openDatabase();
		int id = 0;
		// Returns the id of the first matching row, or 0 when the server_id is unknown; roles are
		// not checked.
		String sql = "select id from BodyIndex where server_id= "+severid;
		Cursor cursor = db.rawQuery(sql, null);
		if(cursor.getCount()>0){
			cursor.moveToNext();
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}

	/**
	 * Returns the row with this local id in any role, or null.
	 */
	public static BodyIndexEntity  getBodyIndexByID(Context context,long local_id) {
		db =DBHelper.getInstance(context).openDatabase();
		String sql = "select * from BodyIndex where id= "+local_id;
		Cursor cursor = db.rawQuery(sql, null);
		BodyIndexEntity body=null;
		while(cursor.moveToNext()){
			body = cursorToBodyIndexEntity(cursor);
		}
		cursor.close();
		return body;
	}
	
	/**
	 * 查找指定时间之前最近的一条正常记录，切换拉丁之后只取切换之后的非手动数据
	 */

	public static BodyIndexEntity selectNormalBodyindexBeforeTimestamp(Context context,long role_id, long time) {
		long latinChangeTime = AppUtil.getApp(context).getCurrentUser().getNoLatinTohasLatinTimeStamp();
		db =DBHelper.getInstance(context).openDatabase();
		String sql;
		if(latinChangeTime>0){
			// After a latin switch, only automatic normal readings at or after the switch time
			// (inclusive) and strictly before time are considered; with no switch time, manual
			// ones count too.
			sql = "select * from BodyIndex where role_id="+role_id + " AND byHand=0 AND abnormal_flag = 0 AND local_time < "
					+ time + " AND local_time >= "+latinChangeTime +" order by local_time desc limit 1";
		}else{
			sql = "select * from BodyIndex where role_id="+role_id + " AND abnormal_flag = 0 AND local_time < "+time+" order by local_time desc limit 1";
		}
		Cursor cursor = db.rawQuery(sql, null);
		BodyIndexEntity body=null;
		while(cursor.moveToNext()){
			 body = cursorToBodyIndexEntity(cursor);
		}
		cursor.close();
		return body;
	}

	/****
	 * 查询2个时间段中的记录 并按时间倒叙返回
	 * @param context
	 * @param startTime  用于显示波形的开始时间
	 * @param endtime  用于显示波形的结束时间
	 * @param role_id  用户role_id
	 * @return 按时间倒序排列的记录
	 */
	public static ArrayList<BodyIndexEntity> selectBodyIndexBetweenStartTimeAndEndTimeAndRoleIDByDESC(Context context, long startTime,
																								long endtime, long role_id) {
		ArrayList<BodyIndexEntity> lists = new ArrayList<BodyIndexEntity>();
		db =DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT * FROM BodyIndex WHERE role_id="+role_id + " AND abnormal_flag = 0 AND local_time BETWEEN " + startTime  + " AND "+endtime+" ORDER BY local_time DESC";
		// Any exception from the query or mapping is swallowed, so the caller gets an empty or
		// partly filled list instead of an error.
		try {
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				BodyIndexEntity body = cursorToBodyIndexEntity(cursor);
				lists.add(body);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return lists;
	}
	public static long queryLastBodyIndexTime(Context context, long user_id) {
		db =DBHelper.getInstance(context).openDatabase();
		// user_id is compared with role_id; the result is the newest local_time in milliseconds,
		// or 0 when the role has no rows.
		String sql = "SELECT local_time from BodyIndex WHERE role_id="+user_id + " ORDER BY local_time desc LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
		long time = 0;
		while(c.moveToNext()){
			time = c.getLong(c.getColumnIndex("local_time"));
		}
		c.close();
		return time;
	}

	public static boolean queryBodyIndexByServerID(Context context, long server_id){
		db =DBHelper.getInstance(context).openDatabase();
		// Matches across all roles; only whether a row exists matters.
		String sql = "SELECT local_time from BodyIndex WHERE server_id="+server_id + " LIMIT 1";
		Cursor c = db.rawQuery(sql, null);

		boolean isExist = false;

		if(c.moveToNext()){
			isExist = true;
		}
		c.close();
		return isExist;
	}
	/***
	 * 统计某个时间戳的内的记录有多少条
	 * @param context
	 * @param role_id
	 * @param local_time
	 * @return
	 */
	public static int queryBodyIndexCountByRoleIdAndTime(Context context, long role_id, long local_time) {
		db =DBHelper.getInstance(context).openDatabase();
		// Counts rows of the role at exactly this millisecond local_time.
		String sql = "SELECT count(*) as count FROM BodyIndex where role_id="+role_id + " AND local_time = "+local_time;
		Cursor c = db.rawQuery(sql, null);
		int value = 0;
		while(c.moveToNext()){
			value = c.getInt(c.getColumnIndex("count"));
		}
		c.close();
		return value;
	}
	
	/***
	 * 检查某个用户而且为latin后是否进行测量了
	 * @param context
	 * @param role_id
	 * @param timestamp
	 * @return
	 */
	public static boolean hasWeightingAfterNoLatinToHasLatinTime(Context context, long role_id, long timestamp) {
		
		// A timestamp at or below 0 counts as already measured, and no query is run.
		if(timestamp<=0){
			return true;
		}
		db =DBHelper.getInstance(context).openDatabase();
		// True if the role has any row, normal or not, strictly after timestamp.
		String sql = "SELECT id from BodyIndex WHERE role_id="+role_id + " AND local_time > "+timestamp+" LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
		if(c.moveToNext()){
			c.close();
			return true;
		}else{
			c.close();
			return false;
		}
	}
	public static long queryLastBodyIndexServerTime(Context context, long user_id) {
		db =DBHelper.getInstance(context).openDatabase();
		// Largest stored server_time of the role, or 0 when it has no rows.
		String sql = "SELECT server_time from BodyIndex WHERE role_id="+user_id + " ORDER BY server_time desc LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
		long time = 0;
		while(c.moveToNext()){
			time = c.getLong(c.getColumnIndex("server_time"));
		}
		c.close();
		return time;
	}

	/**
	 * 返回 某个用户服务器最后一次更新的数据的id（选取服务器id最大的那个）
	 * @param context
	 * @param role_id
	 * @return
     */
	public static long queryLastBodyIndexServerId(Context context, long role_id) {
		db =DBHelper.getInstance(context).openDatabase();
		// Largest server_id including placeholders, so a role with only local rows such as -1 and
		// -2 returns -1; 0 when the role has no rows.
		String sql = "SELECT server_id from BodyIndex WHERE role_id="+role_id + " ORDER BY server_id desc LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
		long time = 0;
		while(c.moveToNext()){
			time = c.getLong(c.getColumnIndex("server_id"));
		}
		c.close();
		return time;
	}
	/**
	 * 返回 某个用户小于等于0的最小server_id再减1，用作本地未上传数据的server_id
	 * @param context
	 * @param role_id
	 * @return
	 */
	public static long queryLastBodyIndexServerIdDecrease(Context context, long role_id) {
		db =DBHelper.getInstance(context).openDatabase();
		// Smallest non-positive server_id; insertBodyIndeDB relies on the minus one to get a value
		// below all existing placeholders.
		String sql = "SELECT server_id from BodyIndex WHERE role_id="+role_id + " AND server_id<=0 ORDER BY server_id asc LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
		long time = 0;
		while(c.moveToNext()){
			time = c.getLong(c.getColumnIndex("server_id"));
		}
		c.close();
		// With no matching rows, time stays 0 and the result is -1.
		return time-1;
	}
/***
 * 返回 某个用户最早的数据的local_time（选取local_time最小的那个）
 * @param context
 * @param role_id
 * @return
 */
public static long queryFirstBodyIndexServerTime(Context context, long role_id) {
	db =DBHelper.getInstance(context).openDatabase();
	// Earliest local_time of the role in milliseconds, or 0 for no rows.
	String sql = "SELECT local_time from BodyIndex WHERE role_id="+role_id + " ORDER BY local_time asc LIMIT 1";
	Cursor c = db.rawQuery(sql, null);
	long time = 0;
	while(c.moveToNext()){
		time = c.getLong(c.getColumnIndex("local_time"));
	}
	c.close();
	return time;
}
/**
 * 返回 某个用户大于0的最小服务器id
 * @param context
 * @param role_id
 * @return
 */
public static long queryFirstBodyIndexServerId(Context context, long role_id) {
	db =DBHelper.getInstance(context).openDatabase();
	// Smallest positive server_id; placeholders are excluded, and 0 means none was found.
	String sql = "SELECT server_id from BodyIndex WHERE role_id="+role_id + " AND server_id>0 ORDER BY server_id asc LIMIT 1";
	Cursor c = db.rawQuery(sql, null);
	long time = 0;
	while(c.moveToNext()){
		time = c.getLong(c.getColumnIndex("server_id"));
	}
	c.close();
	return time;
}

	/***
	 * 查询最大的值
	 * @param context
	 * @param role_id
	 * @param flag  1 weight 2 body_fat 3 muscle_race
	 * @return
	 */
	public static float queryMaxValueByFlagAndAbnormal(Context context, long role_id, int flag) {
		db =DBHelper.getInstance(context).openDatabase();
		String sql = "";
		// flag 1 picks weight, 2 body_fat and 3 muscle_race, over the role's normal rows.
		switch (flag) {
			case 1:
				sql =  "select max(weight) as value from BodyIndex where abnormal_flag =0 AND role_id = "+role_id;
			break;
		case 2:
			sql = "select max(body_fat) as value from BodyIndex where abnormal_flag =0 AND role_id = "+role_id;
			break;
		case 3:
			sql =  "select max(muscle_race) as value from BodyIndex where abnormal_flag =0 AND role_id = "+role_id;
			break;
		default:
			break;
		}
		// An aggregate without GROUP BY always returns exactly one row, and that row holds NULL
		// when nothing matched.
		Cursor c = db.rawQuery(sql, null);
		float value = 0;
		while(c.moveToNext()){
			value = c.getFloat(c.getColumnIndex("value"));
		}
		c.close();
		return value;
	}
	/***
	 * 查询最大的值
	 * @param context
	 * @param role_id
	 * @param flag  1 weight 2 body_fat 3 muscle_race
	 * @return
	 */
	public static float queryMaxValueByFlagAndAbnormal(Context context, long role_id, int flag,long timestamp) {
		db =DBHelper.getInstance(context).openDatabase();
		String sql = "";
		switch (flag) {
			case 1:
				// Same choices as above, restricted to rows strictly after timestamp.
				sql =  "select max(weight) as value from BodyIndex where abnormal_flag =0 AND role_id = "+role_id + " AND local_time >"+timestamp;
				break;
			case 2:
				sql = "select max(body_fat) as value from BodyIndex where abnormal_flag =0 AND role_id = "+role_id+ " AND local_time >"+timestamp;
				break;
			case 3:
				sql =  "select max(muscle_race) as value from BodyIndex where abnormal_flag =0 AND role_id = "+role_id + " AND local_time >"+timestamp;
				break;
			default:
				break;
		}
		Cursor c = db.rawQuery(sql, null);
		float value = 0;
		while(c.moveToNext()){
			value = c.getFloat(c.getColumnIndex("value"));
		}
		c.close();
		return value;
	}
	/***
	 * 查询最小的值
	 * @param context
	 * @param role_id
	 * @param flag 1 weight 2 body_fat 3 muscle_race
	 * @return
	 */
	public static float queryMinValueByAndAbnormal(Context context, long role_id, int flag) {
		db =DBHelper.getInstance(context).openDatabase();
		String sql = "";
		switch (flag) {
		case 1:
			// Weight takes the plain minimum, while body_fat and muscle_race skip values at or
			// below 0, so missing readings do not become the minimum.
			sql =  "select min(weight) as value from BodyIndex where abnormal_flag =0 AND role_id = "+role_id;
			break;
		case 2:
			sql = "select min(body_fat) as value from BodyIndex where  abnormal_flag =0 AND role_id = "+role_id + " and body_fat > 0";
			break;
		case 3:
			sql =  "select min(muscle_race) as value from BodyIndex where  abnormal_flag =0 AND role_id = "+role_id + " and muscle_race > 0";
			break;
		default:
			break;
		}
		Cursor c = db.rawQuery(sql, null);
		float value = 0;
		while(c.moveToNext()){
			value = c.getFloat(c.getColumnIndex("value"));
		}
		c.close();
		return value;
	}
	/***
	 * 查询最小的值
	 * @param context
	 * @param role_id
	 * @param flag 1 weight 2 body_fat 3 muscle_race
	 * @return
	 */
	public static float queryMinValueByAndAbnormal(Context context, long role_id, int flag,long timestamp) {
		db =DBHelper.getInstance(context).openDatabase();
		String sql = "";
		switch (flag) {
		case 1:
			// Same choices as the overload above, restricted to rows strictly after timestamp.
			sql =  "select min(weight) as value from BodyIndex where abnormal_flag =0 AND role_id = "+role_id +" AND local_time >"+timestamp;
			break;
		case 2:
			sql = "select min(body_fat) as value from BodyIndex where  abnormal_flag =0 AND role_id = "+role_id + " and body_fat > 0  AND local_time >"+timestamp;
			break;
		case 3:
			sql =  "select min(muscle_race) as value from BodyIndex where  abnormal_flag =0 AND role_id = "+role_id + " and muscle_race > 0  AND local_time >"+timestamp;
			break;
		default:
			break;
		}
		Cursor c = db.rawQuery(sql, null);
		float value = 0;
		while(c.moveToNext()){
			value = c.getFloat(c.getColumnIndex("value"));
		}
		c.close();
		return value;
	}
	/***
	 * 查询手动添加的记录数
	 * @param context
	 * @param role_id
	 * @param byHand
	 * @return
	 */
	public static int queryBodyIndexCountByHandOrNot(Context context, long role_id,int byHand) {
		db =DBHelper.getInstance(context).openDatabase();
		// byHand is compared with the stored 0 or 1 written from the manual-entry flag.
		String sql = "select count(id) as count from BodyIndex where role_id = "+role_id + " and byhand = "+byHand;
		Cursor c = db.rawQuery(sql, null);
		int count = 0;
		while(c.moveToNext()){
			count = c.getInt(c.getColumnIndex("count"));
		}
		c.close();
		return count;
	}
	/***
	 * 查询体重数据条数，abnormal_flag为true时只统计没有异常的数据
	 * @param context
	 * @param role_id
	 * @param abnormal_flag
	 * @return
	 */
	public static int queryBodyIndexCountByRoleAndAbnormalFlag(Context context, long role_id, boolean abnormal_flag) {
		db =DBHelper.getInstance(context).openDatabase();
		String sql ;
		// true counts only normal rows; false counts all of the role's rows.
		if(abnormal_flag){
			sql = "select count(id) as count from BodyIndex where role_id = "+role_id + "  and abnormal_flag = 0";
		}else{
			sql = "select count(id) as count from BodyIndex where role_id = "+role_id ;

		}
		Cursor c = db.rawQuery(sql, null);
		int count = 0;
		while(c.moveToNext()){
			count = c.getInt(c.getColumnIndex("count"));
		}
		c.close();
		return count;
	}
	/***
	 *
	 * 查找指定时间戳之前count天的数据 无异常数据
	 */
	public static ArrayList<BodyIndexEntity> queryBodyIndexesBeforeTimeStamp(Context context,long role_id,long timeStamp,int count) {
		db =DBHelper.getInstance(context).openDatabase();
		// Element 0 is taken as the start of the day that holds timeStamp; minus one makes the end
		// bound the last millisecond before that day, so readings on timeStamp's own day are never
		// returned.
		long timeStampBegin=DateUtils.getDayStartTimeAndEndTimeByTimestamp(timeStamp)[0]-1;
		boolean haslatin= AppUtil.getApp(context).getCurrentUserHasLatin();
		String sql;
		if(haslatin){
			// The inner query orders normal rows before timeStamp newest first, GROUP BY keeps one
			// row per local calendar day, and the count newest days are kept. The outer query then
			// takes the earliest of those. Which row stands for a day is up to SQLite. The days
			// counted can include timeStamp's own day, whose rows the final range excludes. The
			// latin branch adds body_fat > 0 to the day search.
			sql =  "SELECT  local_time from (SELECT * from (SELECT * from BodyIndex where role_id ="+role_id + " AND abnormal_flag=0 AND body_fat >0 AND local_time <"+timeStamp+" ORDER BY local_time  DESC )  table1 GROUP BY date(local_time/1000, 'unixepoch', 'localtime') ORDER BY local_time  DESC limit "+count+" )  table2 ORDER BY local_time ASC limit 1 ";
		}else{
			sql =  "SELECT  local_time from (SELECT * from (SELECT * from BodyIndex where role_id ="+role_id + " AND abnormal_flag=0 AND local_time <"+timeStamp+" ORDER BY local_time  DESC )  table1 GROUP BY date(local_time/1000, 'unixepoch', 'localtime') ORDER BY local_time  DESC limit "+count+" )  table2 ORDER BY local_time ASC limit 1 ";
		}
		Cursor cursor = db.rawQuery(sql, null);
		long stratTime=0;
		while(cursor.moveToNext()){
			stratTime = cursor.getLong(cursor.getColumnIndex("local_time"));
		}
		ArrayList<BodyIndexEntity> lists=new ArrayList<BodyIndexEntity>();
		// With no qualifying day an empty list is returned, not null.
		if(stratTime>0){
			// The range query itself always applies abnormal_flag = 0 and body_fat > 0, newest
			// first.
			lists = selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(context, stratTime, timeStampBegin, role_id);
		}
		cursor.close();
		return lists;
	}

	/****
	 * 根据JSONArray添加 数据到BodyIndex和Time表
	 * @param context
	 * @param array
	 * @return
	 */
	public static long bulkinsertBodyIndexAfterDownloadFromServerNew(Context context, JSONArray array) {
		long id=0;
		db =DBHelper.getInstance(context).openDatabase();
		// Both statements are compiled once and rebound for each object; every placeholder is
		// bound again before each execute, so no value from the previous object is reused.
		SQLiteStatement bodyIndexStatment = db.compileStatement(BULK_INSERT_BODYINDEX);
		SQLiteStatement timeIndexStatment = db.compileStatement(BULK_INSERT_TIMELINEINDEX);
		if(db.isOpen()){
			int i = 0;
			// All rows of both tables are written in one transaction. A malformed object is skipped
			// and the loop goes on with the next one, so the returned id is the last server_id read.
			db.beginTransaction();
			try {
				for(;i < array.length() ; i++) try {
					JSONObject jo = array.getJSONObject(i);
					bodyIndexStatment.bindDouble(1, jo.getDouble("weight"));
					bodyIndexStatment.bindDouble(2,jo.getDouble("body_fat"));
					// Integer fields are bound with bindDouble; SQLite stores them according to
					// each column's declared type.
					bodyIndexStatment.bindDouble(3,jo.getInt("visceral_fat_level"));
					bodyIndexStatment.bindDouble(4,jo.getDouble("muscle_race"));
					bodyIndexStatment.bindDouble(5,jo.getInt("body_age"));
					bodyIndexStatment.bindDouble(6,jo.getDouble("bone_mass"));
					bodyIndexStatment.bindDouble(7, jo.getInt("basic_metabolism"));
					bodyIndexStatment.bindDouble(8, jo.getDouble("bmi"));
					long localTime = jo.getLong("local_time")*1000;
					bodyIndexStatment.bindLong(9, localTime);
					bodyIndexStatment.bindDouble(10, jo.getDouble("water_race"));
					bodyIndexStatment.bindDouble(11,jo.getDouble("subcutaneous_fat"));
					long role_id = jo.getLong("role_id");
					bodyIndexStatment.bindLong(12, role_id);
					// flag 2 marks downloaded rows, the same as in the non-bulk download.
					bodyIndexStatment.bindLong(13, 2);
					id = jo.getLong("server_id");
					bodyIndexStatment.bindLong(14, id);
					bodyIndexStatment.bindLong(15, jo.getLong("server_time")*1000);
					bodyIndexStatment.bindLong(16, jo.getInt("is_manually_add"));
					// Same abnormal rules as insertBodyIndexAfterDownloadFromServerNew: an
					// automatic reading with body_fat at or below 0 becomes flag 3, JSON null
					// becomes "{}" with 0, and any other text is stored with its own abnormal_flag
					// or 0.
					if(jo.getInt("is_manually_add")==0 && jo.getDouble("body_fat")<=0){
						bodyIndexStatment.bindString(17, new  JSONObject().put("abnormal_flag", 3).toString());
						bodyIndexStatment.bindLong(18,3);
					}else if(jo.getString("abnormal").equals("null")){
						bodyIndexStatment.bindString(17, "{}");
						bodyIndexStatment.bindLong(18,0);
					}else{
						JSONObject jo0 = new JSONObject(jo.getString("abnormal"));
						bodyIndexStatment.bindString(17,jo.getString("abnormal"));
						bodyIndexStatment.bindLong(18,jo0.has("abnormal_flag")?jo0.getInt("abnormal_flag"):0);
					}
					// local_time_index and trend_time_period are computed here as in
					// insertBodyIndeDB, so bulk rows also match the same-period average query.
					long localTimeIndex = Long.valueOf(DateUtils.changeTimeStampToFormatTime(localTime, "yyyyMMdd"));
					bodyIndexStatment.bindLong(19, localTimeIndex);
					bodyIndexStatment.bindDouble(20, DateUtils.getWeightPeriodsByTimeStamp(localTime));
					// Unlike the non-bulk download there is no server_id lookup; REPLACE resolves
					// any constraint conflict, and executeInsert returns the new row id used for
					// the timeline entry.
					long local_id = bodyIndexStatment.executeInsert();
					//插入TimeLindeIndex表中
					timeIndexStatment.bindLong(1, role_id);
					timeIndexStatment.bindLong(2, local_id);
					timeIndexStatment.bindLong(3, 0);
					timeIndexStatment.bindLong(4, localTime);
					timeIndexStatment.bindString(5,DateUtils.changeTimeStampToFormatTime(jo.getLong("local_time")*1000, "yyyyMMdd"));
					timeIndexStatment.bindString(6,"");
					timeIndexStatment.executeInsert();
				}catch (JSONException e) {
					e.printStackTrace();
					Log.e("e",e.getMessage());
				}
				// Marked successful only after the whole loop. A non-JSON exception skips this
				// call, so endTransaction rolls back every row written in this call.
				db.setTransactionSuccessful();
			}finally {
				// Runs on every path, so the transaction is ended and both compiled statements are
				// released even when an exception escapes.
				db.endTransaction();
				bodyIndexStatment.close();
				timeIndexStatment.close();
			}
		}
		// The server_id of the last object read, or 0 when the array is empty or the database was
		// not open.
		return id;
	}

}
