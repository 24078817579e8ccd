/*
 * Manages the app's single SQLite file, elneria13.db3 in the internal files directory. It keeps
 * one shared connection, fills the file from a bundled raw resource when the file is missing, and
 * upgrades older files to the current schema. Most methods get the database through openDatabase,
 * which caches the connection in db2; updateDatabase3 closes and replaces that connection when it
 * rebuilds the file. updateDatabase reads the stored version once, then runs the steps for
 * versions 38 to 57 in ascending order. Each step compares its target against that single reading,
 * and most write their target version once their changes are done.
 */
package com.elneria.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.dynamic.BodyIndexEntity;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.model.dynamic.PedometerDataEntity;
import com.elneria.model.dynamic.SportDataEntity;
import com.elneria.model.dynamic.TimeLineEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;
import com.elneria.model.settings.Latin_mac_record_entity;
import com.elneria.statistics.StatisticsManager;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton. All schema work and row wiping goes through the one connection held in
 * db2, and the database's user version records how far the upgrade steps have reached.
 */
public class DBHelper {

   /**
    * volatile is needed by the double-checked locking in getInstance, so a thread that sees a
    * non-null reference also sees a fully constructed object.
    */
   private static volatile DBHelper mInstance;

   /**
    * The cached connection. openDatabase returns it while it is open. updateDatabase3 closes it
    * before the file is overwritten and reopens it afterwards, so another thread holding the old
    * reference ends up with a closed handle.
    */
   private SQLiteDatabase db2;
   private final Context mContext;
   /**
    * Set only while openDatabase opens a new connection. Because synchronized is reentrant, a
    * nested call on the same thread would get past the lock, and this flag is what detects that
    * case.
    */
   private Boolean mIsInitializing = false;
   /**
    * Holds 35. In updateDatabase3, files at version 35 or 36 take the branch that saves data
    * before the rebuild, and anything lower gets a bare fresh copy.
    */
   private static final int DB_VERSION_V34 = 35;
   /**
    * Version stamped on every freshly copied file. It is also the threshold below which
    * updateDatabase3 rebuilds the file.
    */
   public static final int DB_VERSION_V37 = 37;
   public static final int DB_VERSION_V38 = 38;
   public static final int DB_VERSION_V40 = 40;
   public static final int DB_VERSION_V41 = 41;
   public static final int DB_VERSION_V42 = 42;
   public static final int DB_VERSION_V43 = 43;
   public static final int DB_VERSION_V44 = 44;
   public static final int DB_VERSION_V45 = 45;
   public static final int DB_VERSION_V46 = 46;
   public static final int DB_VERSION_V47 = 47;
   public static final int DB_VERSION_V48 = 48;
   public static final int DB_VERSION_V49 = 49;
   public static final int DB_VERSION_V50 = 50;
   public static final int DB_VERSION_V51 = 51;
   public static final int DB_VERSION_V52 = 52; // 矫正电阻的返回字段
   public static final int DB_VERSION_V53 = 53; // 在BodyIndex中增加了未做优化的体脂，电阻滤波，噪声参数
   public static final int DB_VERSION_V54 = 54; // 430人机交互体重秤
   public static final int DB_VERSION_V55 = 55; // 新增均衡能力表
   public static final int DB_VERSION_V56 = 56; // 支持多心率多频率设备
   public static final int DB_VERSION_V57 = 57; // Users表增加isVisitor字段
    /**
     * 数据库路径dir
     */
    public static final String DATABASE_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/elneria";
    /**
     * Both paths are computed once, when the class loads, from the external storage root, and
     * FRIENDLIST is a subdirectory of DATABASE_PATH. The database file itself lives in the
     * internal files directory, not under either path.
     */
    public static final String FRIENDLIST = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/elneria/friends";

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     *
     * @param context
     */
    private DBHelper(Context context) {
        // Kept for the life of the singleton. openDatabase uses it both to locate the file and to
        // copy the raw resource.
        mContext = context;
    }

    /**
     * Returns the shared helper. Only the first caller's context is stored; the contexts passed on
     * later calls are ignored, because the instance already exists.
     */
    public static DBHelper getInstance(Context ctx) {

        // 当mInstance不为null的时候下面的同步代码可以不用运行
        if (mInstance == null) {
            // 同步块，线程安全的创建实例
            synchronized (DBHelper.class) {
                // 再次检查instance是否已经创建
                if (mInstance == null) {
                    // The second null check inside the lock stops two threads that both passed the
                    // outer check from each building an instance.
                    mInstance = new DBHelper(ctx);
                }
            }
        }

        return mInstance;
    }

    /**
     * Opening the database here has side effects: it creates the file from the raw resource if
     * none exists, and it caches the connection before the version is logged.
     */
    public static void getDBversion(Context ctx) {
        DBHelper dbHelper = DBHelper.getInstance(ctx);
        SQLiteDatabase db = dbHelper.openDatabase();
        ElneriaLog.i("shake", "数据库版本号：=" + db.getVersion());
    }

