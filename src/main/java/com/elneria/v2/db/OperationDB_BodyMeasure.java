/*
 * Stores and reads body-measurement rows (chest, waist, rump and thigh) for each role in the
 * SQLite table BodyMeasure, through static methods that reopen the database via DBHelper and
 * assign it to the inherited static db field before use. Rows come in from local input, where
 * unsynced rows get negative server ids, or from server JSON arrays, either row by row with
 * update-or-insert or in bulk with REPLACE inside one transaction. Both paths store an eight-digit
 * yyyyMMdd day key in local_time_index, and the server paths also write a TimeLineIndex entry of
 * type 2 for each new row. Reads return single rows, rows in a millisecond window, or per-day
 * averages, extremes and day keys for trend charts, all filtered on that day key. payment
 * recomputes the day key for a given list of rows inside one transaction.
 */
package com.elneria.v2.db;

import com.elneria.db.DBHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.BodyMeasureEntity;
import com.elneria.model.trend.DateEntity;
import com.elneria.model.trend.TrendMaxAndMin;
import com.elneria.model.trend.TrendValue;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method that touches the database first reassigns the shared static db field, so callers
 * never open or pass a database themselves.
 */
public class OperationDB_BodyMeasure extends OperationDB{
	
	/**
	 * 保存插入的体围信息
	 * @param mContext
	 * @param bodyMeasureEntity
	 * @return
	 */
	public static long insertBodyMeasuteDB(Context mContext, BodyMeasureEntity bodyMeasureEntity) {
		
		// Reopening here means the insert below and the server-id lookup both use the same db
		// field.
		db = DBHelper.getInstance(mContext).openDatabase();
		
		ContentValues cv = new ContentValues();
		
		cv.put("role_id", bodyMeasureEntity.getRole_id());
		cv.put("chest_measure", bodyMeasureEntity.getChest_measure());
		cv.put("waist_measure", bodyMeasureEntity.getWaist_measure());
		cv.put("rump_measure", bodyMeasureEntity.getRump_measure());
		cv.put("thigh_measure", bodyMeasureEntity.getThigh_measure());
		cv.put("local_time", bodyMeasureEntity.getTime());
		cv.put("server_time", bodyMeasureEntity.getServer_time());
		
		// The local timestamp in milliseconds is formatted as eight digits (year, month, day) and
		// parsed to a long, so days sort and compare as plain numbers; all trend queries below
		// filter on this column, not on local_time.
		cv.put("local_time_index", Long.valueOf(DateUtils.changeTimeStampToFormatTime(bodyMeasureEntity.getTime(), "yyyyMMdd")));
		
		long server_id = bodyMeasureEntity.getServer_id();
		if(server_id <= 0){
			// Locally created rows get a non-positive server_id so they never clash with the
			// positive ids the server hands out. The helper takes the smallest non-positive id
			// already stored for this role and subtracts one. With no such row it returns -1; with
			// only -1 stored it returns -2.
			server_id = queryLastBodyMeasureServerIdDecrease(mContext, bodyMeasureEntity.getRole_id());
		}
		// A positive id passed in by the caller is stored unchanged; only zero or negative ids are
		// replaced.
		cv.put("server_id", server_id);
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		long index =  db.insert("BodyMeasure", null, cv);
		return index;
	}
    
    /**
     * 根据roleid获取最后一条BodyMeasure记录的ServerTime
     * @param mContext
     * @param role_id
     * @return
     */
    public static long queryLastBodyMeasureServerTime(Context mContext, long role_id){
    	db = DBHelper.getInstance(mContext).openDatabase();
		// Sorting by server_time descending with LIMIT 1 yields the newest synced time for this
		// role, or leaves 0 when the role has no rows.
		String sql = "select server_time from BodyMeasure where role_id = "+role_id+" order by server_time DESC LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
		long server_time = 0;
		// The loop runs at most once because of LIMIT 1; the last value read is the result.
		while (c.moveToNext()) {
			server_time = c.getLong(c.getColumnIndex("server_time"));
		}
		c.close();
		return server_time;
    }
    
