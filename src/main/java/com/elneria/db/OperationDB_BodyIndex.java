/*
 * Reads and writes body-composition weighing rows in the BodyIndex SQLite table, plus the matching
 * TimeLineIndex rows, through static methods that each fetch the database from DBHelper into the
 * inherited static db field before use. Local weighings enter through insertBodyIndeDB with flag 0
 * and, until the server assigns one, a negative temporary server_id. Upload callbacks then set the
 * real server_id and flag 1, or delete the local copy when that server_id already exists. Server
 * downloads arrive as JSON whose second-based times are scaled to milliseconds and stored with
 * flag 2, either record by record or inside one transaction with compiled statements that also
 * write timeline rows. The read methods concatenate their filters into SQL text, commonly role_id,
 * a local_time bound and abnormal_flag = 0, and map rows to BodyIndexEntity objects through the
 * two cursor mappers.
 */
package com.elneria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.trend.TrendFragmentModel;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DataSource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static and works through the db field inherited from OperationDB, which each
 * call reassigns from DBHelper.getInstance(context).openDatabase(). Only getBodyIndexByServerId is
 * declared synchronized; no other method here serialises access to that shared field.
 */
public class OperationDB_BodyIndex extends OperationDB {

    /**
     * Column list with 42 placeholders, compiled by all three bulk inserters. The bind position of
     * each value must match this order: for example 9 is local_time, 12 role_id, 13 flag, 14
     * server_id, 17 the abnormal JSON text, 18 abnormal_flag, 23 data_resources, 31 mac, 32 and 33
     * the heart-rate pair, and 40 firmware_version. Adding a column here means adding a bind at
     * the new position in every method that compiles this statement.
     */
    private static final String BULK_INSERT_BODYINDEX = "INSERT INTO BodyIndex ( weight,body_fat,visceral_fat_level,muscle_race,body_age,bone_mass,basic_metabolism,bmi,local_time,water_race,fat_under_skin,role_id,flag,server_id,server_time,byhand,abnormal,abnormal_flag,local_time_index,trend_time_period,electric_resistance,skeletal_muscle,data_resources,correction_value_r,body_fat_original,electric_resistance_filter,noise,fat_algorithm_type,cat,verifiedMark,mac,heart_rate,heart_rate_flag,resistance_5K,resistance_250K,phase_angle_5K,phase_angle_50K,phase_angle_250K,phase_angle_flag,firmware_version,five_khz_correction_impedance,two_hundred_fifty_khz_correction_impedance )  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? );";

    /**
     * Timeline row written beside each downloaded weighing: role_id, the new BodyIndex row id as
     * local_id, type (bound as 0 everywhere in this class), the millisecond local_time, the
     * yyyyMMdd date text and the JSON content.
     */
    public static final String BULK_INSERT_TIMELINEINDEX = "INSERT INTO TimeLineIndex " +
            "(role_id,local_id,type,local_time,date,content)  VALUES (?,?,?,?,?,?);";

