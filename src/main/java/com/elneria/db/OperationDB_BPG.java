/*
 * Persists BPGModel records in the bpg table, keyed by user id and MAC. insertBpg and updateBpg
 * write the same seven model fields plus the user id. updateBpg changes only rows that match both
 * user id and MAC, which is the same condition isSave_mac tests for. selectBpgList rebuilds every
 * model stored for one user. Each method opens the database through DBHelper and keeps it in the
 * db field inherited from OperationDB before using it.
 */
package com.elneria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.DBManager.BPGEntity;
import com.elneria.model.settings.BPGModel;

import java.util.ArrayList;

public class OperationDB_BPG    extends OperationDB {
    /**
     * The table has no uniqueness constraint, so inserting the same user and MAC twice stores two
     * rows. The remark column is not written and stays NULL.
     */
    public static void insertBpg(Context context,BPGModel bpgModel,String userId){
            db = DBHelper.getInstance(context).openDatabase();
            ContentValues cv = new ContentValues();
            cv.put(BPGEntity.USER_ID,userId);
            cv.put(BPGEntity.DEVICE_ID,bpgModel.getDeviceId());
            cv.put(BPGEntity.EXPLANATION,bpgModel.getExplanation());
            cv.put(BPGEntity.IMAGE_URL,bpgModel.getImageUrl());
            cv.put(BPGEntity.MAC,bpgModel.getMac());
            cv.put(BPGEntity.NAME,bpgModel.getName());
            cv.put(BPGEntity.PUBLIC_ACCOUNT_URL,bpgModel.getPublicAccountUrl());
            cv.put(BPGEntity.VERSION,bpgModel.getVersion());
            db.insert(BPGEntity.TABLE_NAME, null, cv);
    }
    /**
     * When no row matches the user id and MAC, the update writes nothing; the affected-row count
     * that update returns is ignored.
     */
    public static void updateBpg(Context context,BPGModel bpgModel,String userId){
            db = DBHelper.getInstance(context).openDatabase();
            ContentValues cv = new ContentValues();
            cv.put(BPGEntity.USER_ID,userId);
            cv.put(BPGEntity.DEVICE_ID,bpgModel.getDeviceId());
            cv.put(BPGEntity.EXPLANATION,bpgModel.getExplanation());
            cv.put(BPGEntity.IMAGE_URL,bpgModel.getImageUrl());
            cv.put(BPGEntity.MAC,bpgModel.getMac());
            cv.put(BPGEntity.NAME,bpgModel.getName());
            cv.put(BPGEntity.PUBLIC_ACCOUNT_URL,bpgModel.getPublicAccountUrl());
            cv.put(BPGEntity.VERSION,bpgModel.getVersion());
            String string = BPGEntity.USER_ID + " = ? and "+BPGEntity.MAC+"=?";
            String[] arg = new String[]{userId,bpgModel.getMac()};
            db.update(BPGEntity.TABLE_NAME, cv, string, arg);
    }
    // 有匹配记录时返回 true
    public static boolean isSave_mac(Context context, String mac,long userId) {
        boolean isSave = false;
            db = DBHelper.getInstance(context).openDatabase();
            // userId is concatenated into the SQL as a number, while mac is bound as a parameter.
            // String.valueOf turns a null mac into the text "null", so a null mac matches only
            // rows that store that literal.
            String sql = "select * from " + BPGEntity.TABLE_NAME + " where " + BPGEntity.MAC + "=?" + " and " + BPGEntity.USER_ID + "=" + userId;
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(mac)});
            int count = cursor.getCount();
            // When count is above zero, the first moveToNext always succeeds, so the result is
            // simply whether at least one row matched.
            if (count > 0) {
                if (cursor.moveToNext() == true) {
                    isSave = true;
                }
            } else {
                isSave = false;
            }
        cursor.close();
        ElneriaLog.e("bpg2","isSave"+isSave);
        return isSave;
    }
    public static ArrayList<BPGModel> selectBpgList(Context context,long userId){
            db = DBHelper.getInstance(context).openDatabase();
            // There is no ORDER BY, so the list follows whatever order SQLite returns the rows in.
            String sql = "select * from " + BPGEntity.TABLE_NAME + " where " + BPGEntity.USER_ID + "=" + userId;
            Cursor cursor = db.rawQuery(sql, null);
            ArrayList<BPGModel> bpgList = new ArrayList<BPGModel>();
            // When no rows match, an empty list is returned rather than null.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    BPGModel bpgModel = new BPGModel();
                    bpgModel.setDeviceId(cursor.getString(cursor.getColumnIndex(BPGEntity.DEVICE_ID)));
                    bpgModel.setExplanation(cursor.getString(cursor.getColumnIndex(BPGEntity.EXPLANATION)));
                    bpgModel.setImageUrl(cursor.getString(cursor.getColumnIndex(BPGEntity.IMAGE_URL)));
                    bpgModel.setMac(cursor.getString(cursor.getColumnIndex(BPGEntity.MAC)));
                    bpgModel.setName(cursor.getString(cursor.getColumnIndex(BPGEntity.NAME)));
                    bpgModel.setVersion(cursor.getString(cursor.getColumnIndex(BPGEntity.VERSION)));
                    bpgModel.setPublicAccountUrl(cursor.getString(cursor.getColumnIndex(BPGEntity.PUBLIC_ACCOUNT_URL)));
                    bpgList.add(bpgModel);
                }
            }
        cursor.close();
        return bpgList;
    }
}
