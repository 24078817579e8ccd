package com.elneria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elneria.model.dynamic.PedometerDetailEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The steps counted minute by minute: pedometer_detail (the phone's own count, is_upload 1 once
 * the server has it) and pedometer_detail_third_party (steps of another app, kept until uploaded).
 * The server sends and takes a minute as [start time in seconds, steps].
 */
public class OperationDB_PedometerDetail extends OperationDB {

    private static final String TABLE = "pedometer_detail";
    private static final String THIRD_PARTY_TABLE = "pedometer_detail_third_party";
    private static final long MINUTE = 60 * 1000L;

    /** Stores the minutes that the server sent for the role, as uploaded. */
    public static void InsertPedometer_detail(Context context, JSONArray stepData, int role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < stepData.length(); i++) {
                JSONArray minute = stepData.getJSONArray(i);
                long start = minute.getLong(0) * 1000L;
                ContentValues cv = new ContentValues();
                cv.put("role_id", role_id);
                cv.put("start_time", start);
                cv.put("end_time", start + MINUTE);
                cv.put("step", minute.getInt(1));
                cv.put("is_upload", 1);
                db.delete(TABLE, "role_id = ? and start_time = ?", new String[]{String.valueOf(role_id), String.valueOf(start)});
                db.insert(TABLE, null, cv);
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /** Stores a minute of the phone's own count (from startTime on), not uploaded yet. */
    public static long insertPedometerDetail(Context context, long role_id, long startTime, int step) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("role_id", role_id);
        cv.put("start_time", startTime);
        cv.put("end_time", startTime + MINUTE);
        cv.put("step", step);
        cv.put("is_upload", 0);
        return db.insert(TABLE, null, cv);
    }

    /** Stores steps that another app (bundleId) counted for the role between the times, to be uploaded. */
    public static long insertThirdPartyPedometerDetail(Context context, long role_id, long startTime, long endTime, int step, String bundleId) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("role_id", role_id);
        cv.put("start_time", startTime);
        cv.put("end_time", endTime);
        cv.put("step", step);
        cv.put("bundle_id", bundleId);
        return db.insert(THIRD_PARTY_TABLE, null, cv);
    }

    /** The start of the role's last minute in the period, or 0. */
    public static long selectLastTimePedometer_detail(Context context, long role_id, long startTime, long endTime) {
        db = DBHelper.getInstance(context).openDatabase();
        Cursor c = db.rawQuery("select max(start_time) from " + TABLE + " where role_id = ? and start_time between ? and ?",
                new String[]{String.valueOf(role_id), String.valueOf(startTime), String.valueOf(endTime)});
        long time = c.moveToFirst() ? c.getLong(0) : 0;
        c.close();
        return time;
    }

    private static List<PedometerDetailEntity> select(String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        List<PedometerDetailEntity> list = new ArrayList<PedometerDetailEntity>();
        while (c.moveToNext()) {
            PedometerDetailEntity entity = new PedometerDetailEntity();
            entity.setRole_id(c.getLong(c.getColumnIndex("role_id")));
            entity.setStep(c.getInt(c.getColumnIndex("step")));
            entity.setStart_time(c.getLong(c.getColumnIndex("start_time")));
            entity.setEnd_time(c.getLong(c.getColumnIndex("end_time")));
            int bundle = c.getColumnIndex("bundle_id");
            if (bundle >= 0) {
                entity.setBundleId(c.getString(bundle));
            }
            list.add(entity);
        }
        c.close();
        return list;
    }

    /** The role's minutes that the server does not have yet, oldest first. */
    public static List<PedometerDetailEntity> selectPedometerDetails(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        return select("select * from " + TABLE + " where role_id = ? and is_upload = 0 order by start_time asc", String.valueOf(role_id));
    }

    /** The role's minutes from another app, oldest first. */
    public static List<PedometerDetailEntity> selectThirdPartyPedometerDetails(Context context, long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
        return select("select * from " + THIRD_PARTY_TABLE + " where role_id = ? order by start_time asc", String.valueOf(role_id));
    }

    /** The role's minutes up to startTime are on the server now. */
    public static int updatePedometerDetail(Context context, long role_id, long startTime) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("is_upload", 1);
        return db.update(TABLE, cv, "role_id = ? and start_time <= ?", new String[]{String.valueOf(role_id), String.valueOf(startTime)});
    }

    /** Drops the other app's minutes up to startTime, once uploaded. */
    public static int deleteThirdPartyPedometerDetailByStartTime(Context context, long startTime) {
        db = DBHelper.getInstance(context).openDatabase();
        return db.delete(THIRD_PARTY_TABLE, "start_time <= ?", new String[]{String.valueOf(startTime)});
    }
}
