/*
 * Defines the SQL schema of the app's local SQLite database as constants: CREATE_TABLE_* strings
 * hold the table definitions, and each nested class gathers one table's name and column names. The
 * OperationDB_* classes build their queries and ContentValues from these nested constants, so the
 * strings must match the columns that actually exist in the database. Some CREATE statements are
 * built from the nested constants, so renaming a constant changes the table definition too. Others
 * repeat the column names as literals, so renaming a constant there breaks the match between
 * queries and table. No method runs these statements here; the class is a holder of constants
 * only.
 */
package com.elneria.db;

import android.database.sqlite.SQLiteDatabase;

public final class DBManager {
	/**
	 * Separator placed between column definitions; the last column of each built statement leaves
	 * it out, because a comma just before the closing parenthesis is an SQL syntax error.
	 */
	private static final String COMMA_SEP = ",";

	/**
	 * Type fragments begin with a space, so that BabyData.ROLE_ID + INTEGER_TYPE + COMMA_SEP
	 * yields "roleId INTEGER,"; without the space the type would fuse into the column name.
	 */
	private static final String TEXT_TYPE = " TEXT";
	private static final String INTEGER_TYPE = " INTEGER";

	private static SQLiteDatabase db;

	/**
	 * The private constructor keeps this constants holder from being instantiated.
	 */
	private DBManager() {
	}

	/**
	 * Column names for the Latin_mac_record table. The values mix camelCase and snake_case, and
	 * each must equal the stored column name exactly, since it is pasted into SQL as an
	 * identifier. The class is abstract and static only so that it can serve as a namespace.
	 */
	public abstract static class DeviceEntry {
		
		public static final String NAME = "name";
		public static final String MATCH_BALANCE_URL = "matchBalanceUrl";
		public static final String FRONTY_FIVE_VIEW_URL = "frontyFiveViewUrl";
		public static final String FRONT_VIEW_URL = "frontViewUrl";
		public static final String AREA = "area";
		public static final String BROADCAST_NAME = "broadcastName";
		public static final String ATTEND_MODE = "attendMode";
		public static final String BIND_SERVER_TIME = "bind_server_time";
		public static final String SERVER_BLE_VERSION = "server_ble_version";
		public static final String SERVER_WIFI_VERSION = "server_wifi_version";

		public static final String TABLE_NAME = "Latin_mac_record";

		public static final String LATIN_NAME = "latin_name";

		public static final String LATIN_MODEL = "latin_model";

		public static final String LATIN_MAC = "latin_mac";

		public static final String USER_MANAGEMENT = "userManagement";

		public static final String WIFI_URL ="wifi_url";

		public static final String WIFI_VERSION = "wifi_version";

		public static final String WEIGHT_UNIT = "weightUnit";

		public static final String POWER_MEASUREMENT = "powerMeasurement";

		public static final String OTA = "ota";

		public static final String BLE_UPDATE = "ble_update";

		public static final String BLE_VERSION = "ble_version";

		public static final String SHOW_WEIGHT = "show_weight";
		public static final String PRIVACY = "privacy";
		public static final String UNIT_SWITCH = "unitSwitch";
		public static final String WIFI_SET = "wifiSet";
		/**
		 * The column written is "update_info"; code refers to it through UPDATE_INTO.
		 */
		public static final String UPDATE_INTO = "update_info";
		public static final String BIND_CLIENT_TIME = "bind_client_time";
		public static final String WIFI_UPDATE = "wifi_update";
		public static final String BLE_FILE_MD5 = "ble_file_md5";
		public static final String BLE_URL = "ble_url";
	}
	
	/**
	 * Unlike the other statements, this one has no IF NOT EXISTS, so running it when Contacts
	 * already exists makes SQLite fail with a "table already exists" error. AUTOINCREMENT on p_id
	 * keeps ids from being reused after rows are deleted.
	 */
	public static final String CREATE_TABLE_CONTACT =
			"create table Contacts(" +
					"p_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"phonenum INTEGER," +
					"contactid INTEGER," +
					"phonestr TEXT," +
					"name TEXT," +
					"photoid INTEGER," +
					"type INTEGER," +
					"userid INTEGER," +
					"picoochead TEXT," +
					"picoocname TEXT," +
					"picoocsex INTEGER" +
			")";
	
