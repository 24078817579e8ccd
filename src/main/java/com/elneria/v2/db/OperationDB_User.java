/*
 * Reads and writes the Users and userAction tables, and mirrors whole user records into a
 * preference file named after the user id. insertUserDB and updateUserDB write the table first and
 * then call saveUserDBInSharedP, so selectUserByUserIdS can rebuild a UserEntity without the
 * database. Each userAction row is opened by insertUserAction and later closed by
 * updateUserAction, which finds the newest row for the user through selectMastTimeUserAction.
 * Every method assigns the inherited static db from the DBHelper singleton before using it. Most
 * lookups splice the numeric id straight into the SQL text, while the ContentValues and
 * bound-argument calls pass values separately.
 */
package com.elneria.v2.db;

import com.elneria.db.DBHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elneria.model.login.UserAction;
import com.elneria.model.login.UserEntity;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class OperationDB_User extends OperationDB {

	/**
	 *
	 * @param body
	 * @return return the insert id.
	 */
	public static long insertUserDB(Context context, UserEntity body) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("user_id", body.getUser_id());
		cv.put("email", body.getEmail());
		cv.put("register_time", body.getTime());
		cv.put("role_id", body.getRole_id());
		cv.put("weibo_id", body.getWeibo_id());
		cv.put("qq_id", body.getQQ_id());
		cv.put("dayima_id", body.getDayima_id());
		cv.put("phone_number", body.getPhone_no());
		cv.put("baidu_id", body.getBaidu_id());
		// The boolean is stored as 1 or 0, which is why selectUserByUserIdDB reads this column
		// back with getInt.
		cv.put("has_password", body.isHas_password());
		cv.put("jingdong_id", body.getJd_id());
		cv.put("leyu_id", body.getLy_id());
		cv.put("has_device", body.getHas_device());
		cv.put("wechat_id", body.getWechat_id());
		cv.put("weibo_token", body.getWeibo_token());
		cv.put("qq_token", body.getQq_token());
		cv.put("dayima_token", body.getDayima_token());
		cv.put("baidu_token", body.getBaidu_token());
		cv.put("leyu_token", body.getLeyu_token());
		cv.put("jingdong_token", body.getJingdong_token());
		cv.put("wechat_token", body.getWechat_token());
		cv.put("show_weight", body.getShowWeight());
		cv.put("is_old_user", body.getIs_old_user());
		cv.put("no_latin_turn_have_time", body.getNoLatinTohasLatinTimeStamp());
		// The preference copy below is written even when the insert fails and returns -1.
		long id = db.insert("Users", null, cv);
		saveUserDBInSharedP(context, body);
		return id;
	}

	/**
	 * Writes each field under a key equal to its Users column name, so the preference file mirrors
	 * the row that insertUserDB or updateUserDB just wrote. selectUserByUserIdS reads back these
	 * same keys.
	 */
	private static void saveUserDBInSharedP(Context context, UserEntity body) {
		// The file is named by the decimal user id, so user 42 is stored in the file "42".
		String fileName = body.getUser_id() + "";

		SharedPreferenceUtils.putValue(context, fileName, "user_id",
				body.getUser_id());
		SharedPreferenceUtils.putValue(context, fileName, "email",
				body.getEmail());
		SharedPreferenceUtils.putValue(context, fileName, "register_time",
				body.getTime());
		SharedPreferenceUtils.putValue(context, fileName, "role_id",
				body.getRole_id());
		SharedPreferenceUtils.putValue(context, fileName, "weibo_id",
				body.getWeibo_id());
		SharedPreferenceUtils.putValue(context, fileName, "qq_id",
				body.getQQ_id());
		SharedPreferenceUtils.putValue(context, fileName, "dayima_id",
				body.getDayima_id());
		SharedPreferenceUtils.putValue(context, fileName, "phone_number",
				body.getPhone_no());
		SharedPreferenceUtils.putValue(context, fileName, "baidu_id",
				body.getBaidu_id());
		SharedPreferenceUtils.putValue(context, fileName, "has_password",
				body.isHas_password());
		SharedPreferenceUtils.putValue(context, fileName, "jingdong_id",
				body.getJd_id());
		SharedPreferenceUtils.putValue(context, fileName, "leyu_id",
				body.getLy_id());
		SharedPreferenceUtils.putValue(context, fileName, "has_device",
				body.getHas_device());
		SharedPreferenceUtils.putValue(context, fileName, "wechat_id",
				body.getWechat_id());
		SharedPreferenceUtils.putValue(context, fileName, "weibo_token",
				body.getWeibo_token());
		SharedPreferenceUtils.putValue(context, fileName, "qq_token",
				body.getQq_token());
		SharedPreferenceUtils.putValue(context, fileName, "dayima_token",
				body.getDayima_token());
		SharedPreferenceUtils.putValue(context, fileName, "baidu_token",
				body.getBaidu_token());
		SharedPreferenceUtils.putValue(context, fileName, "leyu_token",
				body.getLeyu_token());
		SharedPreferenceUtils.putValue(context, fileName, "jingdong_token",
				body.getJingdong_token());
		SharedPreferenceUtils.putValue(context, fileName, "wechat_token",
				body.getWechat_token());
		SharedPreferenceUtils.putValue(context, fileName, "show_weight",
				body.getShowWeight());
		SharedPreferenceUtils.putValue(context, fileName, "is_old_user",
				body.getIs_old_user());
		SharedPreferenceUtils.putValue(context, fileName,
				"no_latin_turn_have_time",
				body.getNoLatinTohasLatinTimeStamp());
	}

	/**
	 * Returns null when context is null, when no row matches, or when the stored value is SQL
	 * NULL, empty, or the text "null".
	 */
	public static String selectQQ_id(Context context, long userid) {
		if(context!=null){
			db = DBHelper.getInstance(context).openDatabase();
			String sql = "SELECT qq_id FROM Users WHERE user_id=" + userid;
			Cursor cursor = db.rawQuery(sql, null);
			String qq_id = "";
			// If several rows match, the last one read wins.
			while (cursor.moveToNext()) {
				qq_id = cursor.getString(cursor.getColumnIndex("qq_id"));
			}
			cursor.close();
			if (qq_id == null || qq_id.equals("null") || qq_id.equals(""))
				return null;
			return qq_id;
		}else{
			return null;
		}
	}

	/**
	 * Works like selectQQ_id but returns "" instead of null in every missing case, including a
	 * null context and a null cursor.
	 */
	public static String selectQQ_Token(Context context, long userid) {
		if(context==null){
			return "";
		}
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT qq_token FROM Users WHERE user_id=" + userid;
		Cursor cursor = db.rawQuery(sql, null);
		if(cursor!=null){
			String qq_id = "";
				while (cursor.moveToNext()) {
					qq_id = cursor.getString(cursor.getColumnIndex("qq_token"));
				}
				cursor.close();
				if (qq_id == null || qq_id.equals("null") || qq_id.equals(""))
					return "";
				return qq_id;
			}
		return "";
	}

	/**
	 * Because String.valueOf turns a null argument into the text "null", a null thirdPartid is
	 * stored as "null". The select methods above treat that text as absent.
	 */
	public static void updateUserThirdPartID(Context context, String key,
			String uerid, String thirdPartid) {
		db = DBHelper.getInstance(context).openDatabase();
		// column name is concatenated, the values are bound
		String sql = "update Users set " + key + "=? where user_id=?";
		db.execSQL(sql, new Object[] { String.valueOf(thirdPartid),
				String.valueOf(uerid) });
	}

	/**
	 * Sets an id column and its token column in one statement. String.valueOf turns null values
	 * into "null" in the same way as the overload above.
	 */
	public static void updateUserThirdPartID(Context context, String key,
			String uerid, String thirdPartid, String token, String tokenValue) {
		db = DBHelper.getInstance(context).openDatabase();
		// column names are concatenated, the values are bound
		String sql = "update Users set " + key + "=?," + token
				+ "=? where user_id=?";
		db.execSQL(sql, new Object[] { String.valueOf(thirdPartid),
				String.valueOf(tokenValue), String.valueOf(uerid) });
	}

	/**
	 * Looks up the user's role_id, then that role's name. It returns "☺" when no user row matches,
	 * role_id is 0, or the name is NULL, empty or the text "null".
	 */
	public static String selectMainName(Context context, long userid) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT role_id FROM Users WHERE user_id=" + userid;
		Cursor cursor = db.rawQuery(sql, null);
		// role_id keeps the value 0 when no user row matches, so 0 stands for both "no user" and
		// "no role".
		long role_id = 0;
		while (cursor.moveToNext()) {
			role_id = cursor.getLong(cursor.getColumnIndex("role_id"));
		}
		cursor.close();
		if (role_id != 0) {
			String sql2 = "SELECT name FROM role WHERE id=" + role_id;
			Cursor cursor2 = db.rawQuery(sql2, null);
			String name = "";
			while (cursor2.moveToNext()) {
				name = cursor2.getString(cursor2.getColumnIndex("name"));
			}
			cursor2.close();
			if (name == null || name.equals("") || name.equals("null"))
				return "☺";
			return name;
		}
		return "☺";
	}

	/**
	 * Overwrites every mapped column except user_id, which only selects the row. Returns the
	 * number of updated rows, not a row id, so 0 means no user matched. The preference copy is
	 * rewritten even in that case.
	 */
	public static long updateUserDB(Context context, UserEntity body) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("email", body.getEmail());
		cv.put("register_time", body.getTime());
		cv.put("weibo_id", body.getWeibo_id());
		cv.put("qq_id", body.getQQ_id());
		cv.put("dayima_id", body.getDayima_id());
		cv.put("phone_number", body.getPhone_no());
		cv.put("baidu_id", body.getBaidu_id());
		cv.put("role_id", body.getRole_id());
		cv.put("has_password", body.isHas_password());
		cv.put("jingdong_id", body.getJd_id());
		cv.put("leyu_id", body.getLy_id());
		cv.put("has_device", body.getHas_device());
		cv.put("wechat_id", body.getWechat_id());
		cv.put("weibo_token", body.getWeibo_token());
		cv.put("qq_token", body.getQq_token());
		cv.put("dayima_token", body.getDayima_token());
		cv.put("baidu_token", body.getBaidu_token());
		cv.put("leyu_token", body.getLeyu_token());
		cv.put("jingdong_token", body.getJingdong_token());
		cv.put("wechat_token", body.getWechat_token());
		cv.put("show_weight", body.getShowWeight());
		cv.put("is_old_user", body.getIs_old_user());
		cv.put("no_latin_turn_have_time", body.getNoLatinTohasLatinTimeStamp());
		long id = db.update("Users", cv, "user_id = ?", new String[] { body
				.getUser_id() + "" });
		saveUserDBInSharedP(context, body);
		return id;
	}

	/**
	 * Always returns 1, because execSQL reports no row count. Only the Users table changes here,
	 * and the preference copy is left as it was.
	 */
	public static long updateUserRoleId(Context context, UserEntity body,
			long role_id) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "update Users set role_id = '" + role_id
				+ "'  where user_id = " + body.getUser_id();
		db.execSQL(sql);
		return 1;
	}

	/**
	 * Like updateUserRoleId, it returns 1 whatever happened and leaves the preference copy
	 * untouched.
	 */
	public static long updateUserHasDevice(Context context, UserEntity body) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "update Users set has_device = '" + body.getHas_device()
				+ "'  where user_id = " + body.getUser_id();
		db.execSQL(sql);
		return 1;
	}

	public static long updateUserNo_latin_turn_have_time(Context context,
			long userID, long no_latin_turn_have_time) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("no_latin_turn_have_time", no_latin_turn_have_time);
		// Returns the number of rows updated, and leaves the preference copy unchanged.
		return db.update("Users", cv, "user_id = ? ",
				new String[] { userID + "" });
	}

	/**
	 * Returns null when no Users row matches. Otherwise it returns a new entity filled from the
	 * first row.
	 */
	public static UserEntity selectUserByUserIdDB(Context context, long user_id) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "select * from Users where user_id=" + user_id
				+ "  limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		UserEntity body = null;
		// On a fresh cursor, moveToNext moves to the first row, and "limit 1" guarantees there is
		// no second row.
		if (cursor.moveToNext()) {
			body = new UserEntity();
			body.setUser_id(cursor.getLong(cursor.getColumnIndex("user_id")));
			body.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			body.setTime(cursor.getLong(cursor.getColumnIndex("register_time")));
			body.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			body.setWeibo_id(cursor.getString(cursor.getColumnIndex("weibo_id")));
			body.setQQ_id(cursor.getString(cursor.getColumnIndex("qq_id")));
			body.setDayima_id(cursor.getString(cursor
					.getColumnIndex("dayima_id")));
			body.setPhone_no(cursor.getString(cursor
					.getColumnIndex("phone_number")));
			body.setBaidu_id(cursor.getString(cursor.getColumnIndex("baidu_id")));
			body.setHas_password(cursor.getInt(cursor
					.getColumnIndex("has_password")));
			body.setJd_id(cursor.getString(cursor.getColumnIndex("jingdong_id")));
			body.setLy_id(cursor.getString(cursor.getColumnIndex("leyu_id")));
			body.setHas_device(cursor.getInt(cursor.getColumnIndex("has_device")));
			body.setWechat_id(cursor.getString(cursor
					.getColumnIndex("wechat_id")));
			body.setWechat_token(cursor.getString(cursor
					.getColumnIndex("wechat_token")));
			body.setWeibo_token(cursor.getString(cursor
					.getColumnIndex("weibo_token")));
			body.setBaidu_token(cursor.getString(cursor
					.getColumnIndex("baidu_token")));
			body.setQq_token(cursor.getString(cursor.getColumnIndex("qq_token")));
			body.setJingdong_token(cursor.getString(cursor
					.getColumnIndex("jingdong_token")));
			body.setLeyu_token(cursor.getString(cursor
					.getColumnIndex("leyu_token")));
			body.setDayima_token(cursor.getString(cursor
					.getColumnIndex("dayima_token")));
			body.setShowWeight(cursor.getInt(cursor
					.getColumnIndex("show_weight")));
			body.setIs_old_user(cursor.getInt(cursor
					.getColumnIndex("is_old_user")));
			body.setNoLatinTohasLatinTimeStamp(cursor.getLong(cursor
					.getColumnIndex("no_latin_turn_have_time")));
		} else {
			// Both branches close the cursor before returning; this branch returns the null body.
			cursor.close();
			return body;
		}
		cursor.close();
		return body;
	}

	public static boolean isNoEmailAndPhone(Context context, long userid) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT * FROM Users WHERE user_id=" + userid;
		Cursor cursor = db.rawQuery(sql, null);
		String email = "";
		String phone = "";
		// With several matching rows, the last row's email and phone are the ones tested.
		while (cursor.moveToNext()) {
			email = cursor.getString(cursor.getColumnIndex("email"));
			phone = cursor.getString(cursor.getColumnIndex("phone_number"));
		}
		cursor.close();
		// The inner if binds to the outer one, so true needs both email and phone to be missing,
		// empty or "null". With no user row both stay "" and the result is true.
		if (email == null || email.equals("") || email.equals("null"))
			if (phone == null || phone.equals("") || phone.equals("null")) {
				Log.i("qianmo", "--------------------isNoEmailAndPhone====true");
				return true;
			}
		Log.i("qianmo", "--------------------isNoEmailAndPhone====false");
		return false;
	}

	/**
	 * Only user_id and open_time are set here; close_time is filled in later by updateUserAction.
	 */
	public static long insertUserAction(Context context, UserAction body) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("user_id", body.getUser_id());
		cv.put("open_time", body.getOpenTime());
		long id = db.insert("userAction", null, cv);
		return id;
	}

	/**
	 * Returns 0 for a null context and when any exception is thrown, since the catch swallows it.
	 * A return of 1 only means the statement ran, not that a row changed.
	 */
	public static long updateUserAction(Context context, long close_time,
			long user_id) {
		long id = 0;
		try {
			if (context == null) {
				return id;
			}
			db = DBHelper.getInstance(context).openDatabase();
			// The target is the user's most recently opened action. For example, with rows opened
			// at 100 and 200, the row opened at 200 gets close_time. When the user has no rows,
			// the lookup yields 0 and the statement matches local_id = 0.
			String sql = "update userAction set close_time = '" + close_time
					+ "'  where local_id = "
					+ selectMastTimeUserAction(context, user_id);
			db.execSQL(sql);
			id = 1;
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * Ordering by open_time descending with "limit 1" picks the newest session, or returns 0 when
	 * there is none.
	 */
	public static long selectMastTimeUserAction(Context context, long user_id) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "select local_id from userAction where user_id="
				+ user_id + " order by open_time desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		Long id = (long) 0;
		while (cursor.moveToNext()) {
			// Index 0 is safe because local_id is the only selected column.
			id = cursor.getLong(0);
		}
		cursor.close();
		return id;
	}

	public static List<UserAction> SelectUserAction(Context context, long userid) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT * FROM userAction WHERE user_id=" + userid;
		Cursor cursor = db.rawQuery(sql, null);
		List<UserAction> list = new ArrayList<UserAction>();
		while (cursor.moveToNext()) {
			long startTime = cursor
					.getLong(cursor.getColumnIndex("open_time"));
			// A row that updateUserAction has not closed yet has a NULL close_time, which getLong
			// reads as 0.
			long closedTime = cursor.getLong(cursor
					.getColumnIndex("close_time"));
			UserAction action = new UserAction();
			action.setOpenTime(startTime);
			action.setClosedTime(closedTime);
			list.add(action);
		}
		cursor.close();
		return list;
	}

	/**
	 * Also removes rows stored with user_id 0, as well as the given user's rows.
	 */
	public static void deleteUserAction(Context context, long user_id) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "delete from userAction where user_id=" + user_id
				+ " or user_id=0";
		db.execSQL(sql);
	}

	/***
	 * 根据userid从SharedPreferenceUtils文件中查询user数据
	 *
	 * @param context
	 * @param user_id
	 * @return
	 */
	public static UserEntity selectUserByUserIdS(Context context, long user_id) {
		// Unlike selectUserByUserIdDB, it never returns null; a new entity is always built from
		// whatever the preference file holds.
		UserEntity body = new UserEntity();
		String fileName = user_id + "";
		// Each key is read with the class it is expected to hold. If the stored value has a
		// different type, the cast fails with ClassCastException.
		body.setUser_id((Long) SharedPreferenceUtils.getValue(context,
				fileName, "user_id", Long.class));
		body.setEmail((String) SharedPreferenceUtils.getValue(context,
				fileName, "email", String.class));
		body.setTime((Long) SharedPreferenceUtils.getValue(context, fileName,
				"register_time", Long.class));
		body.setRole_id((Long) SharedPreferenceUtils.getValue(context,
				fileName, "role_id", Long.class));
		body.setWeibo_id((String) SharedPreferenceUtils.getValue(context,
				fileName, "weibo_id", String.class));
		body.setQQ_id((String) SharedPreferenceUtils.getValue(context,
				fileName, "qq_id", String.class));
		body.setDayima_id((String) SharedPreferenceUtils.getValue(context,
				fileName, "dayima_id", String.class));
		body.setPhone_no((String) SharedPreferenceUtils.getValue(context,
				fileName, "phone_number", String.class));
		body.setBaidu_id((String) SharedPreferenceUtils.getValue(context,
				fileName, "baidu_id", String.class));
		// booleanValue() unboxes the result, so a null result from getValue for has_password would
		// throw here.
		body.setHas_password(((Boolean) SharedPreferenceUtils.getValue(context,
				fileName, "has_password", Boolean.class)).booleanValue());
		body.setJd_id((String) SharedPreferenceUtils.getValue(context,
				fileName, "jingdong_id", String.class));
		body.setLy_id((String) SharedPreferenceUtils.getValue(context,
				fileName, "leyu_id", String.class));
		body.setHas_device((Integer) SharedPreferenceUtils.getValue(context,
				fileName, "has_device", Integer.class));
		body.setWechat_id((String) SharedPreferenceUtils.getValue(context,
				fileName, "wechat_id", String.class));
		body.setWechat_token((String) SharedPreferenceUtils.getValue(context,
				fileName, "wechat_token", String.class));
		body.setWeibo_token((String) SharedPreferenceUtils.getValue(context,
				fileName, "weibo_token", String.class));
		body.setBaidu_token((String) SharedPreferenceUtils.getValue(context,
				fileName, "baidu_token", String.class));
		body.setQq_token((String) SharedPreferenceUtils.getValue(context,
				fileName, "qq_token", String.class));
		body.setJingdong_token((String) SharedPreferenceUtils.getValue(context,
				fileName, "jingdong_token", String.class));
		body.setLeyu_token((String) SharedPreferenceUtils.getValue(context,
				fileName, "leyu_token", String.class));
		body.setDayima_token((String) SharedPreferenceUtils.getValue(context,
				fileName, "dayima_token", String.class));
		body.setShowWeight((Integer) SharedPreferenceUtils.getValue(context,
				fileName, "show_weight", Integer.class));
		body.setIs_old_user((Integer) SharedPreferenceUtils.getValue(context,
				fileName, "is_old_user", Integer.class));
		body.setNoLatinTohasLatinTimeStamp((Long) SharedPreferenceUtils
				.getValue(context, fileName, "no_latin_turn_have_time",
						Long.class));
		return body;
	}

}
