/*
 * Stores and reads the babyData SQLite table, where each row holds one weight, height or
 * head-circumference measurement for a roleId, and builds per-day summaries from those rows. Most
 * methods open the shared database through DBHelper.getInstance(context).openDatabase(), and many
 * of them return 0, null, false or an empty list when it is not open. Downloaded server records
 * are bulk-inserted in one transaction. The per-type day averages from getDateRangeSomeTypeData
 * are then merged by createTimeLineByBabyDataInDownloaded into type-64 rows for TimeLineIndex.
 * Other readers turn rows into BabyDataModel objects, trend averages or chart points, which
 * getAllBabyDataByType averages per day through updatePoint.
 */
package com.elneria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;

import androidx.collection.LongSparseArray;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.baby.BabyDataModel;
import com.elneria.model.baby.BabyModel;
import com.elneria.model.baby.BabySomeTypeDayData;
import com.elneria.model.dynamic.BabyNewDataEntity;
import com.elneria.model.dynamic.DynBabyDataEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.trend.TrendValue;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.AppUtil;
import com.elneria.utils.NumUtils;
import com.elneria.widget.trend.NewTrendGroup;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperationDB_BabyData {

    /**
     * Nine placeholders in column order, so bind index 6 is weight, 7 is height and 8 is
     * headCircumference; the bulk loaders overwrite one of these by absolute index after binding
     * all three to 0.
     */
    private static final String BULK_INSERT_BABY_DATA = "INSERT INTO babyData (roleId, serverId, serverTime, localTime, date, weight, height, headCircumference, type) "
            + " VALUES (?,?,?,?,?,?,?,?,?);";

    /**
     * Six placeholders; content receives the JSON text from DynBabyDataEntity.getJsonStr built by
     * the timeline merge.
     */
    private static final String BULK_INSERT_BABY_TIME_LINE = "INSERT INTO TimeLineIndex (role_id,local_id,type,local_time,date,content) "
            + " VALUES (?,?,?,?,?,?);";


    /**
     * cursor中解析宝宝数据
     */
    private static BabyDataModel parseCursor(Context context, Cursor cursor) {
        // The cursor must already sit on a babyData row that has all columns (the callers use
        // SELECT *); only the current row is read, and the cursor is not moved or closed here.
        BabyDataModel bdm = new BabyDataModel();
        bdm.setRoleId(cursor.getLong(cursor.getColumnIndex("roleId")));
        bdm.setLocalId(cursor.getLong(cursor.getColumnIndex("_id")));
        bdm.setServerId(cursor.getLong(cursor.getColumnIndex("serverId")));
        bdm.setServerTime(cursor.getLong(cursor.getColumnIndex("serverTime")));
        bdm.setLocalTime(cursor.getLong(cursor.getColumnIndex("localTime")));
        bdm.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
        bdm.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
        bdm.setHeadCircumference(cursor.getFloat(cursor.getColumnIndex("headCircumference")));
        bdm.setType(cursor.getInt(cursor.getColumnIndex("type")));
        // The record time keeps only the hour and minute of the localTime timestamp, so the day
        // part is lost in this field.
        bdm.setRecordTime(DateUtils.changeTimeStampToFormatTime(cursor.getLong(cursor.getColumnIndex("localTime")), "HH:mm"));
        // Type 1 gets its unit from NumUtils for the current user and this row's role; type 2 and
        // every other type get "cm".
        if (bdm.getType() == 1) {
            bdm.setRecordUnit(NumUtils.getWeightUnit(context, AppUtil.getApp(context).getUserId_2(), bdm.getRoleId()));
        } else if (bdm.getType() == 2) {
            bdm.setRecordUnit("cm");
        } else {
            bdm.setRecordUnit("cm");
        }
        bdm.setRequestState(false);
        return bdm;
    }

    private static BabyDataModel parseCursorNotUnit(Context context, Cursor cursor) {
        // Same mapping as parseCursor but recordUnit is left unset, so there is no NumUtils lookup
        // per row; getAllBabyDataByType applies its own unit multiplier instead.
        BabyDataModel bdm = new BabyDataModel();
        bdm.setRoleId(cursor.getLong(cursor.getColumnIndex("roleId")));
        bdm.setLocalId(cursor.getLong(cursor.getColumnIndex("_id")));
        bdm.setServerId(cursor.getLong(cursor.getColumnIndex("serverId")));
        bdm.setServerTime(cursor.getLong(cursor.getColumnIndex("serverTime")));
        bdm.setLocalTime(cursor.getLong(cursor.getColumnIndex("localTime")));
        bdm.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
        bdm.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
        bdm.setHeadCircumference(cursor.getFloat(cursor.getColumnIndex("headCircumference")));
        bdm.setType(cursor.getInt(cursor.getColumnIndex("type")));
        bdm.setRecordTime(DateUtils.changeTimeStampToFormatTime(cursor.getLong(cursor.getColumnIndex("localTime")), "HH:mm"));
        bdm.setRequestState(false);
        return bdm;
    }


    /**
     * 生成需要插入的contentValues
     */
    private static ContentValues buildContentValues(BabyDataModel bdm) {
        // _id is not included, so insert lets SQLite assign it and updateBabyDataById keeps the
        // existing one; the date column takes whatever bdm.getDate() returns.
        ContentValues values = new ContentValues();
        values.put("roleId", bdm.getRoleId());
        values.put("serverId", bdm.getServerId());
        values.put("serverTime", bdm.getServerTime());
        values.put("localTime", bdm.getLocalTime());
        values.put("date", bdm.getDate());
        values.put("weight", bdm.getWeight());
        values.put("height", bdm.getHeight());
        values.put("headCircumference", bdm.getHeadCircumference());
        values.put("type", bdm.getType());
        return values;
    }

    public static long insert(Context context, BabyDataModel bdm) {
        // Returns the new row id, 0 when the database is not open or the insert throws (the
        // exception is swallowed), or -1 if SQLiteDatabase.insert reports an error.
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (!db.isOpen()) {
            return 0;
        }
        long id = 0;
        ContentValues values = buildContentValues(bdm);
        try {
            id = db.insert("babyData", null, values);
        } catch (Exception pe) {
        }
        return id;
    }

    public static int queryBabyDataCountByRoleIdAndTime(Context context, long roleId, long localTime) {
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (!db.isOpen()) {
            return 0;
        }
        int count = 0;
        // count(*) always yields exactly one row, so the loop runs once; the match is exact on
        // both roleId and the millisecond localTime.
        Cursor cursor = db.rawQuery("SELECT count(*) as count FROM babyData where roleId=" + roleId + " AND localTime = " + localTime, null);
        while (cursor.moveToNext()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return count;
    }

    /**
     * 提供给下载数据完成后插入使用
     */
    public static void bulkInsertDataAfterDownload(Context context, JSONArray array, ArrayList<TimeLineEntity> timeLineList, boolean isAsc) {
        // Both statements are compiled once and reused for every row by rebinding; they are closed
        // in the finally block.
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        SQLiteStatement insertBabyStatement = db.compileStatement(BULK_INSERT_BABY_DATA);
        SQLiteStatement insertTimeLineStatement = db.compileStatement(BULK_INSERT_BABY_TIME_LINE);
        if (!db.isOpen()) {
            return;
        }
        db.beginTransaction();
        try {
            // Each JSON object must have roleId, id, serverTime, localTime, dateInt, type and
            // value; a missing key throws, which skips setTransactionSuccessful so nothing from
            // this call is committed.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                int bdIdx = 1;
                insertBabyStatement.bindLong(bdIdx++, obj.getLong("roleId"));
                insertBabyStatement.bindLong(bdIdx++, obj.getLong("id"));
                // Server times are scaled by 1000 to milliseconds, the unit parseCursor and new
                // Date(...) read from these columns; for example 1000 becomes 1000000.
                insertBabyStatement.bindLong(bdIdx++, obj.getLong("serverTime") * 1000);
                insertBabyStatement.bindLong(bdIdx++, obj.getLong("localTime") * 1000);
                insertBabyStatement.bindString(bdIdx++, obj.getString("dateInt"));
                // All three measurement columns are bound to 0 first because a compiled statement
                // keeps earlier bindings; without this, a height row would carry the previous
                // row's weight.
                insertBabyStatement.bindDouble(bdIdx++, 0);
                insertBabyStatement.bindDouble(bdIdx++, 0);
                insertBabyStatement.bindDouble(bdIdx++, 0);
                int type = obj.getInt("type");
                insertBabyStatement.bindLong(bdIdx++, type);
                // Only the column for this type receives value, so each row has at most one
                // non-zero measurement; a type outside 1 to 3 is stored with all three at 0.
                switch (type) {
                    case 1://weight
                        insertBabyStatement.bindDouble(6, obj.getDouble("value"));
                        break;
                    case 2://height
                        insertBabyStatement.bindDouble(7, obj.getDouble("value"));
                        break;
                    case 3://head
                        insertBabyStatement.bindDouble(8, obj.getDouble("value"));
                        break;
                }
                insertBabyStatement.executeInsert();
            }
            // first is used as the lower date bound and last as the upper bound in
            // getDateRangeSomeTypeData; isAsc decides which end of the array supplies each. An
            // empty array makes getJSONObject(-1) throw here, and the catch leaves the transaction
            // uncommitted.
            String first = "";
            String last = "";
            if (isAsc) {
                first = array.getJSONObject(array.length() - 1).getString("dateInt");
                last = array.getJSONObject(0).getString("dateInt");
            } else {
                first = array.getJSONObject(0).getString("dateInt");
                last = array.getJSONObject(array.length() - 1).getString("dateInt");
            }
            ElneriaLog.d("----------->", "bulkInsertDataAfterDownload firstData = " + first);
            ElneriaLog.d("----------->", "bulkInsertDataAfterDownload lastDate = " + last);
            // roleId is read from element 0 only, so the range query and every timeline row are
            // written for that role.
            long roleId = array.getJSONObject(0).getLong("roleId");
            boolean queryTimeIndex = false;
            // Looks for existing type-64 timeline rows for this role on the date in first, which
            // must parse as a long; if any exist, that day is updated instead of inserted.
            ArrayList<TimeLineEntity> babyTimeLineList = OperationDB.queryTimeLineByTypeAndDate(context, roleId, 64, Long.parseLong(first));
            if (babyTimeLineList != null && babyTimeLineList.size() > 0) {
                queryTimeIndex = true;
            }
            ArrayList<TimeLineEntity> tempTimeLineList = createTimeLineByBabyDataInDownloaded(context, roleId, first, last);
            ElneriaLog.d("----------->", "bulkInsertDataAfterDownload timelineList size = " + tempTimeLineList.size());
            if (tempTimeLineList.size() > 0) {
                // The merged list is ordered newest date first, so walking from the end inserts
                // the oldest day first. When queryTimeIndex is true, the start index skips the
                // last (oldest) element, which goes to the update path below. Example: 3 merged
                // days with an existing row gives i = 1 then 0, and element 2 is updated.
                for (int i = tempTimeLineList.size() - (queryTimeIndex ? 2 : 1); i >= 0; i--) {
                    int tlIdx = 1;
                    TimeLineEntity entity = tempTimeLineList.get(i);
                    insertTimeLineStatement.bindLong(tlIdx++, roleId);
                    insertTimeLineStatement.bindLong(tlIdx++, entity.getLocal_id());
                    insertTimeLineStatement.bindLong(tlIdx++, entity.getType());
                    insertTimeLineStatement.bindLong(tlIdx++, entity.getLocal_time());
                    insertTimeLineStatement.bindString(tlIdx++, String.valueOf(entity.getDate()));
                    insertTimeLineStatement.bindString(tlIdx++, entity.getContent());
                    // Each inserted entry gets its new row id and initialized dyn data and is
                    // appended to the caller's list, so the caller receives new days in ascending
                    // date order.
                    long id = insertTimeLineStatement.executeInsert();
                    entity.setId(id);
                    entity.initDynData();
                    timeLineList.add(entity);
                }
                if (queryTimeIndex) {//如果之前已经插入过数据了，那就需要更新时间线了
                    // The oldest merged day overwrites the existing timeline row through
                    // OperationDB.updateBabyTimeLineIndex and takes that row's id. It is not added
                    // to timeLineList; instead it is announced as an update with update type 1.
                    TimeLineEntity entity = tempTimeLineList.get(tempTimeLineList.size() - 1);
                    OperationDB.updateBabyTimeLineIndex(context, entity);
                    entity.setId(babyTimeLineList.get(0).getId());
                    entity.initDynData();
                    final BabyNewDataEntity babyNewDataEntity1 = new BabyNewDataEntity();
                    babyNewDataEntity1.setTimeLineEntity(entity);
                    babyNewDataEntity1.setUpdate(true);
                    babyNewDataEntity1.setUpdateDataType(1);
                    // Posting to a Handler on the main looper delivers the DynamicDataChange
                    // notification on the UI thread about 50 ms later, whatever thread runs this
                    // method.
                    Handler handler = new Handler(context.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DynamicDataChange.getInstance().notifyDataChange(babyNewDataEntity1);
                        }
                    }, 50);
                }
            }
            // The commit happens only here, so any exception in either loop rolls back both the
            // babyData rows and the timeline rows inserted through this connection's transaction.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            insertBabyStatement.close();
            insertTimeLineStatement.close();
        }
    }


    /**
     * Simpler variant: the range always runs from the array's last element to its first, every
     * merged day is inserted as a new timeline row in list order (newest first), nothing is
     * collected for the caller and no change notification is sent.
     */
    public static void bulkInsertDataAfterDownload(Context context, JSONArray array) {
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        SQLiteStatement insertBabyStatement = db.compileStatement(BULK_INSERT_BABY_DATA);
        SQLiteStatement insertTimeLineStatement = db.compileStatement(BULK_INSERT_BABY_TIME_LINE);
        if (!db.isOpen()) {
            return;
        }
        db.beginTransaction();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                int bdIdx = 1;
                insertBabyStatement.bindLong(bdIdx++, obj.getLong("roleId"));
                insertBabyStatement.bindLong(bdIdx++, obj.getLong("id"));
                insertBabyStatement.bindLong(bdIdx++, obj.getLong("serverTime") * 1000);
                insertBabyStatement.bindLong(bdIdx++, obj.getLong("localTime") * 1000);
                insertBabyStatement.bindString(bdIdx++, obj.getString("dateInt"));
                insertBabyStatement.bindDouble(bdIdx++, 0);
                insertBabyStatement.bindDouble(bdIdx++, 0);
                insertBabyStatement.bindDouble(bdIdx++, 0);
                int type = obj.getInt("type");
                insertBabyStatement.bindLong(bdIdx++, type);
                switch (type) {
                    case 1://weight
                        insertBabyStatement.bindDouble(6, obj.getDouble("value"));
                        break;
                    case 2://height
                        insertBabyStatement.bindDouble(7, obj.getDouble("value"));
                        break;
                    case 3://head
                        insertBabyStatement.bindDouble(8, obj.getDouble("value"));
                        break;
                }
                insertBabyStatement.executeInsert();
            }
            // The same bounds as the isAsc branch of the other overload; an empty array throws
            // here and the transaction is not committed.
            String first = array.getJSONObject(array.length() - 1).getString("dateInt");
            String last = array.getJSONObject(0).getString("dateInt");
            long roleId = array.getJSONObject(0).getLong("roleId");
            ArrayList<TimeLineEntity> timeLineList = createTimeLineByBabyDataInDownloaded(context, roleId, first, last);
            if (timeLineList.size() > 0) {
                for (TimeLineEntity entity : timeLineList) {
                    int tlIdx = 1;
                    insertTimeLineStatement.bindLong(tlIdx++, roleId);
                    insertTimeLineStatement.bindLong(tlIdx++, entity.getLocal_id());
                    insertTimeLineStatement.bindLong(tlIdx++, entity.getType());
                    insertTimeLineStatement.bindLong(tlIdx++, entity.getLocal_time());
                    insertTimeLineStatement.bindString(tlIdx++, String.valueOf(entity.getDate()));
                    insertTimeLineStatement.bindString(tlIdx++, entity.getContent());
                    insertTimeLineStatement.executeInsert();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            insertBabyStatement.close();
            insertTimeLineStatement.close();
        }
    }

    /**
     * 在下载的时候插入数据之后，直接生成时间线数据（注意服务器取到的会是日期，而不是时间戳）
     */
    private static ArrayList<TimeLineEntity> createTimeLineByBabyDataInDownloaded(Context context, long roleId, String first, String last) {
        // Each of the three lists holds one entry per date, newest first. Each pass of the loop
        // takes the largest remaining date among the three list heads, advances every list whose
        // head has that date, and emits one type-64 entry whose content holds only those types'
        // averages and counts.
        ArrayList<TimeLineEntity> resultList = new ArrayList<>();
        ArrayList<BabySomeTypeDayData> weightDataList = getDateRangeSomeTypeData(context, roleId, first, last, 1);
        ArrayList<BabySomeTypeDayData> heightDataList = getDateRangeSomeTypeData(context, roleId, first, last, 2);
        ArrayList<BabySomeTypeDayData> headDataList = getDateRangeSomeTypeData(context, roleId, first, last, 3);
        int maxLength = Math.max(weightDataList.size(), Math.max(heightDataList.size(), headDataList.size()));
        int weightIndex = 0;
        int heightIndex = 0;
        int headIndex = 0;
        // The loop runs until all three lists are consumed, so it produces one entry per distinct
        // date in the range.
        for (int i = 0; weightIndex < weightDataList.size() || heightIndex < heightDataList.size() || headIndex < headDataList.size(); i++) {
            TimeLineEntity te = new TimeLineEntity();
            // 64 is the same type value bulkInsertDataAfterDownload queries for when checking
            // existing timeline rows.
            te.setType(64);
            te.setRole_id(roleId);
            BabySomeTypeDayData weightData = new BabySomeTypeDayData();
            if (weightIndex < weightDataList.size()) {
                weightData = weightDataList.get(weightIndex);
            } else {
                // An exhausted list stands in with date "0", which is lower than any real yyyyMMdd
                // value and so never wins a comparison.
                weightData.setDate("0");
            }
            BabySomeTypeDayData heightData = new BabySomeTypeDayData();
            if (heightIndex < heightDataList.size()) {
                heightData = heightDataList.get(heightIndex);
            } else {
                heightData.setDate("0");
            }
            BabySomeTypeDayData headData = new BabySomeTypeDayData();
            if (headIndex < headDataList.size()) {
                headData = headDataList.get(headIndex);
            } else {
                headData.setDate("0");
            }
            DynBabyDataEntity dyn = new DynBabyDataEntity();
            //三种数据按日期倒序合并，每次取日期最大的一天
            long weightTime = Long.parseLong(weightData.getDate());
            long heightTime = Long.parseLong(heightData.getDate());
            long headTime = Long.parseLong(headData.getDate());
            // Trace with weight dates [5,3], height [5] and head [4]: the first pass sees 5,5,4
            // and takes weight and height at date 5; the second sees 3,0,4 and takes head at 4;
            // the third sees 3,0,0 and takes weight at 3.
            if (weightTime <= heightTime) {
                if (weightTime == heightTime) {
                    if (weightTime < headTime) {
                        te.setDate(headData.getDate());
                        dyn.setAverageHeadCircumference(headData.getAverageValue());
                        dyn.setHeadCircumferenceCount(headData.getCount());
                        headIndex++;
                    } else {
                        te.setDate(weightData.getDate());
                        dyn.setAverageWeight(weightData.getAverageValue());
                        dyn.setWeightCount(weightData.getCount());
                        weightIndex++;
                        dyn.setAverageHeight(heightData.getAverageValue());
                        dyn.setHeightCount(heightData.getCount());
                        heightIndex++;
                        if (weightTime == headTime) {
                            dyn.setAverageHeadCircumference(headData.getAverageValue());
                            dyn.setHeadCircumferenceCount(headData.getCount());
                            headIndex++;
                        }
                    }
                } else {//(weightTime < heightTime)
                    if (heightTime < headTime) {
                        te.setDate(headData.getDate());
                        dyn.setAverageHeadCircumference(headData.getAverageValue());
                        dyn.setHeadCircumferenceCount(headData.getCount());
                        headIndex++;
                    } else {
                        te.setDate(heightData.getDate());
                        dyn.setAverageHeight(heightData.getAverageValue());
                        dyn.setHeightCount(heightData.getCount());
                        heightIndex++;
                        if (heightTime == headTime) {
                            dyn.setAverageHeadCircumference(headData.getAverageValue());
                            dyn.setHeadCircumferenceCount(headData.getCount());
                            headIndex++;
                        }
                    }
                }
            } else {//weightTime > heightTime
                if (weightTime < headTime) {
                    te.setDate(headData.getDate());
                    dyn.setAverageHeadCircumference(headData.getAverageValue());
                    dyn.setHeadCircumferenceCount(headData.getCount());
                    headIndex++;
                } else {
                    te.setDate(weightData.getDate());
                    dyn.setAverageWeight(weightData.getAverageValue());
                    dyn.setWeightCount(weightData.getCount());
                    weightIndex++;
                    if (weightTime == headTime) {
                        dyn.setAverageHeadCircumference(headData.getAverageValue());
                        dyn.setHeadCircumferenceCount(headData.getCount());
                        headIndex++;
                    }
                }
            }
            // local_time is the timestamp that DateUtils parses from the chosen yyyyMMdd date, not
            // any measurement's own time.
            te.setLocal_time(DateUtils.changeFormatTimeToTimeStamp(String.valueOf(te.getDate()), "yyyyMMdd"));
            te.setContent(dyn.getJsonStr());
            resultList.add(te);
        }
        return resultList;
    }

    /**
     * 根据某一天的宝宝数据生成该天的时间线数据
     */
    public static TimeLineEntity createTimeLineByBabyDataInDeleted(Context context, long roleId, String date) {
        // Using the same date for both bounds yields at most one merged entry. The result is null
        // when that day has no rows of types 1 to 3, for example after its last measurement was
        // deleted.
        ArrayList<TimeLineEntity> timeLineList = createTimeLineByBabyDataInDownloaded(context, roleId, date, date);
        if (timeLineList != null && timeLineList.size() > 0) {
            return timeLineList.get(0);
        }
        return null;
    }

    /**
     * 获取当前用户宝宝数据的最新一条数据
     */
    public static BabyDataModel getLastBabyDataByType(Context context, long roleId, int type) {
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (!db.isOpen()) {
            return null;
        }
        // Sorting by localTime descending with limit 1 picks the most recently recorded
        // measurement of this type; the result is null when the role has none.
        Cursor cursor = db.rawQuery("SELECT * FROM babyData WHERE roleId = " + roleId + " AND type = " + type + " order by localTime desc limit 1", null);
        BabyDataModel bdm = null;
        if (cursor.moveToFirst()) {
            bdm = parseCursor(context, cursor);
        }
        cursor.close();
        return bdm;
    }

    public static ArrayList<BabyDataModel> getBabyListDataByTypeAndDate(Context context, long roleId, int babyHeightType, String dateLong) {
        ArrayList<BabyDataModel> bdmList = new ArrayList<>();
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (!db.isOpen()) {
            return bdmList;
        }

        // Only the date value is passed as a bound argument; the rows come back newest first by
        // localTime.
        Cursor cursor = db.rawQuery("SELECT * FROM babyData WHERE roleId = " + roleId + " AND date = ? AND type = " + babyHeightType + " order by localTime desc",
                new String[]{String.valueOf(dateLong)});
        while (cursor.moveToNext()) {
            BabyDataModel bdm = parseCursor(context, cursor);
            bdmList.add(bdm);
        }
        cursor.close();
        return bdmList;
    }

    /**
     * 判断有没有宝宝体重数据
     */
    public static boolean hasBabyWeightRecord(Context context, long roleId) {
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (!db.isOpen()) {
            return false;
        }
        boolean result = false;
        // The weight column is read as an int, so a weight below 1 such as 0.8 becomes 0 and does
        // not count. Rows of other types written by the bulk loaders hold weight 0 and never
        // count.
        Cursor cursor = db.rawQuery("SELECT * FROM babyData WHERE roleId = " + roleId, null);
        while (cursor != null && cursor.moveToNext()) {
            int weight = cursor.getInt(cursor.getColumnIndex("weight"));
            if (weight > 0) {
                result = true;
            }
        }
        cursor.close();
        return result;
    }

    public static LongSparseArray<NewTrendGroup.Point> getAllBabyDataByType(Context context, long roleId, int type) {
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        // The birthday comes from the app's current role, not from the roleId argument.
        // realBirthday is preferred over birthday, and the result is null when both are empty.
        RoleEntity currentRoleEntity = AppUtil.getApp(context).getCurrentRole();
        String birthday = currentRoleEntity.getRealBirthday();
        if (TextUtils.isEmpty(birthday)) {
            birthday = currentRoleEntity.getBirthday();
        }
        if (TextUtils.isEmpty(birthday)) {
            return null;
        }
        long birthdayLong = Long.parseLong(birthday);
        long[] birthdays;
        try {
            // updatePoint searches this array for each point's yyyyMMdd day to find its index,
            // which decides the point's label bucket; a ParseException returns null.
            birthdays = BabyModel.getTimesByBirthday(birthdayLong);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        HashMap<Integer, NewTrendGroup.Point> cache = new HashMap<>();
        // The multiplier is 2 when the weight unit text is "斤" and 1 otherwise; it scales gvalue
        // and the label for weights, while height and head always use 1.
        int unit = "斤".equals(NumUtils.getWeightUnit(context)) ? 2 : 1;
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("SELECT * FROM babyData WHERE roleId = " + roleId + " AND type = " + type + " order by localTime asc", null);
            LongSparseArray<NewTrendGroup.Point> allPointList = new LongSparseArray<>();
            while (cursor.moveToNext()) {
                BabyDataModel bdm = parseCursorNotUnit(context, cursor);
                // Each localTime is reduced to a yyyyMMdd number, so all measurements of one day
                // share a key and are averaged into one point.
                long localTime = Long.parseLong(BabyModel.yyyyMMdd.format(new Date(bdm.getLocalTime())));
                // A type outside 1 to 3 adds no points, so the result is an empty array.
                switch (type) {
                    case 1:
                        float weight = bdm.getWeight();
                        // Values outside an inclusive plausible range are skipped: weight 2 to 20,
                        // height 40 to 110, head circumference 30 to 55, in the stored units.
                        if (weight > 20 || weight < 2) {
                            continue;
                        }
                        updatePoint(allPointList, localTime, weight, birthdays, cache, unit);
                        break;
                    case 2:
                        float height = bdm.getHeight();
                        if (height > 110 || height < 40) {
                            continue;
                        }
                        updatePoint(allPointList, localTime, height, birthdays, cache);
                        break;
                    case 3:
                        float headCircumference = bdm.getHeadCircumference();
                        if (headCircumference > 55 || headCircumference < 30) {
                            continue;
                        }
                        updatePoint(allPointList, localTime, headCircumference, birthdays, cache);
                        break;
                }
            }
            cursor.close();
            return allPointList;
        }
        return null;
    }

    /**
     * Linear search for an exact match; a day not found in the array returns 0, which places it in
     * the first label bucket.
     */
    private static int getIndexByBirthday(long birthday, long[] system) {
        for (int i = 0, len = system.length; i < len; i++) {
            if (system[i] == birthday) {
                return i;
            }
        }
        return 0;
    }

    private static void updatePoint(LongSparseArray<NewTrendGroup.Point> allPointList, long localTime, float value, long[] system, HashMap<Integer, NewTrendGroup.Point> cache) {
        // Height and head circumference use this overload, so their gvalue equals their value.
        updatePoint(allPointList, localTime, value, system, cache, 1);
    }

    private static void updatePoint(LongSparseArray<NewTrendGroup.Point> allPointList, long localTime, float value, long[] system, HashMap<Integer, NewTrendGroup.Point> cache, int unit) {
        // A day's first value creates the point. Later values update a running mean, new =
        // (old*num + value)/(num+1); for example, a value 3.0 with num 2 plus 4.5 gives (6 +
        // 4.5)/3 = 3.5 and num 3.
        NewTrendGroup.Point point = allPointList.get(localTime);
        if (point == null) {
            point = new NewTrendGroup.Point();
            point.setValue(value);
            point.setGvalue(value * unit);
            point.setLocal_time(localTime);
            point.setNum(1);
            allPointList.put(localTime, point);
        } else {
            int num = point.getNum();
            point.setValue((point.getValue() * num + value) / (num + 1));
            point.setGvalue((point.getGvalue() * num + value * unit) / (num + 1));
            point.setNum(num + 1);
        }
        // Indexes are grouped into buckets of 14, so indexes 0 to 13 fall into bucket 0 and 14 to
        // 27 into bucket 1. Because rows arrive in ascending localTime, the point left labelled in
        // each bucket is its newest day.
        int index = getIndexByBirthday(point.getLocal_time(), system);
        int interval = 14;
        int len = index / interval;
        // 同一区间内只保留最后一个点的显示文字
        NewTrendGroup.Point valuePoint = cache.get(len);
        if (valuePoint == null) {
            point.setValueStr(String.valueOf(point.getValue() * unit));
            cache.put(len, point);
        } else {
            // When the cached point is this same point (another value on the same day), its label
            // is cleared and then set again right below, so it keeps a label.
            valuePoint.setValueStr(null);
            point.setValueStr(String.valueOf(point.getValue() * unit));
            cache.put(len, point);
        }
    }

    /**
     * 获取用户宝宝最后一体重、身高、头围数据时间戳
     */
    public static long getLastBabyDataTimestampByType(Context context, long roleId, int type) {
        long time = 0;
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (db.isOpen()) {
            // Returns 0 when the role has no row of this type or the database is not open.
            Cursor cursor = db.rawQuery("SELECT localTime FROM babyData WHERE roleId = " + roleId + " AND type = " + type + " order by localTime desc limit 1", null);
            if (cursor.moveToFirst()) {
                time = cursor.getLong(cursor.getColumnIndex("localTime"));
            }
            cursor.close();
        }
        return time;
    }

    /**
     * 获取用户宝宝最早一条数据时间
     */
    public static long getFirstBabyDataTimestamp(Context context, long roleId) {
        long time = 0;
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (db.isOpen()) {
            // Covers all types; 0 when the role has no rows.
            Cursor cursor = db.rawQuery("SELECT localTime FROM babyData WHERE roleId = " + roleId + " order by localTime asc limit 1", null);
            if (cursor.moveToFirst()) {
                time = cursor.getLong(cursor.getColumnIndex("localTime"));
            }
            cursor.close();
        }
        return time;
    }

    /**
     * 通过时间获取离这个时间最近的一天的宝宝数据
     */
    public static DynBabyDataEntity getBeforeTimestampLastDayBabyData(Context context, long roleId, long localTime) {
        DynBabyDataEntity entity = null;
        String currentDate = DateUtils.changeTimeStampToFormatTime(localTime, "yyyyMMdd");
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (db.isOpen()) {
            // Finds the newest date at or before the day containing localTime. The returned
            // timestamp is the localTime of whichever row of that date the query returns first,
            // and the averages cover the whole day for each type. The result is null when no
            // earlier date exists.
            Cursor cursor = db.rawQuery("select date,localTime from babyData where roleId=" + roleId + " and date <= " + currentDate + " order by date desc limit 1", null);
            if (cursor != null && cursor.moveToFirst()) {
                String date = cursor.getString(cursor.getColumnIndex("date"));
                long timestamp = cursor.getLong(cursor.getColumnIndex("localTime"));
                BabySomeTypeDayData weightDayData = getDaySomeTypeData(context, roleId, 1, date);
                BabySomeTypeDayData heightDayData = getDaySomeTypeData(context, roleId, 2, date);
                BabySomeTypeDayData headDayData = getDaySomeTypeData(context, roleId, 3, date);
                entity = new DynBabyDataEntity();
                entity.setTime(timestamp);
                entity.setAverageWeight(weightDayData.getAverageValue());
                entity.setWeightCount(weightDayData.getCount());
                entity.setAverageHeight(heightDayData.getAverageValue());
                entity.setHeightCount(heightDayData.getCount());
                entity.setAverageHeadCircumference(headDayData.getAverageValue());
                entity.setHeadCircumferenceCount(headDayData.getCount());
            }
            cursor.close();
        }
        return entity;
    }


    public static BabySomeTypeDayData getDaySomeTypeData(Context context, long roleId, int type, String currentDate) {
        BabySomeTypeDayData dayData = new BabySomeTypeDayData();
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (db.isOpen()) {
            // Type 2 reads height, type 3 reads headCircumference, and any other type falls back
            // to weight.
            String column = "weight";
            if (type == 2) {
                column = "height";
            } else if (type == 3) {
                column = "headCircumference";
            }
            // An aggregate without GROUP BY always returns one row, so a day with no rows of this
            // type gives itemCount 0 rather than an empty cursor.
            Cursor cursor = db.rawQuery("select avg(" + column + ") avgValue, count(" + column + ") itemCount from babyData where "
                    + "roleId=" + roleId + " and date=? and type=" + type, new String[]{String.valueOf(currentDate)});
            if (cursor != null && cursor.moveToFirst()) {
                dayData.setType(type);
                dayData.setDate(currentDate);
                dayData.setAverageValue(cursor.getFloat(cursor.getColumnIndex("avgValue")));
                dayData.setCount(cursor.getInt(cursor.getColumnIndex("itemCount")));
                cursor.close();
            }
        }
        // When the database is not open, the returned object still exists but its type, date,
        // average and count are never set.
        return dayData;
    }

    private static ArrayList<BabySomeTypeDayData> getDateRangeSomeTypeData(Context context, long roleId, String first, String last, int type) {
        ArrayList<BabySomeTypeDayData> list = new ArrayList<>();
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (db.isOpen()) {
            String column = "weight";
            if (type == 2) {
                column = "height";
            } else if (type == 3) {
                column = "headCircumference";
            }
            // Groups by date and returns one average and count per day, newest date first within
            // the inclusive range; createTimeLineByBabyDataInDownloaded depends on this descending
            // order.
            Cursor cursor = db.rawQuery("select avg(" + column + ") avgValue, count(" + column + ") itemCount,date from babyData where "
                    + "roleId=" + roleId + " and date>=? and date<=? and type=" + type + " group by date order by date desc",
                    new String[]{String.valueOf(first), String.valueOf(last)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    BabySomeTypeDayData dayData = new BabySomeTypeDayData();
                    dayData.setType(type);
                    dayData.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    dayData.setAverageValue(cursor.getFloat(cursor.getColumnIndex("avgValue")));
                    dayData.setCount(cursor.getInt(cursor.getColumnIndex("itemCount")));
                    list.add(dayData);
                }
                cursor.close();
            }
        }
        return list;
    }

    public static BabyDataModel getBabyDataIdByServerId(Context context, long serverId) {
        BabyDataModel babyDataModel = null;
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (!db.isOpen()) {
            return babyDataModel;
        }
        // A serverId may match more than one row; only the first row returned is parsed, and the
        // result is null when none match.
        Cursor cursor = db.rawQuery("select * from babyData where serverId = " + serverId, null);
        if (cursor != null && cursor.moveToFirst()) {
            babyDataModel = parseCursor(context, cursor);
        }
        cursor.close();
        return babyDataModel;
    }

    /**
     * 查询所有服务端id小于等于0的数据
     */
    public static ArrayList<BabyDataModel> selectNotUploadBabyDataByUserId(Context context, long userId) {
        ArrayList<BabyDataModel> list = new ArrayList<>();
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (db.isOpen()) {
            // Joins role to babyData so the rows of every role belonging to this user are covered,
            // keeping those whose serverId is 0 or negative, which means no positive server id has
            // been stored yet.
            Cursor cursor = db.rawQuery("select babyData.* from role, babyData where role.user_id = " + userId
                    + " and role.id = babyData.roleId and babyData.serverId <= 0", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    BabyDataModel bdm = parseCursor(context, cursor);
                    list.add(bdm);
                }
            }
            cursor.close();
        }
        return list;
    }


    public static ArrayList<BabyDataModel> selectAll(Context context, long currentRoleId) {
        ArrayList<BabyDataModel> list = new ArrayList<>();
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (db.isOpen()) {
            // Every row of the role in the table's natural order, each parsed with its display
            // unit.
            Cursor cursor = db.rawQuery("select * from  babyData where roleId = " + currentRoleId, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    BabyDataModel bdm = parseCursor(context, cursor);
                    list.add(bdm);
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 查询服务端id小于等于0的数据
     */
    public static ArrayList<BabyDataModel> selectNotUploadBabyDataByRoleId(Context context, long currentRoleId, long lastTime) {
        ArrayList<BabyDataModel> list = new ArrayList<>();
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (db.isOpen()) {
            // Same serverId <= 0 filter as the per-user query, but for one role and rows whose
            // date equals lastTime.
            Cursor cursor = db.rawQuery("select * from babyData where roleId = " + currentRoleId + " and date=" + lastTime + " and serverId <= 0", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    BabyDataModel bdm = parseCursor(context, cursor);
                    list.add(bdm);
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 获取趋势值列表
     */
    public static ArrayList<TrendValue> getTrendData(Context context, long roleId, String type, String date, int dayNum) {
        ArrayList<TrendValue> list = new ArrayList<>();
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (db.isOpen()) {
            // The type argument is placed directly into the SQL as a column name. The "> 0" filter
            // drops the zero placeholders that rows of other measurement types carry. At most
            // dayNum dates at or before date are returned, newest first, each with that day's
            // average.
            Cursor cursor = db.rawQuery("SELECT avg(" + type + ") avgValue, date FROM babyData WHERE roleId = " + roleId + " AND date <= ? AND " + type + " > 0 "
                            + " GROUP BY date ORDER BY date DESC" + " LIMIT " + dayNum,
                    new String[]{String.valueOf(date)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TrendValue tv = new TrendValue();
                    tv.setValue(cursor.getFloat(cursor.getColumnIndex("avgValue")));
                    tv.setLocal_time_index(cursor.getLong(cursor.getColumnIndex("date")));
                    list.add(tv);
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Stores the server id and server time on the row with local _id; returns the number of rows
     * changed, or 0 when the update throws.
     */
    public static long updateBabyDataById(Context context, long _id, long id, long serverTime) {
        long itemId = 0;
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        ContentValues values = new ContentValues();
        values.put("serverId", id);
        values.put("serverTime", serverTime);
        try {
            itemId = db.update("babyData", values, "_id =?", new String[]{String.valueOf(_id)});
        } catch (Exception e) {
        }
        return itemId;
    }

    /**
     * Overwrites every column from buildContentValues on the row whose _id is bdm.getLocalId();
     * returns the number of rows changed, or 0 on an exception.
     */
    public static long updateBabyDataById(Context context, BabyDataModel bdm) {
        long itemId = 0;
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        ContentValues values = buildContentValues(bdm);
        try {
            itemId = db.update("babyData", values, "_id =?", new String[]{String.valueOf(bdm.getLocalId())});
        } catch (Exception e) {
        }
        return itemId;
    }

    public static void deleteBabyDataById(Context context, long currentBabyDataId) {
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (db.isOpen()) {
            // Deletes by local _id only; any timeline row for that day is left as it is, so
            // callers can rebuild it with createTimeLineByBabyDataInDeleted.
            String sql = "delete from babyData where _id = " + currentBabyDataId;
            db.execSQL(sql);
        }
    }

    public static void deleteBabyDataByServerId(Context context, long serverId) {
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        if (db.isOpen()) {
            // Deletes every row carrying this server id.
            String sql = "DELETE FROM babyData WHERE serverId = " + serverId;
            db.execSQL(sql);
        }
    }

    public static void deleteBabyData(Context context) {
        SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
        // Removes the rows of every role and, unlike the other deletes, runs without an isOpen
        // check.
        db.execSQL("delete from babyData");
    }
}