    /**
     * 根据roleid获取最后一条BodyMeasure记录的ServerID
     * @param mContext
     * @param role_id
     * @return
     */
    public static long queryLastBodyMeasureServerId(Context mContext, long role_id){
    	db = DBHelper.getInstance(mContext).openDatabase();
		// Returns the largest server_id for the role; this is negative when the role has only
		// unsynced rows and 0 when it has no rows.
		String sql = "select server_id from BodyMeasure where role_id = "+role_id+" order by server_id DESC LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
		long server_id = 0;
		while (c.moveToNext()) {
			server_id = c.getLong(c.getColumnIndex("server_id"));
		}
		c.close();
		return server_id;
    }
	
    /**
     * 根据roleid获取最后一条小于等于0 BodyMeasure记录的ServerID，并减1返回
     * @param mContext
     * @param role_id
     * @return
     */
    public static long queryLastBodyMeasureServerIdDecrease(Context mContext, long role_id){
    	db = DBHelper.getInstance(mContext).openDatabase();
		String sql = "select server_id from BodyMeasure where role_id = "+role_id+" AND server_id<=0 order by server_id ASC LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
		long server_id = 0;
		// At most one row comes back, so server_id is either that row's id or the initial 0.
		while (c.moveToNext()) {
			server_id = c.getLong(c.getColumnIndex("server_id"));
		}
		c.close();
		// The query picks the non-positive id furthest from zero, and one is subtracted from it. An
		// empty result leaves 0 and yields -1, so the return value is always negative.
		return server_id-1;
    }
	
