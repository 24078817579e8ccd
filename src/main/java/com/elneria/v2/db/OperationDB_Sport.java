/*
 * Static helpers here read and write two tables. pedometer_data holds one row per role_id and
 * yyyyMMdd local_date, with steps, goal, calories, mileage, sport time, weekday, week and month.
 * sport_data holds timed sessions and a server_id. The pedometer imports also write TimeLineIndex
 * entries. Each method that runs SQL first reassigns the shared static db inherited from
 * OperationDB from DBHelper.openDatabase(), and some methods call others here that reassign it
 * again midway. The inserts derive week and month from local_date so that the trend queries can
 * group by them. Sport rows not yet uploaded carry a server_id of zero or below, handed out by a
 * decreasing counter and later replaced through updateSportData_server_id_locad_id.
 */
package com.elneria.v2.db;

import com.elneria.db.DBHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.domain.PedometerDataEntity;
import com.elneria.v2.domain.SportDataEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.trend.TrendMaxAndMin;
import com.elneria.v2.domain.TrendPedometerEntiy;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动数据库操作语句
 */
public class OperationDB_Sport extends OperationDB {

    /**
     * Twelve placeholders, bound by index in bulkInsertDataToPedometerData in this column order.
     * With REPLACE, a row that breaks a uniqueness constraint is deleted by SQLite and the new row
     * is inserted, so the statement does not fail.
     */
    private static final String BULK_INSERT_PEDOMETER_DATA = "REPLACE INTO pedometer_data (role_id,local_date,server_date,total_step,goal_step,total_calorie,data,total_mileage,total_sport_time,day_of_week,week,month)  VALUES (?,?,?,?,?,?,?,?,?,?,?,?);";
    /**
     * Nine placeholders, bound by index in bulkInsertSportData; position 9 receives the server's
     * own id as server_id.
     */
    private static final String BULK_INSERT_SPORT_DATA = "REPLACE INTO sport_data (role_id,type,start_time,start_time_server,end_time,end_time_server,data,server_time,server_id)  VALUES (?,?,?,?,?,?,?,?,?);";

    /**
     * 查询该角色所有计步数据中的最大步数
     *
     * @param context
     * @param role_id
     * @return
     */
    public static int queryMaxStepInAllPedometerData(Context context, long role_id) {
        // An aggregate without GROUP BY yields exactly one row, so the loop reads a single value:
        // the largest total_step of the role over all dates.
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "select max(total_step) as value from pedometer_data where role_id = " + role_id + "  limit 1";
        Cursor c = db.rawQuery(sql, null);
        int step = 0;
        while (c.moveToNext()) {
            step = c.getInt(c.getColumnIndex("value"));

        }
        c.close();
        return step;
    }

    /**
     * 计步
     *
     * @return
     */
    public static PedometerDataEntity getPedometerDataByRid(Context context, long role_id, int date) {
        // Stays null when context is null, when no row matches, or when an exception is thrown
        // before a row is read, since the catch below discards it.
        PedometerDataEntity pedometerDataEntity = null;
        if (context != null) {
            db = DBHelper.getInstance(context).openDatabase();
            // date is the yyyyMMdd integer that the insert methods store in local_date, and LIMIT
            // 1 means at most one row is copied.
            String sql = "SELECT * FROM pedometer_data WHERE role_id = " + role_id + " AND local_date = '" + date + "'" +
                    " LIMIT 1";
            Cursor c = null;
            try {
                if (db != null) {
                    c = db.rawQuery(sql, null);
                    while (c.moveToNext()) {
                        pedometerDataEntity = new PedometerDataEntity();

                        // Copies the stored fields but leaves week and month unset.
                        // insertDataToPedometerData(Context, JSONArray) uses the returned id to
                        // link time-line entries.
                        pedometerDataEntity.setData(c.getString(c.getColumnIndex("data")));
                        pedometerDataEntity.setId(c.getInt(c.getColumnIndex("id")));
                        pedometerDataEntity.setLocal_date(c.getInt(c.getColumnIndex("local_date")));
                        pedometerDataEntity.setServer_date(c.getInt(c.getColumnIndex("server_date")));
                        pedometerDataEntity.setRole_id(c.getLong(c.getColumnIndex("role_id")));
                        pedometerDataEntity.setTotal_step(c.getInt(c.getColumnIndex("total_step")));
                        pedometerDataEntity.setGoal_step(c.getInt(c.getColumnIndex("goal_step")));
                        pedometerDataEntity.setTotal_calorie(c.getInt(c.getColumnIndex("total_calorie")));

                        pedometerDataEntity.setDay_of_week(c.getInt(c.getColumnIndex("day_of_week")));
                        pedometerDataEntity.setTotal_mileage(c.getFloat(c.getColumnIndex("total_mileage")));
                        pedometerDataEntity.setTotal_sport_time(c.getInt(c.getColumnIndex("total_sport_time")));
                    }
                }
            } catch (Exception e) {
            } finally {
                if (c != null)
                    c.close();
            }

        }
        return pedometerDataEntity;
    }


    /**
     * 从begin_date起查询最多四条计步数据
     *
     * @param context
     * @param role_id
     * @param begin_date
     * @return
     */
    public static ArrayList<PedometerDataEntity> getFourPedometerDataList(Context context, long role_id, int begin_date) {
        db = DBHelper.getInstance(context).openDatabase();
        // Ascending from begin_date inclusive. Only three columns are selected, so the entities
        // carry just the date, steps and weekday.
        String sql = "SELECT local_date,total_step,day_of_week FROM pedometer_data WHERE role_id = " + role_id + " AND local_date >= " + begin_date + " ORDER BY local_date ASC";
        ArrayList<PedometerDataEntity> lists = new ArrayList<PedometerDataEntity>();
        Cursor c = db.rawQuery(sql, null);
        // nCount counts accepted rows. It drives both the relaxed fourth pick and the stop at
        // four.
        int nCount = 0;
        while (c.moveToNext()) {
            int day = c.getInt(c.getColumnIndex("day_of_week"));
            int step = c.getInt(c.getColumnIndex("total_step"));
			/*
			 * 步数大于0 并且 只取day_of_week在1到5之间的数据（第四条不限）
			 */
            if (step > 0 && ((day >= 1 && day < 6) || nCount == 3)) {
                // Example: rows with days 1, 2, 6, 3, 7, 4, all with steps. Days 1 and 2 are
                // taken. Day 6 is skipped because nCount is 2. Day 3 is taken, making nCount 3, so
                // day 7 is accepted as the fourth and the loop ends. A row with zero steps is
                // never taken.
                PedometerDataEntity pedometerDataEntity = new PedometerDataEntity();
                pedometerDataEntity.setLocal_date(c.getInt(c.getColumnIndex("local_date")));
                pedometerDataEntity.setTotal_step(c.getInt(c.getColumnIndex("total_step")));
                pedometerDataEntity.setDay_of_week(c.getInt(c.getColumnIndex("day_of_week")));
                lists.add(pedometerDataEntity);
                nCount += 1;
                if (nCount == 4)
                    break;
            }
        }
        c.close();
        return lists;
    }

