package com.elneria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.SportDataEntity;
import com.elneria.model.dynamic.TrendPedometerEntiy;
import com.elneria.model.trend.TrendMaxAndMin;

import java.util.ArrayList;

import org.json.JSONArray;

import static com.elneria.v2.db.OperationDB_Sport.getLastSprotDataTimeByServerIdDecrease;
import static com.elneria.v2.db.OperationDB_Sport.getStardDays_weekOrMonth;

/**
 * Reads and writes the step tables: pedometer_data (one row a role and day, local_date as
 * yyyyMMdd) and sport_data (walks, runs and fat-burning runs, times in milliseconds). What does not
 * read or write the main app's entities is done by v2's OperationDB_Sport.
 */
public class OperationDB_Sport extends OperationDB {

    public static int queryMaxStepInAllPedometerData(Context context, long role_id) {
        return com.elneria.v2.db.OperationDB_Sport.queryMaxStepInAllPedometerData(context, role_id);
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

    public static long getFirstPedometerDataTimeByRid(Context context, long role_id) {
        return com.elneria.v2.db.OperationDB_Sport.getFirstPedometerDataTimeByRid(context, role_id);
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
        return com.elneria.v2.db.OperationDB_Sport.bulkInsertDataToPedometerData(context, ja);
    }

    public static int updateServerDataToPedometerByLocalId(Context context, long local_id, int server_date) {
        return com.elneria.v2.db.OperationDB_Sport.updateServerDataToPedometerByLocalId(context, local_id, server_date);
    }

    public static long bulkInsertSportData(Context context, JSONArray arrayJson) {
        return com.elneria.v2.db.OperationDB_Sport.bulkInsertSportData(context, arrayJson);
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

    public static int updateSportDataByLocalId(Context context, int local_id, int server_id) {
        return com.elneria.v2.db.OperationDB_Sport.updateSportDataByLocalId(context, local_id, server_id);
    }

    public static void updateSportData_server_id_locad_id(Context context, long local_id, long server_id) {
        com.elneria.v2.db.OperationDB_Sport.updateSportData_server_id_locad_id(context, local_id, server_id);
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

    public static TrendMaxAndMin getMaxAndMinValueFromPedometer(Context context, long role_id, long endTime, String typeName) {
        return com.elneria.v2.db.OperationDB_Sport.getMaxAndMinValueFromPedometer(context, role_id, endTime, typeName);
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