	/**
	 * Merges a server JSON array into the table one element at a time: a row already present for
	 * the same role and server id only has its server_time refreshed, while a new one is inserted
	 * with all four measures and gets a TimeLineIndex entry. Times arrive in seconds and are
	 * stored in milliseconds.
	 */
	public static long insertBodyMeasureAfterDownloadFromServer(Context mContext, JSONArray ja){
		db = DBHelper.getInstance(mContext).openDatabase();
		JSONObject jo;
		long server_id;
		long role_id;
		long server_time = 0;
		boolean flag;
		long index;
		for (int i = 0; i < ja.length(); i++) {
			try {
				jo = ja.getJSONObject(i);
				server_id = jo.getLong("id");
				role_id = jo.getLong("role_id");
				// Seconds are scaled to milliseconds; for example 1,500 becomes 1,500,000. If this
				// line throws, server_time keeps the previous element's value.
				server_time=jo.getLong("server_time")*1000L;
				// The existence check filters on role and server id, but the update below matches
				// on server_id alone, so it touches every row with that server id.
				flag = hasABodyMeasure(mContext, role_id, server_id);
				if(flag){
					ContentValues cv = new ContentValues();
					cv.put("server_time", server_time);
					index = db.update("BodyMeasure", cv, "server_id = ?", new String[]{""+server_id});
				}else{
					ContentValues cv = new ContentValues();
					cv.put("role_id", role_id);
					cv.put("chest_measure", jo.getDouble("chest_measure"));
					cv.put("waist_measure", jo.getDouble("waist_measure"));
					cv.put("rump_measure", jo.getDouble("rump_measure"));
					cv.put("thigh_measure", jo.getDouble("thigh_measure"));
					// local_time is read and scaled three more times below; each read repeats the
					// same conversion.
					cv.put("local_time", jo.getLong("local_time")*1000L);
					cv.put("server_time", server_time);
					cv.put("server_id", server_id);
					cv.put("local_time_index", Long.valueOf(DateUtils.changeTimeStampToFormatTime(jo.getLong("local_time")*1000L, "yyyyMMdd")));
					index = db.insert("BodyMeasure", null, cv);
					
					//插入数据后，对应写入时间轴数据
					if(index>0){
						ContentValues cv1 = new ContentValues();
						cv1.put("role_id",jo.getLong("role_id"));
						cv1.put("local_id",index);
						cv1.put("type",2);
						cv1.put("local_time",jo.getLong("local_time")*1000L);
						cv1.put("date",DateUtils.changeTimeStampToFormatTime(jo.getLong("local_time")*1000L,"yyyyMMdd"));
						cv1.put("content","");
						db.insert("TimeLineIndex", null, cv1);
					}
				}
			} catch (JSONException e) {
				// A malformed element is skipped and the loop goes on with the next one.
				e.printStackTrace();
			}
		}
		// Returns the server_time of the last element read, or 0 for an empty array. No
		// transaction wraps this loop, so each row stays once written.
		return server_time;
	}
    /**
     * Bulk variant of the download merge: each element is bound into a REPLACE statement and
     * followed by a REPLACE into TimeLineIndex, all inside one transaction. Returns the id of the
     * last element whose id was read, or 0 when none was.
     */
    public static long bulkInsertBodyMeasureAfterDownloadFromServer(Context mContext,JSONArray ja){
    	db = DBHelper.getInstance(mContext).openDatabase();
    	long role_id;
    	long server_time;
		long server_id = 0;
    	long local_id;
    	// Both statements are compiled once and rebound for each element, which avoids parsing the
    	// SQL again inside the loop.
    	SQLiteStatement bodyMeasureStatment=db.compileStatement(BULK_INSERT_BODYMEASURE);
    	SQLiteStatement timeLineIndexStatment=db.compileStatement("REPLACE INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);");
    	if(db.isOpen()){
    		// All rows and timeline entries go in one transaction. A malformed element is skipped
    		// and the loop goes on with the next one.
    		db.beginTransaction();
    		try {
    			JSONObject object;
    			// The try is the loop body itself, so a JSONException ends only the current
    			// element, not the transaction.
    			for (int i = 0; i < ja.length(); i++) try {
    				object = ja.getJSONObject(i);
    				role_id=object.getLong("role_id");
    				// Parameter positions 1 to 9 follow the column order in
    				// BULK_INSERT_BODYMEASURE; changing that string means changing these indexes
    				// too.
    				bodyMeasureStatment.bindLong(1, role_id);
    				bodyMeasureStatment.bindDouble(2, object.getDouble("chest_measure"));
    				bodyMeasureStatment.bindDouble(3, object.getDouble("waist_measure"));
    				bodyMeasureStatment.bindDouble(4, object.getDouble("rump_measure"));
    				bodyMeasureStatment.bindDouble(5, object.getDouble("thigh_measure"));
    				long localTime=object.getLong("local_time")*1000L;
    				bodyMeasureStatment.bindLong(6, localTime);
    				server_time=object.getLong("server_time")*1000L;
    				bodyMeasureStatment.bindLong(7, server_time);
					server_id = object.getLong("id");
					bodyMeasureStatment.bindLong(8, server_id);
    				// Same day-key conversion as the single-row paths, applied to the millisecond
    				// local time.
    				bodyMeasureStatment.bindLong(9, Long.valueOf(DateUtils.changeTimeStampToFormatTime(localTime, "yyyyMMdd")));
    				
    				// executeInsert returns the row id just written, which becomes local_id in the
    				// timeline row so the two stay linked.
    				local_id = 	bodyMeasureStatment.executeInsert();
    				timeLineIndexStatment.bindLong(1, role_id);
    				timeLineIndexStatment.bindLong(2, local_id);
    				// Timeline type 2 is the same value the single-row download path writes for
    				// body-measure entries.
    				timeLineIndexStatment.bindLong(3, 2);
    				timeLineIndexStatment.bindLong(4, localTime);
    				timeLineIndexStatment.bindString(5, DateUtils.changeTimeStampToFormatTime(localTime,"yyyyMMdd"));
    				timeLineIndexStatment.bindString(6, "");
    				timeLineIndexStatment.executeInsert();
    			}catch (JSONException e) {
    				e.printStackTrace();
    				Log.d("b", "e ="+e.getMessage());
    			}
    			// Reached after the whole loop, since JSON errors are caught inside it; any other
    			// exception skips this line and the transaction is rolled back.
    			db.setTransactionSuccessful();
    		}finally{
    			// endTransaction commits only when setTransactionSuccessful ran; the statements
    			// are closed in both cases.
    			db.endTransaction();
    			bodyMeasureStatment.close();
    			timeLineIndexStatment.close();
    		}
    		return server_id;
    	}
    	return server_id;
    }
    
