/*
 * Reads and writes rows of a per-user SQLite table named message, kept in a database file named
 * after the user under the app's files directory. Each row is converted to or from a JSON object
 * with thirteen fixed fields. getMessageAfterTime exports matching rows as a JSONArray, and
 * insertMessageFromJsonObject writes a JSONArray back as rows. One lazily created instance holds
 * the Context used to build the file path. Each call opens and closes its own database handle, so
 * no connection is shared between calls.
 */
package com.elneria.huanxin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elneria.commonlibrary.log.ElneriaLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 云信息数据库Healper
 */
public class HuanxinDBHealper {

    /**
     * The single shared instance, created by the first getInstance call and kept for the life of
     * the process.
     */
    private static HuanxinDBHealper instance;

    private Context mContext;

    private HuanxinDBHealper(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Synchronized so that two first calls running at once cannot create two instances. Later
     * calls ignore their argument and return the instance bound to the first Context passed.
     */
    public static synchronized HuanxinDBHealper getInstance(Context mContext){
        if (instance == null) {
            instance = new HuanxinDBHealper(mContext);
        }
        return instance;
    }

    /**
     * Opens the database, creating an empty file if none exists, and selects every row whose
     * msgtime is strictly greater than time. For example, time 1000 skips a row at 1000 and
     * includes one at 1001. A row whose JSON puts throw is left out while the others are kept. The
     * result is empty when the handle is not open or nothing matches.
     */
    public JSONArray getMessageAfterTime(String userName, long time){
        String dbPath = mContext.getFilesDir().getPath() + "/easemobDB/" + userName + ".db";
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        JSONArray jsonArray = new JSONArray();
        if (db.isOpen()) {
            // The long is concatenated straight into the SQL text as a numeric literal, so no bind
            // arguments are passed.
            Cursor cursor = db.rawQuery("select * from message where msgtime > " + time, null);
            while (cursor.moveToNext()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("msgid", cursor.getString(cursor.getColumnIndex("msgid")));
                    jsonObject.put("msgtime", cursor.getLong(cursor.getColumnIndex("msgtime")));
                    jsonObject.put("msgdirection", cursor.getInt(cursor.getColumnIndex("msgdirection")));
                    jsonObject.put("conversation", cursor.getString(cursor.getColumnIndex("conversation")));
                    jsonObject.put("isread", cursor.getInt(cursor.getColumnIndex("isread")));
                    jsonObject.put("isacked", cursor.getInt(cursor.getColumnIndex("isacked")));
                    jsonObject.put("isdelivered", cursor.getInt(cursor.getColumnIndex("isdelivered")));
                    jsonObject.put("islistened", cursor.getInt(cursor.getColumnIndex("islistened")));
                    jsonObject.put("status", cursor.getInt(cursor.getColumnIndex("status")));
                    jsonObject.put("msgbody", cursor.getString(cursor.getColumnIndex("msgbody")));
                    jsonObject.put("msgtype", cursor.getInt(cursor.getColumnIndex("msgtype")));
                    jsonObject.put("bodytype", cursor.getInt(cursor.getColumnIndex("bodytype")));
                    jsonObject.put("servertime", cursor.getLong(cursor.getColumnIndex("servertime")));

                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        // Closed outside the isOpen check, so every path through the method releases the handle.
        db.close();
        return jsonArray;
    }

    /**
     * Inserts one row per array element except the last. An array of 5 writes indices 0 to 3, and
     * an array of length 0 or 1 writes nothing. An element missing any of the thirteen keys throws
     * JSONException and is skipped without stopping the loop.
     */
    public void insertMessageFromJsonObject(String userName, JSONArray jsonArray){
        String dbPath = mContext.getFilesDir().getPath() + "/easemobDB/" + userName + ".db";
        //打开该用户的数据库，若不存在则创建该数据库
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        if (db.isOpen()) {
            ElneriaLog.e("huanxin", "下载的数据数量 = " + jsonArray.length());
            for (int i = 0; i < jsonArray.length() - 1; i++) {//最后一条不保存
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    values.put("msgid", jsonObject.getString("msgid"));
                    values.put("msgtime", jsonObject.getLong("msgtime"));
                    values.put("msgdirection", jsonObject.getInt("msgdirection"));
                    values.put("conversation", jsonObject.getString("conversation"));
                    values.put("isread", jsonObject.getInt("isread"));
                    values.put("isacked", jsonObject.getInt("isacked"));
                    values.put("isdelivered", jsonObject.getInt("isdelivered"));
                    values.put("islistened", jsonObject.getInt("islistened"));
                    values.put("status", jsonObject.getInt("status"));
                    values.put("msgbody", jsonObject.getString("msgbody"));
                    values.put("msgtype", jsonObject.getInt("msgtype"));
                    values.put("bodytype", jsonObject.getInt("bodytype"));
                    values.put("servertime", jsonObject.getLong("servertime"));

                    // SQLiteDatabase.insert reports a failed insert by returning -1 rather than
                    // throwing, and that result is not checked here.
                    db.insert("message", null, values);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        db.close();
    }
}
