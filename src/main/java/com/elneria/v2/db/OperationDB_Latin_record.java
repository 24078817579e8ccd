/*
 * Reads and writes the Latin_mac_record SQLite table, whose rows link a user id to a device MAC
 * address, model code, name, client and server bind times and a show_weight flag. All methods are
 * static, and each query first opens the database through the DBHelper singleton into the shared
 * db field. Two static caches, isHasS3 for the per-model check and entiy for the most recently
 * bound row, are keyed by user (and model). Inserts and deletes clear both caches, and the update
 * methods clear entiy, so the next read queries again. getListState builds on the count and
 * latest-row queries to classify a user's devices.
 */
package com.elneria.v2.db;

import com.elneria.db.DBHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elneria.v2.activity.LatinProduct;
import com.elneria.v2.domain.Latin_mac_record_entity;
import com.elneria.commonlibrary.log.ElneriaLog;

import java.util.ArrayList;
import java.util.List;

public class OperationDB_Latin_record extends OperationDB {
    /**
     * Model codes; 0 is also what selectLastItem returns when the user has no rows.
     */
    public static final int LATIN_MODEL_UNKOWN = 0;//未知
    public static final int LATIN_MODEL = 1;
    public static final int LATIN_S2_MODEL = 2;
    public static final int LATIN_S1_MODEL = 3;
    public static final String LATIN_MAC = "00:00:00:00:00:00";

