/*
 * Reads and maintains the BodyIndex table of body measurements for the trend and analysis screens.
 * Every method opens the database through DBHelper into the shared static db field inherited from
 * OperationDB, builds SQL by string concatenation, and maps cursor rows to BodyIndexEntity,
 * TrendValue, DateEntity, DaysCount or TrendMaxAndMin. Most queries filter by role_id and
 * abnormal_flag=0, and bound days through local_time_index, a yyyyMMdd number written by payment,
 * so numeric order is calendar order. trend_time_period splits rows into periods 0 to 4; several
 * methods treat 5 as "all periods". Dispatchers such as selectDaysAvgFromBodyIndex choose the
 * plain average query for weight and the weight-weighted query for fat or muscle.
 */
package com.elneria.v2.db;

import com.elneria.db.DBHelper;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elneria.v2.ElneriaApplication;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.model.trend.DateEntity;
import com.elneria.model.trend.DaysCount;
import com.elneria.v2.domain.FirendEntity;
import com.elneria.model.trend.TrendMaxAndMin;
import com.elneria.model.trend.TrendValue;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.commonlibrary.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods, so concurrent callers share and overwrite the one db reference taken
 * from DBHelper.
 */
public class OperationDB_BodyIndexNew extends OperationDB {


    /**
     * 版本刷数据库
     *
     * @param context
     * @param listThree
     */
    public static void updateVersionUpdateBodyIndex(Context context, List<FirendEntity> listThree) {
        // Compiles the statement once and reuses it: each loop pass replaces both bindings before
        // executing, and the enclosing transaction commits all passes at once.
        db = DBHelper.getInstance(context).openDatabase();
        // The statement has no WHERE clause, so each execution writes the bound pair to every row
        // of BodyIndex.
        String sql = "update BodyIndex set local_time_index=?,trend_time_period=?";
        SQLiteStatement stat = db.compileStatement(sql);
        db.beginTransaction();
        try {
            ElneriaLog.i("upgrade3","count=="+listThree.size()+"---time=="+System.currentTimeMillis());
            for (FirendEntity bodyindex : listThree) {
                stat.bindLong(1, bodyindex.getUser_id());
                stat.bindLong(2, bodyindex.getFriend_user_id());
                stat.executeInsert();
            }
            // Ending the transaction without this call rolls back every update from the loop; the
            // finally block still ends the transaction and closes the statement when a bind or
            // execute throws.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            stat.close();
        }
        ElneriaLog.i("upgrade3","count=="+listThree.size()+"---time2=="+System.currentTimeMillis());
    }

    /**
     * Adds a REAL column by concatenating the table and field names into DDL; SQLite throws if the
     * column already exists, and nothing here catches that.
     */
    public static void addField(Context context, String table, String field) {
        db = DBHelper.getInstance(context).openDatabase();
        String ALTER_V28_users = "alter table " + table + " add column " + field + " real";
        db.execSQL(ALTER_V28_users);
    }
    /**
     * Same as addField but declares the new column as INTEGER.
     */
    public static void addFieldInt(Context context, String table, String field) {
        db = DBHelper.getInstance(context).openDatabase();
        String ALTER_V28_users = "alter table " + table + " add column " + field + " integer";
        db.execSQL(ALTER_V28_users);
    }
    /**
     * Same as addField but declares the new column as TEXT.
     */
    public static void addFieldText(Context context, String table, String field) {
        db = DBHelper.getInstance(context).openDatabase();
        String ALTER_V28_users = "alter table " + table + " add column " + field + " text";
        db.execSQL(ALTER_V28_users);
    }


    /**
     * 数据库事物提交
     *
     * @param context
     * @throws Exception
     */
    public static void payment(Context context, List<BodyIndexEntity> id_inserver) throws Exception {
        // Recomputes the derived day and period columns from each entity's time and writes them to
        // the row with that entity's id, all in one transaction.
        db = DBHelper.getInstance(context).openDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < id_inserver.size(); i++) {
                // local_time_index becomes the yyyyMMdd form of the timestamp, parsed by SQLite as
                // a number, and trend_time_period comes from DateUtils.getWeightPeriodsByTimeStamp
                // for the same timestamp.
                db.execSQL("update BodyIndex set local_time_index=?,trend_time_period=? where id=?", new Object[]{
                        DateUtils.changeTimeStampToFormatTime(id_inserver.get(i).getTime(), "yyyyMMdd"),
                        DateUtils.getWeightPeriodsByTimeStamp(id_inserver.get(i).getTime()),
                        id_inserver.get(i).getId()
                });
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Rethrowing happens before finally runs endTransaction, so any failure rolls back all
            // rows updated so far in this call.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 在本地库中查询数据
     *
     * @param context
     * @param role_id
     * @param startTime
     * @param endTime
     * @return
     */
    public static List<BodyIndexEntity> selectBodyindexByLocalId(Context context, long role_id, long startTime, long endTime, int flag) {
        // Only flags 0, 1 and 2 build a query: 0 gives every row of the role up to endTime, 1
        // gives normal rows with body_fat above zero inside the range, newest first, and 2 gives
        // abnormal rows up to endTime.
        db = DBHelper.getInstance(context).openDatabase();
        String sql = null;
        List<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
        switch (flag) {
            case 0:
                sql = "select * from BodyIndex where local_time_index<=" + endTime + " AND role_id = " + role_id;
                break;
            case 1:
                sql = "select * from BodyIndex where body_fat>0 and local_time_index>=" + startTime + " and local_time_index<=" + endTime + " AND role_id = " + role_id +" AND abnormal_flag = 0 order by local_time_index desc";
                break;
            case 2:
                sql = "select * from BodyIndex where local_time_index<=" + endTime + " AND role_id = " + role_id + " AND abnormal_flag != 0";
                break;
            default:
                break;
        }
        // startTime is read only by flag 1; flags 0 and 2 have no lower bound and no ORDER BY, so
        // their row order is whatever SQLite returns.
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            BodyIndexEntity body = cursorToBodyIndexEntity(cursor);
            list.add(body);
        }
        cursor.close();
        return list;
    }

