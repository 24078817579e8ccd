/*
 * Static SQLite reads and writes over the BodyIndex table of body measurements, keyed by role_id.
 * Each method reassigns the shared db field from the DBHelper singleton, builds its SQL by
 * concatenating its arguments, reads the Cursor and closes it. Most reads keep only rows with
 * abnormal_flag=0 and group by local_time_index, the yyyyMMdd day number that payment writes, so a
 * "day" here is one distinct local_time_index value. Builder methods such as the DaysCount list
 * methods and the dispatchers call lower query methods. The cursor readers look result columns up
 * by the exact expression text used in the select list, so the two must match.
 */
package com.elneria.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.v2.domain.FirendEntity;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.trend.DateEntity;
import com.elneria.model.trend.DaysCount;
import com.elneria.model.trend.TrendMaxAndMin;
import com.elneria.model.trend.TrendValue;
import com.elneria.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and the db handle it writes to is inherited from OperationDB, so
 * concurrent callers share one field; only the methods marked synchronized lock on the class.
 */
public class OperationDB_BodyIndexNew extends OperationDB {
	/**
	 * String.format puts a column name at each %s. The result is the weight-weighted mean of that
	 * column for a group, times the group's average weight, divided by 100. Example for body_fat
	 * 20 at weight 50 and 30 at weight 70: (1000+2100)/120 = 25.83, average weight 60, so
	 * 25.83*60/100 = 15.5. The formatted text is also the name under which the cursor readers find
	 * that result column.
	 */
	public static final String AVG_SQL = "sum(%s*weight)/sum(weight)*avg(weight)/100";

	/**
	 * 
	 * @param context
	 * @param userid 用户ID
	 * @param localtime 查询的最大时间
	 * @param column 所要查询的字段 "weight" || "body_fat"
	 * @param size 天数
	 * @return 返回的是时间戳LocalIndex, 没有数据时返回-1
	 */
	public static synchronized long selectLocal_time_indexFromBodyIndex(Context context, long userid, long localtime, String column, int size) {
		db = DBHelper.getInstance(context).openDatabase();
		// Grouping gives one row per day that has a positive value in column, newest first, capped
		// at size rows. column and the numbers are spliced into the text, so column must be a real
		// BodyIndex column name.
		String sql = "select local_time_index from BodyIndex where role_id=" + userid + " and " + column + ">0 and abnormal_flag=0 and local_time_index<=" + localtime + " group by (local_time_index) order by local_time_index desc limit " + size;
		ElneriaLog.i("sqlit", "sql==" + sql);
		Cursor cursor = db.rawQuery(sql, null);
		// The last row is the oldest of the newest size days, so the method yields the start of a
		// window holding the latest size days with data. Example: days 9, 7, 6 and 2 with size 3
		// give rows 9, 7, 6, and 6 is returned. With fewer than size days, the earliest day found
		// is returned.
		cursor.moveToLast();
		long timeStamp = -1;
		// On an empty cursor moveToLast fails, and this check keeps getLong from being called,
		// leaving -1.
		if (cursor.getCount() > 0) {
			timeStamp = cursor.getLong(0); // 时间戳
		}
		cursor.close();
		return timeStamp;
	}
	
	/**
	 * 根据当前时间，查询出多少天的时间戳
	 * @param context
	 * @param userId
	 * @param localTime
	 * @param size
	 * @return
	 */
	public static long selectLocal_time_indexFromBodyIndex_analysis(Context context, long userId, long localTime, int size){
		db = DBHelper.getInstance(context).openDatabase();
		// Same lookup as selectLocal_time_indexFromBodyIndex with the column fixed to body_fat,
		// but this method is not synchronized.
		String sql = "select local_time_index from BodyIndex where role_id=" + userId + 
			    	" and abnormal_flag=0 and body_fat>0 and local_time_index<=" + localTime + " group by (local_time_index) order by local_time_index desc limit " + size;
		ElneriaLog.i("sqlit", "sql==" + sql);
		Cursor cursor = db.rawQuery(sql, null);
		// The last row is the oldest of the newest size days. -1 stays when there are no rows.
		cursor.moveToLast();
		long tempTime = -1;
		if(cursor.getCount() > 0){
			tempTime = cursor.getLong(0);
		}
		cursor.close();
		return tempTime;
	}

	/**
	 * 获取DaysCount的集合, 开始时间为最近7天有数据的时间点
	 * 
	 * @param context
	 * @param userid 用户ID
	 * @param index_time 结束时间
	 * @param column
	 * @return
	 */
	public static synchronized ArrayList<DaysCount> selectCountFromBodyIndex_listDefault(Context context, long userid, long index_time, String column) {
		// Looks back over the seven latest days with data. When no day qualifies, -1 becomes the
		// start, so the counting queries take every day with local_time_index >= -1 up to
		// index_time.
		long timeStamp = selectLocal_time_indexFromBodyIndex(context, userid, index_time, column, 7);
		return selectCountFromBodyIndex_list(context, userid, timeStamp, index_time);
	}
	
	/**
	 * 获取分析用的DaysCount集合.
	 */
	public static ArrayList<DaysCount> selectCountFromBodyIndex_listDefaultAnalysis(Context context, long userId, long currentTime, String index_name){
		// The start is the oldest of the seven latest days that have a positive index_name value
		// at or before currentTime.
		long localTime = selectLocal_time_indexFromBodyIndex(context, userId, currentTime,
				index_name, 7);
		// With no such day the caller gets an empty list and no counting query runs.
		if(localTime == -1){
			return new ArrayList<DaysCount>();
		}
		
		long time = 0;
		ElneriaApplication app = AppUtil.getApp(context);
		// A positive getNoLatinTohasLatinTimeStamp on the current user is turned into a yyyyMMdd
		// number so it compares with local_time_index. The later of the two becomes the start.
		// Example: day window start 5, user value 8, so counting starts at 8 and days 5 to 7 are
		// left out.
		if(app != null && app.getCurrentUser() != null && app.getCurrentUser().getNoLatinTohasLatinTimeStamp() > 0){
			time = Long.parseLong(DateUtils.changeTimeStampToFormatTime(app.getCurrentUser().getNoLatinTohasLatinTimeStamp(), "yyyyMMdd"));
			if(time > localTime){
				localTime = time;
			}
		}
		// These counts only take rows with body_fat>0, and each entry also gets the first day
		// returned.
		return selectCountFromBodyIndex_listAnaly(context, userId, localTime, currentTime);
	}
	/**
	 * Builds one DaysCount for each trend_time_period from 0 to 4 that has data between starttime
	 * and endtime, both ends inclusive. Periods without a day are skipped, so the list holds zero
	 * to five entries in period order. count is the number of distinct days and weightCount the
	 * total row count. sortingIndex maps periods 0,1,2,3,4 to 0,2,1,4,3 as a separate order key
	 * that callers can sort by.
	 */
	public static ArrayList<DaysCount> selectCountFromBodyIndex_list(Context context, long userid, long starttime, long endtime) {
		DaysCount daysCount = null;
		ArrayList<DaysCount> list_starttime_endtime = new ArrayList<DaysCount>();
		for (int i = 0; i < 5; i++) {
			int count = 0;
			// A new object each pass, so an entry already added is never changed by a later
			// period.
			daysCount = new DaysCount();
			switch (i) {
			case 0:

				count = selectCountFromBodyIndex(context, userid, starttime, endtime, 0);
				// Both queries run for each period, even when count turns out to be 0 and the
				// entry is dropped.
				int weightcount = selectWeightCountFromBodyIndex(context, userid, starttime, endtime, 0);
				if (count > 0) {
					daysCount.setTime_period(0);
					daysCount.setSortingIndex(0);
					daysCount.setStartTime(starttime);
					daysCount.setCount(count);
					daysCount.setWeightCount(weightcount);
					list_starttime_endtime.add(daysCount);
				}
				break;
			case 1:
				count = selectCountFromBodyIndex(context, userid, starttime, endtime, 1);
				weightcount = selectWeightCountFromBodyIndex(context, userid, starttime, endtime, 1);
				if (count > 0) {
					daysCount.setTime_period(1);
					daysCount.setSortingIndex(2);
					daysCount.setStartTime(starttime);
					daysCount.setWeightCount(weightcount);
					daysCount.setCount(count);
					list_starttime_endtime.add(daysCount);
				}
				break;
			case 2:
				count = selectCountFromBodyIndex(context, userid, starttime, endtime, 2);
				weightcount = selectWeightCountFromBodyIndex(context, userid, starttime, endtime, 2);
				if (count > 0) {
					daysCount.setTime_period(2);
					daysCount.setSortingIndex(1);
					daysCount.setStartTime(starttime);
					daysCount.setWeightCount(weightcount);
					daysCount.setCount(count);
					list_starttime_endtime.add(daysCount);
				}
				break;
			case 3:
				count = selectCountFromBodyIndex(context, userid, starttime, endtime, 3);
				weightcount = selectWeightCountFromBodyIndex(context, userid, starttime, endtime, 3);
				if (count > 0) {
					daysCount.setTime_period(3);
					daysCount.setSortingIndex(4);
					daysCount.setStartTime(starttime);
					daysCount.setWeightCount(weightcount);
					daysCount.setCount(count);
					list_starttime_endtime.add(daysCount);
				}
				break;
			case 4:
				count = selectCountFromBodyIndex(context, userid, starttime, endtime, 4);
				weightcount = selectWeightCountFromBodyIndex(context, userid, starttime, endtime, 4);
				if (count > 0) {
					daysCount.setTime_period(4);
					daysCount.setSortingIndex(3);
					daysCount.setStartTime(starttime);
					daysCount.setWeightCount(weightcount);
					daysCount.setCount(count);
					list_starttime_endtime.add(daysCount);
				}

				break;

			default:
				break;
			}

		}
		return list_starttime_endtime;
	}