    /**
     * Returns true when at least one row matches both role and server id; the download merge uses
     * this to choose between update and insert.
     */
    public static boolean hasABodyMeasure(Context mContext, long role_id, long server_id){
    	db = DBHelper.getInstance(mContext).openDatabase();
		String sql = "select id from BodyMeasure where role_id="+role_id+" and server_id="+server_id+" limit 1";
		Cursor c = db.rawQuery(sql, null);
		boolean flag = false;
		if(c.moveToNext()){
			flag = true;
		}
		c.close();
		return flag;
    }

	/**
	 * 通过serverId删除数据
	 * */
	public static void deleteBodyMeasure_serverID(Context context,long id){
		db = DBHelper.getInstance(context).openDatabase();
		// Matches on server_id alone, so rows of every role with that id are deleted.
		String sql = "delete from BodyMeasure where server_id="+id;
		db.execSQL(sql);
	}

	/**
	 * Deletes this record: by its server id once synced, else by its local id, since other
	 * unsynced records share its non-positive server id.
	 */
	public static void deleteBodyMeasure(Context context,BodyMeasureEntity entity){
		if (entity.getServer_id() > 0) {
			deleteBodyMeasure_serverID(context, entity.getServer_id());
			return;
		}
		db = DBHelper.getInstance(context).openDatabase();
		// The local id is bound as a parameter rather than concatenated into the SQL.
		db.execSQL("delete from BodyMeasure where id=?", new Object[]{entity.getId()});
	}
	
