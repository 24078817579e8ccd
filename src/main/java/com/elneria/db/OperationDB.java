/*
 * Static helpers over the app's SQLite database, reached through DBHelper and kept in one shared
 * static handle that each method reassigns before use. Most methods read or write the
 * TimeLineIndex table, copying cursor rows into TimeLineEntity objects and calling initDynData on
 * each. Others cover feedback messages, upgrade-version records, weight-claim rows and their
 * relations, goal-reach timestamps from role_infos and BodyIndex, and random fruit or snack picks.
 * A group of bulk-insert methods turns server JSON into timeline rows inside one transaction,
 * skips entries that a count query finds already stored, and appends each new entity to a list the
 * caller supplies. The last part compares a new body measurement with each role's latest one to
 * build the matching result.
 */
package com.elneria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.DataClaimEntitiy;
import com.elneria.model.dynamic.DataClaimRelationEntity;
import com.elneria.v2.domain.FruitAndSnackEntity;
import com.elneria.model.dynamic.NotifyEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.MatchResult;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UpgradeVersionInfo;
import com.elneria.model.login.UserEntity;
import com.elneria.model.settings.FeedBackItem;
import com.elneria.model.weight.LocalMatchEntity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.WaveEntity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NotifyCreateUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class holds no per-instance state. All methods share the static
 * db field, and only five of them (queryTimeLineData, queryTimeLineLastByType,
 * queryTimeLineByLocalIdType and two upgrade queries) are declared synchronized, so the class does
 * not serialize the other calls.
 */
public class OperationDB {
	
	/**
	 * Value for the platform column of upgrade_version_info; the methods that take a platform
	 * argument bind it rather than embedding it in the SQL.
	 */
	public static final String PLATFORM_IOS = "ios";
	
	/**
	 * Embedded as a quoted literal in the upgrade_version_info queries that take no platform
	 * argument, which restricts them to rows stored with exactly this text.
	 */
	public static final String PLATFORM_ANDROID = "android";
	
	/**
	 * Shared handle reassigned from DBHelper.getInstance(context).openDatabase() at the start of
	 * most methods. Helper calls made inside another method, such as the duplicate-count queries
	 * inside the bulk inserts, reassign it too, and closeDB closes whichever handle it holds last.
	 */
	static SQLiteDatabase db;
	private static final String TAG = "OperationDB";
	private static final java.lang.String message = null;

	
	/**
	 * The isOpen check makes repeated calls harmless, and any later method fetches a handle
	 * through DBHelper again before it uses db.
	 */
	public static void closeDB() {
		if (db != null && db.isOpen())
			db.close();

	}
	/**
	 * The int id is concatenated into the statement, and execSQL is not wrapped here, so an SQL
	 * error reaches the caller.
	 */
	public static void deleteDietAndNutritionPrincipleDataById(Context context,int id){
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "delete from DietAndNutritionPrinciple where id="+id;
		db.execSQL(sql);
	}
	public static void updateDietAndNutritionPrincipleDataById(Context context,int id,String msg){
		db = DBHelper.getInstance(context).openDatabase();
		// Only the message is bound as an argument, so quotes inside msg need no escaping, while
		// the id is concatenated. Any failure is caught and ignored, which leaves the row
		// unchanged.
		String sql = "update DietAndNutritionPrinciple set message = ?  where id = "+id;
		try {
			db.execSQL(sql, new Object[] { msg });
		} catch (Exception e) {

		}
	}


	/********************** 时间索引表 **************************/
	/**
	 * 根据role_id 查询出本地时间索引表数据
	 * 
	 * @param context
	 * @param role_id
	 * @param localtime
	 * @param limit
	 * @return
	 */
	public static synchronized ArrayList<TimeLineEntity> queryTimeLineData(Context context, long role_id, long localtime, int limit) {
		// Pages backwards through one role's timeline: rows strictly older than localtime, newest
		// first, at most limit of them. A caller passes the local_time of the oldest row it
		// already holds to get the next page. With localtime 1000 and limit 20 it gets up to 20
		// rows whose local_time is 999 or lower.
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT * FROM TimeLineIndex WHERE role_id=" + role_id + " AND local_time < " + localtime + " ORDER BY local_time DESC limit " + limit;
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<TimeLineEntity> timeLineList = new ArrayList<TimeLineEntity>();
		while (cursor.moveToNext()) {
			TimeLineEntity timeLineEntity = new TimeLineEntity();
			timeLineEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			timeLineEntity.setLocal_id(cursor.getLong(cursor.getColumnIndex("local_id")));
			timeLineEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
			timeLineEntity.setLocal_time(cursor.getLong(cursor.getColumnIndex("local_time")));
			timeLineEntity.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			// role_id is taken from the argument rather than from the column; the WHERE clause
			// makes the two equal.
			timeLineEntity.setRole_id(role_id);
			timeLineEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
			// initDynData runs only after every column, content included, has been copied into the
			// entity; each timeline reader here keeps that order.
			timeLineEntity.initDynData();
			timeLineList.add(timeLineEntity);
		}
		// The list comes back empty, never null, when no row qualifies.
		cursor.close();
		return timeLineList;
	}
	/**
	 * 根据role_id查询指定时间之前最近的一条type为0的时间索引数据
	 * 
	 * @param context
	 * @param role_id
	 * @param localTime
	 * @return
	 */
	public static TimeLineEntity queryTimeLineDataByType(Context context, long role_id, long localTime) {
		db = DBHelper.getInstance(context).openDatabase();
		// Uses <= rather than the strict < of queryTimeLineData, so a type 0 row stamped exactly
		// at localTime is returned. The result is null when the role has no type 0 row at or
		// before that time.
		String sql = "SELECT * FROM TimeLineIndex WHERE role_id=" + role_id
				+ " AND type = 0 AND local_time <= " + localTime +" ORDER BY local_time DESC limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		TimeLineEntity timeLineEntity = null;
		// LIMIT 1 means the loop body runs at most once; an empty cursor leaves the entity null.
		while (cursor.moveToNext()) {
			timeLineEntity = new TimeLineEntity();
			timeLineEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			timeLineEntity.setLocal_id(cursor.getLong(cursor.getColumnIndex("local_id")));
			timeLineEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
			timeLineEntity.setLocal_time(cursor.getLong(cursor.getColumnIndex("local_time")));
			timeLineEntity.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			timeLineEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
			timeLineEntity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			timeLineEntity.initDynData();
		}
		cursor.close();
		return timeLineEntity;
	}

	/**
	 * 根据roleid，localid，type去数据库中拿到一个时间索引数据
	 * 
	 * @param context
	 * @param role_id
	 * @param local_id
	 * @param type
	 * @return
	 */
	public static TimeLineEntity queryTimeLineDataByIDAndType(Context context, long role_id, long local_id, int type) {
		db = DBHelper.getInstance(context).openDatabase();
		// All three keys must match. LIMIT 1 fills at most one entity, and null means no such row
		// exists.
		String sql = "SELECT * FROM TimeLineIndex where role_id=" + role_id + " AND local_id = " + local_id+" AND type = "+type + " LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		TimeLineEntity timeLineEntity = null;
		while (cursor.moveToNext()) {
			timeLineEntity = new TimeLineEntity();
			timeLineEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			timeLineEntity.setLocal_id(cursor.getLong(cursor.getColumnIndex("local_id")));
			timeLineEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
			timeLineEntity.setLocal_time(cursor.getLong(cursor.getColumnIndex("local_time")));
			timeLineEntity.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			timeLineEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
			timeLineEntity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			timeLineEntity.initDynData();
		}
		cursor.close();
		return timeLineEntity;
	}

	/**
	 * 根据roleid，type去数据库中拿到时间索引数据
	 * 
	 * @param context
	 * @param role_id
	 * @param type
	 * @return
	 */
	public static TimeLineEntity queryTimeLineDataByType(Context context, long role_id, int type) {
		db = DBHelper.getInstance(context).openDatabase();
		// There is no ORDER BY or LIMIT here, so each matching row overwrites the entity built
		// from the row before it. The result is whichever row the cursor yields last, or null when
		// there are none.
		String sql = "SELECT * FROM TimeLineIndex where role_id=" + role_id + " AND type = " + type;
		Cursor cursor = db.rawQuery(sql, null);
		TimeLineEntity timeLineEntity = null;
		while (cursor.moveToNext()) {
			timeLineEntity = new TimeLineEntity();
			timeLineEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			timeLineEntity.setLocal_id(cursor.getLong(cursor.getColumnIndex("local_id")));
			timeLineEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
			timeLineEntity.setLocal_time(cursor.getLong(cursor.getColumnIndex("local_time")));
			timeLineEntity.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			timeLineEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
			timeLineEntity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			timeLineEntity.initDynData();
		}
		cursor.close();
		return timeLineEntity;
	}

	/**
	 * 根据Id去数据库中拿到时间索引数据
	 * 
	 * @param context
	 * @param id
	 * @return
	 */
	public static TimeLineEntity queryTimeLineDataById(Context context, long id) {
		db = DBHelper.getInstance(context).openDatabase();
		// id is the table's own key column, separate from local_id; the result is null when no row
		// has it.
		String sql = "SELECT * FROM TimeLineIndex where id = " + id;
		Cursor cursor = db.rawQuery(sql, null);
		TimeLineEntity timeLineEntity = null;
		while (cursor.moveToNext()) {
			timeLineEntity = new TimeLineEntity();
			timeLineEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			timeLineEntity.setLocal_id(cursor.getLong(cursor.getColumnIndex("local_id")));
			timeLineEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
			timeLineEntity.setLocal_time(cursor.getLong(cursor.getColumnIndex("local_time")));
			timeLineEntity.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			timeLineEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
			timeLineEntity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			timeLineEntity.initDynData();
		}
		cursor.close();
		return timeLineEntity;
	}

	/**
	 * 根据role_id和type去数据库中拿到数据
	 * 
	 * @param context
	 * @param roleId
	 * @param type
	 * @return List
	 */
	public static ArrayList<TimeLineEntity> queryTimeLineByType(Context context, long roleId, int type) {
		db = DBHelper.getInstance(context).openDatabase();
		// Returns every row of the role and type in the order SQLite yields them, as a list that
		// is empty rather than null when nothing matches.
		String sql = "SELECT * FROM TimeLineIndex where role_id=" + roleId + " AND type = " + type;
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<TimeLineEntity> list = new ArrayList<TimeLineEntity>();
		while (cursor.moveToNext()) {
			TimeLineEntity timeLineEntity = new TimeLineEntity();
			timeLineEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			timeLineEntity.setLocal_id(cursor.getLong(cursor.getColumnIndex("local_id")));
			timeLineEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
			timeLineEntity.setLocal_time(cursor.getLong(cursor.getColumnIndex("local_time")));
			timeLineEntity.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			timeLineEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
			timeLineEntity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			timeLineEntity.initDynData();
			list.add(timeLineEntity);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Same as queryTimeLineByType plus an exact match on the date column. The bulk inserts below
	 * store date as a yyyyMMdd string, so the caller's value must use that same form.
	 */
	public static ArrayList<TimeLineEntity> queryTimeLineByTypeAndDate(Context context, long roleId, int type,long date) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT * FROM TimeLineIndex where role_id=" + roleId + " AND type = " + type + " AND date="+date;
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<TimeLineEntity> list = new ArrayList<TimeLineEntity>();
		while (cursor.moveToNext()) {
			TimeLineEntity timeLineEntity = new TimeLineEntity();
			timeLineEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			timeLineEntity.setLocal_id(cursor.getLong(cursor.getColumnIndex("local_id")));
			timeLineEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
			timeLineEntity.setLocal_time(cursor.getLong(cursor.getColumnIndex("local_time")));
			timeLineEntity.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			timeLineEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
			timeLineEntity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			timeLineEntity.initDynData();
			list.add(timeLineEntity);
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据type去数据库中拿到数据
	 * 
	 * @param context
	 * @return List
	 */
	public static ArrayList<TimeLineEntity> queryTimeLineByType(Context context, int type) {
		db = DBHelper.getInstance(context).openDatabase();
		// Reads rows of this type for every role, unlike the readers above that filter by role_id.
		String sql = "SELECT * FROM TimeLineIndex where type = " + type;
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<TimeLineEntity> list = new ArrayList<TimeLineEntity>();
		while (cursor.moveToNext()) {
			TimeLineEntity timeLineEntity = new TimeLineEntity();
			timeLineEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			timeLineEntity.setLocal_id(cursor.getLong(cursor.getColumnIndex("local_id")));
			timeLineEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
			timeLineEntity.setLocal_time(cursor.getLong(cursor.getColumnIndex("local_time")));
			timeLineEntity.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			timeLineEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
			timeLineEntity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			timeLineEntity.initDynData();
			list.add(timeLineEntity);
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据localid，type去数据库中拿到一个时间索引数据
	 * 
	 * @param context
	 * @param local_id
	 * @return
	 */
	public static synchronized TimeLineEntity queryTimeLineByLocalIdType(Context context, long local_id, int type) {
		db = DBHelper.getInstance(context).openDatabase();
		// There is no role filter and no ordering. If several roles share the local_id and type,
		// the entity built from the last row wins; the result is null when none match.
		String sql = "SELECT * FROM TimeLineIndex where local_id = " + local_id+" AND type = "+type;
		Cursor cursor = db.rawQuery(sql, null);
		TimeLineEntity timeLineEntity = null;
		while (cursor.moveToNext()) {
			timeLineEntity = new TimeLineEntity();
			timeLineEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
			timeLineEntity.setLocal_id(cursor.getLong(cursor.getColumnIndex("local_id")));
			timeLineEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
			timeLineEntity.setLocal_time(cursor.getLong(cursor.getColumnIndex("local_time")));
			timeLineEntity.setDate(cursor.getLong(cursor.getColumnIndex("date")));
			timeLineEntity.setContent(cursor.getString(cursor.getColumnIndex("content")));
			timeLineEntity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			timeLineEntity.initDynData();
		}
		cursor.close();
		return timeLineEntity;
	}

	/**
	 * 根据role_id和type去数据库中拿到个数
	 * 
	 * @param context
	 * @return count
	 */
	public static int queryTimeLineCountByRoleIdAndType(Context context, long roleId, int type) {
		db = DBHelper.getInstance(context).openDatabase();
		// count(*) always yields exactly one row, so the loop reads that single total; an empty
		// table gives 0.
		String sql = "SELECT count(*) as count FROM TimeLineIndex where role_id="+roleId+" AND type = " + type;
		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		while (cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex("count"));
		}
		cursor.close();
		return count;
	}

	/**
	 * Adds local_id to the match. The bulk inserts for types 71, 73 and 77 call this with the
	 * server item id they store as local_id, so a repeated item is skipped whatever timestamp the
	 * server gives it.
	 */
	public static int queryTimeLineCountByRoleIdAndType(Context context, long roleId, long local_id, int type) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT count(*) as count FROM TimeLineIndex where role_id="+roleId+" AND type = " + type + " and local_id = " + local_id;
		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		while (cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex("count"));
		}
		cursor.close();
		return count;
	}

	public static int queryTimeLineCountByRoleIdAndTypeAndTime(Context context, long roleId, int type, long time) {
		int count = 0;
		db = DBHelper.getInstance(context).openDatabase();
		// A closed handle yields 0, and the bulk-insert callers read 0 as not yet stored.
		if (!db.isOpen()) {
			return count;
		}
		// Timestamps must match to the millisecond. The bulk inserts pass the server time times
		// 1000, so an item the server resends with the same seconds value is found and skipped.
		String sql = "SELECT count(*) as count FROM TimeLineIndex where role_id="+roleId+" AND type = " + type + " AND local_time = " + time;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount()>0) {
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}
		}
		cursor.close();
		return count;
	}
	
