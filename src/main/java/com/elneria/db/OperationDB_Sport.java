package com.elneria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.SportDataEntity;
import com.elneria.model.dynamic.TrendPedometerEntiy;
import com.elneria.model.trend.TrendMaxAndMin;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the step tables: pedometer_data (one row a role and day, local_date as
 * yyyyMMdd) and sport_data (walks, runs and fat-burning runs, times in milliseconds).
 */
public class OperationDB_Sport extends OperationDB {
    /**
     * Every method reopens the database through DBHelper and keeps it in the inherited static db
     * field before use. REPLACE deletes any row that clashes with a unique or primary key
     * constraint and then inserts the new one. The twelve placeholders are bound in this order by
     * bulkInsertDataToPedometerData.
     */
    private static final String BULK_INSERT_PEDOMETER_DATA = "REPLACE INTO pedometer_data (role_id,local_date,server_date,total_step,goal_step,total_calorie,data,total_mileage,total_sport_time,day_of_week,week,month)  VALUES (?,?,?,?,?,?,?,?,?,?,?,?);";
    /**
     * The nine placeholders are bound in this order by bulkInsertSportData. Column 9 receives the
     * server's id for the record.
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
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "select max(total_step) as value from pedometer_data where role_id = " + role_id + "  limit 1";
        Cursor c = db.rawQuery(sql, null);
        int step = 0;
        // max() with no GROUP BY yields a single row.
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
        PedometerDataEntity pedometerDataEntity = null;
        if (context != null) {
            db = DBHelper.getInstance(context).openDatabase();
            // This is the single row for this role and local date (yyyyMMdd). The result is null
            // when context is null or no row matches.
            String sql = "SELECT * FROM pedometer_data WHERE role_id = " + role_id + " AND local_date = '" + date + "'" +
                    " LIMIT 1";
            Cursor c = null;
            try {
                if (db != null) {
                    c = db.rawQuery(sql, null);
                    while (c.moveToNext()) {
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
                }
            } catch (Exception e) {
            } finally {
                if (c != null)
                    c.close();
            }

        }
        return pedometerDataEntity;
    }

    public static ArrayList<PedometerDataEntity> getPedometerDataListDuringPeriod(Context context, long role_id, long beginTime, long endTime) {
        // Timestamps become yyyyMMdd integers so they compare with local_date, whose numeric order
        // follows date order, for example 20151231 < 20160101.
        int beginDate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(beginTime, "yyyyMMdd"));
        int endDate = Integer.parseInt(DateUtils.changeTimeStampToFormatTime(endTime, "yyyyMMdd"));
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "SELECT * FROM pedometer_data WHERE role_id = " + role_id + " AND local_date >= " + beginDate + " AND local_date <= " + endDate + " ORDER BY local_date ASC";
        ArrayList<PedometerDataEntity> lists = new ArrayList<PedometerDataEntity>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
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
     * 查询当前role_id最早一条计步记录的日期
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long getFirstPedometerDataTimeByRid(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "SELECT * FROM pedometer_data WHERE role_id = " + role_id + " ORDER BY local_date ASC LIMIT 1";
        Cursor c = db.rawQuery(sql, null);
        long firstDate = 0;
        while (c.moveToNext()) {
            // local_date is a yyyyMMdd value widened to long. The result is 0 when the role has no
            // rows.
            firstDate = c.getInt(c.getColumnIndex("local_date"));
        }
        c.close();
        return firstDate;
    }

    /**
     * @param context
     * @param entity
     * @return
     */
    public static long insertDataToPedometerData(Context context, PedometerDataEntity entity) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("role_id", entity.getRole_id());
        cv.put("local_date", entity.getLocal_date());
        cv.put("total_step", entity.getTotal_step());
        // getData() must not return null, because toString() is called on it.
        cv.put("data", entity.getData().toString());
        cv.put("goal_step", entity.getGoal_step());
        cv.put("total_calorie", entity.getTotal_calorie());
        cv.put("total_mileage", entity.getTotal_mileage());
        cv.put("total_sport_time", entity.getTotal_sport_time());
        cv.put("day_of_week", entity.getDay_of_week());
        // week and month are derived from local_date (yyyyMMdd), for example 20160315 gives month
        // "201603". The grouping queries below depend on these two columns.
        cv.put("week", DateUtils.getWeeksNumByTime(DateUtils.getDateStringToLong("yyyyMMdd", entity.getLocal_date() + "")));
        cv.put("month", DateUtils.changeOldTimeStringToNewTimeString(entity.getLocal_date() + "", "yyyyMMdd", "yyyyMM"));
        return db.insert("pedometer_data", null, cv);
    }

    public static long bulkInsertDataToPedometerData(Context context, JSONArray ja) {
        db = DBHelper.getInstance(context).openDatabase();
        long time = 0;
        SQLiteStatement pedometerStatment = db.compileStatement(BULK_INSERT_PEDOMETER_DATA);
        SQLiteStatement timeIndexStatment = db.compileStatement("REPLACE INTO TimeLineIndex (role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);");

        // All rows go in one transaction and are committed only if the whole loop finishes. A
        // JSONException ends the transaction without the success mark, so nothing from this call
        // is kept. Other exceptions, such as a failed parseInt, still reach endTransaction and
        // then propagate.
        if (db.isOpen()) {
            db.beginTransaction();
            try {
                // 同时把其添加到时间轴表中
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    long role_id = jo.getLong("role_id");
                    pedometerStatment.bindLong(1, role_id);
                    time = jo.getLong("local_date");
                    pedometerStatment.bindLong(2, time);
                    pedometerStatment.bindLong(3, jo.getLong("server_date"));
                    pedometerStatment.bindLong(4, jo.getLong("total_step"));
                    pedometerStatment.bindLong(5, jo.getLong("goal_step"));
                    pedometerStatment.bindDouble(6, jo.getDouble("total_calorie"));
                    pedometerStatment.bindString(7, jo.getString("data"));
                    pedometerStatment.bindDouble(8, jo.getDouble("total_mileage"));
                    pedometerStatment.bindLong(9, jo.getLong("total_sport_time"));
                    pedometerStatment.bindLong(10, jo.getLong("day_of_week"));
                    pedometerStatment.bindLong(11, DateUtils.getWeeksNumByTime(DateUtils.getDateStringToLong("yyyyMMdd", time + "")));
                    // Month is bound as the integer yyyyMM, for example 20160315 becomes 201603.
                    pedometerStatment.bindLong(12, Integer.parseInt(DateUtils.changeOldTimeStringToNewTimeString(time + "", "yyyyMMdd", "yyyyMM")));
                    // executeInsert gives the rowid of the row just written. The timeline entry
                    // stores it as local_id so it points at that row.
                    long local_id = pedometerStatment.executeInsert();
                    timeIndexStatment.bindLong(1, role_id);
                    timeIndexStatment.bindLong(2, local_id);
                    timeIndexStatment.bindLong(3, 3);
                    timeIndexStatment.bindLong(4, DateUtils.changeFormatTimeToTimeStamp(time + "", "yyyyMMdd"));
                    timeIndexStatment.bindString(5, time + "");
                    timeIndexStatment.bindString(6, "");
                    timeIndexStatment.executeInsert();
                }
                db.setTransactionSuccessful();
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("c", "e =" + e.getMessage());
            } finally {
                db.endTransaction();
            }
        }
        return time;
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
    public static long bulkInsertSportData(Context context, JSONArray arrayJson) {
        db = DBHelper.getInstance(context).openDatabase();
        long time = 0;
        SQLiteStatement pedometerStatment = db.compileStatement(BULK_INSERT_SPORT_DATA);
        if (db.isOpen()) {
            db.beginTransaction();
            try {
                for (int i = 0; i < arrayJson.length(); i++) {
                    JSONObject jo = arrayJson.getJSONObject(i);
                    long role_id = jo.getLong("role_id");
                    pedometerStatment.bindLong(1, role_id);
                    pedometerStatment.bindLong(2, jo.getInt("type"));
                    // Server times arrive in seconds and are stored in milliseconds, for example
                    // 1458000000 becomes 1458000000000.
                    pedometerStatment.bindLong(3, jo.getLong("start_time") * 1000);
                    pedometerStatment.bindLong(4, jo.getLong("start_time_server") * 1000);
                    pedometerStatment.bindLong(5, jo.getLong("end_time") * 1000);
                    pedometerStatment.bindDouble(6, jo.getLong("end_time_server") * 1000);
                    pedometerStatment.bindString(7, jo.getString("data"));
                    // server_time arrives as "yyyy-MM-dd HH:mm:ss" text and is stored as a
                    // timestamp.
                    pedometerStatment.bindLong(8, DateUtils.changeFormatTimeToTimeStamp(jo.getString("server_time"), "yyyy-MM-dd HH:mm:ss"));
                    // The server's own id becomes server_id. The value returned is the id of the
                    // last element, not a time, and it is 0 when the array is empty.
                    pedometerStatment.bindLong(9, jo.getLong("id"));
                    time = jo.getLong("id");
                    pedometerStatment.executeInsert();
                }
                db.setTransactionSuccessful();
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("c", "e =" + e.getMessage());
            } finally {
                db.endTransaction();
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
        // The next unused non-positive server_id marks the record as not yet uploaded. It has to
        // be read before the insert, or the new row would be counted among the existing ones.
        cv.put("server_id", getLastSprotDataTimeByServerIdDecrease(context, entity.getRole_id()));
        return db.insert("sport_data", null, cv);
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
        return db.update("sport_data", cv, "id = ?", new String[]{local_id + ""});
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
        // A server_id that is already stored means the server record is present locally. In that
        // case the local copy is deleted instead of being given the same server_id. Both ids are
        // narrowed to int for updateSportDataByLocalId, so they must fit in the int range.
        if (selectSportDataIsExist(context, server_id)) {
            deleteSportDataBy_ID(context, local_id);
        } else {
            updateSportDataByLocalId(context, (int) local_id, (int) server_id);
        }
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
        // server_id <= 0 marks records not yet uploaded, returned oldest first.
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
        // Rows whose start and end fall in the same whole seconds form one group, so repeated
        // copies of a run appear once. For example, start times 1458000000123 and 1458000000999
        // both give 1458000000. The period filter is on end_time, and BETWEEN includes both ends.
        // The inner order is descending and the outer order is ascending, so the result runs
        // oldest to newest.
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
     * 从数据库中获取运动数据，计算条数、平均值、最高值以及达标天数。
     *
     * @param context
     * @param role_id
     * @param endTime
     */
    public static TrendPedometerEntiy getTrendData(Context context, long role_id, long endTime) {
        // 查询 条数+平均值+最高值
        db = DBHelper.getInstance(context).openDatabase();
        // endTime is compared with local_date, so it must be a yyyyMMdd integer, not milliseconds.
        // Zero-step days are left out. The average is read with getInt, which drops the fraction,
        // for example 7500.6 is read as 7500.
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
        // The same entity is passed on so the goal-met day count is added to it.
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
        // A day counts when goal_step > 0 and total_step >= goal_step, so 8000 steps against a
        // goal of 8000 counts.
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
     * 获取按周统计的里程平均值、最高值和总和
     *
     * @param context
     * @param role_id
     */
    public static TrendPedometerEntiy getTrendDataWeek(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // The average is the total of per-week mileage divided by the number of weeks with steps.
        // For example, weeks of 10.0, 20.0 and 15.0 give avg 15.0, max 20.0 and sum 45.0.
        String sql = "select sum(" + "\"sum(total_mileage)\"" + ")/count(*), max(" + "\"sum(total_mileage)\"" + ") ,sum(" + "\"sum(total_mileage)\"" + ") from (select sum(total_mileage) from pedometer_data where role_id="
                + role_id + " and total_step>0 group by week)";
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
     * 获取按月统计的里程平均值、最高值和总和
     *
     * @param context
     * @param role_id
     * @return
     */
    public static TrendPedometerEntiy getTrendDataMoth(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Same as getTrendDataWeek but grouped by month.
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
     * 如果server_id小于等于0 会依次递减
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long getLastSprotDataTimeByServerIdDecrease(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Rows with server_id <= 0 have not been uploaded. Ascending order puts the most negative
        // first, and one less than it is returned, so each new local record gets a fresh, lower
        // id. For example, existing 0, -1 and -2 give -3, and a role with no such rows gives 0 - 1
        // = -1.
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
     * 根据ID删除数据
     *
     * @param context
     * @param id
     */
    public static void deleteSportDataBy_ID(Context context, long id) {
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "delete from sport_data where id=" + id;
        db.execSQL(sql);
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
        // Each match yields the constant 1. The result stays 0 when no row has this server_id.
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
        // weekOrMoth is spliced in as a column name, and callers here pass "week" or "month". A
        // day counts only when a goal is set and the steps reach it.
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
        // Rows are grouped by week. The bare local_date comes from one row of the group, so it is
        // some date inside that week, and the week's start and end are derived from it.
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
            // Seven is set for every week, however many days have rows.
            pedometerDataEntity.setWeekOrMonthSportDays(7);//直接放入7天的数据进去
            pedometerDataEntity.setWeekStartTimeAndEndTime(DateUtils.getWeekStartTimeAndEndTimeByTimeStamp(DateUtils.getDateStringToLong("yyyyMMdd", pedometerDataEntity.getLocal_date() + "")));
            // Each week costs one extra query for the days that met the goal.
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
        // typeName must be "days", "week" or "moth" (spelled so). Any other value leaves sql
        // empty.
        if (typeName.equals("days")) {
            sql = "select max(total_step),min(total_step) from pedometer_data where role_id=" + role_id + " and total_step>0 and local_date<=" + endTime;
        } else if (typeName.equals("week")) {
            // The inner sum has no alias, so the outer query refers to its generated column name
            // "sum(total_step)", quoted as an identifier. Only days with steps up to endTime are
            // summed per week.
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
                // getColumnIndex needs the exact select text, including the quotes. Changing the
                // SQL without changing these names makes the lookup fail.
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
        // Grouped by month. local_date is taken from one row of that month.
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
            // The day count comes from the month of local_date, for example a date in February
            // 2016 gives 29.
            pedometerDataEntity.setWeekOrMonthSportDays(DateUtils.getHowManyDaysOnAmonth(DateUtils.changeStringToTimestamp(pedometerDataEntity.getLocal_date() + "", "yyyyMMdd")));//月有可能天数会变更哦。
            pedometerDataEntity.setStardCount(getStardDays_weekOrMonth(context, role_id, "month", pedometerDataEntity.getMonth()));
            lists.add(pedometerDataEntity);
        }
        c.close();
        return lists;
    }

    /**
     * 按照本人id查询出该用户计步表中，时间加在首位的一条数据
     *
     * @param mContext
     * @return
     */
    public static PedometerDataEntity selectStartTime(Context mContext, long role_id) {
        db = DBHelper.getInstance(mContext).openDatabase();
        String sql = "select local_date,week,month from pedometer_data where role_id=" + role_id + " order by local_date asc limit 1";
        ElneriaLog.i("sqlit", "sql==" + sql);
        PedometerDataEntity entiy = null;
        Cursor cursor = db.rawQuery(sql, null);
        // The cursor is moved before the count check. It is closed only when a row was found.
        cursor.moveToNext();
        if (cursor.getCount() > 0) {
            entiy = new PedometerDataEntity();
            entiy.setLocal_date(cursor.getInt(cursor.getColumnIndex("local_date")));
            entiy.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
            entiy.setMonth(cursor.getLong(cursor.getColumnIndex("month")));
            cursor.close();
        }
        return entiy;
    }


    private static PedometerDataEntity readPedometer(Cursor c) {
        PedometerDataEntity entity = new PedometerDataEntity();
        entity.setId(c.getInt(c.getColumnIndex("id")));
        entity.setRole_id(c.getLong(c.getColumnIndex("role_id")));
        entity.setLocal_date(c.getInt(c.getColumnIndex("local_date")));
        entity.setServer_date(c.getInt(c.getColumnIndex("server_date")));
        entity.setTotal_step(c.getInt(c.getColumnIndex("total_step")));
        entity.setGoal_step(c.getInt(c.getColumnIndex("goal_step")));
        entity.setTotal_calorie(c.getFloat(c.getColumnIndex("total_calorie")));
        entity.setData(c.getString(c.getColumnIndex("data")));
        entity.setTotal_mileage(c.getFloat(c.getColumnIndex("total_mileage")));
        entity.setTotal_sport_time(c.getInt(c.getColumnIndex("total_sport_time")));
        entity.setDay_of_week(c.getInt(c.getColumnIndex("day_of_week")));
        return entity;
    }

    /** The role's rows of one day (yyyyMMdd), to be uploaded. */
    public static ArrayList<PedometerDataEntity> getTrendPedometerDataListDuringPeriod(Context context, long role_id, long date) {
        db = DBHelper.getInstance(context).openDatabase();
        Cursor c = db.rawQuery("SELECT * FROM pedometer_data WHERE role_id = ? AND local_date = ?",
                new String[]{String.valueOf(role_id), String.valueOf(date)});
        ArrayList<PedometerDataEntity> list = new ArrayList<PedometerDataEntity>();
        while (c.moveToNext()) {
            list.add(readPedometer(c));
        }
        c.close();
        return list;
    }

    /** The role's rows from one day to another (yyyyMMdd, both included), by day ("asc" or "desc"). */
    public static ArrayList<PedometerDataEntity> getTrendPedometerDataListDuringPeriod(Context context, long role_id, int beginDate, long endDate, String descOrAsc) {
        db = DBHelper.getInstance(context).openDatabase();
        Cursor c = db.rawQuery("SELECT * FROM pedometer_data WHERE role_id = ? AND local_date >= ? AND local_date <= ? ORDER BY local_date "
                        + ("desc".equalsIgnoreCase(descOrAsc) ? "DESC" : "ASC"),
                new String[]{String.valueOf(role_id), String.valueOf(beginDate), String.valueOf(endDate)});
        ArrayList<PedometerDataEntity> list = new ArrayList<PedometerDataEntity>();
        while (c.moveToNext()) {
            list.add(readPedometer(c));
        }
        c.close();
        return list;
    }

    /** The start of the role's last stored fat-burning run (type 3), or 0. */
    public static long queryLastSportDataStartTime(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        Cursor c = db.rawQuery("SELECT start_time FROM sport_data WHERE role_id = ? AND type = 3 ORDER BY id DESC LIMIT 1",
                new String[]{String.valueOf(role_id)});
        long time = c.moveToFirst() ? c.getLong(0) : 0;
        c.close();
        return time;
    }

    /** The role has a row for the day (yyyyMMdd). */
    public static boolean PedometerDataEntityExist(Context context, long role_id, int date) {
        db = DBHelper.getInstance(context).openDatabase();
        Cursor c = db.rawQuery("SELECT 1 FROM pedometer_data WHERE role_id = ? AND local_date = ? LIMIT 1",
                new String[]{String.valueOf(role_id), String.valueOf(date)});
        boolean exists = c.moveToFirst();
        c.close();
        return exists;
    }

    /** Rewrites the role's row of the entity's day. */
    public static int updateDataToPedometerData(Context context, PedometerDataEntity entity) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("server_date", entity.getServer_date());
        cv.put("total_step", entity.getTotal_step());
        cv.put("goal_step", entity.getGoal_step());
        cv.put("total_calorie", entity.getTotal_calorie());
        cv.put("data", entity.getData());
        cv.put("total_mileage", entity.getTotal_mileage());
        cv.put("total_sport_time", entity.getTotal_sport_time());
        cv.put("day_of_week", entity.getDay_of_week());
        cv.put("week", entity.getWeek());
        cv.put("month", entity.getMonth());
        return db.update("pedometer_data", cv, "role_id = ? AND local_date = ?",
                new String[]{String.valueOf(entity.getRole_id()), String.valueOf(entity.getLocal_date())});
    }

    /** Sets the step goal of the row with the id. */
    public static int updateGoalStepBy27(Context context, int id, int goal_step) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("goal_step", goal_step);
        return db.update("pedometer_data", cv, "id = ?", new String[]{String.valueOf(id)});
    }

    /** The end time of the role's last sport record, or 0. */
    public static long getLastSprotDataTimeByEndTime(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        Cursor c = db.rawQuery("SELECT max(end_time) FROM sport_data WHERE role_id = ?", new String[]{String.valueOf(role_id)});
        long time = c.moveToFirst() ? c.getLong(0) : 0;
        c.close();
        return time;
    }

    /** The minutes of fat-burning runs of the role during the period. */
    public static int getFatBurnListTime(Context context, long role_id, long begingTime, long endTime) {
        long millis = 0;
        for (SportDataEntity entity : getFatBurnListDuringPeriod(context, role_id, begingTime, endTime)) {
            millis += entity.getEnd_time() - entity.getStart_time();
        }
        return (int) (millis / 60000);
    }

    /** The role's sport records of the time's day. */
    public static ArrayList<SportDataEntity> queryLastData(Context context, long role_id, long time) {
        long[] day = DateUtils.getDayStartTimeAndEndTimeByTimestamp(time);
        db = DBHelper.getInstance(context).openDatabase();
        Cursor c = db.rawQuery("SELECT * FROM sport_data WHERE role_id = ? AND start_time BETWEEN ? AND ?",
                new String[]{String.valueOf(role_id), String.valueOf(day[0]), String.valueOf(day[1])});
        ArrayList<SportDataEntity> list = new ArrayList<SportDataEntity>();
        while (c.moveToNext()) {
            SportDataEntity entity = new SportDataEntity();
            entity.setId(c.getInt(c.getColumnIndex("id")));
            entity.setRole_id(c.getLong(c.getColumnIndex("role_id")));
            entity.setType(c.getInt(c.getColumnIndex("type")));
            entity.setStart_time(c.getLong(c.getColumnIndex("start_time")));
            entity.setEnd_time(c.getLong(c.getColumnIndex("end_time")));
            entity.setStart_time_server(c.getLong(c.getColumnIndex("start_time_server")));
            entity.setEnd_time_server(c.getLong(c.getColumnIndex("end_time_server")));
            entity.setData(c.getString(c.getColumnIndex("data")));
            list.add(entity);
        }
        c.close();
        return list;
    }
}