    /**
     * Maps a full BodyIndex row by column name; it requires a SELECT * cursor, because
     * getColumnIndex returns -1 for a missing column and the getter then fails.
     */
    private static BodyIndexEntity cursorToBodyIndexEntity(Cursor cursor) {
        BodyIndexEntity body = new BodyIndexEntity();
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
        body.setLocalTimeIndex(cursor.getLong(cursor.getColumnIndex("local_time_index")));
        // abnormal and abnormal_flag are passed together in one call, so the entity receives both
        // at once.
        body.setAbnormalAndAbnormalFlag(cursor.getString(cursor.getColumnIndex("abnormal")), cursor.getInt(cursor.getColumnIndex("abnormal_flag")));
        return body;
    }

    /**
     * 查询最近7天（汇总表）
     *
     * @param context
     * @param role_id
     */
    public static List<DaysCount> selectCountFromBodyIndex_listDefault(final Context context, long role_id, long nowTime, String TypeName) {
        // Takes the seventh most recent measured day as the window start and counts days per
        // period from there to nowTime; when no day qualifies the start is -1, so every later day
        // passes the lower bound.
        long startTime = selectLocal_time_indexFromBodyIndex(context, role_id, nowTime,TypeName,7);
        return selectCountFromBodyIndex_list(context, role_id, startTime, nowTime);
    }
    /**
     * 查询最近7天（汇总表）
     *
     * @param context
     * @param role_id
     */
    public static List<DaysCount> selectCountFromBodyIndex_listDefaultAnalysis(final Context context, long role_id, long nowTime, String TypeName) {
        // Finds the start day of the last seven measured days; -1 means the role has no qualifying
        // row and an empty list is returned without counting.
        long startTime = selectLocal_time_indexFromBodyIndex(context, role_id, nowTime,TypeName,7);
        List<DaysCount> list = null;
        if (startTime == -1) {
            list = new ArrayList<DaysCount>();
        } else {
            ElneriaApplication application = AppUtil.getApp(context);
            if (application != null) {

                if (application.getCurrentUser() != null) {
                    // When the current user has a positive NoLatinTohasLatinTimeStamp, its
                    // yyyyMMdd day replaces startTime if it is later, so the analysis window never
                    // begins before that day.
                    if (application.getCurrentUser().getNoLatinTohasLatinTimeStamp() > 0) {
                        long start = Long.parseLong(DateUtils.changeTimeStampToFormatTime(application.getCurrentUser().getNoLatinTohasLatinTimeStamp(), "yyyyMMdd"));
                        if (start > startTime) {
                            startTime = start;
                        }
                    }
                }
            }
            // This counting variant also requires body_fat above zero and stores the count and a
            // day inside each DaysCount itself.
            list = selectCountFromBodyIndex_listAnaly(context, role_id, startTime, nowTime);
        }

        return list;
    }

