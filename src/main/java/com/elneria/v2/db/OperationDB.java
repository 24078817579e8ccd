/*
 * Static data-access helpers read and write the app's local SQLite tables: a timeline index,
 * feedback messages, goal history and body measurements, fruit and snack calorie tables, user
 * display settings, app upgrade records, weight claims and claim relations. Every method first
 * fetches a database from DBHelper and stores it in the shared static field, then runs a raw SQL
 * string, a parameterised statement or a ContentValues insert, update or delete. Read methods walk
 * the cursor, copy columns into domain objects and close the cursor before returning. The
 * goal-reached index methods chain calls: they read goal changes from role_infos, then search
 * BodyIndex in each interval for the first reading at or under that goal.
 */
package com.elneria.v2.db;

import com.elneria.db.DBHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elneria.v2.domain.DataClaimEntitiy;
import com.elneria.model.settings.FeedBackItem;
import com.elneria.v2.domain.FruitAndSnackEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.v2.domain.UpgradeVersionInfo;
import com.elneria.model.login.UserEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.dynamic.DataClaimRelationEntity;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OperationDB {
	final static private String message = null;
	public static final String PLATFORM_ANDROID = "android";
	public static final String PLATFORM_IOS = "ios";
	/**
	 * Shared handle reassigned at the start of every method, so it always holds the database
	 * returned by the most recent call; closeDB closes that handle.
	 */
	static SQLiteDatabase db;
	/**
	 * The null and isOpen checks make this a no-op before any query has run or when the handle is
	 * already closed, so repeated calls do not throw.
	 */
	public static void closeDB() {//关闭数据库连接
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
	/**
	 * Deletes the DietAndNutritionPrinciple row with this id; the int is concatenated straight
	 * into the statement, so no quoting is needed.
	 */
	public static void deleteDietAndNutritionPrincipleDataById(Context context,int id){
		 db = DBHelper.getInstance(context).openDatabase();
		String sql = "delete from DietAndNutritionPrinciple where id="+id;
		db.execSQL(sql);
		
	}
	
	public static void updateDietAndNutritionPrincipleDataById(Context context,int id,String message){
		 db = DBHelper.getInstance(context).openDatabase();
		// Each single quote is doubled to escape it inside the SQL string literal, e.g. it's
		// becomes 'it''s'; String.valueOf turns a null message into the text "null" instead of
		// throwing.
		String sql = "update DietAndNutritionPrinciple set message = '"+String.valueOf(message).replace("'", "''")+"'  where id = "+id;
		db.execSQL(sql);
	}
	
	/**
	 * Returns the role's rows whose local_time lies in [startTime, endTime] (both ends inclusive),
	 * type 3 excluded, newest first; an empty list when nothing matches. role_id is not copied
	 * into the entities.
	 */
	public static List<TimeLineEntity> queryTimeLineDataByStartTimeAndEndTime(Context context, long role_id, long startTime, long endTime) {

		db = DBHelper.getInstance(context).openDatabase();

		String sql = "SELECT * FROM TimeLineIndex WHERE role_id="+role_id+" AND type != 3 AND local_time >= " + startTime + " AND local_time <= " + endTime + " ORDER BY local_time DESC";

		Cursor c = db.rawQuery(sql, null);
		List<TimeLineEntity> result = new ArrayList<TimeLineEntity>();
		while (c.moveToNext()) {
			TimeLineEntity entity = new TimeLineEntity();
			entity.setId(c.getLong(c.getColumnIndex("id")));
			entity.setLocal_id(c.getLong(c.getColumnIndex("local_id")));
			entity.setType(c.getInt(c.getColumnIndex("type")));
			entity.setLocal_time(c.getLong(c.getColumnIndex("local_time")));
			entity.setDate(c.getLong(c.getColumnIndex("date")));
			entity.setContent(c.getString(c.getColumnIndex("content")));
			result.add(entity);
		}

		c.close();

		return result;
	}

	/**
	 * Same range query as the method above, with type 2 also excluded when measureFlag is true.
	 * Any exception returns the rows gathered so far, so the caller always gets a list, possibly
	 * empty or partial.
	 */
	public static ArrayList<TimeLineEntity> queryTimeLineDataOtherThanByStartTimeAndEndTime(Context context, long role_id, long startTime, long endTime, boolean weighgflag, boolean measureFlag) {
		ArrayList<TimeLineEntity> result = new ArrayList<TimeLineEntity>();
		try {
			db = DBHelper.getInstance(context).openDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM TimeLineIndex WHERE role_id=").append(role_id).append(" AND local_time >= ").
					append(startTime).append(" AND local_time <= ").append(endTime).append(" AND type != ").append(3);
			// With measureFlag set the SQL reads "... AND type != 3 AND type !=2 ORDER BY
			// local_time DESC"; without it only type 3 is excluded.
			if(measureFlag){
				sql.append(" AND type !=").append(2);
			}
			sql.append(" ORDER BY local_time DESC");
			Cursor c = db.rawQuery(sql.toString(), null);
			while (c.moveToNext()) {
				TimeLineEntity entity = new TimeLineEntity();
				entity.setId(c.getLong(c.getColumnIndex("id")));
				entity.setLocal_id(c.getLong(c.getColumnIndex("local_id")));
				entity.setType(c.getInt(c.getColumnIndex("type")));
				entity.setLocal_time(c.getLong(c.getColumnIndex("local_time")));
				entity.setDate(c.getLong(c.getColumnIndex("date")));
				entity.setContent(c.getString(c.getColumnIndex("content")));
				result.add(entity);
			}
			c.close();
		} catch (Exception e) {
			return result;
		}
		return result;

	}

	/**
	 * LIMIT 1 means the loop runs at most once; the result is null when no row has this role,
	 * local_id and type. Unlike the range queries, role_id is also read back.
	 */
	public static TimeLineEntity queryTimeLineDataByIDAndType(Context context, long role_id, long local_id, int type) {

		db = DBHelper.getInstance(context).openDatabase();

		String sql = "SELECT * FROM TimeLineIndex where role_id="+role_id+" AND local_id = " + local_id + " AND type = " + type + " LIMIT 1";
		Cursor c = db.rawQuery(sql, null);

		TimeLineEntity entity = null;
		while (c.moveToNext()) {
			entity = new TimeLineEntity();
			entity.setId(c.getLong(c.getColumnIndex("id")));
			entity.setLocal_id(c.getLong(c.getColumnIndex("local_id")));
			entity.setType(c.getInt(c.getColumnIndex("type")));
			entity.setLocal_time(c.getLong(c.getColumnIndex("local_time")));
			entity.setDate(c.getLong(c.getColumnIndex("date")));
			entity.setContent(c.getString(c.getColumnIndex("content")));
			entity.setRole_id(c.getLong(c.getColumnIndex("role_id")));
		}
		c.close();
		return entity;
	}

	//按类型查询一条数据
	public static TimeLineEntity queryTimeLineDataByType(Context context, long role_id, int type){

		db = DBHelper.getInstance(context).openDatabase();

		String sql = "SELECT * FROM TimeLineIndex where role_id="+role_id+" AND type = " + type ;
		Cursor c = db.rawQuery(sql, null);

		TimeLineEntity entity = null;
		// No LIMIT or ORDER BY here, so each row overwrites entity and the method returns
		// whichever matching row the cursor yields last, or null when the role has no row of this
		// type.
		while (c.moveToNext()) {
			entity = new TimeLineEntity();
			entity.setId(c.getLong(c.getColumnIndex("id")));
			entity.setLocal_id(c.getLong(c.getColumnIndex("local_id")));
			entity.setType(c.getInt(c.getColumnIndex("type")));
			entity.setLocal_time(c.getLong(c.getColumnIndex("local_time")));
			entity.setDate(c.getLong(c.getColumnIndex("date")));
			entity.setContent(c.getString(c.getColumnIndex("content")));
			entity.setRole_id(c.getLong(c.getColumnIndex("role_id")));
		}
		c.close();
		return entity;
	}

	//查询各类型数量
	public static int queryTimeLineCountByRoleIdAndType(Context context, long role_id, int type){

		db = DBHelper.getInstance(context).openDatabase();

		// count(*) is aliased as count so getColumnIndex("count") can find it; an aggregate query
		// always yields one row, so value becomes the count and stays 0 only when nothing matches.
		String sql = "SELECT count(*) as count FROM TimeLineIndex where role_id="+role_id+" AND type = " + type ;
		Cursor c = db.rawQuery(sql, null);
		int value = 0;
		while (c.moveToNext()) {
			value = c.getInt(c.getColumnIndex("count"));
		}
		c.close();
		return value;
	}

	//查询各类型数量
	public static int queryTimeLineCountByRoleIdAndTypeAndTime(Context context, long role_id, int type, long local_time){

		db = DBHelper.getInstance(context).openDatabase();

		// Same count, narrowed to rows whose local_time equals the given timestamp exactly.
		String sql = "SELECT count(*) as count FROM TimeLineIndex where role_id="+role_id+" AND type = " + type +" AND local_time = " + local_time;
		Cursor c = db.rawQuery(sql, null);
		int value = 0;
		while (c.moveToNext()) {
			value = c.getInt(c.getColumnIndex("count"));
		}
		c.close();
		return value;
	}

	/**
	 * GROUP BY date collapses repeated dates into one row, giving the distinct dates earlier than
	 * the given one, newest first, at most count of them. Example: stored dates 18, 18, 15, 12
	 * with date 20 and count 2 give [18, 15].
	 */
	public static ArrayList<Integer> queryTimeLineDates(Context context, long role_id ,int date, int count) {

		db = DBHelper.getInstance(context).openDatabase();

		String sql = "SELECT date FROM TimeLineIndex where role_id="+role_id+" AND date <" + date +" GROUP BY date ORDER BY date DESC LIMIT "+count;
		Cursor c = db.rawQuery(sql, null);

		ArrayList<Integer> result = new ArrayList<Integer>();
		while (c.moveToNext()) {
			result.add(c.getInt(c.getColumnIndex("date")));
		}
		c.close();
		return result;
	}
	/**
	 * Overload with no limit; returns every distinct earlier date in ascending order rather than
	 * descending.
	 */
	public static ArrayList<Integer> queryTimeLineDates(Context context, long role_id ,int date) {

		db = DBHelper.getInstance(context).openDatabase();

		String sql = "SELECT date FROM TimeLineIndex where role_id="+role_id+" AND date <" + date +" GROUP BY date ORDER BY date ";
		Cursor c = db.rawQuery(sql, null);

		ArrayList<Integer> result = new ArrayList<Integer>();
		while (c.moveToNext()) {
			result.add(c.getInt(c.getColumnIndex("date")));
		}
		c.close();
		return result;
	}

	/**
	 *描述：<br>
	 * 插入时间线索引数据
	 * @param timeLineEntity
	 */
	public static long insertTimeLineIndexDB(Context mContext,TimeLineEntity timeLineEntity) {
		// Writes one TimeLineIndex row from the entity and returns the new row id, which
		// SQLiteDatabase.insert reports as -1 on error.
		db = DBHelper.getInstance(mContext).openDatabase();
		ContentValues cv = new ContentValues();

		cv.put("role_id", timeLineEntity.getRole_id());
		cv.put("local_id", timeLineEntity.getLocal_id());
		cv.put("type", timeLineEntity.getType());
		cv.put("local_time", timeLineEntity.getLocal_time());
		cv.put("date", timeLineEntity.getDate());
		// A null content is stored as an empty string, so rows written here never hold NULL in
		// content.
		cv.put("content", timeLineEntity.getContent() == null ? "" : timeLineEntity.getContent());

		long id = db.insert("TimeLineIndex",null,cv);
		return id;
	}

	/**
	 * Rows are matched on role_id, local_id and type, and those three columns are written back
	 * with the same values, so in effect only local_time, date and content change. Returns the
	 * number of rows updated.
	 */
	public static int updateTimeLineIndex(Context context, TimeLineEntity timeLineEntity){
		db = DBHelper.getInstance(context).openDatabase();
		ElneriaLog.d("xxxxx", timeLineEntity.toString());
		ContentValues cv = new ContentValues();

		cv.put("role_id", timeLineEntity.getRole_id());
		cv.put("local_id", timeLineEntity.getLocal_id());
		cv.put("type", timeLineEntity.getType());
		cv.put("local_time", timeLineEntity.getLocal_time());
		cv.put("date", timeLineEntity.getDate());
		// Unlike the insert path, a null content is put as-is and stored as NULL.
		cv.put("content", timeLineEntity.getContent());


		int id = db.update("TimeLineIndex", cv, "role_id = ? and local_id = ? and type = ?", new String[]{"" + timeLineEntity.getRole_id(), "" + timeLineEntity.getLocal_id(), timeLineEntity.getType() + ""});
		// The debug read-back calls queryTimeLineDataByType, which also reassigns the shared db
		// field before this method returns.
		ElneriaLog.d("xxxxx", String.valueOf(OperationDB.queryTimeLineDataByType(context,timeLineEntity.getRole_id(),timeLineEntity.getType())));
		return id;
	}

	/**
	 * Deletes matching rows for every role, since role_id is not part of the condition; returns
	 * the number of rows removed.
	 */
	public static int deleteTimeLineIndexDataByLocalIdAndType(Context mContext,long local_id, int type){
		db = DBHelper.getInstance(mContext).openDatabase();

		return db.delete("TimeLineIndex", "local_id = ? and type = ?",new String[]{local_id+"",type+""});
	}
	public static int deleteTimeLineIndexDataBySeverId(Context mContext,long serverID, int type){
		db = DBHelper.getInstance(mContext).openDatabase();

		return db.delete("TimeLineIndex", "serverID = ? ",new String[]{serverID+"",type+""});
	}
	/**
	 * Overload that deletes by the row's own id within a role. It counts the role's rows of this
	 * type first and returns -1 when there are none, so a caller can tell "no rows of that type"
	 * apart from 0 rows deleted.
	 */
	public static int deleteTimeLineIndexDataByLocalIdAndType(Context mContext,long role_id,long id, int type){
		db = DBHelper.getInstance(mContext).openDatabase();
		int count = OperationDB.getTimeLineCountByType(mContext,role_id,type);
		if(count>0){
			return db.delete("TimeLineIndex", "id = ? and type = ? And role_id=?",new String[]{id+"",type+"",role_id+""});
		}
		return -1;
	}

	public static int getTimeLineCountByType(Context mContext,long role_id,int type){
		db = DBHelper.getInstance(mContext).openDatabase();
		// No alias is given for count(*), so the value is read by column position 0 below.
		String sql = "select count (*) From TimeLineIndex Where role_id ="+role_id + " And type="+type;
		Cursor c = db.rawQuery(sql,null);
		int count= 0;
		while(c.moveToNext()){
			count = c.getInt(0);
		}
		c.close();

		return count;
	}
	/**
	 * Removes every timeline row of this type for the role and returns the count removed.
	 */
	public static int deleteTimeLineByRoleIdAndType(Context mContext,long role_id,int type){
		db = DBHelper.getInstance(mContext).openDatabase();
		return db.delete("TimeLineIndex", "role_id = ? and type = ?",new String[]{role_id+"",type+""});
	}
	/**
	 * Filters only on type and local_time, so matching rows of every role are deleted.
	 */
	public static int deleteTimeLineByRoleIdAndTime(Context mContext,long time,int type){
		db = DBHelper.getInstance(mContext).openDatabase();
		return db.delete("TimeLineIndex", "type = ? and local_time = ?",new String[]{type+"",time+""});
	}
	/**
	 * Narrows the delete above to one role by adding role_id to the condition.
	 */
	public static int deleteTimeLineByRoleIdAndTimeAndType(Context mContext,long role_id ,long time,int type){
		db = DBHelper.getInstance(mContext).openDatabase();
		return db.delete("TimeLineIndex", "role_id = ? and local_time = ? and type = ?",new String[]{role_id+"",time+"",type+""});
	}
	/**
	 * Field-to-column mapping: mes goes to message, fromWhere to messageType and server_time to
	 * backMessageTime. Returns the new row id or -1.
	 */
	public static long insertFBMesDB(Context context,FeedBackItem item){
		db = DBHelper.getInstance(context).openDatabase();
		Log.d("x", "insertFBMesDB");
		ContentValues cv = new ContentValues();
		cv.put("message", item.mes);
		cv.put("time", item.time);
		cv.put("userID", item.userID);
		cv.put("serverID", item.serverID);
		cv.put("messageType", item.fromWhere);
		cv.put("backMessageTime", item.server_time);
		return db.insert("FeedbackMessage", null, cv);
	}

	public static boolean hasFeedBackItem(Context context,FeedBackItem item){
		db = DBHelper.getInstance(context).openDatabase();
		// Duplicate check on userID, message text and time. Double quotes in the message are
		// doubled to escape them inside the double-quoted SQL literal, e.g. say "hi" becomes "say
		// ""hi""".
		String sql = "select "+" * from FeedbackMessage where userID= "+item.userID + " And message=\""+String.valueOf(item.mes).replace("\"", "\"\"") + "\" And time = " + item.time ;
		Log.d("x", sql);
		Cursor c = db.rawQuery(sql,null);
		boolean hasMess = false;
		// Any returned row sets the flag; the row count itself does not matter.
		while(c.moveToNext()){
			hasMess= true;
		}
		c.close();
		return hasMess;

	}

	/**
	 * Returns every feedback row of the user in ascending time order, or an empty list.
	 */
	public static ArrayList<FeedBackItem> selectAll(Context context,long user_id) {
		db = DBHelper.getInstance(context).openDatabase();
		System.out.println("selectAll ="+db);
		String sql = "select "+" * from FeedbackMessage where userID= "+user_id+ " order by time asc";
		ArrayList<FeedBackItem> list=new ArrayList<FeedBackItem>();

		Cursor cursor = db.rawQuery(sql,null);

		while (cursor.moveToNext()) {
			FeedBackItem item = new FeedBackItem();
			// Columns 0 to 4 are read by position, so this mapping relies on the table's column
			// order being id, message, time, serverID, userID; messageType alone is looked up by
			// name.
			item.id=cursor.getInt(0);
			item.mes=cursor.getString(1);
			item.time=cursor.getLong(2);
			item.serverID=cursor.getInt(3);
			item.userID=cursor.getInt(4);
			int messageType = cursor.getColumnIndex("messageType");
			item.fromWhere=cursor.getInt(messageType);
			list.add(item);
		}
		cursor.close(); // 关闭cursor
		return list;
	}


	/**
	 * Returns the largest backMessageTime stored for the user, or 0 when the user has no feedback
	 * rows.
	 */
	public static long getLastFeedBackSyncTime(Context context,long user_id) {
		db = DBHelper.getInstance(context).openDatabase();
		System.out.println("selectAll ="+db);
		String sql = "SELECT backMessageTime from FeedbackMessage WHERE userID="+user_id+" ORDER BY backMessageTime desc LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
		long time = 0;
		while(c.moveToNext()){
			time = c.getLong(c.getColumnIndex("backMessageTime"));
		}
		c.close();
		return time;
	}

	/**
	 * Writes the item's serverID onto the row that matches its userID, message text and local id;
	 * returns the number of rows updated.
	 */
	public static int updateFeedback(Context context,FeedBackItem item){
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("serverID", item.serverID);
		int sucess = db.update("FeedbackMessage", cv, "userID = ? and message = ? and id = ?;", new String[]{item.userID+"",item.mes, item.id+""});
		return sucess;
	}
	public static ArrayList<Long> getReachFagIndexArray(Context context,long role_id) {
		db = DBHelper.getInstance(context).openDatabase();
		// The inner query takes the role's role_infos rows sorted by time, and the outer GROUP BY
		// turns the millisecond time into a local calendar date, giving one goal_fat and time per
		// day.
		String sql = "SELECT goal_fat,time " +
				"" +
				" FROM ( SELECT * FROM role_infos WHERE role_id="+role_id+" ORDER BY time asc ) newtable " +
				"GROUP BY date(time/1000, 'unixepoch', 'localtime')";
		Cursor cursor = db.rawQuery(sql, null);
		long startTime = 0;
		// The array is sized from the cursor's row count before iterating, so each row fills
		// exactly one slot.
		long[] localtimes  = new long[cursor.getCount()];
		int index  = 0;
		while (cursor.moveToNext()) {
			float goalFat = cursor.getFloat(0);
			long endTime = cursor.getLong(1);
			// Windows are chained: the first runs from 0 to the first row's time, and each later
			// one starts where the previous ended. Example: rows at t1 (goal 22) and t2 (goal 20)
			// search [0, t1] for body_fat <= 22, then [t1, t2] for body_fat <= 20.
			localtimes[index++] = getbetweenTimeStapReachFat(context, role_id, goalFat, startTime, endTime);
			startTime = endTime;
		}
		ArrayList<Long> localtimeList = new ArrayList<Long>();
		for(long l: localtimes){
			// Windows with no qualifying reading come back as -1 and are dropped here, so the list
			// can be shorter than the number of windows.
			if(l>0) {
				// The week-end stamp is taken from the current clock on each pass; the value
				// DateUtils returns for it and the hit time is what the list stores.
				long weekend = DateUtils.getWeekEndStamp(System.currentTimeMillis());
				long key = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(weekend, l);
				localtimeList.add(key);
			}
		}
		ElneriaLog.i("sql", Arrays.toString(localtimeList.toArray()));
		cursor.close();
		return localtimeList;
	}

	/**
	 * Same algorithm as getReachFagIndexArray, built from goal_weight and change_goal_weight_time.
	 * Only rows with change_goal_weight_time above 0 take part, so the first window starts at 0
	 * and ends at the first recorded goal change.
	 */
	public static ArrayList<Long> getReachWeightIndexArray(Context context,long role_id) {
		db = DBHelper.getInstance(context).openDatabase();

		String sql = "SELECT goal_weight,change_goal_weight_time " +
				"" +
				"from ( SELECT * FROM role_infos WHERE change_goal_weight_time>0 AND role_id="+role_id+" " +
				" ORDER BY change_goal_weight_time ASC ) new_table " +
				"GROUP BY date(change_goal_weight_time/1000, 'unixepoch', 'localtime')";
		Cursor cursor = db.rawQuery(sql, null);
		long startTime = 0;
		long[] localtimes  = new long[cursor.getCount()];
		int index  = 0;
		while (cursor.moveToNext()) {
			float goalWeightStart = cursor.getFloat(0);
			long endTime = cursor.getLong(1);
			// Each goal value bounds the window that ends at its own change time, and that end
			// becomes the next window's start.
			localtimes[index++] = getbetweenTimeStapReach(context, role_id, goalWeightStart, startTime, endTime);
			startTime = endTime;
		}
		ArrayList<Long> localtimeList = new ArrayList<Long>();
		for(long l: localtimes){
			if(l>0) {
				long weekend = DateUtils.getWeekEndStamp(System.currentTimeMillis());
				long key = DateUtils.getHowManyDaysBetweenNewTimeStampAndOldTimeStamp(weekend, l);
				localtimeList.add(key);
			}
		}
		ElneriaLog.i("sql", Arrays.toString(localtimeList.toArray()));
		cursor.close();
		return localtimeList;

	}

	/**
	 * Returns the earliest BodyIndex local_time for the role with weight at or under goalWeight
	 * inside [startTime, endtime]; BETWEEN includes both ends. Returns -1 when no reading
	 * qualifies.
	 */
	public static long getbetweenTimeStapReach(Context context,long role_id,float goalWeight, long startTime,long endtime) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT local_time FROM BodyIndex WHERE role_id="+role_id+" AND weight<=" + goalWeight + " AND local_time BETWEEN " +
				startTime + " AND " + endtime + " ORDER BY local_time ASC limit 1";
		ElneriaLog.i("sql", sql);
		Cursor cursor = db.rawQuery(sql, null);
		long local_time = -1;
		while (cursor.moveToNext()) {
			local_time = cursor.getLong(0);
		}
		cursor.close();
		return local_time;
	}

	/**
	 * Same search as getbetweenTimeStapReach, comparing body_fat against goalFat; it also logs the
	 * window as two formatted dates.
	 */
	public static long getbetweenTimeStapReachFat(Context context,long role_id,float goalFat, long startTime,long endtime) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT local_time FROM BodyIndex WHERE role_id="+role_id+" AND body_fat<=" + goalFat + " AND local_time BETWEEN " +
				startTime + " AND " + endtime + " ORDER BY local_time ASC limit 1";
		ElneriaLog.i("sql", sql);
		ElneriaLog.i("sql", goalFat + " "+DateUtils.changeTimeStampToFormatTime(startTime, "yyyy-MM-dd")+"~"+DateUtils.changeTimeStampToFormatTime(endtime, "yyyy-MM-dd"));
		Cursor cursor = db.rawQuery(sql, null);
		long local_time = -1;
		while (cursor.moveToNext()) {
			local_time = cursor.getLong(0);

		}
		cursor.close();
		return local_time;
	}

	public static float getGoalWeightAtLocaltime(Context context,long roleId,long localtime) {
		db = DBHelper.getInstance(context).openDatabase();
		// Returns the goal from the latest change at or before localtime. It returns 0 when no
		// change falls in [0, localtime].
		String sql = " SELECT goal_weight FROM role_infos WHERE role_id="+roleId+"  And change_goal_weight_time BETWEEN 0 And " + localtime + " ORDER BY change_goal_weight_time DESC limit 1 ";
		// The query is logged before it runs.
		ElneriaLog.i("sql", sql);
		Cursor cursor = db.rawQuery(sql, null);
		float goalWeight = 0;
		while (cursor.moveToNext()) {
			goalWeight = cursor.getFloat(0);
		}
		cursor.close();
		return goalWeight;
	}

	/**
	 * Uses element [1] of the DateUtils pair for localtime as the cutoff. Because the rows are
	 * sorted ascending with LIMIT 1, the result is the earliest goal_fat recorded before that
	 * cutoff, e.g. goals 20 on day 1 and 18 on day 5 give 20 for any day from 1 on. Returns 0 when
	 * none.
	 */
	public static float getGoalFatAtLocaltime(Context context,long roleId,long localtime) {
		long endofDay = DateUtils.getDayStartTimeAndEndTimeByTimestamp(localtime)[1];
		db = DBHelper.getInstance(context).openDatabase();
		String sql =  " SELECT goal_fat FROM role_infos WHERE role_id="+roleId+" And time<" + endofDay + " ORDER BY time ASC limit 1 ";
		ElneriaLog.i("sql", sql);
		Cursor cursor = db.rawQuery(sql, null);
		float goalFat = 0;
		while (cursor.moveToNext()) {
			goalFat = cursor.getFloat(0);
		}
		cursor.close();

		return goalFat;
	}

	/**
	 * Picks one random row whose calories lie in [low_cal, cal], from the fruit table when type is
	 * TYPE_FRUIT and from the snack table otherwise. The entity is created up front, so a non-null
	 * object with unset fields is returned when nothing matches.
	 */
	public static FruitAndSnackEntity queryoneDesiredCalFruitOrSnack(Context context, int low_cal, int cal, int type){

		FruitAndSnackEntity entity = new FruitAndSnackEntity();

		db = DBHelper.getInstance(context).openDatabase();

		String sql = "";
		if(type == FruitAndSnackEntity.TYPE_FRUIT){
			 sql = "SELECT * from fruit_calories_infos where calories BETWEEN " + low_cal + " AND "+ cal +" ORDER BY RANDOM() LIMIT 1";
		}else{
			 sql = "SELECT * from snack_calories_infos where calories BETWEEN " + low_cal + " AND "+ cal +" ORDER BY RANDOM() LIMIT 1";
		}

		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			entity.setID(c.getInt(c.getColumnIndex("id")));
			entity.setType(type);
			entity.setCalories(c.getInt(c.getColumnIndex("calories")));
			entity.setCalPerHundredGram(c.getString(c.getColumnIndex("cal_per_hundredgram")));
			entity.setCalPerEachOne(c.getString(c.getColumnIndex("cal_per_eachone")));
			entity.setTypeDescrible(c.getString(c.getColumnIndex("type_describle")));
			// The two tables name their columns differently: fruit rows read name_fruit and also
			// cal_per_bite, while snack rows read name_food and have no per-bite value.
			if(type == FruitAndSnackEntity.TYPE_FRUIT){
				entity.setName(c.getString(c.getColumnIndex("name_fruit")));
				entity.setCalPerBite(c.getString(c.getColumnIndex("cal_per_bite")));			
			}else{
				entity.setName(c.getString(c.getColumnIndex("name_food")));
			}
		}
		c.close();
		return entity;
	}
	

	public static void updatShowWeghtByUser(Context context,
			UserEntity userEntity) {
		 db = DBHelper.getInstance(context).openDatabase();
		// show_weight is written unquoted, and user_id is compared as a quoted text literal.
		String sql = "update Users set show_weight="+userEntity.getShowWeight()+"  where user_id='"+userEntity.getUser_id()+"'";
		db.execSQL(sql);
	}
		




	/**
	 * LIMIT 1 means at most one mapped row; the result is null when the user has no record for
	 * this version code and platform.
	 */
	public static UpgradeVersionInfo queryUpgradeVersionInfoByUserIdAndVersionAndPlatform(Context context, long user_id, int version_code, String platform) {

		db = DBHelper.getInstance(context).openDatabase();

		String sql = "SELECT * FROM upgrade_version_info where user_id="+user_id+" AND version_code = " + version_code  + " AND platform = '" +platform+"'" +  " LIMIT 1";
		Cursor c = db.rawQuery(sql, null);

		UpgradeVersionInfo entity = null;
		while (c.moveToNext()) {
			entity = getUpgradeVersionInfoFromCursor(c);
		}
		c.close();
		return entity;
	}

	/**
	 * Returns the highest version_code already marked as sent to the server (is_update_to_server =
	 * 1) for the user and platform, or 0 when there is none.
	 */
	public static int queryUpgradeVersionInfoByUserIdAndPlatform(Context context, long user_id, String platform) {

		db = DBHelper.getInstance(context).openDatabase();

		String sql = "SELECT version_code FROM upgrade_version_info where user_id="+user_id+"  AND platform = '" +platform+"'" + " AND is_update_to_server = 1 ORDER BY version_code DESC LIMIT 1";
		Cursor c = db.rawQuery(sql, null);

		int version = 0;
		while (c.moveToNext()) {
			version = c.getInt(c.getColumnIndex("version_code"));
		}
		c.close();
		return version;
	}

	/**
	 * Looks for the Android record of the current version that has not been sent yet
	 * (is_update_to_server = 0); null when it is absent or already sent.
	 */
	public static UpgradeVersionInfo queryUpgradeVersionInfoByUserIdAndCurrentVersionCode(Context context, long user_id, int currentVersionCode) {

		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT * FROM upgrade_version_info where user_id="+user_id+"  AND platform = '" +PLATFORM_ANDROID+"'" + " AND is_update_to_server = 0 AND version_code = " + currentVersionCode + " LIMIT 1";
		Cursor c = db.rawQuery(sql, null);


		UpgradeVersionInfo entity = null;
		while (c.moveToNext()) {
			entity = getUpgradeVersionInfoFromCursor(c);
		}
		c.close();
		return entity;
	}

	/**
	 * Returns every Android upgrade record of the user, in the order the cursor yields them; an
	 * empty list when none exist.
	 */
	public static List<UpgradeVersionInfo> queryAllUpgradeVersionInfoByUserId(Context context, long user_id) {

		db = DBHelper.getInstance(context).openDatabase();

		String sql = "SELECT * FROM upgrade_version_info where user_id="+user_id+"  AND platform = '" +PLATFORM_ANDROID+"'";
		Cursor c = db.rawQuery(sql, null);

		List<UpgradeVersionInfo> list = new ArrayList<UpgradeVersionInfo>();
		while (c.moveToNext()) {
			list.add(getUpgradeVersionInfoFromCursor(c));
		}

		c.close();
		return list;
	}

	public static long insertToUpgradeVersionInfo(Context context, UpgradeVersionInfo entity) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues cv = new ContentValues();

		cv.put("user_id", entity.getUser_id());
		cv.put("app_version", entity.getApp_version());
		cv.put("version_code", entity.getVersion_code());
		cv.put("platform", entity.getPlatform());
		// The boolean is stored as 1 or 0, the same values the is_update_to_server filters in the
		// queries above compare against.
		cv.put("is_update_to_server", (entity.isIs_update_to_server() ? 1 : 0));
		cv.put("upgrade_time_server", entity.getUpgrade_time_server());

		long id = db.insert("upgrade_version_info",null,cv);
		return id;
	}
	/**
	 * Rows are matched on user_id, version_code and platform, all of which are also written back.
	 * Returns the number of rows updated, widened to long.
	 */
	public static long updateUpgradeVersionInfo(Context context, UpgradeVersionInfo entity) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues cv = new ContentValues();

		cv.put("user_id", entity.getUser_id());
		cv.put("app_version", entity.getApp_version());
		cv.put("version_code", entity.getVersion_code());
		cv.put("platform", entity.getPlatform());
		cv.put("is_update_to_server", (entity.isIs_update_to_server() ? 1 : 0));
		cv.put("upgrade_time_server", entity.getUpgrade_time_server());
		return db.update("upgrade_version_info", cv, "user_id = ? and version_code = ? and platform = ?",new String[]{""+entity.getUser_id(), ""+entity.getVersion_code(), entity.getPlatform()});

	}

	/**
	 * Shared row mapper. Columns are looked up by name, so the query feeding it must select all
	 * seven of them, as SELECT * does. The stored 0 or 1 is passed to the setter as an int.
	 */
	private static UpgradeVersionInfo getUpgradeVersionInfoFromCursor(Cursor c) {
		UpgradeVersionInfo entity = new UpgradeVersionInfo();
		entity.setId(c.getInt(c.getColumnIndex("id")));
		entity.setIs_update_to_server(c.getInt(c.getColumnIndex("is_update_to_server")));
		entity.setPlatform(c.getString(c.getColumnIndex("platform")));
		entity.setUpgrade_time_server(c.getLong(c.getColumnIndex("upgrade_time_server")));
		entity.setUser_id(c.getLong(c.getColumnIndex("user_id")));
		entity.setVersion_code(c.getInt(c.getColumnIndex("version_code")));
		entity.setApp_version(c.getString(c.getColumnIndex("app_version")));
		return entity;
	}

	/**
	 * Returns the WeightClaim row with the highest claim_id across all roles and users. The result
	 * is null when the table is empty or when any exception occurs, which is printed; finally
	 * closes the cursor either way.
	 */
	public static DataClaimEntitiy queryWeightClaimIdLast(Context context) {
		
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT * FROM WeightClaim ORDER BY claim_id DESC limit 1";
		
		DataClaimEntitiy dataClaimEntity = null; 
		Cursor c = null;
		try {
			if (db != null) {
				c = db.rawQuery(sql, null);
				while (c.moveToNext()) {
					dataClaimEntity =  new DataClaimEntitiy(context);
					dataClaimEntity.setClaim_id(String.valueOf(c.getInt(c.getColumnIndex("claim_id"))));
					dataClaimEntity.setRole_id(c.getInt(c.getColumnIndex("role_id")));
					dataClaimEntity.setRole(context,c.getInt(c.getColumnIndex("role_id")));
					dataClaimEntity.setWeight(c.getFloat(c.getColumnIndex("weight")));
					dataClaimEntity.setState(c.getInt(c.getColumnIndex("state")));
					dataClaimEntity.setType(c.getInt(c.getColumnIndex("state")));
					dataClaimEntity.setTime(c.getLong(c.getColumnIndex("time")));
					dataClaimEntity.setDeviceName(c.getString(c.getColumnIndex("device_name")));
					dataClaimEntity.setElectric_resistance(c.getInt(c.getColumnIndex("electric_resistance")));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return dataClaimEntity;
	}
	
	/**
	 * state is compared against a quoted literal. body_id is read with getInt and widened to long;
	 * 0 when no row matches.
	 */
	public static long queryWeightClaimBodyIdByRoleIdAndClaimIdAndState(Context context, long role_id,long claim_id, int state) {
		
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT body_id FROM WeightClaim where role_id="+role_id+" AND claim_id = "+ claim_id +" AND state = '" + state + "'";

		Cursor c = db.rawQuery(sql, null);
		long bodyId = 0;
		while (c.moveToNext()) {
			bodyId =  c.getInt(c.getColumnIndex("body_id"));
		}
		c.close();
		
		return bodyId;
	}
	
	/**
	 *描述：<br>
	 *插入认领数据
	 * @param claimEntity
	 */
	public static long insertWeightClaimDB(Context context,
			DataClaimEntitiy claimEntity) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues cv = new ContentValues();
		// claim_id is stored from the entity's string value, while the readers above turn it back
		// into a String via getInt.
		cv.put("claim_id", claimEntity.getClaim_id());
		cv.put("sex", claimEntity.getSex());
		cv.put("role_id", claimEntity.getRole_id());
		cv.put("weight", claimEntity.getWeight());
		cv.put("electric_resistance", claimEntity.getElectric_resistance());
		cv.put("state", claimEntity.getState());
		cv.put("time", claimEntity.getTime());
		cv.put("user_id", claimEntity.getUser_id());
		cv.put("head_portrait_url", claimEntity.getHead_portrait_url());
		cv.put("is_first", claimEntity.getIsFirst());
		cv.put("device_name", claimEntity.getDeviceName());

		
		long id = db.insert("WeightClaim",null,cv);
		return id;
	}

	/**
	 *描述：<br>
	 *插入关系数据
	 * @param claimRelationEntity
	 */
	public static void insertDataClaimRelationDB(Context context,
			DataClaimRelationEntity claimRelationEntity) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("user_id", claimRelationEntity.getUser_id());
		cv.put("role_id", claimRelationEntity.getRole_id());
		cv.put("relation_id", claimRelationEntity.getRelation_id());
		cv.put("state", claimRelationEntity.getState());
		cv.put("sex", claimRelationEntity.getSex());
		cv.put("head_portrait_url", claimRelationEntity.getHeadUrl());
		cv.put("name", claimRelationEntity.getName());
		
		// The row id returned by insert is discarded, so callers cannot see whether the insert
		// failed.
		db.insert("DataClaimRelation",null,cv);
	}
	/**
	 * Sets is_first on every WeightClaim row with this state, whatever its role or user.
	 */
	public static void updateWeightClaimIsFirstByState(Context context,int isFirst ,int state) {
		 db = DBHelper.getInstance(context).openDatabase();
		String sql = "update WeightClaim set is_first="+isFirst+"  where state='"+state+"'";
		db.execSQL(sql);
	}
	/**
	 *描述：<br>
	 *更新认领数据的body_id
	 * @param context
	 * @param role_id
	 * @param claimId
	 * @param state
	 * @param body_id
	 */
	public static void updateWeightClaimBodyIdByClaimIdAndState(Context context, long role_id,long claimId, int state, long body_id) {
		 // Stores the body record id on the claim rows that match role, claim id and state;
		 // queryWeightClaimBodyIdByRoleIdAndClaimIdAndState reads it back.
		 db = DBHelper.getInstance(context).openDatabase();
		String sql = "update WeightClaim set body_id="+body_id+"  where role_id="+role_id+" AND claim_id = "+ claimId +" AND state = '" + state + "'";
		db.execSQL(sql);
	}
	

	/**
	 * 描述：<br>
	 *     根据本地id查找数据
	 * @param context
	 * @param localId
	 * @param time
	 */
	public static DataClaimEntitiy selectDataClaimEntityByLocalId(Context context, long role_id, long localId, long time, int state) {
		// A null context returns null before the database is touched. Rows must match the local
		// id, role, time and state together, and LIMIT 1 means at most one entity.
		DataClaimEntitiy dataClaimEntity = null;
		if (context == null ) {
			return dataClaimEntity;
		}
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "select * from WeightClaim where id="+localId+" AND role_id = "+ role_id +" AND time = "+time+" AND state = '" + state + "' LIMIT 1";
		Cursor c = null;
		try {
			if (db != null) {
				c = db.rawQuery(sql, null);
				while (c.moveToNext()) {
					dataClaimEntity =  new DataClaimEntitiy(context);
					dataClaimEntity.setClaim_id(String.valueOf(c.getInt(c.getColumnIndex("claim_id"))));
					dataClaimEntity.setRole_id(c.getInt(c.getColumnIndex("role_id")));
					dataClaimEntity.setRole(context,c.getInt(c.getColumnIndex("role_id")));
					dataClaimEntity.setWeight(c.getFloat(c.getColumnIndex("weight")));
					dataClaimEntity.setState(c.getInt(c.getColumnIndex("state")));
					dataClaimEntity.setType(c.getInt(c.getColumnIndex("state")));
					dataClaimEntity.setTime(c.getLong(c.getColumnIndex("time")));
					dataClaimEntity.setDeviceName(c.getString(c.getColumnIndex("device_name")));
					dataClaimEntity.setElectric_resistance(c.getInt(c.getColumnIndex("electric_resistance")));

					// is_first 0 maps to claimShow true; any other value maps to false.
					if( c.getInt(c.getColumnIndex("is_first"))==0) {
						dataClaimEntity.setClaimShow(true);
					} else {
						dataClaimEntity.setClaimShow(false);
					}
				}
			}
		} catch (Exception e) {
			
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		return dataClaimEntity;
	}
	/**
	 * 描述：<br>
	 *     根据roleId, claimId, state, 查询本地认领数据
	 * @param context
	 * @param role_id
	 * @param claim_id
	 * @param state
	 */
	public static DataClaimEntitiy selectDataClaimEntityByRoleIdAndClaimIdAndState(
			Context context, long role_id, long claim_id, int state) {
		
		// A null context returns null. Otherwise the method maps the first row for this role,
		// claim id and state the same way as selectDataClaimEntityByLocalId, and also copies
		// body_id.
		DataClaimEntitiy dataClaimEntity = null;
		if (context == null ) {
			return dataClaimEntity;
		}
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "select * from WeightClaim where role_id="+role_id+" AND claim_id = "+ claim_id +" AND state = '" + state + "' LIMIT 1";
		Cursor c = null;
		try {
			if (db != null) {
				c = db.rawQuery(sql, null);
				while (c.moveToNext()) {
					dataClaimEntity =  new DataClaimEntitiy(context);
					dataClaimEntity.setClaim_id(String.valueOf(c.getInt(c.getColumnIndex("claim_id"))));
					dataClaimEntity.setRole_id(c.getInt(c.getColumnIndex("role_id")));
					dataClaimEntity.setRole(context,c.getInt(c.getColumnIndex("role_id")));
					dataClaimEntity.setWeight(c.getFloat(c.getColumnIndex("weight")));
					dataClaimEntity.setState(c.getInt(c.getColumnIndex("state")));
					dataClaimEntity.setType(c.getInt(c.getColumnIndex("state")));
					dataClaimEntity.setTime(c.getLong(c.getColumnIndex("time")));
					dataClaimEntity.setDeviceName(c.getString(c.getColumnIndex("device_name")));
					dataClaimEntity.setElectric_resistance(c.getInt(c.getColumnIndex("electric_resistance")));

					if( c.getInt(c.getColumnIndex("is_first"))==0) {
						dataClaimEntity.setClaimShow(true);
					} else {
						dataClaimEntity.setClaimShow(false);
					}
					dataClaimEntity.setBodyId(c.getInt(c.getColumnIndex("body_id")));
				}
			}
		} catch (Exception e) {
			
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		return dataClaimEntity;
	}
	
	/**
	 * 描述：<br>
	 *     根据 claimId, user_id, 删除本地认领数据
	 * @param context
	 * @param claimId
	 * @param user_id
	 */
	public static void deleteWeightClaimByID(Context context,
			String claimId, long user_id) {
		// Bind arguments are used, so claimId goes in as a parameter rather than as concatenated
		// text; this removes the claim for every role of the user.
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "delete from WeightClaim where claim_id = ? AND user_id = ?";
		db.execSQL(sql, new Object[]{claimId, user_id});
		
	}
	
	/**
	 * 描述：<br>
	 *     根据 claimId, user_id, role_id 删除本地认领数据
	 * @param context
	 * @param claim_id
	 * @param role_id
	 * @param user_id
	 */
	public static void deleteWeightClaimByRoleIdAndClaimId(Context context,
			String claim_id, long role_id, long user_id) {
		
		// Narrows the delete above to one role by adding role_id to the bound conditions.
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "delete from WeightClaim where claim_id = ? AND role_id = ? AND user_id = ?";
		db.execSQL(sql, new Object[]{claim_id, role_id, user_id});
		
	}
	/**
	 *描述：<br>
	 *     根据 claimId, user_id 删除除该role_id之外的其它认领体重记录
	 * @param context
	 * @param claim_id
	 * @param role_id
	 * @param user_id
	 */
	public static void deleteWeightClaim(Context context,
			String claim_id, long role_id, long user_id) {

		// Keeps the given role's copy of the claim and deletes the copies held by the user's other
		// roles, using role_id != ?.
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "delete from WeightClaim where claim_id = ? AND user_id = ? AND role_id != ?";
		db.execSQL(sql, new Object[]{claim_id, user_id, role_id});

	}
	/**
	 *描述：<br>
	 * 查询认领记录数量
	 * @param context
	 * @param role_id
	 * @param user_id
	 * @param state
	 * @param local_time
	 * @return
	 */
	public static int queryWeightClaimCountByRoleIdAndUserIdAndTypeAndTime(Context context, long role_id, long user_id, int state, long local_time){
		
		db = DBHelper.getInstance(context).openDatabase();
		
		// Counts claim rows that match role, user, state and exact time; count(*) always yields
		// one row, so the result is 0 when none match.
		String sql = "SELECT count(*) as count FROM WeightClaim where role_id="+role_id+" AND user_id = "+ user_id + " AND state = " + state + " AND time = " + local_time;
		Cursor c = db.rawQuery(sql, null);
		int value = 0;
		while (c.moveToNext()) {
			value = c.getInt(c.getColumnIndex("count"));
		}
		c.close();
		return value;
	}
	
	/**
	 *描述：<br>
	 * 查询关系数据数量
	 * @param context
	 * @param role_id
	 * @param relation_id
	 * @return
	 */
	public static int queryDataClaimRelationCountByRoleIdAndRelationid(Context context, long role_id, long relation_id){
		
		db = DBHelper.getInstance(context).openDatabase();
		
		// Counts relation rows for the role and relation id; 0 when there are none.
		String sql = "SELECT count(*) as count FROM DataClaimRelation where role_id="+role_id+" AND relation_id = "+ relation_id;
		Cursor c = db.rawQuery(sql, null);
		int value = 0;
		while (c.moveToNext()) {
			value = c.getInt(c.getColumnIndex("count"));
		}
		c.close();
		return value;
	}
	public static void updateDataClaimRelationStateByRoleId(Context context,long role_id,int state) {
		 db = DBHelper.getInstance(context).openDatabase();
		// Sets state on every relation row of the role, with role_id compared as a quoted literal.
		String sql = "update DataClaimRelation set state="+state+"  where role_id='"+role_id+"'";
		db.execSQL(sql);
	}
	
	/**
	 *描述：<br>
	 * 查询关系数据列表
	 * @param context
	 * @param role_id
	 * @param state
	 * @param count
	 * @return
	 */
	public static ArrayList<DataClaimRelationEntity> selectDataClaimRelationEntityByRoleIdAndState(Context context, long role_id, int state, int count) {
		// A null context returns null. Otherwise the list is created before the query runs, so
		// callers get a non-null, possibly empty list. LIMIT caps it at count rows. Exceptions are
		// swallowed, leaving the rows added so far.
		ArrayList<DataClaimRelationEntity> list = null;
		if (context == null ) {
			return list;
		}
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "select * from DataClaimRelation where role_id="+role_id+" AND state = '" + state + "' LIMIT "+ count;
		list = new ArrayList<DataClaimRelationEntity>();
		Cursor c = null;
		try {
			if (db != null) {
				c = db.rawQuery(sql, null);
				while (c.moveToNext()) {
					DataClaimRelationEntity dataClaimRelationEntity =  new DataClaimRelationEntity();
					// The state column is used only as a filter; it is not copied into the
					// entities.
					dataClaimRelationEntity.setUser_id(c.getInt(c.getColumnIndex("user_id")));
					dataClaimRelationEntity.setRole_id(c.getInt(c.getColumnIndex("role_id")));
					dataClaimRelationEntity.setRelation_id(c.getInt(c.getColumnIndex("relation_id")));
					dataClaimRelationEntity.setSex(c.getInt(c.getColumnIndex("sex")));
					dataClaimRelationEntity.setHeadUrl(c.getString(c.getColumnIndex("head_portrait_url")));
					dataClaimRelationEntity.setName(c.getString(c.getColumnIndex("name")));

					list.add(dataClaimRelationEntity);
				}
			}
		} catch (Exception e) {
			
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		return list;
	}
	

}