    /**
     * 检查数据库中是否存在某字段
     * <p>
     * db 数据库
     * tableName 表名
     * columnName 字段名
     * true存在 ,false 不存在
     */
    private static boolean checkColumnExist(SQLiteDatabase db,
            String tableName, String columnName) {

        boolean result = false;
        Cursor cursor = null;
        // LIMIT 0 returns no rows, but the cursor still carries the table's column names, so the
        // column check costs no row reads. If the table does not exist, rawQuery throws, the empty
        // catch swallows it, and the method returns false.
        try {
            // 查询一行
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0",
                    null);
            // getColumnIndex returns -1 for a name that is not among the cursor's columns. For
            // example, "leg_measure" missing from BodyMeasure gives -1, so result is false.
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * 获取某个表是否存在
     * <p>
     * db
     * tabName
     *
     * @return
     */
    public static boolean tableIsExist(SQLiteDatabase db, String tabName) {
        // Any exception during the query, as well as a null name, leads to false.
        boolean result = false;
        if (tabName == null)
            return false;
        Cursor cursor = null;
        try {
            // The name is passed as a bound argument after trimming, so " bpg " matches table bpg.
            // Only rows of type 'table' are counted, so a view or index with that name gives
            // false.
            cursor = db
                    .rawQuery(
                            "select count(*) as c from sqlite_master where type ='table' and name = ?",
                            new String[]{tabName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0)
                    result = true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Rebuilds the file when its stored version is below 37. Files at 35 or 36 keep a snapshot of
     * the given user's data: their roles, their user row, the latest body measure and body index
     * per role, recent sport data, today's pedometer row and device records. That snapshot is read
     * first, the file is replaced with the raw copy, and the snapshot is written back. Older files
     * are replaced with nothing carried over.
     */
    public void updateDatabase3(Context context, long userid) {

        DBHelper dbHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.openDatabase();
        // * 版本号低于37的库进来
        if (db.getVersion() < DB_VERSION_V37) {
            ElneriaLog.i("shake", "DB_VERSION_V37");
            // 1.如果版本号不低于35 先备份旧库的数据
            if (db.getVersion() >= DB_VERSION_V34) {
                ArrayList<RoleEntity> allRole = OperationDB_Role
                        .selectAllRoleByUserId(context, userid);
                UserEntity selectUser = OperationDB_User.selectUserByUserIdDB(
                        context, userid);
                // * 用户信息为空 则创建空库并停止后面逻辑
                if (selectUser == null) {
                    // * 空库
                    try {
                        // With no stored user nothing is carried over. db2 is closed and the file
                        // is replaced by the raw copy, and the method returns without writing a
                        // version. The next openDatabase call opens the new file.
                        if (db2 != null) {
                            if (db2.isOpen())
                                db2.close();
                        }
                        createDB(context);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Each list holds at most one entry per role, because each lookup inside the loop
                // returns a single entity or null.
                ArrayList<BodyMeasureEntity> bodyMeasuteEntityList = new ArrayList<BodyMeasureEntity>();
                ArrayList<BodyIndexEntity> bodyIndexEntityList = new ArrayList<BodyIndexEntity>();
                BodyMeasureEntity bodyMeasuteEntity;
                List<Latin_mac_record_entity> latin_mac_record_entitys = OperationDB_Latin_record
                        .selectLatin_mac_recordOld(context, userid);
                // For every role, this takes the most recent body measure and the latest body
                // index recorded before the current time. Null results are skipped, so a role with
                // no measurements adds nothing.
                for (RoleEntity selectRole : allRole) {
                    bodyMeasuteEntity = OperationDB_BodyMeasure
                            .selectLastBodyMeasure(context,
                                    selectRole.getRole_id());
                    if (bodyMeasuteEntity != null) {
                        bodyMeasuteEntityList.add(bodyMeasuteEntity);
                    }
                    BodyIndexEntity bodyIndexEntities = OperationDB_BodyIndex
                            .selectBodyindexBeforeTimestamp2(
                                    context,
                                    selectRole.getRole_id(),
                                    System.currentTimeMillis());
                    if (bodyIndexEntities != null) {
                        bodyIndexEntityList.add(bodyIndexEntities);
                    }
                }

                // Sport data is fetched only for the role id stored on the user row, not for every
                // role in allRole.
                ArrayList<SportDataEntity> queryLastData = OperationDB_Sport
                        .queryLastData(context, selectUser.getRole_id(),
                                System.currentTimeMillis());
                // The formatted text is eight digits in yyyyMMdd order, parsed to an int. That int
                // is the date key used to pick today's pedometer row.
                int _date = Integer.parseInt(DateUtils
                        .changeTimeStampToFormatTime(
                                System.currentTimeMillis(), "yyyyMMdd"));
                PedometerDataEntity pedometerDataEntity = OperationDB_Sport
                        .getPedometerDataByRid(context,
                                selectUser.getRole_id(), _date);

                // Either failure below is printed and reported to statistics, and the method then
                // returns normally. Rows inserted before the failure stay in the new file.
                try {
                    // * 将现存的库删除 并重新建表
                    if (db2 != null) {
                        if (db2.isOpen())
                            db2.close();
                    }
                    createDB(context);

                    // db2 is closed before createDB replaces the file, and reopened on the new
                    // file before the saved rows are inserted.
                    db2 = SQLiteDatabase.openOrCreateDatabase(context
                            .getFilesDir().getPath() + "/elneria13.db3", null);

                    // The version is written before any rows are restored, so a restore that fails
                    // partway still leaves the file at 37, and this rebuild is not repeated on a
                    // later call.
                    db2.setVersion(DB_VERSION_V37);

                    // Restore order: roles, the user, body measures, body indexes with their
                    // timeline entries, sport data, device records, then the pedometer row.
                    if (allRole.size() > 0) {
                        for (RoleEntity selectRole : allRole) {
                            OperationDB_Role.insertRoleDB(context, selectRole);
                        }
                    }

                    if (selectUser != null) {
                        OperationDB_User.insertUserDB(context, selectUser);
                    }

                    if (bodyMeasuteEntityList.size() > 0) {
                        for (BodyMeasureEntity bodyMeasureEntity : bodyMeasuteEntityList) {
                            ElneriaLog.i("shake", "bodyMeasureEntity="
                                    + bodyMeasureEntity.toString());
                            OperationDB_BodyMeasure.insertBodyMeasuteDB(
                                    context, bodyMeasureEntity);
                        }
                    }

                    if (bodyIndexEntityList.size() > 0) {

                        for (BodyIndexEntity bodyIndexEntity : bodyIndexEntityList) {

                            // The id returned by this insert becomes the timeline entry's local
                            // id, linking the entry to the restored BodyIndex row.
                            long bodyIndexLocalId = OperationDB_BodyIndex
                                    .insertBodyIndeDB(context, bodyIndexEntity);

                            // Type 0 marks a body index entry on the timeline. deleteBodyIndexData
                            // removes exactly these entries together with the BodyIndex rows.
                            TimeLineEntity timeLineEntity = new TimeLineEntity();
                            timeLineEntity.setType(0);
                            timeLineEntity
                                    .setRole_id(bodyIndexEntity.getRole_id());
                            timeLineEntity.setLocal_time(bodyIndexEntity
                                    .getTime());
                            // The timeline date uses the same yyyyMMdd format, derived from the
                            // measurement's own time rather than the current time.
                            timeLineEntity.setDate(DateUtils
                                    .changeTimeStampToFormatTime(
                                            bodyIndexEntity.getTime(),
                                            "yyyyMMdd"));
                            timeLineEntity.setLocal_id(bodyIndexLocalId);

                            // The timeline content is a JSON object with five keys taken from the
                            // body index row: weight, body fat, abnormal flag, server id and
                            // byHand. JSONObject.put throws JSONException for a non-finite number,
                            // and that is handled by the second catch.
                            JSONObject mobjContent = new JSONObject();
                            mobjContent.put("weight",
                                    bodyIndexEntity.getWeight());
                            mobjContent.put("bodyFat",
                                    bodyIndexEntity.getBody_fat());
                            mobjContent.put("abnormalFlag",
                                    bodyIndexEntity.getAbnormalFlag());
                            mobjContent.put("server_id",
                                    bodyIndexEntity.getId_in_server());
                            mobjContent.put("byHand",
                                    bodyIndexEntity.getByHand());
                            timeLineEntity.setContent(mobjContent.toString());

                            timeLineEntity.initDynData();

                            OperationDB.insertTimeLineIndexDB(context,
                                    timeLineEntity);
                        }
                    }
                    if (queryLastData.size() > 0) {
                        for (SportDataEntity sportDataEntity : queryLastData) {
                            OperationDB_Sport.insertSportData(context,
                                    sportDataEntity);
                        }
                    }

                    if (latin_mac_record_entitys.size() > 0) {
                        for (Latin_mac_record_entity latin_mac_record_entity : latin_mac_record_entitys) {
                            OperationDB_Latin_record
                                    .insertLatin_mac_recordOld(context,
                                            latin_mac_record_entity);
                        }
                    }

                    if (null != pedometerDataEntity) {
                        OperationDB_Sport.insertDataToPedometerData(context,
                                pedometerDataEntity);
                    }

                } catch (IOException e) {

                    e.printStackTrace();
                    // Reported with the codes 80000, 80002 and 13 plus the exception message. A
                    // JSON failure uses 80003 instead, and openDatabase failures use 80001.
                    StatisticsManager.statisticsforSpecial(
                            (ElneriaApplication) context.getApplicationContext(),
                            80000, 80002, 13,
                            e.getMessage());
                } catch (JSONException e) {

                    e.printStackTrace();
                    StatisticsManager.statisticsforSpecial(
                            (ElneriaApplication) context.getApplicationContext(),
                            80000, 80003, 13,
                            e.getMessage());
                }
            }
            // * 更旧版本的库，则从raw里拷贝一个新库过来，并将版本号变成37
            else {
                // Files below version 35 get no data carried over. The old file is simply
                // overwritten and the new one marked 37.
                try {
                    // * 从raw拷贝新库
                    if (db2 != null) {
                        if (db2.isOpen())
                            db2.close();
                    }
                    createDB(context);

                    db2 = SQLiteDatabase.openOrCreateDatabase(context
                            .getFilesDir().getPath() + "/elneria13.db3", null);
                    db2.setVersion(DB_VERSION_V37);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Static synchronized, so it locks on the class, not on the instance lock used by
     * openDatabase. The version is read once, and every step below is compared against that
     * snapshot rather than against the version the previous step wrote.
     */
    public static synchronized void updateDatabase(Context ctx) {
        DBHelper dbHelper = DBHelper.getInstance(ctx);
        SQLiteDatabase db = dbHelper.openDatabase();
        // Example: a file at 44 skips every step whose target is 44 or lower, then runs the steps
        // for 45 through 57 in order.
        int currentDBVersion = db.getVersion();
        ElneriaLog.i("lipeng", currentDBVersion+"currentDBVersion>>");
        if (DB_VERSION_V38 > currentDBVersion) {
            // Both columns are checked before anything is added, so a file that already has one of
            // them only gains the other. Any exception is printed and the version stays unchanged,
            // but the later steps still run.
            try {
                // * 检测 leg_measure arm_measure 是否存在 不存在则增加此字段
                boolean result_legMesure = checkColumnExist(
                        getInstance(ctx).openDatabase(), "BodyMeasure",
                        "leg_measure");
                boolean result_armMesure = checkColumnExist(
                        getInstance(ctx).openDatabase(), "BodyMeasure",
                        "arm_measure");
                if (!result_legMesure)
                    OperationDB_BodyMeasure.addFieldFloat(ctx, "BodyMeasure",
                            "leg_measure");
                if (!result_armMesure)
                    OperationDB_BodyMeasure.addFieldFloat(ctx, "BodyMeasure",
                            "arm_measure");
                // Written only after both checks and additions succeed, because an exception jumps
                // straight past this line.
                getInstance(ctx).openDatabase().setVersion(DB_VERSION_V38);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // * 如果当前的数据库版本号 < 40 则创建 Contact 表 且改数据库版本号为40
        updateContact(ctx,currentDBVersion);
        // IF NOT EXISTS makes the create harmless on a file that already has the table. The
        // version is written only if the statement succeeds.
        if (DB_VERSION_V41 > currentDBVersion) {
            try {
                getInstance(ctx)
                        .openDatabase()
                        .execSQL(
                                "CREATE TABLE IF NOT EXISTS pedometer_detail_third_party (id integer PRIMARY KEY AUTOINCREMENT,role_id integer DEFAULT 0,step integer DEFAULT 0,start_time real DEFAULT 0,end_time real DEFAULT 0,bundle_id TEXT)");
                getInstance(ctx).openDatabase().setVersion(DB_VERSION_V41);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // * 如果当前的数据库版本号 < 42 则创建 msg表和notify表 且改数据库版本号为42
        updateMsgNotify(ctx, currentDBVersion);

        //更新设备相关，升级到43、44版本
        updateDevice(ctx,currentDBVersion);
        // The remaining steps must stay in ascending order. Each one writes its own version, and a
        // later step overwrites the value an earlier one wrote, so after a full pass the stored
        // value is that of the last step that ran.
        updateOTADevice(ctx,currentDBVersion);
        //增加骨骼肌字段，升级到45版本
        updateBodyIndexSkeletalMuscle(ctx,currentDBVersion);
        //增加是否虚线，升级到45版本
        updateVirtual(ctx,currentDBVersion);
        //更新后台数据，升级到46版本
        updateData(ctx,currentDBVersion);
        //更新神策，升级到47版本
        updateSensorsdata(ctx,currentDBVersion);
        //清除本地联系人状态，升级到48版本
        deleteContactStatus(ctx,currentDBVersion);
        // 增加BPG表
        updateBPG(ctx,currentDBVersion);
        // 添加唯一索引
        addUNIQUE(ctx,currentDBVersion);
        //role表增加周期字段(支持50到51版本更新)
        updateRole(ctx, currentDBVersion);
        //增加矫正电阻的字段
        updateBodyIndexCorrectionR(ctx, currentDBVersion);
        //执行的数据库操作 52——>53版本的更新
        updateBodyIndex420(ctx, currentDBVersion);
        //执行的数据库操作 53——>54版本的更新
        updateBodyIndex430(ctx, currentDBVersion);
        //执行的数据库操作 54->55版本的更新,支持均衡能力
        updateBalanceAbility(ctx,currentDBVersion);
        //执行的数据库操作 55->56版本的更新,支持多心率的设备，支持体重秤多频率的显示
        updateBodyIndexMulti(ctx,currentDBVersion);

        //添加字段支持虚拟体重，支持56到57版本更新
        updateUserIsVisitor(ctx,currentDBVersion);

    }


    //添加字段支持虚拟体重，支持56到57版本更新
    private static void updateUserIsVisitor(Context ctx, int currentDBVersion){
        // A version below 57 adds the isVisitor column to Users inside one transaction.
        if (DB_VERSION_V57 > currentDBVersion) {
            SQLiteDatabase db = null;
            try {
                db = getInstance(ctx).openDatabase();
                // The ALTER statement and the version write share this transaction, so the version
                // is committed only together with the new column.
                db.beginTransaction();
                //在Users表增加isVisitor字段
                db.execSQL(alterTableAddColumnSql("Users",
                        "isVisitor", "interger"));
                db.setVersion(DB_VERSION_V57);
                // Marking success is the last statement in the try. If the ALTER throws first, for
                // example because the column already exists, endTransaction rolls back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Commits when the transaction was marked successful and rolls back otherwise.
                db.endTransaction();
            }
        }
    }

    /**
     * 清空本地联系人表，并重置联系人更新时间
     * @param ctx
     * @param ciurrentDBVersion
     */
    public static void deleteContactStatus(Context ctx, int ciurrentDBVersion)
    {
        // A version below 48 empties Contacts and resets the stored contact update time.
        if (DB_VERSION_V48 > ciurrentDBVersion) {
        DBHelper dbHelper = DBHelper.getInstance(ctx);
        SQLiteDatabase db = dbHelper.openDatabase();
        // Removes every row but keeps the table and its schema.
        db.execSQL("delete from Contacts");
        db.setVersion(DB_VERSION_V48);

        // The key joins the prefix and the current user id; a user id of 7 gives
        // "contact_update_time7". The value is reset to 0 so the stored update time starts from
        // zero again.
        SharedPreferenceUtils.putValue(
                ctx,
                "user-Info",
                "contact_update_time"
                        + AppUtil.getUserId(ctx), 0L);
    }
    }

    public static void updateSensorsdata(Context ctx, int ciurrentDBVersion)
    {
        // Unlike the other steps, this one writes version 47 only when a user is signed in.
        // Otherwise nothing is written here, and later steps in the same pass still raise the
        // version.
        if (DB_VERSION_V47 > ciurrentDBVersion) {

            ElneriaApplication appCache = AppUtil.getApp(ctx);

            // Both ids must be positive. With user id 0 or main role id 0 the whole branch is
            // skipped.
            if (appCache.getUser_id() > 0 && appCache.getMainRoleId() > 0)
            {
                // The analytics login id is the main role id as a decimal string; role 12 gives
                // "12".
                SensorsDataAPI.sharedInstance().login(String.valueOf(appCache.getMainRoleId()));
                DBHelper dbHelper = DBHelper.getInstance(ctx);
                SQLiteDatabase db = dbHelper.openDatabase();
                db.setVersion(DB_VERSION_V47);
            }

        }

    }

    /**
     * A version below 46 clears the local weight-detail cache, creates babyData, and adds the unit
     * and birthday columns.
     */
    private static void updateData(Context ctx, int ciurrentDBVersion){
        if (DB_VERSION_V46 > ciurrentDBVersion){
            //清除本地计划缓存，支持46版本更新
            SharedPreferenceUtils.clearLocalWeightDetailCacheFiles(ctx);

            // None of these statements are in a transaction or a try, so an exception here ends
            // updateDatabase for this call and the version stays unchanged.
            SQLiteDatabase db = getInstance(ctx).openDatabase();
            //创建宝宝数据表
            db.execSQL("CREATE TABLE IF NOT EXISTS babyData" + "("
                    + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                    + "roleId INTEGER,"
                    + "serverId INTEGER DEFAULT 0,"
                    + "serverTime TEXT,"
                    + "localTime TEXT,"
                    + "date TEXT,"
                    + "weight REAL," + "height REAL,"
                    + "headCircumference REAL," + "type INTEGER" + "" + ")");
            //添加字段，支持46版本更新
            db.execSQL(alterTableAddColumnSqlByInterger("Users",
                    "weightUnit"));
            //添加字段，支持46版本更新
            db.execSQL(alterTableAddColumnSqlByInterger(
                    "role", "babyWeightUnit"));
            //添加字段，支持46版本更新
            db.execSQL(alterTableAddColumnSql("role","realBirthday","text"));
            // Reached only if the table creation and all three column additions succeed.
            db.setVersion(DB_VERSION_V46);
        }
    }

    /**
     * 更新 BPG表
     * <p/>
     * |内容|长度
     * _id      整型       自增主键
     * userId   整型       与Users表userid相关联
     * deviceId 文本        可变   设备id
     * name     文本        可变   设备名
     * mac      文本        可变   设备mac
     * imageUrl       文本       可变   图片url
     * version        文本        可变   版本
     * explanation    文本      可变    说明
     * remark         文本       可变    备注
     * publicAccountUrl        文本        可变  公众号url
     *
     * @param ctx
     * @param ciurrentDBVersion
     */
    private static void updateBPG(Context ctx, int ciurrentDBVersion) {

        // A version below 49 creates the bpg table.
        if (DB_VERSION_V49 > ciurrentDBVersion) {

            DBHelper dbHelper = DBHelper.getInstance(ctx);
            SQLiteDatabase db = dbHelper.openDatabase();

            String strBPGTab = "bpg";

            // IF NOT EXISTS keeps the statement from failing on a file that already has bpg.
            String bpg = "CREATE TABLE IF NOT EXISTS "
                    + strBPGTab // bpg
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                    + "userId INTEGER," // 用户id
                    + "deviceId TEXT," // 设备id
                    + "name TEXT," // 设备名称
                    + "mac TEXT," // 设备mac
                    + "imageUrl TEXT," // 设备图片url
                    + "version TEXT," // 版本
                    + "explanation TEXT," // 版本说明
                    + "remark TEXT," // 版本备注
                    + "publicAccountUrl TEXT" // 公众号url
                    + ")";

            ElneriaLog.d("------------>", "bpg table creator = " + bpg);

            db.execSQL(bpg);
            // Written right after the create, with no try around it; an exception from execSQL
            // would propagate before this line.
            db.setVersion(DB_VERSION_V49);

        }

    }

    private static void updateBalanceAbility(Context ctx, int currentDBVersion) {
        // A version below 55 creates balance_ability.
        if (DB_VERSION_V55 > currentDBVersion) {

            DBHelper dbHelper = DBHelper.getInstance(ctx);
            SQLiteDatabase db = dbHelper.openDatabase();

            String strBPGTab = "balance_ability";

            String sql = "CREATE TABLE IF NOT EXISTS "
                    + strBPGTab
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                    + "role_id INTEGER," // 用户id
                    + "mac TEXT," // mac地址
                    + "server_id INTEGER DEFAULT 0," // 在服务器上的id
                    + "keep_time INTEGER," // 保持时长，ms
                    + "start_time INTEGER," // 考试开始时间，秒
                    + "score INTEGER," // 分数
                    + "score_desc TEXT," //状态描述
                    + "section INTEGER" //考试结论
                    + ")";

            ElneriaLog.d("------------>", "balance ability table creator = " + sql);

            db.execSQL(sql);
            // Written only after the create has succeeded.
            db.setVersion(DB_VERSION_V55);
        }
    }
    /**
     * role表增加是否虚线(virtual)字段
     *
     * @param ctx
     * @param currentDBVersion
     */
    private static void updateVirtual(Context ctx, int currentDBVersion) {
        // The column is checked first so ALTER never runs against an existing virtual column. Any
        // exception is printed, the version is left unchanged, and the later steps still run.
        if (DB_VERSION_V45 > currentDBVersion) {
            try {
                //检测 virtual字段是否存在, 不存在则增加此字段
                boolean isVirtual = false;
                isVirtual = checkColumnExist(getInstance(
                        ctx).openDatabase(), "role", "virtual");
                if (!isVirtual) {
                    OperationDB_BodyMeasure.addFieldBoolean(ctx, "role",
                            "virtual");
                }
                // Also writes 45, the same target as updateBodyIndexSkeletalMuscle. Both steps
                // test the same snapshot, so both run for a file below 45.
                getInstance(ctx).openDatabase().setVersion(
                        DB_VERSION_V45);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private static void updateContact(Context ctx, int currentDBVersion){
        // The statement has no IF NOT EXISTS, so only the version check keeps it from running
        // against a file that already has Contacts.
        if (DB_VERSION_V40 > currentDBVersion) {
            getInstance(ctx)
                    .openDatabase()
                    .execSQL(
                            "create table Contacts(p_id INTEGER PRIMARY KEY AUTOINCREMENT,phonenum INTEGER,contactid INTEGER,phonestr TEXT,name TEXT,photoid INTEGER,type INTEGER,userid INTEGER,picoochead TEXT,picoocname TEXT,picoocsex INTEGER)");
            getInstance(ctx).openDatabase().setVersion(DB_VERSION_V40);

        }
    }
    private static void updateMsgNotify(Context ctx, int currentDBVersion){
        // A version below 42 creates the msg and notify tables.
        if (DB_VERSION_V42 > currentDBVersion) {

            // Most columns of msg and notify have no declared type. SQLite gives such columns BLOB
            // affinity, storing values exactly as inserted.
            getInstance(ctx)
                    .openDatabase()
                    .execSQL(
                            "create table if not exists msg(_id INTEGER PRIMARY KEY AUTOINCREMENT,type,tabName,userId,sex,headUrl,nickName,comment,time,title,link,status,msgId)");
            getInstance(ctx)
                    .openDatabase()
                    .execSQL(
                            "create table if not exists notify("
                                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                    + "userId," + "icon," + "typeTitle,"
                                    + "type," + "time," + "title,"
                                    + "imageUrl," + "content," + "link,"
                                    + "layoutModel," + "num)");
            // Written only after both tables have been created.
            getInstance(ctx).openDatabase().setVersion(DB_VERSION_V42);
        }
    }

    // Latin_mac_record表增加设备功能相关字段
    private static void updateDevice(Context ctx, int currentDBVersion) {
        // A version below 43 adds fourteen device columns to Latin_mac_record in one transaction.
        if (DB_VERSION_V43 > currentDBVersion) {
            SQLiteDatabase db = null;
            try {
                db = getInstance(ctx).openDatabase();
                // All fourteen ALTER statements and the version write commit together. A failure
                // on any one of them rolls back every column added in this step.
                db.beginTransaction();
                //增加broadcastName字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "broadcastName", "varchar(16)"));
                //增加area字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "area", "int"));
                //增加attendMode字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "attendMode", "int"));
                //增加frontViewUrl字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "frontViewUrl", "varchar(16)"));
                //增加frontyFiveViewUrl字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "frontyFiveViewUrl", "varchar(16)"));
                //增加matchBalanceUrl字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "matchBalanceUrl", "varchar(16)"));
                //增加ota字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "ota", "int"));
                //增加powerMeasurement字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "powerMeasurement", "int"));
                //增加privacy字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "privacy", "int"));
                //增加unitSwitch字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "unitSwitch", "int"));
                //增加userManagement字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "userManagement", "int"));
                //增加weightUnit字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "weightUnit", "varchar(16)"));
                //增加wifiSet字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "wifiSet", "int"));
                //增加name字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "name", "varchar(16)"));
                // Inside the transaction, so version 43 is committed only together with the
                // columns.
                db.setVersion(DB_VERSION_V43);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();

            }

        }
    }

    // 增加ble、wifi的当前版型号和升级版型号字段
    private static void updateOTADevice(Context ctx, int currentDBVersion) {
        // A version below 44 adds ten BLE and Wi-Fi firmware columns to Latin_mac_record in one
        // transaction.
        if (DB_VERSION_V44 > currentDBVersion) {
            SQLiteDatabase db = null;
            try {
                db = getInstance(ctx).openDatabase();
                // Same all-or-nothing pattern as updateDevice. Because this step is separate, a
                // failure here does not undo the 43 columns that were already committed.
                db.beginTransaction();
                //增加ble_version字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "ble_version", "float"));
                //增加wifi_version字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "wifi_version", "float"));
                //增加server_ble_version字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "server_ble_version", "float"));
                //增加server_wifi_version字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "server_wifi_version", "float"));
                //增加ble_url字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "ble_url", "varchar(16)"));
                //增加wifi_url字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "wifi_url", "varchar(16)"));
                //增加update_info字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "update_info", "varchar(16)"));
                //增加ble_file_md5字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "ble_file_md5", "varchar(16)"));
                //增加ble_update字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "ble_update", "int"));
                //增加wifi_update字段，支持升级
                db.execSQL(alterTableAddColumnSql("Latin_mac_record",
                        "wifi_update", "int"));
                // Committed only with all ten columns.
                db.setVersion(DB_VERSION_V44);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();

            }

        }
    }

    /**
     * 增加骨骼肌字段
     *
     * @param ctx
     * @param currentDBVersion
     */
    public static void updateBodyIndexSkeletalMuscle(Context ctx, int currentDBVersion) {
        // A version below 45 adds skeletal_muscle to BodyIndex in its own transaction.
        if (DB_VERSION_V45 > currentDBVersion) {
            SQLiteDatabase db = null;
            try {
                db = getInstance(ctx).openDatabase();
                db.beginTransaction();
                //增加skeletal_muscle字段，支持升级
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "skeletal_muscle", "float"));
                // If the ALTER fails, this version write is rolled back with it, while
                // updateVirtual can still write 45 independently.
                db.setVersion(DB_VERSION_V45);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();

            }

        }
    }
    /**
     * Plain string concatenation with no quoting, so the table and column names must be bare
     * identifiers. Example: ("BodyIndex", "mac", "text") gives "alter table BodyIndex add column
     * mac text".
     */
    public static String alterTableAddColumnSql(String strTableName,
                                                String strColumnName, String strType) {
        return "alter table " + strTableName + " add column " + strColumnName
                + " " + strType;
    }

    /**
     * Same as alterTableAddColumnSql, with the type fixed to "interger". SQLite gives a declared
     * type containing "INT" integer affinity, so these columns behave as integer columns.
     */
    public static String alterTableAddColumnSqlByInterger(String strTableName,
                                                          String strColumnName) {
        return "alter table " + strTableName + " add column " + strColumnName
                + " interger";
    }

    /**
     * Synchronized on the instance, the same lock openDatabase holds, so a copy started from
     * openDatabase and one started from updateDatabase3 on the same helper cannot overlap.
     */
    private synchronized void createDB(Context context) throws IOException {
        // Overwrites elneria13.db3 with the bundled raw copy, because FileOutputStream truncates an
        // existing file. The copy runs in 8 KB chunks until read reports the end of the stream.
        InputStream mInput = context.getResources().openRawResource(R.raw.elneria);
        try {
            FileOutputStream mOutput = new FileOutputStream(context.getFilesDir().getPath() + "/elneria13.db3");
            try {
                // Buffer size for each read. A short read just writes fewer bytes, since only
                // mLength bytes of the buffer are copied.
                byte[] mBuffer = new byte[8192];
                int mLength;
                // read returns -1 at the end of the stream; a return of 0 would also stop the
                // loop.
                while ((mLength = mInput.read(mBuffer)) > 0) {
                    mOutput.write(mBuffer, 0, mLength);
                }
            } finally {
                // The output is closed before the input in the outer finally, so both streams are
                // released even when a write throws.
                mOutput.close();
            }
        } finally {
            mInput.close();
        }
    }
    /**
     * A version below 52 adds correction_value_r to BodyIndex in one transaction.
     */
    private static void updateBodyIndexCorrectionR(Context ctx, int currentDBVersion) {

        if (DB_VERSION_V52 > currentDBVersion) {


            SQLiteDatabase db = null;
            try {
                db = getInstance(ctx).openDatabase();
                db.beginTransaction();
                //在体重表增加矫正阻抗返回值字段
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "correction_value_r", "interger"));
                // Committed only if the ALTER succeeded; otherwise the rollback leaves the version
                // unchanged.
                db.setVersion(DB_VERSION_V52);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

        }

    }

    /**
     * A version below 51 adds the weightPeriod, career and area columns to role in one
     * transaction.
     */
    private static void updateRole(Context ctx, int currentDBVersion) {

        if (DB_VERSION_V51 > currentDBVersion) {


            SQLiteDatabase db = null;
            try {
                db = getInstance(ctx).openDatabase();
                // All three ALTER statements and version 51 commit together. If any one fails,
                // none of the three columns remain.
                db.beginTransaction();
                //在role表增加计划周期字段和所从事的职业、所在地区字段
                db.execSQL(alterTableAddColumnSql("role",
                        "weightPeriod", "interger"));
                db.execSQL(alterTableAddColumnSql("role",
                        "career", "text"));
                db.execSQL(alterTableAddColumnSql("role",
                        "area", "text"));
                db.setVersion(DB_VERSION_V51);
                db.setTransactionSuccessful();
                // Logged only after the transaction has been marked successful, just before the
                // commit in finally.
                ElneriaLog.i("lipeng", "updateRoleSuccess");
            } catch (Exception e) {
                ElneriaLog.i("lipeng", e.getMessage());
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

        }

    }

    /**
     * @param ctx
     * @param currentDBVersion
     * BodyIndex、role、Users 表增加体脂算法类型等字段
     */
    private static void updateBodyIndex430(Context ctx, int currentDBVersion) {

        // A version below 54 adds columns to BodyIndex, role and Users in one transaction.
        if (DB_VERSION_V54 > currentDBVersion) {


            SQLiteDatabase db = null;
            try {
                db = getInstance(ctx).openDatabase();
                // All six columns across the three tables commit or roll back as one unit,
                // together with version 54.
                db.beginTransaction();
                //在体重表、role表和Users表增加fatAlgorithmType，cat，verifiedMark，initFlag字段
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "fat_algorithm_type", "interger"));
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "cat", "interger"));
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "verifiedMark", "interger"));
                db.execSQL(alterTableAddColumnSql("role",
                        "cat", "interger"));
                db.execSQL(alterTableAddColumnSql("role",
                        "initFlag", "interger"));
                db.execSQL(alterTableAddColumnSql("Users",
                        "fatAlgorithmType", "interger"));
                db.setVersion(DB_VERSION_V54);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

        }

    }


    /**
     * A version below 56 creates firmware_info and adds heart-rate, impedance, phase-angle and
     * firmware columns to BodyIndex and WeightClaim, all in one transaction.
     */
    private static void updateBodyIndexMulti(Context ctx, int currentDBVersion) {

        if (DB_VERSION_V56 > currentDBVersion) {


            SQLiteDatabase db = null;
            try {
                db = getInstance(ctx).openDatabase();
                db.beginTransaction();

                String strDeviceFeatureTab = "balance_ability";

                // 只用于日志输出，不执行
                String sql = "CREATE TABLE IF NOT EXISTS "
                        + strDeviceFeatureTab
                        + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                        + "role_id INTEGER," // 用户id
                        + "mac TEXT," // mac地址
                        + "server_id INTEGER DEFAULT 0," // 在服务器上的id
                        + "keep_time INTEGER," // 保持时长，ms
                        + "start_time INTEGER," // 考试开始时间，秒
                        + "score INTEGER," // 分数
                        + "score_desc TEXT," //状态描述
                        + "section INTEGER" //考试结论
                        + ")";

                ElneriaLog.d("------------>", "device feature table creator = " + sql);

                //增加设备信息固件信息
                String firmware_info = "CREATE TABLE IF NOT EXISTS "
                        + "firmware_info"
                        + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                        + "device_id INTEGER," // 设备id
                        + "mac TEXT," // mac地址
                        + "user_management INTEGER," // 用户管理
                        + "wifi_set INTEGER," // 是否配网
                        + "ota INTEGER," // 是否支持ota升级
                        + "privacy INTEGER," // 隐私模式
                        + "unit_switch INTEGER," // 单位切换
                        + "power_measurement INTEGER," // 是否支持动力测量
                        + "balance INTEGER," // 是否支持动平衡
                        + "phase_angle INTEGER," // 是否支持相位角
                        + "heart_rate INTEGER," // 是否支持心率
                        + "firmware_version TEXT" // 固件版本
                        + ")";
                // In SQLite, CREATE TABLE is transactional as well, so a later failed ALTER in
                // this step also removes firmware_info on rollback.
                db.execSQL(firmware_info);


                //在体重表增加mac的字段
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "mac", "text"));
                //在体重表增加心率字段
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "heart_rate", "interger"));
                //在体重表增加心率标志位
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "heart_rate_flag", "interger"));
                //在体重表增加5K阻抗字段
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "resistance_5K", "interger"));
                //在体重表增加250k阻抗字段
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "resistance_250K", "interger"));
                //在体重表增加5K相位角字段
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "phase_angle_5K", "float"));
                //在体重表增加50k相位角字段
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "phase_angle_50K", "float"));
                //在体重表增加250k相位角字段
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "phase_angle_250K", "float"));
                //在体重表增加相位角检测标志位
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "phase_angle_flag", "interger"));
                //在体重表增加原始版本号字段
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "firmware_version", "text"));
                //在体重表增加5K矫正阻抗返回值字段
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "five_khz_correction_impedance", "interger"));
                //在体重表增加250K矫正阻抗返回值字段
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "two_hundred_fifty_khz_correction_impedance", "interger"));

                //在计划表weightClaim表增加5K阻抗字段
                db.execSQL(alterTableAddColumnSql("WeightClaim",
                        "resistance_5K", "interger"));
                //在计划表weightClaim表增加5k相位角字段
                db.execSQL(alterTableAddColumnSql("WeightClaim",
                        "phase_angle_5K", "float"));
                //在计划表WeightClaim表增加50k相位角字段
                db.execSQL(alterTableAddColumnSql("WeightClaim",
                        "phase_angle_50K", "float"));
                //在计划表WeightClaim表增加250K阻抗字段
                db.execSQL(alterTableAddColumnSql("WeightClaim",
                        "resistance_250K", "interger"));
                //在计划表WeightClaim表增加250K相位角字段
                db.execSQL(alterTableAddColumnSql("WeightClaim",
                        "phase_angle_250K", "float"));
                //在计划表WeightClaim表增加相位角标志位
                db.execSQL(alterTableAddColumnSql("WeightClaim",
                        "phase_angle_flag", "interger"));
                //在计划表WeightClaim表增加心率标志位字段
                db.execSQL(alterTableAddColumnSql("WeightClaim",
                        "heart_rate_flag", "interger"));
                //在计划表WeightClaim表增加心率字段
                db.execSQL(alterTableAddColumnSql("WeightClaim",
                        "heart_rate", "interger"));
                //在计划表WeightClaim表原始版本字段
                db.execSQL(alterTableAddColumnSql("WeightClaim",
                        "firmware_version", "text"));
                // Reached only after the table creation and all twenty-one column additions have
                // succeeded.
                db.setVersion(DB_VERSION_V56);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

        }

    }

    /**
     * @param ctx
     * @param currentDBVersion
     * BodyIndex 表增加电阻滤波、原始体脂和噪声字段
     */
    private static void updateBodyIndex420(Context ctx, int currentDBVersion) {

        // A version below 53 adds three BodyIndex columns in one transaction.
        if (DB_VERSION_V53 > currentDBVersion) {


            SQLiteDatabase db = null;
            try {
                db = getInstance(ctx).openDatabase();
                // The noise column is added with DEFAULT 0, so rows that already exist read 0 for
                // it rather than NULL.
                db.beginTransaction();
                //在体重表增加电阻滤波字段
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "electric_resistance_filter", "integer"));
                //在体重表增加原始未优化的体脂百分比字段
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "body_fat_original", "REAL"));
                //在体重表增加噪声参数字段
                db.execSQL(alterTableAddColumnSql("BodyIndex",
                        "noise", "REAL DEFAULT 0"));

                // Committed together with the three columns, or rolled back with them.
                db.setVersion(DB_VERSION_V53);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

        }

    }

    // 增加唯一索引
    public static synchronized void addUNIQUE(Context ctx, int currentDBVersion ) {
        // A version below 50 creates four unique indexes. Each is attempted in its own try, so a
        // failing one does not stop the others.
        if (DB_VERSION_V50 > currentDBVersion) {

            SQLiteDatabase db = DBHelper.getInstance(ctx).openDatabase();

            String indexSql = "";
            String index_bodyIndex = "BodyIndex_index";
            String index_WeightClaim = "WeightClaim_index";
            String index_TimeLineIndex = "TimeLineIndex_index";
            String index_babyData = "babyData_index";

            try {
                // The index fails to build if the table already holds two rows with the same
                // role_id, server_id and local_time, or if an index with this name exists. The
                // failure is only logged.
                indexSql = "CREATE UNIQUE INDEX " + index_bodyIndex
                                + " on BodyIndex (role_id,server_id,local_time);";
                db.execSQL(indexSql);

            } catch (Exception e) {
                ElneriaLog.i("elneria34443", "e=" + e.getMessage());
            }

            try {
                indexSql = "CREATE UNIQUE INDEX "
                                + index_WeightClaim
                                + " on WeightClaim (claim_id,role_id,time);";
                db.execSQL(indexSql);

            } catch (Exception e) {
                ElneriaLog.i("elneria34443", "e=" + e.getMessage());
            }

            try {
                indexSql = "CREATE UNIQUE INDEX " + index_TimeLineIndex
                                + " on TimeLineIndex (role_id,local_time,type,content);";
                db.execSQL(indexSql);
            } catch (Exception e) {
                ElneriaLog.i("elneria34443", "e=" + e.getMessage());
            }

            try {
                indexSql = "CREATE UNIQUE INDEX " + index_babyData
                        + " on babyData (roleId,localTime);";
                db.execSQL(indexSql);
            } catch (Exception e) {
                ElneriaLog.i("elneria34443", "e=" + e.getMessage());
            }

            // Written whether or not any index was created, so a failed index is not retried on a
            // later run.
            db.setVersion(DB_VERSION_V50);

        }
    }

    /**
     * 打开共享的数据库实例，数据库文件不存在时先从raw资源拷贝。
     * 打开失败时返回null。
     *
     * @return 共享的数据库实例
     */
    public SQLiteDatabase openDatabase() {
        // Returns the cached connection while it is open. Otherwise it opens a new one, first
        // copying the raw file if none exists. A file created here is stamped with version 37
        // immediately, so updateDatabase3 leaves it alone.
        synchronized (this) {
            ElneriaLog.d("DBHelper", "openDatabase");
            try {
                // The existence check runs on every call, so if the file is removed while db2
                // stays open, a new file is copied and db2 is replaced.
                File file = new File(mContext.getFilesDir().getPath() + "/elneria13.db3");
                if (!file.exists()) {
                    ElneriaLog.d("DBHelper", "如果文件不存在");
                    // Re-checked inside a nested lock on the same monitor. Since the outer block
                    // already holds it, this inner check sees the same state as the outer one.
                    synchronized (this) {
                        if (!file.exists()) {
                            createDB(mContext);
                            ElneriaLog.d("DBHelper", "创建数据库");
                            db2=SQLiteDatabase.openOrCreateDatabase(mContext.getFilesDir().getPath() + "/elneria13.db3", null);
                            // Write-ahead logging is enabled unconditionally on this path but only
                            // from HONEYCOMB on in the path below.
                            db2.enableWriteAheadLogging();
                            db2.setVersion(DB_VERSION_V37);
                        }
                    }
                }
                // A connection closed elsewhere, for example by updateDatabase3, falls through and
                // is reopened below.
                if (db2 != null && db2.isOpen()) {
                    return db2;
                }
                // Thrown only if a call on the same thread re-enters while a connection is being
                // opened. The outer catch turns it into a null return.
                if (mIsInitializing) {
                    throw new IllegalStateException("getReadableDatabase called recursively");
                }
                SQLiteDatabase db = null;
                try {
                    mIsInitializing = true;
                    db=SQLiteDatabase.openOrCreateDatabase(mContext.getFilesDir().getPath() + "/elneria13.db3", null);
                    // HONEYCOMB is API level 11; below that, the connection uses the default
                    // journal.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                        db.enableWriteAheadLogging();
                    }
                    db2 = db;
                    return db2;
                } finally {
                    mIsInitializing = false;
                    // Closes the new connection only if it was never assigned to db2. After a
                    // successful open, db equals db2 and stays open.
                    if (db != null && db != db2) db.close();
                }
            } catch (Exception e) {
                // Every failure in this method is reported with the codes 80000, 80001 and 13, and
                // callers receive null instead of an exception.
                StatisticsManager.statisticsforSpecial((ElneriaApplication) mContext.getApplicationContext(), 80000, 80001, 13, e.getMessage());
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Deletes every row of every table listed in sqlite_master while keeping the schema and the
     * stored version.
     */
    public static void clearDb(Context ctx)
    {
        DBHelper dbHelper = DBHelper.getInstance(ctx);
        SQLiteDatabase db = dbHelper.openDatabase();

        // The leading tab is only whitespace in the SQL. The list includes sqlite_sequence
        // whenever an AUTOINCREMENT table exists, so deleting its rows also restarts those id
        // counters.
        Cursor c = db.rawQuery("\tselect name from sqlite_master where type='table' order by name", null);
        while (c.moveToNext()) {
            // Reads the name column by index lookup, so the method depends on the query's column
            // alias being name.
            String tabName = c.getString(c.getColumnIndex("name"));
            String sql = "delete from "+tabName;
            db.execSQL(sql);
            ElneriaLog.i("yan", "name="+tabName);
        }
        // Closed only after the loop. If a delete throws, the exception leaves the method before
        // this close.
        c.close();

    }

    /**
     * 删除体重表中数据
     * @param context
     */
    public static void deleteBodyIndexData(Context context){
        DBHelper dbHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.openDatabase();
        // Removes every weight record for all roles.
        db.execSQL("delete from BodyIndex");
        // Only type 0 timeline entries are removed, the ones tied to BodyIndex rows as written in
        // updateDatabase3, so other timeline types survive.
        db.execSQL("delete from TimeLineIndex where type=0");
    }

    public static void deleteDB(Context ctx)
    {
    }

    public static Boolean uniqueIsExists(SQLiteDatabase db, String strTabName, String strColumnName)
    {
        boolean result = true;
        String sql = "PRAGMA index_list(" + strTabName + ")";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            // Example: a table with two indexes gives a count of 2, so the result is false; a
            // table with no indexes gives 0, which is also false.
            if (cursor != null && cursor.getCount() != 1){
                result =  false;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        ElneriaLog.i("yangzhinan6666", "isResult="+result+"----tabName="+strTabName);

        return result;

    }

}