    public static ArrayList<PedometerDataEntity> getPedometerDataListDuringPeriod(Context context, long role_id, long beginTime, long endTime) {
        // Timestamps become yyyyMMdd integers so they can be compared with local_date. Both ends
        // are inclusive, so a period inside one day yields that day's row.
        int beginDate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(beginTime, "yyyyMMdd"));
        int endDate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(endTime, "yyyyMMdd"));
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "SELECT * FROM pedometer_data WHERE role_id = " + role_id + " AND local_date >= " + beginDate + " AND local_date <= " + endDate + " ORDER BY local_date ASC";
        ArrayList<PedometerDataEntity> lists = new ArrayList<PedometerDataEntity>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            // id, data and server_date are not read here, so those fields keep the entity's
            // defaults.
            PedometerDataEntity pedometerDataEntity = new PedometerDataEntity();
            pedometerDataEntity.setLocal_date(c.getInt(c.getColumnIndex("local_date")));
            pedometerDataEntity.setRole_id(c.getLong(c.getColumnIndex("role_id")));
            pedometerDataEntity.setTotal_step(c.getInt(c.getColumnIndex("total_step")));

            pedometerDataEntity.setGoal_step(c.getInt(c.getColumnIndex("goal_step")));
            pedometerDataEntity.setTotal_calorie(c.getInt(c.getColumnIndex("total_calorie")));

            pedometerDataEntity.setDay_of_week(c.getInt(c.getColumnIndex("day_of_week")));
            pedometerDataEntity.setTotal_mileage(c.getFloat(c.getColumnIndex("total_mileage")));
            pedometerDataEntity.setTotal_sport_time(c.getInt(c.getColumnIndex("total_sport_time")));
            lists.add(pedometerDataEntity);
        }
        c.close();
        return lists;
    }


    /**
     * 运动计步赛季的达标线（步数最高的7天之和）
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long getPedometerSeasonMax(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // The inner query keeps the role's seven largest total_step values and the outer SUM adds
        // them. With fewer rows it sums what exists: two days of 12000 and 9000 give 21000.
        String sql = "select  sum(total_step) from (select total_step from pedometer_data where role_id=" + role_id + " order by total_step desc limit 7) ;";
        Cursor c = db.rawQuery(sql, null);
        // 10000 is returned when the role has no rows, because SUM over no rows is NULL and isNull
        // skips the read.
        long season_max = 10000;
        while (c.moveToNext()) {
            if (!c.isNull(0)) {
                season_max = c.getLong(0);
            }
        }
        c.close();

        return season_max;
    }


    /**
     * 查询时间戳在哪几天内容计步
     *
     * @param context
     * @param role_id
     * @return
     */
    public static ArrayList<PedometerDataEntity> getPedometerDataListInSameWeek(Context context, long role_id, long time) {
        // dayCur is compared with each row's day_of_week in the loop below.
        int dayCur = DateUtils.getWeekendByTimestamp(time);
        // 604800000 ms is 7 × 24 × 3600 × 1000, one week. The query's < excludes endDate, so the
        // window is the seven dates before the date of time, and time's own date is left out.
        int beginDate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(time - 604800000, "yyyyMMdd"));
        int endDate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(time, "yyyyMMdd"));
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "SELECT * FROM pedometer_data WHERE role_id = " + role_id + " AND local_date >=" + beginDate + " AND local_date <" + endDate + " ORDER BY local_date DESC";
        ArrayList<PedometerDataEntity> lists = new ArrayList<PedometerDataEntity>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            // Rows come newest first. A zero-step row is skipped without stopping the scan.
            // Example: dayCur 4 and rows for days 3, 2, then day 1 with zero steps, then day 5 of
            // the earlier week. Days 3 and 2 are returned, day 1 is passed over, and day 5 stops
            // the loop.
            int step = c.getInt(c.getColumnIndex("total_step"));
			/*
			 * 步数大于0 并且 只取周几早于当前日的数据，遇到不早于当前日的即结束
			 */
            if (step > 0) {
                int day = c.getInt(c.getColumnIndex("day_of_week"));
                if (day < dayCur) {
                    PedometerDataEntity pedometerDataEntity = new PedometerDataEntity();

                    pedometerDataEntity.setData(c.getString(c.getColumnIndex("data")));
                    pedometerDataEntity.setId(c.getInt(c.getColumnIndex("id")));
                    pedometerDataEntity.setLocal_date(c.getInt(c.getColumnIndex("local_date")));
                    pedometerDataEntity.setServer_date(c.getInt(c.getColumnIndex("server_date")));
                    pedometerDataEntity.setRole_id(c.getLong(c.getColumnIndex("role_id")));
                    pedometerDataEntity.setTotal_step(c.getInt(c.getColumnIndex("total_step")));
                    pedometerDataEntity.setGoal_step(c.getInt(c.getColumnIndex("goal_step")));
                    pedometerDataEntity.setTotal_calorie(c.getInt(c.getColumnIndex("total_calorie")));

                    pedometerDataEntity.setDay_of_week(c.getInt(c.getColumnIndex("day_of_week")));
                    pedometerDataEntity.setTotal_mileage(c.getFloat(c.getColumnIndex("total_mileage")));
                    pedometerDataEntity.setTotal_sport_time(c.getInt(c.getColumnIndex("total_sport_time")));
                    lists.add(pedometerDataEntity);

                } else {
                    // Because rows are descending, the first positive row whose day is not below
                    // dayCur ends the scan, and older rows are not examined.
                    break;
                }
            }
        }
        c.close();
        return lists;
    }

    /**
     * 查询传入日期 的前一条记录
     *
     * @return
     */
    public static PedometerDataEntity getLastPedometerDataByRid(Context context, long role_id, int date) {
        db = DBHelper.getInstance(context).openDatabase();
        // Strictly before date, newest first: the latest recorded day before the given one, or
        // null when there is none.
        String sql = "SELECT * FROM pedometer_data WHERE role_id = " + role_id + " AND local_date < " + date + " ORDER BY local_date DESC LIMIT 1";
        Cursor c = db.rawQuery(sql, null);
        PedometerDataEntity pedometerDataEntity = null;
        // LIMIT 1 means the loop fills the entity at most once.
        while (c != null && c.moveToNext()) {
            pedometerDataEntity = new PedometerDataEntity();

            pedometerDataEntity.setData(c.getString(c.getColumnIndex("data")));
            pedometerDataEntity.setId(c.getInt(c.getColumnIndex("id")));
            pedometerDataEntity.setLocal_date(c.getInt(c.getColumnIndex("local_date")));
            pedometerDataEntity.setServer_date(c.getInt(c.getColumnIndex("server_date")));
            pedometerDataEntity.setRole_id(c.getLong(c.getColumnIndex("role_id")));
            pedometerDataEntity.setTotal_step(c.getInt(c.getColumnIndex("total_step")));
            pedometerDataEntity.setGoal_step(c.getInt(c.getColumnIndex("goal_step")));
            pedometerDataEntity.setTotal_calorie(c.getInt(c.getColumnIndex("total_calorie")));

            pedometerDataEntity.setDay_of_week(c.getInt(c.getColumnIndex("day_of_week")));
            pedometerDataEntity.setTotal_mileage(c.getFloat(c.getColumnIndex("total_mileage")));
            pedometerDataEntity.setTotal_sport_time(c.getInt(c.getColumnIndex("total_sport_time")));
        }
        if (c != null) {
            c.close();
        }
        return pedometerDataEntity;
    }

    /**
     * 查询当前role_id最早一条计步记录的日期
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long getFirstPedometerDataTimeByRid(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Returns local_date as the yyyyMMdd integer, not a timestamp, or 0 for a role with no
        // rows.
        String sql = "SELECT * FROM pedometer_data WHERE role_id = " + role_id + " ORDER BY local_date ASC LIMIT 1";
        Cursor c = db.rawQuery(sql, null);
        long firstDate = 0;
        while (c.moveToNext()) {
            firstDate = c.getInt(c.getColumnIndex("local_date"));
        }
        c.close();
        return firstDate;
    }

    /**
     * 查询pedometerData的最近一天
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long getLastPedometerDataTimeByLocalDate(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();

        // Same shape as the method above but descending: the role's latest local_date, or 0.
        String sql = "SELECT * FROM pedometer_data WHERE role_id = " + role_id + " ORDER BY local_date desc LIMIT 1";
        Cursor c = db.rawQuery(sql, null);
        long local_date = 0;
        while (c.moveToNext()) {
            local_date = c.getInt(c.getColumnIndex("local_date"));
        }
        c.close();
        return local_date;
    }

    /**
     * 查询sport_data的最近一次start_time
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long getLastSprotDataTimeByStartTime(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();

        // The newest start_time, in whatever unit the row was stored with, or 0 when the role has
        // no sport rows.
        String sql = "SELECT * FROM sport_data WHERE role_id = " + role_id + " ORDER BY start_time desc LIMIT 1";
        Cursor c = db.rawQuery(sql, null);
        long local_date = 0;
        while (c.moveToNext()) {
            local_date = c.getLong(c.getColumnIndex("start_time"));
        }
        c.close();
        return local_date;
    }

    /**
     * 查询sport_data中最大的server_id
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long getLastSprotDataTimeByServerId(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // The highest server_id of the role. This is 0 when the role has no rows, and 0 or
        // negative when none of its rows has a positive server_id.
        String sql = "SELECT * FROM sport_data WHERE role_id = " + role_id + " ORDER BY server_id desc LIMIT 1";
        Cursor c = db.rawQuery(sql, null);
        long local_date = 0;
        while (c.moveToNext()) {
            local_date = c.getLong(c.getColumnIndex("server_id"));
        }
        c.close();
        return local_date;
    }


    /**
     * 如果server_id小于等于0 会依次递减
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long getLastSprotDataTimeByServerIdDecrease(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Takes the smallest server_id at or below zero and returns one less, giving a value below
        // every existing non-positive id. Example: with no such rows server_id stays 0 and −1 is
        // returned. With rows at −1 and −2 the result is −3. A row holding exactly 0 alone gives
        // −1.
        String sql = "SELECT * FROM sport_data WHERE role_id = " + role_id + " AND server_id<=0 ORDER BY server_id asc LIMIT 1";
        Cursor c = db.rawQuery(sql, null);
        long server_id = 0;
        while (c.moveToNext()) {
            server_id = c.getLong(c.getColumnIndex("server_id"));
        }
        c.close();
        return (server_id - 1);
    }


    /**
     * 查询server_id最小的已上传记录的start_time
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long getFirstSprotDataByServerId(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Only rows with server_id above 0 are considered. Returns the start_time of the row with
        // the smallest such id, or 0.
        String sql = "SELECT * FROM sport_data WHERE role_id = " + role_id + " AND server_id>0 ORDER BY server_id asc LIMIT 1";
        Cursor c = db.rawQuery(sql, null);
        long local_date = 0;
        while (c.moveToNext()) {
            local_date = c.getLong(c.getColumnIndex("start_time"));
        }
        c.close();
        return local_date;
    }


    /**
     * 查询sport_data的最早一次start_time
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long getFirstSprotDataTimeByStartTime(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();

        // The earliest start_time of the role's sport rows, whatever their server_id, or 0.
        String sql = "SELECT * FROM sport_data WHERE role_id = " + role_id + " ORDER BY start_time asc LIMIT 1";
        Cursor c = db.rawQuery(sql, null);
        long local_date = 0;
        while (c.moveToNext()) {
            local_date = c.getLong(c.getColumnIndex("start_time"));
        }
        c.close();
        return local_date;
    }

    /**
     * @param context
     * @param entity
     * @return
     */
    public static long insertDataToPedometerData(Context context, PedometerDataEntity entity) {
        // A plain insert that leaves server_date unset. SQLiteDatabase.insert returns the new row
        // id, or -1 when the insert fails.
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("role_id", entity.getRole_id());
        cv.put("local_date", entity.getLocal_date());
        cv.put("total_step", entity.getTotal_step());
        cv.put("data", entity.getData().toString());
        cv.put("goal_step", entity.getGoal_step());
        cv.put("total_calorie", entity.getTotal_calorie());
        cv.put("total_mileage", entity.getTotal_mileage());
        cv.put("total_sport_time", entity.getTotal_sport_time());
        cv.put("day_of_week", entity.getDay_of_week());
        // week comes from parsing local_date as yyyyMMdd into a time and asking DateUtils for its
        // week number. month reformats the same digits to yyyyMM. The weekly and monthly trend
        // queries group and filter on these two columns.
        cv.put("week", DateUtils.getWeeksNumByTime(DateUtils.getDateStringToLong("yyyyMMdd", entity.getLocal_date() + "")));
        cv.put("month", DateUtils.changeOldTimeStringToNewTimeString(entity.getLocal_date() + "", "yyyyMMdd", "yyyyMM"));
        return db.insert("pedometer_data", null, cv);
    }

    /**
     * 从服务器拿到多行数据，并存入本地数据库
     *
     * @param context
     * @param jsonArray
     * @throws JSONException
     */
    public static long insertDataToPedometerData(Context context, JSONArray jsonArray) throws JSONException {
        // No transaction wraps this loop, so elements written before a JSONException stay stored.
        // On success the return value is the last element's local_date, or 0 for an empty array.
        db = DBHelper.getInstance(context).openDatabase();
        JSONObject json;
        int time = 0;
        for (int i = 0; i < jsonArray.length(); i++) {
            json = jsonArray.getJSONObject(i);
            ContentValues cv = new ContentValues();
            long roleID = json.getLong("role_id");

            cv.put("role_id", roleID);
            time = json.getInt("local_date");
            cv.put("local_date", time);
            cv.put("server_date", json.getString("server_date"));
            cv.put("total_step", json.getString("total_step"));
            cv.put("data", json.getString("data"));
            cv.put("goal_step", json.getString("goal_step"));
            cv.put("total_calorie", json.getString("total_calorie"));

            cv.put("total_mileage", json.getString("total_mileage"));
            cv.put("total_sport_time", json.getString("total_sport_time"));
            cv.put("day_of_week", json.getString("day_of_week"));
            cv.put("week", DateUtils.getWeeksNumByTime(DateUtils.getDateStringToLong("yyyyMMdd", time + "")));
            cv.put("month", DateUtils.changeOldTimeStringToNewTimeString(time + "", "yyyyMMdd", "yyyyMM"));

			/*
			 * 判断是否该记录已存在,然后再进行update 或者 insert 操作
			 */
            long id = 0;
            // The day is looked up first, and this call reassigns the shared db. A new row is
            // inserted only when total_step is positive, so a zero-step day not yet stored is not
            // created. An existing day is updated by role and date.
            PedometerDataEntity entity = getPedometerDataByRid(context, roleID, time);
            if (entity == null) {
                if (json.getLong("total_step") > 0) {
                    id = db.insert("pedometer_data", null, cv);
                }
            } else {
                db.update("pedometer_data", cv, "role_id = ? and local_date = ?", new String[]{roleID + "", time + ""});
                // For an existing row the stored id is reused as the time-line link, because
                // update returns a count and not an id.
                id = entity.getId();
            }

            // 同时把其添加到时间轴表中
            if (json.getLong("total_step") > 0) {
                // A type 3 time-line entry is written for each positive-step element, updates
                // included. With zero steps no entry is written, even when an existing row was
                // updated.
                TimeLineEntity timeLineEntity = new TimeLineEntity();
                timeLineEntity.setType(3);
                // local_time is the timestamp DateUtils gives for local_date read as yyyyMMdd,
                // while date keeps the raw yyyyMMdd integer.
                timeLineEntity.setLocal_time(DateUtils.changeStringToTimestamp(time + "", "yyyyMMdd"));
                timeLineEntity.setDate(time);
                timeLineEntity.setRole_id(json.getLong("role_id"));
                timeLineEntity.setLocal_id(id);
                insertTimeLineIndexDB(context, timeLineEntity);
            }
        }
        return time;
    }


    public static long bulkInsertDataToPedometerData(Context context, JSONArray ja) {
        db = DBHelper.getInstance(context).openDatabase();
        long time = 0;
        // Both statements are compiled once and rebound per element. Each bind index must match
        // the placeholder order in BULK_INSERT_PEDOMETER_DATA and in the TimeLineIndex statement.
        SQLiteStatement pedometerStatment = db.compileStatement(BULK_INSERT_PEDOMETER_DATA);
        SQLiteStatement timeIndexStatment = db.compileStatement("REPLACE INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);");

        // All rows go in one transaction. An element with a JSONException is skipped and the loop
        // goes on with the next one. Other exceptions, such as a failed parseInt, still reach
        // endTransaction and then propagate, so nothing from this call is kept.
        if (db.isOpen()) {
            db.beginTransaction();
            try {
                // 同时把其添加到时间轴表中
                for (int i = 0; i < ja.length(); i++) try {
                    JSONObject jo = ja.getJSONObject(i);
                    long role_id = jo.getLong("role_id");
                    pedometerStatment.bindLong(1, role_id);
                    // time keeps the last local_date read, and that value is returned. If this
                    // element then fails later in its binding, its date still counts as the last
                    // value.
                    time = jo.getLong("local_date");
                    pedometerStatment.bindLong(2, time);
                    pedometerStatment.bindLong(3, jo.getLong("server_date"));
                    pedometerStatment.bindLong(4, jo.getLong("total_step"));
                    pedometerStatment.bindLong(5, jo.getLong("goal_step"));
                    // Calories and mileage are bound as doubles and the other numbers as longs.
                    pedometerStatment.bindDouble(6, jo.getDouble("total_calorie"));
                    pedometerStatment.bindString(7, jo.getString("data"));
                    pedometerStatment.bindDouble(8, jo.getDouble("total_mileage"));
                    pedometerStatment.bindLong(9, jo.getLong("total_sport_time"));
                    pedometerStatment.bindLong(10, jo.getLong("day_of_week"));
                    pedometerStatment.bindLong(11, DateUtils.getWeeksNumByTime(DateUtils.getDateStringToLong("yyyyMMdd", time + "")));
                    // The yyyyMM text must parse as an int. A NumberFormatException is not a
                    // JSONException, so it ends the loop and the whole call as the note above
                    // describes.
                    pedometerStatment.bindLong(12, Integer.parseInt(DateUtils.changeOldTimeStringToNewTimeString(time + "", "yyyyMMdd", "yyyyMM")));
                    // executeInsert returns the row id of the REPLACE. It is stored as local_id so
                    // the time-line entry points at this pedometer row.
                    long local_id = pedometerStatment.executeInsert();
                    timeIndexStatment.bindLong(1, role_id);
                    timeIndexStatment.bindLong(2, local_id);
                    timeIndexStatment.bindLong(3, 3);
                    // The entry gets type 3, the day's timestamp, the yyyyMMdd date as text and
                    // empty content. REPLACE keeps a conflicting TimeLineIndex row from failing
                    // the insert.
                    timeIndexStatment.bindLong(4, DateUtils.changeFormatTimeToTimeStamp(time + "", "yyyyMMdd"));
                    timeIndexStatment.bindString(5, time + "");
                    timeIndexStatment.bindString(6, "");
                    timeIndexStatment.executeInsert();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("c", "e =" + e.getMessage());
                }
                // Reached after the loop even when some elements were skipped, so every element
                // that bound fully is committed.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                // The statements are closed in finally whether the transaction commits or not.
                pedometerStatment.close();
                timeIndexStatment.close();
            }
        }
        // Returns 0 when the array is empty or the database is not open.
        return time;
    }

    /**
     * 更新运动时的 pedometer data
     *
     * @param context
     * @param entity
     * @return
     */
    public synchronized static int updateDataToPedometerData(Context context, PedometerDataEntity entity) {
        // Returns the number of rows updated. This is 0 when no row matches role_id and
        // local_date, and also 0 on any exception, which the catch discards. synchronized locks on
        // the class, so calls of this method run one at a time.
        int id = 0;
        try {
            db = DBHelper.getInstance(context).openDatabase();
            ContentValues cv = new ContentValues();
            // Only the totals and data change. local_date, day_of_week, week, month and
            // server_date keep their stored values.
            cv.put("total_step", entity.getTotal_step());
            cv.put("data", entity.getData().toString());
            cv.put("goal_step", entity.getGoal_step());
            cv.put("total_calorie", entity.getTotal_calorie());
            cv.put("total_mileage", entity.getTotal_mileage());
            cv.put("total_sport_time", entity.getTotal_sport_time());
            id = db.update("pedometer_data", cv, "role_id = ? and local_date = ?", new String[]{entity.getRole_id() + "", entity.getLocal_date() + ""});
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * 跟新server_date
     *
     * @param context
     * @param server_date
     * @param local_id
     * @return
     */
    public static int updateServerDataToPedometerByLocalId(Context context, long local_id, int server_date) {
        // The row is chosen by its local id, and the number of updated rows is returned.
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("server_date", server_date);
        return db.update("pedometer_data", cv, "id = ?", new String[]{local_id + ""});
    }

    /**
     * 从服务器拿到多行数据，并存入本地数据库
     *
     * @param arrayJson
     * @throws
     */
    public static long insertSportData(Context context, JSONArray arrayJson) {
        // Each element has its own try, so a bad element is logged and skipped while the rest are
        // inserted one by one, with no transaction.
        db = DBHelper.getInstance(context).openDatabase();
        long time = 0;
        for (int i = 0; i < arrayJson.length(); i++) {
            try {
                ContentValues cv = new ContentValues();
                JSONObject jsonObject = arrayJson.getJSONObject(i);
                cv.put("role_id", jsonObject.getString("role_id"));
                cv.put("type", jsonObject.getInt("type"));
                // The server sends seconds and the columns store milliseconds, so 1500 becomes
                // 1500000. The returned time is the last start_time in seconds, before the
                // multiplication.
                time = jsonObject.getLong("start_time");
                cv.put("start_time", time * 1000);
                Log.e("a", i + "~~~~" + time * 1000);
                cv.put("start_time_server", jsonObject.getLong("start_time_server") * 1000);

                cv.put("end_time", jsonObject.getLong("end_time") * 1000);

                cv.put("end_time_server", jsonObject.getLong("end_time_server") * 1000);

                cv.put("data", jsonObject.getString("data"));
                // No server_id is put, so the row gets whatever default the table gives that
                // column.
                db.insert("sport_data", null, cv);
            } catch (Exception e) {
                Log.e("insertSportData", e.getMessage());
            }
        }
        return time;
    }

    /**
     * 从服务器拿到多行数据，并存入本地数据库
     *
     * @param arrayJson
     * @throws
     */
    public static long bulkInsertSportData(Context context, JSONArray arrayJson) {
        db = DBHelper.getInstance(context).openDatabase();
        long time = 0;
        // As in the pedometer bulk insert, one compiled statement is rebound per element inside a
        // single transaction.
        SQLiteStatement pedometerStatment = db.compileStatement(BULK_INSERT_SPORT_DATA);
        if (db.isOpen()) {
            db.beginTransaction();
            try {
                // An element with a JSONException is skipped and the loop goes on with the next one.
                for (int i = 0; i < arrayJson.length(); i++) try {
                    JSONObject jo = arrayJson.getJSONObject(i);
                    long role_id = jo.getLong("role_id");
                    pedometerStatment.bindLong(1, role_id);
                    pedometerStatment.bindLong(2, jo.getInt("type"));
                    // Seconds become milliseconds, matching insertSportData(Context, JSONArray).
                    pedometerStatment.bindLong(3, jo.getLong("start_time") * 1000);
                    pedometerStatment.bindLong(4, jo.getLong("start_time_server") * 1000);
                    pedometerStatment.bindLong(5, jo.getLong("end_time") * 1000);
                    pedometerStatment.bindDouble(6, jo.getLong("end_time_server") * 1000);
                    pedometerStatment.bindString(7, jo.getString("data"));
                    // server_time arrives as yyyy-MM-dd HH:mm:ss text and is stored as the
                    // timestamp DateUtils returns for it.
                    pedometerStatment.bindLong(8, DateUtils.changeFormatTimeToTimeStamp(jo.getString("server_time"), "yyyy-MM-dd HH:mm:ss"));
                    // The server's own id becomes server_id. The value returned is the id of the
                    // last element stored, not a time, and it is 0 when none is.
                    pedometerStatment.bindLong(9, jo.getLong("id"));
                    time = jo.getLong("id");
                    pedometerStatment.executeInsert();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("c", "e =" + e.getMessage());
                }
                // Committed once after the loop, so skipped elements do not undo the others.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                pedometerStatment.close();
            }
        }

        return time;
    }

    /**
     * 插入运动信息
     *
     * @param context
     * @param entity
     * @return
     */
    public static long insertSportData(Context context, SportDataEntity entity) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("role_id", entity.getRole_id());
        cv.put("type", entity.getType());
        cv.put("start_time", entity.getStart_time());
        cv.put("start_time_server", entity.getStart_time_server());
        cv.put("end_time", entity.getEnd_time());
        cv.put("end_time_server", entity.getEnd_time_server());
        cv.put("data", entity.getData());
        // The new row gets a server_id below every existing non-positive one, which marks it as
        // not uploaded for queryFatBurnListNotUpLoadToServer. The helper call reassigns the shared
        // db before this insert.
        cv.put("server_id", getLastSprotDataTimeByServerIdDecrease(context, entity.getRole_id()));
        return db.insert("sport_data", null, cv);
    }

    /**
     * 获取最后一次 燃脂跑 记录的开始时间
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long queryLastSportDataStartTime(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Chooses the row with the highest id, not the latest start_time. Returns 0 when the role
        // has no type 3 row.
        String sql = "SELECT * from sport_data WHERE role_id=" + role_id + " AND type=3 ORDER BY id DESC limit 1";
        Cursor c = db.rawQuery(sql, null);
        long time = 0;
        while (c.moveToNext()) {
            time = c.getLong(c.getColumnIndex("start_time"));
        }
        c.close();
        return time;
    }

    /**
     * 根据LOCAL_ID修改数据的server_id
     *
     * @param context
     * @param local_id
     * @param server_id
     * @return
     */
    public static int updateSportDataByLocalId(Context context, int local_id, int server_id) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("server_id", server_id);
        // local_id is matched against id and server_id is stored. Returns the updated row count.
        return db.update("sport_data", cv, "id = ?", new String[]{local_id + ""});
    }

    /**
     * 根据ID删除数据
     *
     * @param context
     * @param id
     */
    public static void deleteSportDataBy_ID(Context context, long id) {
        db = DBHelper.getInstance(context).openDatabase();
        // There is no role filter: the row is chosen by id alone.
        String sql = "delete from sport_data where id=" + id;
        db.execSQL(sql);
    }

    /**
     * 更新server_id 到 local_id 中；若该server_id已存在，则删除本地这条记录
     *
     * @param context
     * @param local_id
     * @param server_id
     */
    public static void updateSportData_server_id_locad_id(Context context, long local_id, long server_id) {
        ElneriaLog.i("fatburn", "燃脂时间" + "----------------------local_id==" + local_id + "---server_id" + server_id);
        // If another row already carries this server_id, the local row is deleted instead of
        // updated, so one server id stays on one row. The update path narrows both ids to int.
        if (selectSportDataIsExist(context, server_id)) {
            deleteSportDataBy_ID(context, local_id);
        } else {
            updateSportDataByLocalId(context, (int) local_id, (int) server_id);
        }
    }

    /**
     * 根据server_id，查询这条数据是否已经存在
     *
     * @param context
     * @param server_id
     * @return
     */
    public static boolean selectSportDataIsExist(Context context, long server_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Each match yields the constant 1, so id ends as 1 when at least one row has this
        // server_id and stays 0 otherwise.
        String sql = "select 1 from sport_data where server_id=" + server_id;
        Cursor cursor = db.rawQuery(sql, null);
        int id = 0;
        while (cursor.moveToNext()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id == 1 ? true : false;
    }

    /**
     * 查询某个日期内是否有脂肪燃烧记录（有则返回1，否则返回0）
     *
     * @param context
     * @param role_id
     * @param begingTime
     * @param endTime
     * @return
     */
    public static int countFatBurningDuringPeriod(Context context, long role_id, long begingTime, long endTime) {
        db = DBHelper.getInstance(context).openDatabase();
        // BETWEEN includes both ends. This filters on start_time, while
        // getFatBurnCountDuringPeriod filters on end_time.
        String sql = "SELECT * from sport_data WHERE role_id=" + role_id + " AND type=3 AND start_time BETWEEN " + begingTime + " AND " + endTime;
        ElneriaLog.i("fatburn2", sql);

        Cursor c = db.rawQuery(sql, null);
        int count = 0;
        // Only the first row is checked, so the result is 1 or 0, not a full count.
        if (c.moveToNext()) {
            count++;
        }
        c.close();
        return count;
    }

    /**
     * 查询未上传到服务器的燃脂跑记录列表
     *
     * @param context
     * @param role_id
     * @return
     */
    public static ArrayList<SportDataEntity> queryFatBurnListNotUpLoadToServer(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Ascending start_time puts the oldest unsent run first.
        String sql = "SELECT * from sport_data WHERE role_id=" + role_id + " AND type=3 AND server_id<=0 ORDER BY start_time ASC ";
        Cursor c = db.rawQuery(sql, null);
        ArrayList<SportDataEntity> list = new ArrayList<SportDataEntity>();
        while (c.moveToNext()) {
            SportDataEntity entity = new SportDataEntity();
            entity.setRole_id(c.getLong(c.getColumnIndex("role_id")));
            entity.setData(c.getString(c.getColumnIndex("data")));
            entity.setStart_time(c.getLong(c.getColumnIndex("start_time")));
            entity.setEnd_time(c.getLong(c.getColumnIndex("end_time")));
            entity.setStart_time_server(c.getLong(c.getColumnIndex("start_time_server")));
            entity.setEnd_time_server(c.getLong(c.getColumnIndex("end_time_server")));
            entity.setId(c.getInt(c.getColumnIndex("id")));
            entity.setType(c.getInt(c.getColumnIndex("type")));
            list.add(entity);
        }
        c.close();
        return list;
    }

    /**
     * 查询某个日期内的脂肪燃烧记录列表
     *
     * @param context
     * @param role_id
     * @param begingTime
     * @param endTime
     * @return
     */
    public static ArrayList<SportDataEntity> getFatBurnListDuringPeriod(Context context, long role_id, long begingTime, long endTime) {
        db = DBHelper.getInstance(context).openDatabase();
        // start_time/1000 and end_time/1000 are integer divisions down to whole seconds, joined as
        // text. Rows that share both seconds form one group: start_time 5000123 and 5000999 both
        // give 5000. The range here is on end_time, and the outer query re-sorts the groups by
        // end_time ascending.
        String sql = "select * from (SELECT * FROM sport_data WHERE role_id = " + role_id + " AND type = 3 AND end_time Between " + begingTime + " AND " + endTime + "  group  by (start_time/1000)||(end_time/1000) order by end_time desc) order by end_time asc";
        Cursor c = db.rawQuery(sql, null);
        ElneriaLog.i("fatburn2", "new ---sql==" + sql.toString());
        ArrayList<SportDataEntity> list = new ArrayList<SportDataEntity>();
        while (c.moveToNext()) {
            SportDataEntity entity = new SportDataEntity();
            entity.setData(c.getString(c.getColumnIndex("data")));
            entity.setStart_time(c.getLong(c.getColumnIndex("start_time")));
            entity.setEnd_time(c.getLong(c.getColumnIndex("end_time")));
            entity.setStart_time_server(c.getLong(c.getColumnIndex("start_time_server")));
            entity.setEnd_time_server(c.getLong(c.getColumnIndex("end_time_server")));
            entity.setId(c.getInt(c.getColumnIndex("id")));
            entity.setType(c.getInt(c.getColumnIndex("type")));
            list.add(entity);
            ElneriaLog.i("fatburn2", "new ---entity==" + entity.toString());

        }
        c.close();
        return list;
    }


    /**
     * 获取某个日期范围内的燃脂跑次数
     *
     * @param context
     * @param role_id
     * @param begingTime
     * @param endTime
     * @return
     */
    public static int getFatBurnCountDuringPeriod(Context context, long role_id, long begingTime, long endTime) {
        db = DBHelper.getInstance(context).openDatabase();
        // count(*) returns one row. end_time must fall inside the inclusive range.
        String sql = "SELECT count(*) as count from sport_data WHERE role_id=" + role_id + " AND type=3 AND end_time BETWEEN " + begingTime + " AND " + endTime;
        Cursor c = db.rawQuery(sql, null);
        int count = 0;
        while (c.moveToNext()) {
            count = c.getInt(c.getColumnIndex("count"));
        }
        c.close();
        return count;
    }

    /**
     * 获取某个日期内的【第一次】脂肪燃烧
     *
     * @param context
     * @param role_id
     * @param begingTime
     * @param endTime
     * @return
     */
    public static SportDataEntity getFirstFatBurningDataDuringPeriod(Context context, long role_id, long begingTime, long endTime) {
        db = DBHelper.getInstance(context).openDatabase();
        // The earliest type 3 row by start_time inside the inclusive range, or null when there is
        // none.
        String sql = "SELECT * from sport_data WHERE role_id=" + role_id + " AND type=3 AND start_time BETWEEN " + begingTime + " AND " + endTime + " ORDER BY start_time ASC limit 1 ";
        Cursor c = db.rawQuery(sql, null);
        SportDataEntity entity = null;
        if (c.moveToNext()) {
            entity = new SportDataEntity();
            entity.setData(c.getString(c.getColumnIndex("data")));
            entity.setStart_time(c.getLong(c.getColumnIndex("start_time")));
            entity.setEnd_time(c.getLong(c.getColumnIndex("end_time")));
            entity.setStart_time_server(c.getLong(c.getColumnIndex("start_time_server")));
            entity.setEnd_time_server(c.getLong(c.getColumnIndex("end_time_server")));
            entity.setId(c.getInt(c.getColumnIndex("id")));
            entity.setType(c.getInt(c.getColumnIndex("type")));
        }
        c.close();
        return entity;
    }

    /**
     * 返回条数
     *
     * @param context
     * @param role_id
     * @return
     */
    public static int getCount(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Only days with positive steps are counted.
        String sql = "SELECT count(*) from pedometer_data WHERE role_id=" + role_id + "  AND total_step>0";
        Cursor c = db.rawQuery(sql, null);
        int id = 0;
        // An aggregate without GROUP BY returns one row, so the cursor is moved onto it before the
        // value is read.
        if (c.getCount() > 0) {
            c.moveToNext();
            id = c.getInt(0);
        }
        c.close();
        return id;
    }

    /**
     * 从数据库中获取运动数据，计算条数、平均值、最高值以及达标天数。
     *
     * @param context
     * @param role_id
     * @param endTime
     */
    public static TrendPedometerEntiy getTrendData(Context context, long role_id, long endTime) {
        // 查询 条数+平均值+最高值
        db = DBHelper.getInstance(context).openDatabase();
        // endTime is compared with local_date, so it is a yyyyMMdd integer. SQLite names each
        // result column after its expression text, which is what getColumnIndex looks up below.
        String sql = "select count(id),avg(total_step),max(total_step) from pedometer_data where role_id="
                + role_id + " and total_step>0 and local_date<=" + endTime;
        Cursor c = db.rawQuery(sql, null);
        ElneriaLog.i("sqlite", "new ---sql==" + sql.toString());
        TrendPedometerEntiy entity = new TrendPedometerEntiy();
        while (c.moveToNext()) {
            entity.setDaysAvg(c.getInt(c.getColumnIndex("avg(total_step)")));
            entity.setDaysMax(c.getInt(c.getColumnIndex("max(total_step)")));
            entity.setTotalDays(c.getInt(c.getColumnIndex("count(id)")));
        }
        c.close();
        // The same entity is handed on, and getStardDays fills in the number of days that met the
        // goal before returning it.
        return getStardDays(context, role_id, entity, endTime);
    }

    /**
     * 查询以前达标的天数
     *
     * @param context
     * @param role_id
     * @param endTime
     * @return
     */
    public static TrendPedometerEntiy getStardDays(Context context, long role_id, TrendPedometerEntiy entity, long endTime) {
        db = DBHelper.getInstance(context).openDatabase();
        // A day counts when its goal is positive and total_step is at least that goal. 8000 steps
        // against a goal of 8000 counts, but against a goal of 0 it does not.
        String sql = "select count(id) from pedometer_data where role_id="
                + role_id + " and goal_step>0 and total_step>0 and total_step >= goal_step and local_date<=" + endTime;
        Cursor c = db.rawQuery(sql, null);
        ElneriaLog.i("sqlite", "查询天的数据 ---sql==" + sql.toString());
        while (c.moveToNext()) {
            entity.setStandardDays(c.getInt(c.getColumnIndex("count(id)")));
        }
        c.close();
        return entity;
    }

    /**
     * 查询某周或某月内达标的天数
     *
     * @param context
     * @param role_id
     * @param weekOrMoth
     * @param weekOrMothVlue
     * @return
     */
    public static int getStardDays_weekOrMonth(Context context, long role_id, String weekOrMoth, long weekOrMothVlue) {
        db = DBHelper.getInstance(context).openDatabase();
        // weekOrMoth is inserted as the column name. The trend methods below pass "week" or
        // "month", each with a value in that column's stored format.
        String sql = "select count(id) from pedometer_data where role_id="
                + role_id + " and " + weekOrMoth + "=" + weekOrMothVlue + " and goal_step>0 and total_step>0 and total_step >= goal_step";

        Cursor c = db.rawQuery(sql, null);
        ElneriaLog.i("sqlite", "new ---sql==" + sql.toString());
        int count = 0;
        while (c.moveToNext()) {
            count = c.getInt(c.getColumnIndex("count(id)"));
        }
        c.close();
        return count;
    }

    /**
     * 从数据库中获取运动数据
     *
     * @param context
     * @param role_id
     * @param
     */
    public static ArrayList<PedometerDataEntity> getTrendDataWeekAll(Context context, long role_id, int startWeek, int endWeek) {
        db = DBHelper.getInstance(context).openDatabase();
        // One row per week between startWeek and endWeek inclusive. local_date is a bare column in
        // an aggregate query, so SQLite takes it from one row of each group, and it is used only
        // to locate that week.
        String sql = "select local_date,sum(total_step),sum(total_mileage),sum(total_calorie),week ,count(week)" +
                " from pedometer_data where role_id=" + role_id + " and week>=" + startWeek + " and week<=" + endWeek + " group by week order by week asc";
        ArrayList<PedometerDataEntity> lists = new ArrayList<PedometerDataEntity>();
        ElneriaLog.i("sqlite", "查询周数据 ---sql==" + sql.toString());
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            PedometerDataEntity pedometerDataEntity = new PedometerDataEntity();
            pedometerDataEntity.setLocal_date(c.getInt(c.getColumnIndex("local_date")));
            pedometerDataEntity.setTotal_step(c.getInt(c.getColumnIndex("sum(total_step)")));
            pedometerDataEntity.setTotal_calorie(c.getFloat(c.getColumnIndex("sum(total_calorie)")));
            pedometerDataEntity.setTotal_mileage(c.getFloat(c.getColumnIndex("sum(total_mileage)")));
            pedometerDataEntity.setWeek(c.getLong(c.getColumnIndex("week")));
            // The day count is fixed at 7 for every week, whatever days hold data.
            pedometerDataEntity.setWeekOrMonthSportDays(7);//直接放入7天的数据进去
            pedometerDataEntity.setWeekStartTimeAndEndTime(DateUtils.getWeekStartTimeAndEndTimeByTimeStamp(DateUtils.getDateStringToLong("yyyyMMdd", pedometerDataEntity.getLocal_date() + "")));
            // A separate count query runs for each week row and reassigns the shared db while this
            // cursor is still open.
            pedometerDataEntity.setStardCount(getStardDays_weekOrMonth(context, role_id, "week", pedometerDataEntity.getWeek()));
            lists.add(pedometerDataEntity);
        }
        c.close();
        return lists;
    }


    /**
     * 从数据库中获取 计步的 天、周、月各最大最小值；
     *
     * @param context
     * @param role_id
     * @param endTime
     * @param typeName
     * @return
     */
    public static TrendMaxAndMin getMaxAndMinValueFromPedometer(Context context, long role_id, long endTime, String typeName) {
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "";
        // Only "days", "week" and "moth" select a query, and any other value leaves sql empty. The
        // week and month forms sum steps per group first, then take the max and min of those sums.
        if (typeName.equals("days")) {
            sql = "select max(total_step),min(total_step) from pedometer_data where role_id=" + role_id + " and total_step>0 and local_date<=" + endTime;
        } else if (typeName.equals("week")) {
            // The inner column is named sum(total_step). The double quotes make the outer max and
            // min read it as an identifier. Weekly sums of 30000 and 45000 give max 45000 and min
            // 30000.
            sql = "select max(" + "\"sum(total_step)\"" + ") ,min(" + "\"sum(total_step)\"" + ") from (select sum(total_step) from pedometer_data where role_id=" + role_id + " and total_step> 0 and local_date<=" + endTime + " group by(week))";
        } else if (typeName.equals("moth")) {
            sql = "select max(" + "\"sum(total_step)\"" + ") ,min(" + "\"sum(total_step)\"" + ") from (select sum(total_step) from pedometer_data where role_id=" + role_id + " and total_step> 0 and local_date<=" + endTime + " group by(month))";
        }
        Cursor c = db.rawQuery(sql, null);
        ElneriaLog.i("sqlite", "new ---sql==" + sql.toString());
        TrendMaxAndMin entity = new TrendMaxAndMin();
        while (c.moveToNext()) {
            if (typeName.equals("days")) {
                entity.setMaxValue(c.getInt(c.getColumnIndex("max(total_step)")));
                entity.setMinValue(c.getInt(c.getColumnIndex("min(total_step)")));
            } else {
                // The names include the escaped quotes because the outer result columns are named
                // after their expression text.
                entity.setMaxValue(c.getInt(c.getColumnIndex("max(\"sum(total_step)\")")));
                entity.setMinValue(c.getInt(c.getColumnIndex("min(\"sum(total_step)\")")));
            }
        }
        c.close();
        return entity;
    }


    /**
     * 从数据库中获取运动数据
     *
     * @param context
     * @param role_id
     * @param
     */
    public static ArrayList<PedometerDataEntity> getTrendDataMonthAll(Context context, long role_id, long startMonth, long endMonth) {
        db = DBHelper.getInstance(context).openDatabase();
        // Mirrors getTrendDataWeekAll for months, using the yyyyMM number stored on insert.
        String sql = "select local_date,sum(total_step),sum(total_mileage),sum(total_calorie),month,count(month) " +
                "from pedometer_data where role_id=" + role_id + " and month>=" + startMonth + " and month<=" + endMonth + " group by month order by month asc";
        ArrayList<PedometerDataEntity> lists = new ArrayList<PedometerDataEntity>();
        ElneriaLog.i("sqlite", "查询月数据 ---sql==" + sql.toString());
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            PedometerDataEntity pedometerDataEntity = new PedometerDataEntity();
            pedometerDataEntity.setLocal_date(c.getInt(c.getColumnIndex("local_date")));
            pedometerDataEntity.setTotal_step(c.getInt(c.getColumnIndex("sum(total_step)")));
            pedometerDataEntity.setTotal_calorie(c.getInt(c.getColumnIndex("sum(total_calorie)")));
            pedometerDataEntity.setTotal_mileage(c.getFloat(c.getColumnIndex("sum(total_mileage)")));
            pedometerDataEntity.setMonth(c.getLong(c.getColumnIndex("month")));
            // The month length comes from the group's local_date, so it differs per row, for
            // example 28 or 31.
            pedometerDataEntity.setWeekOrMonthSportDays(DateUtils.getHowManyDaysOnAmonth(DateUtils.changeStringToTimestamp(pedometerDataEntity.getLocal_date() + "", "yyyyMMdd")));//月有可能天数会变更哦。
            pedometerDataEntity.setStardCount(getStardDays_weekOrMonth(context, role_id, "month", pedometerDataEntity.getMonth()));
            lists.add(pedometerDataEntity);
        }
        c.close();
        return lists;
    }


    /**
     * 获取按周统计的里程平均值、最高值和总和
     *
     * @param context
     * @param role_id
     */
    public static TrendPedometerEntiy getTrendDataWeek(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Mileage is summed per week, and the total of those sums is divided by the number of
        // weeks. Weekly sums 10 and 20 give an average of 15, a max of 20 and a total of 30. Only
        // days with positive steps are included.
        String sql = "select sum(" + "\"sum(total_mileage)\"" + ")/count(*), max(" + "\"sum(total_mileage)\"" + ") ,sum(" + "\"sum(total_mileage)\"" + ") from (select sum(total_mileage) from pedometer_data where role_id="
                + role_id + " and total_step>0 group by week)";
        Cursor c = db.rawQuery(sql, null);
        ElneriaLog.i("sqlite", "new ---sql==" + sql.toString());
        TrendPedometerEntiy entity = new TrendPedometerEntiy();
        while (c.moveToNext()) {
            // Each lookup uses the exact expression text of its column, quotes included.
            entity.setAvg(c.getFloat(c.getColumnIndex("sum(\"sum(total_mileage)\")/count(*)")));
            entity.setMax(c.getFloat(c.getColumnIndex("max(\"sum(total_mileage)\")")));
            entity.setTotalPedometer(c.getFloat(c.getColumnIndex("sum(\"sum(total_mileage)\")")));
        }
        c.close();
        return entity;
    }

    /**
     * 获取按月统计的里程平均值、最高值和总和
     *
     * @param context
     * @param role_id
     * @return
     */
    public static TrendPedometerEntiy getTrendDataMoth(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // The same calculation as getTrendDataWeek, grouped by month.
        String sql = "select sum(" + "\"sum(total_mileage)\"" + ")/count(*), max(" + "\"sum(total_mileage)\"" + ") ,sum(" + "\"sum(total_mileage)\"" + ") from (select sum(total_mileage) from pedometer_data where role_id=" + role_id + " and total_step>0 group by month)";
        Cursor c = db.rawQuery(sql, null);
        ElneriaLog.i("sqlite", "new ---sql==" + sql.toString());
        TrendPedometerEntiy entity = new TrendPedometerEntiy();
        while (c.moveToNext()) {
            entity.setAvg(c.getFloat(c.getColumnIndex("sum(\"sum(total_mileage)\")/count(*)")));
            entity.setMax(c.getFloat(c.getColumnIndex("max(\"sum(total_mileage)\")")));
            entity.setTotalPedometer(c.getFloat(c.getColumnIndex("sum(\"sum(total_mileage)\")")));
        }
        c.close();
        return entity;
    }


    /**
     * 查询某个赛季内的计步
     *
     * @param context
     * @param role_id
     * @return
     */
    public static ArrayList<PedometerDataEntity> getTrendPedometerDataListDuringPeriod(Context context, long role_id, long beginTime, long endTime, String descOrAsc) {
        db = DBHelper.getInstance(context).openDatabase();
        // beginTime and endTime are compared directly with local_date, so they are yyyyMMdd
        // integers. descOrAsc is appended as the sort direction, such as ASC or DESC.
        String sql = "SELECT * FROM pedometer_data WHERE role_id = " + role_id + " AND local_date >= " + beginTime + " AND local_date <= " + endTime + " ORDER BY local_date " + descOrAsc;
        ArrayList<PedometerDataEntity> lists = new ArrayList<PedometerDataEntity>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            PedometerDataEntity pedometerDataEntity = new PedometerDataEntity();
            pedometerDataEntity.setLocal_date(c.getInt(c.getColumnIndex("local_date")));
            pedometerDataEntity.setTotal_step(c.getInt(c.getColumnIndex("total_step")));
            pedometerDataEntity.setGoal_step(c.getInt(c.getColumnIndex("goal_step")));
            pedometerDataEntity.setTotal_calorie(c.getInt(c.getColumnIndex("total_calorie")));
            pedometerDataEntity.setTotal_mileage(c.getFloat(c.getColumnIndex("total_mileage")));

            lists.add(pedometerDataEntity);
        }
        c.close();
        return lists;
    }

    /**
     * 查询某天是否有数据
     *
     * @param context
     * @param role_id
     * @param where
     * @param time
     * @param timeName
     * @return
     */
    public static boolean isHasDataByTimeFromPedometerData(Context context, long role_id, String where, long time, String timeName) {
        db = DBHelper.getInstance(context).openDatabase();
        // The filter is built as column, operator and value: timeName "local_date", where "<" and
        // time 20 give "local_date < 20". Only positive-step rows match, and LIMIT 1 stops at the
        // first.
        String sql = "select total_step from pedometer_data  where role_id=" + role_id + " and total_step>0 and " + timeName + " " + where + " " + time + " limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        // True as soon as the cursor holds any row, and the cursor is closed on both paths.
        if (cursor != null && (cursor.getCount()) > 0) {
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
     * 查询出所有的id和time
     *
     * @param
     * @param mContext
     * @return
     */
    public static List<BodyIndexEntity> selectAllDataFromPedometer_data(Context mContext) {
        db = DBHelper.getInstance(mContext).openDatabase();
        // This reads the rows of every role, not one role. It pairs with payment, which recomputes
        // week and month from these dates by id.
        String sql = "select id,local_date from pedometer_data";
        ElneriaLog.i("sqlit", "sql==" + sql);
        List<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            BodyIndexEntity enty = new BodyIndexEntity();
            enty.setId(cursor.getInt(cursor.getColumnIndex("id")));
            enty.setTime(cursor.getLong(cursor.getColumnIndex("local_date")));
            list.add(enty);
        }
        cursor.close();
        return list;
    }

    /**
     * 按每条记录的日期批量更新计步表的week和month字段
     *
     * @param context
     * @param list
     * @param
     */
    public static void payment(Context context, List<BodyIndexEntity> list) throws Exception {
        db = DBHelper.getInstance(context).openDatabase();
        // One transaction covers all updates. The exception is rethrown, so endTransaction runs
        // without setTransactionSuccessful and every update is rolled back.
        db.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                // The same week and month derivation as the insert methods, applied to each row by
                // id.
                db.execSQL("update pedometer_data set week=? ,month=? where id=?",
                        new Object[]{DateUtils.getWeeksNumByTime(DateUtils.getDateStringToLong("yyyyMMdd", list.get(i).getTime() + "")), DateUtils.changeOldTimeStringToNewTimeString(list.get(i).getTime() + "", "yyyyMMdd", "yyyyMM"), list.get(i).getId()});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 按照本人id查询出该用户计步表中，时间加在首位的一条数据
     *
     * @param mContext
     * @return
     */
    public static PedometerDataEntity selectStartTime(Context mContext, long role_id) {
        db = DBHelper.getInstance(mContext).openDatabase();
        // The role's earliest row by local_date; returns null when the role has none.
        String sql = "select local_date,week,month from pedometer_data where role_id=" + role_id + " order by local_date asc limit 1";
        ElneriaLog.i("sqlit", "sql==" + sql);
        PedometerDataEntity entiy = null;
        Cursor cursor = db.rawQuery(sql, null);
        // The cursor is moved before the count check. It is closed after the check.
        cursor.moveToNext();
        if (cursor.getCount() > 0) {
            entiy = new PedometerDataEntity();
            entiy.setLocal_date(cursor.getInt(cursor.getColumnIndex("local_date")));
            entiy.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
            entiy.setMonth(cursor.getLong(cursor.getColumnIndex("month")));
        }
        cursor.close();
        return entiy;
    }


}