    /**
     * 数据库表查询数据
     *
     * @param context
     * @param role_id
     * @param startTime
     * @param nowTime
     * @return
     */
    public static List<DaysCount> selectCountFromBodyIndex_list(final Context context, long role_id, long startTime, long nowTime) {
        // Builds at most five DaysCount entries, one per trend_time_period 0 to 4, keeping only
        // periods with at least one measured day.
        List<DaysCount> list = new ArrayList<DaysCount>();
        // Entries are added in period order; the sorting index maps period 0 to 0, 1 to 2, 2 to 1,
        // 3 to 4 and 4 to 3, so a caller that orders by sorting index shows periods 0, 2, 1, 4, 3.
        for (int i = 0; i < 5; i++) {
            DaysCount days = new DaysCount();
            switch (i) {
                case 0:
                    // The count is the number of distinct days, not rows: three readings on one
                    // day in period 0 count as one.
                    int count = selectCountFromBodyIndex(context, role_id, startTime, nowTime, 0);
                    if (count > 0) {
                        days.setTime_period(0);
                        days.setSortingIndex(0);
                        days.setCount(count);
                        days.setStartTime(startTime);
                        list.add(days);
                    }
                    break;
                case 1:
                    count = selectCountFromBodyIndex(context, role_id, startTime, nowTime, 1);
                    if (count > 0) {
                        days.setTime_period(1);
                        days.setSortingIndex(2);
                        days.setStartTime(startTime);
                        days.setCount(count);
                        list.add(days);
                    }
                    break;
                case 2:
                    count = selectCountFromBodyIndex(context, role_id, startTime, nowTime, 2);
                    if (count > 0) {
                        days.setTime_period(2);
                        days.setSortingIndex(1);
                        days.setStartTime(startTime);
                        days.setCount(count);
                        list.add(days);
                    }
                    break;
                case 3:
                    count = selectCountFromBodyIndex(context, role_id, startTime, nowTime, 3);
                    if (count > 0) {
                        days.setTime_period(3);
                        days.setSortingIndex(4);
                        days.setStartTime(startTime);
                        days.setCount(count);
                        list.add(days);
                    }
                    break;
                case 4:
                    count = selectCountFromBodyIndex(context, role_id, startTime, nowTime, 4);
                    if (count > 0) {
                        days.setTime_period(4);
                        days.setSortingIndex(3);
                        days.setStartTime(startTime);
                        days.setCount(count);
                        list.add(days);
                    }
                    break;
            }
        }

        return list;
    }

    /**
     * 查询最近7天（汇总表）
     *
     * @param context
     * @param role_id
     */
    public static List<DaysCount> selectCountFromBodyIndex_listTrend(final Context context, long role_id, long startTime, long nowTime) {
        // Same period loop as selectCountFromBodyIndex_list but counts through
        // selectCountFromBodyIndexTrend, whose query is the same, with the same
        // period-to-sorting-index mapping.
        List<DaysCount> list = new ArrayList<DaysCount>();
        for (int i = 0; i < 5; i++) {
            DaysCount days = new DaysCount();
            switch (i) {
                case 0:
                    int count = selectCountFromBodyIndexTrend(context, role_id, startTime, nowTime, 0);
                    if (count > 0) {
                        days.setTime_period(0);
                        days.setSortingIndex(0);
                        days.setCount(count);
                        days.setStartTime(startTime);
                        list.add(days);
                    }
                    break;
                case 1:
                    count = selectCountFromBodyIndexTrend(context, role_id, startTime, nowTime, 1);
                    if (count > 0) {
                        days.setTime_period(1);
                        days.setSortingIndex(2);
                        days.setStartTime(startTime);
                        days.setCount(count);
                        list.add(days);
                    }
                    break;
                case 2:
                    count = selectCountFromBodyIndexTrend(context, role_id, startTime, nowTime, 2);
                    if (count > 0) {
                        days.setTime_period(2);
                        days.setSortingIndex(1);
                        days.setStartTime(startTime);
                        days.setCount(count);
                        list.add(days);
                    }
                    break;
                case 3:
                    count = selectCountFromBodyIndexTrend(context, role_id, startTime, nowTime, 3);
                    if (count > 0) {
                        days.setTime_period(3);
                        days.setSortingIndex(4);
                        days.setStartTime(startTime);
                        days.setCount(count);
                        list.add(days);
                    }
                    break;
                case 4:
                    count = selectCountFromBodyIndexTrend(context, role_id, startTime, nowTime, 4);
                    if (count > 0) {
                        days.setTime_period(4);
                        days.setSortingIndex(3);
                        days.setStartTime(startTime);
                        days.setCount(count);
                        list.add(days);
                    }
                    break;
            }
        }

        return list;
    }

    /**
     * 查询时间段数据
     * 趋势（周月年累计）
     *
     * @param context
     * @param role_id
     * @param startTime
     * @param endTime
     * @return
     */
    public static List<TrendValue> selectDaysAvgFromBodyIndex(final Context context, long role_id, long startTime, long endTime, String type, String DescOrAsc) {
        // Any type other than weight, body_fat or muscle_race leaves the result null rather than
        // empty.
        List<TrendValue> list = null;
        if (type.equals("weight")) {
            // Weight is passed as the aggregate expression itself, because
            // selectDaysWeightAvgFromBodyIndex selects typeName verbatim and reads the column back
            // by that text.
            list = selectDaysWeightAvgFromBodyIndex(context, role_id, startTime, endTime, "avg(weight)", DescOrAsc);
        } else if (type.equals("body_fat")) {
            // Fat and muscle pass the bare column name; selectDaysFatOrMuscle builds the weighted
            // expression around it.
            list = selectDaysFatOrMuscle(context, role_id, startTime, endTime, "body_fat", DescOrAsc);
        } else if (type.equals("muscle_race")) {
            list = selectDaysFatOrMuscle(context, role_id, startTime, endTime, "muscle_race", DescOrAsc);
        }
        return list;

    }

