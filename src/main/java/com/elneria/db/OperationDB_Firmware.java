/*
 * Caches per-device capability flags and firmware version in the firmware_info table, looked up by
 * MAC. Each getter runs one query and copies a single row into a FirmwareInfo, or returns null
 * when nothing matches. getFirmwareInfo takes the first row matching the MAC, and optionally the
 * version too. getLastFirmwareInfo takes the last row the query returns; one overload filters by
 * MAC and the other scans the whole table. insert adds a row only when isEdit finds none for that
 * MAC, and both methods lock the class, so the check and the insert cannot interleave with another
 * insert. An existing row is never refreshed by insert. Unlike its siblings, this class does not
 * extend OperationDB and uses local database variables.
 */
package com.elneria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.DBManager.FirmwareInfoEntity;
import com.elneria.model.device.FirmwareInfo;

public class OperationDB_Firmware {
    /**
     * 查找指定硬件信息
     * @param context
     * @param mac
     * @param firmwareVersion
     * @return
     */
    public static FirmwareInfo getFirmwareInfo(Context context, String mac, String firmwareVersion) {
        // TextUtils.isEmpty covers both null and "", so either one returns null without running a
        // query.
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        FirmwareInfo firmwareInfo = null;
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (db.isOpen()) {
            String sql = "select * from " + DBManager.FirmwareInfoEntity.TABLE_NAME + " where "+ FirmwareInfoEntity.MAC + " = ? "
                    + " and " + DBManager.FirmwareInfoEntity.FIRMWARE_VERSION + " = ? ";
            // The version is compared by exact text equality, so a stored "1.0" does not match a
            // requested "1.00".
            Cursor cursor = db.rawQuery(sql, new String[]{mac, firmwareVersion});
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is read, even when several exist. user_management is
                // not copied into the result.
                if (cursor.moveToNext()) {
                    firmwareInfo = new FirmwareInfo();
                    firmwareInfo.setDeviceId(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.DEVICE_ID)));
                    firmwareInfo.setPowerMeasurement(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.POWER_MEASUREMENT)));
                    firmwareInfo.setBalance(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.BALANCE)));
                    firmwareInfo.setFirmwareVersion(cursor.getString(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.FIRMWARE_VERSION)));
                    firmwareInfo.setHeartRate(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.HEART_RATE)));
                    firmwareInfo.setOta(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.OTA)));
                    firmwareInfo.setPhaseAngle(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.PHASE_ANGLE)));
                    firmwareInfo.setPrivacy(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.PRIVACY)));
                    firmwareInfo.setUnitSwitch(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.UNIT_SWITCH)));
                    firmwareInfo.setWifiSet(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.WIFI_SET)));
                    firmwareInfo.setMac(cursor.getString(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.MAC)));

                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return firmwareInfo;
    }

    /**
     * 查找指定硬件信息
     * @param context
     * @param mac
     * @return
     */
    public static FirmwareInfo getFirmwareInfo(Context context, String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        FirmwareInfo firmwareInfo = null;
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (db.isOpen()) {
            String sql = "select * from " + DBManager.FirmwareInfoEntity.TABLE_NAME + " where "+ FirmwareInfoEntity.MAC + " = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{mac});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    firmwareInfo = new FirmwareInfo();
                    firmwareInfo.setDeviceId(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.DEVICE_ID)));
                    firmwareInfo.setPowerMeasurement(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.POWER_MEASUREMENT)));
                    firmwareInfo.setBalance(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.BALANCE)));
                    firmwareInfo.setFirmwareVersion(cursor.getString(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.FIRMWARE_VERSION)));
                    firmwareInfo.setHeartRate(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.HEART_RATE)));
                    firmwareInfo.setOta(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.OTA)));
                    firmwareInfo.setPhaseAngle(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.PHASE_ANGLE)));
                    firmwareInfo.setPrivacy(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.PRIVACY)));
                    firmwareInfo.setUnitSwitch(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.UNIT_SWITCH)));
                    firmwareInfo.setWifiSet(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.WIFI_SET)));
                    firmwareInfo.setMac(cursor.getString(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.MAC)));

                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return firmwareInfo;
    }

    /**
     * moveToLast takes the final row of an unordered result. Because insert refuses a second row
     * for the same MAC, there is normally only one row to choose from.
     */
    public static FirmwareInfo getLastFirmwareInfo(Context context, String mac) {
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        FirmwareInfo firmwareInfo = null;
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (db.isOpen()) {
            String sql = "select * from " + DBManager.FirmwareInfoEntity.TABLE_NAME + " where "+ FirmwareInfoEntity.MAC + " = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{mac});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToLast()) {
                    firmwareInfo = new FirmwareInfo();
                    firmwareInfo.setDeviceId(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.DEVICE_ID)));
                    firmwareInfo.setPowerMeasurement(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.POWER_MEASUREMENT)));
                    firmwareInfo.setBalance(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.BALANCE)));
                    firmwareInfo.setFirmwareVersion(cursor.getString(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.FIRMWARE_VERSION)));
                    firmwareInfo.setHeartRate(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.HEART_RATE)));
                    firmwareInfo.setOta(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.OTA)));
                    firmwareInfo.setPhaseAngle(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.PHASE_ANGLE)));
                    firmwareInfo.setPrivacy(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.PRIVACY)));
                    firmwareInfo.setUnitSwitch(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.UNIT_SWITCH)));
                    firmwareInfo.setWifiSet(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.WIFI_SET)));
                    firmwareInfo.setMac(cursor.getString(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.MAC)));

                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return firmwareInfo;
    }

    /**
     * There is no MAC filter, so this returns the last row SQLite yields across the whole table,
     * or null when the table is empty.
     */
    public static FirmwareInfo getLastFirmwareInfo(Context context) {
        FirmwareInfo firmwareInfo = null;
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (db.isOpen()) {
            String sql = "select * from " + DBManager.FirmwareInfoEntity.TABLE_NAME ;
            Cursor cursor = db.rawQuery(sql,  null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToLast()) {
                    firmwareInfo = new FirmwareInfo();
                    firmwareInfo.setDeviceId(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.DEVICE_ID)));
                    firmwareInfo.setPowerMeasurement(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.POWER_MEASUREMENT)));
                    firmwareInfo.setBalance(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.BALANCE)));
                    firmwareInfo.setFirmwareVersion(cursor.getString(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.FIRMWARE_VERSION)));
                    firmwareInfo.setHeartRate(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.HEART_RATE)));
                    firmwareInfo.setOta(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.OTA)));
                    firmwareInfo.setPhaseAngle(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.PHASE_ANGLE)));
                    firmwareInfo.setPrivacy(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.PRIVACY)));
                    firmwareInfo.setUnitSwitch(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.UNIT_SWITCH)));
                    firmwareInfo.setWifiSet(cursor.getInt(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.WIFI_SET)));
                    firmwareInfo.setMac(cursor.getString(cursor.getColumnIndex(DBManager.FirmwareInfoEntity.MAC)));
                    ElneriaLog.i("firmware_db", "mac==" + firmwareInfo.getMac());


                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return firmwareInfo;
    }

    /**
     * A null info returns at once. If isEdit finds a row with this MAC, nothing is written, so
     * changed flags for a known device are not stored by this call.
     */
    public synchronized static void insert(Context context, FirmwareInfo info) {
        if (info == null) {
            return;
        }

        if (isEdit(context, info.getMac())) {
            return;
        }
        ElneriaLog.i("firmware_db", "入库firmware==" + info.getMac());
        SQLiteDatabase db = DBHelper.getInstance(context)
                .openDatabase();
        if (db.isOpen()) {
            ContentValues cv = new ContentValues();
            cv.put(FirmwareInfoEntity.DEVICE_ID, info.getDeviceId());
            cv.put(FirmwareInfoEntity.MAC, info.getMac());
            cv.put(FirmwareInfoEntity.BALANCE, info.getBalance());
            cv.put(FirmwareInfoEntity.FIRMWARE_VERSION, info.getFirmwareVersion());
            cv.put(FirmwareInfoEntity.HEART_RATE, info.getHeartRate());
            cv.put(FirmwareInfoEntity.OTA, info.getOta());
            cv.put(FirmwareInfoEntity.PHASE_ANGLE, info.getPhaseAngle());
            cv.put(FirmwareInfoEntity.PRIVACY, info.getPrivacy());
            cv.put(FirmwareInfoEntity.PHASE_ANGLE, info.getPhaseAngle());
            cv.put(FirmwareInfoEntity.POWER_MEASUREMENT, info.getPowerMeasurement());
            cv.put(FirmwareInfoEntity.UNIT_SWITCH, info.getUnitSwitch());
            cv.put(FirmwareInfoEntity.WIFI_SET, info.getWifiSet());
            // insert returns the new row id, or -1 on failure; that result is ignored here.
            db.insert(FirmwareInfoEntity.TABLE_NAME, null, cv);
        }
    }

    /**
     * Returns true when at least one firmware_info row has this MAC. The loop walks every matching
     * row only to set the flag. The method is synchronized on the class, the same lock insert
     * holds.
     */
    public synchronized static boolean isEdit(Context context, String mac) {
        SQLiteDatabase db = DBHelper.getInstance(context)
                .openDatabase();
        Cursor c = db
                .rawQuery("select * from " + DBManager.FirmwareInfoEntity.TABLE_NAME + " where "+ FirmwareInfoEntity.MAC + " = ? ",new String[]{mac});

        boolean hasData = false;
        while (c.moveToNext()) {// 游标中有数据即表示已存在
            hasData = true;
        }
        c.close();
        return hasData;
    }


}
