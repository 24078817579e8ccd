package com.elneria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elneria.db.DBManager.DeviceEntry;
import com.elneria.model.settings.Latin_mac_record_entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the Latin_mac_record table: one row per scale bound to a user. A scale's
 * attendMode tells how it talks to the app: 3, 4, 6 and 7 are Wi-Fi scales, the others
 * Bluetooth ones.
 */
public class OperationDB_Latin_record extends OperationDB {

    private static final String WIFI_MODES = "(3,4,6,7)";

    /** The last-bound scale, kept by the screens that show it; cleared when the scales change. */
    public static Latin_mac_record_entity entiy = null;

    /** The columns that the first versions of the table had (see DBHelper's upgrade). */
    private static ContentValues oldValues(Latin_mac_record_entity body) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", body.getUser_id());
        cv.put(DeviceEntry.LATIN_MAC, body.getLatin_mac());
        cv.put(DeviceEntry.LATIN_MODEL, body.getLatin_model());
        cv.put(DeviceEntry.LATIN_NAME, body.getLatin_name());
        cv.put(DeviceEntry.BIND_CLIENT_TIME, body.getBind_client_time());
        cv.put(DeviceEntry.BIND_SERVER_TIME, body.getBind_server_time());
        cv.put(DeviceEntry.SHOW_WEIGHT, body.getShow_weight());
        return cv;
    }

    private static ContentValues values(Latin_mac_record_entity body) {
        ContentValues cv = oldValues(body);
        cv.put(DeviceEntry.NAME, body.getName());
        cv.put(DeviceEntry.FRONT_VIEW_URL, body.getFrontViewUrl());
        cv.put(DeviceEntry.FRONTY_FIVE_VIEW_URL, body.getFrontyFiveViewUrl());
        cv.put(DeviceEntry.MATCH_BALANCE_URL, body.getMatchBalanceUrl());
        cv.put(DeviceEntry.UNIT_SWITCH, body.getUnitSwitch());
        cv.put(DeviceEntry.PRIVACY, body.getPrivacy());
        cv.put(DeviceEntry.WIFI_SET, body.getWifiSet());
        cv.put(DeviceEntry.BROADCAST_NAME, body.getBroadcastName());
        cv.put(DeviceEntry.AREA, body.getArea());
        cv.put(DeviceEntry.POWER_MEASUREMENT, body.getPowerMeasurement());
        cv.put(DeviceEntry.ATTEND_MODE, body.getAttendMode());
        cv.put(DeviceEntry.USER_MANAGEMENT, body.getUserManagement());
        cv.put(DeviceEntry.WEIGHT_UNIT, body.getWeightUnit());
        cv.put(DeviceEntry.BLE_VERSION, body.getBluetoothVersion());
        cv.put(DeviceEntry.WIFI_VERSION, body.getWifiVersion());
        cv.put(DeviceEntry.OTA, body.getOta());
        cv.putAll(updateValues(body));
        return cv;
    }

    /** The firmware-update columns. */
    private static ContentValues updateValues(Latin_mac_record_entity body) {
        ContentValues cv = new ContentValues();
        cv.put(DeviceEntry.BLE_UPDATE, body.getIfBlueTootUpgrade());
        cv.put(DeviceEntry.WIFI_UPDATE, body.getIfWifiUpgrade());
        cv.put(DeviceEntry.SERVER_BLE_VERSION, body.getBlueToothFirmwareVersion());
        cv.put(DeviceEntry.SERVER_WIFI_VERSION, body.getWifiFirmwareVersion());
        cv.put(DeviceEntry.BLE_URL, body.getBlueToothFirmwareUrl());
        cv.put(DeviceEntry.WIFI_URL, body.getWifiFirmwareUrl());
        cv.put(DeviceEntry.BLE_FILE_MD5, body.getBlueToothFirmwareMD5());
        cv.put(DeviceEntry.UPDATE_INTO, body.getWordOperation());
        return cv;
    }

    private static Latin_mac_record_entity readOld(Cursor c) {
        Latin_mac_record_entity bin = new Latin_mac_record_entity();
        bin.setUser_id(c.getLong(c.getColumnIndex("user_id")));
        bin.setLatin_mac(c.getString(c.getColumnIndex(DeviceEntry.LATIN_MAC)));
        bin.setLatin_model(c.getInt(c.getColumnIndex(DeviceEntry.LATIN_MODEL)));
        bin.setLatin_name(c.getString(c.getColumnIndex(DeviceEntry.LATIN_NAME)));
        bin.setBind_client_time(c.getLong(c.getColumnIndex(DeviceEntry.BIND_CLIENT_TIME)));
        bin.setBind_server_time(c.getLong(c.getColumnIndex(DeviceEntry.BIND_SERVER_TIME)));
        bin.setShow_weight(c.getInt(c.getColumnIndex(DeviceEntry.SHOW_WEIGHT)));
        return bin;
    }

    private static Latin_mac_record_entity read(Cursor c) {
        Latin_mac_record_entity bin = readOld(c);
        bin.setName(c.getString(c.getColumnIndex(DeviceEntry.NAME)));
        bin.setFrontViewUrl(c.getString(c.getColumnIndex(DeviceEntry.FRONT_VIEW_URL)));
        bin.setFrontyFiveViewUrl(c.getString(c.getColumnIndex(DeviceEntry.FRONTY_FIVE_VIEW_URL)));
        bin.setMatchBalanceUrl(c.getString(c.getColumnIndex(DeviceEntry.MATCH_BALANCE_URL)));
        bin.setUnitSwitch(c.getInt(c.getColumnIndex(DeviceEntry.UNIT_SWITCH)));
        bin.setPrivacy(c.getInt(c.getColumnIndex(DeviceEntry.PRIVACY)));
        bin.setWifiSet(c.getInt(c.getColumnIndex(DeviceEntry.WIFI_SET)));
        bin.setBroadcastName(c.getString(c.getColumnIndex(DeviceEntry.BROADCAST_NAME)));
        bin.setArea(c.getInt(c.getColumnIndex(DeviceEntry.AREA)));
        bin.setPowerMeasurement(c.getInt(c.getColumnIndex(DeviceEntry.POWER_MEASUREMENT)));
        bin.setAttendMode(c.getInt(c.getColumnIndex(DeviceEntry.ATTEND_MODE)));
        bin.setUserManagement(c.getInt(c.getColumnIndex(DeviceEntry.USER_MANAGEMENT)));
        bin.setWeightUnit(c.getString(c.getColumnIndex(DeviceEntry.WEIGHT_UNIT)));
        bin.setBluetoothVersion(c.getFloat(c.getColumnIndex(DeviceEntry.BLE_VERSION)));
        bin.setWifiVersion(c.getFloat(c.getColumnIndex(DeviceEntry.WIFI_VERSION)));
        bin.setOta(c.getInt(c.getColumnIndex(DeviceEntry.OTA)));
        bin.setIfBlueTootUpgrade(c.getInt(c.getColumnIndex(DeviceEntry.BLE_UPDATE)));
        bin.setIfWifiUpgrade(c.getInt(c.getColumnIndex(DeviceEntry.WIFI_UPDATE)));
        bin.setBlueToothFirmwareVersion(c.getFloat(c.getColumnIndex(DeviceEntry.SERVER_BLE_VERSION)));
        bin.setWifiFirmwareVersion(c.getFloat(c.getColumnIndex(DeviceEntry.SERVER_WIFI_VERSION)));
        bin.setBlueToothFirmwareUrl(c.getString(c.getColumnIndex(DeviceEntry.BLE_URL)));
        bin.setWifiFirmwareUrl(c.getString(c.getColumnIndex(DeviceEntry.WIFI_URL)));
        bin.setBlueToothFirmwareMD5(c.getString(c.getColumnIndex(DeviceEntry.BLE_FILE_MD5)));
        bin.setWordOperation(c.getString(c.getColumnIndex(DeviceEntry.UPDATE_INTO)));
        return bin;
    }

    private static int count(Context context, String where, String... args) {
        db = DBHelper.getInstance(context).openDatabase();
        Cursor c = db.rawQuery("select count(*) from " + DeviceEntry.TABLE_NAME + " where " + where, args);
        int n = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return n;
    }

    public static long insertLatin_mac_record(Context context, Latin_mac_record_entity body) {
        db = DBHelper.getInstance(context).openDatabase();
        return db.insert(DeviceEntry.TABLE_NAME, null, values(body));
    }

    /** Inserts a row with the first versions' columns (DBHelper carries old rows over with it). */
    public static long insertLatin_mac_recordOld(Context context, Latin_mac_record_entity body) {
        db = DBHelper.getInstance(context).openDatabase();
        return db.insert(DeviceEntry.TABLE_NAME, null, oldValues(body));
    }

    /** Rewrites the user's row of the scale (by its MAC). */
    public static int updateLatin_mac_record(Context context, Latin_mac_record_entity body) {
        db = DBHelper.getInstance(context).openDatabase();
        return db.update(DeviceEntry.TABLE_NAME, values(body), "user_id = ? and latin_mac = ?",
                new String[]{String.valueOf(body.getUser_id()), body.getLatin_mac()});
    }

    /** Rewrites the firmware-update columns of the scale (by its MAC). */
    public static int updateDeviceUpdateInfo(Context context, Latin_mac_record_entity body) {
        db = DBHelper.getInstance(context).openDatabase();
        return db.update(DeviceEntry.TABLE_NAME, updateValues(body), "latin_mac = ?", new String[]{body.getLatin_mac()});
    }

    /** After a firmware update: type 1 Bluetooth, 2 Wi-Fi; the scale now runs the version. */
    public static void updateOtaSucceed(Context context, int type, String mac, float version) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues cv = new ContentValues();
        if (type == 1) {
            cv.put(DeviceEntry.BLE_UPDATE, 0);
            cv.put(DeviceEntry.BLE_VERSION, version);
        } else {
            cv.put(DeviceEntry.WIFI_UPDATE, 0);
            cv.put(DeviceEntry.WIFI_VERSION, version);
        }
        db.update(DeviceEntry.TABLE_NAME, cv, "latin_mac = ?", new String[]{mac});
    }

    public static void updateDeviceName(Context context, String deviceName, long user_id, String latin_mac) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DeviceEntry.LATIN_NAME, deviceName);
        db.update(DeviceEntry.TABLE_NAME, cv, "user_id = ? and latin_mac = ?", new String[]{String.valueOf(user_id), latin_mac});
    }

    public static void updatShowWeght(Context context, long user_id, int show_weight, String latin_mac) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DeviceEntry.SHOW_WEIGHT, show_weight);
        db.update(DeviceEntry.TABLE_NAME, cv, "user_id = ? and latin_mac = ?", new String[]{String.valueOf(user_id), latin_mac});
    }

    public static int deleteDevice(Context context, long user_id, String mac) {
        db = DBHelper.getInstance(context).openDatabase();
        return db.delete(DeviceEntry.TABLE_NAME, "user_id = ? and latin_mac = ?", new String[]{String.valueOf(user_id), mac});
    }

    public static int deleteDeviceByUser(Context context, long user_id) {
        db = DBHelper.getInstance(context).openDatabase();
        return db.delete(DeviceEntry.TABLE_NAME, "user_id = ?", new String[]{String.valueOf(user_id)});
    }

    /** Removes the scales of every user. */
    public static int deleteDevice(Context context) {
        db = DBHelper.getInstance(context).openDatabase();
        return db.delete(DeviceEntry.TABLE_NAME, null, null);
    }

    /** The user's scales, the last bound first. */
    public static List<Latin_mac_record_entity> selectLatin_mac_record(Context context, long user_id) {
        db = DBHelper.getInstance(context).openDatabase();
        Cursor c = db.rawQuery("select * from " + DeviceEntry.TABLE_NAME + " where user_id = ? order by bind_client_time desc",
                new String[]{String.valueOf(user_id)});
        List<Latin_mac_record_entity> list = new ArrayList<Latin_mac_record_entity>();
        while (c.moveToNext()) {
            list.add(read(c));
        }
        c.close();
        return list;
    }

    /** The same, reading only the first versions' columns (before DBHelper's upgrade adds the others). */
    public static List<Latin_mac_record_entity> selectLatin_mac_recordOld(Context context, long user_id) {
        db = DBHelper.getInstance(context).openDatabase();
        Cursor c = db.rawQuery("select * from " + DeviceEntry.TABLE_NAME + " where user_id = ? order by bind_client_time desc",
                new String[]{String.valueOf(user_id)});
        List<Latin_mac_record_entity> list = new ArrayList<Latin_mac_record_entity>();
        while (c.moveToNext()) {
            list.add(readOld(c));
        }
        c.close();
        return list;
    }

    /** The user's scale with the MAC, or null. */
    public static Latin_mac_record_entity selectLatin_mac_recordByMac(Context context, long user_id, String mac) {
        db = DBHelper.getInstance(context).openDatabase();
        Cursor c = db.rawQuery("select * from " + DeviceEntry.TABLE_NAME + " where user_id = ? and latin_mac = ?",
                new String[]{String.valueOf(user_id), String.valueOf(mac)});
        Latin_mac_record_entity bin = c.moveToFirst() ? read(c) : null;
        c.close();
        return bin;
    }

    public static int selectLatin_mac_recordCount(Context context, long user_id) {
        return count(context, "user_id = ?", String.valueOf(user_id));
    }

    public static boolean isSave_mac(Context context, String latin_mac, long user_id) {
        return count(context, "latin_mac = ? and user_id = ?", latin_mac, String.valueOf(user_id)) > 0;
    }

    /** 1 when the user has a scale of the model, else -1. */
    public static int isSaveLatin_macByModel(Context context, int model, long user_id) {
        return count(context, "latin_model = ? and user_id = ?", String.valueOf(model), String.valueOf(user_id)) > 0 ? 1 : -1;
    }

    /** 1 when the user has a scale of either attend mode, else 0. */
    public static int isSaveLatin_macByAttendMode(Context context, long user_id, int mode1, int mode2) {
        return count(context, "user_id = ? and attendMode in (?, ?)", String.valueOf(user_id),
                String.valueOf(mode1), String.valueOf(mode2)) > 0 ? 1 : 0;
    }

    /** The user has a scale of the attend mode. */
    public static boolean isHasDeviceByAttendMode(Context context, int attendMode, long user_id) {
        return count(context, "user_id = ? and attendMode = ?", String.valueOf(user_id), String.valueOf(attendMode)) > 0;
    }

    /** The user has a scale of the attend mode (such as the S3 Lite's). */
    public static boolean isHasS3Lite(Context context, int attendMode, long user_id) {
        return isHasDeviceByAttendMode(context, attendMode, user_id);
    }

    /** The user has a scale of another attend mode. */
    public static boolean isHasNotS3Lite(Context context, int attendMode, long user_id) {
        return count(context, "user_id = ? and attendMode <> ?", String.valueOf(user_id), String.valueOf(attendMode)) > 0;
    }

    public static boolean hasWifi(Context context, long user_id) {
        return count(context, "user_id = ? and attendMode in " + WIFI_MODES, String.valueOf(user_id)) > 0;
    }

    /** The user has scales, all of them Bluetooth ones. */
    public static boolean hasOnlyBlue(Context context, long user_id) {
        return selectLatin_mac_recordCount(context, user_id) > 0 && !hasWifi(context, user_id);
    }

    /** The user has scales, all of them Wi-Fi ones. */
    public static boolean hasOnlyWifi(Context context, long user_id) {
        return selectLatin_mac_recordCount(context, user_id) > 0
                && count(context, "user_id = ? and attendMode not in " + WIFI_MODES, String.valueOf(user_id)) == 0;
    }

    /** The user has a scale of the model (300: the one linked to the Tmall Genie). */
    public static boolean existTmallDevice(Context context, long user_id, int model) {
        return count(context, "user_id = ? and latin_model = ?", String.valueOf(user_id), String.valueOf(model)) > 0;
    }

    /** How many of the user's scales wait for a firmware update. */
    public static int queryOtaUpdateDevice(Context context, long user_id) {
        return count(context, "user_id = ? and ota = 1 and (ble_update = 1 or wifi_update = 1)", String.valueOf(user_id));
    }
}