    /**
     * 按天体重平均值
     *
     * @param context
     * @param role_id
     * @param startTime
     * @param endTime
     * @param typeName
     * @return
     */
    public static List<TrendValue> selectDaysWeightAvgFromBodyIndex(final Context context, long role_id, long startTime, long endTime, String typeName, String DescOrAsc) {
        // Produces one average weight per day across all periods, ordered by day in DescOrAsc,
        // which must be a valid ORDER BY direction since it is appended raw.
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "select " + typeName + ",local_time_index from BodyIndex where role_id=" + role_id + " and abnormal_flag=0 and local_time_index>=" + startTime + " and local_time_index<=" + endTime + " group by(local_time_index) order by local_time_index " + DescOrAsc;
        ElneriaLog.i("sqlit", "sql==" + sql);
        List<TrendValue> list = new ArrayList<TrendValue>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // SQLite names an unaliased result column by its expression text, so the value is read
            // back from the column named exactly typeName, e.g. "avg(weight)".
            list.add(cursorToBodyIndexEntity(cursor, typeName));

        }
        cursor.close();
        return list;
    }

    /**
     * 按天体脂或者肌肉平均值
     *
     * @return
     */
    public static List<TrendValue> selectDaysFatOrMuscle(final Context context, long role_id, long startTime, long endTime, String typeName, String DescOrAsc) {
        // Averages the metric per day weighted by body weight and skips readings where the metric
        // is zero or below.
        db = DBHelper.getInstance(context).openDatabase();
        // Example: readings of fat 20 at weight 60 and fat 30 at weight 40 on one day give (1200 +
        // 1200) / 100 = 24, while a plain average would give 25.
        String sql = "select sum(" + typeName + "*weight)/sum(weight),local_time_index from BodyIndex where role_id=" + role_id + " and " + typeName + ">0 and abnormal_flag=0 and local_time_index>=" + startTime + " and local_time_index<=" + endTime + " group by(local_time_index) order by local_time_index " + DescOrAsc;
        List<TrendValue> list = new ArrayList<TrendValue>();
        Cursor cursor = db.rawQuery(sql, null);
        ElneriaLog.i("sqlit", "sql==" + sql + " cursorCount=" + cursor.getCount());
        while (cursor.moveToNext()) {
            // The column is looked up by the exact expression text used in the SELECT, so the two
            // strings must stay identical.
            TrendValue rend = cursorToBodyIndexEntity(cursor, "sum(" + typeName + "*weight)/sum(weight)");
            list.add(rend);
        }
        cursor.close();
        return list;
    }

    /**
     * 时间段最大值最小值（体重）
     *
     * @param context
     * @param role_id
     * @param startTime
     * @param endTime
     * @return
     */
    public static TrendMaxAndMin selectWeigtAvgFromBodyIndex_MaxOrMin(final Context context, long role_id, long startTime, long endTime, String type, int periodType, String typeName) {
        // Computes the highest and lowest daily value of typeName over the range: the subquery
        // yields one value per day and the outer query takes max and min of that column.
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "";
        // Period 5 drops the trend_time_period filter and spans all periods; any other value
        // restricts the days to that one period.
        if (periodType == 5) {//年
            // The double-quoted name in the outer query refers to the subquery column named after
            // the expression, e.g. "avg(weight)", not to a new computation.
            sql = "select max(\"" + typeName + "\") " + ",min(\"" + typeName + "\")" + " from (select " + typeName + " from BodyIndex where role_id=" + role_id + " and abnormal_flag = 0 and local_time_index>=" + startTime + " and local_time_index<=" + endTime + " group by(local_time_index)) ";
        } else {
            sql = "select max(\"" + typeName + "\") " + ",min(\"" + typeName + "\")" + " from (select " + typeName + " from BodyIndex where role_id=" + role_id + " and abnormal_flag = 0 and trend_time_period=" + periodType + " and local_time_index>=" + startTime + " and local_time_index<=" + endTime + " group by(local_time_index)) ";
        }

        ElneriaLog.i("sqlit", "sql==" + sql);
        Cursor cursor = db.rawQuery(sql, null);
        TrendMaxAndMin trendVule = new TrendMaxAndMin();
        // An aggregate query without GROUP BY returns exactly one row, so this loop runs once and
        // the last assignment is the only one.
        while (cursor.moveToNext()) {
            trendVule.setMaxValue(cursor.getFloat(cursor.getColumnIndex("max(\"" + typeName + "\")")));
            trendVule.setMinValue(cursor.getFloat(cursor.getColumnIndex("min(\"" + typeName + "\")")));

        }
        cursor.close();
        return trendVule;
    }


    /**
     * 时间段最大值最小值（体脂肌肉）
     *
     * @param context
     * @param role_id
     * @param startTime
     * @param endTime
     * @return
     */
    public static TrendMaxAndMin selectFatOrMuscleAvgFromBodyIndex_MaxOrMin(final Context context, long role_id, long startTime, long endTime, String type, int periodType, String typeName) {
        // Same max/min construction as the weight version, but both branches keep only rows with
        // body_fat above zero, including when typeName is the muscle expression.
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "";
        if (periodType == 5) {
            sql = "select max(\"" + typeName + "\") " + ",min(\"" + typeName + "\")" + " from (select " + typeName + " from BodyIndex where role_id=" + role_id + " and body_fat >0 and abnormal_flag = 0 and local_time_index>=" + startTime + " and local_time_index<=" + endTime + " group by(local_time_index)) ";
        } else {
            sql = "select max(\"" + typeName + "\") " + ",min(\"" + typeName + "\")" + " from (select " + typeName + " from BodyIndex where role_id=" + role_id + " and body_fat >0 and abnormal_flag = 0 and trend_time_period= " + periodType + " and local_time_index>=" + startTime + " and local_time_index<=" + endTime + " group by(local_time_index))";
        }
        ElneriaLog.i("sqlit", "sql==" + sql);
        Cursor cursor = db.rawQuery(sql, null);
        TrendMaxAndMin trendVule = new TrendMaxAndMin();
        while (cursor.moveToNext()) {
            trendVule.setMaxValue(cursor.getFloat(cursor.getColumnIndex("max(\"" + typeName + "\")")));
            trendVule.setMinValue(cursor.getFloat(cursor.getColumnIndex("min(\"" + typeName + "\")")));

        }
        cursor.close();
        return trendVule;
    }


    /**
     * 时间段最大值最小值（按日周月年查询）
     *
     * @param context
     * @param role_id
     * @param startTime
     * @param endTime
     * @return
     */
    public static TrendMaxAndMin selectPeriodAvgFromBodyIndex_MaxOrMin(final Context context, long role_id, long startTime, long endTime, String type, int periodType) {
        // Maps the metric name to the aggregate expression whose daily max and min are wanted; an
        // unknown type returns null.
        TrendMaxAndMin trend = null;
        if (type.equals("weight")) {
            trend = selectWeigtAvgFromBodyIndex_MaxOrMin(context, role_id, startTime, endTime, type, periodType, "avg(weight)");
        } else if (type.equals("body_fat")) {
            trend = selectFatOrMuscleAvgFromBodyIndex_MaxOrMin(context, role_id, startTime, endTime, type, periodType, "sum(body_fat*weight)/sum(weight)");
        } else if (type.equals("muscle_race")) {
            trend = selectFatOrMuscleAvgFromBodyIndex_MaxOrMin(context, role_id, startTime, endTime, type, periodType, "sum(muscle_race*weight)/sum(weight)");
        }
        return trend;
    }

    /**
     * 时间段平均值（按日周月年查询）
     *
     * @param context
     * @param role_id
     * @param startTime
     * @param endTime
     * @return
     */
    public static List<TrendValue> selectPeriodAvgFromBodyIndex(final Context context, long role_id, long startTime, long endTime, String type, int periodType, String DescOrAsc) {
        // Period-filtered counterpart of selectDaysAvgFromBodyIndex; an unknown type returns null.
        List<TrendValue> list = null;
        if (type.equals("weight")) {
            list = selectPeriodWeightAvgFromBodyIndex(context, role_id, startTime, endTime, "avg(weight)", periodType, DescOrAsc);
        } else if (type.equals("body_fat")) {
            list = selectPeriodFatOrMuscleAvgFromBodyIndex(context, role_id, startTime, endTime, "body_fat", periodType, DescOrAsc);
        } else if (type.equals("muscle_race")) {
            list = selectPeriodFatOrMuscleAvgFromBodyIndex(context, role_id, startTime, endTime, "muscle_race", periodType, DescOrAsc);
        }
        return list;

    }

    /**
     * 按天体重平均值（按日周月年查询）
     *
     * @param context
     * @param role_id
     * @param startTime
     * @param endTime
     * @param typeName
     * @return
     */
    public static List<TrendValue> selectPeriodWeightAvgFromBodyIndex(final Context context, long role_id, long startTime, long endTime, String typeName, int periodType, String DescOrAsc) {
        // Same per-day average as selectDaysWeightAvgFromBodyIndex, restricted to one
        // trend_time_period; this query has no "all periods" value such as 5.
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "select " + typeName + ",local_time_index from BodyIndex where role_id=" + role_id + " and abnormal_flag = 0 and trend_time_period=" + periodType + " and local_time_index>=" + startTime + " and local_time_index<=" + endTime + " group by(local_time_index) order by local_time_index " + DescOrAsc;
        ElneriaLog.i("sqlit", "sql==" + sql);
        List<TrendValue> list = new ArrayList<TrendValue>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursorToBodyIndexEntity(cursor, typeName));

        }
        cursor.close();
        return list;
    }

    /**
     * 按天体脂或者肌肉平均值（按日周月年）
     *
     * @return
     */
    public static List<TrendValue> selectPeriodFatOrMuscleAvgFromBodyIndex(final Context context, long role_id, long startTime, long endTime, String typeName, int periodType, String DescOrAsc) {
        // Per-day weight-weighted average restricted to one trend_time_period, skipping readings
        // where the metric is not positive.
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "select sum(" + typeName + "*weight)/sum(weight),local_time_index from BodyIndex where role_id=" + role_id + " and " + typeName + ">0 and abnormal_flag = 0 and trend_time_period=" + periodType + " and local_time_index>=" + startTime + " and local_time_index<=" + endTime + " group by(local_time_index) order by local_time_index " + DescOrAsc;
        ElneriaLog.i("sqlit", "sql==" + sql);
        List<TrendValue> list = new ArrayList<TrendValue>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursorToBodyIndexEntity(cursor, "sum(" + typeName + "*weight)/sum(weight)"));
        }
        cursor.close();
        return list;
    }

    /**
     * 分析模块查询数据（按周月年查询）
     *
     * @param context
     * @param role_id
     * @param startTime
     * @param endTime
     * @return
     */
    public static List<DateEntity> selectDaysFromBodyIndx(final Context context, long role_id, long startTime, long endTime, String typeName, String DescOrAsc) {
        // Lists the distinct days in the range that have a positive typeName reading on a normal
        // row, ordered by DescOrAsc; typeName must be a real column name.
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "select local_time_index from BodyIndex where role_id=" + role_id + " and abnormal_flag=0 and " + typeName + ">0 and local_time_index>=" + startTime + " and local_time_index<=" + endTime + " group by local_time_index order by local_time_index " + DescOrAsc;
        ElneriaLog.i("sqlit", "sql==" + sql);
        List<DateEntity> list = new ArrayList<DateEntity>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursorToBodyIndexEntityToDateEntity(cursor, "local_time_index"));
        }
        cursor.close();
        return list;
    }

    /**
     * 分析模块查询数据（按周月年查询）
     *
     * @param context
     * @param role_id
     * @param startTime
     * @param endTime
     * @return
     */
    public static List<BodyIndexEntity> selectAnalysisData(final Context context, long role_id, long startTime, long endTime, int period, String DescOrAsc) {
        // Returns, for each day in one period, average weight, average basal metabolism and
        // weight-weighted muscle and fat, using only rows with body_fat above zero.
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "select avg(weight),avg(basic_metabolism),sum(muscle_race*weight)/sum(weight),sum(body_fat*weight)/sum(weight),local_time_index from BodyIndex where role_id=" + role_id + " and trend_time_period=" + period + " and body_fat>0 and abnormal_flag=0 and local_time_index>=" + startTime + " and local_time_index<=" + endTime + " group by(local_time_index) order by local_time_index " + DescOrAsc;
        ElneriaLog.i("sqlit", "sql==" + sql);
        List<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // The column names read by cursorToBodyIndexEntityAnalysis are the exact expression
            // texts in this SELECT, so the two must be changed together.
            list.add(cursorToBodyIndexEntityAnalysis(cursor));
        }
        cursor.close();
        return list;
    }


    /**
     * Reads one value column, named by its expression text, plus the day index into a TrendValue.
     */
    public static synchronized TrendValue cursorToBodyIndexEntity(Cursor cursor, String typeName) {
        TrendValue body = new TrendValue();
        body.setValue(cursor.getFloat(cursor.getColumnIndex(typeName)));
        body.setLocal_time_index(cursor.getLong(cursor.getColumnIndex("local_time_index")));
        return body;
    }

    /**
     * Fills only the averaged fields and the day; other entity fields keep their defaults.
     */
    public static synchronized BodyIndexEntity cursorToBodyIndexEntityAnalysis(Cursor cursor) {
        BodyIndexEntity body = new BodyIndexEntity();
        body.setWeight(cursor.getFloat(cursor.getColumnIndex("avg(weight)")));
        body.setBody_fat(cursor.getFloat(cursor.getColumnIndex("sum(body_fat*weight)/sum(weight)")));
        body.setMuscle_race(cursor.getFloat(cursor.getColumnIndex("sum(muscle_race*weight)/sum(weight)")));
        // Average basal metabolism is read with getInt, which drops the fractional part of the
        // average.
        body.setBmr(cursor.getInt(cursor.getColumnIndex("avg(basic_metabolism)")));
        body.setLocalTimeIndex(cursor.getLong(cursor.getColumnIndex("local_time_index")));
        return body;
    }

    /**
     * Wraps a single long column, looked up by the given name, in a DateEntity.
     */
    public static synchronized DateEntity cursorToBodyIndexEntityToDateEntity(Cursor cursor, String typeName) {
        DateEntity body = new DateEntity();
        body.setDateTime(cursor.getLong(cursor.getColumnIndex(typeName)));
        return body;
    }

    /**
     * Counts the distinct days in [startTime, nowTime] with a normal reading in the given period,
     * because GROUP BY leaves one row per day; zero means the period is empty.
     */
    public static int selectCountFromBodyIndex(Context context, long role_id, long startTime, long nowTime, int time_period) {
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "select local_time_index from BodyIndex  where role_id=" + role_id + " and abnormal_flag=0 and local_time_index<=" + nowTime + " and local_time_index>=" + startTime + " and trend_time_period=" + time_period + " group by (local_time_index)";
        Cursor cursor = db.rawQuery(sql, null);
        // The count comes from getCount, which does not depend on where the cursor is positioned.
        cursor.moveToPosition(cursor.getCount());
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 修改查询条件，支持根据开始结束时间和查询类型查询
     *
     * @param context
     * @param role_id
     * @param startTime
     * @param nowTime
     * @param time_period
     * @return
     */
    public static int selectCountFromBodyIndexTrend(Context context, long role_id, long startTime, long nowTime, int time_period) {
        // Same query and result as the first selectCountFromBodyIndex; the separate name lets the
        // trend list call its own method.
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "select local_time_index from BodyIndex  where role_id=" + role_id + " and abnormal_flag=0 and local_time_index<=" + nowTime + " and local_time_index>=" + startTime + " and trend_time_period=" + time_period + " group by (local_time_index)";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToPosition(cursor.getCount());
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Period loop for the analysis screen: the helper below has already stored the count and a day
     * in each DaysCount, so only period, sorting index and start are set here.
     */
    public static List<DaysCount> selectCountFromBodyIndex_listAnaly(Context context, long role_id, long startTime, long nowTime) {
        List<DaysCount> list = new ArrayList<DaysCount>();
        for (int i = 0; i < 5; i++) {
            DaysCount days = new DaysCount();
            switch (i) {
                case 0:
                    // The helper returns -1 rather than 0 for an empty period, and the count > 0
                    // check drops that entry.
                    int count = selectCountFromBodyIndex(context, days, role_id, startTime, nowTime, 0);
                    if (count > 0) {
                        days.setTime_period(0);
                        days.setSortingIndex(0);
                        days.setStartTime(startTime);
                        list.add(days);
                    }
                    break;
                case 1:
                    count = selectCountFromBodyIndex(context, days, role_id, startTime, nowTime, 1);
                    if (count > 0) {
                        days.setTime_period(1);
                        days.setSortingIndex(2);
                        days.setStartTime(startTime);
                        list.add(days);
                    }
                    break;
                case 2:
                    count = selectCountFromBodyIndex(context, days, role_id, startTime, nowTime, 2);
                    if (count > 0) {
                        days.setTime_period(2);
                        days.setSortingIndex(1);
                        days.setStartTime(startTime);
                        list.add(days);
                    }
                    break;
                case 3:
                    count = selectCountFromBodyIndex(context, days, role_id, startTime, nowTime, 3);
                    if (count > 0) {
                        days.setTime_period(3);
                        days.setSortingIndex(4);
                        days.setStartTime(startTime);
                        list.add(days);
                    }
                    break;
                case 4:
                    count = selectCountFromBodyIndex(context, days, role_id, startTime, nowTime, 4);
                    if (count > 0) {
                        days.setTime_period(4);
                        days.setSortingIndex(3);
                        days.setStartTime(startTime);
                        list.add(days);
                    }
                    break;
            }
        }

        return list;
    }

    /**
     * Counts distinct days with body_fat above zero in the period and range, writing the count and
     * the local_time_index of the cursor's first row into days; returns -1 and leaves days unset
     * when none match.
     */
    public static int selectCountFromBodyIndex(Context context, DaysCount days, long role_id, long startTime, long nowTime, int time_period) {
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "select local_time_index from BodyIndex  where role_id=" + role_id + " and body_fat>0 and abnormal_flag=0 and local_time_index<=" + nowTime + " and local_time_index>=" + startTime + " and trend_time_period=" + time_period + " group by (local_time_index)";
        Cursor cursor = db.rawQuery(sql, null);
        int count = -1;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            count = cursor.getCount();
            days.setCount(count);
            days.setLocalDate(cursor.getLong(cursor.getColumnIndex("local_time_index")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * 根据区间获取时间，倒序，正序查询
     *
     * @param context
     * @param role_id
     * @return
     */
    public static DaysCount selectDataByTimeFromBodyIndexOld(Context context, long role_id, long minTime, long endtime, int time_period, String descOrAsc) {
        // Finds one measured day in [minTime, endtime) for the period, the earliest or latest
        // according to descOrAsc, and returns its raw local_time timestamp, not the yyyyMMdd
        // index; null when none matches.
        db = DBHelper.getInstance(context).openDatabase();
        // The upper bound is exclusive here, while selectDataByTimeFromBodyIndexNew excludes the
        // lower bound instead.
        String sql = "select local_time from BodyIndex  where role_id=" + role_id + " and body_fat>0 and abnormal_flag=0 and local_time_index>=" + minTime +" and local_time_index"+" <" + endtime;
        sql += " and trend_time_period=" + time_period + " group by (local_time_index) order by local_time_index " + descOrAsc + " limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        DaysCount days = new DaysCount();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            days.setLocalDate(cursor.getLong(cursor.getColumnIndex("local_time")));
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            days = null;
        }
        return days;
    }
    /**
     * Mirror of the Old variant over (starttime, maxTime], excluding the start day and including
     * maxTime; returns null when no day matches.
     */
    public static DaysCount selectDataByTimeFromBodyIndexNew(Context context, long role_id, long maxTime, long starttime, int time_period, String descOrAsc) {
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "select local_time from BodyIndex  where role_id=" + role_id + " and body_fat>0 and abnormal_flag=0 and local_time_index >" + starttime + " and local_time_index<=" + maxTime;
        sql += " and trend_time_period=" + time_period + " group by (local_time_index) order by local_time_index " + descOrAsc + " limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        DaysCount days = new DaysCount();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            days.setLocalDate(cursor.getLong(cursor.getColumnIndex("local_time")));
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            days = null;
        }
        return days;
    }

    /**
     *  根据时间区间和条件查询是否有数据
     * @param context
     * @param role_id
     * @param time
     * @param flag
     * @return
     */
    public static boolean isHasDataByTimeFromBodyIndex(Context context, long role_id, String where, long time, String flag, int time_period) {
        // where must be a comparison operator, appended straight after local_time_index, so "<"
        // with time T tests local_time_index<T; flag must be a column name.
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "";
        // A time_period of -1 disables the period filter; LIMIT 1 is enough because only the
        // existence of a row matters.
        if (time_period == -1) {
            sql = "select " + flag + " from BodyIndex  where role_id=" + role_id + " and " + flag + ">0 and abnormal_flag=0 and local_time_index" + where + time + " limit 1";
        } else {
            sql = "select " + flag + " from BodyIndex  where role_id=" + role_id + " and " + flag + ">0 and abnormal_flag=0 and local_time_index" + where + time + " and trend_time_period=" + time_period + " limit 1";
        }
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor != null) {
                cursor.close();
            }
            return true;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * 采用index_local_time 取出最近下限日期
     * @param mContext
     * @param role_id
     * @param flag
     */
    public static long selectStartTime(Context mContext, long role_id, String flag, int time_period) {
        // Returns the earliest local_time_index with a positive flag reading, across all periods
        // when time_period is 5, or 0 when nothing matches.
        db = DBHelper.getInstance(mContext).openDatabase();
        String sql = "";
        if (time_period == 5) {
            sql = "select local_time_index from BodyIndex  where role_id=" + role_id + " and " + flag + ">0 and abnormal_flag=0 order by local_time_index asc " + " limit 1";
        } else {
            sql = "select local_time_index from BodyIndex  where role_id=" + role_id + " and " + flag + ">0 and abnormal_flag=0 " + " and trend_time_period=" + time_period + " order by local_time_index asc limit 1";
        }
        ElneriaLog.i("sqlit", "sql==" + sql);
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToNext();
        long dateTime = 0;
        if (cursor != null && cursor.getCount() > 0) {
            dateTime = (cursor.getLong(cursor.getColumnIndex("local_time_index")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return dateTime;
    }

    /**
     * Same as the four-argument overload but with a caller-chosen order, so "desc" returns the
     * latest measured day instead of the earliest.
     */
    public static long selectStartTime(Context mContext, long role_id, String flag, int time_period,String order) {
        db = DBHelper.getInstance(mContext).openDatabase();
        String sql = "";
        if (time_period == 5) {
            sql = "select local_time_index from BodyIndex  where role_id=" + role_id + " and " + flag + ">0 and abnormal_flag=0 order by local_time_index "+order+" limit 1";
        } else {
            sql = "select local_time_index from BodyIndex  where role_id=" + role_id + " and " + flag + ">0 and abnormal_flag=0 "+" and trend_time_period=" + time_period + " order by local_time_index "+order+" limit 1";
        }
        ElneriaLog.i("sqlit", "sql==" + sql);
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToNext();
        long dateTime = 0;
        if (cursor != null && cursor.getCount() > 0) {
            dateTime = (cursor.getLong(cursor.getColumnIndex("local_time_index")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return dateTime;
    }

    /**
     * Returns the oldest of the limit most recent measured days at or before nowTime, or -1 when
     * none exist.
     */
    public static long selectLocal_time_indexFromBodyIndex(Context context, long role_id, long nowTime, String TypeName, int limit) {
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "select local_time_index from BodyIndex where role_id=" + role_id + " and "+TypeName+">0 and abnormal_flag=0 and local_time_index" + "<=" + nowTime + " group by (local_time_index) order by local_time_index desc limit " + limit;
        ElneriaLog.i("sqlit", "sql==" + sql);
        Cursor cursor = db.rawQuery(sql, null);
        // Rows come newest first, so the last row is the window start: with ten measured days and
        // limit 7 it is the seventh newest, and with three days it is the oldest of the three.
        cursor.moveToLast();
        long local_time_index = -1;
        if (cursor.getCount() > 0) {
            local_time_index = cursor.getLong(0);
        }
        cursor.close();
        return local_time_index;

    }

    /**
     * Loads only id and local_time for every row, all roles included, which is exactly the data
     * payment needs to recompute the day and period columns.
     */
    public static List<BodyIndexEntity> selectAllDataFromBodyInex(Context mContext) {
        db = DBHelper.getInstance(mContext).openDatabase();
        String sql = "select id,local_time from BodyIndex";
        ElneriaLog.i("sqlit", "sql==" + sql);
        List<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            BodyIndexEntity enty = new BodyIndexEntity();
            enty.setId(cursor.getInt(cursor.getColumnIndex("id")));
            enty.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
            list.add(enty);
        }
        cursor.close();
        return list;
    }


}