	/**
	 * Same period loop and sortingIndex mapping as selectCountFromBodyIndex_list, but it fills
	 * count only and leaves weightCount unset.
	 */
	public static ArrayList<DaysCount> selectCountFromBodyIndex_listTrend(Context context, long userid, long starttime, long endtime) {
		DaysCount daysCount = null;
		ArrayList<DaysCount> list_starttime_endtime = new ArrayList<DaysCount>();
		for (int i = 0; i < 5; i++) {
			int count = 0;
			daysCount = new DaysCount();
			switch (i) {
			case 0:

				count = selectCountFromBodyIndexTrend(context, userid, starttime, endtime, 0);
				if (count > 0) {
					daysCount.setTime_period(0);
					daysCount.setSortingIndex(0);
					daysCount.setStartTime(starttime);
					daysCount.setCount(count);
					list_starttime_endtime.add(daysCount);
				}
				break;
			case 1:
				count = selectCountFromBodyIndexTrend(context, userid, starttime, endtime, 1);
				if (count > 0) {
					daysCount.setTime_period(1);
					daysCount.setSortingIndex(2);
					daysCount.setStartTime(starttime);
					daysCount.setCount(count);
					list_starttime_endtime.add(daysCount);
				}
				break;
			case 2:
				count = selectCountFromBodyIndexTrend(context, userid, starttime, endtime, 2);
				if (count > 0) {
					daysCount.setTime_period(2);
					daysCount.setSortingIndex(1);
					daysCount.setStartTime(starttime);
					daysCount.setCount(count);
					list_starttime_endtime.add(daysCount);
				}
				break;
			case 3:
				count = selectCountFromBodyIndexTrend(context, userid, starttime, endtime, 3);
				if (count > 0) {
					daysCount.setTime_period(3);
					daysCount.setSortingIndex(4);
					daysCount.setStartTime(starttime);
					daysCount.setCount(count);
					list_starttime_endtime.add(daysCount);
				}
				break;
			case 4:
				count = selectCountFromBodyIndexTrend(context, userid, starttime, endtime, 4);
				if (count > 0) {
					daysCount.setTime_period(4);
					daysCount.setSortingIndex(3);
					daysCount.setStartTime(starttime);
					daysCount.setCount(count);
					list_starttime_endtime.add(daysCount);
				}

				break;

			default:
				break;
			}

		}
		return list_starttime_endtime;
	}

	/**
	 * 获取某段时间内bodyindex天数
	 * 
	 * @param context
	 * @param userid
	 * @param starttime
	 * @param endtime
	 * @param timeperiod
	 * @return
	 */
	public static int selectCountFromBodyIndexTrend(Context context, long userid, long starttime, long endtime, int timeperiod) {
		db = DBHelper.getInstance(context).openDatabase();
		// Counts distinct days in the inclusive range and period that have at least one row with
		// abnormal_flag=0. No measurement column has to be positive.
		String sql = "select local_time_index from BodyIndex  where role_id=" + userid + " and abnormal_flag=0 and local_time_index<="
				+ endtime + " and local_time_index>=" + starttime + " and trend_time_period="
				+ timeperiod + " group by (local_time_index)";
		Cursor cursor = db.rawQuery(sql, null);
		// The result is taken from getCount, so the cursor position does not affect it.
		cursor.moveToPosition(cursor.getCount());
		int size = cursor.getCount();
		cursor.close();
		return size;
	}

	/**
	 * 获取某段时间内对应时间段有数据的天数
	 */
	public static int selectCountFromBodyIndex(Context context, long userid, long starttime, long endtime, int timeperiod) {
		db = DBHelper.getInstance(context).openDatabase();
		// Same query and result as selectCountFromBodyIndexTrend.
		String sql = "select local_time_index from BodyIndex  where role_id=" + userid + 
				" and abnormal_flag=0 and local_time_index<="
				+ endtime + " and local_time_index>=" + starttime + " and trend_time_period="
				+ timeperiod + " group by (local_time_index)";
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToPosition(cursor.getCount());
		int size = cursor.getCount();
		cursor.close();
		return size;
	}
	
	/**
	 * 查询出对应时间段内有多少点
	 * @param context
	 * @param userid
	 * @param starttime
	 * @param endtime
	 * @param timeperiod
	 * @return
	 */
	public static int selectWeightCountFromBodyIndex(Context context,long userid,long starttime,long endtime,int timeperiod){
		db = DBHelper.getInstance(context).openDatabase();
		// The inner query counts rows per day and the outer sum adds those counts, giving the
		// total rows in the range. Example: three days holding 2, 1 and 4 rows give 7, while
		// selectCountFromBodyIndex gives 3 for the same range.
		String sqlStringBuffer = "select sum(num) as weightcount from ( select count(local_time_index) as num from BodyIndex  where role_id="
			+ userid
			+ " and abnormal_flag=0 and local_time_index<="
			+ endtime
			+ " and local_time_index>="
			+ starttime
			+ " and trend_time_period="
			+ timeperiod + " group by (local_time_index) )";
		Cursor cursor = db.rawQuery(sqlStringBuffer,null);
		int weightcount = -1;
		// -1 is returned only when the cursor has no row at all.
		if(cursor.moveToNext()){
			weightcount = cursor.getInt(cursor.getColumnIndex("weightcount"));
		}
		cursor.close();
		return weightcount;
	}
	
