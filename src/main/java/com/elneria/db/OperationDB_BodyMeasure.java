/*
 * Keeps body circumference records (chest, waist, rump, thigh, leg and arm) per role in the
 * BodyMeasure SQLite table and reads them back for lists, syncing and trend charts. Each static
 * method fetches the database from DBHelper and stores it in the inherited static db field before
 * using it, so that field is shared by all methods. A record entered on the device gets a
 * non-positive temporary server_id from queryLastBodyMeasureServerIdDecrease;
 * updateBodyMeasureServer_id later replaces it with the real one, and
 * selectBodyMeasureByServerTime finds the rows still waiting. Server JSON carries second
 * timestamps, which are scaled to milliseconds before storing. Every insert also stores
 * local_time_index, the yyyyMMdd day of local_time as a number, which the trend queries group and
 * filter on; payment rebuilds it for rows listed by selectAllDataFromBodyMeasure.
 */
package com.elneria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.model.dynamic.Item;
import com.elneria.model.trend.DateEntity;
import com.elneria.model.trend.TrendMaxAndMin;
import com.elneria.model.trend.TrendValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身体数据
 */
public class OperationDB_BodyMeasure extends OperationDB{
	/**
	 * The eleven placeholders are bound by position in
	 * bulkInsertBodyMeasureAfterDownloadFromServer, so this column order must match its bind
	 * indexes 1 to 11. REPLACE makes SQLite delete and rewrite a conflicting row instead of
	 * failing when a unique constraint on the table would be violated.
	 */
	private static final String BULK_INSERT_BODYMEASURE="REPLACE INTO BodyMeasure (role_id,chest_measure,waist_measure,rump_measure,thigh_measure,local_time,server_time,server_id,local_time_index,leg_measure,arm_measure)  VALUES (?,?,?,?,?,?,?,?,?,?,?);";
	
	/**
	 * Returns the rowid of the new row. It returns 0 when insert throws, and -1 when
	 * SQLiteDatabase.insert reports a failure itself, so callers should treat any value below 1 as
	 * not stored.
	 */
	public static long insertBodyMeasuteDB(Context cxt,BodyMeasureEntity entity) {
		long re=0;
		db  = DBHelper.getInstance(cxt).openDatabase();
		ContentValues values = new ContentValues();
		values.put("role_id", entity.getRole_id());

		values.put("chest_measure",entity.getChest_measure());
		values.put("waist_measure",entity.getWaist_measure());
		values.put("rump_measure",entity.getRump_measure());
		values.put("thigh_measure",entity.getThigh_measure());
		values.put("leg_measure",entity.getLeg_measure());
		values.put("arm_measure",entity.getArm_measure());
		values.put("local_time", entity.getTime());
		values.put("server_time", entity.getServer_time());
		
		// The day string is parsed with Long.valueOf, so days compare as plain integers and a
		// later day is always a larger number; the trend queries rely on this.
		values.put("local_time_index", Long.valueOf(DateUtils.changeTimeStampToFormatTime(entity.getTime(), "yyyyMMdd")));
	
		// A positive id means the server already holds this record, so it is kept as it is.
		if (entity.getServer_id() > 0) {
			values.put("server_id", entity.getServer_id());
		}else{
			// 尚未同步的数据使用递减的非正数作为临时server_id
			long decreaseId = queryLastBodyMeasureServerIdDecrease(cxt, entity.getRole_id());
			// The value is one below the role's smallest unsynced id, so each unsynced record of
			// the role gets its own id.
			values.put("server_id", decreaseId);
		}
		 
		// Exceptions from the insert are turned into a return of 0 rather than reaching the
		// caller.
		try {
			re = db.insert("BodyMeasure", null, values);
		} catch (Exception e) {
			re=0;
		}
		return re;
	}

	
	
	
	/**
	 * 根据用户的role_id在表BodyMeasure中按server_time字段降序找到第一条
	 * 从而得到这个role_id存的最新的服务器时间
	 * 如果没有记录，就返回0
	 */
	public static long queryLastBodyMeasureServerTime(Context cxt,long role_id){
		// Stays 0 when the role has no rows, since the loop body never runs.
		long lastServerTime = 0;
		db  = DBHelper.getInstance(cxt).openDatabase();
		
		String sql="select server_time from BodyMeasure where role_id = "+role_id
		+" order by server_time DESC LIMIT 1";	
		Cursor c = db.rawQuery(sql, null);
		// With LIMIT 1 this loop runs at most once.
		while (c.moveToNext()) {
			lastServerTime = c.getLong(c.getColumnIndex("server_time"));
		}
		c.close();
		return lastServerTime;
	}	
	