	//创建消息表
	public static final String CREATE_TABLE_MSG =
			"create table if not exists msg(" +
					"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"type," +
					"tabName," +
					"userId," +
					"sex," +
					"headUrl," +
					"nickName," +
					"comment," +
					"time," +
					"title," +
					"link," +
					"status," +
					"msgId" +
			")";

	/**
	 * Names for the msg table created by CREATE_TABLE_MSG. In that table every column except _id
	 * is declared without a type, so SQLite gives those columns no type affinity and keeps each
	 * value in the storage class it was written with: a Java long written to time stays INTEGER, a
	 * String stays TEXT.
	 */
	public abstract static class MsgEntry{
		public static final String ID = "_id";
		public static final String TABLE_NAME = "msg"; 
		public static final String TYPE = "type";
		public static final String TAB_NAME = "tabName";
		public static final String USER_ID = "userId";
		public static final String SEX = "sex";
		public static final String HEAD_URL = "headUrl";
		public static final String NICK_NAME = "nickName";
		public static final String TIME = "time";
		public static final String COMMENT = "comment";
		public static final String TITLE = "title";
		public static final String LINK = "link";
		public static final String STATUS = "status";
		public static final String MSG_ID = "msgId";
	}

	//创建网络消息表
	public static final String CREATE_TABLE_NOTIFY = 
			"create table if not exists notify(" +
					"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"userId," +
					"icon," +
					"typeTitle," +
					"type," +
					"time," +
					"title," +
					"imageUrl," +
					"content," +
					"link," +
					"layoutModel,"+
					"num" +
			")";

	/**
	 * Names for the notify table. CREATE_TABLE_NOTIFY spells out the same names as literals, with
	 * no types except on _id, so a changed constant here must be changed in that statement as
	 * well.
	 */
	public abstract static class NotifyEntry{
		public static final String ID = "_id";
		public static final String TABLE_NAME = "notify";
		public static final String ICON = "icon";
		public static final String TYPE_TITLE = "typeTitle";
		public static final String TYPE = "type";
		public static final String USER_ID = "userId";
		public static final String TIME = "time";
		public static final String TITLE = "title";
		public static final String IMAGE_URL = "imageUrl";
		public static final String CONTENT = "content";
		public static final String LINK = "link";
		public static final String LAYOUT_MODEL = "layoutModel";
		public static final String NUM = "num";
	}

	/**
	 * These names must match the literals in CREATE_TABLE_CONTACT; p_id is the AUTOINCREMENT
	 * primary key.
	 */
	public abstract static class ContactsEntry {

		public static final String TABLE_NAME = "Contacts";

		public static final String COLUMN_NAME_ID = "p_id";

		public static final String COLUMN_NAME_PHONENUM = "phonenum";
		public static final String COLUMN_NAME_CONTACTID = "contactid";
		public static final String COLUMN_NAME_PHONESTR = "phonestr";
		public static final String COLUMN_NAME_NAME = "name";
		public static final String COLUMN_NAME_PHOTOID = "photoid";
		public static final String COLUMN_NAME_TYPE = "type";

		public static final String COLUMN_NAME_USERID = "userid";
		public static final String COLUMN_NAME_PICOOCHEAD = "picoochead";
		public static final String COLUMN_NAME_PICOOCNAME = "picoocname";
		public static final String COLUMN_NAME_PICOOCSEX = "picoocsex";
	}
	

	/**
	 * 用户宝宝数据表
	 */
	public static final String CREATE_TABLE_BABY_DATA = "CREATE TABLE IF NOT EXISTS " + BabyData.TABLE_NAME
			+ "("
			+ BabyData.LOCAL_ID + INTEGER_TYPE + " NOT NULL PRIMARY KEY AUTOINCREMENT" + COMMA_SEP
			+ BabyData.ROLE_ID + INTEGER_TYPE + COMMA_SEP
			+ BabyData.SERVER_ID + INTEGER_TYPE + " DEFAULT 0" + COMMA_SEP			
			+ BabyData.SERVER_TIME + TEXT_TYPE + COMMA_SEP	
			+ BabyData.LOCAL_TIME + TEXT_TYPE + COMMA_SEP		
			+ BabyData.DATE + TEXT_TYPE + COMMA_SEP					 
			+ BabyData.WEIGHT + " REAL" + COMMA_SEP		 
			+ BabyData.HEIGHT  + " REAL" + COMMA_SEP					 
			+ BabyData.HEAD_CIRCUMFERENCE + " REAL" + COMMA_SEP		
			+ BabyData.TYPE + INTEGER_TYPE		
			+ ")";
	/**
	 * CREATE_TABLE_BABY_DATA is built from these constants. Because that statement uses IF NOT
	 * EXISTS, renaming a constant changes the definition only for a database that does not yet
	 * have the table; an existing babyData table keeps its old columns. serverId defaults to 0
	 * when an insert omits it. weight, height and headCircumference are REAL columns.
	 */
	public static class BabyData {
		//表名
		public static final String TABLE_NAME = "babyData";
		//baby id
		public static final String ROLE_ID = "roleId"; 
		
