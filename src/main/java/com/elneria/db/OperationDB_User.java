/*
 * Reads and writes one account's row in the local SQLite "Users" table, and keeps the "userAction"
 * log of app open and close times, through static helper methods. Every method first assigns the
 * inherited static db field from DBHelper.getInstance(context).openDatabase(), so all calls share
 * that one handle and refresh it before use. Whole rows move between UserEntity and the table
 * through insertUserDB, updateUserDB and selectUserByUserIdDB, while the smaller helpers read or
 * write one or two columns matched by user_id. Session tracking expects insertUserAction when the
 * app opens and updateUserAction when it closes; the latter finds the newest open record through
 * selectMastTimeUserAction.
 */
package com.elneria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.model.login.UserAction;
import com.elneria.model.login.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class OperationDB_User extends OperationDB {
	/**
	 * Table name used by the ContentValues insert and update calls; the hand-written SQL strings
	 * spell "Users" out directly, so renaming the table means changing both.
	 */
	public static final String USER_TABLE_NAME = "Users";

	/**
	 * 插入数据
	 * 
	 * @param context
	 * @param userEntity
	 * @return 新行的id，失败时为-1
	 */

	public static long insertUserDB(Context context, UserEntity userEntity) {
		db = DBHelper.getInstance(context).openDatabase();
		// Column names here must match the Users schema, and updateUserDB writes the same set
		// except user_id; a column added here usually belongs there and in selectUserByUserIdDB
		// too.
		ContentValues values = new ContentValues();
		values.put("user_id", userEntity.getUser_id());
		values.put("email", userEntity.getEmail());
		values.put("register_time", userEntity.getTime());
		values.put("role_id", userEntity.getRole_id());
		values.put("weibo_id", userEntity.getWeibo_id());
		values.put("qq_id", userEntity.getQQ_id());
		values.put("dayima_id", userEntity.getDayima_id());
		values.put("phone_number", userEntity.getPhone_no());
		values.put("baidu_id", userEntity.getBaidu_id());
		values.put("has_password", userEntity.isHas_password());
		values.put("jingdong_id", userEntity.getJd_id());
		values.put("leyu_id", userEntity.getLy_id());
		values.put("has_device", userEntity.getHas_device());
		values.put("wechat_id", userEntity.getWechat_id());
		values.put("weibo_token", userEntity.getWeibo_token());
		values.put("qq_token", userEntity.getQq_token());
		values.put("dayima_token", userEntity.getDayima_token());
		values.put("baidu_token", userEntity.getBaidu_token());
		values.put("leyu_token", userEntity.getLeyu_token());
		values.put("jingdong_token", userEntity.getJingdong_token());
		values.put("wechat_token", userEntity.getWechat_token());
		values.put("show_weight", userEntity.getShowWeight());
		values.put("is_old_user", userEntity.getIs_old_user());
		values.put("no_latin_turn_have_time",
				userEntity.getNoLatinTohasLatinTimeStamp());
		values.put("weightUnit", userEntity.getWeightUnit());
		values.put("fatAlgorithmType", userEntity.getFatAlgorithmType());
		values.put("isVisitor", userEntity.isVisitor());
		// The user_id value is written as an ordinary column, so this insert does not prevent a
		// second row for the same account at this level.
		return db.insert(USER_TABLE_NAME, null, values);
	}

	/**
	 * @param context
	 * @param user_id
	 *            根据user_id，查找qq_id
	 * @return 返回qq_id
	 */

	public static String selectQQ_id(Context context, long user_id) {
		if (context == null) {
			return null;
		}
		db = DBHelper.getInstance(context).openDatabase();
		// The user_id is concatenated into the SQL as a long, so no quoting is needed.
		String sql = "SELECT qq_id FROM Users WHERE user_id=" + user_id;
		Cursor c = db.rawQuery(sql, null);
		String msg = "";
		// If several rows match, the loop keeps the value from the last row; with no match, msg
		// stays "".
		while (c.moveToNext()) {
			msg = c.getString(c.getColumnIndex("qq_id"));
		}
		c.close();
		// Stored SQL NULL, an empty string and the literal text "null" all count as "no QQ id" and
		// return null. The token lookup below returns "" for the same cases.
		if (msg != null && !msg.equals("null") && !msg.equals("")) {
			return msg;
		} else {
			return null;
		}
	}

	/**
	 * @param context
	 * @param user_id
	 *            根据user_id，查找token
	 * @return 返回token
	 */

	public static String selectQQ_Token(Context context, long user_id) {
		if (context == null) {
			return "";
		}
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT qq_token FROM Users WHERE user_id=" + user_id;
		Cursor c = db.rawQuery(sql, null);
		if (c == null) {
			return "";
		}
		String msg = "";
		while (c.moveToNext()) {
			msg = c.getString(c.getColumnIndex("qq_token"));
		}
		c.close();
		// Unlike selectQQ_id, every missing case here, including a null context, yields "" rather
		// than null, so callers can call string methods on the result without a null check.
		if (msg == null || msg.equals("null") || msg.equals("")) {
			return "";
		}
		return msg;
	}

	/**
	 * Despite the name, this writes the integer id into whichever column idKey names, for the row
	 * whose user_id equals userId. Both idKey and userId are concatenated into the SQL, so idKey
	 * must be a real column name.
	 */
	public static void updateUserWeightUnit(Context context, String idKey,
			String userId, int id) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "update Users set " + idKey + "='" + id
				+ "' where user_id='" + userId + "'";
		db.execSQL(sql);
	}

	public static void updateUserThirdPartID(Context context, String idKey,
			String userId, String id) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues values = new ContentValues();
		// Only idKey is changed; every other column of the matched row keeps its value, and the
		// row is matched through a bound "?" argument.
		values.put(idKey, id);
		db.update(USER_TABLE_NAME, values, "user_id = ?",
				new String[] { userId });
	}

	public static void updateUserThirdPartID(Context context, String idKey,
			String userId, String id, String idKey2, String id2) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues values = new ContentValues();
		values.put(idKey, id);
		// Writes both columns in one update call, so the two values change together for the row,
		// for example an id and its token.
		values.put(idKey2, id2);
		db.update(USER_TABLE_NAME, values, "user_id = ?",
				new String[] { userId });
	}

	/**
	 * @param context
	 * @param user_id
	 *            根据user_id，找当前用户的身份名称
	 * @return 返回名字
	 */

	public static String selectMainName(Context context, long user_id) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT role_id FROM Users WHERE user_id=" + user_id;
		Cursor c = db.rawQuery(sql, null);
		// 0 means "no role found". It is also the value when the Users row is missing, so both
		// cases give the "☺" fallback.
		long id = 0;
		while (c.moveToNext()) {
			id = c.getLong(c.getColumnIndex("role_id"));
		}
		c.close();
		if (id != 0) {
			// Second lookup: the role_id read from Users is the key into the role table, which
			// holds the display name.
			String sql2 = "SELECT name FROM role WHERE id=" + id;
			Cursor c2 = db.rawQuery(sql2, null);
			String name = "";
			while (c2.moveToNext()) {
				name = c2.getString(c2.getColumnIndex("name"));
			}
			c2.close();
			// A role row whose name is NULL, empty or the literal "null" also falls back to "☺".
			if (name == null || name.equals("") || name.equals("null")) {
				return "☺";
			}
			return name;
		}
		// Reached when no user row exists or its role_id is 0.
		return "☺";
	}

	/**
	 * 更新数据
	 * 
	 * @param context
	 * @param userEntity
	 * @return
	 */

	public static long updateUserDB(Context context, UserEntity userEntity) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues values = new ContentValues();
		values.put("email", userEntity.getEmail());
		values.put("register_time", userEntity.getTime());
		values.put("weibo_id", userEntity.getWeibo_id());
		values.put("qq_id", userEntity.getQQ_id());
		values.put("dayima_id", userEntity.getDayima_id());
		values.put("phone_number", userEntity.getPhone_no());
		values.put("baidu_id", userEntity.getBaidu_id());
		values.put("role_id", userEntity.getRole_id());
		values.put("has_password", userEntity.isHas_password());
		values.put("jingdong_id", userEntity.getJd_id());
		values.put("leyu_id", userEntity.getLy_id());
		values.put("has_device", userEntity.getHas_device());
		values.put("wechat_id", userEntity.getWechat_id());
		values.put("weibo_token", userEntity.getWeibo_token());
		values.put("qq_token", userEntity.getQq_token());
		values.put("dayima_token", userEntity.getDayima_token());
		values.put("baidu_token", userEntity.getBaidu_token());
		values.put("leyu_token", userEntity.getLeyu_token());
		values.put("jingdong_token", userEntity.getJingdong_token());
		values.put("wechat_token", userEntity.getWechat_token());
		values.put("show_weight", userEntity.getShowWeight());
		values.put("is_old_user", userEntity.getIs_old_user());
		values.put("no_latin_turn_have_time",
				userEntity.getNoLatinTohasLatinTimeStamp());
		values.put("weightUnit", userEntity.getWeightUnit());
		values.put("fatAlgorithmType", userEntity.getFatAlgorithmType());
		values.put("isVisitor", userEntity.isVisitor());
		// The long user_id is turned into a string for the bound argument. The return value is the
		// number of updated rows, so 0 means no row had that user_id and nothing was inserted.
		return db.update(USER_TABLE_NAME, values, "user_id = ?",
				new String[] { userEntity.getUser_id() + "" });
	}

	/**
	 * @param context
	 * @param userEntity
	 * @param role_id
	 *            根据userEntity更新role_id
	 * @return
	 */

	public static long updateUserRoleId(Context context, UserEntity userEntity,
			long role_id) {
		db = DBHelper.getInstance(context).openDatabase();
		// role_id is written as a quoted literal, for example role_id = '5'.
		String sql = "update " + "Users set role_id = '" + role_id
				+ "'  where user_id = " + userEntity.getUser_id();
		db.execSQL(sql);
		// Returns 1 no matter how many rows changed, including none, because execSQL gives no row
		// count.
		return 1;
	}

	/**
	 * @param context
	 * @param userEntity
	 * @return 根据UserEntity更新has_device
	 */

	public static long updateUserHasDevice(Context context,
			UserEntity userEntity) {
		db = DBHelper.getInstance(context).openDatabase();
		// Updates only has_device from the entity; the other columns of the row are left
		// unchanged.
		String sql = "update " + "Users set has_device = '"
				+ userEntity.getHas_device() + "'  where user_id = "
				+ userEntity.getUser_id();
		db.execSQL(sql);
		return 1;
	}

	/**
	 * @param context
	 * @param userEntity
	 *            更改当前账户的fatAlgorithmType
	 */
	public static synchronized void updateUserFatAlgorithmType(Context context,
			UserEntity userEntity) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "update " + "Users set fatAlgorithmType = '"
				+ userEntity.getFatAlgorithmType() + "'  where user_id = "
				+ userEntity.getUser_id();
		db.execSQL(sql);
	}

	/**
	 * @param context
	 * @param user_id
	 *            根据user_id，修改no_latin_turn_have_time
	 * @param no_latin_turn_have_time
	 * @return 返回修改的行数
	 */

	public static long updateUserNo_latin_turn_have_time(Context context,
			long user_id, long no_latin_turn_have_time) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues values = new ContentValues();
		values.put("no_latin_turn_have_time", no_latin_turn_have_time);
		// Returns the number of rows changed, 0 when no row has this user_id.
		return db.update(USER_TABLE_NAME, values, "user_id = ? ",
				new String[] { user_id + "" });

	}

	/**
	 * @param context
	 * @param user_id
	 *            根据user_id，寻找userEntity
	 * @return 返回找到的userEntity
	 */
	public static UserEntity selectUserByUserIdDB(Context context, long user_id) {
		db = DBHelper.getInstance(context).openDatabase();
		// Checked before the db handle is used, so a null handle gives a null result instead of a
		// crash at the logging call.
		if(db==null){
			return null;
		}
		ElneriaLog.i("db", "selectUserByUserIdDB db.isOpen(): " + db.isOpen());
		String sql = "select * from " + USER_TABLE_NAME + " where user_id="
				+ user_id + "  limit 1";
		UserEntity userEntity = null;
		// A user_id of 0 is never looked up and gives null, as does a closed database or a missing
		// row; callers must handle null.
		if (db.isOpen() && user_id != 0) {
			Cursor c = null;
			c = db.rawQuery(sql, null);
			if (c != null && c.moveToFirst()) {
				userEntity = new UserEntity();
				userEntity.setUser_id(c.getLong(c.getColumnIndex("user_id")));
				userEntity.setEmail(c.getString(c.getColumnIndex("email")));
				userEntity.setTime(c.getLong(c
						.getColumnIndex("register_time")));
				userEntity
						.setRole_id(c.getLong(c.getColumnIndex("role_id")));
				userEntity.setWeibo_id(c.getString(c
						.getColumnIndex("weibo_id")));
				userEntity.setQQ_id(c.getString(c.getColumnIndex("qq_id")));
				userEntity.setDayima_id(c.getString(c
						.getColumnIndex("dayima_id")));
				userEntity.setPhone_no(c.getString(c
						.getColumnIndex("phone_number")));
				userEntity.setBaidu_id(c.getString(c
						.getColumnIndex("baidu_id")));
				userEntity.setHas_password(c.getInt(c
						.getColumnIndex("has_password")));
				userEntity.setJd_id(c.getString(c
						.getColumnIndex("jingdong_id")));
				userEntity.setLy_id(c.getString(c.getColumnIndex("leyu_id")));
				userEntity.setHas_device(c.getInt(c
						.getColumnIndex("has_device")));
				userEntity.setWechat_id(c.getString(c
						.getColumnIndex("wechat_id")));
				userEntity.setWechat_token(c.getString(c
						.getColumnIndex("wechat_token")));
				userEntity.setWeibo_token(c.getString(c
						.getColumnIndex("weibo_token")));
				userEntity.setBaidu_token(c.getString(c
						.getColumnIndex("baidu_token")));
				userEntity
						.setQq_token(c.getString(c.getColumnIndex("qq_token")));
				userEntity.setJingdong_token(c.getString(c
						.getColumnIndex("jingdong_token")));
				userEntity.setLeyu_token(c.getString(c
						.getColumnIndex("leyu_token")));
				userEntity.setDayima_token(c.getString(c
						.getColumnIndex("dayima_token")));
				userEntity.setShowWeight(c.getInt(c
						.getColumnIndex("show_weight")));
				userEntity.setIs_old_user(c.getInt(c
						.getColumnIndex("is_old_user")));
				// A NULL isVisitor leaves the UserEntity default in place instead of storing the 0
				// that getInt might return.
				if (!c.isNull(c.getColumnIndex("isVisitor"))) {
					userEntity
							.setVisitor(c.getInt(c.getColumnIndex("isVisitor")));
				}
				userEntity.setNoLatinTohasLatinTimeStamp(c.getLong(c
						.getColumnIndex("no_latin_turn_have_time")));

				// getColumnIndex returns -1 when a table has no such column, so these two fields
				// are set only when the column exists; otherwise the UserEntity defaults remain.
				int weightUnit_index = c.getColumnIndex("weightUnit");
				if (weightUnit_index != -1) {
					userEntity.setWeightUnit(c.getInt(weightUnit_index));
				}

				int fatAlgorithmType_index = c
						.getColumnIndex("fatAlgorithmType");
				if (fatAlgorithmType_index != -1) {
					userEntity.setFatAlgorithmType(c
							.getInt(fatAlgorithmType_index));
				}

			}
			// Reached whether or not a row was found, so the cursor is closed on both paths.
			if (c != null) {
				c.close();
			}
		}

		return userEntity;
	}

	/**
	 * 检查有没有邮箱或手机号绑定
	 */

	public static boolean isNoEmailAndPhone(Context context, long user_id) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT * FROM Users WHERE user_id=" + user_id;
		Cursor c = db.rawQuery(sql, null);
		String email = "";
		String phone = "";
		// If no row matches, email and phone stay "" and the method returns true, as if the
		// account had neither.
		while (c.moveToNext()) {
			email = c.getString(c.getColumnIndex("email"));
			phone = c.getString(c.getColumnIndex("phone_number"));
		}
		c.close();
		// Returns true only when both email and phone are missing (NULL, "" or "null"). For
		// example, email "null" with phone "123" gives false.
		if (email == null || email.equals("") || email.equals("null")) {
			if (phone == null || phone.equals("") || phone.equals("null")) {
				Log.i("qianmo", "--------------------isNoEmailAndPhone====true");
				return true;
			}
		}
		Log.i("qianmo", "--------------------isNoEmailAndPhone====false");
		return false;
	}

	/**
	 * 将进入时间存入本地
	 */

	public static long insertUserAction(Context context, UserAction userAction) {
		db = DBHelper.getInstance(context).openDatabase();
		ElneriaLog.i("db", "insertUserAction db.isOpen(): " + db.isOpen());
		// Returns 0 when the database is closed, which differs from the -1 that insert gives on
		// failure.
		if (!db.isOpen()) {
			return 0;
		}

		ContentValues values = new ContentValues();
		values.put("user_id", userAction.getUser_id());
		values.put("open_time", userAction.getOpenTime());
		// Only user_id and open_time are written; close_time is filled in later by
		// updateUserAction.
		return db.insert("userAction", null, values);
	}

	/**
	 * 更新数据
	 * 
	 * @param context
	 * @param close_time
	 * @param user_id
	 * @return
	 */

	public static long updateUserAction(Context context, long close_time,
			long user_id) {
		if (context == null) {
			return 0;
		}
		try {
			db = DBHelper.getInstance(context).openDatabase();
			ElneriaLog.i("db", "updateUserAction db.isOpen(): " + db.isOpen());
			if (!db.isOpen()) {
				return 0;
			}

			// The nested call finds the local_id of this user's newest record by open_time and
			// also reassigns db. If the user has no records it returns 0, so the update targets
			// local_id = 0.
			String sql = "update " + "userAction set close_time = '"
					+ close_time + "'  where local_id = "
					+ selectMastTimeUserAction(context, user_id);
			db.execSQL(sql);
			return 1;
		} catch (Exception e) {
			// Any exception during open, lookup or update is swallowed and reported as 0, the same
			// value as a closed database.
			return 0;
		}

	}

	/**
	 * @param context
	 * @param user_id
	 * @return 最近一次打开记录的local_id
	 */

	public static long selectMastTimeUserAction(Context context, long user_id) {
		db = DBHelper.getInstance(context).openDatabase();

		// Sorting by open_time descending with limit 1 picks the newest open; equal open_times
		// leave the choice of row to SQLite.
		String sql = "select " + "local_id from userAction where user_id="
				+ user_id + " order by open_time desc limit 1";
		ElneriaLog.i("db", "selectMastTimeUserAction db.isOpen(): "
				+ db.isOpen());
		if (!db.isOpen()) {
			return 0;
		}
		Cursor c = db.rawQuery(sql, null);
		// Default 0 is returned when the user has no records; despite the variable's name it holds
		// a local_id, not a time.
		Long timeStamp = (long) 0;
		while (c.moveToNext()) {
			timeStamp = c.getLong(0);
		}
		c.close();
		return timeStamp;

	}

	/**
	 * @param context
	 * @param user_id
	 * @return 根据user_id，获取userAction集合
	 */

	public static synchronized List<UserAction> SelectUserAction(
			Context context, long user_id) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT * FROM userAction WHERE user_id=" + user_id;
		Cursor c = db.rawQuery(sql, null);
		List<UserAction> userActions = new ArrayList<UserAction>();
		ElneriaLog
				.i("db", "SelectUserAction db.isOpen(): " + db.isOpen());
		// With a closed database this returns the empty list it already created, as it does when
		// the user has no records.
		if (!db.isOpen()) {
			return userActions;
		}
		// Each row yields a UserAction carrying only open_time and close_time; user_id and
		// local_id are not copied into it.
		while (c.moveToNext()) {
			long open_time = c.getLong(c.getColumnIndex("open_time"));
			long close_time = c.getLong(c.getColumnIndex("close_time"));
			UserAction userAction = new UserAction();
			userAction.setOpenTime(open_time);
			userAction.setClosedTime(close_time);
			userActions.add(userAction);
		}
		c.close();
		return userActions;
	}

	/**
	 * 删除数据
	 * 
	 * @param context
	 * @param user_id
	 */

	public static void deleteUserAction(Context context, long user_id) {
		db = DBHelper.getInstance(context).openDatabase();
		ElneriaLog.i("db", "deleteUserAction db.isOpen(): " + db.isOpen());
		if (!db.isOpen()) {
			return;
		}

		// Deletes this user's records and also every record stored with user_id 0, so rows logged
		// without a known user are cleared on the same call.
		String sql = "delete from userAction where user_id=" + user_id
				+ " or user_id=" + 0;
		db.execSQL(sql);
	}

}