	/**
	 * 根据option去数据库中拿到数据的日期数，用来加载数据
	 * 
	 * @param context
	 * @return List
	 */
	public static ArrayList<Integer> queryTimeLineDates(Context context, long role_id, int option, int page_size) {
		db = DBHelper.getInstance(context).openDatabase();
		// Distinct dates strictly below option, newest first, at most page_size of them. With
		// stored dates 5, 4, 4 and 3, option 5 and page_size 2, GROUP BY merges the two 4s and the
		// result is [4, 3]. Passing 3 as the next option continues the paging.
		String sql = "SELECT date FROM TimeLineIndex where role_id="+role_id+" AND date <" + option + " GROUP BY date ORDER BY date DESC LIMIT " + page_size;
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<Integer> list = new ArrayList<Integer>();
		while (cursor.moveToNext()) {
			list.add(cursor.getInt(cursor.getColumnIndex("date")));
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据option去数据库中拿到数据的日期数，用来加载数据
	 * 
	 * @param context
	 * @return List
	 */
	public static ArrayList<Integer> queryTimeLineDates(Context context, long role_id, int option) {
		db = DBHelper.getInstance(context).openDatabase();
		// Same filter with no page limit and ascending order, so it returns every earlier date,
		// oldest first.
		String sql = "SELECT date FROM TimeLineIndex where role_id="+role_id+" AND date <" + option + " GROUP BY date ORDER BY date ";
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<Integer> list = new ArrayList<Integer>();
		while (cursor.moveToNext()) {
			list.add(cursor.getInt(cursor.getColumnIndex("date")));
		}
		cursor.close();
		return list;
	}

	/**
	 * 查询该角色当前数据库中最早的日期
	 * 
	 * @param context
	 * @return long date
	 */
	public static long queryTimeLineLast(Context context, long role_id) {
		db = DBHelper.getInstance(context).openDatabase();
		// Earliest date of the role, read by column position as a long; 0 when the role has no
		// rows.
		String sql = "SELECT date FROM TimeLineIndex where role_id="+role_id+" ORDER BY date asc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		long date = 0l;
		while (cursor.moveToNext()) {
			date = cursor.getLong(0);
		}
		cursor.close();
		return date;
	}

	/**
	 * 判断该roleId type类型的数据是否存在，在通过roleId 和 type确认之后得出的就是该roleId这个类型最后一个数据的 时间，
	 * 
	 * @param context
	 * @param type
	 * @return
	 */
	public static synchronized long queryTimeLineLastByType(Context context, long role_id, int type) {
		db = DBHelper.getInstance(context).openDatabase();
		// Latest local_time for the role and type. The result is 0 when there is no such row or
		// when the query throws, because the catch returns the value held before any row was read.
		String sql = "SELECT local_time FROM TimeLineIndex where role_id="+role_id+" AND type = " + type + " ORDER BY local_time DESC limit 1";
		Cursor cursor = null;
		long local_time = 0l;
		try{
			cursor = db.rawQuery(sql, null);
			while (cursor != null && cursor.moveToNext()) {
				local_time = cursor.getLong(0);
			}
			cursor.close();
		} catch(Exception e){
			if(cursor != null){
				cursor.close();
			}
			return local_time;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return local_time;
	}

	/**
	 * 插入timeline 索引
	 * 
	 * @param context
	 * @param timelinevo
	 *            时间索引实体
	 * @return
	 */
	public static long insertTimeLineIndexDB(Context context, TimeLineEntity timelinevo) {
		// A null context or a closed handle returns 0 before anything is written. Otherwise the
		// result is the new row id, -1 when SQLiteDatabase.insert reports a failure, or 0 when it
		// throws.
		if (context == null) {
			return 0;
		}
		db = DBHelper.getInstance(context).openDatabase();
		if (!db.isOpen()) {
			return 0;
		}
		long id = 0l;
		ContentValues values = new ContentValues();
		values.put("role_id", timelinevo.getRole_id());
		values.put("local_id", timelinevo.getLocal_id());
		values.put("type", timelinevo.getType());
		values.put("local_time", timelinevo.getLocal_time());
		values.put("date", timelinevo.getDate());
		// A null content is stored as an empty string here, while the update methods below write a
		// null content as null.
		values.put("content", timelinevo.getContent() == null ? "" : timelinevo.getContent());
		try {
			id = db.insert("TimeLineIndex", null, values);
		} catch (Exception e) {

		}
		return id;
	}

	/**
	 * Rewrites every row with the same role_id, local_id and type, writing those key columns back
	 * unchanged along with the data columns. Returns the number of rows updated, or 0 when the
	 * update throws. The log line calls toString on the entity before anything else, so the entity
	 * must not be null.
	 */
	public static int updateTimeLineIndex(Context context, TimeLineEntity timelinevo) {
		db = DBHelper.getInstance(context).openDatabase();
		ElneriaLog.d(TAG, timelinevo.toString());
		ContentValues values = new ContentValues();
		values.put("role_id", timelinevo.getRole_id());
		values.put("local_id", timelinevo.getLocal_id());
		values.put("type", timelinevo.getType());
		values.put("local_time", timelinevo.getLocal_time());
		values.put("date", timelinevo.getDate());
		values.put("content", timelinevo.getContent());
		int count = 0;
		try {
			count = db.update("TimeLineIndex", values, "role_id = ? and local_id = ? and type = ?", new String[] { timelinevo.getRole_id() + "", timelinevo.getLocal_id() + "", timelinevo.getType() + "" });
		} catch (Exception e) {
		}
		queryTimeLineDataByType(context, timelinevo.getRole_id(), timelinevo.getType());
		return count;
	}

	/**
	 * Overwrites all six data columns of the one row with this table id, so the entity must carry
	 * the complete row. bulkinsertTipsAfterDownloadFromServerNew calls it to refresh an older tip
	 * in place with freshly built content.
	 */
	public static void updateTimeLineIndex(Context context, long id, TimeLineEntity timelinevo) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues values = new ContentValues();
		values.put("role_id", timelinevo.getRole_id());
		values.put("local_id", timelinevo.getLocal_id());
		values.put("type", timelinevo.getType());
		values.put("local_time", timelinevo.getLocal_time());
		values.put("date", timelinevo.getDate());
		values.put("content", timelinevo.getContent());
		try {
			db.update("TimeLineIndex", values, "id = ?", new String[] { String.valueOf(id) });
		} catch (Exception e) {

		}
	}
	
	public static void updateBabyTimeLineIndex(Context context, TimeLineEntity timelinevo){
		// Only type 64 is written, and any other type returns without touching the database. The
		// match uses role and date instead of local_id, so every type 64 row of that role on that
		// date receives the same values.
		if(timelinevo.getType() == 64){
			db = DBHelper.getInstance(context).openDatabase();
			ContentValues values = new ContentValues();
			values.put("role_id", timelinevo.getRole_id());
			values.put("local_id", timelinevo.getLocal_id());
			values.put("type", timelinevo.getType());
			values.put("local_time", timelinevo.getLocal_time());
			values.put("date", timelinevo.getDate());
			values.put("content", timelinevo.getContent());
			try {
				db.update("TimeLineIndex", values, "role_id = ? and date = ? and type = ?", new String[] { String.valueOf(timelinevo.getRole_id()), String.valueOf(timelinevo.getDate()), String.valueOf(64)});
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Changes only content, on every row with this local_id and role whatever its type; failures
	 * are printed and ignored.
	 */
	public static void updateTimeLineIndexContent(Context context, long local_id,String content,long role_id) {
		db = DBHelper.getInstance(context).openDatabase();
		
		ContentValues values = new ContentValues();
		try {
			values.put("content", content);
			db.update("TimeLineIndex", values, "local_id = ? and role_id = ?", new String[]{local_id+"",role_id+""});
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	/**
	 * Retypes one row by table id: content, type and local_id are replaced, while role_id,
	 * local_time and date stay as they were.
	 */
	public static void updateTimeLineIndexContentAndType(Context context,long id,String content,int type,long local_id) {
		db = DBHelper.getInstance(context).openDatabase();
		
		ContentValues values = new ContentValues();
		try {
			values.put("content", content);
			values.put("type", type);
			values.put("local_id", local_id);
			db.update("TimeLineIndex", values, "id = ?", new String[]{id+""});
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	/**
	 * Content-only change of one row by table id; the four-argument overload above matches
	 * local_id and role instead.
	 */
	public static void updateTimeLineIndexContent(Context context,long id,String content) {
		db = DBHelper.getInstance(context).openDatabase();
		
		ContentValues values = new ContentValues();
		try {
			values.put("content", content);
			db.update("TimeLineIndex", values, "id = ?", new String[]{id+""});
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * 通过本地id和type 删除一条时间索引
	 * 
	 * @param context
	 * @param id
	 * @param type
	 */
	public static int deleteTimeLineIndexDataByLocalIdAndType(Context context, long id, int type) {
		// The id argument is matched against local_id across all roles. Returns the number of rows
		// removed, or 0 without deleting when the handle is closed.
		db = DBHelper.getInstance(context).openDatabase();
		boolean isOpen = db.isOpen();
		int size = 0;
		if (isOpen) {
			size = db.delete("TimeLineIndex", "local_id = ? and type = ?", new String[] { id + "", type + "" });
		}
		return size;
	}

	/**
	 * 通过本地id删除一条时间索引，本地id全局唯一
	 * 
	 * @param context
	 * @param id
	 */
	public static int deleteTimeLineIndexDataByLocalId(Context context, long id) {
		// Matches the table id column. The return value is the number of rows removed, so 0 means
		// no row had that id, and SQL errors reach the caller.
		db = DBHelper.getInstance(context).openDatabase();
		// 返回删除的行数，大于0说明删除成功
		ElneriaLog.i("lite", "#delete from timeline where id = "+id);
		return db.delete("TimeLineIndex", "id = ?", new String[] { id + "" });
	}
	/**
	 * 删除体重认领数据
	 * @param context
	 */
	public static void deleteWeightClaim(Context context) {
		db = DBHelper.getInstance(context).openDatabase();
		// Empties the whole WeightClaim table for every user and role.
		db.execSQL("delete from WeightClaim");
	}
	/**
	 * 删除时间线数据
	 * @param context
	 */
	public static void deleteTimeline(Context context) {
		db = DBHelper.getInstance(context).openDatabase();
		// Empties the whole TimeLineIndex table for every user and role.
		db.execSQL("delete from TimeLineIndex");
	}
	/**
	 * 通过本地id和type以及roleId 删除一条时间索引
	 * 
	 * @param context
	 * @param id
	 * @param type
	 */
	public static int deleteTimeLineIndexDataByLocalIdAndType(Context context, long roleId, long id, int type) {
		db = DBHelper.getInstance(context).openDatabase();
		// Returns -1 without deleting when the role has no row of this type at all. Otherwise it
		// returns the count of deleted rows, which is 0 if the table id is not among them. The id
		// is matched against the id column, not local_id.
		if (getTimeLineCountByType(context, roleId,type) > 0) {
			return db.delete("TimeLineIndex", "id = ? and type = ? And role_id=?", new String[] { id + "", type + "", roleId+"" });
		}
		return -1;
	}
	
	/**
	 * 通过type和roleId 删除一条时间索引
	 * 
	 * @param context
	 * @param roleId
	 * @param type
	 */
	public static int deleteTimeLineIndexDataByRoleIdAndType(Context context,int type, long roleId) {
		db = DBHelper.getInstance(context).openDatabase();
		// Returns -1 when the role has no row of this type; otherwise it removes all of them and
		// returns how many.
		if (getTimeLineCountByType(context, roleId, type) > 0) {
			return db.delete("TimeLineIndex", "type = ? And role_id=?", new String[] { type + "", roleId + ""});
		}
		return -1;
	}

	/**
	 * 通过roleId和type去数据库中拿到数据的个数
	 * 
	 * @param context
	 * @param type
	 * @return 数据的个数
	 */
	public static int getTimeLineCountByType(Context context, long roleId, int type) {
		db = DBHelper.getInstance(context).openDatabase();
		// Same count as queryTimeLineCountByRoleIdAndType, but read by column position; "count
		// (*)" with the space is still the count function to SQLite.
		String sql = "select count (*) From TimeLineIndex Where role_id ="+roleId+" And type=" + type;
		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}
	/**
	 * Latest local_time of the role and type, or 0 when none; a cursor error propagates here,
	 * unlike in queryTimeLineLastByType.
	 */
	public static long getTimeLineTypeLastDate27(Context context, long roleId, int type) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "select local_time From TimeLineIndex Where role_id ="+roleId+" And type=" + type+" order by local_time desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		long count = 0;
		while (cursor.moveToNext()) {
			count = cursor.getLong(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * Removes every row of the role and type and returns how many. Unlike
	 * deleteTimeLineIndexDataByRoleIdAndType, it returns 0 rather than -1 when there were none.
	 */
	public static int deleteTimeLineByRoleIdAndType(Context context, long roleId, int type) {
		db = DBHelper.getInstance(context).openDatabase();
		return db.delete("TimeLineIndex", "role_id = ? and type = ?", new String[] { roleId + "", type + "" });
	}
	/**
	 * 通过roleid和localid 删除一条时间索引
	 * 
	 * @param context
	 * @param role_id
	 * @param local_id
	 */
	public static int deleteTimeLineByRoleIdAndLocalID(Context context, long role_id, long local_id) {
		// Removes the role's rows with this local_id across all types.
		db = DBHelper.getInstance(context).openDatabase();
		return db.delete("TimeLineIndex", "role_id = ? and local_id = ?", new String[] { role_id + "", local_id + "" });
	}

	/**
	 * 通过role_id，type，local_id去删除一条时间索引
	 * 
	 * @param context
	 * @param role_id
	 * @param type
	 * @param local_id
	 */
	public static void deleteTimeLineByRoleIdAndType(Context context, long role_id, long type, int local_id) {
		// This form takes type as a long and local_id as an int, so a call with (long, int, int)
		// binds here. The WeightClaim fan-out methods below use it with a claim's row id as
		// local_id. SQL errors are ignored.
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "delete from TimeLineIndex where role_id = " + role_id + " AND type = " + type + " and local_id = " + local_id;
		ElneriaLog.i("lite", "#"+sql);
		try {
			db.execSQL(sql);
		} catch (Exception e) {

		}
	}

	
	/**
	 * Removes every row of the role and type on one date value; errors are ignored.
	 */
	public static void deleteTimeLineByRoleIdAndTypeAndDate(Context context, long role_id, long type, long date) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "delete from TimeLineIndex where role_id = " + role_id + " AND type = " + type + " and date = " + date;
		try {
			db.execSQL(sql);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 通过时间删除timeline表中指定类型的数据
	 * @param context
	 * @param time
	 * @return
	 */
	public static int deleteTimeLineByRoleIdAndTime(Context context,  long time,int type) {
		db = DBHelper.getInstance(context).openDatabase();
		// No role filter: rows of the given type at that exact millisecond are deleted for every
		// role.
		return db.delete("TimeLineIndex", "type = ? and local_time = ?", new String[] {type+"", time + "" });
	}
	
	public static int deleteTimeLineByRoleIdAndTimeAndType(Context context, long role_id, long time,int type) {
		db = DBHelper.getInstance(context).openDatabase();
		// Role-scoped form: only rows of this role, type and exact local_time are removed.
		return db.delete("TimeLineIndex", "role_id = ? and local_time = ? and type = ?", new String[] { role_id + "", time + "",type+"" });
	}
	/***
	 * 通过mac type 删除时间线中对应的数据
	 * 
	 * @param context
	 * @param roleId
	 * @param mac
	 * @param type
	 * @return
	 */
	public static TimeLineEntity deleteTimeLineByMacAndType(Context context, long roleId, String mac, int type) {
		// Loads all rows of the role and type, deletes by table id only the first whose getMac
		// equals mac, and returns that entity, or null when none matched. TextUtils.equals treats
		// two nulls as equal, so a null mac matches the first entry whose mac is also null.
		ArrayList<TimeLineEntity> entityList = queryTimeLineByType(context, roleId, type);
		TimeLineEntity entity = null;
		if (entityList != null && entityList.size() > 0) {
			for (TimeLineEntity timeLineEntity : entityList) {
				timeLineEntity.initDynData();
				if (TextUtils.equals(timeLineEntity.getMac(), mac)) {
					entity = timeLineEntity;
					break;
				}
			}
		}
		if (entity != null) {
			db = DBHelper.getInstance(context).openDatabase();
			db.delete("TimeLineIndex", "id = ?", new String[] { String.valueOf(entity.getId()) });
		}
		return entity;
	}

	/**
	 * 插入一条反馈留言
	 * 
	 * @param context
	 * @param fbItem
	 */
	public static long insertFBMesDB(Context context, FeedBackItem fbItem) {
		db = DBHelper.getInstance(context).openDatabase();
		Log.d("OperationDB", "insertFBMesDB");
		long id = 0l;
		ContentValues values = new ContentValues();
		// fromWhere is stored in messageType and server_time in backMessageTime. The result is the
		// new row id, -1 when insert reports failure, or 0 when it throws.
		values.put("message", fbItem.mes);
		values.put("time", fbItem.time);
		values.put("userID", fbItem.userID);
		values.put("serverID", fbItem.serverID);
		values.put("messageType", fbItem.fromWhere);
		values.put("backMessageTime", fbItem.server_time);
		try {
			id = db.insert("FeedbackMessage", null, values);
		} catch (Exception e) {

		}
		return id;
	}

	public static boolean hasFeedBackItem(Context context, FeedBackItem fbItem) {
		db = DBHelper.getInstance(context).openDatabase();

		// A message counts as stored when one row has the same user, the exact text and the same
		// time. Only the text is bound as an argument; the user id and time are concatenated.
		String sql = "select  * from FeedbackMessage where userID= " + fbItem.userID + " And message=?" + " And time = " + fbItem.time;
		Log.d("OperationDB", sql);
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(fbItem.mes) });
		boolean hasItem = false;
		while (cursor.moveToNext()) {
			hasItem = true;
		}
		cursor.close();
		return hasItem;
	}

	public static ArrayList<FeedBackItem> selectAll(Context context, long userId) {
		db = DBHelper.getInstance(context).openDatabase();
		System.out.println("selectAll =" + db);

		// Oldest first by time, so the list reads in the order the messages were written.
		String sql = "select  * from FeedbackMessage where userID= " + userId + " order by time asc";
		ArrayList<FeedBackItem> feedbackItemList = new ArrayList<FeedBackItem>();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				FeedBackItem feedbackItem = new FeedBackItem();
				// The first five fields are read by column position: 0 id, 1 message, 2 time, 3
				// serverID, 4 userID. These reads depend on the FeedbackMessage column order,
				// while messageType is looked up by name.
				feedbackItem.id = cursor.getInt(0);
				feedbackItem.mes = cursor.getString(1);
				feedbackItem.time = cursor.getLong(2);
				feedbackItem.serverID = cursor.getInt(3);
				feedbackItem.userID = cursor.getInt(4);
				feedbackItem.fromWhere = cursor.getInt(cursor.getColumnIndex("messageType"));
				feedbackItemList.add(feedbackItem);
			}
		}

		cursor.close();
		return feedbackItemList;

	}

	public static long getLastFeedBackSyncTime(Context context, long userId) {
		db = DBHelper.getInstance(context).openDatabase();
		System.out.println("selectAll =" + db);

		// Newest backMessageTime stored for this user, or 0 when the user has no rows.
		String sql = "SELECT backMessageTime from FeedbackMessage WHERE userID=" + userId + " ORDER BY backMessageTime desc LIMIT 1";

		Cursor cursor = db.rawQuery(sql, null);
		long time = 0l;
		while (cursor.moveToNext()) {
			time = cursor.getLong(cursor.getColumnIndex("backMessageTime"));
		}
		cursor.close();
		return time;
	}

	public static int updateFeedback(Context context, FeedBackItem feedbackItem) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues values = new ContentValues();
		values.put("serverID", feedbackItem.serverID);
		int count = 0;
		try {
			// Only serverID changes, on the row that matches user, exact message text and local
			// id. Returns the number of rows updated, or 0 when the update throws, for example
			// when mes is null and cannot be bound as a where argument.
			count = db.update("FeedbackMessage", values, "userID = ? and message = ? and id = ?;", new String[] { feedbackItem.userID + "", feedbackItem.mes, feedbackItem.id + "" });
		} catch (Exception e) {

		}
		return count;
	}

	public static ArrayList<Long> getReachFagIndexArray(Context context, long role_id) {
		db = DBHelper.getInstance(context).openDatabase();
		// The inner query orders the role's role_infos rows by time; GROUP BY then keeps one row
		// per local calendar day, with date(time/1000, 'unixepoch', 'localtime') turning the
		// millisecond time into a day.
		String sql = "SELECT goal_fat,time  FROM ( SELECT * FROM role_infos WHERE role_id=" + role_id + " ORDER BY time asc ) newtable GROUP BY date(time/1000, 'unixepoch', 'localtime')";
		Cursor cursor = db.rawQuery(sql, null);
		// One slot per day group. Each slot receives the helper's result, and the ls > 0 filter
		// below drops the -1 the helper returns when the goal was not met in that window.
		long[] timeStamps = new long[cursor.getCount()];
		if (cursor.getCount() > 0) {
			int i = 0;
			float goal_fat;
			long time;
			long betweenTime = 0;
			while (cursor.moveToNext()) {
				goal_fat = cursor.getFloat(0);
				time = cursor.getLong(1);
				// Each group's goal is checked over the window from the previous group's time to
				// this group's time, and the first window starts at 0. With groups at times t1 and
				// t2 the windows are [0, t1] and [t1, t2], each asking for the first measurement
				// at or below that group's goal_fat.
				long timeStap = OperationDB.getbetweenTimeStapReachFat(context, role_id, goal_fat, betweenTime, time);
				timeStamps[i] = timeStap;
				betweenTime = time;
				i++;
			}
		}
		ArrayList<Long> arrayList = new ArrayList<Long>();
		for (long ls : timeStamps) {
			if (ls > 0) {
				// Each hit becomes a day distance from the end of the current week, via
				// DateUtils.getWeekEndStamp and getHowManyDaysBetweenNewTimeStampAndOldTimeStamp,
				// so the list holds one day offset per goal reached.
				arrayList.add(DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(DateUtils.getWeekEndStamp(System.currentTimeMillis()), ls));
			}
		}
		ElneriaLog.i(TAG, Arrays.toString(arrayList.toArray()));
		cursor.close();
		return arrayList;
	}

	public static ArrayList<Long> getReachWeightIndexArray(Context context, long role_id) {
		db = DBHelper.getInstance(context).openDatabase();
		// Same scheme for weight goals: it groups by the local day of change_goal_weight_time and
		// ignores rows whose change time is 0 or below.
		String sql = "SELECT goal_weight,change_goal_weight_time from ( SELECT * FROM role_infos WHERE change_goal_weight_time>0 AND role_id=" + role_id + "  ORDER BY change_goal_weight_time ASC ) new_table GROUP BY date(change_goal_weight_time/1000, 'unixepoch', 'localtime')";
		Cursor cursor = db.rawQuery(sql, null);
		long[] timeStamps = new long[cursor.getCount()];
		if (cursor.getCount() > 0) {
			int i = 0;
			float goal_weight;
			long time;
			long betweenTime = 0;
			while (cursor.moveToNext()) {
				goal_weight = cursor.getFloat(0);
				time = cursor.getLong(1);
				// Windows chain the same way, [0, first change] and then [previous change, next
				// change], each searched for a weight at or below that change's goal_weight.
				long timeStap = OperationDB.getbetweenTimeStapReach(context, role_id, goal_weight, betweenTime, time);
				timeStamps[i] = timeStap;
				betweenTime = time;
				i++;
			}
		}
		ArrayList<Long> arrayList = new ArrayList<Long>();
		for (long ls : timeStamps) {
			if (ls > 0) {
				arrayList.add(DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(DateUtils.getWeekEndStamp(System.currentTimeMillis()), ls));
			}
		}
		ElneriaLog.i(TAG, Arrays.toString(arrayList.toArray()));
		cursor.close();
		return arrayList;
	}

	public static long getbetweenTimeStapReach(Context context, long role_id, float weight, long startTimeStamp, long endTimeStamp) {
		db = DBHelper.getInstance(context).openDatabase();
		// BETWEEN includes both ends, so a measurement exactly at a window boundary can satisfy
		// two neighbouring windows. Returns the earliest qualifying local_time, or -1 when there
		// is none.
		String sql = "SELECT local_time FROM BodyIndex WHERE role_id=" + role_id + " AND weight<=" + weight + " AND local_time BETWEEN " + startTimeStamp + " AND " + endTimeStamp + " ORDER BY local_time ASC limit 1";
		ElneriaLog.i(TAG, sql);
		Cursor cursor = db.rawQuery(sql, null);
		long local_time = -1;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				local_time = cursor.getLong(0);
			}
		}
		cursor.close();
		return local_time;
	}

	public static long getbetweenTimeStapReachFat(Context context, long role_id, float body_fat, long startTimeStamp, long endTimeStamp) {
		db = DBHelper.getInstance(context).openDatabase();
		// Same window search on body_fat; the second log line prints the goal and the window as
		// yyyy-MM-dd dates for tracing.
		String sql = "SELECT local_time FROM BodyIndex WHERE role_id=" + role_id + " AND body_fat<=" + body_fat + " AND local_time BETWEEN " + startTimeStamp + " AND " + endTimeStamp + " ORDER BY local_time ASC limit 1";
		ElneriaLog.i(TAG, sql);
		ElneriaLog.i(TAG, body_fat + " " + DateUtils.changeTimeStampToFormatTime(startTimeStamp, "yyyy-MM-dd") + "~" + DateUtils.changeTimeStampToFormatTime(endTimeStamp, "yyyy-MM-dd"));
		Cursor cursor = db.rawQuery(sql, null);
		long local_time = -1;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				local_time = cursor.getLong(0);
			}
		}
		cursor.close();
		return local_time;
	}

	public static float getGoalWeightAtLocaltime(Context context, long role_id, long local_time) {
		db = DBHelper.getInstance(context).openDatabase();
		// BETWEEN 0 and local_time with DESC and limit 1 gives the latest goal change at or
		// before local_time. Returns 0 when the role has none.
		String sql = " SELECT goal_weight FROM role_infos WHERE role_id=" + role_id + "  And change_goal_weight_time BETWEEN 0 And " + local_time + " ORDER BY change_goal_weight_time DESC limit 1 ";
		ElneriaLog.i(TAG, sql);
		Cursor cursor = db.rawQuery(sql, null);
		float goal_weight = 0;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				goal_weight = cursor.getFloat(0);
			}
		}
		cursor.close();
		return goal_weight;
	}
	 public static float getGoalFatAtLocaltime(Context context, long role_id, long local_time) {
		 // local_time is moved to the end of its day (element 1 of the pair DateUtils returns), so
		 // any role_infos row from earlier that day counts.
		 local_time = DateUtils.getDayStartTimeAndEndTimeByTimestamp(local_time)[1];
			db = DBHelper.getInstance(context).openDatabase();
			// Ascending order with LIMIT 1 returns the goal_fat of the oldest role_infos row
			// before that day ends; 0 when the role has none.
			String sql = " SELECT goal_fat FROM role_infos WHERE role_id=" + role_id   + " And time<"+local_time+" ORDER BY time ASC limit 1 ";
			ElneriaLog.i(TAG, sql);
			Cursor cursor = db.rawQuery(sql, null);
			float goal_fat = 0;
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					goal_fat = cursor.getFloat(0);
				}
			}
			cursor.close();
			return goal_fat;
		}
	 /**
	  * Chooses the table by type: TYPE_FRUIT reads fruit_calories_infos, and any other value reads
	  * snack_calories_infos. One random row with calories inside the inclusive range is mapped.
	  * When no row fits, the freshly constructed entity comes back with none of its fields set,
	  * never null.
	  */
	 public static FruitAndSnackEntity queryoneDesiredCalFruitOrSnack(Context context, int calsmin, int calsmax, int type ){
		 FruitAndSnackEntity entity = new FruitAndSnackEntity();
		 db = DBHelper.getInstance(context).openDatabase();
		 String sql = "SELECT * from ";
		 if (type==FruitAndSnackEntity.TYPE_FRUIT) {
			sql = sql+"fruit_calories_infos where calories BETWEEN "+calsmin+" AND "+calsmax+" ORDER BY RANDOM() LIMIT 1";
		}else{
			sql = sql+"snack_calories_infos where calories BETWEEN "+calsmin+" AND "+calsmax+" ORDER BY RANDOM() LIMIT 1";
		}
		 
		 Cursor cursor = db.rawQuery(sql, null);
		 if (cursor.moveToNext()) {
			entity.setID(cursor.getInt(cursor.getColumnIndex("id")));
			entity.setType(type);
			entity.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
			entity.setCalPerHundredGram(cursor.getString(cursor.getColumnIndex("cal_per_hundredgram")));
			entity.setCalPerEachOne(cursor.getString(cursor.getColumnIndex("cal_per_eachone")));
			entity.setTypeDescrible(cursor.getString(cursor.getColumnIndex("type_describle")));
			// Fruit rows supply name_fruit and cal_per_bite; snack rows supply name_food and no
			// per-bite value.
			if (type==FruitAndSnackEntity.TYPE_FRUIT) {
				entity.setName(cursor.getString(cursor.getColumnIndex("name_fruit")));
				entity.setCalPerBite(cursor.getString(cursor.getColumnIndex("cal_per_bite")));
			}else{
				entity.setName(cursor.getString(cursor.getColumnIndex("name_food")));
			}
		 }
		 cursor.close();
		 return entity;
	 }

	 /**更新Users表中该用户的show_weight*/
	 public static void updatShowWeghtByUser(Context context,UserEntity user_entity){
		 db = DBHelper.getInstance(context).openDatabase();
		 // show_weight is concatenated unquoted and user_id is compared as a quoted string; any
		 // SQL error is ignored.
		 String sql = "update Users set show_weight="+user_entity.getShowWeight()
					+ "  where user_id='" + user_entity.getUser_id()+"'";
		try {
			db.execSQL(sql);
		} catch (Exception e) {

		}
	 }

	public static UpgradeVersionInfo queryUpgradeVersionInfoByUserIdAndVersionAndPlatform(Context context, long userId,
			int version, String platform) {
		db = DBHelper.getInstance(context).openDatabase();
		// Only platform is bound as an argument, and String.valueOf turns a null platform into the
		// text "null". LIMIT 1 makes the loop fill at most one result; null when none matches.
		String sql = "SELECT * FROM upgrade_version_info where user_id=" + userId + " AND version_code = " + version
				+ " AND platform = ? LIMIT 1";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(platform) });
		UpgradeVersionInfo upgradeVersionInfo = null;
		while (cursor.moveToNext()) {
			upgradeVersionInfo = getUpgradeVersionInfoFromCursor(cursor);
		}
		cursor.close();
		return upgradeVersionInfo;
	}
	
	public static int queryUpgradeVersionInfoByUserIdAndPlatform(Context context, long userId, String platform) {
		db = DBHelper.getInstance(context).openDatabase();
		// Highest version_code already reported to the server (is_update_to_server = 1) for this
		// user and platform, or 0 when none.
		String sql = "SELECT version_code FROM upgrade_version_info where user_id=" + userId + " AND platform = ?"
				+ " AND is_update_to_server = 1 ORDER BY version_code DESC LIMIT 1";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(platform) });
		int version = 0;
		while (cursor.moveToNext()) {
			version = cursor.getInt(cursor.getColumnIndex("version_code"));
		}
		cursor.close();
		return version;
	}

	public static synchronized UpgradeVersionInfo queryUpgradeVersionInfoByUserIdAndCurrentVersionCode(Context context,
			long userId, int versionCode) {
		db = DBHelper.getInstance(context).openDatabase();
		// Looks for the Android row of this exact version that has not been reported yet (flag 0).
		// The result is null once the flag is 1 or when no such row was inserted.
		String sql = "SELECT * FROM upgrade_version_info where user_id=" + userId + " AND platform = '"
				+ PLATFORM_ANDROID + "' AND is_update_to_server = 0 AND version_code = " + versionCode + " LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		UpgradeVersionInfo upgradeVersionInfo = null;
		while (cursor.moveToNext()) {
			upgradeVersionInfo = getUpgradeVersionInfoFromCursor(cursor);
		}
		cursor.close();
		return upgradeVersionInfo;
	}

	public static List<UpgradeVersionInfo> queryAllUpgradeVersionInfoByUserId(Context context, long userId) {
		db = DBHelper.getInstance(context).openDatabase();
		// Every Android row of the user in table order, as an empty list when there are none.
		String sql = "SELECT * FROM upgrade_version_info where user_id=" + userId + " AND platform = '" + PLATFORM_ANDROID + "'";
		Cursor cursor = db.rawQuery(sql, null);
		List<UpgradeVersionInfo> upgradeVersionInfos = new ArrayList<UpgradeVersionInfo>();
		while (cursor.moveToNext()) {
			UpgradeVersionInfo upgradeVersionInfo = getUpgradeVersionInfoFromCursor(cursor);
			upgradeVersionInfos.add(upgradeVersionInfo);
		}
		cursor.close();
		return upgradeVersionInfos;
	}

	public static synchronized UpgradeVersionInfo queryFirstUpgradeVersionInfoByUserId(Context context, long userId) {
		db = DBHelper.getInstance(context).openDatabase();
		// Ordering uses app_version, the stored version name, rather than version_code. The first
		// row in that order is returned, or null.
		String sql = "SELECT * FROM upgrade_version_info where user_id=" + userId + " AND platform = '"
				+ PLATFORM_ANDROID + "' ORDER BY app_version ASC limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		UpgradeVersionInfo upgradeVersionInfo = null;
		while (cursor.moveToNext()) {
			upgradeVersionInfo = getUpgradeVersionInfoFromCursor(cursor);
		}
		cursor.close();
		return upgradeVersionInfo;
	}

	public static long insertToUpgradeVersionInfo(Context context, UpgradeVersionInfo info) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues values = new ContentValues();
		values.put("user_id", info.getUser_id());
		values.put("app_version", info.getApp_version());
		values.put("version_code", info.getVersion_code());
		values.put("platform", info.getPlatform());
		// The boolean is stored as 1 or 0, the values that the is_update_to_server filters above
		// test for.
		values.put("is_update_to_server", info.isIs_update_to_server() ? 1 : 0);
		values.put("upgrade_time_server", info.getUpgrade_time_server());
		long id = 0L;
		try {
			id = db.insert("upgrade_version_info", null, values);
		} catch (Exception e) {

		}
		return id;
	}

	public static long updateUpgradeVersionInfo(Context context, UpgradeVersionInfo info) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues values = new ContentValues();
		values.put("user_id", info.getUser_id());
		values.put("app_version", info.getApp_version());
		values.put("version_code", info.getVersion_code());
		values.put("platform", info.getPlatform());
		values.put("is_update_to_server", info.isIs_update_to_server() ? 1 : 0);
		values.put("upgrade_time_server", info.getUpgrade_time_server());
		long count = 0L;
		try {
			// Rows are matched on user, version_code and platform. Returns the number of rows
			// updated, or 0 when the update throws, which a null platform among the where
			// arguments causes.
			count = db.update("upgrade_version_info", values, "user_id = ? and version_code = ? and platform = ?", new String[] { info.getUser_id() + "", info.getVersion_code() + "", info.getPlatform() });
		} catch (Exception e) {

		}
		return count;
	}

	/**
	 * Reads every field by column name, so it fits any SELECT * from upgrade_version_info
	 * regardless of column order; the int flag is passed to setIs_update_to_server as it is.
	 */
	private static UpgradeVersionInfo getUpgradeVersionInfoFromCursor(Cursor cursor) {
		UpgradeVersionInfo info = new UpgradeVersionInfo();

		info.setId(cursor.getInt(cursor.getColumnIndex("id")));
		info.setIs_update_to_server(cursor.getInt(cursor.getColumnIndex("is_update_to_server")));
		info.setPlatform(cursor.getString(cursor.getColumnIndex("platform")));
		info.setUpgrade_time_server(cursor.getLong(cursor.getColumnIndex("upgrade_time_server")));
		info.setUser_id(cursor.getLong(cursor.getColumnIndex("user_id")));
		info.setVersion_code(cursor.getInt(cursor.getColumnIndex("version_code")));
		info.setApp_version(cursor.getString(cursor.getColumnIndex("app_version")));
		return info;
	}
	
	/**
	 * 插入WeightClaim数据
	 * @param context
	 * @param entitiy
	 * @return
	 */
	public static long insertWeightClaimDB(Context context, DataClaimEntitiy entitiy) {
		// Returns 0 when the handle is closed or insert throws, -1 when insert reports failure,
		// and otherwise the new row id. The timeline join in
		// selectNotUploadDataClaimEntityByUserId matches that id against t.local_id.
		db = DBHelper.getInstance(context).openDatabase();
		long id = 0l;
		if (db.isOpen()) {			
			ContentValues values = new ContentValues();
			values.put("claim_id", entitiy.getClaim_id());
			values.put("sex", entitiy.getSex());
			values.put("role_id", entitiy.getRole_id());
			values.put("weight", entitiy.getWeight());
			values.put("electric_resistance", entitiy.getElectric_resistance());
			values.put("state", entitiy.getState());
			values.put("time", entitiy.getTime());
			values.put("user_id", entitiy.getUser_id());
			values.put("head_portrait_url", entitiy.getHead_portrait_url());
			values.put("is_first", entitiy.getIsFirst());
			values.put("device_name", entitiy.getDeviceName());
			values.put("body_id", entitiy.getBodyId());
			values.put("mac", entitiy.getMac());
			values.put("resistance_5K", entitiy.getResistance_5K());
			values.put("phase_angle_5K", entitiy.getPhase_angle_5K());
			values.put("phase_angle_50K", entitiy.getPhase_angle_50K());
			values.put("resistance_250K", entitiy.getResistance_250K());
			values.put("phase_angle_250K",entitiy.getPhase_angle_250K());
			values.put("phase_angle_flag", entitiy.getPhase_angle_flag());
			values.put("heart_rate_flag", entitiy.getHeart_rate_flag());
			values.put("heart_rate", entitiy.getHeart_rate());
			values.put("firmware_version", entitiy.getFirmwareVersion());
			try {
				id = db.insert("WeightClaim", null, values);
			} catch (Exception e) {

			}
		}
		return id;
	}
	/**
	 * 插入关联用户数据
	 * @param context
	 * @param entity
	 */
	public static void insertDataClaimRelationDB(Context context, DataClaimRelationEntity entity) {
		// Nothing is written when the handle is closed; insert failures are ignored and the method
		// returns no result.
		db = DBHelper.getInstance(context).openDatabase();
		if (!db.isOpen()) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("user_id", entity.getUser_id());
		values.put("role_id", entity.getRole_id());
		values.put("relation_id", entity.getRelation_id());
		values.put("state", entity.getState());
		values.put("sex", entity.getSex());
		values.put("head_portrait_url", entity.getHeadUrl());
		values.put("name", entity.getName());
		try {
			db.insert("DataClaimRelation", null, values);
		} catch (Exception e) {

		}
	}
	
	public static void updateWeightClaimClaimId(Context context, long user_id, long role_id, long time, 
			String claimID,  long id, int state) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues values = new ContentValues();
		values.put("claim_id", claimID);
		values.put("state", state);
		try {
			// Sets claim_id and state on the one row identified by table id, user and role; errors
			// are ignored.
			db.update("WeightClaim", values, " id = ? and user_id= ? AND role_id= ?", new String[] {id+"",user_id+"",role_id+""});
		} catch (Exception e) {
		}
	}
	
	public static void updateWeightClaimClaimId(Context context, long user_id,
			long role_id, long time, String claim_id) {
		db = DBHelper.getInstance(context).openDatabase();
		// Matches by user, role and exact time. claim_id passes through String.valueOf, so a null
		// becomes the text "null"; errors are ignored.
		String sql = "update WeightClaim set claim_id= ?  where user_id="
				+ user_id + " AND role_id=" + role_id + " AND time=" + time;
		try {
			db.execSQL(sql, new Object[] { String.valueOf(claim_id) });
		} catch (Exception e) {

		}
	}
	/**
	 * 将没有claim_id  即没有保存成功的数据取出来 用来保存
	 * @param context
	 * @param userId
	 * @return
	 */
	public static ArrayList<DataClaimEntitiy> selectNotUploadDataClaimEntityByUserId(Context context, long userId){
		ArrayList<DataClaimEntitiy> list = new ArrayList<DataClaimEntitiy>();
		if (context == null) {
			return list;
		}
		db = DBHelper.getInstance(context).openDatabase();
		// Joins each WeightClaim row that has no claim_id to the timeline row whose local_id is
		// its row id, and to role through the role id, keeping only roles whose user_id is userId.
		// The timeline content comes back with each entity.
		String sql = "select t.content, c.id, c.claim_id, c.role_id, c.weight, c.state, c.time, c.device_name, c.electric_resistance,c.mac, c.is_first, c.resistance_5K, c.phase_angle_5K, c.phase_angle_50K, c.resistance_250K, c.phase_angle_250K, c.phase_angle_flag, c.heart_rate_flag, c.heart_rate, c.firmware_version from TimeLineIndex t, WeightClaim c, role r where t.role_id= r.id AND c.role_id=r.id AND t.role_id=c.role_id AND t.local_id=c.id AND r.user_id="+ userId +" AND c.claim_id IS NULL";
		Cursor cursor=null;
		try{
			if (db != null) {
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					DataClaimEntitiy entitiy = new DataClaimEntitiy(context);
					entitiy.setId(cursor.getInt(cursor.getColumnIndex("id")));
					// claim_id is NULL in every row here and Cursor.getInt returns 0 for NULL, so
					// each entity gets the claim id "0".
					entitiy.setClaim_id(cursor.getInt(cursor.getColumnIndex("claim_id"))+"");
					entitiy.setRole_id(cursor.getInt(cursor.getColumnIndex("role_id")));
					entitiy.setRole(context,cursor.getInt(cursor.getColumnIndex("role_id")));
					entitiy.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
					entitiy.setState(cursor.getInt(cursor.getColumnIndex("state")));
					// type is filled from the state column as well, so type and state hold the
					// same value.
					entitiy.setType(cursor.getInt(cursor.getColumnIndex("state")));
					entitiy.setTime(cursor.getLong(cursor.getColumnIndex("time")));
					entitiy.setDeviceName(cursor.getString(cursor.getColumnIndex("device_name")));
					entitiy.setElectric_resistance(cursor.getInt(cursor.getColumnIndex("electric_resistance")));
					entitiy.setMac(cursor.getString(cursor.getColumnIndex("mac")));
					// is_first 0 shows the claim; any other value hides it.
					if (cursor.getInt(cursor.getColumnIndex("is_first"))==0) {
						entitiy.setClaimShow(true);
					}else {
						entitiy.setClaimShow(false);
					}
					entitiy.setResistance_5K(cursor.getInt(cursor.getColumnIndex("resistance_5K")));
					entitiy.setPhase_angle_5K(cursor.getFloat(cursor.getColumnIndex("phase_angle_5K")));
					entitiy.setPhase_angle_50K(cursor.getFloat(cursor.getColumnIndex("phase_angle_50K")));
					entitiy.setResistance_250K(cursor.getInt(cursor.getColumnIndex("resistance_250K")));
					entitiy.setPhase_angle_250K(cursor.getFloat(cursor.getColumnIndex("phase_angle_250K")));
					entitiy.setPhase_angle_flag(cursor.getInt(cursor.getColumnIndex("phase_angle_flag")));
					entitiy.setHeart_rate_flag(cursor.getInt(cursor.getColumnIndex("heart_rate_flag")));
					entitiy.setHeart_rate(cursor.getInt(cursor.getColumnIndex("heart_rate")));
					entitiy.setFirmwareVersion(cursor.getString(cursor.getColumnIndex("firmware_version")));
					entitiy.setTimeLineContent(cursor.getString(cursor.getColumnIndex("content")));
					list.add(entitiy);
				}
			}

		}catch(Exception e){
			// Any exception stops the loop and is only logged; the entities built so far are still
			// returned.
			ElneriaLog.i("error", "e=="+e.getMessage());
		}
		finally
		{
			if (cursor != null) {
				cursor.close();
			}
		}
	  return list;
		
	}
	
	public static void selectDataClaimUser_idAndDelete(Context context,long userId,String claim_id,long user_id1,long role_id1,int id){
		
		if (context == null) {
			return;
		}
		// 先删除本条数据
		deleteWeightClaimByID( context,claim_id, user_id1,role_id1,id);
		db = DBHelper.getInstance(context).openDatabase();
		// The row matched by claim_id, user_id1, role_id1 and id has just been deleted outside the
		// try, so that call's SQL errors reach the caller. This lookup then sees only rows with
		// this claim_id and id that the first delete left, and deletes those owned by userId using
		// the row's own user and role.
		String sql = "select user_id,role_id from WeightClaim where claim_id = ? AND id="+id;
		Cursor cursor=null;
		try{
			if (db != null) {
				cursor = db.rawQuery(sql, new String[] { String.valueOf(claim_id) });
				while (cursor.moveToNext()) {
					int mainUserId = cursor.getInt(cursor.getColumnIndex("user_id"));
					int mainRoleId = cursor.getInt(cursor.getColumnIndex("role_id"));
					if (mainUserId == userId) {
						deleteWeightClaimByID( context,claim_id, mainUserId,mainRoleId,id);
					}
					
					
				}
			}

		}catch(Exception e){

		}
		finally
		{
			if (cursor != null) {
				cursor.close();
			}
		}	
	}
	
	public static void selectDataClaimUser_idAndIdAndDeleteTimeLine(Context context,long userId,String claim_id,int type,long role_id,int id){
		if (context == null) {
			return;
		}
		//先删除影响的时间线
		deleteTimeLineByRoleIdAndType(context, role_id, type, id);
		db = DBHelper.getInstance(context).openDatabase();
		// The timeline row of role_id and type whose local_id is id has just been removed. Every
		// WeightClaim row sharing claim_id is then visited, and for rows owned by userId the
		// timeline row of that claim's role and type, with local_id equal to the claim's row id,
		// is deleted.
		String sql = "select user_id,id,role_id from WeightClaim where claim_id = ?";
		Cursor cursor=null;
		try{
			if (db != null) {
				cursor = db.rawQuery(sql, new String[] { String.valueOf(claim_id) });
				while (cursor.moveToNext()) {
					int mainUserId = cursor.getInt(cursor.getColumnIndex("user_id"));
					int localId = cursor.getInt(cursor.getColumnIndex("id"));
					int timeLineRoleId= cursor.getInt(cursor.getColumnIndex("role_id"));
					if (mainUserId == userId) {
						deleteTimeLineByRoleIdAndType(context, timeLineRoleId, type, localId);
					}
					
				}
			}

		}catch(Exception e){

		}
		finally
		{
			if (cursor != null) {
				cursor.close();
			}
		}	
	}
	
	/**
	 * Same fan-out as the method above, but without the first delete and skipping rows of role_id,
	 * so that role's own timeline entry stays in place.
	 */
	public static void selectDataClaimUser_idAndIdAndDeleteTimeLine1(Context context,long userId,String claim_id,int type,long role_id,int id){
		if (context == null) {
			return;
		}
		
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "select user_id,id,role_id from WeightClaim where claim_id = ?";
		Cursor cursor=null;
		// 只删除role_id以外的角色的时间线
		try{
			if (db != null) {
				cursor = db.rawQuery(sql, new String[] { String.valueOf(claim_id) });
				while (cursor.moveToNext()) {
					int mainUserId = cursor.getInt(cursor.getColumnIndex("user_id"));
					int localId = cursor.getInt(cursor.getColumnIndex("id"));
					int timeLineRoleId= cursor.getInt(cursor.getColumnIndex("role_id"));
					if (mainUserId == userId) {
						if (timeLineRoleId!=role_id) {
							deleteTimeLineByRoleIdAndType(context, timeLineRoleId, type, localId);
						}
						
					}
				}
			}

		}catch(Exception e){

		}
		finally
		{
			if (cursor != null) {
				cursor.close();
			}
		}	
	}
	
	/**
	 * 通过role_id和本地id取出对应的 weightClaim
	 * @param context
	 * @param role_id
	 * @param localId
	 * @return
	 */
	public static DataClaimEntitiy selectDataClaimByLocalId(Context context,long role_id, long localId){
		if (context == null) {
			return null;
		}
		db = DBHelper.getInstance(context).openDatabase();
		// The role id is written as a quoted string in the comparison. Returns null for a null
		// context, for no matching row, or for any exception, which is ignored.
		String sql = "select * from WeightClaim where id="+localId +" AND role_id = '"+role_id+"' LIMIT 1";
		Cursor cursor=null;
		DataClaimEntitiy entitiy = null;
		try{
			if (db != null) {
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					entitiy = new DataClaimEntitiy(context);
					// claim_id is read with getInt and turned into text, so a NULL claim_id
					// becomes "0".
					entitiy.setClaim_id(cursor.getInt(cursor.getColumnIndex("claim_id"))+"");
					entitiy.setRole_id(cursor.getInt(cursor.getColumnIndex("role_id")));
					entitiy.setRole(context,cursor.getInt(cursor.getColumnIndex("role_id")));
					entitiy.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
					entitiy.setState(cursor.getInt(cursor.getColumnIndex("state")));
					entitiy.setType(cursor.getInt(cursor.getColumnIndex("state")));
					entitiy.setTime(cursor.getLong(cursor.getColumnIndex("time")));
					entitiy.setDeviceName(cursor.getString(cursor.getColumnIndex("device_name")));
					entitiy.setElectric_resistance(cursor.getInt(cursor.getColumnIndex("electric_resistance")));
					entitiy.setId(cursor.getInt(cursor.getColumnIndex("id")));
					// Unlike the join query above, user_id and body_id are filled here.
					entitiy.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
					if (cursor.getInt(cursor.getColumnIndex("is_first"))==0) {
					    entitiy.setClaimShow(true);
					}else {
					    entitiy.setClaimShow(false);
					}
					entitiy.setBodyId(cursor.getInt(cursor.getColumnIndex("body_id")));
					entitiy.setMac(cursor.getString(cursor.getColumnIndex("mac")));
					entitiy.setResistance_5K(cursor.getInt(cursor.getColumnIndex("resistance_5K")));
					entitiy.setPhase_angle_5K(cursor.getFloat(cursor.getColumnIndex("phase_angle_5K")));
					entitiy.setPhase_angle_50K(cursor.getFloat(cursor.getColumnIndex("phase_angle_50K")));
					entitiy.setResistance_250K(cursor.getInt(cursor.getColumnIndex("resistance_250K")));
					entitiy.setPhase_angle_250K(cursor.getFloat(cursor.getColumnIndex("phase_angle_250K")));
					entitiy.setPhase_angle_flag(cursor.getInt(cursor.getColumnIndex("phase_angle_flag")));
					entitiy.setHeart_rate_flag(cursor.getInt(cursor.getColumnIndex("heart_rate_flag")));
					entitiy.setHeart_rate(cursor.getInt(cursor.getColumnIndex("heart_rate")));
					entitiy.setFirmwareVersion(cursor.getString(cursor.getColumnIndex("firmware_version")));
				}
			}

		}catch(Exception e){

		}
		finally
		{
			if (cursor != null) {
				cursor.close();
			}
		}
	  return entitiy;	
	}
	/**
	 * 删除WeightClaim中指定id的数据
	 * @param context
	 * @param claim_od
	 * @param user_id
	 * @param role_id
	 * @param id
	 */
	
	public static void deleteWeightClaimByID(Context context,String claim_od,long user_id,long role_id , int id) {
		db = DBHelper.getInstance(context).openDatabase();
		// Only the claim id is bound. A null claim_od binds NULL, which claim_id = ? never
		// matches, so nothing is deleted. SQL errors are not caught here and reach the caller.
		String sql = "delete from WeightClaim where claim_id= ? AND user_id = " + user_id + " and role_id= " + role_id + " and id=" + id;
		ElneriaLog.i("lite", "#"+sql);
		db.execSQL(sql, new Object[] { claim_od });
	}
	/**
	 * 删除WeightClaim中指定时间的数据
	 * @param context
	 * @param claim_od
	 * @param user_id
	 * @param role_id
	 * @param time
	 */
	public static void deleteWeightClaimByID(Context context,String claim_od,long user_id,long role_id , long time) {
		db = DBHelper.getInstance(context).openDatabase();
		// Chosen when the last argument is a long, such as a time read back from the table; an int
		// id binds to the overload above. SQL errors are ignored here.
		String sql = "delete from WeightClaim where claim_id= ? AND user_id = " + user_id + " and role_id= " + role_id + " and time= " + time;
		ElneriaLog.i("lite", "#"+sql);
		try {
			db.execSQL(sql, new Object[] { claim_od });
		} catch (Exception e) {

		}
	}
	/**
	 * 得到该角色最后一条认领数据的时间
	 * @param context
	 * @param roleId
	 * @return
	 */
	
	public static long queryLastWeightClaimTime(Context context,long roleId){
		db = DBHelper.getInstance(context).openDatabase();
		// Latest claim time of the role, or 0 when the role has none.
		String sql = "SELECT time from WeightClaim WHERE role_id= "+roleId+" ORDER BY time desc LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		long time = 0l;
		while (cursor.moveToNext()) {
			time = cursor.getLong(cursor.getColumnIndex("time"));
		}
		cursor.close();
		return time;
	}
	/**
	 * 得到该角色第一条认领数据的时间
	 * @param context
	 * @return
	 */
	
	public static long queryFirstWeightClaimTime(Context context,long roleId){
		db = DBHelper.getInstance(context).openDatabase();
		// Earliest claim time of the role, or 0 when the role has none.
		String sql = "SELECT time from WeightClaim WHERE role_id= "+roleId+" ORDER BY time asc LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		long time = 0l;
		while (cursor.moveToNext()) {
			time = cursor.getLong(cursor.getColumnIndex("time"));
		}
		cursor.close();
		return time;
	}
	public static int queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(Context context, long roleId,long userId, int type, long time) {
		db = DBHelper.getInstance(context).openDatabase();
		if (!db.isOpen()) {
			return 0;
		}
		// The type argument is compared with the state column. The count is 0 when the handle is
		// closed or nothing matches.
		String sql = "SELECT count(*) as count FROM WeightClaim where role_id="+roleId+" AND user_id = " + userId + " AND state = " + type + " AND time = " + time;
		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		if (cursor!=null) {
			if (cursor.getCount()>0) {
				while (cursor.moveToNext()) {
					count = cursor.getInt(cursor.getColumnIndex("count"));
				}	
			}
		}
		cursor.close();
		return count;
	}
	/**
	 * 通过role_id和关联id去数据库中拿到数据的个数
	 * 
	 * @param context
	 * @param role_id
	 * @param relation_id
	 * @return count
	 */
	public static int queryDataClaimRelationCountByRoleIdAndRelationid(Context context, long role_id, long relation_id) {
		int count = 0;
		if (context == null) {
			return count;
		}
		db = DBHelper.getInstance(context).openDatabase();
		if (!db.isOpen()) {
			return count;
		}
		// count(*) returns one row, so the loop reads that total; the result is 0 for a null
		// context or a closed handle.
		String sql = "SELECT count(*) as count FROM DataClaimRelation where role_id="+role_id+" AND relation_id = " + relation_id;
		Cursor cursor = db.rawQuery(sql, null);
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					count = cursor.getInt(cursor.getColumnIndex("count"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		return count;
	}
	
	/**
	 * 根据role_id 改变表中的状态数据
	 * @param context
	 * @param role_id
	 * @param state
	 */
	public static void updateDataClaimRelationStateByRoleId(Context context,long role_id,int state) {
		db = DBHelper.getInstance(context).openDatabase();
		// Sets state on every relation row of the role, comparing role_id as quoted text; errors
		// are ignored.
		String sql = "update DataClaimRelation set state=" +state
		+"  where role_id='" + role_id+"'";
		try {
			db.execSQL(sql);
		} catch (Exception e) {

		}
	}
	/**
	 * 根据role_id 和 uploadStatus取出表中用户数据
	 * @param context
	 * @param role_id
	 * @param uloadStatus
	 * @param limit
	 * @return
	 */
	public static ArrayList<DataClaimRelationEntity> selectDataClaimRelationEntityByRoleIdAndState(Context context,long role_id,int uloadStatus,int limit){
		ArrayList<DataClaimRelationEntity> list = new ArrayList<DataClaimRelationEntity>();
		// A null context returns null, while no match or an exception returns an empty list, so
		// callers need both checks. state is compared as quoted text and is not copied into the
		// entities; at most limit rows are read.
		if (context == null) {
			return null;
		}
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "select * from DataClaimRelation where role_id="+role_id +" AND state = '"+uloadStatus+"' LIMIT "+limit;
		Cursor cursor=null;
		try{
			if (db != null) {
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					DataClaimRelationEntity entity = new DataClaimRelationEntity();
					entity.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
					entity.setRole_id(cursor.getInt(cursor.getColumnIndex("role_id")));
					entity.setRelation_id(cursor.getInt(cursor.getColumnIndex("relation_id")));
					entity.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
					entity.setHeadUrl(cursor.getString(cursor.getColumnIndex("head_portrait_url")));
					entity.setName(cursor.getString(cursor.getColumnIndex("name")));
					list.add(entity);
				}
			}

		}catch(Exception e){

		}
		finally
		{
			if (cursor != null) {
				cursor.close();
			}
		}
	  return list;
		
	}

	
	/***
	 * 根据请求第三方的JSONARRAT 返回数组
	 * @param context
	 * @param jsonArray
	 * @return
	 */
	public static ArrayList<DataClaimRelationEntity> selectDataClaimRelationEntityByRoleIdAndState(Context context,JSONArray jsonArray , long userId , long roleId){
		// Builds entities from server JSON without touching the database: relation_id comes from
		// each item's role_id, sex is parsed from a string, and state starts at 0. A JSONException
		// ends the loop and returns the entities built so far, while a NumberFormatException from
		// the parsing reaches the caller.
		ArrayList<DataClaimRelationEntity> list = new ArrayList<DataClaimRelationEntity>();
		if (context == null) {
			return null;
		}
		if (jsonArray == null) {
			return null;
		}
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				DataClaimRelationEntity entity = new DataClaimRelationEntity();
				entity.setUser_id(userId);
				entity.setRole_id(roleId);
				entity.setRelation_id(Long.parseLong(jo.getString("role_id")));
				entity.setSex(Integer.parseInt(jo.getString("sex")));
				entity.setHeadUrl(jo.getString("head_portrait_url"));
				entity.setName(jo.getString("name"));
				entity.setState(0);
				list.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	  return list;
		
	}

	/**
	 * For each server item, inserts a type 27 timeline row unless the role already has one at that
	 * exact millisecond. The compiled INSERT is reused by rebinding all six parameters per item,
	 * and the server userId is stored as local_id. Each inserted entity carries its new row id and
	 * is appended to newAddActiveTips. All inserts share one transaction, so a JSONException ends
	 * it unmarked and this call's rows roll back, although entities appended before it stay in the
	 * list.
	 */
	public static void bulkinsertHealthReportAfterDownloadFromServerNew(Context context,JSONArray jsonArray,ArrayList<TimeLineEntity> newAddActiveTips){
		db = DBHelper.getInstance(context).openDatabase();
		 SQLiteStatement stat = db.compileStatement("INSERT INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);"
	        );
		if (db.isOpen()) {
			 db.beginTransaction();
			 try {
				 for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					// Server times are seconds: 1500 becomes local_time 1500000, and the yyyyMMdd
					// date string is derived from that millisecond value.
					long time_stamp = object.getLong("time")*1000;
					String date = DateUtils.changeTimeStampToFormatTime(time_stamp, "yyyyMMdd");
					long roleId = object.getLong("roleId");
					long userId = object.getLong("userId");
					// Skips the item when the role already has a type 27 row at this exact
					// millisecond, so re-downloading the same list adds nothing.
					if (queryTimeLineCountByRoleIdAndTypeAndTime(context, roleId, 27, time_stamp)<1) {
						JSONObject jobj = new JSONObject();
						jobj.put("reportId", object.getLong("reportId"));
						jobj.put("reportType", object.getInt("reportType"));
						jobj.put("year", object.getInt("year"));
						jobj.put("newImgUrl", object.getString("imgUrl"));
						jobj.put("pageUrl", object.getString("pageUrl"));
						jobj.put("description", object.getString("title"));
						// titleColor is optional and is copied as titleColorNew only when present;
						// every other key read here is required, and a missing one throws.
						if (object.has("titleColor")) {
							jobj.put("titleColorNew", object.getString("titleColor"));
						}
						
						stat.bindLong(1, roleId);
						stat.bindLong(2, userId);
						stat.bindLong(3, 27);
						stat.bindLong(4, time_stamp);
						stat.bindString(5, date);
						stat.bindString(6, jobj.toString());
						
						// executeInsert returns the new row id, which is put on the entity so
						// later updates and deletes by id reach this row.
						long cid = stat.executeInsert();
						TimeLineEntity timeLineEntity = new TimeLineEntity();
						timeLineEntity.setContent(jobj.toString());
						timeLineEntity.setRole_id(roleId);
						timeLineEntity.setLocal_id(userId);
						timeLineEntity.setDate(date);
						timeLineEntity.setLocal_time(time_stamp);
						timeLineEntity.setType(27);
						timeLineEntity.setId(cid);
						timeLineEntity.initDynData();
						newAddActiveTips.add(timeLineEntity);
					}
				}
			    db.setTransactionSuccessful();
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			} finally {
			    db.endTransaction();
			 }
		}
	}
	
	/**
	 * Same pattern as the type 27 import, storing type 60 rows with activity fields. Here any
	 * Exception, not only JSONException, is caught, and the transaction then ends unmarked.
	 */
	public static void bulkinsertActiveTipsAfterDownloadFromServer(Context context,JSONArray jsonArray,ArrayList<TimeLineEntity> newAddActiveTips){
		db = DBHelper.getInstance(context).openDatabase();
		 SQLiteStatement stat = db.compileStatement("INSERT INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);"
	        );
		if (db.isOpen()) {
			 db.beginTransaction();
			 try {
				 for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					long time_stamp = object.getLong("time")*1000;
					String date = DateUtils.changeTimeStampToFormatTime(time_stamp, "yyyyMMdd");
					long roleId = object.getLong("roleId");
					long userId = object.getLong("userId");
					if (queryTimeLineCountByRoleIdAndTypeAndTime(context, roleId, 60, time_stamp)<1) {
						JSONObject jobj = new JSONObject();
						jobj.put("activityId", object.getLong("activityId"));
						jobj.put("imageUrl", object.getString("imageUrl"));
						jobj.put("pageUrl", object.getString("pageUrl"));
						jobj.put("title", object.getString("title"));
						// Every field is required; one missing key throws and rolls back all rows
						// of this call.
						jobj.put("titleColor", object.getString("titleColor"));
						jobj.put("description", object.getString("desc"));
						jobj.put("descriptionColor", object.getString("descColor"));
						
						stat.bindLong(1, roleId);
						stat.bindLong(2, userId);
						stat.bindLong(3, 60);
						stat.bindLong(4, time_stamp);
						stat.bindString(5, date);
						stat.bindString(6, jobj.toString());
						
						long cid = stat.executeInsert();
						TimeLineEntity timeLineEntity = new TimeLineEntity();
						timeLineEntity.setContent(jobj.toString());
						timeLineEntity.setRole_id(roleId);
						timeLineEntity.setLocal_id(userId);
						timeLineEntity.setDate(date);
						timeLineEntity.setLocal_time(time_stamp);
						timeLineEntity.setType(60);
						timeLineEntity.setId(cid);
						timeLineEntity.initDynData();
						newAddActiveTips.add(timeLineEntity);
					}	
				}
			    db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			} finally {
			    db.endTransaction();
			 }
		} 
	}
	
	/**
	 * <p> 批量插入订阅提示 </p>
	 * @Title: bulkinsertSubscribeTipsAfterDownloadFromServer
	 * @param context
	 * @param jsonArray
	 * @param newAddActiveTips
	 * @return: void
	 */
	public static void bulkinsertSubscribeTipsAfterDownloadFromServer(Context context, JSONArray jsonArray, ArrayList<TimeLineEntity> newAddActiveTips){
		// Does nothing unless the application object, its main role and the array all exist.
		ElneriaApplication app = AppUtil.getApp(context);
		if (app == null || app.getMainRole() == null || jsonArray == null) {
            return;
        }
		
		db = DBHelper.getInstance(context).openDatabase();
		 SQLiteStatement stat = db.compileStatement("INSERT INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);"
	        );
		if (db.isOpen()) {
			 db.beginTransaction();
			 try {
				 for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					// Uses publishTime instead of time, and the stored local_id is the signed-in
					// user id from the app rather than a field of the item.
					long time_stamp = object.getLong("publishTime")*1000;
					String date = DateUtils.changeTimeStampToFormatTime(time_stamp, "yyyyMMdd");
					long roleId = object.getLong("roleId");
					long userId = app.getUser_id();
					if (queryTimeLineCountByRoleIdAndTypeAndTime(context, roleId, 76, time_stamp)<1) {
						JSONObject jobj = new JSONObject();
						jobj.put("coverImage", object.getString("coverImage"));
						jobj.put("newContentCount", object.getInt("newContentCount"));
						jobj.put("pageUrl", object.getString("jumpUrl"));
						
						stat.bindLong(1, roleId);
						stat.bindLong(2, userId);
						stat.bindLong(3, 76);
						stat.bindLong(4, time_stamp);
						stat.bindString(5, date);
						stat.bindString(6, jobj.toString());
						
						long cid = stat.executeInsert();
						TimeLineEntity timeLineEntity = new TimeLineEntity();
						timeLineEntity.setContent(jobj.toString());
						timeLineEntity.setRole_id(roleId);
						timeLineEntity.setLocal_id(userId);
						timeLineEntity.setDate(date);
						timeLineEntity.setLocal_time(time_stamp);
						timeLineEntity.setType(76);
						timeLineEntity.setId(cid);
						timeLineEntity.initDynData();
						newAddActiveTips.add(timeLineEntity);
					}	
				}
			    db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			} finally {
			    db.endTransaction();
			 }
		} 
	}

	/**
	 * Type 61 import with article fields, following the same duplicate rule on role and exact
	 * time.
	 */
	public static void bulkinsertArticleListAfterDownloadFromServer(Context context,JSONArray jsonArray,ArrayList<TimeLineEntity> newAddActiveTips){
		db = DBHelper.getInstance(context).openDatabase();
		 SQLiteStatement stat = db.compileStatement("INSERT INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);"
	        );
		if (db.isOpen()) {
			 db.beginTransaction();
			 try {
				 for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					long time_stamp = object.getLong("time")*1000;
					String date = DateUtils.changeTimeStampToFormatTime(time_stamp, "yyyyMMdd");
					long roleId = object.getLong("roleId");
					long userId = object.getLong("userId");
					if (queryTimeLineCountByRoleIdAndTypeAndTime(context, roleId, 61, time_stamp)<1) {
						JSONObject jobj = new JSONObject();
						jobj.put("articleId", object.getLong("articleId"));
						jobj.put("imageUrl", object.getString("imageUrl"));
						jobj.put("pageUrl", object.getString("pageUrl"));
						jobj.put("title", object.getString("title"));
						jobj.put("description", object.getString("iconDes"));
						jobj.put("iconUrl", object.getString("iconUrl"));
						jobj.put("actionText", object.getString("actionTitle"));
						
						stat.bindLong(1, roleId);
						stat.bindLong(2, userId);
						stat.bindLong(3, 61);
						stat.bindLong(4, time_stamp);
						stat.bindString(5, date);
						stat.bindString(6, jobj.toString());
						
						long cid = stat.executeInsert();
						TimeLineEntity timeLineEntity = new TimeLineEntity();
						timeLineEntity.setContent(jobj.toString());
						timeLineEntity.setRole_id(roleId);
						timeLineEntity.setLocal_id(userId);
						timeLineEntity.setDate(date);
						timeLineEntity.setLocal_time(time_stamp);
						timeLineEntity.setType(61);
						timeLineEntity.setId(cid);
						timeLineEntity.initDynData();
						newAddActiveTips.add(timeLineEntity);
					}	
				}
			    db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			} finally {
			    db.endTransaction();
			 }
		}
	}
	
	public static void bulkinsertCampListAfterDownloadFromServer(Context context,JSONArray jsonArray,ArrayList<TimeLineEntity> newAddActiveTips){
		db = DBHelper.getInstance(context).openDatabase();
		 SQLiteStatement stat = db.compileStatement("INSERT INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);"
	        );
		if (db.isOpen()) {
			 db.beginTransaction();
			 try {
				 for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					long time_stamp = object.getLong("time")*1000;
					String date = DateUtils.changeTimeStampToFormatTime(time_stamp, "yyyyMMdd");
					// Role and user come from the app, not from the item, so every entry is
					// attached to the main role.
					long roleId = AppUtil.getApp(context).getMainRoleId();
					long userId = AppUtil.getUserId(context);
					if (queryTimeLineCountByRoleIdAndTypeAndTime(context, roleId, 66, time_stamp)<1) {
						JSONObject jobj = new JSONObject();
						jobj.put("pageUrl", object.getString("url"));
						jobj.put("description", object.getString("desc"));
						jobj.put("delete", object.getBoolean("campExperienceCodeDelete"));
						jobj.put("flag", object.getBoolean("flag"));
						jobj.put("latinMac", object.getString("latinMac"));
						
						stat.bindLong(1, roleId);
						stat.bindLong(2, userId);
						stat.bindLong(3, 66);
						stat.bindLong(4, time_stamp);
						stat.bindString(5, date);
						stat.bindString(6, jobj.toString());
						
						long cid = stat.executeInsert();
						TimeLineEntity timeLineEntity = new TimeLineEntity();
						timeLineEntity.setContent(jobj.toString());
						timeLineEntity.setRole_id(roleId);
						timeLineEntity.setLocal_id(userId);
						timeLineEntity.setDate(date);
						timeLineEntity.setLocal_time(time_stamp);
						timeLineEntity.setType(66);
						timeLineEntity.setId(cid);
						timeLineEntity.initDynData();
						newAddActiveTips.add(timeLineEntity);
					}	
				}
			    db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			} finally {
			    db.endTransaction();
			 }
		}
	}
	
	/**
	 * Handles one object rather than an array. It inserts a single type 72 row stamped with the
	 * current time, with no duplicate check, storing campId as local_id.
	 */
	public static void bulkinsertSatisfactionListAfterDownloadFromServer(Context context,JSONObject jsonobj,ArrayList<TimeLineEntity> newAddActiveTips){
		db = DBHelper.getInstance(context).openDatabase();
		 SQLiteStatement stat = db.compileStatement("INSERT INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);"
	        );
		if (db.isOpen()) {
			 db.beginTransaction();
			 try {
					JSONObject object = jsonobj;
					long time_stamp = System.currentTimeMillis();
					String date = DateUtils.changeTimeStampToFormatTime(time_stamp, "yyyyMMdd");
					long roleId = AppUtil.getApp(context).getMainRoleId();
					long userId = object.getLong("campId");
					JSONObject jobj = new JSONObject();
					// pageUrl is added only when answerUrl is present and not JSON null; imageUrl
					// and campId are required.
					if (object.has("answerUrl") && !object.isNull("answerUrl")) {
						jobj.put("pageUrl", object.getString("answerUrl"));	
					}
					jobj.put("imageUrl", object.getString("imageUrl"));
					jobj.put("campId", object.getInt("campId"));
					stat.bindLong(1, roleId);
					stat.bindLong(2, userId);
					stat.bindLong(3, 72);
					stat.bindLong(4, time_stamp);
					stat.bindString(5, date);
					stat.bindString(6, jobj.toString());
					long cid = stat.executeInsert();
					TimeLineEntity timeLineEntity = new TimeLineEntity();
					timeLineEntity.setContent(jobj.toString());
					timeLineEntity.setRole_id(roleId);
					timeLineEntity.setLocal_id(userId);
					timeLineEntity.setDate(date);
					timeLineEntity.setLocal_time(time_stamp);
					timeLineEntity.setType(72);
					timeLineEntity.setId(cid);
					timeLineEntity.initDynData();
					newAddActiveTips.add(timeLineEntity);
			    db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			} finally {
			    db.endTransaction();
			 }
		}
	}
	
	/**
	 * <p> 推送 </p>
	 * @Title: insertPushTipsAfterDownloadFromServer
	 * @param context
	 * @param jsonArray
	 * @param newAddActiveTips
	 * @return: void
	 */
	public static void insertPushTipsAfterDownloadFromServer(Context context, JSONArray jsonArray, ArrayList<TimeLineEntity> newAddActiveTips){
		// Type 38 import; local_id is the app's user id, and the whole array is logged first.
		ElneriaApplication app = AppUtil.getApp(context);
		if (app == null || app.getMainRole() == null || jsonArray == null) {
            return;
        }
		ElneriaLog.i("Operation", "bulkinsertTipsAfterDownloadFromServerNew array.toString(): "+jsonArray.toString());		
		db = DBHelper.getInstance(context).openDatabase();
		SQLiteStatement stat = db.compileStatement("INSERT INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);");
		if (db.isOpen()) {
			db.beginTransaction();
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					long time_stamp = object.getLong("time") * 1000;
					String date = DateUtils.changeTimeStampToFormatTime(time_stamp, "yyyyMMdd");
					long roleId = object.getLong("roleId");
					if (queryTimeLineCountByRoleIdAndTypeAndTime(context, roleId, 38, time_stamp) < 1) {
						JSONObject jobj = new JSONObject();
						jobj.put("imgUrl", object.getString("imgUrl"));
						jobj.put("pageUrl", object.getString("pageUrl"));
						jobj.put("description", object.getString("title"));
						jobj.put("tipsId", object.getLong("tipsId"));
						
						stat.bindLong(1, roleId);
						stat.bindLong(2, app.getUser_id());
						stat.bindLong(3, 38);
						stat.bindLong(4, time_stamp);
						stat.bindString(5, date);
						stat.bindString(6, jobj.toString());
						
						long cid = stat.executeInsert();
						TimeLineEntity timeLineEntity = new TimeLineEntity();
						timeLineEntity.setContent(jobj.toString());
						timeLineEntity.setRole_id(roleId);
						timeLineEntity.setLocal_id(app.getUser_id());
						timeLineEntity.setDate(date);
						timeLineEntity.setLocal_time(time_stamp);
						timeLineEntity.setType(38);
						timeLineEntity.setId(cid);
						timeLineEntity.initDynData();
						newAddActiveTips.add(timeLineEntity);
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			} finally {
				db.endTransaction();
			}
		}
	}
	/**
	 * 彩色话题列表
	 * @param context
	 * @param jsonArray
	 * @param newAddActiveTips
	 */
	public static void insertTopicsListAfterDownloadFromServer(Context context, JSONArray jsonArray, ArrayList<TimeLineEntity> newAddActiveTips){
		ElneriaApplication app = AppUtil.getApp(context);
		if (app == null || app.getMainRole() == null || jsonArray == null) {
            return;
        }	
		db = DBHelper.getInstance(context).openDatabase();
		SQLiteStatement stat = db.compileStatement("INSERT INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);");
		if (db.isOpen()) {
			db.beginTransaction();
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					long time_stamp = object.getLong("time") * 1000;
					String date = DateUtils.changeTimeStampToFormatTime(time_stamp, "yyyyMMdd");
					long roleId = object.getLong("roleId");
					long userId = object.getLong("topicIid");
					// Duplicates are detected by topicIid stored as local_id instead of by time,
					// so a topic already stored with any timestamp is skipped.
					if (queryTimeLineCountByRoleIdAndType(context, roleId, userId, 71) < 1) {
						JSONObject jobj = new JSONObject();
						jobj.put("imageUrl", object.getString("imageUrl"));
						jobj.put("pageUrl", object.getString("pageUrl"));
						jobj.put("title", object.getString("title"));
						jobj.put("topicIid", object.getLong("topicIid"));
						jobj.put("topicColor", object.getString("topicColor"));
						
						stat.bindLong(1, roleId);
						stat.bindLong(2, userId);
						stat.bindLong(3, 71);
						stat.bindLong(4, time_stamp);
						stat.bindString(5, date);
						stat.bindString(6, jobj.toString());
						
						long cid = stat.executeInsert();
						TimeLineEntity timeLineEntity = new TimeLineEntity();
						timeLineEntity.setContent(jobj.toString());
						timeLineEntity.setRole_id(roleId);
						timeLineEntity.setLocal_id(userId);
						timeLineEntity.setDate(date);
						timeLineEntity.setLocal_time(time_stamp);
						timeLineEntity.setType(71);
						timeLineEntity.setId(cid);
						timeLineEntity.initDynData();
						newAddActiveTips.add(timeLineEntity);
					}
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			} finally {
				db.endTransaction();
			}
		}
	}
	
	
	/**
	 * 起摇计划提醒
	 * @param context
	 * @param jsonArray
	 * @param newAddActiveTips
	 */
	public static void insertShakePlanTipsFromServer(Context context, JSONArray jsonArray,
            ArrayList<TimeLineEntity> newAddActiveTips) {
	    ElneriaApplication app = AppUtil.getApp(context);
	    if (app == null || app.getMainRole() == null || jsonArray == null) {
	        return;
	    }   
	    db = DBHelper.getInstance(context).openDatabase();
	    SQLiteStatement stat = db.compileStatement("INSERT INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);");
	    if (db.isOpen()) {
	        db.beginTransaction();
	        try {
	            for (int i = 0; i < jsonArray.length(); i++) {
	                JSONObject object = jsonArray.getJSONObject(i);
	                long time_stamp = object.getLong("time") * 1000;
	                String date = DateUtils.changeTimeStampToFormatTime(time_stamp, "yyyyMMdd");
	                long roleId = object.getLong("roleId");
	                long userId = object.getLong("id");
	                // Type 77 import, deduplicated by the item id kept in local_id; functionId is
	                // copied only when present.
	                if (queryTimeLineCountByRoleIdAndType(context, roleId, userId, 77) < 1) {
	                    JSONObject jobj = new JSONObject();
	                    jobj.put("id", object.getLong("id"));
	                    jobj.put("imageUrl", object.getString("imageUrl"));
	                    jobj.put("title", object.getString("title"));
	                    jobj.put("titleColor", object.getString("titleColor"));
	                    jobj.put("description", object.getString("desc"));
	                    jobj.put("descriptionColor", object.getString("descColor"));
	                    if (object.has("functionId")) {
	                        jobj.put("functionId", object.getInt("functionId"));
	                    }
	                    stat.bindLong(1, roleId);
	                    stat.bindLong(2, userId);
	                    stat.bindLong(3, 77);
	                    stat.bindLong(4, time_stamp);
	                    stat.bindString(5, date);
	                    stat.bindString(6, jobj.toString());
	                    long cid = stat.executeInsert();
	                    TimeLineEntity timeLineEntity = new TimeLineEntity();
	                    timeLineEntity.setContent(jobj.toString());
	                    timeLineEntity.setRole_id(roleId);
	                    timeLineEntity.setLocal_id(userId);
	                    timeLineEntity.setDate(date);
	                    timeLineEntity.setLocal_time(time_stamp);
	                    timeLineEntity.setType(77);
	                    timeLineEntity.setId(cid);
	                    timeLineEntity.initDynData();
	                    newAddActiveTips.add(timeLineEntity);
	                }
	            }
	            db.setTransactionSuccessful();
	        } catch (Exception e) {
	            e.printStackTrace();
	            Log.e(TAG, e.getMessage());
	        } finally {
	            db.endTransaction();
	        }
	    }		
	}


	/**
	 * 话题推送
	 * @param context
	 * @param jsonArray
	 * @param newAddActiveTips
	 */
	public static void insertInvitationTipsAfterDownloadFromServer(Context context, JSONArray jsonArray,
	        ArrayList<TimeLineEntity> newAddActiveTips) {
	    ElneriaApplication app = AppUtil.getApp(context);
	    if (app == null || app.getMainRole() == null || jsonArray == null) {
	        return;
	    }   
	    db = DBHelper.getInstance(context).openDatabase();
	    SQLiteStatement stat = db.compileStatement("INSERT INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);");
	    if (db.isOpen()) {
	        db.beginTransaction();
	        try {
	            for (int i = 0; i < jsonArray.length(); i++) {
	                JSONObject object = jsonArray.getJSONObject(i);
	                long time_stamp = object.getLong("time") * 1000;
	                String date = DateUtils.changeTimeStampToFormatTime(time_stamp, "yyyyMMdd");
	                long roleId = object.getLong("roleId");
	                long userId = object.getLong("id");
	                // Type 73 import with the same id-based duplicate rule and an optional
	                // functionId.
	                if (queryTimeLineCountByRoleIdAndType(context, roleId, userId, 73) < 1) {
	                    JSONObject jobj = new JSONObject();
	                    jobj.put("imageUrl", object.getString("imageUrl"));
	                    jobj.put("title", object.getString("title"));
	                    jobj.put("id", object.getLong("id"));
	                    jobj.put("titleColor", object.getString("titleColor"));
	                    jobj.put("descriptionColor", object.getString("descColor"));
	                    jobj.put("description", object.getString("desc"));
	                    if (object.has("functionId")) {
	                        jobj.put("functionId", object.getInt("functionId"));
	                    }
	                    stat.bindLong(1, roleId);
	                    stat.bindLong(2, userId);
	                    stat.bindLong(3, 73);
	                    stat.bindLong(4, time_stamp);
	                    stat.bindString(5, date);
	                    stat.bindString(6, jobj.toString());
	                    long cid = stat.executeInsert();
	                    TimeLineEntity timeLineEntity = new TimeLineEntity();
	                    timeLineEntity.setContent(jobj.toString());
	                    timeLineEntity.setRole_id(roleId);
	                    timeLineEntity.setLocal_id(userId);
	                    timeLineEntity.setDate(date);
	                    timeLineEntity.setLocal_time(time_stamp);
	                    timeLineEntity.setType(73);
	                    timeLineEntity.setId(cid);
	                    timeLineEntity.initDynData();
	                    newAddActiveTips.add(timeLineEntity);
	                }
	            }
	            db.setTransactionSuccessful();
	        } catch (Exception e) {
	            e.printStackTrace();
	            Log.e(TAG, e.getMessage());
	        } finally {
	            db.endTransaction();
	        }
	    }		
	}
	
	
	/**
	 * 专家提醒
	 * @param context
	 * @param jsonArray
	 * @param newAddActiveTips
	 */
	public static void insertExpertAfterDownloadFromServer(Context context,
			JSONObject jsonArray, ArrayList<TimeLineEntity> newAddActiveTips,long roleId) {
		// Reads a single JSONObject, stamps it with the current time, and inserts a type 62 row
		// under the given roleId unless one exists at that exact millisecond.
		ElneriaApplication app = AppUtil.getApp(context);
		if (app == null || app.getMainRole() == null || jsonArray == null) {
            return;
        }
		ElneriaLog.i("Operation", "bulkinsertTipsAfterDownloadFromServerNew array.toString(): "+jsonArray.toString());
		
		db = DBHelper.getInstance(context).openDatabase();
		SQLiteStatement stat = db.compileStatement("INSERT INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);");
		if (db.isOpen()) {
			db.beginTransaction();
			try {
					JSONObject object = jsonArray;
					long time_stamp = System.currentTimeMillis();
					String date = DateUtils.changeTimeStampToFormatTime(time_stamp, "yyyyMMdd");
					JSONObject jobj = new JSONObject();
					jobj.put("pageUrl", object.getString("pageUrl"));
					jobj.put("description", object.getString("title"));
					if (queryTimeLineCountByRoleIdAndTypeAndTime(context, roleId, 62, time_stamp) < 1) {
						TimeLineEntity timeLineEntity = new TimeLineEntity();
						timeLineEntity.setContent(jobj.toString());
						timeLineEntity.setRole_id(roleId);
						timeLineEntity.setLocal_id(app.getUser_id());
						timeLineEntity.setDate(date);
						timeLineEntity.setLocal_time(time_stamp);
						timeLineEntity.setType(62);
						
						stat.bindLong(1, roleId);
						stat.bindLong(2, app.getUser_id());
						stat.bindLong(3, 62);
						stat.bindLong(4, time_stamp);
						stat.bindString(5, date);
						stat.bindString(6, jobj.toString());
						
						long cid = stat.executeInsert();
						timeLineEntity.setId(cid);
						timeLineEntity.initDynData();
						newAddActiveTips.add(timeLineEntity);
						// The transaction is marked successful only inside this branch, after the
						// insert; when the duplicate check finds a row, endTransaction runs with
						// nothing written.
						db.setTransactionSuccessful();
					}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			} finally {
				db.endTransaction();
			}
		}
	}
	
	/**
	 * 健康资讯
	 * @param context
	 * @param jsonArray
	 * @param newAddActiveTips
	 */
	public static void bulkinsertTipsAfterDownloadFromServerNew(Context context,JSONArray jsonArray,ArrayList<TimeLineEntity> newAddActiveTips){
		// Handles server tips keyed by their method string. Each item is filtered, mapped to a
		// timeline type and content, and then sent to the notification center, used to refresh an
		// older tip of the same kind, or inserted as a new row, all within one transaction.
		ElneriaApplication app = AppUtil.getApp(context);
		if (app == null || app.getMainRole() == null || jsonArray == null) {
            return;
        }
		NotifyCreateUtils notify = new NotifyCreateUtils(context);
		ElneriaLog.i("Operation", "bulkinsertTipsAfterDownloadFromServerNew array.toString(): "+jsonArray.toString());
		db = DBHelper.getInstance(context).openDatabase();
		 SQLiteStatement stat = db.compileStatement("INSERT INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);"
	        );
		if (db.isOpen()) {
			 db.beginTransaction();
			 try {
				 for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					// no_bind_phone items are kept only when the current user has no phone number
					// and the current role is the main role; otherwise the item is skipped.
					if ("no_bind_phone".equals(object.getString("method") )) {
						if (TextUtils.isEmpty(app.getCurrentUser().getPhone_no()) &&
								(app.getMainRole().getRole_id() == app.getCurrentRole().getRole_id())) {
						} else {
							continue;
						}
					}
					long roleId = object.getLong("roleId");
					long time_stamp = object.getLong("createTime")*1000;
					String date = DateUtils.changeTimeStampToFormatTime(time_stamp, "yyyyMMdd");
					JSONObject content = object.getJSONObject("param");
					JSONObject jobj = new JSONObject();
					int type = -1;
					jobj.put("description", object.getString("content"));
					if (TextUtils.equals(object.getString("method"), "no_more_auto_match")) {
						// no_more_auto_match items are dropped once the specialtips preference
						// stored under this role's key equals 1.
						int change_identify_archor_tips = (Integer)SharedPreferenceUtils.getValue(context,"specialtips","28_isChecked_"+roleId,Integer.class);
						if (change_identify_archor_tips==1) {
							continue;
						}
					}
					// Methods that are not listed keep type -1; they still pass through the
					// duplicate check but are never stored.
					switch (object.getString("method")) {
					case "remind_modify_role_height":
						type = 26;
						// Records a statistics event while the tip is processed, before the
						// duplicate check decides whether it is stored.
						StatisticsManager.statistics(app, 30100, 30142, 13, "");
						jobj.put("roleId",content.getLong("roleId"));
						break;
					case "no_bind_phone":
						type = 41;
						StatisticsManager.statistics(app, 30100, 30197, 13, "");
						jobj.put("title", object.getString("title"));
						break;
					case "current_device_bind_more":
						// This method ignores the item's roleId and always files the tip under the
						// main role.
						roleId = app.getMainRole().getRole_id();
						type = 18;
						jobj.put("deviceName", content.getString("deviceName"));
						jobj.put("mac", content.getString("mac"));
						break;
					case "no_more_auto_match":
						type = 28;
						jobj.put("masterName", content.getString("masterName"));
						jobj.put("latinName", content.getString("latinName"));
						jobj.put("mac", content.getString("mac"));
						jobj.put("pageUrl", content.getString("pageUrl"));
						break;
					case "custom_webview":
						type = 62;
						
						jobj.put("imgUrl", content.getString("imgUrl"));
						jobj.put("pageUrl", content.getString("pageUrl"));
						jobj.put("description", content.getString("title"));
						break;
					default:
						break;
					}
					if (queryTimeLineCountByRoleIdAndTypeAndTime(context, roleId, type, time_stamp)<1) {
						// These three methods go only to the notification center, with
						// notification types 2, 3 and 4 under the current role; continue skips the
						// timeline insert.
						if (object.getString("method").equals("current_device_bind_more")||
								object.getString("method").equals("no_more_auto_match")||
								object.getString("method").equals("remind_modify_role_height")){
							/**
							 * 这三种直接存到通知中心
							 */
							if (object.getString("method").equals("current_device_bind_more")) {
								NotifyEntity ti = new NotifyEntity();
								ti.setType(2);
								ti.setTime(System.currentTimeMillis());
								ti.setRoleId(app.getCurrentRole().getRole_id());
								ti.setContent(jobj.toString());
								notify.saveNotifyObject(ti);
							}else if(object.getString("method").equals("no_more_auto_match")){
								NotifyEntity ti = new NotifyEntity();
								ti.setType(3);
								ti.setTime(System.currentTimeMillis());
								ti.setRoleId(app.getCurrentRole().getRole_id());
								ti.setContent(jobj.toString());
								notify.saveNotifyObject(ti);
							}else if (object.getString("method").equals("remind_modify_role_height")) {
								NotifyEntity ti = new NotifyEntity();
								ti.setType(4);
								ti.setTime(System.currentTimeMillis());
								ti.setRoleId(app.getCurrentRole().getRole_id());
								ti.setContent(jobj.toString());
								notify.saveNotifyObject(ti);
							}
							
							continue;
						}
						TimeLineEntity timeLineEntity = new TimeLineEntity();
						timeLineEntity.setContent(jobj.toString());
						timeLineEntity.setRole_id(roleId);
						timeLineEntity.setLocal_id(app.getUser_id());
						timeLineEntity.setDate(date);
						timeLineEntity.setLocal_time(time_stamp);
						timeLineEntity.setType(type);
						if (type!=-1) {
							// Before inserting, older rows of the same role and type are scanned
							// for one to reuse.
							ArrayList<TimeLineEntity> oldTipsArr = queryTimeLineByType(context, roleId, type);
							if (oldTipsArr!=null&&oldTipsArr.size()>0) {
								long cid  = 0l;
								for (TimeLineEntity oldEntity : oldTipsArr) {
									oldEntity.initDynData();
									// Operator precedence reads this as: type 26 with the same
									// child role id, or type 18 or 28 with an equal mac, or type
									// 41 for any row. So for type 41 the first existing row is
									// always reused, while a type 62 tip never matches and is
									// always inserted.
									if ((type==26&&oldEntity.getChildrenRoleId() == content.getLong("roleId")) 
											||
										(type == 18||type== 28)
											&&TextUtils.equals(oldEntity.getMac(), content.getString("mac"))||
											type==41
											) {
										cid = oldEntity.getId();
										break;
									}
								}
								// A reused row keeps its table id. updateTimeLineIndex rewrites
								// it, and the entity is broadcast through DynamicDataChange
								// instead of being added to newAddActiveTips.
								if (cid!=0) {
									WaveEntity waveEntity = new WaveEntity();
									timeLineEntity.setId(cid);
									updateTimeLineIndex(context, cid, timeLineEntity);
									timeLineEntity.initDynData();
									waveEntity.setUpdateEntity(timeLineEntity);
									// The broadcast is suppressed for type 18 when the app's
									// current role id differs from the main role's id.
									if (type == 18 && app.getRole_id()!=app.getMainRole().getRole_id()) {
									}else {
										DynamicDataChange.getInstance().notifyDataChange(waveEntity);
									}
									continue;
								}
							}
							
							stat.bindLong(1, roleId);
							stat.bindLong(2, app.getUser_id());
							stat.bindLong(3, type);
							stat.bindLong(4, time_stamp);
							stat.bindString(5, date);
							stat.bindString(6, jobj.toString());
							
							long cid = stat.executeInsert();
							timeLineEntity.setId(cid);
							timeLineEntity.initDynData();
							// The same role condition decides whether a new type 18 row is
							// reported to the caller; the row is inserted either way.
							if (type == 18 && app.getRole_id()!=app.getMainRole().getRole_id()) {
							}else {
								newAddActiveTips.add(timeLineEntity);
							}
							
						}
						
						
					}	
				}
			    db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			} finally {
			    db.endTransaction();
			 }
		} 
	}
	
	/**
	 * 通知信息
	 * @param context
	 * @param jsonArray
	 */
	public static void bulkinsertNotifyList(Context context,JSONArray jsonArray){
		// Turns each item into a NotifyEntity saved through NotifyCreateUtils under the current
		// role, with no database transaction in this method.
		ElneriaApplication app = AppUtil.getApp(context);
		if (app == null || app.getMainRole() == null || jsonArray == null) {
            return;
        }
		NotifyCreateUtils notify = new NotifyCreateUtils(context);
		try {
			 for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				JSONObject jobj = new JSONObject();
				JSONArray btns = null;
				if (object.has("button")) {
					btns = object.getJSONArray("button");
				}
				JSONObject left_bt= null;
				JSONObject right_bt=null;
				if (btns!=null) {
					// When a button array exists, its first two entries are read as left and
					// right. An array with fewer than two entries throws, and the outer catch ends
					// processing of all remaining items, while those saved earlier stay saved.
					left_bt = btns.getJSONObject(0);
					right_bt = btns.getJSONObject(1);
				}
				if (object.has("title")) {
					jobj.put("title", object.getString("title"));
				}
				if (object.has("content")) {
					jobj.put("content", object.getString("content"));
				}
				if (left_bt!=null&&left_bt.has("name")) {
					jobj.put("leftName", left_bt.getString("name"));
				}
				if (right_bt!=null&&right_bt.has("name")) {
					jobj.put("rightName", right_bt.getString("name"));
				}
				NotifyEntity ti = new NotifyEntity();
				// Either value of type gives notification type 6; without a type key the entity
				// keeps whatever type it was constructed with.
				if (object.has("type")) {
					if (object.getInt("type")==1) {
						ti.setType(6);
						
					}else {
						ti.setType(6);
					}
				}
				
				// Time is the moment of saving, not a time sent by the server.
				ti.setTime(System.currentTimeMillis());
				ti.setRoleId(app.getCurrentRole().getRole_id());
				ti.setContent(jobj.toString());
				notify.saveNotifyObject(ti);
				
			}
			 
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Candidate role for getLocalMatchInfo_new: changeValue is the absolute weight difference to
	 * the new measurement, time is the role's own time, and weight is the new measurement's
	 * weight.
	 */
	public static class MatchEntity{
		public long roleId;
		public String name;
		public long time;
		public float weight;
		public float changeValue;
	}
	/**
	 * Ascending by changeValue, with ties broken by ascending time. With candidates (0.8, time 5)
	 * and (0.3, time 9) the second sorts first; with two 0.3 values, time 5 sorts before time 9.
	 */
	private static final Comparator<MatchEntity> GOODS_BY_DayCountEASC = new Comparator<MatchEntity>() {
		@Override
		public int compare(MatchEntity item1, MatchEntity item2) {
			try {
				if (item1.changeValue == item2.changeValue) {
					return item1.time == item2.time ? 0 : (item1.time > item2.time ? 1 : -1);
				} else {
					return item1.changeValue < item2.changeValue ? -1 : 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}

		}
	};
	
	/**
	 * Builds the LocalMatchEntity whose type and MatchResult describe the matching prompt for a
	 * new measurement. Every role of the user, the current one included, becomes a candidate when
	 * its latest body record before now is within 1.5 of the new weight.
	 */
	public static LocalMatchEntity getLocalMatchInfo_new(Context context, BodyIndexEntity body) {
		LocalMatchEntity lme = new LocalMatchEntity();
		lme.setCurrentBody(body);
		ArrayList<RoleEntity> roles = OperationDB_Role.selectAllRoleByUserId(context,
				AppUtil.getApp(context).getUser_id());
		ArrayList<MatchEntity> matchBodyArray = new ArrayList<MatchEntity>();
		for (RoleEntity role : roles) {
			BodyIndexEntity bie = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(context,
					role.getRole_id(), System.currentTimeMillis());
			if (bie != null) {
				// Both weights pass through ModUtils.caclutSaveOnePoint before subtracting. With
				// 62.0 new and 60.5 stored, the difference 1.5 qualifies; 60.4 gives 1.6 and does
				// not.
				float changeWeight = Math.abs(ModUtils.caclutSaveOnePoint(body.getWeight())
						- ModUtils.caclutSaveOnePoint(bie.getWeight()));
				if (changeWeight <= 1.5) {
					MatchEntity me = new MatchEntity();
					me.roleId = role.getRole_id();
					me.time = role.getTime();
					me.changeValue = changeWeight;
					me.weight = ModUtils.caclutSaveOnePoint(body.getWeight());
					// A non-empty remark name is preferred over the role name.
					me.name = role.getRemark_name()!=null&&!role.getRemark_name().equals("")?role.getRemark_name():role.getName();
					matchBodyArray.add(me);
				}
			}
		}
		MatchResult matchResult = null;
		// A single role gives type 43 whatever the weights, and the result is assigned to the
		// measurement's own role with the current role's name.
		if (roles.size() == 1) {// 没有其他成员 type 43
			lme.setType(43);
			String bodytime = DateUtils.changeTimeStampToFormatTime(body.getLocal_time(), context.getString(R.string.s3_time));
			// The {weight} text is kept as a literal token inside the bold font markup; only the
			// time is formatted in.
			String contentStr = String.format(context.getString(R.string.dyn_s3_matching_two_title),ModUtils.addWordBold("<font color=\"#CB8460\">" + bodytime + "</font>"),ModUtils.addWordBold("<font color=\"#CB8460\">{weight}</font>"));
			String dialogTitle = context.getString(R.string.dyn_s3_dialog_new_bootom_text);
			String detailTitle = context.getString(R.string.dyn_s3_detail_title1);
			matchResult = createMatchResult(contentStr, context.getString(R.string.s3_newfriend),
					context.getString(R.string.dyn_s3_matching_bt_no), context.getString(R.string.dyn_s3_matching_bt_delete), 2 + "", 1 + "", 4 + "",
					body.getRole_id(), AppUtil.getApp(context).getCurrentRole().getName(),dialogTitle,detailTitle);
			matchResult.setWeight(body.getWeight());
		} else {
			// Several roles but no candidate gives type 44, again assigned to the measurement's
			// own role.
			if (matchBodyArray.size() <= 0) {// 有成员 没有体重相近 type 44
				lme.setType(44);
				String bodytime = DateUtils.changeTimeStampToFormatTime(body.getLocal_time(), context.getString(R.string.s3_time));
				String contentStr = String.format(context.getString(R.string.dyn_s3_matching_two_title),
						ModUtils.addWordBold("<font color=\"#CB8460\">" + bodytime + "</font>"),
						ModUtils.addWordBold("<font color=\"#CB8460\">{weight}</font>"));
				String dialogTitle = context.getString(R.string.dyn_s3_dialog_title2,ModUtils.addWordBold("<font color=\"#CB8460\">{weight}</font>"));
				String detailTitle = context.getString(R.string.dyn_s3_detail_title2);
				matchResult = createMatchResult(contentStr, context.getString(R.string.s3_newfriend),
						context.getString(R.string.dyn_s3_matching_bt_other), context.getString(R.string.dyn_s3_matching_bt_delete), 2 + "", 3 + "", 4 + "",
						body.getRole_id(), AppUtil.getApp(context).getCurrentRole().getName(),dialogTitle,detailTitle);
				matchResult.setWeight(body.getWeight());
			} else {
				// Exactly one candidate gives type 45 assigned to that role; the weight set on the
				// result is the new measurement's.
				if (matchBodyArray.size() == 1) {// 有体重相近的一位家人 type 45
					lme.setType(45);
					long match_role_id = matchBodyArray.get(0).roleId;
					String name = matchBodyArray.get(0).name;
					float weight = matchBodyArray.get(0).weight;
					String bodytime = DateUtils.changeTimeStampToFormatTime(body.getLocal_time(), context.getString(R.string.s3_time));
					String contentStr = String.format(context.getString(R.string.dyn_s3_matching_four_title),
							ModUtils.addWordBold("<font color=\"#CB8460\">" + bodytime + "</font>"),
							ModUtils.addWordBold("<font color=\"#CB8460\">{weight}</font>"),
							ModUtils.addWordBold("<font color=\"#CB8460\">" + name + "</font>"));
					String dialogTitle = context.getString(R.string.dyn_s3_dialog_title3,ModUtils.addWordBold("<font color=\"#CB8460\">{weight}</font>"));
					String detailTitle = context.getString(R.string.dyn_s3_detail_title3,ModUtils.addWordBold("<font color=\"#CB8460\">" + name + "</font>"));
					matchResult = createMatchResult(contentStr, context.getString(R.string.dyn_s3_matching_bt_yes_name),
							context.getString(R.string.dyn_s3_matching_bt_other), context.getString(R.string.dyn_s3_matching_bt_delete), 1 + "", 2 + ","+3, 4 + "",
							match_role_id, name,dialogTitle,detailTitle);
					matchResult.setWeight(weight);
				} else {// 有体重相近两位或以上的家人 type 45
					// With several candidates the list is sorted so index 0 holds the smallest
					// change and, among ties, the earliest time; the type stays 45.
					Collections.sort(matchBodyArray, GOODS_BY_DayCountEASC);
					lme.setType(45);
					long match_role_id = matchBodyArray.get(0).roleId;
					String name = matchBodyArray.get(0).name;
					float weight = matchBodyArray.get(0).weight;
					String bodytime = DateUtils.changeTimeStampToFormatTime(body.getLocal_time(), context.getString(R.string.s3_time));
					String contentStr = String.format(context.getString(R.string.dyn_s3_matching_four_title),
							ModUtils.addWordBold("<font color=\"#CB8460\">" + bodytime + "</font>"),
							ModUtils.addWordBold("<font color=\"#CB8460\">{weight}</font>"),
							ModUtils.addWordBold("<font color=\"#CB8460\">" + name + "</font>"));
					String dialogTitle = context.getString(R.string.dyn_s3_dialog_title3,ModUtils.addWordBold("<font color=\"#CB8460\">{weight}</font>"));
					String detailTitle = context.getString(R.string.dyn_s3_detail_title3,ModUtils.addWordBold("<font color=\"#CB8460\">" + name + "</font>"));
					matchResult = createMatchResult(contentStr, context.getString(R.string.dyn_s3_matching_bt_yes_name),
							context.getString(R.string.dyn_s3_matching_bt_other), context.getString(R.string.dyn_s3_matching_bt_delete), 1 + "", 2 + ","+3, 4 + "",
							match_role_id, name,dialogTitle,detailTitle);
					matchResult.setWeight(weight);
				}
			}
		}
		lme.setMatchResult(matchResult);
		return lme;
	}
	/**
	 * Classifies a new measurement against the user's roles: 100 when no other role exists, 101
	 * when others exist but none is within 1.5 or none has data, 102 for exactly one close role,
	 * and 103 for more. Close roles go to matchBodys and the rest to otherBodys.
	 */
	public static LocalMatchEntity getLocalMatchInfo(Context context, BodyIndexEntity body) {
		LocalMatchEntity lme = new LocalMatchEntity();
		lme.setCurrentBody(body);

		ArrayList<RoleEntity> roles = OperationDB_Role.selectAllRoleByUserId(context,
				AppUtil.getApp(context).getUser_id());
		ArrayList<RoleEntity> otherRoles = OperationDB_Role.selectAllRoleByUserIdExceptRoleId(context,
				AppUtil.getApp(context).getUser_id(), AppUtil.getRoleId(context));
		if (otherRoles.size() > 0) {// 有除当前用户以外的成员
			lme.setHasOtherRole(true);
			// isOtherRoleHasData checks only the roles other than the current one, but the loop
			// below scans all roles, so the current role can also be counted as a close match.
			if (isOtherRoleHasData(context, otherRoles)) {
				lme.setOtherNoData(false);
				for (RoleEntity role : roles) {
					// Roles flagged as babies are left out of both lists in this branch.
					if (role.isBaby()) {
						// 宝宝不参与体重相近的匹配
						continue;
					}
					BodyIndexEntity bie = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(context,
							role.getRole_id(), System.currentTimeMillis());
					if (bie != null) {
						float changeWeight = Math.abs(ModUtils.caclutSaveOnePoint(body.getWeight())
								- ModUtils.caclutSaveOnePoint(bie.getWeight()));
						if (changeWeight <= 1.5) {
							lme.getMatchBodys().add(bie);
						} else {
							lme.getOtherBodys().add(bie);
						}
					} else {
						// A role with no measurement gets a placeholder BodyIndexEntity carrying
						// only its role id.
						BodyIndexEntity otherBody = new BodyIndexEntity();
						otherBody.setRole_id(role.getRole_id());
						lme.getOtherBodys().add(otherBody);
					}
				}
				if (lme.getMatchBodys() != null && lme.getMatchBodys().size() > 0) {// 有体重相近成员
					if (lme.getMatchBodys().size() == 1) {// 只有一位体重相近成员
						lme.setType(102);
					} else {// 有一位以上的体重相近成员
						lme.setType(103);
					}
				} else {
					lme.setType(101);// 都没有体重相近的成员
				}
			} else {// 其他人都没有数据
				lme.setOtherNoData(true);
				lme.setType(101);
				for (RoleEntity role : roles) {
					if (role.isBaby()) {
						// 宝宝不参与体重相近的匹配
						continue;
					}
					BodyIndexEntity otherBody = new BodyIndexEntity();
					otherBody.setRole_id(role.getRole_id());
					lme.getOtherBodys().add(otherBody);
				}
			}
		} else {
			// Without other roles, every role, babies included, goes to otherBodys, with a
			// placeholder when it has no data.
			lme.setHasOtherRole(false);
			lme.setType(100);
			for (RoleEntity role : roles) {
				BodyIndexEntity bie = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(context,
						role.getRole_id(), System.currentTimeMillis());
				if (bie != null) {
					lme.getOtherBodys().add(bie);
				} else {
					BodyIndexEntity otherBody = new BodyIndexEntity();
					otherBody.setRole_id(role.getRole_id());
					lme.getOtherBodys().add(otherBody);
				}
			}
		}
		return lme;
	}

	/**
	 * Copies its arguments one to one into a new MatchResult; the three action strings pass
	 * through unchanged.
	 */
	private static MatchResult createMatchResult(String content, String bt1Title,
			String bt2Title, String bt3Title, String action1, String action2, String action3, long assign_role_id,
			String assign_role_name,String dialogTitle,String detailTitle) {
		MatchResult result = new MatchResult();
		result.setContent(content);
		result.setBt1Title(bt1Title);
		result.setBt2Title(bt2Title);
		result.setBt3Title(bt3Title);
		result.setAction1(action1);
		result.setAction2(action2);
		result.setAction3(action3);
		result.setAssign_role_id(assign_role_id);
		result.setAssign_role_name(assign_role_name);
		result.setDialogTitle(dialogTitle);
		result.setDetailTitle(detailTitle);
		return result;
	}

	/**
	 * True as soon as any listed role has a body record before now; false for an empty list or
	 * when none has one.
	 */
	public static boolean isOtherRoleHasData(Context context, ArrayList<RoleEntity> otherRoles) {
		boolean bool = false;
		for (RoleEntity role : otherRoles) {

			BodyIndexEntity bie = OperationDB_BodyIndex.selectBodyindexBeforeTimestamp(context,
					role.getRole_id(), System.currentTimeMillis());
			if (bie != null) {
				bool = true;
				break;
			}
		}
		return bool;
	}

}