		//baby服务器记录id
		public static final String SERVER_ID = "serverId";		
		
		//baby服务器时间
		public static final String SERVER_TIME = "serverTime";			

		//baby本地时间
		public static final String LOCAL_TIME = "localTime";	
		
		//本地主键id
		public static final String LOCAL_ID = "_id";	
		
		//服务器记录时间
		public static final String DATE = "date";		
	
		//体重
		public static final String WEIGHT = "weight";

		//身高
		public static final String HEIGHT = "height";

		//头围
		public static final String HEAD_CIRCUMFERENCE = "headCircumference";

		//数据类型
		public static final String TYPE = "type";
	}
	
	/**
	 * 运动能力参数
	 */
	public static final String CREATE_TABLE_BALANCE = "CREATE TABLE IF NOT EXISTS " + BalanceAbilityEntity.TABLE_NAME
			+ "("
			+ BalanceAbilityEntity.ID + INTEGER_TYPE + " NOT NULL PRIMARY KEY AUTOINCREMENT" + COMMA_SEP
			+ BalanceAbilityEntity.ROLE_ID + INTEGER_TYPE + COMMA_SEP
			+ BalanceAbilityEntity.MAC + TEXT_TYPE + COMMA_SEP
			+ BalanceAbilityEntity.SERVER_ID + INTEGER_TYPE + " DEFAULT 0" + COMMA_SEP
			+ BalanceAbilityEntity.KEEP_TIME + INTEGER_TYPE + COMMA_SEP
			+ BalanceAbilityEntity.START_TIME + INTEGER_TYPE + COMMA_SEP
			+ BalanceAbilityEntity.SCORE + INTEGER_TYPE + COMMA_SEP
			+ BalanceAbilityEntity.SCORE_DESC + TEXT_TYPE + COMMA_SEP
			+ BalanceAbilityEntity.SECTION + INTEGER_TYPE		
			+ ")";
	
	/**
	 * CREATE_TABLE_BALANCE gives server_id DEFAULT 0. insertBalanceAbility never sets that column,
	 * so new rows hold 0, and selectBalanceAbilityList selects rows on that value. score_desc is
	 * not written by insertBalanceAbility, so it stays NULL.
	 */
	public abstract static class BalanceAbilityEntity {
		// 表名
		public static final String TABLE_NAME = "balance_ability";
		// id
		public static final String ID = "_id";
		// 用户id
		public static final String ROLE_ID = "role_id";
		// mac
		public static final String MAC = "mac";
		// 服务器记录id
		public static final String SERVER_ID = "server_id";
		// 保持时间
		public static final String KEEP_TIME = "keep_time";
		// 开始时间
		public static final String START_TIME = "start_time";
		// 分数
		public static final String SCORE = "score";
		// 分数描述
		public static final String SCORE_DESC = "score_desc";
		// 区间
		public static final String SECTION = "section";
	}
	
	/**
	 * The table and column names are literals here, not BPGEntity constants, so a renamed
	 * BPGEntity constant would leave this statement unchanged and queries would point at a column
	 * that does not exist.
	 */
	public static final String CREATE_TABLE_BPG =
			"CREATE TABLE IF NOT EXISTS " + "bpg" + "("
					+ "_id" + INTEGER_TYPE + " NOT NULL PRIMARY KEY AUTOINCREMENT" + COMMA_SEP
					+ "userId" + INTEGER_TYPE + COMMA_SEP
					+ "deviceId" + TEXT_TYPE + COMMA_SEP
					+ "name" + TEXT_TYPE + COMMA_SEP
					+ "mac" + TEXT_TYPE + COMMA_SEP
					+ "imageUrl" + TEXT_TYPE + COMMA_SEP
					+ "version" + TEXT_TYPE + COMMA_SEP
					+ "explanation" + TEXT_TYPE + COMMA_SEP
					+ "remark" + TEXT_TYPE + COMMA_SEP
					+ "publicAccountUrl" + TEXT_TYPE
					+ ")";
	