	/**
	 * 
	 * @param context
	 * @param userid 用户ID
	 * @param starttime 开始时间
	 * @param endtime 结束时间
	 * @return
	 */
	public static ArrayList<DaysCount> selectCountFromBodyIndex_listAnaly(Context context, long userid, long starttime, long endtime) {
		// Same period loop and sortingIndex mapping as selectCountFromBodyIndex_list, but the
		// counts come from the overload that needs body_fat>0. That overload also writes count and
		// localDate into the passed DaysCount.
		DaysCount daysCount = null;
		ArrayList<DaysCount> list_starttime_endtime = new ArrayList<DaysCount>();
		for (int i = 0; i < 5; i++) {
			daysCount = new DaysCount();
			switch (i) {
			case 0:
				// The DaysCount is filled inside the query call and kept only when the day count
				// is positive. -1 means no day.
				if (selectCountFromBodyIndex(context, daysCount, userid, starttime, endtime, 0) > 0) {
					daysCount.setTime_period(0);
					daysCount.setSortingIndex(0);
					daysCount.setStartTime(starttime);
					list_starttime_endtime.add(daysCount);
				}
				break;
			case 1:
				if (selectCountFromBodyIndex(context, daysCount, userid, starttime, endtime, 1) > 0) {
					daysCount.setTime_period(1);
					daysCount.setSortingIndex(2);
					daysCount.setStartTime(starttime);
					list_starttime_endtime.add(daysCount);
				}
				break;
			case 2:
				if (selectCountFromBodyIndex(context, daysCount, userid, starttime, endtime, 2) > 0) {
					daysCount.setTime_period(2);
					daysCount.setSortingIndex(1);
					daysCount.setStartTime(starttime);
					list_starttime_endtime.add(daysCount);
				}
				break;
			case 3:
				if (selectCountFromBodyIndex(context, daysCount, userid, starttime, endtime, 3) > 0) {
					daysCount.setTime_period(3);
					daysCount.setSortingIndex(4);
					daysCount.setStartTime(starttime);
					list_starttime_endtime.add(daysCount);
				}
				break;
			case 4:
				if (selectCountFromBodyIndex(context, daysCount, userid, starttime, endtime, 4) > 0) {
					daysCount.setTime_period(4);
					daysCount.setSortingIndex(3);
					daysCount.setStartTime(starttime);
					list_starttime_endtime.add(daysCount);
				}

				break;

			default:
				break;
			}
		}
		return list_starttime_endtime;
	}
	
	/**
	 * 
	 * @param context
	 * @param daysCount
	 * @param userid 用户ID
	 * @param starttime 开始时间
	 * @param endtime 结束时间
	 * @param timeperiod
	 * @return
	 */
	
	public static int selectCountFromBodyIndex(Context context, DaysCount daysCount,long userid, long starttime, long endtime, int timeperiod) {
		db = DBHelper.getInstance(context).openDatabase();
		// Distinct days in the inclusive range and period that have a positive body_fat and
		// abnormal_flag=0.
		String sql = "select local_time_index from BodyIndex  where role_id=" + userid + " and body_fat>0 and abnormal_flag=0 and local_time_index<="
				+ endtime + " and local_time_index>=" + starttime + " and trend_time_period="
				+ timeperiod + " group by (local_time_index)";
		Cursor cursor = db.rawQuery(sql, null);
		int size = -1;
		// On a match the passed object gets the day count and the local_time_index of the first
		// row the cursor returns. Otherwise it is left untouched and -1 is returned.
		if (cursor != null && cursor.getCount()>0) {
			cursor.moveToNext();
			size = cursor.getCount();
			daysCount.setCount(size);
			daysCount.setLocalDate(cursor.getLong(cursor.getColumnIndex("local_time_index")));
		}
		if (cursor != null) {
			cursor.close();
		}
		return size;
	}
	/**
	 * 获取大于等于starttime 小于等于 endtime的每天均值;
	 * 
	 * @param context
	 * @param userid
	 * @param starttime
	 * @param endtime
	 * @param column "weight" || "body_fat" || "muscle_race"
	 * @param type 排序方式
	 * @return
	 */
	public static List<TrendValue> selectDaysAvgFromBodyIndex(Context context, long userid, long starttime, long endtime,
			String column, String type) {
		List<TrendValue> listAvg = null;
		// Any column other than the three names below leaves the result null. For weight the SQL
		// expression "avg(weight)" is passed, not the column name.
		if (column.equals("weight")) {
			listAvg = selectDaysWeightAvgFromBodyIndex(context, userid, starttime, endtime,
					"avg(weight)", type);
		} else if (column.equals("body_fat")) {
			listAvg = selectDaysFatOrMuscle(context, userid, starttime,
					endtime, "body_fat", type);
		} else if (column.equals("muscle_race")) {
			listAvg = selectDaysFatOrMuscle(context, userid, starttime, endtime,
					"muscle_race", type);
		}
		return listAvg;
	}