	/**
	 * 根据用户的role_id在表BodyMeasure中按local_time字段降序找到第一条
	 * 从而得到本地库中这个role_id存的最新的时间
	 * 如果没有记录，就返回0
	 */
	public static long queryLastBodyMeasureTime(Context cxt,long role_id){
		// Same pattern as queryLastBodyMeasureServerTime, but ordered by the device-side timestamp
		// in milliseconds.
		long lastTime = 0;
		db  = DBHelper.getInstance(cxt).openDatabase();
		
		String sql="select local_time from BodyMeasure where role_id = "+role_id
		+" order by local_time DESC LIMIT 1";	
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			lastTime = c.getLong(c.getColumnIndex("local_time"));
		}
		c.close();
		return lastTime;
	}
	
	/**
	 * 根据用户的role_id在表BodyMeasure中按server_id字段降序找到第一条
	 * 从而得到本地库中这个role_id存的最大的server_id
	 * 如果没有记录，就返回0
	 */
	public static long queryLastBodyMeasureServerId(Context cxt,long role_id){
		// If the role has only unsynced rows, the result is their largest non-positive id, for
		// example -1, not 0.
		long lastTime = 0;
		db  = DBHelper.getInstance(cxt).openDatabase();
		
		String sql="select server_id from BodyMeasure where role_id = "+role_id
		+" order by server_id DESC LIMIT 1";	
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			lastTime = c.getLong(c.getColumnIndex("server_id"));
		}
		c.close();
		return lastTime;
	}
	
	/**
	 * 返回该role_id最小的非正server_id减1，用作新的临时server_id
	 */
	public static long queryLastBodyMeasureServerIdDecrease(Context cxt,long role_id){
		// Stays 0 when the role has no unsynced row.
		long lastTime = 0;
		db  = DBHelper.getInstance(cxt).openDatabase();
		
		String sql="select server_id from BodyMeasure where role_id = "+role_id
		+" AND server_id<=0 order by server_id asc LIMIT 1";	
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			lastTime = c.getLong(c.getColumnIndex("server_id"));
		}
		c.close();
		// Example: unsynced ids 0, -1 and -2 give -3; with no unsynced row the result is 0 - 1 =
		// -1.
		return lastTime-1;
	}
	
	/**
	 * 插入正式数据由服务器来的数据
	 */
	public static long insertBodyMeasureAfterDownloadFromServer(Context cxt,JSONArray jsonArray){
		long lastServerTime = 0;
		db  = DBHelper.getInstance(cxt).openDatabase();
		
		JSONObject jsonObject;
		for(int i=0;i<jsonArray.length();i++){
			try{
				jsonObject = jsonArray.getJSONObject(i);
				long server_id = jsonObject.getLong("id");
				long role_id = jsonObject.getLong("role_id");
				//因为服务器返回的是10位的 所以要乘以1000 转化成13位的
				long server_time = jsonObject.getLong("server_time") * 1000L;
				lastServerTime = server_time; 
				// The JSON key for the server id is id here, while the bulk path reads server_id.
				if (hasABodyMeasure(cxt, role_id, server_id)) {
					//如果你含有相应的server_id值 直接修改
					ContentValues values  = new ContentValues();
					values.put("server_time", server_time);
					// The update filters on server_id alone and changes only server_time, so
					// measurement values already stored for that id are left as they are.
					db.update("BodyMeasure", values, "server_id = ?", new String[]{server_id+""});
				}else{
					//否则的话就直接插入吧
					ContentValues values = new ContentValues();
					values.put("role_id", role_id);
					values.put("chest_measure", jsonObject.getDouble("chest_measure"));
					values.put("waist_measure", jsonObject.getDouble("waist_measure"));
					values.put("rump_measure", jsonObject.getDouble("rump_measure"));
					values.put("thigh_measure", jsonObject.getDouble("thigh_measure"));
					values.put("leg_measure", jsonObject.getDouble("leg_measure"));
					values.put("arm_measure", jsonObject.getDouble("arm_measure"));
					//因为服务器返回的是10位的 所以要乘以1000 转化成13位的
					long local_time = jsonObject.getLong("local_time")*1000l;
					values.put("local_time", local_time);
					values.put("server_time", server_time);
					values.put("server_id", server_id);
					values.put("local_time_index", Long.valueOf(DateUtils.changeTimeStampToFormatTime(jsonObject.getLong("local_time")*1000, "yyyyMMdd")));
					long rowId = db.insert("BodyMeasure", null, values);
					//插入成功后手动写入时间线索引记录
					if (rowId > 0) {
						values = new ContentValues();
						values.put("role_id", jsonObject.getLong("role_id"));
						// local_id links the index row to the BodyMeasure row just created through
						// its rowid.
						values.put("local_id", rowId);
						values.put("type", 2);
						values.put("local_time", jsonObject.getLong("local_time")*1000l);
						values.put("date",DateUtils.changeTimeStampToFormatTime(jsonObject.getLong("local_time")*1000l, "yyyyMMdd"));
						values.put("content", "");
						// The result of this insert is not checked; the measurement row stays even
						// if this one fails.
						db.insert("TimeLineIndex", null, values);
					}
				}
			}catch(JSONException e){
				// A malformed element is skipped and the loop goes on with the next one. There is
				// no transaction here, so rows written before it stay.
				e.printStackTrace();
			}
		}
		return lastServerTime; 
	}

	/**
	 *批量插入数据
	 * @param cxt
	 * @param jsonArray
	 * @return 最后处理的一条记录的server_id
	 */
	public static long bulkInsertBodyMeasureAfterDownloadFromServer(Context cxt,JSONArray jsonArray){
		// All rows are written in one transaction. If any element throws, the whole batch is
		// rolled back and 0 is returned. If the database is not open, nothing is written and 0 is
		// returned.
		long lastServerId = 0;
		// lastServerId is the server_id of the last element bound, in array order.
		db  = DBHelper.getInstance(cxt).openDatabase();
        // One compiled statement is reused for every element; each pass overwrites all eleven
        // bindings before executing.
        SQLiteStatement sqLiteStatement = db.compileStatement(BULK_INSERT_BODYMEASURE);
        if (db.isOpen()) {
			db.beginTransaction();
			JSONObject jsonObject;
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);

					// Bind indexes follow the column list in BULK_INSERT_BODYMEASURE, where leg
					// and arm come last at 10 and 11.
					sqLiteStatement.bindLong(1, jsonObject.getLong("role_id"));
					sqLiteStatement.bindDouble(2, jsonObject.getDouble("chest_measure"));
					sqLiteStatement.bindDouble(3,jsonObject.getDouble("waist_measure") );
					sqLiteStatement.bindDouble(4,jsonObject.getDouble("rump_measure") );
					sqLiteStatement.bindDouble(5,jsonObject.getDouble("thigh_measure") );
					// Scaled once and reused for both the stored timestamp and the day index, so
					// the two stay consistent.
					long local_time = jsonObject.getLong("local_time")*1000l;
					sqLiteStatement.bindLong(6, local_time);
					sqLiteStatement.bindLong(7,jsonObject.getLong("server_time") * 1000L);
					// Unlike insertBodyMeasureAfterDownloadFromServer, this path reads the key
					// server_id, so the two expect differently shaped JSON.
					lastServerId=jsonObject.getLong("server_id");
					sqLiteStatement.bindLong(8,lastServerId);
					sqLiteStatement.bindLong(9,Long.valueOf(DateUtils.changeTimeStampToFormatTime(local_time, "yyyyMMdd")));
					sqLiteStatement.bindDouble(10, jsonObject.getDouble("leg_measure"));
					sqLiteStatement.bindDouble(11, jsonObject.getDouble("arm_measure"));
					// No TimeLineIndex row is written here, unlike the per-row download path.
					sqLiteStatement.executeInsert();
				}
				// Reached only when every element was bound and executed without an exception.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// A failed batch reports 0 even if some elements had already been written inside
				// the rolled-back transaction.
				lastServerId = 0;
				e.printStackTrace();
				Log.d("b", "e =" + e.getMessage());
			}finally {
				// endTransaction commits only if setTransactionSuccessful ran, otherwise it rolls
				// back everything in the batch.
				db.endTransaction();
			}
		}
		return lastServerId;
	}
	
	
	/**
	 * 判断BodyMeasure中是否存在该role_id与server_id对应的记录
	 * @param cxt
	 * @param role_id
	 * @param server_id
	 * @return
	 */
	public static boolean hasABodyMeasure(Context cxt,long role_id,long server_id){
		// Becomes true as soon as one row matches; the row's contents are not read.
		boolean result = false;
		db  = DBHelper.getInstance(cxt).openDatabase();
		
		String sql="select id from BodyMeasure where role_id="
			+role_id
			+" and server_id="
			+server_id
			+" limit 1";
		
		Cursor cursor=db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			result=true;
		}
		
		cursor.close();
		
		return result;
	}
	
	/*----------------------------------------删除--------------------------------------------------**/
	/**
	 * 根据服务器id来删除身体数据
	 */
	public static void deleteBodyMeasure_serverID(Context cxt,long scoreid){
		// server_id is matched alone, so every row carrying that id, of any role, is removed. If
		// the database is not open, the call does nothing.
		db  = DBHelper.getInstance(cxt).openDatabase();
		if (db.isOpen()) {
			String sql="delete from BodyMeasure where server_id="+scoreid;
			db.execSQL(sql);
		}
	}

	/**
	 * Deletes this record: by its server id once synced, else by its local id, since unsynced
	 * records of other roles share its non-positive server id.
	 */
	public static void deleteBodyMeasure(Context cxt,BodyMeasureEntity entity){
		// A synced id is shared by no other record, so deleting by it removes exactly the synced
		// row.
		if (entity.getServer_id() > 0) {
			deleteBodyMeasure_serverID(cxt, entity.getServer_id());
			return;
		}
		db  = DBHelper.getInstance(cxt).openDatabase();
		if (db.isOpen()) {
			// The local id is passed as a bound argument, not joined into the SQL text.
			db.execSQL("delete from BodyMeasure where id=?", new Object[]{entity.getId()});
		}
	}
	
	
	/*----------------------------------------查询--------------------------------------------------**/
	
	/**
	 * 找到对应serverId的列表中的ID 
	 */
	public static int getBodyMeasureLocalIdBySeverId(Context context, long id){
		// Returns 0 when no row has this server_id. With several matches there is no ORDER BY, so
		// which id comes back is left to SQLite.
		int localId = 0;
		db = DBHelper.getInstance(context).openDatabase();
		
		String sql="select id from BodyMeasure where server_id= "+id;
		Cursor cursor = db.rawQuery(sql, null);
		if(cursor.getCount() > 0){
			cursor.moveToNext();
			localId = cursor.getInt(0);
		}
		cursor.close();
		
		return localId;
	}
	
	/**
	 * 根据身体数据ID查询身体某条身体数据
	 */
	public static BodyMeasureEntity selectBodyMeasureByLocalId(Context cxt,long role_id,long measure_id){
		// Stays null when no row with this local id belongs to the role. Both conditions must
		// hold, so a correct id under another role also gives null.
		BodyMeasureEntity entity = null;
		db  = DBHelper.getInstance(cxt).openDatabase();
		String sql="select * from BodyMeasure where role_id="+role_id+" and id="+measure_id+" limit 1";
		Cursor cursor=db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			entity = new BodyMeasureEntity();
			entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			entity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			// Measurements are read back as float, though the download paths store them from
			// getDouble.
			entity.setChest_measure(cursor.getFloat(cursor.getColumnIndex("chest_measure")));
			entity.setWaist_measure(cursor.getFloat(cursor.getColumnIndex("waist_measure")));
			entity.setRump_measure(cursor.getFloat(cursor.getColumnIndex("rump_measure")));
			entity.setThigh_measure(cursor.getFloat(cursor.getColumnIndex("thigh_measure")));
			entity.setLeg_measure(cursor.getFloat(cursor.getColumnIndex("leg_measure")));
			entity.setArm_measure(cursor.getFloat(cursor.getColumnIndex("arm_measure")));
			entity.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			entity.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));
			entity.setServer_id(cursor.getLong(cursor.getColumnIndex("server_id")));
		}
		cursor.close();
		
		return entity;
	}
	
	
	/**
	 * 根据服务器ID查询身体某条身体数据
	 */
	public static BodyMeasureEntity selectBodyMeasureByServerId(Context cxt,long role_id,long server_id){
		// Returns null when none of this role's rows carry the server id. An unsynced id such as
		// -1 may match a row of that role as well.
		BodyMeasureEntity entity = null;
		db  = DBHelper.getInstance(cxt).openDatabase();
		String sql="select * from BodyMeasure where role_id="+role_id+" and server_id="+server_id+" limit 1";
		Cursor cursor=db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			entity = new BodyMeasureEntity();
			entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			entity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			entity.setChest_measure(cursor.getFloat(cursor.getColumnIndex("chest_measure")));
			entity.setWaist_measure(cursor.getFloat(cursor.getColumnIndex("waist_measure")));
			entity.setRump_measure(cursor.getFloat(cursor.getColumnIndex("rump_measure")));
			entity.setThigh_measure(cursor.getFloat(cursor.getColumnIndex("thigh_measure")));
			entity.setLeg_measure(cursor.getFloat(cursor.getColumnIndex("leg_measure")));
			entity.setArm_measure(cursor.getFloat(cursor.getColumnIndex("arm_measure")));
			entity.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			entity.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));
			entity.setServer_id(cursor.getLong(cursor.getColumnIndex("server_id")));
		}
		cursor.close();
		
		return entity;
	}
	
	/**
	 * 修改身体某个数据
	 */
	public static void updateBodyMeasure(Context ctx,BodyMeasureEntity bodyEntity){
		// Only the six measurements are rewritten; local_time, local_time_index, server_time and
		// server_id keep their stored values.
		db = DBHelper.getInstance(ctx).openDatabase();
		
		ContentValues values = new ContentValues();

		values.put("chest_measure", bodyEntity.getChest_measure());
		values.put("waist_measure", bodyEntity.getWaist_measure());
		values.put("rump_measure", bodyEntity.getRump_measure());
		values.put("thigh_measure", bodyEntity.getThigh_measure());
		values.put("leg_measure",bodyEntity.getLeg_measure());
		values.put("arm_measure",bodyEntity.getArm_measure());
		
		// An exception from the update is swallowed, so the caller gets no signal that nothing
		// changed.
		try {
			db.update("BodyMeasure", values, "role_id = ? and id = ?", 
					new String[]{bodyEntity.getRole_id() +"",bodyEntity.getId()+""});
		} catch (Exception e) {
		}
	}
	
	/**
	 * 根据server_id修改腰围值和时间
	 */
	public static void updateBodyMeasureByFat(Context ctx,BodyMeasureEntity bodyEntity){
		// Waist, local_time and the day index are written together, so local_time_index still
		// matches the new time.
		db = DBHelper.getInstance(ctx).openDatabase();
		ContentValues values = new ContentValues();
		values.put("waist_measure", bodyEntity.getWaist_measure());
		values.put("local_time", bodyEntity.getTime());
		values.put("local_time_index", Long.valueOf(DateUtils.changeTimeStampToFormatTime(bodyEntity.getTime(),"yyyyMMdd")));
		try {
			// The row is matched by role and server id, not local id, so for an unsynced record
			// this relies on its temporary id.
			db.update("BodyMeasure", values, "role_id = ? and server_id = ?", 
					new String[]{bodyEntity.getRole_id() +"",bodyEntity.getServer_id()+""});
		} catch (Exception e) {
		}
	}
	
	/**
	 * 同步完更新本地 的serverID和servertime
	 */
	public static void updateBodyMeasureServer_id(Context ctx,long id,long server_time,long server_id){
		// After this runs with a positive server_id, the row no longer matches server_id <= 0 and
		// drops out of selectBodyMeasureByServerTime.
		db = DBHelper.getInstance(ctx).openDatabase();
		
		ContentValues values = new ContentValues();
		values.put("server_time", server_time);
		values.put("server_id", server_id);
		
		try {
			db.update("BodyMeasure", values, " id = ?", 
					new String[]{id+""});
		} catch (Exception e) {
		}
	}
	
	
	
	
	/**
	 * 查询某段时间内的身体数据
	 */
	public static ArrayList<BodyMeasureEntity> selectBodyMeasureByStartTimeAndEndTime(Context cxt,long role_id,long sdatetime,long edatetime){
		// Both bounds are inclusive and in milliseconds. Rows come newest first; an empty range
		// gives an empty list, not null.
		BodyMeasureEntity entity = null;
		db  = DBHelper.getInstance(cxt).openDatabase();
		
		String sql="select * from BodyMeasure where role_id="+role_id+" and local_time <="+edatetime+" and local_time >= "+sdatetime+"  ORDER BY local_time DESC";
		Cursor cursor=db.rawQuery(sql, null);
		ArrayList<BodyMeasureEntity> bodyMeasureList = new ArrayList<BodyMeasureEntity>();
		while(cursor.moveToNext()){
			entity = new BodyMeasureEntity();
			entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			entity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			entity.setChest_measure(cursor.getFloat(cursor.getColumnIndex("chest_measure")));
			entity.setWaist_measure(cursor.getFloat(cursor.getColumnIndex("waist_measure")));
			entity.setRump_measure(cursor.getFloat(cursor.getColumnIndex("rump_measure")));
			entity.setThigh_measure(cursor.getFloat(cursor.getColumnIndex("thigh_measure")));
			entity.setLeg_measure(cursor.getFloat(cursor.getColumnIndex("leg_measure")));
			entity.setArm_measure(cursor.getFloat(cursor.getColumnIndex("arm_measure")));
			entity.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			entity.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));
			entity.setServer_id(cursor.getLong(cursor.getColumnIndex("server_id")));
			bodyMeasureList.add(entity);
		}
		cursor.close();
		return bodyMeasureList;
	}
	
	/**
	 * 查询本地有的但是服务器中没有的身体数据
	 */
	public static ArrayList<BodyMeasureEntity> selectBodyMeasureByServerTime(Context cxt,long user_id){
		// Joins role to BodyMeasure, so it covers every role whose user_id matches, and keeps only
		// unsynced rows with server_id <= 0.
		db  = DBHelper.getInstance(cxt).openDatabase();
		String sql="select role.id, BodyMeasure.* from role, BodyMeasure where role.user_id = "+user_id+" and BodyMeasure.role_id = role.id and BodyMeasure.server_id <= 0";
		Cursor cursor=db.rawQuery(sql, null);
		
		BodyMeasureEntity entity = null;
		ArrayList<BodyMeasureEntity> bodyMeasureList = new ArrayList<BodyMeasureEntity>();
		while(cursor.moveToNext()){
			entity = new BodyMeasureEntity();
			entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			entity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			entity.setChest_measure(cursor.getFloat(cursor.getColumnIndex("chest_measure")));
			entity.setWaist_measure(cursor.getFloat(cursor.getColumnIndex("waist_measure")));
			entity.setRump_measure(cursor.getFloat(cursor.getColumnIndex("rump_measure")));
			entity.setThigh_measure(cursor.getFloat(cursor.getColumnIndex("thigh_measure")));
			entity.setLeg_measure(cursor.getFloat(cursor.getColumnIndex("leg_measure")));
			entity.setArm_measure(cursor.getFloat(cursor.getColumnIndex("arm_measure")));
			entity.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			entity.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));
			entity.setServer_id(cursor.getLong(cursor.getColumnIndex("server_id")));
			bodyMeasureList.add(entity);
		}
		
		cursor.close();
		
		return bodyMeasureList;
	}
	
	
	/**
	 * 查询身体 最新的一条身体数据
	 */
	public static BodyMeasureEntity selectLastBodyMeasure(Context cxt,long role_id){
		// Returns null when the role has no rows; ties on local_time have no further ordering.
		BodyMeasureEntity entity = null;
		db  = DBHelper.getInstance(cxt).openDatabase();
		String sql="select * from BodyMeasure where role_id="+role_id+" order by local_time desc limit 1";
		Cursor cursor=db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			entity = new BodyMeasureEntity();
			entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			entity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			entity.setChest_measure(cursor.getFloat(cursor.getColumnIndex("chest_measure")));
			entity.setWaist_measure(cursor.getFloat(cursor.getColumnIndex("waist_measure")));
			entity.setRump_measure(cursor.getFloat(cursor.getColumnIndex("rump_measure")));
			entity.setThigh_measure(cursor.getFloat(cursor.getColumnIndex("thigh_measure")));
			// Leg and arm are read only when the database user_version is at least 38; otherwise
			// those fields keep whatever value BodyMeasureEntity starts with.
			if(db.getVersion() >= 38){
				entity.setLeg_measure(cursor.getFloat(cursor.getColumnIndex("leg_measure")));
				entity.setArm_measure(cursor.getFloat(cursor.getColumnIndex("arm_measure")));
			}
			entity.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			entity.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));
			entity.setServer_id(cursor.getLong(cursor.getColumnIndex("server_id")));
		}
		
		cursor.close();
		
		return entity;
	}
	
	/**
	 * 找到指定时间前的最近的一条数据 
	 */
	public static BodyMeasureEntity queryLastBodyMeasureBeforeTime(Context cxt,long role_id,long timeStamp){
		// The bound is strict, so a record at exactly timeStamp is not returned. Any exception,
		// like an empty result, returns null, so callers cannot tell the two apart.
		try {
			BodyMeasureEntity entity = null;
			db  = DBHelper.getInstance(cxt).openDatabase();
			ElneriaLog.i("elneria", "select timeStamp=="+timeStamp);
			String sql="select * from BodyMeasure where role_id="+role_id+" and local_time < "+timeStamp+" order by local_time desc limit 1";
			Cursor cursor=db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				
				entity = new BodyMeasureEntity();
				entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
				entity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
				
				entity.setChest_measure(cursor.getFloat(cursor.getColumnIndex("chest_measure")));
				entity.setWaist_measure(cursor.getFloat(cursor.getColumnIndex("waist_measure")));
				entity.setRump_measure(cursor.getFloat(cursor.getColumnIndex("rump_measure")));
				entity.setThigh_measure(cursor.getFloat(cursor.getColumnIndex("thigh_measure")));
				entity.setLeg_measure(cursor.getFloat(cursor.getColumnIndex("leg_measure")));
				entity.setArm_measure(cursor.getFloat(cursor.getColumnIndex("arm_measure")));
				
				entity.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
				entity.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));
				entity.setServer_id(cursor.getLong(cursor.getColumnIndex("server_id")));
			}
			
			cursor.close();
			
			return entity;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 根据时间找前部位有记录的数据
	 * @param cxt
	 * @param role_id
	 * @param timeStamp
	 * @param type 2为chest_measure,1为rump_measure,4为waist_measure,3为thigh_measure,6为leg_measure,其他为arm_measure
	 * @return
	 */
	public static BodyMeasureEntity queryLastCertainMeasureBeforeTime(Context cxt,long role_id,long timeStamp,int type){
		// Each branch differs only in the part that must be positive, so records where that part
		// is zero are skipped and an older one is found.
		BodyMeasureEntity entity = null;
		db  = DBHelper.getInstance(cxt).openDatabase();
		String sql="";
		if(type == 2){
			sql="select * from BodyMeasure where role_id="+role_id+" and local_time < "+timeStamp+" and chest_measure > 0 order by local_time desc limit 1";
		}else if(type == 1){
			sql="select * from BodyMeasure where role_id="+role_id+" and local_time < "+timeStamp+" and rump_measure > 0 order by local_time desc limit 1";
		}else if(type == 4){
			sql="select * from BodyMeasure where role_id="+role_id+" and local_time < "+timeStamp+" and waist_measure > 0 order by local_time desc limit 1";
		}else if(type == 3){
			sql="select * from BodyMeasure where role_id="+role_id+" and local_time < "+timeStamp+" and thigh_measure > 0 order by local_time desc limit 1";
		}else if(type == 6){
			sql="select * from BodyMeasure where role_id="+role_id+" and local_time < "+timeStamp+" and leg_measure > 0 order by local_time desc limit 1";
		}else {
			sql="select * from BodyMeasure where role_id="+role_id+" and local_time < "+timeStamp+" and arm_measure > 0 order by local_time desc limit 1";
		}
		Cursor cursor=db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			entity = new BodyMeasureEntity();
			entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			entity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			
			entity.setChest_measure(cursor.getFloat(cursor.getColumnIndex("chest_measure")));
			entity.setWaist_measure(cursor.getFloat(cursor.getColumnIndex("waist_measure")));
			entity.setRump_measure(cursor.getFloat(cursor.getColumnIndex("rump_measure")));
			entity.setThigh_measure(cursor.getFloat(cursor.getColumnIndex("thigh_measure")));
			entity.setLeg_measure(cursor.getFloat(cursor.getColumnIndex("leg_measure")));
			entity.setArm_measure(cursor.getFloat(cursor.getColumnIndex("arm_measure")));
			
			entity.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			entity.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));
			entity.setServer_id(cursor.getLong(cursor.getColumnIndex("server_id")));
		}
		
		cursor.close();
		
		return entity;
	}
	
	
	
	/***********************************************************************************************
	 * 趋势查询数据
	 **********************************************************************************************/
	/**
	 * 通过根据每天的部位平均值，找出最大值和最小值 与时间的集合
	 */
	public static List<TrendValue> getMeasurData(Context cxt,long role_id,long startTime,long endTime,String partment,String startOrMax){
		// partment is placed into the SQL as a column name, and startOrMax right after ORDER BY,
		// so it is expected to be asc, desc or empty. startTime and endTime are compared with
		// local_time_index, so they are yyyyMMdd day numbers, not millisecond timestamps.
		db = DBHelper.getInstance(cxt).openDatabase();
		
		// Groups rows by day and averages the part over that day, ignoring zero values. Example:
		// waist 70 and 72 on one day give a single point of 71.
		String sql = "select avg("+partment+"),local_time_index from BodyMeasure where role_id="+role_id+" and "+partment+">0 and local_time_index>="+startTime
				+" and local_time_index<="+endTime+" group by(local_time_index)"
				+" order by local_time_index "+startOrMax;
		List<TrendValue> trendList = new ArrayList<TrendValue>();
		Cursor cursor=db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			// The column label SQLite gives the aggregate is the exact text avg(partment), which
			// the helper uses to find the value.
			TrendValue bodyIndexEntity=OperationDB_BodyIndexNew.cursorToBodyIndexEntity(cursor,"avg("+partment+")");
			trendList.add(bodyIndexEntity);
		}
		
		
		cursor.close();
		
		return trendList;
	}
	
	/**
	 * 获取明确的部位数据
	 * @param cxt
	 * @param role_id
	 * @param startTime
	 * @param endTime
	 * @param partment
	 * @return
	 */
	public static List<BodyMeasureEntity> getMeasurDataValue(Context cxt,long role_id,long startTime,long endTime,String partment){
		// Unlike the trend queries, this filters on local_time, so startTime and endTime are
		// millisecond timestamps, and BETWEEN includes both ends.
		db = DBHelper.getInstance(cxt).openDatabase();
		
		String sql = "SELECT * FROM BodyMeasure WHERE role_id="+role_id+" AND "+partment+">0 AND local_time BETWEEN "+startTime
				+" AND "+endTime+" ORDER BY local_time desc";
		// The initial capacity of 1 only sizes the backing array; the list grows as rows are
		// added.
		List<BodyMeasureEntity> bodyMeasureList=new ArrayList<BodyMeasureEntity>(1);
		Cursor cursor=db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			BodyMeasureEntity entity = new BodyMeasureEntity();
			entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			entity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			entity.setChest_measure(cursor.getFloat(cursor.getColumnIndex("chest_measure")));
			entity.setWaist_measure(cursor.getFloat(cursor.getColumnIndex("waist_measure")));
			entity.setRump_measure(cursor.getFloat(cursor.getColumnIndex("rump_measure")));
			entity.setThigh_measure(cursor.getFloat(cursor.getColumnIndex("thigh_measure")));
			entity.setLeg_measure(cursor.getFloat(cursor.getColumnIndex("leg_measure")));
			entity.setArm_measure(cursor.getFloat(cursor.getColumnIndex("arm_measure")));
			entity.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			entity.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));
			entity.setServer_id(cursor.getLong(cursor.getColumnIndex("server_id")));
			bodyMeasureList.add(entity);
		}
		
		cursor.close();
		
		return bodyMeasureList;
	}
	
	/**
	 * 根据某一个部位每天的平均值，得到与时间对应的集合
	 */
	public static List<TrendValue> getMeasurDefualtData(Context cxt,long role_id,long startTime,long endTime,String partment,String startOrMax){
		// Runs the same query as getMeasurData, with the same day-number bounds and ordering
		// argument.
		db = DBHelper.getInstance(cxt).openDatabase();
		
		String sql = "select avg("+partment+"),local_time_index from BodyMeasure where role_id="+role_id+" and "+partment+">0 and local_time_index>="+startTime
				+" and local_time_index<="+endTime+" group by(local_time_index)"
				+" order by local_time_index "+startOrMax;
		List<TrendValue> trendList = new ArrayList<TrendValue>();
		Cursor cursor=db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			TrendValue bodyIndexEntity=OperationDB_BodyIndexNew.cursorToBodyIndexEntity(cursor,"avg("+partment+")");
			trendList.add(bodyIndexEntity);
		}
		
		
		cursor.close();
		
		return trendList;
	}
	
	/**
	 * 通过根据每天的部位平均值，找出最大值和最小值
	 */
	public static TrendMaxAndMin getMeasurMinAndMaxValue(Context cxt,long role_id,long startTime,long endTime,String partment){
		// The inner query gives one average per day. The outer query takes the largest and
		// smallest of those averages, so daily averages 70, 71.5 and 69 yield max 71.5 and min 69.
		db = DBHelper.getInstance(cxt).openDatabase();
		
		// The inner column has no alias, so its label is the text avg(partment), and the outer
		// query refers to it as a quoted identifier with that exact text.
		String sql = "select max(\"avg("+partment+")\") ,min(\"avg("+partment+")\") from (select avg("+partment+") from BodyMeasure where role_id="+role_id+" and "+partment+"> 0 and local_time_index>="+startTime
				+" and local_time_index<="+endTime+" group by(local_time_index)) ";
		TrendMaxAndMin maxAndMin=new TrendMaxAndMin();
		Cursor cursor=db.rawQuery(sql, null);
		// An aggregate without GROUP BY always returns one row. When no day matches, both values
		// are NULL, which getFloat reads as 0.
		while(cursor.moveToNext()){
			maxAndMin.setMaxValue(cursor.getFloat(cursor.getColumnIndex("max(\"avg("+partment+")\")")));
			maxAndMin.setMinValue(cursor.getFloat(cursor.getColumnIndex("min(\"avg("+partment+")\")")));
		}	
		
		cursor.close();
		
		return maxAndMin;
	}
	
	
	
	/**
	 * 查询不晚于endTime、由近到远第size个有该部位数据的日期索引，没有则返回-1
	 */
	public static long selectLocal_time_indexFromBodyMeasure(Context cxt, long role_id, long endTime, String partment, int size){
		// Lists this role's distinct days up to endTime, newest first, capped at size rows; the
		// last row is the size-th most recent day.
		db = DBHelper.getInstance(cxt).openDatabase();
		String sql = "select local_time_index from BodyMeasure where role_id=" + role_id + " and "+partment+">0 and local_time_index<="+endTime+" group by (local_time_index)" 
				+" order by local_time_index desc limit " + size;
		ElneriaLog.i("sqlit","sql=="+sql);
		Cursor cursor = db.rawQuery(sql, null);
		long local_time_index = -1;
		if (cursor != null) {
			if (cursor.getCount()>0) {
				// Example: days d1 > d2 > d3 with size 2 give d2. With size 5 only three rows come
				// back and the oldest, d3, is returned rather than -1. With size 0 no row comes
				// back and the result is -1.
				cursor.moveToLast();
				local_time_index = cursor.getLong(0);
			}
			cursor.close();
		}
		return local_time_index ;
	}
	
	
	/**
	 * 根据日期索引条件判断是否有该部位的数据
	 */
	public static boolean isHasDataByTimeFromBodyMeasure(Context cxt, long role_id,String symbol, long time,String partment){
		boolean result = false;
		db = DBHelper.getInstance(cxt).openDatabase();
		// symbol is placed between the column and time, so a caller passes an operator such as <
		// or >= and a yyyyMMdd day number.
		String sql = "select "+partment+" from BodyMeasure  where role_id=" + role_id + " and "+partment+">0 and local_time_index"+symbol+time+ " limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount() > 0) {
			result = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}
	
	
	
	
	/**
	 * Reads the named column from the row the cursor is already on, so the caller must move the
	 * cursor first. The method is synchronized on the class.
	 */
	public static synchronized DateEntity cursorToBodyMeasureToDateEntity(Cursor c,String local_time_index){
		DateEntity dateEntity = new DateEntity();
		long time = c.getLong(c.getColumnIndex(local_time_index));
		dateEntity.setDateTime(time);
		return dateEntity;
	}
	
	
	/**
	 * Returns each distinct day up to endTime that has a positive value for the part, in the order
	 * startOrMax gives; an empty list when there is none.
	 */
	public static List<DateEntity> selectDaysFromBodyMeasure(Context cxt, long role_id, long endTime, String partment, String startOrMax) {
		db = DBHelper.getInstance(cxt).openDatabase();
		String sql = "select local_time_index from BodyMeasure where role_id=" + role_id + " and "+partment+">0 and local_time_index<=" + endTime + " group by local_time_index "
				+ "order by local_time_index "+startOrMax;

		ElneriaLog.i("sqlit","sql=="+sql);
		List<DateEntity> dateList=new ArrayList<DateEntity>();
		 Cursor cursor = db.rawQuery(sql, null);
		 while(cursor.moveToNext()){
			dateList.add(cursorToBodyMeasureToDateEntity(cursor,"local_time_index"));
		 }
		 cursor.close();
		 return dateList;
	}
	
	
	
	/**
	 * 查询开始时间
	 */
	public static long selectStartTime(Context cxt, long role_id, String partment){
		// Returns the earliest day with a positive value for the part, or 0 when the role has
		// none.
		long start_TimeIntex = 0;
		db = DBHelper.getInstance(cxt).openDatabase();
		String sql = "select local_time_index from BodyMeasure  where role_id=" + role_id + " and "+partment+">0" + " order by local_time_index asc " + " limit 1";

		ElneriaLog.i("sqlit","sql=="+sql);
		Cursor cursor =db.rawQuery(sql, null);
		// With no rows, moveToNext fails and getCount is 0, so nothing is read and 0 is returned.
		cursor.moveToNext();
		if (cursor != null && cursor.getCount() > 0) {
			start_TimeIntex = cursor.getLong(cursor.getColumnIndex("local_time_index"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return start_TimeIntex;
	}

	/**
	 * 查询开始时间
	 */
	public static long selectStartTime(Context cxt, long role_id, String partment, String startOrMax){
		// Same as the three-argument form, but startOrMax picks the order, so desc returns the
		// latest day instead of the earliest.
		long start_TimeIntex = 0;
		db = DBHelper.getInstance(cxt).openDatabase();
		String sql = "select local_time_index from BodyMeasure  where role_id=" + role_id + " and "+partment+">0 order by local_time_index "+startOrMax+"  limit 1";
		ElneriaLog.i("sqlit","sql=="+sql);
		Cursor cursor =db.rawQuery(sql, null);
		cursor.moveToNext();
		if (cursor != null && cursor.getCount() > 0) {
			start_TimeIntex = cursor.getLong(cursor.getColumnIndex("local_time_index"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return start_TimeIntex;
	}


	/**
	 * 查询身体所有数据
	 */
	public static List<BodyIndexEntity> selectAllDataFromBodyMeasure(Context cxt){
		// Covers every row of every role and fills only id and time, which is all payment needs to
		// rebuild the day index.
		db  = DBHelper.getInstance(cxt).openDatabase();
		String sql="select id,local_time from BodyMeasure";
		ElneriaLog.i("sqlit","sql=="+sql);
		List<BodyIndexEntity> BodyIndexList=new ArrayList<BodyIndexEntity>();		
		Cursor cursor=db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
			bodyIndexEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bodyIndexEntity.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			BodyIndexList.add(bodyIndexEntity);
		}
		cursor.close();
		return BodyIndexList;
	}
	
	
	/**
	 * Rewrites local_time_index from each entry's time, matched by id, all in one transaction. Any
	 * failure rolls back every update and the exception goes on to the caller.
	 */
	public static void payment(Context cxt, List<BodyIndexEntity> list) throws Exception{
		db = DBHelper.getInstance(cxt).openDatabase();
		db.beginTransaction();
		try {
			for(int i=0;i<list.size();i++){
				db.execSQL("update BodyMeasure set local_time_index=? where id=?", new Object[]{DateUtils.changeTimeStampToFormatTime(list.get(i).getTime(), "yyyyMMdd"),list.get(i).getId()});
			}
			// An empty list commits a transaction that changes nothing.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			db.endTransaction();
		}
	}
	
	   /**
     * 查询该role_id最早一条身体数据的local_time，没有则返回0
     * @param context
     * @param role_id
     * @return
     */
    public synchronized static long queryFirstBodyMeasureLocalTime(Context context, long role_id) {
    	// Returns the earliest local_time in milliseconds, or 0 when the role has no rows.
    	long first_local_time = 0;
    	db = DBHelper.getInstance(context).openDatabase();
		String sql = "select local_time from BodyMeasure "
				+ "where role_id = "+role_id
				+" order by local_time asc LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			first_local_time = c.getLong(c.getColumnIndex("local_time"));
		}
		c.close();
		return first_local_time;
    }
	
    /**
	 *   根据用户的role_id在表BodyMeasure中根据表BodyMeasure中local_time字段降序找到第一个(即查询最新)主键
	 *  从而得到本地库中用户这个role_id。存的最新的实体 
	 * @param cxt
	 * @param role_id
	 * @return
	 */
	public static BodyMeasureEntity queryLastBodyMeasure(Context cxt,long role_id){
		// Returns null when the role has none. Unlike selectLastBodyMeasure, it always reads leg
		// and arm and also fills the yyyyMMdd date string and local_time.
		BodyMeasureEntity entity = null;
		db  = DBHelper.getInstance(cxt).openDatabase();
		
		String sql="select * from BodyMeasure where role_id = "+role_id
				+" order by local_time desc LIMIT 1";	
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			entity = new BodyMeasureEntity();
			entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			entity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			entity.setChest_measure(cursor.getFloat(cursor.getColumnIndex("chest_measure")));
			entity.setWaist_measure(cursor.getFloat(cursor.getColumnIndex("waist_measure")));
			entity.setRump_measure(cursor.getFloat(cursor.getColumnIndex("rump_measure")));
			entity.setThigh_measure(cursor.getFloat(cursor.getColumnIndex("thigh_measure")));
			entity.setLeg_measure(cursor.getFloat(cursor.getColumnIndex("leg_measure")));
			entity.setArm_measure(cursor.getFloat(cursor.getColumnIndex("arm_measure")));
			long local_time = cursor.getLong(cursor.getColumnIndex("local_time"));
			entity.setTime(local_time);
			entity.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));
			entity.setServer_id(cursor.getLong(cursor.getColumnIndex("server_id")));
			entity.setDate(DateUtils.changeTimeStampToFormatTime(local_time, "yyyyMMdd"));
			entity.setLocal_time(local_time);
		}
		cursor.close();
		return entity;
	}
	
	/**
	 * 查询该role_id在start_time之前的身体数据（同一local_time只取id最大的一条），按local_time降序最多20条
	 * @param cxt
	 * @param role_id
	 * @param start_time
	 * @param limit
	 * @return
	 */
public static ArrayList<Item> queryBodyMeasure(Context cxt,long role_id,long start_time,int limit){
	// Returns only rows strictly older than start_time, newest first, at most 20. Because rows
	// sharing a local_time are reduced to one, passing the local_time of the last returned item
	// fetches the next older rows without repeats.
	db  = DBHelper.getInstance(cxt).openDatabase();
	ArrayList<Item> localBodyMeasure = null;
		// The max(id) subquery groups by role_id and local_time. For rows of one role sharing a
		// local_time, only the highest id survives.
		String sql="select * from BodyMeasure where id in(select max(id) from BodyMeasure group by role_id,local_time) "
				+"and  role_id ="+role_id+" and local_time<"+start_time+" order by local_time desc limit 20";	
	ElneriaLog.i("test", sql);
		Cursor cursor = db.rawQuery(sql, null);
		// Capacity is taken from the row count, so the list never resizes while it is filled.
		localBodyMeasure = new ArrayList<Item>(cursor.getCount());
		while (cursor.moveToNext()) {
			BodyMeasureEntity entity = new BodyMeasureEntity();
			entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			entity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			entity.setChest_measure(cursor.getFloat(cursor.getColumnIndex("chest_measure")));
			entity.setWaist_measure(cursor.getFloat(cursor.getColumnIndex("waist_measure")));
			entity.setRump_measure(cursor.getFloat(cursor.getColumnIndex("rump_measure")));
			entity.setThigh_measure(cursor.getFloat(cursor.getColumnIndex("thigh_measure")));
			entity.setLeg_measure(cursor.getFloat(cursor.getColumnIndex("leg_measure")));
			entity.setArm_measure(cursor.getFloat(cursor.getColumnIndex("arm_measure")));
			long local_time = cursor.getLong(cursor.getColumnIndex("local_time"));
			entity.setTime(local_time);
			entity.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));
			entity.setServer_id(cursor.getLong(cursor.getColumnIndex("server_id")));
			entity.setDate(DateUtils.changeTimeStampToFormatTime(local_time, "yyyyMMdd"));
			entity.setLocal_time(local_time);
			localBodyMeasure.add(entity);
		}
		cursor.close();
		return localBodyMeasure;
	}
	/**
	 * 给指定表添加float类型的字段
	 * @param cxt
	 */
	public static void addFieldFloat(Context cxt, String tableName,String fieldName){
		// SQLite rejects adding a column that already exists, and execSQL then throws, so this
		// should run only when the column is known to be missing.
		db = DBHelper.getInstance(cxt).openDatabase();
		String sql = "alter table "+tableName+" add column "+fieldName+" float";
		db.execSQL(sql);
	}
	
	/**
	 * 给指定表添加boolean类型的字段
	 * @param cxt
	 */
	public static void addFieldBoolean(Context cxt, String tableName,String fieldName){
		// SQLite has no boolean storage class; a column declared boolean gets NUMERIC affinity and
		// stores values as numbers.
		db = DBHelper.getInstance(cxt).openDatabase();
		String sql = "alter table "+tableName+" add column "+fieldName+" boolean";
		db.execSQL(sql);
	}
	
}