	/**
	 * userId is declared INTEGER, but OperationDB_BPG writes it as a String. INTEGER affinity
	 * converts numeric text such as "42" to the integer 42, which is why the unquoted "userId=42"
	 * filters in selectBpgList and isSave_mac still match.
	 */
	public abstract static class BPGEntity{
		public static final String TABLE_NAME = "bpg";
		public static final String ID = "_id";
		public static final String USER_ID = "userId";
		public static final String DEVICE_ID = "deviceId";
		public static final String NAME = "name";
		public static final String MAC = "mac";
		public static final String IMAGE_URL = "imageUrl";
		public static final String VERSION = "version";
		public static final String EXPLANATION = "explanation";
		public static final String REMARK = "remark";
		public static final String PUBLIC_ACCOUNT_URL = "publicAccountUrl";
	}

	/**
	 * 硬件参数
	 */
	public static final String CREATE_TABLE_FIRMWARE_INFO = "CREATE TABLE IF NOT EXISTS " + FirmwareInfoEntity.TABLE_NAME
			+ "("
			+ FirmwareInfoEntity.ID + INTEGER_TYPE + " NOT NULL PRIMARY KEY AUTOINCREMENT" + COMMA_SEP
			+ FirmwareInfoEntity.DEVICE_ID + INTEGER_TYPE + COMMA_SEP
			+ FirmwareInfoEntity.MAC + TEXT_TYPE + COMMA_SEP
			+ FirmwareInfoEntity.USER_MANAGEMENT+INTEGER_TYPE + COMMA_SEP
			+ FirmwareInfoEntity.WIFI_SET+INTEGER_TYPE + COMMA_SEP
			+ FirmwareInfoEntity.OTA+INTEGER_TYPE + COMMA_SEP
			+ FirmwareInfoEntity.PRIVACY+INTEGER_TYPE + COMMA_SEP
			+ FirmwareInfoEntity.UNIT_SWITCH+INTEGER_TYPE + COMMA_SEP
			+ FirmwareInfoEntity.POWER_MEASUREMENT+INTEGER_TYPE + COMMA_SEP
			+ FirmwareInfoEntity.BALANCE+INTEGER_TYPE + COMMA_SEP
			+ FirmwareInfoEntity.PHASE_ANGLE+INTEGER_TYPE + COMMA_SEP
			+ FirmwareInfoEntity.HEART_RATE+INTEGER_TYPE + COMMA_SEP
			+ FirmwareInfoEntity.FIRMWARE_VERSION+TEXT_TYPE
			+ ")";

	/**
	 * The capability columns are INTEGER flags, and firmware_version is TEXT. OperationDB_Firmware
	 * looks rows up by mac, and sometimes by mac together with firmware_version.
	 */
	public abstract static class FirmwareInfoEntity {
		// 表名
		public static final String TABLE_NAME = "firmware_info";
		// id
		public static final String ID = "_id";
		//设备id
		public static final String DEVICE_ID = "device_id";
		//mac地址
		public static final String MAC = "mac";
		//用户管理
		public static final String USER_MANAGEMENT = "user_management";
		//wifi设置
		public static final String WIFI_SET = "wifi_set";
		//OTA升级
		public static final String OTA = "ota";
		//隐私保护
		public static final String PRIVACY = "privacy";
		//英制单位切换
		public static final String UNIT_SWITCH = "unit_switch";
		//全身阻抗
		public static final String POWER_MEASUREMENT = "power_measurement";
		//平衡能力
		public static final String BALANCE = "balance";
		//相位角
		public static final String PHASE_ANGLE = "phase_angle";
		//固件版本
		public static final String FIRMWARE_VERSION = "firmware_version";
		//心率
		public static final String HEART_RATE = "heart_rate";
	}
}