    /**
     * Returns the newest count rows of the role, newest first, as a list that is empty rather than
     * null when the role has none; count goes straight after LIMIT.
     */
    public static ArrayList<BodyIndexEntity> queryList(Context context, long role_id, int count) {
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "select * from BodyIndex where role_id=" + role_id + " order by local_time desc limit " + count;
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
        // The getCount check only skips the loop on an empty result; moveToNext on its own would
        // also leave the list empty, and the same pattern recurs in the queries below.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntity(cursor));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Inserts one locally measured record and returns the new row id, 0 when the database is not
     * open, or the -1 that SQLiteDatabase.insert gives on failure. It also writes the derived
     * local_time_index and trend_time_period back onto the passed entity, so the caller's object
     * carries those fields after the call.
     */
    public static long insertBodyIndeDB(Context context, BodyIndexEntity bodyIndexs) {
        db = DBHelper.getInstance(context).openDatabase();
        if (!db.isOpen()) {
            return 0;
        }
        ElneriaLog.i("qianmo2", "insertBodyIndeDB");
        ContentValues values = new ContentValues();
        values.put("weight", bodyIndexs.getWeight());
        values.put("body_fat", bodyIndexs.getBody_fat());
        values.put("visceral_fat_level", bodyIndexs.getInfat());
        values.put("muscle_race", bodyIndexs.getMuscle_race());
        values.put("body_age", bodyIndexs.getBody_age());
        values.put("bone_mass", bodyIndexs.getBone_mass());
        values.put("basic_metabolism", bodyIndexs.getBmr());
        values.put("bmi", bodyIndexs.getBmi());
        long local_time = bodyIndexs.getTime();

        values.put("local_time", local_time);
        values.put("water_race", bodyIndexs.getWater_race());
        values.put("fat_under_skin", bodyIndexs.getUnfat());
        values.put("role_id", bodyIndexs.getRole_id());
        // flag 0 marks a row created on this device; the updateBodyIndexAfterUploadToServer
        // overloads later set 1, and server downloads are stored with 2.
        values.put("flag", 0);
        values.put("data_resources", bodyIndexs.getData_resources());//数据来源
        values.put("electric_resistance", bodyIndexs.getElectric_resistance());//电阻抗
        values.put("skeletal_muscle", bodyIndexs.getSkeletal_muscle());
        long server_id = bodyIndexs.getId_in_server();
        // A record with no server id gets a temporary negative one, one below the smallest
        // non-positive server_id the role already has: with -1 and -2 present the new row gets -3,
        // and a role with no such rows gets -1. This keeps unsynced rows distinct from each other
        // and lets the server_id <= 0 queries below find them.
        if (server_id <= 0) {
            server_id = OperationDB_BodyIndex.queryLastBodyIndexServerIdDecrease(context, bodyIndexs.getRole_id());//自定义默认为0的递减负数
        }
        ElneriaLog.i("xxx", "---server_id=" + server_id);
        values.put("server_id", server_id);
        values.put("server_time", bodyIndexs.getServer_time());
        // The boolean is stored as 1 or 0, which is what the byhand = 0 filters in the queries
        // below compare against.
        values.put("byhand", bodyIndexs.getByHand() ? 1 : 0);
        values.put("abnormal", bodyIndexs.getAbnormal());
        values.put("abnormal_flag", bodyIndexs.getAbnormalFlag());
        // local_time_index is the record's day as the integer form of its yyyyMMdd text, so day
        // matching in other queries becomes an integer comparison.
        bodyIndexs.setLocalTimeIndex(Long.valueOf(DateUtils.changeTimeStampToFormatTime(bodyIndexs.getTime(), "yyyyMMdd")));
        // trend_time_period comes from DateUtils.getWeightPeriodsByTimeStamp;
        // queryContrastAvgBodyIndexForSamePeriod and
        // selectNormalBodyIndexSamePeriodBeforeTimestamp match rows on this stored value.
        bodyIndexs.setTrendTimePeriod(DateUtils.getWeightPeriodsByTimeStamp(bodyIndexs.getTime()));
        values.put("local_time_index", bodyIndexs.getLocalTimeIndex());
        values.put("trend_time_period", bodyIndexs.getTrendTimePeriod());
        values.put("correction_value_r", bodyIndexs.getCorrection_value_r());
        values.put("body_fat_original", bodyIndexs.getBody_fat_original());
        values.put("electric_resistance_filter", bodyIndexs.getElectric_resistance_filter());
        values.put("noise", bodyIndexs.getNoise());
        values.put("fat_algorithm_type", bodyIndexs.getFat_algorithm_type());
        values.put("cat", bodyIndexs.getCat());
        values.put("verifiedMark", bodyIndexs.getVerifiedMark());
        values.put("mac", bodyIndexs.getElneria_mac());
        values.put("heart_rate_flag", bodyIndexs.getHeart_rate_flag());
        values.put("heart_rate", bodyIndexs.getHeartRate());
        values.put("resistance_5K", bodyIndexs.getResistance5K());
        values.put("resistance_250K", bodyIndexs.getResistance250K());
        values.put("phase_angle_5K", bodyIndexs.getPhaseAngle5K());
        values.put("phase_angle_50K", bodyIndexs.getPhaseAngle50K());
        values.put("phase_angle_250K", bodyIndexs.getPhaseAngle250K());
        values.put("phase_angle_flag", bodyIndexs.getPhase_angle_flag());
        values.put("firmware_version", bodyIndexs.getFirmwareVersion());
        values.put("five_khz_correction_impedance", bodyIndexs.getFive_khz_correction_impedance());
        values.put("two_hundred_fifty_khz_correction_impedance", bodyIndexs.getTwo_hundred_fifty_khz_correction_impedance());

        // ContentValues carries no id, so SQLite assigns the row ID, and that ID is what this call
        // returns.
        return db.insert("BodyIndex", null, values);
    }

    /**
     * 获取本地时间戳时刻之后的体重称重记录,升序排列
     *
     * @param context
     * @param time
     * @return
     */
    public static ArrayList<BodyIndexEntity> selectNormalBodyindexAfterTimestamp(Context context, long role_id, long time) {
        // The bound is strict, so a record exactly at time is left out, and rows of every
        // abnormal_flag value are returned, oldest first.
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "select * from BodyIndex where role_id=" + role_id + " AND local_time > " + time + " order by local_time asc ";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntity(cursor));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Downloaded records are inserted or updated one at a time by server_id, with no transaction:
     * a record that throws is skipped and the loop goes on with the next one.
     */
    public static long insertBodyIndexAfterDownloadFromServerNew(Context context, JSONArray bodyindexJA) {
        long server_time = 0;
        db = DBHelper.getInstance(context).openDatabase();
            // Each pass runs several separate statements, the existence check, the insert or
            // update and the timeline insert, and each commits on its own.
            for (int i = 0; i < bodyindexJA.length(); i++) try {
                JSONObject object = bodyindexJA.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("weight", object.getDouble("weight"));
                values.put("body_fat", object.getDouble("body_fat"));
                values.put("visceral_fat_level", object.getInt("visceral_fat_level"));
                values.put("muscle_race", object.getDouble("muscle_race"));
                values.put("body_age", object.getInt("body_age"));
                values.put("bone_mass", object.getDouble("bone_mass"));
                values.put("basic_metabolism", object.getInt("basic_metabolism"));
                values.put("bmi", object.getDouble("bmi"));
                // Server times are in seconds; multiplying by 1000 gives the milliseconds stored
                // locally, so a local_time of 5 becomes 5000.
                values.put("local_time", object.getLong("local_time") * 1000);
                // The raw seconds value is kept for the return while the column receives it times
                // 1000. After the loop the method returns the value from the last record that
                // reached this line, so a record failing before it leaves the previous record's
                // value in place.
                server_time = object.getLong("server_time");
                values.put("server_time", server_time * 1000);
                values.put("water_race", object.getDouble("water_race"));
                values.put("fat_under_skin", object.getDouble("subcutaneous_fat"));
                values.put("role_id", object.getLong("role_id"));
                values.put("server_id", object.getLong("server_id"));
                // flag 2 marks rows that came from the server, against 0 for local inserts and 1
                // after upload.
                values.put("flag", 2);
                values.put("byhand", object.getInt("is_manually_add"));
                //非手动添加且体脂率小于或者等于0时标记为异常
                if (object.getInt("is_manually_add") == 0 && object.getDouble("body_fat") <= 0) {
                    values.put("abnormal", new JSONObject().put("abnormal_flag", 3).toString());
                    values.put("abnormal_flag", 3);
                } else if (object.getString("abnormal").equals("null")) {
                    values.put("abnormal", "{}");
                    values.put("abnormal_flag", 0);
                } else {
                    // Any other text must parse as a JSON object or the record is skipped; it is
                    // stored unchanged, and its abnormal_flag key, when present, becomes the
                    // column value, otherwise 0.
                    JSONObject abnormal = new JSONObject(object.getString("abnormal"));
                    values.put("abnormal", object.getString("abnormal"));
                    values.put("abnormal_flag", abnormal.has("abnormal_flag") ? abnormal.getInt("abnormal_flag") : 0);
                }
                // Matching is by server_id alone across all roles: an existing row is updated in
                // place with the new values, a new one is inserted together with its timeline row.
                if (!queryBodyIndexByServerID(context, object.getLong("server_id"))) {
                    long local_id = db.insert("BodyIndex", null, values);
                    // db.insert returns -1 on failure, so the timeline row is written only when a
                    // BodyIndex row exists for local_id to point at.
                    if (local_id > 0) {
                        ContentValues timevalues = new ContentValues();//时间轴
                        timevalues.put("role_id", object.getLong("role_id"));
                        timevalues.put("local_id", local_id);
                        timevalues.put("type", 0);
                        timevalues.put("local_time", object.getLong("local_time") * 1000);
                        timevalues.put("date", DateUtils.changeTimeStampToFormatTime(object.getLong("local_time") * 1000, "yyyyMMdd"));
                        // Timeline content is left empty here, while the bulk inserters below
                        // store a JSON summary of the record.
                        timevalues.put("content", "");
                        db.insert("TimeLineIndex", null, timevalues);
                    }
                } else {
                    // The update path writes no timeline row, so an existing timeline entry keeps
                    // its old content and time.
                    db.update("BodyIndex", values, "server_id=?", new String[]{object.getString("server_id")});
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("e", e.getMessage());
            }
        return server_time;
    }

    /**
     * Removes every row with that server_id whatever the role, including one holding a temporary
     * negative id; TimeLineIndex rows are not removed here, unlike in
     * updateBodyIndex_by_server_id.
     */
    public static void deleteBodyIndeBy_serverID(Context context, long server_id) {
        ElneriaLog.i("qianmo2", "server_id==" + server_id);
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "delete from BodyIndex where server_id=" + server_id;
        db.execSQL(sql);
    }

    /**
     * Deletes by local row id and returns silently when the database is not open; timeline rows
     * are left to the caller.
     */
    public static void deleteBodyIndeBy_ID(Context context, long id) {
        db = DBHelper.getInstance(context).openDatabase();
        if (!db.isOpen()) {
            return;
        }
        String sql = "delete from BodyIndex where id=" + id;
        db.execSQL(sql);
    }

    /**
     * Empties the whole table for every role at once; timeline rows stay as they are.
     */
    public static void deleteBodyIndex(Context context) {
        db = DBHelper.getInstance(context).openDatabase();
        db.execSQL("delete from BodyIndex");
    }


    /**
     * 根据server_id将abnormal_flag修改为ABNORMALFLA_SAVE
     *
     * @param context
     */
    public static void updateBodyIndexAppletsAbnormal_server_id(Context context, long server_id) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues contentValues = new ContentValues();
        try {
            // JSONObject.put declares JSONException, which is why the update sits in a try. The
            // JSON text and the abnormal_flag column get the same DataSource.ABNORMALFLA_SAVE
            // value so both stay in step, and every row holding that server_id is updated.
            contentValues.put("abnormal", new JSONObject().put("abnormal_flag", DataSource.ABNORMALFLA_SAVE).toString());
            contentValues.put("abnormal_flag", DataSource.ABNORMALFLA_SAVE);
            db.update("BodyIndex", contentValues, "server_id = ?", new String[]{server_id + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将server_id对应记录的状态修改为正常
     *
     * @param context
     */
    public static void updateBodyIndexAbnormal_server_id(Context context, long server_id) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues contentValues = new ContentValues();
        try {
            // Resets the pair to a one-key object holding 0 plus flag 0, which drops any other
            // keys the stored abnormal JSON had.
            contentValues.put("abnormal", new JSONObject().put("abnormal_flag", 0).toString());
            contentValues.put("abnormal_flag", 0);
            db.update("BodyIndex", contentValues, "server_id = ?", new String[]{server_id + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将本地id对应记录的状态修改为正常
     *
     * @param context
     */
    public static void updateBodyIndexAbnormal_id(Context context, long id) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues contentValues = new ContentValues();
        try {
            // Same reset as updateBodyIndexAbnormal_server_id but keyed by local id, so it also
            // reaches rows that still hold a temporary negative server_id.
            contentValues.put("abnormal", new JSONObject().put("abnormal_flag", 0).toString());
            contentValues.put("abnormal_flag", 0);
            db.update("BodyIndex", contentValues, "id = ?", new String[]{id + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a local row as uploaded with flag 1 and the server's id and time. server_time is
     * stored exactly as passed, with no seconds-to-milliseconds scaling, unlike the download paths
     * that multiply by 1000.
     */
    public static void updateBodyIndexAfterUploadToServer(Context context, long server_id, long id, long server_time) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues values = new ContentValues();
        values.put("flag", 1);
        values.put("server_id", server_id);
        values.put("server_time", server_time);
        // Exceptions from the update are caught and dropped; the method returns normally either
        // way.
        try {
            db.update("BodyIndex", values, "id = ?", new String[]{id + ""});
        } catch (Exception e) {
        }
    }


    /**
     * Variant without server_time, called by updateBodyIndex_by_server_id; the row keeps whatever
     * server_time it had before.
     */
    public static void updateBodyIndexAfterUploadToServer(Context context, long server_id, long id) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues values = new ContentValues();
        values.put("flag", 1);
        values.put("server_id", server_id);
        try {
            db.update("BodyIndex", values, "id = ?", new String[]{id + ""});
        } catch (Exception e) {
        }
    }

    /**
     * Sets noise for one local row; the before-timestamp lookups that require noise = 0 include or
     * skip the row according to this value.
     */
    public static void updateBodyIndexNoiseByLocalId(Context context, long id, int noise) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues values = new ContentValues();
        values.put("noise", noise);
        try {
            db.update("BodyIndex", values, "id = ?", new String[]{id + ""});
        } catch (Exception e) {
        }
    }

    /**
     * Sets cat for one local row; as in the other single-column updates, exceptions are dropped.
     */
    public static void updateBodyIndexCatByLocalId(Context context, long id, int cat) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues values = new ContentValues();
        values.put("cat", cat);
        try {
            db.update("BodyIndex", values, "id = ?", new String[]{id + ""});
        } catch (Exception e) {
        }
    }

    /**
     * verifiedMark is the value that selectBodyindexBeforeTimestampFatModelByVerifiedMark matches
     * on.
     */
    public static void updateBodyIndexVerifiedMarkByLocalId(Context context, long id, int verifiedMark) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues values = new ContentValues();
        values.put("verifiedMark", verifiedMark);
        try {
            db.update("BodyIndex", values, "id = ?", new String[]{id + ""});
        } catch (Exception e) {
        }
    }

    /**
     * fat_algorithm_type is the value that selectBodyIndexfatAlgorithmTypeIsExist looks for.
     */
    public static void updateBodyIndexfatAlgorithmTypeByLocalId(Context context, long id, int fatAlgorithmType) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues values = new ContentValues();
        values.put("fat_algorithm_type", fatAlgorithmType);
        try {
            db.update("BodyIndex", values, "id = ?", new String[]{id + ""});
        } catch (Exception e) {
        }
    }

    /**
     * 判断数据库中是否存在身体成分计算公式选择
     *
     * @param context
     * @param fat_algorithm_type
     * @return
     */
    public static boolean selectBodyIndexfatAlgorithmTypeIsExist(Context context, int fat_algorithm_type) {
        int isExist = 0;
        db = DBHelper.getInstance(context).openDatabase();
        // select 1 yields 1 for each match, so isExist becomes 1 when any row of any role has that
        // type and stays 0 when none does; the query has no role filter.
        String sql = "select 1 from BodyIndex where fat_algorithm_type=" + fat_algorithm_type;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                isExist = cursor.getInt(0);
            }
        }
        cursor.close();
        return isExist == 1 ? true : false;
    }


    /**
     * 上传成功后更新记录，固件版本不为空时一并更新
     *
     * @param context
     * @param server_id
     * @param id
     * @param server_time
     * @param firmware_version
     */
    public static void updateBodyIndexAfterUploadToServer(Context context, long server_id, long id, long server_time,
                                                          String firmware_version) {
        db = DBHelper.getInstance(context).openDatabase();
        // Returns without writing when the database is null or not open.
        if (db == null || !db.isOpen())
            return;
        ContentValues values = new ContentValues();
        values.put("flag", 1);
        values.put("server_id", server_id);
        values.put("server_time", server_time);
        // firmware_version is overwritten only when a non-empty value is given, so a null or empty
        // argument leaves the stored version unchanged.
        if (!TextUtils.isEmpty(firmware_version)){
            values.put("firmware_version",firmware_version);
        }
        try {
            db.update("BodyIndex", values, "id = ?", new String[]{id + ""});
        } catch (Exception e) {
            // A failed update is only logged; the row keeps its old flag and ids.
            ElneriaLog.i("elneria22","异常了");
        }
    }

    public static boolean selectBodyIndexUnique(Context context, long role_id, long server_id) {
        long localId = 0;
        db = DBHelper.getInstance(context).openDatabase();
        // True when the role has a row carrying that server_id with a positive local id; the loop
        // keeps the id of the last matching row.
        String sql = "select id from BodyIndex where server_id=" + server_id + " And role_id=" + role_id;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                localId = cursor.getLong(0);
            }
        }
        cursor.close();
        return localId > 0 ? true : false;

    }

    public static String selectBodyIndexAbnormal(Context context, long role_id, long id) {
        String abnormal = null;
        db = DBHelper.getInstance(context).openDatabase();
        // Returns the stored abnormal JSON text for one row of the role, or null when no row
        // matches the id and role together.
        String sql = "select abnormal from BodyIndex where id=" + id + " And role_id=" + role_id;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                abnormal = cursor.getString(0);
            }
        }
        cursor.close();
        return abnormal;

    }

    /*
    * 根据server_id是否已存在，删除本地重复记录或更新server_id
     */
    public static void updateBodyIndex_by_server_id(Context context, long local_id, long server_id) {
        ElneriaLog.i("qianmo", "----------------------local_id==" + local_id + "---server_id" + server_id);
        // If another row already carries the server_id the server just returned, the local copy is
        // a duplicate and is deleted with its type-0 timeline row; otherwise the local row takes
        // that server_id and flag 1. The check must run before any assignment, because once this
        // row holds the id the check would always find the row itself.
        if (selectBodyIndexIsExist(context, server_id)) {
            deleteBodyIndeBy_ID(context, local_id);
            deleteTimeLineIndexDataByLocalIdAndType(context, local_id, 0);
        } else {
            updateBodyIndexAfterUploadToServer(context, server_id, local_id);
        }

    }

    public static boolean selectBodyIndexIsExist(Context context, long server_id) {
        int isExist = 0;
        db = DBHelper.getInstance(context).openDatabase();
        // Checks every role; true when at least one row holds the server_id, including a temporary
        // negative one.
        String sql = "select 1 from BodyIndex where server_id=" + server_id;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                isExist = cursor.getInt(0);
            }
        }
        cursor.close();
        return isExist == 1 ? true : false;
    }

    /**
     * 获取本地时间戳时刻之后的体重称重记录,且为正常称重记录
     *
     * @param context
     * @param time
     * @return
     */
    public static BodyIndexEntity selectBodyIndexAfterTimestampByAbnormal(Context context, long role_id, long time) {
        db = DBHelper.getInstance(context).openDatabase();
        // Earliest normal row strictly after time; ascending order with LIMIT 1 picks the nearest
        // later record, and null comes back when there is none.
        String sql = "select * from BodyIndex where abnormal_flag=0 AND role_id=" + role_id + " AND local_time > " + time + " order by local_time asc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        BodyIndexEntity bodyIndexEntity = null;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bodyIndexEntity = cursorToBodyIndexEntity(cursor);
            }
        }
        cursor.close();
        return bodyIndexEntity;
    }


    public static ArrayList<BodyIndexEntity> selectBodyIndexByNoServerid(Context context, long user_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Joins role and BodyIndex to collect, for every role of one user, rows without a real
        // server_id, meaning 0 and the temporary negative ids. The role columns are selected ahead
        // of BodyIndex.* so the mapper can read remote_user_id.
        String sql = "select role.id, role.remote_user_id, BodyIndex.* from role, BodyIndex where role.user_id = " + user_id + " and BodyIndex.role_id = role.id and BodyIndex.server_id <= 0";
        ElneriaLog.i("qianmo2", "----------------------select Bodyindext sq==" + sql);
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // This mapper also fills remote_user_id, which cursorToBodyIndexEntity does not.
                list.add(cursorToBodyIndexEntityAndRemote_user_id(cursor));
            }
        }
        cursor.close();
        return list;
    }


    /**
     * 获取本地时间戳时刻之前的体重称重记录
     *
     * @param context
     * @param role_id
     * @param time
     * @return
     */
    public static BodyIndexEntity selectBodyindexBeforeTimestamp(Context context, long role_id, long time) {
        db = DBHelper.getInstance(context).openDatabase();
        // Latest normal row strictly before time with any noise value; descending order with LIMIT
        // 1 takes the nearest earlier record.
        String sql = "select * from BodyIndex where role_id=" + role_id + " and abnormal_flag=0 AND local_time < " + time + " order by local_time desc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        BodyIndexEntity bodyIndexEntity = null;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bodyIndexEntity = cursorToBodyIndexEntity(cursor);
            }
        }
        cursor.close();
        return bodyIndexEntity;
    }

    /**
     * 获取本地时间戳时刻之前的体重称重记录
     *
     * @param context
     * @param role_id
     * @param time
     * @return
     */
    public static BodyIndexEntity selectBodyindexBeforeTimestampNew(Context context, long role_id, long time) {
        db = DBHelper.getInstance(context).openDatabase();
        // Same lookup as selectBodyindexBeforeTimestamp with noise = 0 also required.
        String sql = "select * from BodyIndex where role_id=" + role_id + " and abnormal_flag=0 AND noise = 0 and local_time < " + time + " order by local_time desc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        BodyIndexEntity bodyIndexEntity = null;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bodyIndexEntity = cursorToBodyIndexEntity(cursor);
            }
        }
        cursor.close();
        return bodyIndexEntity;
    }

    /**
     * 获取本地时间戳时刻之前的体重称重记录,且为正常或选择性数据数据
     *
     * @param context
     * @param role_id
     * @param time
     * @return
     */
    public static BodyIndexEntity selectBodyindexBeforeTimestampFatModel(Context context, long role_id, long time) {
        db = DBHelper.getInstance(context).openDatabase();
        // Accepts abnormal_flag values 0, 11 and 12 together with noise = 0;
        // selectBodyindexBeforeTimestampExceptFatModel tests the complement of this flag set.
        String sql = "select * from BodyIndex where role_id=" + role_id + " and (abnormal_flag=0 OR abnormal_flag=11 OR abnormal_flag=12) AND noise = 0 and local_time < " + time + " order by local_time desc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        BodyIndexEntity bodyIndexEntity = null;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bodyIndexEntity = cursorToBodyIndexEntity(cursor);
            }
        }
        cursor.close();
        return bodyIndexEntity;
    }

    /**
     * 获取本地时间戳时刻之前指定verifiedMark的体重称重记录,且为正常数据
     *
     * @param context
     * @param role_id
     * @param time
     * @param verifiedMark
     * @return
     */
    public static BodyIndexEntity selectBodyindexBeforeTimestampFatModelByVerifiedMark(Context context, long role_id, long time, int verifiedMark) {
        db = DBHelper.getInstance(context).openDatabase();
        // Adds a verifiedMark equality to the normal, noise-free, before-time lookup; with no row
        // carrying that mark before time the result is null.
        String sql = "select * from BodyIndex where role_id=" + role_id + " and verifiedMark=" + verifiedMark + " and abnormal_flag=0 AND noise = 0 and local_time < " + time + " order by local_time desc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        BodyIndexEntity bodyIndexEntity = null;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bodyIndexEntity = cursorToBodyIndexEntity(cursor);
            }
        }
        cursor.close();
        return bodyIndexEntity;
    }

    /**
     * 判断本地时间戳时刻之前的体重称重记录是否存在异常数据
     *
     * @param context
     * @param role_id
     * @param time
     * @return
     */
    public static boolean selectBodyindexBeforeTimestampExceptFatModel(Context context, long role_id, long time) {
        db = DBHelper.getInstance(context).openDatabase();
        // True when the role has any noise-free row before time whose flag lies outside 0, 11 and
        // 12. Only existence matters, so the cursor is just moved to its first row and no entity
        // is built.
        String sql = "select * from BodyIndex where role_id=" + role_id + " and (abnormal_flag!=0 and abnormal_flag!=11 and abnormal_flag!=12) AND noise = 0 and local_time < " + time + " order by local_time desc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        boolean haveExceptData = (cursor != null && cursor.moveToFirst());
        if (cursor != null) {
            cursor.close();
        }
        return haveExceptData;
    }

    public static BodyIndexEntity selectBodyIndexAfterTimestampByAbnormalNew(Context context, long role_id, long time) {
        db = DBHelper.getInstance(context).openDatabase();
        // The query text equals that of selectBodyIndexAfterTimestampByAbnormal, so both methods
        // return the same record.
        String sql = "select * from BodyIndex where abnormal_flag=0 AND role_id=" + role_id + " AND local_time > " + time + " order by local_time asc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        BodyIndexEntity bodyIndexEntity = null;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bodyIndexEntity = cursorToBodyIndexEntity(cursor);
            }
        }
        cursor.close();
        return bodyIndexEntity;
    }

    /*
    * 获取已经过滤过的前次记录
    * */

    public static BodyIndexEntity selectBodyindexBeforeTimeFiltering(Context context, long role_id, long time) {
        db = DBHelper.getInstance(context).openDatabase();
        // Also requires electric_resistance_filter at or below 0, on top of the normal,
        // noise-free, before-time conditions.
        String sql = "select * from BodyIndex where role_id=" + role_id + " and abnormal_flag=0 AND noise = 0 and electric_resistance_filter<=0 and local_time < " + time + " order by local_time desc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        BodyIndexEntity bodyIndexEntity = null;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bodyIndexEntity = cursorToBodyIndexEntity(cursor);
            }
        }
        cursor.close();
        return bodyIndexEntity;
    }

    /**
     * 获取本地时间戳时刻之前的体重称重记录
     *
     * @param context
     * @param role_id
     * @param time
     * @return
     */
    public static BodyIndexEntity selectBodyindexBeforeTimestamp2(Context context, long role_id, long time) {
        db = DBHelper.getInstance(context).openDatabase();
        // Excludes the two DataSource flag constants instead of requiring 0, so rows with other
        // abnormal flags can still be returned; a database that is not open gives null.
        String sql = "select * from BodyIndex where role_id=" + role_id + " and abnormal_flag !=" + DataSource.ABNORMALFLA_NEEDSAVE + " and abnormal_flag!=" + DataSource.ABNORMALFLA_NEEDDELETE + " AND local_time < " + time + " order by local_time desc limit 1";
        if (!db.isOpen()) {
            return null;
        }
        Cursor cursor = db.rawQuery(sql, null);
        BodyIndexEntity bodyIndexEntity = null;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bodyIndexEntity = cursorToBodyIndexEntity(cursor);
            }
        }
        cursor.close();
        return bodyIndexEntity;
    }


    public static BodyIndexEntity selectBodyindexBeforeTimestampNoAbnormal(Context context, long role_id, long time) {
        db = DBHelper.getInstance(context).openDatabase();
        // The time argument does not enter the query: the result is the role's newest normal row
        // overall, or null.
        String sql = "select * from BodyIndex where role_id=" + role_id + " AND abnormal_flag = 0 order by local_time desc limit 1 ";
        Cursor cursor = db.rawQuery(sql, null);
        BodyIndexEntity bodyIndexEntity = null;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bodyIndexEntity = cursorToBodyIndexEntity(cursor);
            }
        }
        cursor.close();
        return bodyIndexEntity;
    }

    /**
     * 根据时间和用户ID获取体重数据
     *
     * @param context
     * @param role_id
     * @param time
     * @return
     */
    public static BodyIndexEntity selectBodyIndexBeforeTimeAndNotAbnormal(Context context, long role_id, long time) {
        db = DBHelper.getInstance(context).openDatabase();
        // Also requires body_fat above 0; SQLite accepts == as equality, so this matches
        // abnormal_flag 0.
        String sql = "select * from BodyIndex where role_id=" + role_id + " AND local_time < " + time + " AND body_fat > 0 AND abnormal_flag == 0 order by local_time desc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        BodyIndexEntity bodyIndexEntity = null;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bodyIndexEntity = cursorToBodyIndexEntity(cursor);
            }
        }
        cursor.close();
        return bodyIndexEntity;
    }

    /**
     * 根据时间和用户ID获取体重数据
     *
     * @param context
     * @param role_id
     * @param time
     * @return
     */
    public static BodyIndexEntity selectBodyIndexBeforeTime(Context context, long role_id, long time) {
        db = DBHelper.getInstance(context).openDatabase();
        // No flag filter at all: the nearest earlier row of any abnormal_flag, or null.
        String sql = "select * from BodyIndex where role_id=" + role_id + " AND local_time < " + time + " order by local_time desc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        BodyIndexEntity bodyIndexEntity = null;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bodyIndexEntity = cursorToBodyIndexEntity(cursor);
            }
        }
        cursor.close();
        return bodyIndexEntity;
    }


    /*
    根据时间查询前次数据
    * */
    public static BodyIndexEntity selectBodyindexByLocalIdCount(Context context, long rid, long local_id, long nowDataTime, int num) {
        db = DBHelper.getInstance(context).openDatabase();
        // Filters on the local id, so the result is that id's row only when its role matches and
        // its local_time is earlier than nowDataTime, and null otherwise; among up to num rows the
        // loop keeps the last, which is the oldest in descending order.
        String sql = "select * from BodyIndex where id=" + local_id + " AND role_id = " + rid + " AND local_time < " + nowDataTime + " order by local_time desc limit " + num;
        Cursor cursor = db.rawQuery(sql, null);
        BodyIndexEntity bodyIndexEntity = null;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bodyIndexEntity = cursorToBodyIndexEntity(cursor);
            }
        }
        cursor.close();
        return bodyIndexEntity;
    }

    /**
     * 根据本地id和用户ID获取记录
     * mode:0 不限状态 1:正常数据 2:异常数据
     *
     * @param context
     * @param rid
     * @param local_id
     * @param mode
     * @return
     */

    public static BodyIndexEntity selectBodyindexByLocalId(Context context, long rid, long local_id, int mode) {
        db = DBHelper.getInstance(context).openDatabase();
        String sql = null;
        // The three branches differ only in the abnormal_flag condition: none, equal to 0, or not
        // 0.
        if (mode == 0) {
            sql = "select * from BodyIndex where id=" + local_id + " AND role_id = " + rid;
        } else if (mode == 1) {
            sql = "select * from BodyIndex where id=" + local_id + " AND role_id = " + rid + " AND abnormal_flag = 0";
        } else if (mode == 2) {
            sql = "select * from BodyIndex where id=" + local_id + " AND role_id = " + rid + " AND abnormal_flag != 0";
        }

        Cursor cursor = db.rawQuery(sql, null);
        BodyIndexEntity bodyIndexEntity = null;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bodyIndexEntity = cursorToBodyIndexEntity(cursor);
            }
        }
        cursor.close();
        return bodyIndexEntity;
    }


    /**
     * Maps the current row of a cursor selected with * from BodyIndex. Columns looked up without a
     * -1 guard must be in the result, while skeletal_muscle, correction_value_r and the two
     * correction impedances are read only when present, leaving the entity's own defaults
     * otherwise.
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
        // local_time_index is recomputed from local_time here rather than read from its column, so
        // the entity's value follows the stored time.
        bodyIndexEntity.setLocalTimeIndex(Long.valueOf(DateUtils.changeTimeStampToFormatTime(bodyIndexEntity.getTime(), "yyyyMMdd")));
        bodyIndexEntity.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
        bodyIndexEntity.setWater_race(cursor.getFloat(cursor.getColumnIndex("water_race")));
        bodyIndexEntity.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
        bodyIndexEntity.setUnfat(cursor.getFloat(cursor.getColumnIndex("fat_under_skin")));
        bodyIndexEntity.setId_in_server(cursor.getLong(cursor.getColumnIndex("server_id")));
        bodyIndexEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
        bodyIndexEntity.setByHand(cursor.getInt(cursor.getColumnIndex("byhand")));
        // The abnormal JSON text and flag are set in one call, so the entity takes both from the
        // same row.
        bodyIndexEntity.setAbnormalAndAbnormalFlag(cursor.getString(cursor.getColumnIndex("abnormal")), cursor.getInt(cursor.getColumnIndex("abnormal_flag")));
        bodyIndexEntity.setTrendTimePeriod(cursor.getInt(cursor.getColumnIndex("trend_time_period")));
        bodyIndexEntity.setElectric_resistance(cursor.getInt(cursor.getColumnIndex("electric_resistance")));
        bodyIndexEntity.setData_resources(cursor.getInt(cursor.getColumnIndex("data_resources")));
        int skeletalMuscleIndex = cursor.getColumnIndex("skeletal_muscle");
        if (skeletalMuscleIndex != -1) {
            bodyIndexEntity.setSkeletal_muscle(cursor.getFloat(skeletalMuscleIndex));
        }
        if (cursor.getColumnIndex("correction_value_r") != -1) {
            bodyIndexEntity.setCorrection_value_r(cursor.getInt(cursor.getColumnIndex("correction_value_r")));
        }

        bodyIndexEntity.setBody_fat_original(cursor.getFloat(cursor.getColumnIndex("body_fat_original")));
        bodyIndexEntity.setElectric_resistance_filter(cursor.getFloat(cursor.getColumnIndex("electric_resistance_filter")));
        bodyIndexEntity.setNoise(cursor.getInt(cursor.getColumnIndex("noise")));
        bodyIndexEntity.setFat_algorithm_type(cursor.getInt(cursor.getColumnIndex("fat_algorithm_type")));
        bodyIndexEntity.setCat(cursor.getInt(cursor.getColumnIndex("cat")));
        bodyIndexEntity.setVerifiedMark(cursor.getInt(cursor.getColumnIndex("verifiedMark")));
        bodyIndexEntity.setElneria_mac(cursor.getString(cursor.getColumnIndex("mac")));
        bodyIndexEntity.setHeartRate(cursor.getInt(cursor.getColumnIndex("heart_rate")));
        bodyIndexEntity.setHeart_rate_flag(cursor.getInt(cursor.getColumnIndex("heart_rate_flag")));
        bodyIndexEntity.setResistance5K(cursor.getInt(cursor.getColumnIndex("resistance_5K")));
        bodyIndexEntity.setResistance250K(cursor.getInt(cursor.getColumnIndex("resistance_250K")));
        bodyIndexEntity.setPhaseAngle5K(cursor.getFloat(cursor.getColumnIndex("phase_angle_5K")));
        bodyIndexEntity.setPhaseAngle50K(cursor.getFloat(cursor.getColumnIndex("phase_angle_50K")));
        bodyIndexEntity.setPhaseAngle250K(cursor.getFloat(cursor.getColumnIndex("phase_angle_250K")));
        bodyIndexEntity.setPhase_angle_flag(cursor.getInt(cursor.getColumnIndex("phase_angle_flag")));
        bodyIndexEntity.setFirmwareVersion(cursor.getString(cursor.getColumnIndex("firmware_version")));
        // The two correction-impedance columns, like skeletal_muscle and correction_value_r above,
        // are guarded so a cursor without them still maps.
        if (cursor.getColumnIndex("five_khz_correction_impedance") != -1) {
            bodyIndexEntity.setFive_khz_correction_impedance(
                    cursor.getInt(cursor.getColumnIndex("five_khz_correction_impedance")));
        }
        if (cursor.getColumnIndex("two_hundred_fifty_khz_correction_impedance") != -1) {
            bodyIndexEntity.setTwo_hundred_fifty_khz_correction_impedance((cursor.getInt(cursor.getColumnIndex("two_hundred_fifty_khz_correction_impedance"))));
        }
        return bodyIndexEntity;
    }


    /**
     * Mapper for the role join in selectBodyIndexByNoServerid; it reads remote_user_id from the
     * role columns and, unlike cursorToBodyIndexEntity, does not set local_time_index.
     */
    private static BodyIndexEntity cursorToBodyIndexEntityAndRemote_user_id(Cursor cursor) {
        BodyIndexEntity bodyIndexEntity = new BodyIndexEntity();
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
        // remote_user_id exists only in the joined query, so this mapper needs a cursor from that
        // join rather than a plain select * from BodyIndex.
        bodyIndexEntity.setRemote_user_id(cursor.getLong(cursor.getColumnIndex("remote_user_id")));
        bodyIndexEntity.setAbnormalAndAbnormalFlag(cursor.getString(cursor.getColumnIndex("abnormal")), cursor.getInt(cursor.getColumnIndex("abnormal_flag")));
        bodyIndexEntity.setTrendTimePeriod(cursor.getInt(cursor.getColumnIndex("trend_time_period")));
        bodyIndexEntity.setData_resources(cursor.getInt(cursor.getColumnIndex("data_resources")));
        bodyIndexEntity.setElectric_resistance(cursor.getInt(cursor.getColumnIndex("electric_resistance")));
        bodyIndexEntity.setBody_fat_original(cursor.getFloat(cursor.getColumnIndex("body_fat_original")));
        bodyIndexEntity.setElectric_resistance_filter(cursor.getFloat(cursor.getColumnIndex("electric_resistance_filter")));
        bodyIndexEntity.setNoise(cursor.getInt(cursor.getColumnIndex("noise")));
        bodyIndexEntity.setFat_algorithm_type(cursor.getInt(cursor.getColumnIndex("fat_algorithm_type")));
        bodyIndexEntity.setCat(cursor.getInt(cursor.getColumnIndex("cat")));
        bodyIndexEntity.setVerifiedMark(cursor.getInt(cursor.getColumnIndex("verifiedMark")));
        bodyIndexEntity.setElneria_mac(cursor.getString(cursor.getColumnIndex("mac")));
        bodyIndexEntity.setHeartRate(cursor.getInt(cursor.getColumnIndex("heart_rate")));
        bodyIndexEntity.setHeart_rate_flag(cursor.getInt(cursor.getColumnIndex("heart_rate_flag")));
        bodyIndexEntity.setResistance5K(cursor.getInt(cursor.getColumnIndex("resistance_5K")));
        bodyIndexEntity.setResistance250K(cursor.getInt(cursor.getColumnIndex("resistance_250K")));
        bodyIndexEntity.setPhaseAngle5K(cursor.getFloat(cursor.getColumnIndex("phase_angle_5K")));
        bodyIndexEntity.setPhaseAngle50K(cursor.getFloat(cursor.getColumnIndex("phase_angle_50K")));
        bodyIndexEntity.setPhaseAngle250K(cursor.getFloat(cursor.getColumnIndex("phase_angle_250K")));
        bodyIndexEntity.setPhase_angle_flag(cursor.getInt(cursor.getColumnIndex("phase_angle_flag")));
        bodyIndexEntity.setFirmwareVersion(cursor.getString(cursor.getColumnIndex("firmware_version")));
        int skeletalMuscleIndex = cursor.getColumnIndex("skeletal_muscle");
        if (skeletalMuscleIndex != -1) {
            bodyIndexEntity.setSkeletal_muscle(cursor.getFloat(skeletalMuscleIndex));
        }
        if (cursor.getColumnIndex("correction_value_r") != -1) {
            bodyIndexEntity.setCorrection_value_r(cursor.getInt(cursor.getColumnIndex("correction_value_r")));
        }
        if (cursor.getColumnIndex("five_khz_correction_impedance") != -1) {
            bodyIndexEntity.setFive_khz_correction_impedance(cursor.getInt(cursor.getColumnIndex("five_khz_correction_impedance")));
        }
        if (cursor.getColumnIndex("two_hundred_fifty_khz_correction_impedance") != -1) {
            bodyIndexEntity.setTwo_hundred_fifty_khz_correction_impedance((cursor.getInt(cursor.getColumnIndex("two_hundred_fifty_khz_correction_impedance"))));
        }
        return bodyIndexEntity;
    }

    /**
     * 查询指定时间段内的记录的平均值
     *
     * @param context     Context
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param role_id     角色id
     */
    public static BodyIndexEntity queryContrastAvgBodyIndexByRoleIDOnlyForWave(Context context, long startTime, long endTime, long role_id) {
        BodyIndexEntity model = null;
        // The cut-off from the current user's getNoLatinTohasLatinTimeStamp trims the range: with
        // a cut-off of 1000, a request for 500 to 2000 queries 1000 to 2000, a request ending at
        // or before 1000 returns null at once, and one starting at 1500 is used as given.
        long oldLatinTimeStamp = AppUtil.getApp(context).getCurrentUser().getNoLatinTohasLatinTimeStamp(), NoOldLatinStartTimeStamp;
        if (endTime <= oldLatinTimeStamp) {
            return model;
        } else if (startTime < oldLatinTimeStamp) {
            NoOldLatinStartTimeStamp = oldLatinTimeStamp;
        } else {
            NoOldLatinStartTimeStamp = startTime;
        }

        db = DBHelper.getInstance(context).openDatabase();
        // BETWEEN includes both ends; only non-manual rows with abnormal_flag 0 enter the average.
        String sql = "SELECT * FROM BodyIndex WHERE role_id=" + role_id + " AND local_time BETWEEN " + NoOldLatinStartTimeStamp + " AND " + endTime + "  AND byhand=0" + " AND abnormal_flag=0 ORDER BY local_time ASC";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<BodyIndexEntity> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntity(cursor));
            }
        }
        cursor.close();
        // BodyIndexEntity.getAvgValueByArrayList builds the averaged entity from the list; with no
        // rows the method returns null rather than an averaged empty set.
        if (list.size() > 0) {//如果查询到数据返回合理值，否则返回null
            model = BodyIndexEntity.getAvgValueByArrayList(list);
        }
        cursor.close();
        return model;
    }

    /**
     * 数据分析--查询指定时区的平均值
     */
    public static BodyIndexEntity queryContrastAvgBodyIndexForSamePeriod(Context context, int local_time_index, int time_period, long role_id, boolean isCurrentUser) {
        db = DBHelper.getInstance(context).openDatabase();
        String sql;
        // For the current user the average covers only non-manual rows after the cut-off
        // timestamp; for another role every normal row with that day index and period counts,
        // manual ones included.
        if (isCurrentUser) {
            long oldLatinTimeStamp = AppUtil.getApp(context).getCurrentUser().getNoLatinTohasLatinTimeStamp();
            sql = "SELECT * FROM BodyIndex WHERE role_id=" + role_id
                    + " AND local_time > " + oldLatinTimeStamp + " AND local_time_index=" + local_time_index + "  AND byhand=0 AND abnormal_flag=0 AND trend_time_period=" + time_period + " ORDER BY local_time ASC";
        } else {

            sql = "SELECT * FROM BodyIndex WHERE role_id=" + role_id + " AND local_time_index=" + local_time_index + "  AND abnormal_flag=0 AND trend_time_period=" + time_period + " ORDER BY local_time ASC";
        }
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<BodyIndexEntity> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntity(cursor));
            }
        }
        cursor.close();
        BodyIndexEntity model = null;
        if (list.size() > 0) {//如果查询到数据返回合理值，否则返回null
            model = BodyIndexEntity.getAvgValueByArrayList(list);
            // The averaged entity carries the requested period in its trend_time_period field.
            model.setTrendTimePeriod(time_period);
        }
        cursor.close();
        return model;
    }

    /**
     * 查询指定角色指定时间段内的记录的平均值
     *
     * @param context   Context
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param role_id   角色id
     * @return BodyIndexEntity
     */
    public static BodyIndexEntity selectAvgBodyIndexDuringTimeSectionByRoleID(Context context, long startTime, long endTime, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Averages every normal row of the role in the inclusive range, manual ones included; null
        // when the range holds none.
        String sql = "SELECT * FROM BodyIndex WHERE role_id=" + role_id + " AND abnormal_flag=0 AND local_time BETWEEN " + startTime + " AND " + endTime + " ORDER BY local_time ASC";

        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<BodyIndexEntity> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntity(cursor));
            }
        }
        cursor.close();
        BodyIndexEntity model = null;
        if (list.size() > 0) {//如果查询到数据返回合理值，否则返回null
            model = BodyIndexEntity.getAvgValueByArrayList(list);
        }
        return model;
    }

    /**
     * 查询指定角色指定时间段内的记录
     *
     * @param context   Context
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param role_id   角色id
     * @return ArrayList<BodyIndexEntity>
     */
    public static ArrayList<BodyIndexEntity> selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(Context context, long startTime, long endTime, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Normal rows with body_fat above 0 in the inclusive range, newest first; the day-level
        // helpers below fetch a day's rows through this query.
        String sql = "SELECT * FROM BodyIndex WHERE role_id=" + role_id + " AND abnormal_flag=0 AND body_fat > 0 AND local_time BETWEEN " + startTime + " AND " + endTime + " ORDER BY local_time desc";

        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<BodyIndexEntity> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntity(cursor));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 查询指定角色指定时间段内的记录
     * mode:1--不过滤体脂率
     * 其他--只查体脂率大于0的数据
     *
     * @param context   Context
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param role_id   角色id
     * @return ArrayList<BodyIndexEntity>
     */
    public static ArrayList<BodyIndexEntity> selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(Context context, int mode, long startTime, long endTime, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // The default query equals the four-argument overload; mode 1 replaces it with one that
        // also keeps rows whose body_fat is 0 or less.
        String sql = "SELECT * FROM BodyIndex WHERE role_id=" + role_id + " AND abnormal_flag=0 AND body_fat > 0 AND local_time BETWEEN " + startTime + " AND " + endTime + " ORDER BY local_time desc";
        if (mode == 1) {
            sql = "SELECT * FROM BodyIndex WHERE role_id=" + role_id + " AND abnormal_flag=0 " + " AND local_time BETWEEN " + startTime + " AND " + endTime + " ORDER BY local_time desc";
        }
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<BodyIndexEntity> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntity(cursor));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 先查指定角色未同步(server_id<=0)的记录，再查其他角色未同步的记录
     *
     * @param context
     * @param role_id 角色id
     * @return
     */
    public static ArrayList<BodyIndexEntity> selectBodyIndexByServerID(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Unsynced rows, server_id 0 or below, of the given role come first, newest first.
        String sql = "SELECT * FROM BodyIndex WHERE role_id =" + role_id + " AND server_id<=0  ORDER BY local_time desc";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<BodyIndexEntity> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntity(cursor));
            }
        }
        cursor.close();
        // The second query takes every other role through role_id !=, so no row appears twice and
        // the combined list can span roles.
        String otherSql = "SELECT * FROM BodyIndex WHERE role_id !=" + role_id + " AND server_id<=0  ORDER BY local_time desc";
        Cursor otherCursor = db.rawQuery(otherSql, null);
        if (otherCursor.getCount() > 0) {
            while (otherCursor.moveToNext()) {
                list.add(cursorToBodyIndexEntity(otherCursor));
            }
        }
        otherCursor.close();
        return list;
    }

    /**
     * 查询指定角色指定时间段内体脂率大于0的正常记录,按时间升序排列
     *
     * @param context
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param role_id   角色id
     * @return
     */
    public static ArrayList<BodyIndexEntity> selectBodyIndexBetweenStartTimeAndEndTimeAndRoleIDBy38(Context context, long startTime, long endTime, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Same filters as the four-argument selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID but
        // oldest first, the order queryBodyIndexesBeforeTimeStamp passes on to its caller.
        String sql = "SELECT * FROM BodyIndex WHERE role_id=" + role_id + " AND abnormal_flag=0 AND body_fat > 0 AND local_time BETWEEN " + startTime + " AND " + endTime + " ORDER BY local_time asc";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<BodyIndexEntity> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntity(cursor));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 查询指定角色指定时间段内的记录
     *
     * @param context
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param role_id  角色id
     * @return
     */
    public static ArrayList<BodyIndexEntity> selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(Context context, long startTime, long endTime, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Normal rows in the inclusive range, oldest first, with no body_fat or manual filter;
        // selectDayValuesBeforeTimestampAndNotAbnormal fetches its slot through this.
        String sql = "SELECT * FROM BodyIndex WHERE role_id=" + role_id + " AND abnormal_flag=0 AND local_time BETWEEN " + startTime + " AND " + endTime + " ORDER BY local_time ASC";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<BodyIndexEntity> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntity(cursor));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 获取本地时间戳之前最近一次称重当天的体重数据,按照时间降序排列
     *
     * @param context
     * @param time
     * @return
     */
    public static ArrayList<BodyIndexEntity> selectDayValuesBeforeTimestampAndRid(Context context, long time, long roleId) {
        db = DBHelper.getInstance(context).openDatabase();
        // The first step finds the newest record before time of any flag; only its local_time is
        // used, to pick the day.
        String sql = "SELECT local_time FROM BodyIndex WHERE role_id=" + roleId + " AND local_time < " + time + " ORDER BY local_time DESC LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        long localTime = 0;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                localTime = cursor.getLong(cursor.getColumnIndex("local_time"));
            }
        }
        // localTime 0 stands for no record and makes the method return null; when a record exists
        // but its day has no normal row with body_fat above 0, the result is an empty list
        // instead.
        if (localTime == 0) {
            cursor.close();
            return null;
        }
        // Element 0 and element 1 of the returned array are the day's start and end, which bound
        // the second query.
        long[] startAndEndTimeStamp = DateUtils.getDayStartTimeAndEndTimeByTimestamp(localTime);
        ArrayList<BodyIndexEntity> list = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(context, startAndEndTimeStamp[0], startAndEndTimeStamp[1], roleId);
        cursor.close();
        return list;
    }

    /**
     * 获取本地时间戳之前最近一次非手输正常称重当天的数据,按照时间升序排列
     *
     * @param context
     * @param time
     * @return
     */
    public static ArrayList<BodyIndexEntity> queryDayValuesBeforeTimestampAndRid(Context context, long time, long roleId) {
        db = DBHelper.getInstance(context).openDatabase();
        // Here the day is picked from non-manual normal records only, and the day's rows come from
        // queryBodyIndexBetweenTimeByRoleID with the same filters, oldest first.
        String sql = "SELECT local_time FROM BodyIndex WHERE role_id=" + roleId + " AND byHand=0 AND abnormal_flag=0 AND local_time < " + time + " ORDER BY local_time DESC LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        long localTime = 0;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                localTime = cursor.getLong(cursor.getColumnIndex("local_time"));
            }
        }
        if (localTime == 0) {
            cursor.close();
            return null;
        }
        long[] startAndEndTimeStamp = DateUtils.getDayStartTimeAndEndTimeByTimestamp(localTime);
        ArrayList<BodyIndexEntity> list = OperationDB_BodyIndex.queryBodyIndexBetweenTimeByRoleID(context, startAndEndTimeStamp[0], startAndEndTimeStamp[1], roleId);
        cursor.close();
        return list;
    }

    /**
     * 查询指定时间段内非异常，非手输数据
     *
     */
    public static ArrayList<BodyIndexEntity> queryBodyIndexBetweenTimeByRoleID(Context context, long startTime, long endTime, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Inclusive range, non-manual and normal rows only, oldest first; the query text is also
        // written to the debug log.
        String sql = "SELECT * FROM BodyIndex WHERE role_id=" + role_id + " AND byhand=0 AND abnormal_flag=0 AND local_time BETWEEN " + startTime + " AND " + endTime + " ORDER BY local_time ASC";
        Log.d("dst", "sql =" + sql);
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<BodyIndexEntity> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntity(cursor));
            }
        }
        cursor.close();
        return list;
    }

    public static ArrayList<BodyIndexEntity> selectDayValuesBeforeTimestampAndNotAbnormal(Context context, long time, long roleId, int mode) {
        db = DBHelper.getInstance(context).openDatabase();

        StringBuffer sb = new StringBuffer();
        // timeArr holds the inclusive start and end hour of the slot that TrendFragmentModel picks
        // for mode.
        int[] timeArr = TrendFragmentModel.getSubsectionByTimestamp(mode);
        // local_time / 1000 turns milliseconds into the seconds that unixepoch expects.
        // 'localtime' then gives the device-zone hour, cast to an integer to compare with the bounds.
        sb.append("SELECT CAST(strftime('%H',local_time / 1000, 'unixepoch','localtime') AS INTEGER) as h, local_time FROM BodyIndex WHERE ");
        // SQLite lets WHERE refer to the alias h. The row must fall in the hour slot, belong to
        // the role, precede time, be normal and have body_fat above 0: with a slot of 6 to 9, a
        // weighing at local hour 7 qualifies and one at hour 10 does not.
        sb.append(" h >=" + timeArr[0] + " AND  h <= " + timeArr[1]).append(" and role_id =" + roleId).append(" and local_time < " + time).append(" and abnormal_flag = 0 ").append(" and body_fat > 0").append(" ORDER BY local_time DESC limit 1");
        Cursor cursor = db.rawQuery(sb.toString(), null);
        long localTime = 0;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                localTime = cursor.getLong(cursor.getColumnIndex("local_time"));
            }
        }
        if (localTime == 0) {
            cursor.close();
            return null;
        }
        // The second range comes from mode and timeArr only, not from the localTime just found, so
        // the first query decides only between null and a list.
        long[] startAndEndTimeStamp = TrendFragmentModel.getSubsectionStartTimeAndEndTimeByTimestamp(mode, timeArr);
        ArrayList<BodyIndexEntity> list = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag(context, startAndEndTimeStamp[0], startAndEndTimeStamp[1], roleId);
        for (BodyIndexEntity mea : list) {
            // Each entity is printed to standard output before the list is returned.
            System.out.println(mea);
        }
        cursor.close();
        return list;
    }

    /**
     * 获取指定时间戳那天的记录
     *
     * @param context
     * @param time
     * @param roleId
     * @return
     */
    public static ArrayList<BodyIndexEntity> selectDayValuesByTimestampAndRid(Context context, long time, long roleId) {
        // No existence step here: a day without qualifying rows yields an empty list, not null.
        long[] startAndEndTimeStamp = DateUtils.getDayStartTimeAndEndTimeByTimestamp(time);
        ArrayList<BodyIndexEntity> list = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(context, startAndEndTimeStamp[0], startAndEndTimeStamp[1], roleId);
        return list;
    }

    /**
     * 获取本地时间戳之后最近一次称重当天的体重数据,按照时间降序排列
     *
     * @param context
     * @param time
     * @return
     */
    public static ArrayList<BodyIndexEntity> selectDayValuesAfterTimestampAndRid(Context context, long time, long roleId) {
        db = DBHelper.getInstance(context).openDatabase();
        // Forward mirror of selectDayValuesBeforeTimestampAndRid: the earliest record strictly
        // after time picks the day, whose normal rows with body_fat above 0 come back newest
        // first, or null when no later record exists.
        String sql = "SELECT local_time FROM BodyIndex WHERE role_id=" + roleId + " AND local_time > " + time + " ORDER BY local_time ASC LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        long localTime = 0;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                localTime = cursor.getLong(cursor.getColumnIndex("local_time"));
            }
        }
        if (localTime == 0) {
            cursor.close();
            return null;
        }
        long[] startAndEndTimeStamp = DateUtils.getDayStartTimeAndEndTimeByTimestamp(localTime);
        ArrayList<BodyIndexEntity> list = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeAndRoleID(context, startAndEndTimeStamp[0], startAndEndTimeStamp[1], roleId);
        cursor.close();
        return list;
    }

    /**
     * 获取称重记录总数，包括异常
     *
     * @param context
     * @param rid
     * @return
     */
    public static int getBodyIndexCount(Context context, long rid) {
        db = DBHelper.getInstance(context).openDatabase();
        // count(*) always returns one row, so the check only guards the read; abnormal rows are
        // counted too.
        String sql = "select count(*) from BodyIndex where role_id= " + rid;
        Cursor cursor = db.rawQuery(sql, null);
        int count = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * 根据本地体重id获取该条称重记录的服务器id
     *
     * @param context
     * @param id
     * @return
     */
    public static int getBodyIndexServerID(Context context, long id) {
        db = DBHelper.getInstance(context).openDatabase();
        // 0 means no row has that local id, while a negative value is a temporary id not yet
        // replaced by the server.
        String sql = "select server_id from BodyIndex where id= " + id;
        Cursor cursor = db.rawQuery(sql, null);
        int serverid = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            serverid = cursor.getInt(0);
        }
        cursor.close();
        return serverid;
    }

    /**
     * 根据servierid 获取本地 id
     *
     * @param context
     * @param server_id
     * @return
     */
    public static int getBodyIndexLocalIdBySeverId(Context context, long server_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Returns the local id of the first row holding that server_id, or 0 when none does or the
        // database is not open.
        String sql = "select id from BodyIndex where server_id= " + server_id;
        Cursor cursor = db.rawQuery(sql, null);
        int serverid = 0;
        if (db.isOpen() && cursor.getCount() > 0) {
            cursor.moveToNext();
            serverid = cursor.getInt(0);
        }
        cursor.close();
        return serverid;
    }

    /**
     * 根据本地体重id获取该条称重记录
     *
     * @param context
     * @param id
     * @return
     */
    public static BodyIndexEntity getBodyIndexByID(Context context, long id) {
        db = DBHelper.getInstance(context).openDatabase();
        // The first row for the local id is mapped, or null when there is none.
        String sql = "select * from BodyIndex where id= " + id;
        Cursor cursor = db.rawQuery(sql, null);
        BodyIndexEntity bodyIndexEntity = null;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            bodyIndexEntity = cursorToBodyIndexEntity(cursor);
        }
        cursor.close();
        return bodyIndexEntity;
    }

    /**
     * 根据服务器id和角色id获取该条称重记录
     *
     * @param context
     * @param id
     * @return
     */
    public synchronized static BodyIndexEntity getBodyIndexByServerId(Context context, long id, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // The only synchronized method in this class; it matches on both server_id and role_id and
        // returns the first row or null.
        String sql = "select * from BodyIndex where server_id= " + id + " AND role_id= " + role_id;
        Cursor cursor = db.rawQuery(sql, null);
        BodyIndexEntity bodyIndexEntity = null;
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            bodyIndexEntity = cursorToBodyIndexEntity(cursor);
        }
        cursor.close();
        return bodyIndexEntity;
    }

    /**
     * 获取本地时间戳时刻之前的体重称重记录,且为正常称重记录
     *
     * @param context
     * @param role_id
     * @param time
     * @return
     */
    public static BodyIndexEntity selectNormalBodyindexBeforeTimestamp(Context context, long role_id, long time) {
        long oldLatinTimeStamp = 0;//无拉丁毛数据转有数据切点
        if (AppUtil.getApp(context).getCurrentUser() != null)
            oldLatinTimeStamp = AppUtil.getApp(context).getCurrentUser().getNoLatinTohasLatinTimeStamp();
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "";
        // A positive cut-off adds two conditions, non-manual rows only and local_time at or after
        // the cut-off. Without a current user, or with a cut-off of 0, any normal row before time
        // qualifies.
        if (oldLatinTimeStamp > 0) {
            sql = "select * from BodyIndex where role_id=" + role_id + " AND byHand=0 AND abnormal_flag = 0 AND local_time < " + time + " AND local_time >= " + oldLatinTimeStamp + " order by local_time desc limit 1";
        } else {
            sql = "select * from BodyIndex where role_id=" + role_id + " AND abnormal_flag = 0 AND local_time < " + time + " order by local_time desc limit 1";
        }

        Cursor cursor = db.rawQuery(sql, null);
        BodyIndexEntity bodyIndexEntity = null;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bodyIndexEntity = cursorToBodyIndexEntity(cursor);
            }
        }
        cursor.close();
        return bodyIndexEntity;
    }

    /**
     * 同一时段(trend_time_period)内时间戳之前的最后一次正常的称重数据
     *
     * @param context
     * @param role_id
     * @param time
     * @param trend_time_period
     * @return
     */
    public static BodyIndexEntity selectNormalBodyIndexSamePeriodBeforeTimestamp(Context context, long role_id, long time, int trend_time_period) {
        long oldLatinTimeStamp = 0;//无拉丁毛数据转有数据切点
        if (AppUtil.getApp(context).getCurrentUser() != null)
            oldLatinTimeStamp = AppUtil.getApp(context).getCurrentUser().getNoLatinTohasLatinTimeStamp();
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "";
        if (oldLatinTimeStamp > 0) {
            // Same rule as selectNormalBodyindexBeforeTimestamp with trend_time_period also
            // matched, so it finds the previous normal record of the same period.
            sql = "select * from BodyIndex where role_id=" + role_id + " AND byHand=0 AND abnormal_flag = 0 AND local_time < " + time + " AND local_time >= " + oldLatinTimeStamp + " AND trend_time_period = " + trend_time_period + " order by local_time desc limit 1";
        } else {
            sql = "select * from BodyIndex where role_id=" + role_id + " AND abnormal_flag = 0 AND local_time < " + time + " AND trend_time_period = " + trend_time_period + " order by local_time desc limit 1";
        }

        Cursor cursor = db.rawQuery(sql, null);
        BodyIndexEntity bodyIndexEntity = null;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                bodyIndexEntity = cursorToBodyIndexEntity(cursor);
            }
        }
        cursor.close();
        return bodyIndexEntity;
    }


    /**
     * 查询指定角色指定时间段内的记录
     *
     * @param context   Context
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param role_id   角色id
     * @return ArrayList<BodyIndexEntity>
     */
    public static ArrayList<BodyIndexEntity> selectBodyIndexBetweenStartTimeAndEndTimeAndRoleIDByDESC(Context context, long startTime, long endTime, long role_id) {

        ArrayList<BodyIndexEntity> list = new ArrayList<>();
        db = DBHelper.getInstance(context).openDatabase();
        // Same filters as selectBodyIndexBetweenStartTimeAndEndTimeByRoleIdAndAbnormal_flag but
        // newest first.
        String sql = "SELECT * FROM BodyIndex WHERE role_id=" + role_id + " AND abnormal_flag = 0 AND local_time BETWEEN " + startTime + " AND " + endTime + " ORDER BY local_time DESC";
        // Any exception is caught and the list is returned with whatever it holds by then,
        // possibly empty.
        try {
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    list.add(cursorToBodyIndexEntity(cursor));
                }
            }
            cursor.close();
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 获取最新的一条非微信来源称重记录时间
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long queryLastBodyIndexTime(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Newest local_time of the role among rows whose data_resources differs from the
        // DataSource constant; 0 when none.
        String sql = "SELECT local_time from BodyIndex WHERE role_id=" + role_id + " and data_resources != " + DataSource.DATASOURCEWEIXIN + " ORDER BY local_time desc LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        long lastTime = 0;
        while (cursor.moveToNext()) {
            lastTime = cursor.getLong(cursor.getColumnIndex("local_time"));
        }
        cursor.close();
        return lastTime;
    }

    /**
     * 获取最新的一条有效数据称重记录时间(小程序)
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long queryLastXCXBodyIndexTime(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Same lookup restricted to rows whose data_resources equals that constant; 0 when none.
        String sql = "SELECT local_time from BodyIndex WHERE role_id=" + role_id + " and data_resources = " + DataSource.DATASOURCEWEIXIN + " ORDER BY local_time desc LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        long lastTime = 0;
        while (cursor.moveToNext()) {
            lastTime = cursor.getLong(cursor.getColumnIndex("local_time"));
        }
        cursor.close();
        return lastTime;
    }

    /**
     * 获取最久的一条称重记录时间
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long queryFistBodyIndexTime(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Oldest local_time of the role, 0 when the role has no rows.
        String sql = "SELECT local_time from BodyIndex WHERE role_id=" + role_id + " ORDER BY local_time asc LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        long lastTime = 0;
        while (cursor.moveToNext()) {
            lastTime = cursor.getLong(cursor.getColumnIndex("local_time"));
        }
        cursor.close();
        return lastTime;
    }

    /**
     * 获取指定的称重记录时间
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long queryBodyIndexTime(Context context, long role_id, long id) {
        db = DBHelper.getInstance(context).openDatabase();
        // local_time of one local row, 0 when the id and role do not match together.
        String sql = "SELECT local_time from BodyIndex WHERE role_id=" + role_id + " and id = " + id;
        Cursor cursor = db.rawQuery(sql, null);
        long lastTime = 0;
        while (cursor.moveToNext()) {
            lastTime = cursor.getLong(cursor.getColumnIndex("local_time"));
        }
        cursor.close();
        return lastTime;
    }

    /**
     * 根据server_id获取称重记录是否存在
     *
     * @param context
     * @param server_id
     * @return
     */
    public static boolean queryBodyIndexByServerID(Context context, long server_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Checks every role, and LIMIT 1 stops at the first match;
        // insertBodyIndexAfterDownloadFromServerNew uses the result to choose between insert and
        // update.
        String sql = "SELECT local_time from BodyIndex WHERE server_id=" + server_id + " LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        boolean flag = (cursor != null && cursor.moveToFirst());
        if (cursor != null) {
            cursor.close();
        }

        return flag;
    }

    /**
     * 获取指定角色在指定时刻的称重记录数
     *
     * @param context
     * @param role_id
     * @param time
     * @return
     */
    public static int queryBodyIndexCountByRoleIdAndTime(Context context, long role_id, long time) {
        db = DBHelper.getInstance(context).openDatabase();
        // Counts rows at exactly this millisecond; bulkinsertBodyIndex uses it as its duplicate
        // check and returns early on any match.
        if (!db.isOpen()) return 0;
        String sql = "SELECT count(*) as count FROM BodyIndex where role_id=" + role_id + " AND local_time = " + time;
        Cursor cursor = db.rawQuery(sql, null);
        int count = 0;
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return count;
    }

    /**
     * //判断时间点nowTime之后是否用户有称重记录
     *
     * @param context
     * @param role_id
     * @param nowTime
     * @return
     */
    public static boolean hasWeightingAfterNoLatinToHasLatinTime(Context context, long role_id, long nowTime) {
        // A non-positive nowTime returns true without querying.
        if (nowTime <= 0)
            return true;
        db = DBHelper.getInstance(context).openDatabase();
        boolean flag = true;
        String sql = "SELECT id from BodyIndex WHERE role_id=" + role_id + " AND local_time > " + nowTime + " LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        // True when at least one row of the role lies strictly after nowTime.
        flag = (cursor != null && cursor.moveToFirst());
        if (cursor != null) {
            cursor.close();
        }

        return flag;
    }

    /**
     * 获取最新的服务器时间
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long queryLastBodyIndexServerTime(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Largest server_time of the role, 0 when it has no rows.
        String sql = "SELECT server_time from BodyIndex WHERE role_id=" + role_id + " ORDER BY server_time desc LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        long time = 0;
        while (cursor.moveToNext()) {
            time = cursor.getLong(cursor.getColumnIndex("server_time"));
        }
        cursor.close();
        return time;
    }

    public static long queryLastBodyIndexServerId(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Largest server_id of the role; when only temporary ids exist this is negative, for
        // example -1 with rows -1 and -3.
        String sql = "SELECT server_id from BodyIndex WHERE role_id=" + role_id + " ORDER BY server_id desc LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        long server_id = 0;
        while (cursor.moveToNext()) {
            server_id = cursor.getLong(cursor.getColumnIndex("server_id"));
        }
        cursor.close();
        return server_id;
    }

    /**
     * 取未同步记录中最小的server_id(不大于0)，返回其减1后的值作为新的临时server_id
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long queryLastBodyIndexServerIdDecrease(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Ascending order with LIMIT 1 gives the most negative id, or 0 when none exists; the
        // pre-decrement then returns one less. With ids -1 and -2 the result is -3; with none it
        // is -1.
        String sql = "SELECT server_id from BodyIndex WHERE role_id=" + role_id + " AND server_id<=0 ORDER BY server_id asc LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        long server_id = 0;
        while (cursor.moveToNext()) {
            server_id = cursor.getLong(cursor.getColumnIndex("server_id"));
        }
        cursor.close();
        return --server_id;
    }

    /**
     * 获取最久的一条称重记录时间
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long queryFirstBodyIndexServerTime(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Same query as queryFistBodyIndexTime: the role's oldest local_time, not a server time.
        String sql = "SELECT local_time from BodyIndex WHERE role_id=" + role_id + " ORDER BY local_time asc LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        long lastTime = 0;
        while (cursor.moveToNext()) {
            lastTime = cursor.getLong(cursor.getColumnIndex("local_time"));
        }
        cursor.close();
        return lastTime;
    }

    /**
     * 获取最久的一条正常称重记录时间
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long queryFirstBodyIndexServerTimeNormal(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Oldest local_time among the role's normal rows, 0 when none.
        String sql = "SELECT local_time from BodyIndex WHERE role_id=" + role_id + " AND abnormal_flag =0 ORDER BY local_time asc LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        long lastTime = 0;
        while (cursor.moveToNext()) {
            lastTime = cursor.getLong(cursor.getColumnIndex("local_time"));
        }
        cursor.close();
        return lastTime;
    }

    /**
     * 获取最小的服务器id(大于0)
     *
     * @param context
     * @param role_id
     * @return
     */
    public static long queryFirstBodyIndexServerId(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Smallest positive server_id, so 0 and temporary negative ids are skipped; 0 when the
        // role has none.
        String sql = "SELECT server_id from BodyIndex WHERE role_id=" + role_id + " AND server_id>0 ORDER BY server_id asc LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        long server_id = 0;
        while (cursor.moveToNext()) {
            server_id = cursor.getLong(cursor.getColumnIndex("server_id"));
        }
        cursor.close();
        return server_id;
    }

    /*
    * 根据标志位得出最大值 1:体重 2:体脂率 3:肌肉率
    * */
    public static float queryMaxValueByFlagAndAbnormal(Context context, long rid, int flag) {
        float max = 0;
        String sql = "";
        db = DBHelper.getInstance(context).openDatabase();
        // flag picks the column: 1 weight, 2 body_fat, 3 muscle_race; only those three values
        // build a query.
        if (flag == 1) {
            sql = "select max(weight) as value from BodyIndex where abnormal_flag =0 AND role_id = " + rid;
        } else if (flag == 2) {
            sql = "select max(body_fat) as value from BodyIndex where abnormal_flag =0 AND role_id = " + rid;
        } else if (flag == 3) {
            sql = "select max(muscle_race) as value from BodyIndex where abnormal_flag =0 AND role_id = " + rid;
        }
        Cursor cursor = db.rawQuery(sql, null);
        // An aggregate query returns a single row, so the loop reads one value.
        while (cursor.moveToNext()) {
            max = cursor.getFloat(cursor.getColumnIndex("value"));
        }
        cursor.close();
        return max;
    }

    /*
    * 根据标志位得出指定时间之后的最大值 1:体重 2:体脂率 3:肌肉率
    * */
    public static float queryMaxValueByFlagAndAbnormal(Context context, long rid, int flag, long time) {
        float max = 0;
        String sql = "";
        db = DBHelper.getInstance(context).openDatabase();
        if (flag == 1) {
            // Same three columns, limited to rows strictly after time.
            sql = "select max(weight) as value from BodyIndex where abnormal_flag =0 AND role_id = " + rid + " AND local_time >" + time;
        } else if (flag == 2) {
            sql = "select max(body_fat) as value from BodyIndex where abnormal_flag =0 AND role_id = " + rid + " AND local_time >" + time;
        } else if (flag == 3) {
            sql = "select max(muscle_race) as value from BodyIndex where abnormal_flag =0 AND role_id = " + rid + " AND local_time >" + time;
        }
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            max = cursor.getFloat(cursor.getColumnIndex("value"));
        }
        cursor.close();
        return max;
    }

    /*
    * 根据标志位得到最小值 1:体重 2:体脂率 3:肌肉率，体脂率和肌肉率排除0
    * */
    public static float queryMinValueByAndAbnormal(Context context, long rid, int flag) {
        float min = 0;
        String sql = "";
        db = DBHelper.getInstance(context).openDatabase();
        if (flag == 1) {

            // Minimum weight over normal rows; for body_fat and muscle_race the values at or below
            // 0 are left out, so 0 is never reported as their minimum.
            sql = "select min(weight) as value from BodyIndex where abnormal_flag =0 AND role_id = " + rid;
        } else if (flag == 2) {
            sql = "select min(body_fat) as value from BodyIndex where  abnormal_flag =0 AND role_id = " + rid + " and body_fat > 0";
        } else if (flag == 3) {
            sql = "select min(muscle_race) as value from BodyIndex where  abnormal_flag =0 AND role_id = " + rid + " and muscle_race > 0";
        }
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            min = cursor.getFloat(cursor.getColumnIndex("value"));
        }
        cursor.close();
        return min;
    }

    /*
   * 根据标志位得到指定时间之后的最小值 1:体重 2:体脂率 3:肌肉率，体脂率和肌肉率排除0
   * */
    public static float queryMinValueByAndAbnormal(Context context, long rid, int flag, long time) {
        float min = 0;
        String sql = "";
        db = DBHelper.getInstance(context).openDatabase();
        if (flag == 1) {

            // Time-bounded version: only rows strictly after time take part.
            sql = "select min(weight) as value from BodyIndex where abnormal_flag =0 AND role_id = " + rid + " AND local_time >" + time;
        } else if (flag == 2) {
            sql = "select min(body_fat) as value from BodyIndex where  abnormal_flag =0 AND role_id = " + rid + " and body_fat > 0  AND local_time >" + time;
        } else if (flag == 3) {
            sql = "select min(muscle_race) as value from BodyIndex where  abnormal_flag =0 AND role_id = " + rid + " and muscle_race > 0  AND local_time >" + time;
        }
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            min = cursor.getFloat(cursor.getColumnIndex("value"));
        }
        cursor.close();
        return min;
    }

    /**
     * 不包含手输数据时为0；
     * 只有手输数据时为1；
     */
    public static int queryBodyIndexCountByHandOrNot(Context context, long roleId, int handOrNot) {
        String sql;
        db = DBHelper.getInstance(context).openDatabase();
        // Counts rows of the role whose byhand equals handOrNot, so 1 counts manual rows and 0 the
        // rest.
        sql = "select count(id) as count from BodyIndex where role_id = " + roleId + " and byhand = " + handOrNot;
        Cursor cursor = db.rawQuery(sql, null);
        int count = 0;
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return count;
    }

    public static int queryBodyIndexCountByRoleAndAbnormalFlag(Context context, long roleId, boolean isNormal) {
        String sql;
        db = DBHelper.getInstance(context).openDatabase();
        // isNormal true counts only abnormal_flag 0 rows; false counts every row of the role.
        if (isNormal) {

            sql = "select count(id) as count from BodyIndex where role_id = " + roleId + "  and abnormal_flag = 0";
        } else {
            sql = "select count(id) as count from BodyIndex where role_id = " + roleId;
        }
        Cursor cursor = db.rawQuery(sql, null);
        int count = 0;
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return count;
    }

    /**
     * 获得指定时间戳当天之前一段时间内的体重称重数据，并且按时间升序排列
     *
     * @param context
     * @param role_id
     * @param time
     * @param type
     * @return
     */
    public static ArrayList<BodyIndexEntity> queryBodyIndexesBeforeTimeStamp(Context context, long role_id, long time, int type) {
        db = DBHelper.getInstance(context).openDatabase();
        //获取当天零点的毫秒数
        long todayStartTime = DateUtils.getDayStartTimeAndEndTimeByTimestamp(time)[0];
        // One millisecond before the day's start, the last instant of the previous day; both the
        // yyyyMMdd lookup and the upper bound of the final query use it, so the given day itself
        // is excluded.
        long todayEndTime = todayStartTime - 1;
        long startTime;
        // When getCurrentUserHasLatin is true the start day comes from
        // selectLocal_time_indexFromBodyIndex_analysis, otherwise from
        // selectLocal_time_indexFromBodyIndex on weight; both take the previous day's yyyyMMdd as
        // an integer plus type.
        boolean hasBuyAnalysis = AppUtil.getApp(context).getCurrentUserHasLatin();
        if (hasBuyAnalysis) {

            startTime = OperationDB_BodyIndexNew.selectLocal_time_indexFromBodyIndex_analysis(context, role_id,
                    Long.parseLong(DateUtils.changeTimeStampToFormatTime(todayEndTime, "yyyyMMdd")), type);
        } else {
            startTime = OperationDB_BodyIndexNew.selectLocal_time_indexFromBodyIndex(context, role_id,
                    Long.parseLong(DateUtils.changeTimeStampToFormatTime(todayEndTime, "yyyyMMdd")), "weight", type);
        }
        // The returned yyyyMMdd integer is turned back into a timestamp; a start of 0 or less
        // leaves the list empty.
        startTime = DateUtils.changeFormatTimeToTimeStamp(String.valueOf(startTime), "yyyyMMdd");
        ArrayList<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
        if (startTime > 0) {
            // Normal rows with body_fat above 0 from that start up to the previous day's end,
            // oldest first.
            list = OperationDB_BodyIndex.selectBodyIndexBetweenStartTimeAndEndTimeAndRoleIDBy38(context, startTime, todayEndTime, role_id);
        }
        return list;
    }


    /**
     * 批量插入体重数据，返回最后处理的记录的server_id
     *
     * @param context
     * @param bodyindexJA
     * @param isCreateTimeline 是否同时插入时间轴记录
     */
    public static long bulkinsertBodyIndexAfterDownloadFromServerNew(Context context, JSONArray bodyindexJA, boolean isCreateTimeline) {
        // Holds the server_id of the last record read. It is set before the insert runs, so the
        // returned value is that of the last record reached even if its insert was skipped or the
        // batch rolled back.
        long server_id = 0;
        db = DBHelper.getInstance(context).openDatabase();
        // Both statements are compiled once and reused for every record; SQLite keeps bindings
        // between executions, so every position is rebound on each pass.
        SQLiteStatement ss = db.compileStatement(BULK_INSERT_BODYINDEX);
        SQLiteStatement timelineStatement = db.compileStatement(BULK_INSERT_TIMELINEINDEX);
        if (db.isOpen()) {
            // All records share one transaction that commits only when setTransactionSuccessful
            // runs after the loop, so a JSONException in any record rolls back every row of the
            // batch, timeline rows included.
            db.beginTransaction();
            try {
                for (int i = 0; i < bodyindexJA.length(); i++) {
                    JSONObject object = bodyindexJA.getJSONObject(i);
                    ss.bindDouble(1, object.getDouble("weight"));
                    ss.bindDouble(2, object.getDouble("body_fat"));
                    ss.bindDouble(3, object.getInt("visceral_fat_level"));
                    ss.bindDouble(4, object.getDouble("muscle_race"));
                    ss.bindDouble(5, object.getInt("body_age"));
                    ss.bindDouble(6, object.getDouble("bone_mass"));
                    ss.bindDouble(7, object.getInt("basic_metabolism"));
                    ss.bindDouble(8, object.getDouble("bmi"));
                    // Seconds to milliseconds: a local_time of 5 is stored as 5000, and the same
                    // value feeds local_time_index, trend_time_period and the timeline row.
                    long timeStamp = object.getLong("local_time") * 1000;
                    ss.bindLong(9, timeStamp);
                    ss.bindDouble(10, object.getDouble("water_race"));
                    ss.bindDouble(11, object.getDouble("subcutaneous_fat"));
                    long role_id = object.getLong("role_id");
                    ss.bindLong(12, role_id);
                    // Position 13 is flag, fixed at 2 for downloaded rows.
                    ss.bindLong(13, 2);
                    server_id = object.getLong("server_id");
                    ss.bindLong(14, server_id);
                    ss.bindLong(15, object.getLong("server_time") * 1000);
                    ss.bindLong(16, object.getInt("is_manually_add"));
                    // Same abnormal rule as insertBodyIndexAfterDownloadFromServerNew, bound to
                    // positions 17 and 18; a missing abnormal key or unparsable abnormal JSON
                    // throws JSONException and here aborts the whole batch.
                    if (object.getInt("is_manually_add") == 0 && object.getDouble("body_fat") <= 0) {
                        ss.bindString(17, new JSONObject().put("abnormal_flag", 3).toString());
                        ss.bindLong(18, 3);
                    } else if (object.getString("abnormal").equals("null")) {
                        ss.bindString(17, "{}");
                        ss.bindLong(18, 0);
                    } else {
                        JSONObject abnormal = new JSONObject(object.getString("abnormal"));
                        ss.bindString(17, object.getString("abnormal"));
                        ss.bindLong(18, abnormal.has("abnormal_flag") ? abnormal.getInt("abnormal_flag") : 0);
                    }
                    // Positions 19 and 20 are derived locally from the millisecond time rather
                    // than taken from the JSON.
                    ss.bindLong(19, Long.valueOf(DateUtils.changeTimeStampToFormatTime(timeStamp, "yyyyMMdd")));
                    ss.bindDouble(20, DateUtils.getWeightPeriodsByTimeStamp(timeStamp));
                    // From here to position 30 the keys are read with getInt or getDouble and must
                    // be present; the JSON key data_sources fills the data_resources column.
                    ss.bindDouble(21, object.getInt("electric_resistance"));
                    ss.bindDouble(22, object.getDouble("skeletal_muscle"));
                    ss.bindDouble(23, object.getInt("data_sources"));
                    ss.bindDouble(24, object.getInt("correction_value_r"));
                    ss.bindDouble(25, object.getDouble("body_fat_original"));
                    ss.bindDouble(26, object.getDouble("electric_resistance_filter"));
                    ss.bindDouble(27, object.getInt("noise"));
                    ss.bindDouble(28, object.getInt("fat_algorithm_type"));
                    ss.bindDouble(29, object.getInt("cat"));
                    ss.bindDouble(30, object.getInt("verifiedMark"));
                    ss.bindString(31, object.getString("mac"));
                    // The heart-rate pair is not read from this payload and is bound as 0.
                    ss.bindDouble(32, 0);
                    ss.bindDouble(33, 0);
                    // Optional key: a missing key or a JSON null binds 0. fiveKHZImpedance fills
                    // resistance_5K and twoHundredFiftyKHZImpedance fills resistance_250K.
                    if (object.has("fiveKHZImpedance")) {
                        if (!object.isNull("fiveKHZImpedance"))
                            ss.bindDouble(34, object.getInt("fiveKHZImpedance"));
                        else
                            ss.bindDouble(34, 0);
                    } else {
                        ss.bindDouble(34, 0);
                    }
                    if (object.has("twoHundredFiftyKHZImpedance")) {
                        if (!object.isNull("twoHundredFiftyKHZImpedance"))
                            ss.bindDouble(35, object.getInt("twoHundredFiftyKHZImpedance"));
                        else
                            ss.bindDouble(35, 0);
                    } else {
                        ss.bindDouble(35, 0);
                    }
                    // The three phase angles are read as doubles and fall back to 0 under the same
                    // missing-or-null rule.
                    if (object.has("fiveKHZPhaseAngle")) {
                        if (!object.isNull("fiveKHZPhaseAngle")) {
                            ss.bindDouble(36, object.getDouble("fiveKHZPhaseAngle"));
                        } else {
                            ss.bindDouble(36, 0);
                        }
                    } else {
                        ss.bindDouble(36, 0);
                    }
                    if (object.has("fiftyKHZPhaseAngle")) {
                        if (!object.isNull("fiftyKHZPhaseAngle")) {
                            ss.bindDouble(37, object.getDouble("fiftyKHZPhaseAngle"));
                        } else {
                            ss.bindDouble(37, 0);
                        }
                    } else {
                        ss.bindDouble(37, 0);
                    }
                    if (object.has("twoHundredFiftyKHZPhaseAngle")) {
                        if (!object.isNull("twoHundredFiftyKHZPhaseAngle")) {
                            ss.bindDouble(38, object.getDouble("twoHundredFiftyKHZPhaseAngle"));
                        } else {
                            ss.bindDouble(38, 0);
                        }
                    } else {
                        ss.bindDouble(38, 0);
                    }
                    // phaseAngleAbnormalFlag goes to phase_angle_flag and is copied into the
                    // timeline content again below.
                    if (object.has("phaseAngleAbnormalFlag")) {
                        if (!object.isNull("phaseAngleAbnormalFlag")) {
                            ss.bindDouble(39, object.getInt("phaseAngleAbnormalFlag"));
                        } else {
                            ss.bindDouble(39, 0);
                        }
                    } else {
                        ss.bindDouble(39, 0);
                    }
                    // firmware_version falls back to an empty string rather than NULL.
                    if (object.has("firmwareVersion")){
                        if (!object.isNull("firmwareVersion")) {
                            ss.bindString(40, object.getString("firmwareVersion"));
                        } else {
                            ss.bindString(40, "");
                        }
                    }else {
                        ss.bindString(40,"");
                    }
                    // The correction impedances at positions 41 and 42 use the same
                    // missing-or-null rule.
                    if (object.has("fiveKHZCorrectionImpedance")) {
                        if (!object.isNull("fiveKHZCorrectionImpedance"))
                            ss.bindDouble(41, object.getInt("fiveKHZCorrectionImpedance"));
                        else
                            ss.bindDouble(41, 0);
                    } else {
                        ss.bindDouble(41, 0);
                    }
                    if (object.has("twoHundredFiftyKHZCorrectionImpedance")) {
                        if (!object.isNull("twoHundredFiftyKHZCorrectionImpedance"))
                            ss.bindDouble(42, object.getInt("twoHundredFiftyKHZCorrectionImpedance"));
                        else
                            ss.bindDouble(42, 0);
                    } else {
                        ss.bindDouble(42, 0);
                    }
                    try {
                        // A constraint violation on either insert is caught per record, so a
                        // duplicate is skipped and the loop goes on; a record whose BodyIndex
                        // insert fails gets no timeline row.
                        long local_id = ss.executeInsert();
                        if (isCreateTimeline) {
                            JSONObject content = new JSONObject();
                            content.put("weight", object.getDouble("weight"));
                            content.put("bodyFat", object.getDouble("body_fat"));
                            // abnormalFlag in the content is read from the record's own
                            // abnormal_flag key, not from the value bound at position 18. That
                            // key, is_first_day and data_sources must all be present, or the
                            // JSONException ends the batch.
                            content.put("abnormalFlag", object.getInt("abnormal_flag"));
                            content.put("server_id", object.getLong("server_id"));
                            content.put("byHand", object.getInt("is_manually_add") == 0 ? false : true);
                            content.put("is_first_day", object.getInt("is_first_day"));
                            content.put("data_sources", object.getInt("data_sources"));
                            content.put("body_fat_original", object.getDouble("body_fat_original"));
                            if (object.has("phaseAngleAbnormalFlag")) {
                                if (!object.isNull("phaseAngleAbnormalFlag")) {
                                    content.put("phaseAngleAbnormalFlag", object.getInt("phaseAngleAbnormalFlag"));
                                } else {
                                    content.put("phaseAngleAbnormalFlag", 0);
                                }
                            } else {
                                content.put("phaseAngleAbnormalFlag", 0);
                            }
                            //里程碑
                            if (object.has("landmarkIcons")) {
                                // landmarkIcons is stored as the text of the JSON array under
                                // landmark_icon; updateBodyIndexMilestone later replaces this key.
                                content.put("landmark_icon", object.getJSONArray("landmarkIcons").toString());
                            }
                            //标记
                            if (object.has("label_marker")) {
                                // label_marker is stored as an int here; updateLabelMarker later
                                // replaces it.
                                content.put("label_marker", object.getInt("label_marker"));
                            }

                            timelineStatement.bindLong(1, role_id);
                            // local_id links the timeline row to the BodyIndex row just inserted.
                            timelineStatement.bindLong(2, local_id);
                            timelineStatement.bindLong(3, 0);
                            timelineStatement.bindLong(4, timeStamp);
                            // The date is recomputed from the seconds value times 1000, the same
                            // instant as timeStamp.
                            timelineStatement.bindString(5, DateUtils.changeTimeStampToFormatTime(object.getLong("local_time") * 1000, "yyyyMMdd"));
                            timelineStatement.bindString(6, content.toString());
                            timelineStatement.executeInsert();
                        }
                    } catch (SQLiteConstraintException e) {

                    }
                }
                // Reached only when every record was processed without a JSONException.
                db.setTransactionSuccessful();
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("e", e.getMessage());
            } finally {
                // endTransaction commits or rolls back, and both statements are closed whether or
                // not the batch succeeded.
                db.endTransaction();
                ss.close();
                timelineStatement.close();
            }
        }
        return server_id;
    }

    /**
     * Same batch as the overload above, with two differences: a timeline row is always written,
     * and each inserted pair adds a TimeLineEntity that repeats that row to timeLineEntities. Keys
     * at positions 24 to 30 default to 0 only when they are absent.
     */
    public static void bulkinsertBodyIndexAfterDownloadFromServerNew(Context context, JSONArray bodyindexJA, ArrayList<TimeLineEntity> timeLineEntities) {
        // The caller owns timeLineEntities; entities are appended in record order and stay in the
        // list even when the transaction later rolls back.
        db = DBHelper.getInstance(context).openDatabase();
        SQLiteStatement ss = db.compileStatement(BULK_INSERT_BODYINDEX);
        SQLiteStatement timelineStatement = db.compileStatement(BULK_INSERT_TIMELINEINDEX);
        if (db.isOpen()) {
            db.beginTransaction();
            try {
                for (int i = 0; i < bodyindexJA.length(); i++) {
                    JSONObject object = bodyindexJA.getJSONObject(i);
                    ss.bindDouble(1, object.getDouble("weight"));
                    ss.bindDouble(2, object.getDouble("body_fat"));
                    ss.bindDouble(3, object.getInt("visceral_fat_level"));
                    ss.bindDouble(4, object.getDouble("muscle_race"));
                    ss.bindDouble(5, object.getInt("body_age"));
                    ss.bindDouble(6, object.getDouble("bone_mass"));
                    ss.bindDouble(7, object.getInt("basic_metabolism"));
                    ss.bindDouble(8, object.getDouble("bmi"));
                    long timeStamp = object.getLong("local_time") * 1000;
                    ss.bindLong(9, timeStamp);
                    ss.bindDouble(10, object.getDouble("water_race"));
                    ss.bindDouble(11, object.getDouble("subcutaneous_fat"));
                    long role_id = object.getLong("role_id");
                    ElneriaLog.d("role_id", "role_id =" + role_id);
                    ss.bindLong(12, role_id);
                    ss.bindLong(13, 2);
                    // Unlike the overload above, no server_id is tracked and nothing is returned.
                    ss.bindLong(14, object.getLong("server_id"));
                    ss.bindLong(15, object.getLong("server_time") * 1000);
                    ss.bindLong(16, object.getInt("is_manually_add"));
                    if (object.getInt("is_manually_add") == 0 && object.getDouble("body_fat") <= 0) {
                        ss.bindString(17, new JSONObject().put("abnormal_flag", 3).toString());
                        ss.bindLong(18, 3);
                    } else if (object.getString("abnormal").equals("null")) {
                        ss.bindString(17, "{}");
                        ss.bindLong(18, 0);
                    } else {
                        JSONObject abnormal = new JSONObject(object.getString("abnormal"));
                        ss.bindString(17, object.getString("abnormal"));
                        ss.bindLong(18, abnormal.has("abnormal_flag") ? abnormal.getInt("abnormal_flag") : 0);
                    }
                    ss.bindLong(19, Long.valueOf(DateUtils.changeTimeStampToFormatTime(timeStamp, "yyyyMMdd")));
                    ss.bindDouble(20, DateUtils.getWeightPeriodsByTimeStamp(timeStamp));
                    ss.bindDouble(21, object.getInt("electric_resistance"));
                    ss.bindDouble(22, object.getDouble("skeletal_muscle"));
                    // data_sources is still required here, while the next seven keys fall back to
                    // 0 only when absent; a key that is present with a JSON null still throws.
                    ss.bindDouble(23, object.getInt("data_sources"));  //增加本地data_sources 映射
                    ss.bindDouble(24, object.has("correction_value_r") ? object.getInt("correction_value_r") : 0);//增加本地correction_value_r 映射
                    ss.bindDouble(25, object.has("body_fat_original") ? object.getDouble("body_fat_original") : 0);
                    ss.bindDouble(26, object.has("electric_resistance_filter") ? object.getDouble("electric_resistance_filter") : 0);
                    ss.bindDouble(27, object.has("noise") ? object.getInt("noise") : 0);
                    ss.bindDouble(28, object.has("fat_algorithm_type") ? object.getInt("fat_algorithm_type") : 0);
                    ss.bindDouble(29, object.has("cat") ? object.getInt("cat") : 0);
                    ss.bindDouble(30, object.has("verifiedMark") ? object.getInt("verifiedMark") : 0);
                    // mac is read with getString, so a missing key throws JSONException and rolls
                    // the batch back.
                    ss.bindString(31, object.getString("mac"));
                    ss.bindDouble(32, 0);
                    ss.bindDouble(33, 0);
                    if (object.has("fiveKHZImpedance")) {
                        if (!object.isNull("fiveKHZImpedance"))
                            ss.bindDouble(34, object.getInt("fiveKHZImpedance"));
                        else
                            ss.bindDouble(34, 0);
                    } else {
                        ss.bindDouble(34, 0);
                    }
                    if (object.has("twoHundredFiftyKHZImpedance")) {
                        if (!object.isNull("twoHundredFiftyKHZImpedance"))
                            ss.bindDouble(35, object.getInt("twoHundredFiftyKHZImpedance"));
                        else
                            ss.bindDouble(35, 0);
                    } else {
                        ss.bindDouble(35, 0);
                    }
                    if (object.has("fiveKHZPhaseAngle")) {
                        if (!object.isNull("fiveKHZPhaseAngle")) {
                            ss.bindDouble(36, object.getDouble("fiveKHZPhaseAngle"));
                        } else {
                            ss.bindDouble(36, 0);
                        }
                    } else {
                        ss.bindDouble(36, 0);
                    }
                    if (object.has("fiftyKHZPhaseAngle")) {
                        if (!object.isNull("fiftyKHZPhaseAngle")) {
                            ss.bindDouble(37, object.getDouble("fiftyKHZPhaseAngle"));
                        } else {
                            ss.bindDouble(37, 0);
                        }
                    } else {
                        ss.bindDouble(37, 0);
                    }
                    if (object.has("twoHundredFiftyKHZPhaseAngle")) {
                        if (!object.isNull("twoHundredFiftyKHZPhaseAngle")) {
                            ss.bindDouble(38, object.getDouble("twoHundredFiftyKHZPhaseAngle"));
                        } else {
                            ss.bindDouble(38, 0);
                        }
                    } else {
                        ss.bindDouble(38, 0);
                    }
                    if (object.has("phaseAngleAbnormalFlag")) {
                        if (!object.isNull("phaseAngleAbnormalFlag")) {
                            ss.bindDouble(39, object.getInt("phaseAngleAbnormalFlag"));
                        } else {
                            ss.bindDouble(39, 0);
                        }
                    } else {
                        ss.bindDouble(39, 0);
                    }
                    if (object.has("firmwareVersion")){
                        if (!object.isNull("firmwareVersion")) {
                            ss.bindString(40, object.getString("firmwareVersion"));
                        } else {
                            ss.bindString(40, "");
                        }
                    }else {
                        ss.bindString(40,"");
                    }
                    if (object.has("fiveKHZCorrectionImpedance")) {
                        if (!object.isNull("fiveKHZCorrectionImpedance"))
                            ss.bindDouble(41, object.getInt("fiveKHZCorrectionImpedance"));
                        else
                            ss.bindDouble(41, 0);
                    } else {
                        ss.bindDouble(41, 0);
                    }
                    if (object.has("twoHundredFiftyKHZCorrectionImpedance")) {
                        if (!object.isNull("twoHundredFiftyKHZCorrectionImpedance"))
                            ss.bindDouble(42, object.getInt("twoHundredFiftyKHZCorrectionImpedance"));
                        else
                            ss.bindDouble(42, 0);
                    } else {
                        ss.bindDouble(42, 0);
                    }
                    try {
                        // The returned row id is what both the timeline row and the entity point
                        // to.
                        long local_id = ss.executeInsert();
                        ElneriaLog.i("elneria34443", "local_id=" + local_id);
                        JSONObject content = new JSONObject();
                        content.put("weight", object.getDouble("weight"));
                        content.put("bodyFat", object.getDouble("body_fat"));
                        content.put("abnormalFlag", object.getInt("abnormal_flag"));
                        content.put("server_id", object.getLong("server_id"));
                        content.put("byHand", object.getInt("is_manually_add") == 0 ? false : true);
                        content.put("is_first_day", object.getInt("is_first_day"));
                        content.put("data_sources", object.getInt("data_sources"));
                        //体脂率原始值
                        content.put("body_fat_original", object.has("body_fat_original") ? object.getDouble("body_fat_original") : 0);
                        //相位角异常标识
                        if (object.has("phaseAngleAbnormalFlag")) {
                            if (!object.isNull("phaseAngleAbnormalFlag")) {
                                content.put("phaseAngleAbnormalFlag", object.getInt("phaseAngleAbnormalFlag"));
                            } else {
                                content.put("phaseAngleAbnormalFlag", 0);
                            }
                        } else {
                            content.put("phaseAngleAbnormalFlag", 0);
                        }
                        //里程碑
                        if (object.has("landmarkIcons")) {
                            content.put("landmark_icon", object.getJSONArray("landmarkIcons").toString());
                        }
                        //标记
                        if (object.has("label_marker")) {
                            // label_marker is copied as a string here, where the previous overload
                            // stores an int.
                            content.put("label_marker", object.getString("label_marker"));
                        }

                        timelineStatement.bindLong(1, role_id);
                        timelineStatement.bindLong(2, local_id);
                        timelineStatement.bindLong(3, 0);
                        timelineStatement.bindLong(4, timeStamp);
                        String date = DateUtils.changeTimeStampToFormatTime(object.getLong("local_time") * 1000, "yyyyMMdd");
                        timelineStatement.bindString(5, date);
                        timelineStatement.bindString(6, content.toString());
                        // The timeline row id becomes the entity's id, so the in-memory entry
                        // matches the stored row.
                        long id = timelineStatement.executeInsert();

                        TimeLineEntity timeLineEntity = new TimeLineEntity();
                        timeLineEntity.setContent(content.toString());
                        timeLineEntity.setRole_id(role_id);
                        timeLineEntity.setLocal_id(local_id);
                        timeLineEntity.setDate(date);
                        timeLineEntity.setLocal_time(timeStamp);
                        // dateTime is the HH:mm clock text of the record's local time.
                        timeLineEntity.setDateTime(DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "HH:mm"));
                        timeLineEntity.setType(0);
                        timeLineEntity.setId(id);
                        timeLineEntity.initDynData();
                        // Added only after both inserts succeed, so a skipped duplicate adds
                        // nothing to the list.
                        timeLineEntities.add(timeLineEntity);
                    } catch (SQLiteConstraintException e) {

                    }
                }
                db.setTransactionSuccessful();
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("e", e.getMessage());
            } finally {
                db.endTransaction();
                ss.close();
                timelineStatement.close();
            }
        }
    }

    public static long selectBodyIndexServerIdByLocalId(Context context, long id, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Returns the server_id of one local row of the role, read through getInt, or 0 when the
        // id and role do not match.
        String sql = "select server_id from BodyIndex where id=" + id + " and role_id = " + role_id;
        Cursor cursor = db.rawQuery(sql, null);
        long serverId = 0;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                serverId = cursor.getInt(0);
            }
        }
        cursor.close();
        return serverId;
    }

    /**
     * 根据localid 更新时间轴记录中的landmark_icon
     *
     * @param context
     * @param local_id
     * @param rid
     * @param s
     */
    public static void updateBodyIndexMilestone(Context context, long local_id, long rid, String s) {
        // An empty or null value returns at once, so this method never clears the icon.
        if (TextUtils.isEmpty(s)) return;
        try {
            db = DBHelper.getInstance(context).openDatabase();
            if (db == null || !db.isOpen())
                return;
            // Only the first matching type-0 timeline row is read, but the update then writes that
            // row's JSON plus the new key to every row with the same local_id, type and role.
            String sql = "select content from TimeLineIndex where local_id= " + local_id + " and type = 0 and role_id= " + rid;
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                String string = cursor.getString(0);
                // put replaces any landmark_icon already present and keeps the other keys.
                JSONObject jsonObject = new JSONObject(string)
                        .put("landmark_icon", s);
                //更新timeline 表
                ContentValues values = new ContentValues();
                values.put("content", jsonObject.toString());
                db.update("TimeLineIndex", values, "local_id = ? and type = ? and role_id=? ", new String[]{local_id + "", "0", rid + ""});
            }
            cursor.close();

        } catch (Exception e) {
            // An exception, such as content that does not parse as JSON, is printed and the rows
            // are left unchanged.
            e.printStackTrace();
        }
    }

    public static long queryFistTimelineTime(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Oldest local_time in the timeline for the role across every timeline type; 0 when the
        // role has none.
        String sql = "SELECT local_time from TimeLineIndex WHERE role_id=" + role_id + " ORDER BY local_time asc LIMIT 1";
        Cursor cursor = db.rawQuery(sql, null);
        long lastTime = 0;
        while (cursor.moveToNext()) {
            lastTime = cursor.getLong(cursor.getColumnIndex("local_time"));
        }
        cursor.close();
        return lastTime;
    }

    public static void updateLabelMarker(Context context, long local_id, long rid, int label_marker) {
        try {
            db = DBHelper.getInstance(context).openDatabase();
            if (db == null || !db.isOpen())
                return;
            String sql = "select content from TimeLineIndex where local_id= " + local_id + " and type = 0 and role_id= " + rid;
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                String string = cursor.getString(0);
                // label_marker is written as an int, replacing a string value that the list
                // overload or bulkinsertBodyIndex may have stored.
                JSONObject jsonObject = new JSONObject(string)
                        .put("label_marker", label_marker);
                //更新timeline 表
                ContentValues values = new ContentValues();
                values.put("content", jsonObject.toString());
                db.update("TimeLineIndex", values, "local_id = ? and type = ? and role_id=? ", new String[]{local_id + "", 0 + "", rid + ""});
            }
            cursor.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<BodyIndexEntity> selectBodyIndexCeshi(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Every row of the role in whatever order SQLite returns, with no flag or time filter.
        String sql = "SELECT * FROM BodyIndex WHERE role_id=" + role_id;
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<BodyIndexEntity> list = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToBodyIndexEntity(cursor));
            }
        }
        cursor.close();
        return list;
    }

    public static void bulkinsertBodyIndex(Context context, JSONObject object) {
        try {
            // Skips the record when the role already has a row at exactly that millisecond. If
            // reading role_id or local_time throws, the check is skipped and the method goes on,
            // and the same read throws again before any insert.
            long count = OperationDB_BodyIndex.queryBodyIndexCountByRoleIdAndTime(context, object.getLong("role_id"), object.getLong("local_time") * 1000);
            if (count > 0) return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        db = DBHelper.getInstance(context).openDatabase();
        SQLiteStatement ss = db.compileStatement(BULK_INSERT_BODYINDEX);
        SQLiteStatement timelineStatement = db.compileStatement(BULK_INSERT_TIMELINEINDEX);
        // No transaction: the BodyIndex insert and the timeline insert commit separately, so a
        // failure after the first insert leaves the BodyIndex row without its timeline row.
        try {
            ss.bindDouble(1, object.getDouble("weight"));
            ss.bindDouble(2, object.getDouble("body_fat"));
            ss.bindDouble(3, object.getInt("visceral_fat_level"));
            ss.bindDouble(4, object.getDouble("muscle_race"));
            ss.bindDouble(5, object.getInt("body_age"));
            ss.bindDouble(6, object.getDouble("bone_mass"));
            ss.bindDouble(7, object.getInt("basic_metabolism"));
            ss.bindDouble(8, object.getDouble("bmi"));
            long timeStamp = object.getLong("local_time") * 1000;
            ss.bindLong(9, timeStamp);
            ss.bindDouble(10, object.getDouble("water_race"));
            ss.bindDouble(11, object.getDouble("subcutaneous_fat"));
            long role_id = object.getLong("role_id");
            ElneriaLog.d("role_id", "role_id =" + role_id);
            ss.bindLong(12, role_id);
            ss.bindLong(13, 2);
            ss.bindLong(14, object.getLong("server_id"));
            ss.bindLong(15, object.getLong("server_time") * 1000);
            ss.bindLong(16, object.getInt("is_manually_add"));
            if (object.getInt("is_manually_add") == 0 && object.getDouble("body_fat") <= 0) {
                ss.bindString(17, new JSONObject().put("abnormal_flag", 3).toString());
                ss.bindLong(18, 3);
            } else if (object.getString("abnormal").equals("null")) {
                ss.bindString(17, "{}");
                ss.bindLong(18, 0);
            } else {
                JSONObject abnormal = new JSONObject(object.getString("abnormal"));
                ss.bindString(17, object.getString("abnormal"));
                ss.bindLong(18, abnormal.has("abnormal_flag") ? abnormal.getInt("abnormal_flag") : 0);
            }
            ss.bindLong(19, Long.valueOf(DateUtils.changeTimeStampToFormatTime(timeStamp, "yyyyMMdd")));
            ss.bindDouble(20, DateUtils.getWeightPeriodsByTimeStamp(timeStamp));
            ss.bindDouble(21, object.getInt("electric_resistance"));
            ss.bindDouble(22, object.getDouble("skeletal_muscle"));
            ss.bindDouble(23, object.getInt("data_sources"));  //增加本地data_sources 映射
            // correction_value_r and every key before it must be present, or JSONException ends
            // the method before anything is inserted.
            ss.bindDouble(24, object.getInt("correction_value_r"));//增加本地correction_value_r 映射
            // Positions 25 to 42 fall back to 0, or an empty firmware version, when the key is
            // absent or null. mac stays NULL when it is absent or null.
            ss.bindDouble(25, object.optDouble("body_fat_original", 0));
            ss.bindDouble(26, object.optDouble("electric_resistance_filter", 0));
            ss.bindDouble(27, object.optInt("noise", 0));
            ss.bindDouble(28, object.optInt("fat_algorithm_type", 0));
            ss.bindDouble(29, object.optInt("cat", 0));
            ss.bindDouble(30, object.optInt("verifiedMark", 0));
            if (!object.isNull("mac")) {
                ss.bindString(31, object.getString("mac"));
            }
            ss.bindDouble(32, 0);
            ss.bindDouble(33, 0);
            ss.bindDouble(34, object.optInt("fiveKHZImpedance", 0));
            ss.bindDouble(35, object.optInt("twoHundredFiftyKHZImpedance", 0));
            ss.bindDouble(36, object.optDouble("fiveKHZPhaseAngle", 0));
            ss.bindDouble(37, object.optDouble("fiftyKHZPhaseAngle", 0));
            ss.bindDouble(38, object.optDouble("twoHundredFiftyKHZPhaseAngle", 0));
            ss.bindDouble(39, object.optInt("phaseAngleAbnormalFlag", 0));
            ss.bindString(40, object.isNull("firmwareVersion") ? "" : object.getString("firmwareVersion"));
            ss.bindDouble(41, object.optInt("fiveKHZCorrectionImpedance", 0));
            ss.bindDouble(42, object.optInt("twoHundredFiftyKHZCorrectionImpedance", 0));
            try {
                // The new row id links the timeline row; this content carries no body_fat_original
                // or phaseAngleAbnormalFlag keys, unlike the array inserters.
                long local_id = ss.executeInsert();
                ElneriaLog.i("elneria34443", "local_id=" + local_id);
                JSONObject content = new JSONObject();
                content.put("weight", object.getDouble("weight"));
                content.put("bodyFat", object.getDouble("body_fat"));
                content.put("abnormalFlag", object.getInt("abnormal_flag"));
                content.put("server_id", object.getLong("server_id"));
                content.put("byHand", object.getInt("is_manually_add") == 0 ? false : true);
                content.put("is_first_day", object.getInt("is_first_day"));
                content.put("data_sources", object.getInt("data_sources"));
                //里程碑
                if (object.has("landmarkIcons")) {
                    content.put("landmark_icon", object.getJSONArray("landmarkIcons").toString());
                }
                //标记
                if (object.has("label_marker")) {
                    content.put("label_marker", object.getString("label_marker"));
                }
                timelineStatement.bindLong(1, role_id);
                timelineStatement.bindLong(2, local_id);
                timelineStatement.bindLong(3, 0);
                timelineStatement.bindLong(4, timeStamp);
                String date = DateUtils.changeTimeStampToFormatTime(object.getLong("local_time") * 1000, "yyyyMMdd");
                timelineStatement.bindString(5, date);
                timelineStatement.bindString(6, content.toString());
                long id = timelineStatement.executeInsert();
                TimeLineEntity timeLineEntity = new TimeLineEntity();
                timeLineEntity.setContent(content.toString());
                timeLineEntity.setRole_id(role_id);
                timeLineEntity.setLocal_id(local_id);
                timeLineEntity.setDate(date);
                timeLineEntity.setLocal_time(timeStamp);
                timeLineEntity.setDateTime(DateUtils.changeTimeStampToFormatTime(timeLineEntity.getLocal_time(), "HH:mm"));
                timeLineEntity.setType(0);
                timeLineEntity.setId(id);
                timeLineEntity.initDynData();
            } catch (SQLiteConstraintException e) {

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("e", e.getMessage());
        } finally {
            // Both compiled statements are closed on every path once the duplicate check has
            // passed.
            ss.close();
            timelineStatement.close();
        }
    }
}