	/**
	 * 获取时间段内每天的体重均值.
	 * 
	 * @param context
	 * @param userid
	 *            用户ID
	 * @param starttime
	 *            开始时间
	 * @param endtime
	 *            结束时间
	 * @param column
	 *            "avg(weight)"
	 * @return
	 */
	public static List<TrendValue> selectDaysWeightAvgFromBodyIndex(Context context, long userid, long starttime,
			long endtime, String column, String type) {
		db = DBHelper.getInstance(context).openDatabase();
		// column is an SQL expression such as "avg(weight)", used in the select list and again as
		// the result column name when reading. type is spliced after order by, so it must be "asc"
		// or "desc".
		String sql = "select " + column + ",local_time_index from BodyIndex where role_id=" + userid
				+ " and abnormal_flag=0" + " and local_time_index>=" + starttime
				+ " and local_time_index<=" + endtime + 
				" group by(local_time_index)"+
				" order by local_time_index " + type;
		ElneriaLog.i("sqlit", "sql==" + sql);
		List<TrendValue> lists = new ArrayList<TrendValue>();
		Cursor cursor = db.rawQuery(sql, null);
		// Produces one TrendValue per day, and an empty list when nothing matches.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				lists.add(cursorToBodyIndexEntity(cursor, column));
			}
		}
		cursor.close();
		return lists;
	}
	/**
	 * 获取历史记录的均值
	 * @param context
	 * @param userid
	 * @param starttime
	 * @param endtime
	 * @param column
	 * @param type
	 * @return
	 */
	public static List<TrendValue> selectDaysWeightAvg(Context context, long userid, long starttime,
			long endtime, String column, String type) {
		db = DBHelper.getInstance(context).openDatabase();
		// Unlike the other range queries, the bounds here test local_time and are exclusive, and
		// abnormal_flag is not checked. Rows are still grouped per day.
		String sql = "select " + column + ",local_time_index from BodyIndex where role_id=" + userid
				+ " and local_time>" + starttime + " and local_time<" + endtime 
				+ " group by(local_time_index)" +   
				" order by local_time_index " + type;
		ElneriaLog.i("sqlit", "sql==" + sql);
		List<TrendValue> lists = new ArrayList<TrendValue>();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				lists.add(cursorToBodyIndexEntity(cursor, column));
			}
		}
		cursor.close();
		return lists;
	}

	/**
	 * 获取时间段内每天的脂肪率或者肌肉率均值
	 * 
	 * @param context
	 * @param userid
	 *            用户ID
	 * @param starttime
	 *            开始时间
	 * @param endtime
	 *            结束时间
	 * @param column
	 *            例如：body_fat
	 * @param type
	 *            排序方式
	 * @return
	 */
	public static List<TrendValue> selectDaysFatOrMuscle(Context context, long userid, long starttime,
			long endtime, String column,  String type) {
		db = DBHelper.getInstance(context).openDatabase();
		// Both per-day values are read by their expression text. The first is the weight-weighted
		// mean and the second is the AVG_SQL value for the same column.
		String bodyFatOrMuscleAsC_B = String.format(AVG_SQL, column);
		// Rows whose column is not positive are left out before averaging, so zero readings do not
		// pull the daily mean down.
		String sql = "select " + "sum("+column+"*weight)/sum(weight), " + bodyFatOrMuscleAsC_B 
				+ " ,local_time_index from BodyIndex where role_id="
				+ userid + " and " + column + ">0" + " and abnormal_flag=0 and local_time_index>=" + starttime
				+ " and local_time_index<="	+ endtime 
				+ " group by(local_time_index)" +
				" order by local_time_index " + type;
		List<TrendValue> lists = new ArrayList<TrendValue>();
		Cursor cursor = db.rawQuery(sql, null);
		ElneriaLog.i("sqlit", "sql==" + sql + " cursorCount=" + cursor.getCount());
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// value gets the weighted mean and second_value the AVG_SQL figure. Both names
				// must match the select list text exactly.
				lists.add(cursorToBodyIndexEntity(cursor, "sum("+column+"*weight)/sum(weight)", bodyFatOrMuscleAsC_B));
			}
		}
		cursor.close();
		return lists;
	}

	/**
	 * maxOrMin is an SQL expression such as "avg(weight)". The inner query computes it once per
	 * day, and the outer query takes max and min over those daily values. Wrapping the expression
	 * text in double quotes makes SQLite read it as the subquery's column name. The outer result
	 * columns are then named max("...") and min("..."), and the lookups use that same text.
	 */
	public static TrendMaxAndMin selectWeigtAvgFromBodyIndex_MaxOrMin(Context context, long userid, long starttime,
			long endtime, String column, int timeperiod, String maxOrMin) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql ="";
		// 5 表示不区分时间段
		if (timeperiod == 5) {
			sql = "select max(\"" + maxOrMin + "\") ,min(\"" + maxOrMin +"\") " +
					"from (select " + maxOrMin + " from BodyIndex where role_id=" + userid
				+ " and abnormal_flag = 0" + " and local_time_index>=" + starttime 
				+ " and local_time_index<=" + endtime + " group by(local_time_index)" 
				+ ") ";
		} else {
			// Identical to the branch above, with the inner query limited to one
			// trend_time_period.
			sql = "select max(\"" + maxOrMin + "\") ,min(\"" + maxOrMin +"\") " +
					"from (select " + maxOrMin + " from BodyIndex where role_id=" + userid
				+ " and abnormal_flag = 0 and trend_time_period="
				+ timeperiod + " and local_time_index>=" + starttime + " and local_time_index<=" + endtime + 
				" group by(local_time_index)) ";
		}
		ElneriaLog.i("sqlit", "sql==" + sql);
		Cursor cursor = db.rawQuery(sql, null);
		TrendMaxAndMin trendMaxAndMin = new TrendMaxAndMin();
		// An aggregate without group by returns one row, so the loop body runs once and the last
		// values set win.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				trendMaxAndMin.setMaxValue(cursor.getFloat(cursor
						.getColumnIndex("max(\"" + maxOrMin + "\")")));
				trendMaxAndMin.setMinValue(cursor.getFloat(cursor
						.getColumnIndex("min(\"" + maxOrMin + "\")")));
			}
		}
		cursor.close();
		return trendMaxAndMin;
	}

	/**
	 * 查询两个字段的最大值和最小值
	 * 
	 * @param context
	 * @param userid
	 * @param starttime
	 * @param endtime
	 * @param column
	 * @param timeperiod
	 * @param maxOrMin_fat
	 * @param maxOrMin_muscle
	 * @return
	 */
	public static TrendMaxAndMin selectFatOrMuscleAvgFromBodyIndex_MaxOrMin(Context context, long userid, long starttime,
			long endtime, String column, int timeperiod, String maxOrMin_fat, String maxOrMin_muscle) {
		// Like selectWeigtAvgFromBodyIndex_MaxOrMin, but it takes max and min of two per-day
		// expressions in one pass. The inner filter requires body_fat>0 for every column choice,
		// muscle_race included.
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "";
		if (timeperiod == 5) {
			// 5 表示不区分时间段
			sql = "select max(\"" + maxOrMin_fat + "\") ,min(\"" + maxOrMin_fat + "\"),max(\""
			+ maxOrMin_muscle + "\") ,min(\"" + maxOrMin_muscle + "\") from (select " 
			+ maxOrMin_fat + "," + maxOrMin_muscle + " from BodyIndex where role_id=" + userid
		+ " and body_fat >0 and abnormal_flag = 0" + " and local_time_index>=" + starttime 
		+ " and local_time_index<=" + endtime + " group by(local_time_index)) ";
		} else {
			sql = "select max(\"" + maxOrMin_fat + "\") ,min(\"" + maxOrMin_fat + "\"),max(\""
					+ maxOrMin_muscle + "\") ,min(\"" + maxOrMin_muscle + "\")"
					+" from (select " 
					+ maxOrMin_fat + "," + maxOrMin_muscle + " from BodyIndex where role_id=" + userid
				+ " and body_fat >0 and abnormal_flag = 0 and trend_time_period= "
				+ timeperiod + " and local_time_index>=" + starttime + " and local_time_index<=" + endtime + 
				" group by(local_time_index))";
		}
		ElneriaLog.i("sqlit", "sql==" + sql);
		Cursor cursor = db.rawQuery(sql, null);
		TrendMaxAndMin trendMaxAndMin = new TrendMaxAndMin();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// The first expression's range goes to maxValue and minValue, and the second's to
				// the _second fields.
				trendMaxAndMin.setMaxValue(cursor.getFloat(cursor
						.getColumnIndex("max(\"" + maxOrMin_fat + "\")")));
				trendMaxAndMin.setMinValue(cursor.getFloat(cursor
						.getColumnIndex("min(\"" + maxOrMin_fat + "\")")));
				trendMaxAndMin.setMaxValue_second(cursor.getFloat(cursor
						.getColumnIndex("max(\"" + maxOrMin_muscle + "\")")));
				trendMaxAndMin.setMinValue_second(cursor.getFloat(cursor
						.getColumnIndex("min(\"" + maxOrMin_muscle + "\")")));
			}
		}
		cursor.close();
		return trendMaxAndMin;
	}

	public static TrendMaxAndMin selectPeriodAvgFromBodyIndex_MaxOrMin(Context context, long userid, long starttime,
			long endtime, String column, int timeperiod) {
		// Weight uses the plain daily average. body_fat and muscle_race use the weighted mean as
		// the first value and the AVG_SQL figure as the second. Any other column returns null.
		if (column.equals("weight")) {
			return selectWeigtAvgFromBodyIndex_MaxOrMin(context, userid, starttime, endtime, column,
					timeperiod, "avg(weight)");
		} else if (column.equals("body_fat")) {
			return selectFatOrMuscleAvgFromBodyIndex_MaxOrMin(context, userid, starttime, endtime, column,
					timeperiod, "sum(body_fat*weight)/sum(weight)", String.format(AVG_SQL, "body_fat"));
		} else if (column.equals("muscle_race")) {
			return selectFatOrMuscleAvgFromBodyIndex_MaxOrMin(context, userid, starttime, endtime, column,
					timeperiod, "sum(muscle_race*weight)/sum(weight)", String.format(AVG_SQL, "muscle_race"));
		}
		return null;
	}

	public static List<TrendValue> selectPeriodAvgFromBodyIndex(Context context, long userid, long starttime,
			long endtime, String column, int timeperiod, String type) {
		// Period-limited counterpart of selectDaysAvgFromBodyIndex: same dispatch, same null for
		// unknown columns.
		List<TrendValue> listAvg = null;
		if (column.equals("weight")) {
			listAvg = selectPeriodWeightAvgFromBodyIndex(context, userid, starttime, endtime, "avg(weight)",
					timeperiod, type);
		} else if (column.equals("body_fat")) {
			listAvg = selectPeriodFatOrMuscleAvgFromBodyIndex(context, userid, starttime, endtime, "body_fat",
					timeperiod, type);
		} else if (column.equals("muscle_race")) {
			listAvg = selectPeriodFatOrMuscleAvgFromBodyIndex(context, userid, starttime, endtime,
					"muscle_race", timeperiod, type);
		}
		return listAvg;
	}

	public static List<TrendValue> selectPeriodWeightAvgFromBodyIndex(Context context, long userid, long starttime,
			long endtime, String column, int timeperiod, String type) {
		db = DBHelper.getInstance(context).openDatabase();
		// Per-day values of the column expression, limited to one trend_time_period and the
		// inclusive range, ordered by type.
		String sql = "select " + column + ",local_time_index from BodyIndex where role_id=" + userid
				+ " and abnormal_flag = 0" + " and trend_time_period=" + timeperiod
				+ " and local_time_index>=" + starttime + " and local_time_index<=" + endtime 
				+ " group by(local_time_index)"
				+ " order by local_time_index " + type;
		ElneriaLog.i("sqlit", "sql==" + sql);
		List<TrendValue> lists = new ArrayList<TrendValue>();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				lists.add(cursorToBodyIndexEntity(cursor, column));
			}
		}
		cursor.close();
		return lists;
	}

	public static List<TrendValue> selectPeriodFatOrMuscleAvgFromBodyIndex(Context context, long userid,
			long starttime, long endtime, String column, int timeperiod, String type) {
		db = DBHelper.getInstance(context).openDatabase();
		// Same two per-day expressions as selectDaysFatOrMuscle, with an added trend_time_period
		// filter.
		String bodyFatOrMuscleAsC_B = String.format(AVG_SQL, column);
		String sql = "select " + "sum("+column+"*weight)/sum(weight), " + bodyFatOrMuscleAsC_B 
			+ ", local_time_index from BodyIndex where role_id="
				+ userid + " and " + column + ">0" + " and abnormal_flag = 0 and trend_time_period="
				+ timeperiod + " and local_time_index>=" + starttime + " and local_time_index<="
				+ endtime + " group by(local_time_index)" +
			" order by local_time_index " + type;
		ElneriaLog.i("sqlit", "sql==" + sql);
		List<TrendValue> lists = new ArrayList<TrendValue>();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				lists.add(cursorToBodyIndexEntity(cursor, "sum("+column+"*weight)/sum(weight)", bodyFatOrMuscleAsC_B));
			}
		}
		cursor.close();
		return lists;
	}

	/**
	 * 根据时间段查询出对应的BodyIndex的时间表
	 * 
	 * @param context
	 * @param userid
	 * @param starttime
	 * @param endtime
	 * @param column
	 * @param type
	 * @return
	 */
	public static List<DateEntity> selectDaysFromBodyIndx(Context context, long userid, long starttime,
			long endtime, String column, String type) {
		db = DBHelper.getInstance(context).openDatabase();
		// Lists the distinct days in the inclusive range that have a positive column value and
		// abnormal_flag=0, in the order given by type.
		String sql = "select local_time_index from BodyIndex where role_id=" + userid
				+ " and abnormal_flag=0 and "+ column +">0"
				+ " and local_time_index>=" + starttime + " and local_time_index<=" + endtime
				+ " group by local_time_index" + 
				" order by local_time_index " + type;
		ElneriaLog.i("sqlit", "sql==" + sql);
		List<DateEntity> lists = new ArrayList<DateEntity>();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				lists.add(cursorToBodyIndexEntityToDateEntity(cursor, "local_time_index"));
			}
		}
		cursor.close();
		return lists;
	}

	public static List<BodyIndexEntity> selectAnalysisData(Context context, long userid, long starttime,
			long endtime, int trend_time_period, String type) {
		db = DBHelper.getInstance(context).openDatabase();
		// For each day in the period and range with positive body_fat, this selects average
		// weight, average basic_metabolism, and the weight-weighted muscle_race and body_fat.
		String sql = "select avg(weight),avg(basic_metabolism),sum(muscle_race*weight)/sum(weight),sum(body_fat*weight)/sum(weight),local_time_index from BodyIndex where role_id="
				+ userid + " and trend_time_period=" + trend_time_period + " and body_fat>0" + " and abnormal_flag=0 and local_time_index>="
				+ starttime + " and local_time_index<="	+ endtime + " group by(local_time_index)" + 
				" order by local_time_index " + type;
		ElneriaLog.i("sqlit", "sql==" + sql);
		List<BodyIndexEntity> lists = new ArrayList<BodyIndexEntity>();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// cursorToBodyIndexEntityAnalysis reads these columns by the same expression text,
				// so any change to this select list must be made there as well.
				lists.add(cursorToBodyIndexEntityAnalysis(cursor));
			}
		}
		cursor.close();
		return lists;
	}

	// 获取时间段内的有效测量数据
	public static ArrayList<BodyIndexEntity> selectBodyindexBefore10minue(Context context,
			long userId, long currentTime, long before) {
		db = DBHelper.getInstance(context).openDatabase();
		// Rows are taken with local_time >= currentTime and local_time < before, so currentTime is
		// the lower bound despite its name. Only normal rows with noise=0 are kept, newest first.
		String sql = "select * from BodyIndex where role_id=" + userId
				+ " and abnormal_flag=0 AND noise = 0 and local_time >= " + currentTime
				+ " and local_time < " + before + " order by local_time desc";
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<BodyIndexEntity> lists = new ArrayList<BodyIndexEntity>();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// Only id, weight and body_fat are filled. Every other field keeps
				// BodyIndexEntity's defaults.
				BodyIndexEntity indexEntity = new BodyIndexEntity();
				indexEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
				indexEntity.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
				indexEntity.setBody_fat(cursor.getFloat(cursor.getColumnIndex("body_fat")));
				lists.add(indexEntity);
			}
		}
		cursor.close();
		return lists;
	}

	/**
	 * Reads one value by its result-column name, which may be an expression like "avg(weight)",
	 * together with that row's day. The synchronized cursor readers lock the class, so they wait
	 * on the other synchronized methods here.
	 */
	public static synchronized TrendValue cursorToBodyIndexEntity(Cursor cursor, String column) {
		TrendValue weightTrend = new TrendValue();
		weightTrend.setValue(cursor.getFloat(cursor.getColumnIndex(column)));
		weightTrend.setLocal_time_index(cursor.getLong(cursor
				.getColumnIndex("local_time_index")));
		ElneriaLog.d("-------------->", "localtime =" + weightTrend.getLocal_time_index());
		return weightTrend;
	}

	/**
	 * Two-value form for the fat and muscle queries. column_second is the AVG_SQL text produced by
	 * String.format.
	 */
	public static synchronized TrendValue cursorToBodyIndexEntity(Cursor cursor, String column,
			String column_second) {
		TrendValue trendValue = new TrendValue();
		trendValue.setValue(cursor.getFloat(cursor.getColumnIndex(column)));
		trendValue.setSecond_value(cursor.getFloat(cursor.getColumnIndex(column_second)));
		trendValue
				.setLocal_time_index(cursor.getLong(cursor.getColumnIndex("local_time_index")));
		return trendValue;
	}

	/**
	 * The names must match selectAnalysisData's select list character for character. The average
	 * metabolism is read as an int, so its fraction is dropped.
	 */
	public static synchronized BodyIndexEntity cursorToBodyIndexEntityAnalysis(Cursor cursor) {
		BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
		bodyIndexEntity.setWeight(cursor.getFloat(cursor.getColumnIndex("avg(weight)")));
		bodyIndexEntity.setBody_fat(cursor.getFloat(cursor.getColumnIndex("sum(body_fat*weight)/sum(weight)")));
		bodyIndexEntity.setMuscle_race(cursor.getFloat(cursor.getColumnIndex("sum(muscle_race*weight)/sum(weight)")));
		bodyIndexEntity.setBmr(cursor.getInt(cursor.getColumnIndex("avg(basic_metabolism)")));
		bodyIndexEntity.setLocalTimeIndex(cursor.getLong(cursor.getColumnIndex("local_time_index")));
		return bodyIndexEntity;
	}

	/**
	 * Wraps one day number from the named column in a DateEntity.
	 */
	public static synchronized DateEntity cursorToBodyIndexEntityToDateEntity(Cursor cursor, String column) {
		DateEntity bodyIndexEntity = new DateEntity();
		bodyIndexEntity.setDateTime(cursor.getLong(cursor.getColumnIndex(column)));
		return bodyIndexEntity;
	}

	/**
	 * 根据用户和时间戳查询处对应时间段内的数据
	 * @param context
	 * @param userId
	 * @param startTime
	 * @param endTime
	 * @param type 0:所有数据 1:有效数据 2:异常数据
	 * @return
	 */
	public static List<BodyIndexEntity> selectBodyindexByLocalId(Context context, long userId,long startTime, long endTime,int type) {
		// type 0 returns every row of the role up to endTime and ignores startTime. Type 1 returns
		// rows in the inclusive range with body_fat>0 and abnormal_flag=0, newest first. Type 2
		// returns rows up to endTime with a nonzero abnormal_flag. Only these three types build a
		// query.
		db = DBHelper.getInstance(context).openDatabase();
		String sql = null;
		List<BodyIndexEntity> bodyIndexEntities = new ArrayList<BodyIndexEntity>();
		switch (type) {
		case 0:
			//获取所有数据
			sql = "select * from BodyIndex where local_time_index<="+endTime + " AND role_id = "+userId;
			break;
		case 1:
			//获取有效的所有数据
			sql = "select * from BodyIndex where body_fat>0 and local_time_index>="+ startTime + " and local_time_index<="+endTime + " AND role_id = "+userId +" AND abnormal_flag = 0 order by local_time_index desc";
			break;
		case 2:
			sql = "select * from BodyIndex where local_time_index<="+endTime + " AND role_id = "+userId +" AND abnormal_flag != 0";
			break;
		}
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			// Each row maps through the private full-row reader, which needs every column, so all
			// three queries use select *.
			BodyIndexEntity bEntity = cursorToBodyIndexEntity(cursor);
			bodyIndexEntities.add(bEntity);
		}
		cursor.close();
		return bodyIndexEntities;
	}

	/**
	 * Reads every listed column by name. A column missing from the result makes getColumnIndex
	 * return -1, so this is only fit for select * rows.
	 */
	private static BodyIndexEntity cursorToBodyIndexEntity(Cursor cursor) {
		BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
		bodyIndexEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
		bodyIndexEntity.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
		bodyIndexEntity.setBody_fat(cursor.getFloat(cursor.getColumnIndex("body_fat")));
		bodyIndexEntity.setInfat(cursor.getInt(cursor.getColumnIndex("visceral_fat_level")));
		bodyIndexEntity.setMuscle_race(cursor.getFloat(cursor.getColumnIndex("muscle_race")));
		bodyIndexEntity.setBody_age(cursor.getFloat(cursor.getColumnIndex("body_age")));
		bodyIndexEntity.setBone_mass(cursor.getFloat(cursor.getColumnIndex("bone_mass")));
		bodyIndexEntity.setBmr(cursor.getInt(cursor.getColumnIndex("basic_metabolism")));
		bodyIndexEntity.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
		bodyIndexEntity.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
		bodyIndexEntity.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
		bodyIndexEntity.setWater_race(cursor.getFloat(cursor.getColumnIndex("water_race")));
		bodyIndexEntity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
		bodyIndexEntity.setUnfat(cursor.getFloat(cursor.getColumnIndex("fat_under_skin")));
		bodyIndexEntity.setId_in_server(cursor.getLong(cursor.getColumnIndex("server_id")));
		bodyIndexEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
		bodyIndexEntity.setByHand(cursor.getInt(cursor.getColumnIndex("byhand")));
		bodyIndexEntity.setLocalTimeIndex(cursor.getLong(cursor.getColumnIndex("local_time_index")));
		// The abnormal text and abnormal_flag are set through one setter call.
		bodyIndexEntity.setAbnormalAndAbnormalFlag(cursor.getString(cursor.getColumnIndex("abnormal")),cursor.getInt(cursor.getColumnIndex("abnormal_flag")));
		bodyIndexEntity.setCorrection_value_r(cursor.getInt(cursor.getColumnIndex("correction_value_r")));
		bodyIndexEntity.setBody_fat_original(cursor.getFloat(cursor.getColumnIndex("body_fat_original")));
		bodyIndexEntity.setElectric_resistance(cursor.getInt(cursor.getColumnIndex("electric_resistance")));
		bodyIndexEntity.setElectric_resistance_filter(cursor.getFloat(cursor.getColumnIndex("electric_resistance_filter")));
		bodyIndexEntity.setNoise(cursor.getInt(cursor.getColumnIndex("noise")));
		bodyIndexEntity.setFat_algorithm_type(cursor.getInt(cursor.getColumnIndex("fat_algorithm_type")));
		bodyIndexEntity.setCat(cursor.getInt(cursor.getColumnIndex("cat")));
		bodyIndexEntity.setVerifiedMark(cursor.getInt(cursor.getColumnIndex("verifiedMark")));
		return  bodyIndexEntity;
	}

	/**
	 * 获取db中所有bodyindex数据
	 * @param context
	 * @return
	 */
	public static List<BodyIndexEntity> selectAllDataFromBodyInex(Context context) {
		db = DBHelper.getInstance(context).openDatabase();
		StringBuffer sBuffer = new StringBuffer();
		// No role or flag filter: every row of every role, with only id and local_time read.
		sBuffer.append("select id,local_time from BodyIndex");
		String sql = sBuffer.toString();
		ElneriaLog.i("sqlit", "sql==" + sql);
		List<BodyIndexEntity> lists = new ArrayList<BodyIndexEntity>();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
			bodyIndexEntity.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bodyIndexEntity.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			lists.add(bodyIndexEntity);
		}
		cursor.close();
		return lists;
	}

	public static DaysCount selectDataByTimeFromBodyIndexOld(Context context, long userId, long startTime, long endTime, int trendType, String asc_type){
		db = DBHelper.getInstance(context).openDatabase();
		// Picks one day in [startTime, endTime) for the period with positive body_fat. asc_type
		// "asc" gives the earliest day and "desc" the latest. What comes back is that row's
		// local_time, not the day number.
		String sql = "select local_time from BodyIndex  where role_id=" + userId + " and body_fat>0 and abnormal_flag=0 and local_time_index>="
				+ startTime + " and local_time_index <" + endTime + " and trend_time_period="
				+ trendType + " group by (local_time_index) order by local_time_index " + asc_type + " limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		DaysCount daysCount = new DaysCount();
		long time = -1;
		// On a match the DaysCount carries only localDate. null means no such day.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			time = cursor.getLong(cursor.getColumnIndex("local_time"));
			daysCount.setLocalDate(time);
			cursor.close();
			return daysCount;
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;

	}
	/**
	 * 时间逐渐递减
	 * 查询出对应时间段内对应的时间戳
	 * end < 时间戳 <= start
	 * @param context
	 * @param userId
	 * @param startTime
	 * @param endTime
	 * @param trendType
	 * @param ascType
	 * @return　存在,返回相应的时间戳
	 */
	public static DaysCount selectDataByTimeFromBodyIndexNew(Context context, long userId,
			long startTime, long endTime, int trendType, String ascType) {
		db = DBHelper.getInstance(context).openDatabase();
		// Here the window is (endTime, startTime], so startTime is the upper bound. Example:
		// startTime 10, endTime 7 covers days 8, 9 and 10.
		String sql = "select local_time from BodyIndex  where role_id=" + userId + " and body_fat>0 and abnormal_flag=0 and local_time_index >"
				+ endTime + " and local_time_index<=" + startTime + " and trend_time_period="
				+ trendType + " group by (local_time_index) order by local_time_index " + ascType + " limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		DaysCount daysCount = new DaysCount();
		long time = -1;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToNext();
			time = cursor.getLong(cursor.getColumnIndex("local_time"));
			daysCount.setLocalDate(time);
			cursor.close();
			return daysCount;
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}
	/**
	 * 
	 * @param context
	 * @param userId
	 * @param flag　判断符号
	 * @param time  时间戳
	 * @param column
	 * @param template 时间模板类型
	 * @return　是否存在该条件的数据
	 */
	public static boolean isHasDataByTimeFromBodyIndex(Context context, long userId, String flag, long time,String column, int template) {
		// flag is a comparison operator written as text, such as "<=" or ">", and is placed
		// between local_time_index and time. template -1 means any trend_time_period.
		db = DBHelper.getInstance(context).openDatabase();
		String sql = null;
		if (template == -1) {
			sql = "select "	+ column + " from "
					+ "BodyIndex" + "  where " + "role_id"
					+ "=" + userId + " and " + column + ">0 and "
					+ "abnormal_flag" + "=0 and "
					+ "local_time_index" + flag + time + " limit 1";
		} else {
			sql = "select "	+ column + " from "
				+ "BodyIndex" + "  where " + "role_id"
				+ "=" + userId + " and " + column + ">0 and "
				+ "abnormal_flag" + "=0 and "
				+ "local_time_index" + flag + time
				+ " and trend_time_period=" + template
				+ " limit 1";
		}
		Cursor cursor = db.rawQuery(sql, null);
		// Any one matching row is enough, thanks to limit 1.
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor != null) {
				cursor.close();
			}
			return true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return false;
	}

	/**
	 * Returns the earliest day with a positive column value and abnormal_flag=0, over all periods
	 * when timeperiod is 5 or within that period otherwise. Returns 0 when there is none.
	 */
	public static long selectStartTime(Context context, long user_id, String column, int timeperiod) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql;
		if (timeperiod == 5) {
			sql = "select " + "local_time_index" + " from " + "BodyIndex"
					+ "  where " + "role_id" + "=" + user_id + " and " + column
					+ ">0 and " + "abnormal_flag" + "=0 order by local_time_index asc "
					+ " limit 1";
		} else {
			sql = "select " + "local_time_index" + " from " + "BodyIndex"
					+ "  where " + "role_id" + "=" + user_id + " and " + column
					+ ">0 and " + "abnormal_flag" + "=0  and " + "trend_time_period"
					+ "=" + timeperiod + " order by local_time_index asc " + " limit 1";
		}
		ElneriaLog.i("sqlit", "sql==" + sql);
		Cursor cursor = db.rawQuery(sql, null);
		// The position is checked only through getCount, so moving first on an empty cursor is
		// harmless.
		cursor.moveToNext();
		if (cursor != null && cursor.getCount() > 0) {
			long startTimeStamp = cursor.getLong(cursor
					.getColumnIndex("local_time_index"));
			cursor.close();
			return startTimeStamp;
		}
		cursor.close();
		return 0;
	}
	
	/**
	 *
	 * @param context
	 * @param user_id
	 * @param id 数据ID
	 * @return
	 */

	public static long selectNoise (Context context, long user_id, long id) {
		// Returns the noise value of the row with this id and role, or 0 when no row matches.
		db = DBHelper.getInstance(context).openDatabase();
		String sql;
			sql = "select " + "noise" + " from " + "BodyIndex"
					+ "  where " + "role_id" + "=" + user_id
					+ " and " + "id" + " = " + id ;
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToNext();
		if (cursor != null && cursor.getCount() > 0) {
			long noise = cursor.getLong(cursor
							.getColumnIndex("noise"));
			cursor.close();
			return noise;
		}
		cursor.close();
		return 0;
	}
	
	/**
	 * Same as the four-argument selectStartTime except that asc_type sets the direction, so "desc"
	 * returns the latest day instead of the earliest.
	 */
	public static long selectStartTime(Context context, long user_id, String column, int timeperiod, String asc_type) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql;
		if (timeperiod == 5) {
			sql = "select " + "local_time_index" + " from " + "BodyIndex"
					+ "  where " + "role_id" + "=" + user_id + " and " + column
					+ ">0 and " + "abnormal_flag" + "=0" + " order by local_time_index "
					+ asc_type + " limit 1";
		} else {
			sql = "select " + "local_time_index" + " from " + "BodyIndex"
					+ "  where " + "role_id" + "=" + user_id + " and " + column
					+ ">0 and " + "abnormal_flag" + "=0  and " + "trend_time_period"
					+ "=" + timeperiod + " order by local_time_index " + asc_type + " limit 1";
		}
		ElneriaLog.i("sqlit", "sql==" + sql);
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToNext();
		if (cursor != null && cursor.getCount() > 0) {
			long startTimeStamp = cursor.getLong(cursor
					.getColumnIndex("local_time_index"));
			cursor.close();
			return startTimeStamp;
		}
		cursor.close();
		return 0;
	}

	/**
	 * 批量更新bodyindex的local_time_index和trend_time_period.
	 * 
	 * @param context
	 * @param list
	 */
	public static void updateVersionUpdateBodyIndex(Context context, List<FirendEntity> list) {
		db = DBHelper.getInstance(context).openDatabase();
		SQLiteStatement statement = db
				.compileStatement("update " + "BodyIndex" + " set " + "local_time_index"
						+ "=?," + "trend_time_period" + "=?");

		// All executions share one transaction. endTransaction in the finally block commits only
		// if setTransactionSuccessful was reached and rolls back otherwise, and the compiled
		// statement is closed either way.
		db.beginTransaction();
		try {
			ElneriaLog.i("qianmo3", "count==" + list.size() + "---time==" + System.currentTimeMillis());
			for (FirendEntity firendEntity : list) {
				statement.bindLong(1, firendEntity.getUser_id());
				statement.bindLong(2, firendEntity.getFriend_user_id());
				statement.executeInsert();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			statement.close();
		}
		ElneriaLog.i("qianmo3", "count==" + list.size() + "---time2==" + System.currentTimeMillis());
	}

	public static void addField(Context context, String tableName, String column) {
		db = DBHelper.getInstance(context).openDatabase();
		// Adds a real column. SQLite rejects adding a column that already exists, and execSQL then
		// throws.
		String sql = "alter table " + tableName + " add column " + column + " real";
		db.execSQL(sql);
	}

	public static void addFieldInt(Context context, String tableName, String column) {
		db = DBHelper.getInstance(context).openDatabase();
		// Integer-typed counterpart of addField, failing the same way on an existing column.
		String sql = "alter table " + tableName + " add column " + column + " integer";
		db.execSQL(sql);
	}

	public static void addFieldText(Context context, String tableName, String column) {
		db = DBHelper.getInstance(context).openDatabase();
		// Text-typed counterpart of addField.
		String sql = "alter table " + tableName + " add column " + column + " text";
		db.execSQL(sql);
	}

	/**
	 * 更新本地数据库.
	 * 
	 * @param context
	 * @param listWeightEntities
	 * @throws Exception
	 */
	public static void payment(Context context, List<BodyIndexEntity> listWeightEntities)
			throws Exception {
		// For each entity, local_time_index is rewritten to the yyyyMMdd text of its time and
		// trend_time_period to DateUtils.getWeightPeriodsByTimeStamp of that time, matched by id,
		// all inside one transaction.
		db = DBHelper.getInstance(context).openDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < listWeightEntities.size(); i++) {
				db.execSQL(
						"update " + "BodyIndex" + " set " + "local_time_index"
								+ "=?," + "trend_time_period" + "=? where " + "id"
								+ "=?",
						new Object[] {
								DateUtils.changeTimeStampToFormatTime(
										listWeightEntities.get(i).getTime(), "yyyyMMdd"),
								DateUtils.getWeightPeriodsByTimeStamp(listWeightEntities.get(i)
										.getTime()), listWeightEntities.get(i).getId() });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// The exception is passed on, and because setTransactionSuccessful was not reached,
			// the finally block rolls back every update in the batch.
			throw e;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns the weight and day of the newest row, by local_time, on the given day whose
	 * abnormal_flag is 0 or 2. Returns null when there is none.
	 */
	public synchronized static TrendValue getTodyLastData(Context context, long userId,long localTimeIndex){
		db = DBHelper.getInstance(context).openDatabase();

		StringBuffer sb = new StringBuffer();
		sb.append("select ");
		sb.append("weight,local_time_index");
		sb.append(" from ");
		sb.append("BodyIndex where role_id=" + userId + " and (abnormal_flag=0");
		sb.append(" or ");
		sb.append("abnormal_flag=2");
		sb.append(") and local_time_index =" + localTimeIndex);
		sb.append(" order by " + "local_time" + " desc limit 1");
		String sql = sb.toString();
		ElneriaLog.i("sqlit", "sql==" + sql);
		TrendValue entity = null;
		Cursor cursor = db.rawQuery(sql, null);
		// limit 1 means at most one pass, leaving entity null when the day has no such row.
		while (cursor.moveToNext()) {
			entity = cursorToBodyIndexEntity(cursor, "weight");
		}
		cursor.close();
		return entity;
	}

	/**
	 * 返回selectTime及之前的正常或轻微异常bodyindex数据条数
	 *
	 * @return
	 */
	public static int getBodyIndexDataCount(Context context, long selectTime, long userId) {
		// count(*) always yields one row, so the result is the number of rows up to selectTime
		// with abnormal_flag 0 or 2, and 0 when there are none.
		db = DBHelper.getInstance(context).openDatabase();
		StringBuffer sb = new StringBuffer();
		sb.append("select ");
		sb.append("count(*) as num");
		sb.append(" from ");
		sb.append("BodyIndex where role_id=" + userId + " and (abnormal_flag=0");
		sb.append(" or ");
		sb.append("abnormal_flag=2");
		sb.append(") and local_time_index<=" + selectTime);
		String sqlString = sb.toString();
		int tempIndex = 0;
		Cursor cursor = db.rawQuery(sqlString, null);
		if(cursor.getCount() > 0){
			cursor.moveToNext();
			tempIndex = cursor.getInt(0);
		}
		cursor.close();
		return  tempIndex;
	}

	/**
	 * Takes the latest timesLength days up to timeLast whose rows have abnormal_flag 0 or 2,
	 * newest first, with one value of column per day. Rows with flag 2 are kept here, unlike most
	 * reads in this class.
	 */
	public static ArrayList<TrendValue> getTrendData(Context context, String column, long userId, long timeLast,int timesLength){
		db = DBHelper.getInstance(context).openDatabase();

		StringBuffer sb = new StringBuffer();
		sb.append("select ");
		sb.append(column + ",local_time_index");
		sb.append(" from ");
		sb.append("BodyIndex where role_id=" + userId +
				" and (abnormal_flag=0");
		sb.append(" or ");
		sb.append("abnormal_flag=2");
		sb.append(")");
		sb.append(" and local_time_index<=" + timeLast);
		sb.append(" group by(local_time_index)");
		sb.append(" order by local_time_index desc");
		sb.append(" limit " +timesLength);

		String sql = sb.toString();
		ElneriaLog.i("sqlit", "sql==" + sql);
		ArrayList<TrendValue> lists = new ArrayList<TrendValue>();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			lists.add(cursorToBodyIndexEntity(cursor, column));
		}
		cursor.close();
		return lists;
	}

	/**
	 * 删除虚拟角色提示
	 * @param context
	 */
	public static void deleteVirtualRoleTip(Context context) {
		db = DBHelper.getInstance(context).openDatabase();
		// Deletes every TimeLineIndex row of type 63, for all users. BodyIndex is not touched.
		db.execSQL("delete FROM TimeLineIndex where type = 63");
	}

	/**
	 * Averages body_fat over rows with local_time in [startTime, endTime), abnormal_flag=0 and
	 * noise=0. The 0 default stays only if the cursor has no row.
	 */
	public static float get4HoursAvgFat(Context context, long roleId, long startTime, long endTime) {
		db = DBHelper.getInstance(context).openDatabase();
		StringBuffer sb = new StringBuffer();
		sb.append("select ");
		sb.append("avg(body_fat)");
		sb.append(" from ");
		sb.append("BodyIndex where role_id=" + roleId + " and abnormal_flag=0" +
		" and noise =0" + " and local_time >= " +startTime + " and " +
		"local_time" + " <" + endTime);
		String sqlString = sb.toString();
		float avgFat = 0;
		Cursor cursor = db.rawQuery(sqlString, null);
		if(cursor.getCount() > 0){
			cursor.moveToNext();
			avgFat = cursor.getFloat(cursor.getColumnIndex("avg(body_fat)"));
		}
		cursor.close();
		return avgFat;
	}

	public static float get3MothsResistance(Context context, long roleId, long timeLast, int timeperiod){
		db = DBHelper.getInstance(context).openDatabase();
		// The subquery finds the latest day in the given period with a normal, noise-free row. The
		// outer query takes every such row of that day.
		String sql = "select " + "correction_value_r" + "," + "electric_resistance" +
				" from " + "BodyIndex" + " where "
				+ "role_id= "+ roleId +" and " + "abnormal_flag" + "=0 and " +
				"noise" + " =0 and " + "trend_time_period" + " = "+
				timeperiod + " and "  + "local_time_index" + " = " + "(select " +
				"local_time_index" + " from " + "BodyIndex" + " where "
				+ "role_id" + "= "+ roleId +" and " + "abnormal_flag" + " = 0 and" +
				" " + "noise" + " = 0 and " + "trend_time_period" + " = "+
				timeperiod + " order by " + "local_time_index" + " desc limit 1 )";
		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		float sum = 0;
		if(cursor.getCount() > 0){
			while(cursor.moveToNext()){
				int correction_r = cursor.getInt(cursor.getColumnIndex("correction_value_r"));
				int temp = cursor.getInt(cursor.getColumnIndex("electric_resistance"));
				count++;
				// Each row contributes correction_value_r when it is positive and
				// electric_resistance otherwise. Example: rows (0, 500) and (480, 510) give 500 +
				// 480 = 980, divided by 2 is 490.
				sum += correction_r > 0 ? correction_r : temp;
			}
		}
		cursor.close();
		// With no row the method returns 0 and never divides by zero.
		if(count <= 0){
			return 0;
		}
		return sum / count;
	}

	public static float get18To24avgResistance(Context context, long roleId, long timeLast){
		db = DBHelper.getInstance(context).openDatabase();
		// Like get3MothsResistance, but over periods 3 or 4 together, with the latest qualifying
		// day strictly before timeLast.
		String sql = "select " + "correction_value_r" + "," + "electric_resistance" + "," +
				"local_time_index" + " from " + "BodyIndex" + " where "
				+ "role_id= "+ roleId +" and " + "abnormal_flag" + "=0 and " +
				"noise" + " =0 and (" + "trend_time_period" + "=3 or " +
				"trend_time_period" + "=4" +
				") and " + "local_time_index" + " = (select " + "local_time_index" +
				" from " + "BodyIndex" + " where "
				+ "role_id" + "= "+ roleId +" and " + "abnormal_flag" + "=0 and " +
				"noise" + " =0 and (" + "trend_time_period" + "=3 or "+
				"trend_time_period" + "=4" +") and "+ "local_time_index" +
				" < " +timeLast+" order by " + "local_time_index" + " desc limit 1)";
		Cursor cursor = db.rawQuery(sql, null);
		int count = 0;
		float sum = 0;
		if(cursor.getCount() > 0){
			while(cursor.moveToNext()) {
				int correction_r = cursor.getInt(cursor.getColumnIndex("correction_value_r"));
				int temp = cursor.getInt(cursor.getColumnIndex("electric_resistance"));
				long local_time_index = cursor.getLong(cursor.getColumnIndex("local_time_index"));
				ElneriaLog.i("uy", "electric_resistance=" + temp+"--local_time_index="+local_time_index);
				count++;
				// Same choice per row: the positive correction value, else the raw resistance. The
				// mean is taken over all rows of that day.
				sum += correction_r > 0 ? correction_r : temp;
			}
		}
		cursor.close();
		if(count <= 0){
			return 0;
		}
		return sum / count;
	}

}