	/**
	 * Returns the local id of the first row with this server id, or 0 when there is none; the long
	 * id is read as an int.
	 */
	public static int getBodyMeasureLocalIdBySeverId(Context context,long serverId){
    	db = DBHelper.getInstance(context).openDatabase();
		String sql = "select id from BodyMeasure where server_id= "+serverId;
		Cursor cursor = db.rawQuery(sql, null);
		int id = 0;
		if (cursor.getCount()>0) {
			cursor.moveToNext();
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}
    
	/**
	 * 根据id获取体围数据
	 * @param mContext
	 * @param role_id
	 * @param local_id
	 * @return
	 */
	public static BodyMeasureEntity selectBodyMeasureByLocalId(Context mContext, long role_id, long local_id){
		
		db = DBHelper.getInstance(mContext).openDatabase();
		
		// Matching on both role and local id means a local id that belongs to another role returns
		// null.
		String sql = "select * from BodyMeasure where role_id="+role_id+" and id="+local_id+" limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		BodyMeasureEntity body = null;
		// LIMIT 1 makes this loop run at most once, so the result is null or one entity.
		while(cursor.moveToNext()){
			body = new BodyMeasureEntity();
			body.setId(cursor.getLong(cursor.getColumnIndex("id")));
			body.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			body.setChest_measure(cursor.getFloat(cursor.getColumnIndex("chest_measure")));
			body.setWaist_measure(cursor.getFloat(cursor.getColumnIndex("waist_measure")));
			body.setRump_measure(cursor.getFloat(cursor.getColumnIndex("rump_measure")));
			body.setThigh_measure(cursor.getFloat(cursor.getColumnIndex("thigh_measure")));
			body.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			body.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));
			body.setServer_id(cursor.getLong(cursor.getColumnIndex("server_id")));
		}
		cursor.close();
		return body;
	}
	
	
	/**
	 * Returns every row of the role whose local_time lies in the inclusive millisecond range,
	 * newest first; an empty list, never null, when nothing matches.
	 */
	public static ArrayList<BodyMeasureEntity> selectBodyMeasureByStartTimeAndEndTime(
			Context mContext, 
			long role_id, 
			long startTime, 
			long endTime
			){
		db = DBHelper.getInstance(mContext).openDatabase();
		String sql = "select * from BodyMeasure where role_id="+role_id+" and local_time <="+endTime+" and local_time >= "+startTime+"  ORDER BY local_time DESC";
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<BodyMeasureEntity> list = new ArrayList<BodyMeasureEntity>();
		BodyMeasureEntity body = null;
		while(cursor.moveToNext()){
			body = new BodyMeasureEntity();
			body.setId(cursor.getLong(cursor.getColumnIndex("id")));
			body.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			body.setChest_measure(cursor.getFloat(cursor.getColumnIndex("chest_measure")));
			body.setWaist_measure(cursor.getFloat(cursor.getColumnIndex("waist_measure")));
			body.setRump_measure(cursor.getFloat(cursor.getColumnIndex("rump_measure")));
			body.setThigh_measure(cursor.getFloat(cursor.getColumnIndex("thigh_measure")));
			body.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			body.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));
			body.setServer_id(cursor.getLong(cursor.getColumnIndex("server_id")));
			list.add(body);
		}
		cursor.close();

		return list;			
	}
	/*
	 * 获取最后一次测量数据
	 * */
	public static BodyMeasureEntity selectLastBodyMeasure(Context mContext, long role_id){
		db = DBHelper.getInstance(mContext).openDatabase();
		// Sorting by local_time descending picks the latest measurement by the user's time, not by
		// server time; null when the role has no rows.
		String sql = "select * from BodyMeasure where role_id="+role_id+" order by local_time desc limit 1";
				
		Cursor cursor = db.rawQuery(sql, null);
		BodyMeasureEntity body = null;
		while(cursor.moveToNext()){
			body = new BodyMeasureEntity();
			body.setId(cursor.getLong(cursor.getColumnIndex("id")));
			body.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			body.setChest_measure(cursor.getFloat(cursor.getColumnIndex("chest_measure")));
			body.setWaist_measure(cursor.getFloat(cursor.getColumnIndex("waist_measure")));
			body.setRump_measure(cursor.getFloat(cursor.getColumnIndex("rump_measure")));
			body.setThigh_measure(cursor.getFloat(cursor.getColumnIndex("thigh_measure")));
			body.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			body.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));
			body.setServer_id(cursor.getLong(cursor.getColumnIndex("server_id")));
		}
		cursor.close();

		return body;
	}
	/**
	 * 根据时间获取该时间上一条数据
	 * @param mContext
	 * @param role_id
	 * @param timeStamp
	 * @return
	 */
	public static BodyMeasureEntity queryLastBodyMeasureBeforeTime(Context mContext, long role_id, long timeStamp){
		db = DBHelper.getInstance(mContext).openDatabase();
		ElneriaLog.i("elneria", "select timeStamp=="+timeStamp);
		// Only rows more than 2000 ms older than timeStamp qualify; for timeStamp 10,000 a row at
		// 8,500 is skipped and one at 7,999 is returned.
		String sql ="select * from BodyMeasure where role_id="+role_id+" and local_time < "+(timeStamp-2000)+" order by local_time desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		BodyMeasureEntity body = null;
		while(cursor.moveToNext()){
			body = new BodyMeasureEntity();
			body.setId(cursor.getLong(cursor.getColumnIndex("id")));
			body.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			body.setChest_measure(cursor.getFloat(cursor.getColumnIndex("chest_measure")));
			body.setWaist_measure(cursor.getFloat(cursor.getColumnIndex("waist_measure")));
			body.setRump_measure(cursor.getFloat(cursor.getColumnIndex("rump_measure")));
			body.setThigh_measure(cursor.getFloat(cursor.getColumnIndex("thigh_measure")));
			body.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			body.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));
			body.setServer_id(cursor.getLong(cursor.getColumnIndex("server_id")));
		}
		cursor.close();
		return body;
	}
	
	/**
	 * Returns the newest row before timeStamp whose chosen measure is positive, so rows where that
	 * measure is zero or negative are ignored.
	 */
	public static BodyMeasureEntity queryLastCertainMeasureBeforeTime(Context mContext, long role_id, long timeStamp,int id){
		db = DBHelper.getInstance(mContext).openDatabase();
		String sql;
		// The id selects the column: 2 chest, 1 rump, 4 waist, and any other value thigh; for
		// example id 3 filters on thigh_measure.
		if(id==2){
			sql ="select * from BodyMeasure where role_id="+role_id+" and local_time < "+timeStamp+" and chest_measure > 0 order by local_time desc limit 1";
		}else if(id==1){
			sql ="select * from BodyMeasure where role_id="+role_id+" and local_time < "+timeStamp+" and rump_measure > 0 order by local_time desc limit 1";
		}else if(id==4){
			sql ="select * from BodyMeasure where role_id="+role_id+" and local_time < "+timeStamp+" and waist_measure > 0 order by local_time desc limit 1";
		}else{
			sql ="select * from BodyMeasure where role_id="+role_id+" and local_time < "+timeStamp+" and thigh_measure > 0 order by local_time desc limit 1";
	}
		Cursor cursor = db.rawQuery(sql, null);
		BodyMeasureEntity body = null;
		while(cursor.moveToNext()){
			body = new BodyMeasureEntity();
			body.setId(cursor.getLong(cursor.getColumnIndex("id")));
			body.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			body.setChest_measure(cursor.getFloat(cursor.getColumnIndex("chest_measure")));
			body.setWaist_measure(cursor.getFloat(cursor.getColumnIndex("waist_measure")));
			body.setRump_measure(cursor.getFloat(cursor.getColumnIndex("rump_measure")));
			body.setThigh_measure(cursor.getFloat(cursor.getColumnIndex("thigh_measure")));
			body.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			body.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));
			body.setServer_id(cursor.getLong(cursor.getColumnIndex("server_id")));
		}
		cursor.close();
		return body;
	}

	/*
	 * 获取测量数据信息
	 * */
	public static List<TrendValue> getMeasurData(Context mContext,long role_id,long startTime,long endTime,String TypeName,String descOrAsc){
		db = DBHelper.getInstance(mContext).openDatabase();
		String sql = "select avg("+TypeName+"),local_time_index from BodyMeasure where role_id="+role_id+" and "+TypeName+">0 and local_time_index>="+startTime+" and local_time_index<="+endTime+" group by(local_time_index) order by local_time_index " + descOrAsc;
		List<TrendValue> list = new ArrayList<TrendValue>();
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			// The aggregate column is looked up by its generated name avg(<column>), which must
			// match the text in the select list exactly.
			list.add(OperationDB_BodyIndexNew.cursorToBodyIndexEntity(cursor,"avg("+TypeName+")"));
		}
		cursor.close();
		return list;
	}
	/**
	 * Unlike the trend queries, this filters on local_time in milliseconds; BETWEEN includes both
	 * ends. Rows come back newest first.
	 */
	public static List<BodyMeasureEntity> getMeasurDataValue(Context mContext,long role_id,long startTime,long endTime,String TypeName){
		db = DBHelper.getInstance(mContext).openDatabase();
		String sql = "SELECT * FROM BodyMeasure WHERE role_id="+role_id+" AND "+TypeName+">0 AND local_time BETWEEN "+startTime+" AND "+endTime+" ORDER BY local_time desc";
		List<BodyMeasureEntity> list = new ArrayList<BodyMeasureEntity>(1);
		Cursor cursor = db.rawQuery(sql, null);
		BodyMeasureEntity body;
		while(cursor.moveToNext()){
			body = new BodyMeasureEntity();
			body.setId(cursor.getLong(cursor.getColumnIndex("id")));
			body.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			body.setChest_measure(cursor.getFloat(cursor.getColumnIndex("chest_measure")));
			body.setWaist_measure(cursor.getFloat(cursor.getColumnIndex("waist_measure")));
			body.setRump_measure(cursor.getFloat(cursor.getColumnIndex("rump_measure")));
			body.setThigh_measure(cursor.getFloat(cursor.getColumnIndex("thigh_measure")));
			body.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			body.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));
			body.setServer_id(cursor.getLong(cursor.getColumnIndex("server_id")));
			list.add(body);
		}
		cursor.close();
		return list;
	}
	/**
	 * Runs the same per-day average query as getMeasurData with the same parameters and ordering.
	 */
	public static List<TrendValue> getMeasurDefualtData(Context mContext,long role_id,long startTime,long endTime,String TypeName,String descOrAsc){
		db = DBHelper.getInstance(mContext).openDatabase();

		String sql = "select avg("+TypeName+"),local_time_index from BodyMeasure where role_id="+role_id+" and "+TypeName+">0 and local_time_index>="+startTime+" and local_time_index<="+endTime+" group by(local_time_index) order by local_time_index " + descOrAsc;
		List<TrendValue> list = new ArrayList<TrendValue>();
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			list.add(OperationDB_BodyIndexNew.cursorToBodyIndexEntity(cursor,"avg("+TypeName+")"));
		}
		cursor.close();
		return list;
	}
	/**
	 * 获取测量数据的最大值和最小值
	 * @param mContext
	 * @param role_id
	 * @param startTime
	 * @param endTime
	 * @param TypeName
	 * @return
	 */
	public static TrendMaxAndMin getMeasurMinAndMaxValue(Context mContext, long role_id, long startTime, long endTime, String TypeName){
			db = DBHelper.getInstance(mContext).openDatabase();
			// The inner query yields one average per day, and the outer max and min run over those
			// daily averages, not over raw rows. The inner column is referenced by its generated
			// name avg(<column>) in double quotes as an identifier.
			String sql = "select max(\"avg("+TypeName+")\") ,min(\"avg("+TypeName+")\") from (select avg("+TypeName+") from BodyMeasure where role_id="+role_id+" and "+TypeName+"> 0 and local_time_index>="+startTime+" and local_time_index<="+endTime+" group by(local_time_index)) ";
			TrendMaxAndMin trend = new TrendMaxAndMin();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				// The result columns are read back by the exact labels the outer select produces,
				// quotes included.
				trend.setMaxValue(cursor.getFloat(cursor.getColumnIndex("max(\"avg("+TypeName+")\")")));
				trend.setMinValue(cursor.getFloat(cursor.getColumnIndex("min(\"avg("+TypeName+")\")")));
			}
			cursor.close();
			return trend;
	}
	
	/**
	 * Finds the limitCount-th most recent day, at or before nowtime, that has a positive value in
	 * the named column. For days 5, 4 and 2 with limitCount 2, the descending list is 5 and 4, so
	 * 4 is returned; with fewer days than limitCount the oldest one found is returned, and -1 when
	 * there are none.
	 */
	public static long selectLocal_time_indexFromBodyMeasure(Context context,long role_id,long nowtime,String typName,int limitCount){
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "select local_time_index from BodyMeasure where role_id="+role_id+" and "+typName+">0 and local_time_index<="+nowtime+" group by (local_time_index) order by local_time_index desc limit "+limitCount;
		ElneriaLog.i("sqlit", "sql=="+sql);
		Cursor cursor = db.rawQuery(sql, null);
		long local_time_index = -1;
		if(cursor != null){
			if(cursor.getCount()>0){
			    //降序结果中取最后一条，即往前数第limitCount个日期
				cursor.moveToLast();
				local_time_index = cursor.getLong(0);
			}
			cursor.close();	
		}
		return local_time_index;
	}
	
	/**
	 * where is an operator such as > or <= spliced directly before the day key, so it must be
	 * valid SQL text. Returns true if any row of the role with a positive value in the named
	 * column satisfies it.
	 */
	public static boolean isHasDataByTimeFromBodyMeasure(Context context, long role_id, String where, long time,String typeName){
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "select "+typeName+" from BodyMeasure  where role_id="+role_id+" and "+typeName+">0 and local_time_index"+where+time+" limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		boolean flag = false;
		if(cursor != null){
			if(cursor.getCount()>0){
				flag = true;
			}
			if(cursor != null){
				cursor.close();
			}
		}else{
			if(cursor != null){
				cursor.close();
			}
		}
		return flag;
	}
	
	/**
	 * Reads the named column as a long into a new DateEntity; the cursor must already be
	 * positioned on a row.
	 */
	public synchronized static DateEntity cursorToBodyMeasureToDateEntity(Cursor cursor,String typeName){
		DateEntity body = new DateEntity();
		body.setDateTime(cursor.getLong(cursor.getColumnIndex(typeName)));
		return body;
	}
	
	/**
	 * Returns each distinct day key up to and including endTime that has a positive value in the
	 * named column, ordered by the DescOrAsc text.
	 */
	public static List<DateEntity> selectDaysFromBodyMeasure(Context context,long role_id,long endTime,String typeName,String DescOrAsc){
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "select local_time_index from BodyMeasure where role_id="+role_id+" and "+typeName+">0 and local_time_index<="+endTime+" group by local_time_index order by local_time_index "+DescOrAsc ;
		ElneriaLog.i("sqlit", "sql=="+sql);
		List<DateEntity> list = new ArrayList<DateEntity>();
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			list.add(cursorToBodyMeasureToDateEntity(cursor,"local_time_index"));
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Returns the earliest day key with a positive value in the named column, or 0 when the role
	 * has none.
	 */
	public static long selectStartTime(Context mContext, long role_id,String typeName){
		db = DBHelper.getInstance(mContext).openDatabase();
		String sql  = "select local_time_index from BodyMeasure  where role_id="+role_id+" and "+typeName+">0 order by local_time_index asc  limit 1";
		ElneriaLog.i("sqlit", "sql=="+sql);
		long dateTime = 0;
		Cursor cursor = db.rawQuery(sql, null);
		// The cursor is advanced before the count check; with no rows it ends past the end and the
		// getLong below is skipped.
		cursor.moveToNext();
		if(cursor != null){
			if(cursor.getCount()>0){
				dateTime = cursor.getLong(cursor.getColumnIndex("local_time_index"));
			}
			cursor.close();
		}
		return dateTime;
	}
	
	/**
	 * Same as the three-argument form, but the order text is appended, so desc returns the latest
	 * day key instead of the earliest.
	 */
	public static long selectStartTime(Context mContext, long role_id,String typeName,String order){
		db = DBHelper.getInstance(mContext).openDatabase();
		String sql  = "select local_time_index from BodyMeasure  where role_id="+role_id+" and "+typeName+">0 order by local_time_index "+order+"  limit 1";
		ElneriaLog.i("sqlit", "sql=="+sql);
		long dateTime = 0;
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToNext();
		if(cursor != null){
			if(cursor.getCount()>0){
				dateTime = cursor.getLong(cursor.getColumnIndex("local_time_index"));
			}
			cursor.close();
		}
		return dateTime;
	}
	
	/**
	 * Reads id and local_time for every row of every role; these are the two fields payment uses
	 * to rebuild day keys.
	 */
	public static List<BodyIndexEntity> selectAllDataFromBodyMeasure(Context mContext){
		db = DBHelper.getInstance(mContext).openDatabase();
		String sql = "select id,local_time from BodyMeasure";
		ElneriaLog.i("sqlit", "sql=="+sql);
		List<BodyIndexEntity> list =new ArrayList<BodyIndexEntity>();
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			BodyIndexEntity enty = new BodyIndexEntity();
			enty.setId(cursor.getInt(cursor.getColumnIndex("id")));
			enty.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			list.add(enty);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Rewrites local_time_index for each listed row from its time, all in one transaction; any
	 * failure is rethrown and endTransaction then rolls back every update from this call.
	 */
	public static void payment(Context context,List<BodyIndexEntity> list) throws Exception{
		db = DBHelper.getInstance(context).openDatabase();
		db.beginTransaction();
		try {
		for (int i = 0; i < list.size(); i++) {
			// The day key is bound as its formatted string, and the row is matched by local id.
			db.execSQL("update BodyMeasure set local_time_index=? where id=?", new Object[]{DateUtils.changeTimeStampToFormatTime(list.get(i).getTime(), "yyyyMMdd"),list.get(i).getId()});
		}
		db.setTransactionSuccessful();  
		} catch (Exception e) {
			throw e;
		}finally{
			db.endTransaction();	
		}
	}
    
    /**
     * Nine placeholders, bound by position in the bulk method. REPLACE deletes an existing row
     * first when the new one breaks a uniqueness constraint on the table, and otherwise inserts.
     */
    private static final String BULK_INSERT_BODYMEASURE="REPLACE INTO BodyMeasure (role_id,chest_measure,waist_measure,rump_measure,thigh_measure,local_time,server_time,server_id,local_time_index) "+ " VALUES (?,?,?,?,?,?,?,?,?);";
}