    /*
	 * 插入 Latin_mac_record 表数据
	 */
    public static long insertLatin_mac_record(Context context, Latin_mac_record_entity body) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("user_id", body.getUser_id());
        cv.put("latin_mac", body.getLatin_mac());
        cv.put("latin_model ", body.getLatin_model());
        // An empty name is replaced with the device name LatinProduct gives for the model;
        // getLatin_name() must not be null because equals is called on it.
        cv.put("latin_name", body.getLatin_name().equals("") ? LatinProduct.getDeviceName(body.getLatin_model()) : body.getLatin_name());
        cv.put("bind_client_time", body.getBind_client_time());
        cv.put("bind_server_time", body.getBind_server_time());
        cv.put("show_weight", body.getShow_weight());
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        long id = db.insert("Latin_mac_record", null, cv);
        // A new row can change both whether a model is present and which row is latest, so both
        // caches are cleared.
        isHasS3 = -1;
        entiy = null;
        return id;
    }

    public static int selectLastItem(Context context, long myuser_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // The row with the highest id is the one inserted last, so this reads the model of the
        // newest row rather than the latest bind time.
        String sql = "SELECT latin_model FROM Latin_mac_record where user_id=" + myuser_id + " ORDER BY id DESC LIMIT 1";
        Cursor c = db.rawQuery(sql, null);
        // Stays 0 when the user has no rows.
        int time = 0;
        while (c.moveToNext()) {
            time = c.getInt(c.getColumnIndex("latin_model"));
        }
        c.close();
        return time;

    }

    /*
     * 更新Latin_mac_record表数据
     */
    public static long updateLatin_mac_record(Context context, Latin_mac_record_entity body) {
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("latin_mac", body.getLatin_mac());
        cv.put("latin_model ", body.getLatin_model());
        cv.put("latin_name", body.getLatin_name());
        cv.put("bind_client_time", body.getBind_client_time());
        cv.put("bind_server_time", body.getBind_server_time());
        cv.put("show_weight", body.getShow_weight());
        entiy = null;
        // Rows are matched on user id and MAC, so the MAC in body cannot itself be changed here.
        // The return value is the number of rows updated, and only entiy is cleared.
        return db.update("Latin_mac_record", cv, "user_id = ? and latin_mac=?",
                new String[] { body.getUser_id() + "", body.getLatin_mac() });
    }

    public static void updateDeviceName(Context context, String deviceName, long user_id, String latin_mac) {
        ElneriaLog.i("elneria", "修改了数据库");
        db = DBHelper.getInstance(context).openDatabase();
        // The user id is concatenated into the SQL, while the name and MAC are bound as arguments.
        String sql = "update Latin_mac_record set latin_name=? where  user_id= " + user_id + " and latin_mac=?";
        db.execSQL(sql, new Object[]{String.valueOf(deviceName), String.valueOf(latin_mac)});
        entiy = null;
    }

    /**
     * Returns the number of rows removed for that user and MAC, or 0 if none matched.
     */
    public static int deleteDevice(Context mContext, long user_id, String mac) {
        db = DBHelper.getInstance(mContext).openDatabase();
        // Resets the caches because a device row may have been removed.
        isHasS3 = -1;
        entiy = null;
        return db.delete("Latin_mac_record", "user_id = ? and latin_mac = ?", new String[]{user_id + "", mac + ""});
    }

    /**
     * Removes all rows of one user and returns how many were deleted.
     */
    public static int deleteDeviceByUser(Context mContext, long user_id) {
        db = DBHelper.getInstance(mContext).openDatabase();
        isHasS3 = -1;
        entiy = null;
        return db.delete("Latin_mac_record", "user_id = ?", new String[]{user_id + ""});
    }

    /**
     * Removes the rows of every user. Like the other deletes, it resets isHasS3.
     */
    public static int deleteDevice(Context mContext) {
        db = DBHelper.getInstance(mContext).openDatabase();
        isHasS3 = -1;
        entiy = null;
        return db.delete("Latin_mac_record", null, null);
    }

    /*
     * 查询一个mac地址是否保存
     */
    public static boolean isSave_mac(Context context, String latin_mac, long my_user_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Each matching row yields the value 1, so flag ends true when at least one row has this
        // MAC for this user.
        String sql = "select 1 from Latin_mac_record where latin_mac=? and user_id=" + my_user_id;
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(latin_mac)});
        boolean flag = false;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) == 1)
                    flag = true;
                else
                    flag = false;
            }
        }
        cursor.close();
        ElneriaLog.e("qianmo2", "isSave" + flag);
        return flag;
    }
    /**
     * Cache for isSaveLatin_macByModel, where -1 means not loaded. Once it is 1, it is returned
     * for the same model and user until an insert or delete sets it back to -1.
     */
    public static int isHasS3 = -1;
    /**
     * Model and user id that the cached isHasS3 value belongs to; a call with a different pair
     * forces a new query.
     */
    private static int isHasS3Model;
    private static long isHasS3UserId;

    /**
     * Returns 1 when the user has a row of the given model, otherwise -1. A -1 result is never
     * reused, so repeated misses query every time: for model 8 and user 5 with no such row, each
     * call returns -1 until an insert adds one, after which calls return 1 from the cache.
     */
    public static int isSaveLatin_macByModel(Context context, int model, long my_user_id) {

        if (isHasS3 == -1 || isHasS3Model != model || isHasS3UserId != my_user_id) {
            // Reset before the query so that a query with no rows leaves -1 rather than an answer
            // for the previous key.
            isHasS3 = -1;
            isHasS3Model = model;
            isHasS3UserId = my_user_id;
            db = DBHelper.getInstance(context).openDatabase();
            String sql = "select 1 from Latin_mac_record where latin_model=" + model + " and user_id=" + my_user_id;
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    isHasS3 = cursor.getInt(0);

                }
            }
            cursor.close();
        }
        return isHasS3;
    }

    public static int selectLatin_mac_recordCount(Context context, long user_id, int modle) {
        db = DBHelper.getInstance(context).openDatabase();
        // count(*) always returns one row, so the result is the number of rows of this model for
        // the user, and 0 when there are none.
        String sql = "select count(*) from Latin_mac_record where latin_model= " + modle + " and user_id=" + user_id;
        Cursor cursor = db.rawQuery(sql, null);
        int id = 0;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                id = cursor.getInt(0);
            }
        }
        cursor.close();
        return id;
    }

    public static int selectLatin_mac_recordCount(Context context, long user_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Same count as the overload above, over all models of the user.
        String sql = "select count(*) from Latin_mac_record where  user_id=" + user_id;
        Cursor cursor = db.rawQuery(sql, null);
        int id = 0;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                id = cursor.getInt(0);
            }
        }
        cursor.close();
        return id;
    }

    /*
     * 判断当前绑定设备中有几个设备
     */
    public static int getListState(Context context, long user_id) {
        int flag = 0;
        int n = selectLatin_mac_recordCount(context, user_id);
        if (n == 1) {
            // Reads through the entiy cache, so it may return the stored entity without querying.
            Latin_mac_record_entity bin = selectLatin_mac_record_last(context, user_id);
            if (bin.getLatin_model() == 8) {
                flag = 1;
            }
        } else if (n != 0) {
            flag = 2;
        }
        return flag;
    }

    /*
     * 查询 Latin_mac_record 表中全部数据
     */
    public static List<Latin_mac_record_entity> selectLatin_mac_record(Context context, long my_user_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // The newest bind_client_time comes first, and the list is empty when the user has no
        // rows; the id and user_id columns are not copied into the entities.
        String sql = "select * from Latin_mac_record where user_id=" + my_user_id + " order by bind_client_time desc";
        Cursor cursor = db.rawQuery(sql, null);
        List<Latin_mac_record_entity> list = new ArrayList<Latin_mac_record_entity>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Latin_mac_record_entity bin = new Latin_mac_record_entity();
                bin.setLatin_mac(cursor.getString(cursor.getColumnIndex("latin_mac")));
                bin.setLatin_model(cursor.getInt(cursor.getColumnIndex("latin_model")));
                bin.setLatin_name(cursor.getString(cursor.getColumnIndex("latin_name")));
                bin.setBind_client_time(cursor.getLong(cursor.getColumnIndex("bind_client_time")));
                bin.setBind_server_time(cursor.getLong(cursor.getColumnIndex("bind_server_time")));
                bin.setShow_weight(cursor.getInt(cursor.getColumnIndex("show_weight")));
                list.add(bin);
            }
        }
        cursor.close();
        return list;
    }

    /*
     * 查询最近绑定的 8 型设备名称
     */
    public static String selectLatinS3_name(Context context, long my_user_id) {
        db = DBHelper.getInstance(context).openDatabase();
        // Returns the name of the model 8 row with the latest bind_client_time, or an empty string
        // when there is none.
        String sql = "select latin_name from Latin_mac_record where user_id=" + my_user_id + " and latin_model=8 order by bind_client_time desc limit 1";
        Cursor cursor = db.rawQuery(sql, null);
        String latinName = "";
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                latinName = cursor.getString(cursor.getColumnIndex("latin_name"));
            }
        }
        cursor.close();
        return latinName;
    }

    /**
     * Cache for selectLatin_mac_record_last. While it is non-null, it is returned for the same user
     * id without a query, until a change to the table resets it.
     */
    public static Latin_mac_record_entity entiy = null;
    /**
     * User id that the cached entiy belongs to.
     */
    private static long entiyUserId;

    /**
     * Returns the user's row with the latest bind_client_time, or null when the user has none.
     * Because a null result leaves the cache empty, the next call queries again. Callers receive
     * the cached object itself.
     */
    public static Latin_mac_record_entity selectLatin_mac_record_last(Context context, long my_user_id) {
        if (entiy == null || entiyUserId != my_user_id) {
            // The key is set before the query so the key and the stored entity always refer to the
            // same user.
            entiyUserId = my_user_id;
            db = DBHelper.getInstance(context).openDatabase();
            String sql = "select * from Latin_mac_record where user_id=" + my_user_id + " order by bind_client_time desc limit 1";
            Cursor cursor = db.rawQuery(sql, null);
            Latin_mac_record_entity bin = null;
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    bin = new Latin_mac_record_entity();
                    bin.setLatin_mac(cursor.getString(cursor.getColumnIndex("latin_mac")));
                    bin.setLatin_model(cursor.getInt(cursor.getColumnIndex("latin_model")));
                    bin.setLatin_name(cursor.getString(cursor.getColumnIndex("latin_name")));
                    bin.setBind_client_time(cursor.getLong(cursor.getColumnIndex("bind_client_time")));
                    bin.setBind_server_time(cursor.getLong(cursor.getColumnIndex("bind_server_time")));
                    bin.setShow_weight(cursor.getInt(cursor.getColumnIndex("show_weight")));
                }
            }
            cursor.close();
            entiy = bin;
        }
        return entiy;

    }



    /*
     * 更新Latin_mac_record表show_weight
     */
    public static void updatShowWeght(Context context, long user_id, int show_weight, String latin_mac) {
        db = DBHelper.getInstance(context).openDatabase();
        // show_weight and user_id are concatenated into the SQL and only the MAC is bound. entiy
        // is cleared below because the cached entity carries show_weight.
        String sql = "update Latin_mac_record set show_weight=" + show_weight + "  where user_id='" + user_id + "' and latin_mac=?";
        db.execSQL(sql, new Object[]{String.valueOf(latin_mac)});
        entiy = null;
    }

    /*
     * 通过mac地址判断体重显示
     */
    public static boolean isShowWeightByMac(Context context, long my_user_id, String latin_mac) {
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "select show_weight from Latin_mac_record where latin_mac= ? and user_id=" + my_user_id;
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(latin_mac)});
        // Defaults to 1, so a MAC with no row for the user counts as showing weight.
        int flag = 1;
        if (cursor.getCount() > 0) {
            // Only the first matching row is read.
            cursor.moveToNext();
            flag = cursor.getInt(cursor.getColumnIndex("show_weight"));
        }
        cursor.close();
        // Only the value 1 gives true; 0 or any other stored value gives false.
        return flag == 1 ? true : false;
    }

}
