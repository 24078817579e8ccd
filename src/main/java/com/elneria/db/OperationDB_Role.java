/*
 * Reads and writes a user's roles and their history in the SQLite database returned by DBHelper.
 * The role table holds one row per role. role_infos holds timed snapshots of height, birthday and
 * goal values. role_sport_infos holds step-goal records, and BodyIndex rows are removed when their
 * role is deleted. Every method except upRoleState1AndState2GolaStep first stores
 * DBHelper.getInstance(context).openDatabase() in the inherited static field db, so that one
 * method needs another method of this class to have opened db first. The main path is
 * updateAllRolesAndRoleInfos: it reads local roles with selectAllRoleByUserId, inserts or updates
 * each server role, appends newer history using queryLastTimeOnRoleInfosByRoleID, and deletes
 * stale roles with deleteRoleByRoleId inside one transaction. Server times arrive in seconds and
 * are stored multiplied by 1000.
 */
package com.elneria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.model.dynamic.RoleSportInfosEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods that share the static db handle, so calls from several threads share
 * that one field.
 */
public class OperationDB_Role extends OperationDB {
	/**
	 * Column names written through ContentValues and read back through cursors; renaming one
	 * changes both the write side and the read side.
	 */
	public static final String ROLE_WEIGHT_PERIOD = "weightPeriod";
	public static final String ROLE_AREA = "area";
	public static final String ROLE_CAREER = "career";
	public static final String CAT = "cat";
	public static final String INIT_FLAG = "initFlag";
	public static final String ROLE_TABLE_NAME = "role";
	/**
	 * Builds a complete role row from the entity and returns the row id from insert, or -1 when
	 * SQLite rejects the row. The family fields are not taken from the entity: family_type 0,
	 * remote_user_id 0, is_new_family false and empty remark, phone and email, with first_use
	 * forced to true. Every inserted row therefore starts as the user's own role.
	 */
	public static long insertRoleDB(Context context, RoleEntity roleEntity) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues roleCV = new ContentValues();
		roleCV.put("name", roleEntity.getName());
		roleCV.put("height", roleEntity.getHeight());
		roleCV.put("sex", roleEntity.getSex());
		roleCV.put("birthday", roleEntity.getBirthday());
		roleCV.put("local_time", roleEntity.getTime());
		roleCV.put("user_id", roleEntity.getUser_id());
		roleCV.put("goal_weight", roleEntity.getGoal_weight());
		// A null portrait URL is stored as an empty string and any other value is trimmed, so
		// readers never receive null from this path.
		roleCV.put("head_portrait_url",
				roleEntity.getHead_portrait_url() == null ? "" : roleEntity
						.getHead_portrait_url().trim());
		roleCV.put("first_weight", roleEntity.getFirst_weight());
		roleCV.put("first_use", true);
		roleCV.put("goal_fat", roleEntity.getGoal_fat());
		roleCV.put("first_fat", roleEntity.getFirst_fat());
		roleCV.put("first_use_time", roleEntity.getFirst_use_time());
		roleCV.put("change_goal_weight_time",
				roleEntity.getChange_goal_weight_time());
		roleCV.put("weight_change_target", roleEntity.getWeight_change_target());
		roleCV.put("server_time", roleEntity.getServer_time());

		// The primary key comes from the caller's role id rather than being generated by the
		// database.
		roleCV.put("id", roleEntity.getRole_id());
		roleCV.put("is_athlete", roleEntity.isIs_athlete());

		// 默认为自己的-- 0
		roleCV.put("family_type", 0);
		roleCV.put("is_athlete", roleEntity.isIs_athlete());
		roleCV.put("remark_name", "");
		roleCV.put("phone_no", "");
		roleCV.put("email", "");
		roleCV.put("remote_user_id", 0);
		roleCV.put("is_new_family", false);
		roleCV.put("state1", roleEntity.getState1());
		roleCV.put("state2", roleEntity.getState2());
		roleCV.put("goal_step", roleEntity.getGoal_step());
		roleCV.put("maximum_weighing_time",
				roleEntity.getMaximum_weighing_time());

		roleCV.put("virtual", roleEntity.getVirtual());
		roleCV.put("babyWeightUnit", roleEntity.getBabyWeightUnit());
		roleCV.put("realBirthday", roleEntity.getRealBirthday());
		roleCV.put(ROLE_WEIGHT_PERIOD, roleEntity.getWeightPeriod());
		roleCV.put(ROLE_CAREER, roleEntity.getCareer());
		roleCV.put(ROLE_AREA, roleEntity.getArea());
		roleCV.put(CAT, roleEntity.getCat());
		roleCV.put(INIT_FLAG, roleEntity.getInitFlag());
		return db.insert(ROLE_TABLE_NAME, null, roleCV);
	}

	/**
	 * Sets any integer column of one role. colName is pasted into the SQL text because a column
	 * name cannot be a bound parameter, so it must be an exact column of the role table. The value
	 * and the id are bound as strings, so set 2 for role 15 runs "update role set colName=? where
	 * id=?" with "2" and "15".
	 */
	public static void updateRoleWeightUnit(Context context, String colName,
			String roleId, int set) {
		db = DBHelper.getInstance(context).openDatabase();

		String updateSql = "update " + ROLE_TABLE_NAME + " set " + colName
				+ "=? where id=?";
		db.execSQL(updateSql, new Object[] { String.valueOf(set), roleId });
	}

	/**
	 * Removes a role and its dependent rows with three separate statements: role_infos history
	 * first, then the role row, then BodyIndex rows. Unless the caller holds an open transaction,
	 * a failure partway leaves the earlier deletes in place.
	 */
	public static void deleteRoleByRoleId(Context context, long roleId) {
		db = DBHelper.getInstance(context).openDatabase();
		String delSql = "delete from role_infos"
				+ " where role_id=" + roleId;
		db.execSQL(delSql);

		String deleteRole = "delete from " + ROLE_TABLE_NAME + " where id=" + roleId;
		db.execSQL(deleteRole);

		String deleteBodyIndex = "delete from BodyIndex"
				+ " where role_id=" + roleId;
		db.execSQL(deleteBodyIndex);

	}

	/**
	 * Clears the role table for every user; role_infos, role_sport_infos and BodyIndex rows stay
	 * behind.
	 */
	public static void deleteAllRoles(Context context) {
		db = DBHelper.getInstance(context).openDatabase();
		String delSql = "delete from " + OperationDB_Role.ROLE_TABLE_NAME;
		db.execSQL(delSql);
	}

	/**
	 * Overwrites every column except id and user_id for the row whose id equals the entity's role
	 * id, and returns the number of rows changed (0 when no such role exists). Unlike
	 * insertRoleDB, it copies the family fields and first_use from the entity.
	 */
	public static int updateRoleDB(Context context, RoleEntity roleEntity) {
		db = DBHelper.getInstance(context).openDatabase();
		int result = 0;
		ContentValues roleCV = new ContentValues();
		roleCV.put("name", roleEntity.getName());
		roleCV.put("height", roleEntity.getHeight());
		roleCV.put("sex", roleEntity.getSex());

		roleCV.put("birthday", roleEntity.getBirthday());
		roleCV.put("local_time", roleEntity.getTime());

		roleCV.put("goal_weight", roleEntity.getGoal_weight());
		// The URL is trimmed without a null check, so the entity must carry a non-null portrait
		// URL here.
		roleCV.put("head_portrait_url", roleEntity.getHead_portrait_url()
				.trim());
		roleCV.put("is_athlete", roleEntity.isIs_athlete());
		roleCV.put("first_use", roleEntity.isFirst_use());
		roleCV.put("first_weight", roleEntity.getFirst_weight());
		roleCV.put("goal_fat", roleEntity.getGoal_fat());
		roleCV.put("first_fat", roleEntity.getFirst_fat());
		roleCV.put("first_use_time", roleEntity.getFirst_use_time());
		roleCV.put("change_goal_weight_time",
				roleEntity.getChange_goal_weight_time());
		roleCV.put("weight_change_target", roleEntity.getWeight_change_target());

		roleCV.put("family_type", roleEntity.getFamily_type());
		roleCV.put("remark_name", roleEntity.getRemark_name());
		roleCV.put("phone_no", roleEntity.getPhone_no());
		roleCV.put("server_time", roleEntity.getServer_time());
		roleCV.put("email", roleEntity.getEmail());
		roleCV.put("remote_user_id", roleEntity.getRemote_user_id());
		roleCV.put("is_new_family", roleEntity.isIs_new_family());
		roleCV.put("state1", roleEntity.getState1());
		roleCV.put("state2", roleEntity.getState2());
		roleCV.put("goal_step", roleEntity.getGoal_step());
		roleCV.put("virtual", roleEntity.getVirtual());
		roleCV.put("babyWeightUnit", roleEntity.getBabyWeightUnit());
		roleCV.put("maximum_weighing_time",
				roleEntity.getMaximum_weighing_time());
		roleCV.put("realBirthday", roleEntity.getRealBirthday());
		roleCV.put(ROLE_WEIGHT_PERIOD, roleEntity.getWeightPeriod());
		roleCV.put(ROLE_CAREER, roleEntity.getCareer());
		roleCV.put(ROLE_AREA, roleEntity.getArea());
		roleCV.put(CAT, roleEntity.getCat());
		roleCV.put(INIT_FLAG, roleEntity.getInitFlag());
		result = db.update(ROLE_TABLE_NAME, roleCV, "id = ?", new String[]{""+roleEntity.getRole_id()});
		return result;
		
	}

	/**
	 * Mirrors the server's role list into the local database inside one transaction. Roles unknown
	 * locally are inserted, known ones are updated, newer role_infos rows are appended, and local
	 * roles of this user that the response no longer lists are deleted. It returns true only when
	 * every role write touched a row and the JSON parsed. After a failed role write the method
	 * returns false without marking the transaction successful, so nothing from this sync, the
	 * deletions included, is committed.
	 */
	public static boolean updateAllRolesAndRoleInfos(Context context,
			JSONObject msg, long userId) {
		// Records role_infos insert failures. A failed role write does not use it but returns
		// false straight away.
		boolean allResult = true;
		db = DBHelper.getInstance(context).openDatabase();
		// Everything from here to setTransactionSuccessful is part of one transaction. The
		// endTransaction in finally commits only when that call was reached and otherwise rolls
		// back.
		db.beginTransaction();
		try {
			// A missing "roles" array throws JSONException. The catch then clears the "user-Info"
			// preference file and the method returns false with nothing committed.
			JSONArray na = msg.getJSONArray("roles");	
			// A snapshot of local role ids taken before any write. It decides between insert and
			// update for each server role, and the ids still left in it after the loop are
			// deleted.
			List<RoleEntity> allLocalRoles = selectAllRoleByUserId(context,
					userId);
			List<Long> localRoleIds = new ArrayList<Long>();
			for (int i = 0; i < allLocalRoles.size(); i++) {
				localRoleIds.add(allLocalRoles.get(i).getRole_id());
			}

			// Stores the current time in preferences before any role is processed. This is not
			// part of the database transaction, so it stays even when the sync is rolled back.
			SharedPreferenceUtils.saveMaximum_weighing_time(context, System.currentTimeMillis());
			ElneriaLog.d("a", "Maximum_weighing_time ="+System.currentTimeMillis());
			for (int i = 0; i < na.length(); i++) {
				JSONObject roleJson = na.getJSONObject(i);
				long role_id = roleJson.optLong("role_id");
				String name = roleJson.optString("role_name");
				// The server's height is multiplied by 100, so 1.75 is stored as 175.0. A missing
				// value gives NaN from optDouble, and NaN is stored.
				float height = (float) roleJson.optDouble("height") * 100;
				int sex = roleJson.optInt("sex");
				// Passes the server birthday to DateUtils with source pattern yyyy-MM-dd and
				// target pattern yyyyMMdd, which is the pattern stored in the birthday column.
				String birthday = DateUtils.changeOldTimeStringToNewTimeString(
						roleJson.optString("birthday"), "yyyy-MM-dd",
						"yyyyMMdd");
				// Converts seconds to milliseconds, for example 1500000000 to 1500000000000. A
				// missing key gives 0.
				long time = roleJson.optLong("local_time") * 1000;
				float goal_weight = (float) roleJson.optDouble("goal_weight");
				// The server key is spelled head_protail_url. A value that ModUtils.isUrl rejects
				// is replaced by an empty string before it is stored.
				String head_portrait_url = roleJson
						.optString("head_protail_url");
				head_portrait_url = ModUtils.isUrl(head_portrait_url) ? head_portrait_url
						: "";
				float first_weight = (float) roleJson.optDouble("first_weight");
				float goal_fat = (float) roleJson.optDouble("goal_fat");
				float first_fat = (float) roleJson.optDouble("first_fat");
				long first_use_time = roleJson.optLong("first_use_time") * 1000;
				long change_goal_weight_time = roleJson
						.optLong("change_goal_weight_time") * 1000;
				float weight_change_target = (float) roleJson
						.optDouble("weight_change_target");
				int is_athlete = roleJson.optInt("is_athlete");
				int maximumWeighingTime = roleJson
						.optInt("maximum_weighing_time");

				// Both fields default to 0 when the key is absent, so older responses without them
				// still parse.
				int virtual = roleJson.has("virtualRole") ? roleJson.optInt("virtualRole") : 0;
				int babyWeightUnit = roleJson.has("babyWeightUnit") ? roleJson
						.optInt("babyWeightUnit") : 0;
				String realBirthday = DateUtils.changeOldTimeStringToNewTimeString(
						roleJson.optString("realBirthday"), "yyyy-MM-dd",
						"yyyyMMdd");
				// Absent or JSON-null values keep the defaults -1, empty, empty and 0. The has and
				// isNull checks stop a JSON null from being read through optInt or optString as if
				// it were a value.
				int weightPeriod = -1;
				if (roleJson.has("weightPeriod") && !roleJson.isNull("weightPeriod")){
					weightPeriod = roleJson.optInt("weightPeriod");	
				}
				String career = "";
				if (roleJson.has("career") && !roleJson.isNull("career")){
					career = roleJson.optString("career");	
				}
				String area = "";
				if (roleJson.has("area") && !roleJson.isNull("area")){
					area = roleJson.optString("area");	
				}
				int cat = 0;
				if (roleJson.has("cat") && !roleJson.isNull("cat")){
					cat = roleJson.optInt("cat");	
				}
				// The flag is read under the key of the role in this iteration. When that value is
				// zero or less, the server's cat is used instead.
				int initFlag = (Integer) SharedPreferenceUtils.getValue(context, "uploadcat", "upload_cat_state"+role_id, Integer.class);
				if (initFlag <= 0) initFlag = cat;
				/**
				 * 给Role表，进行赋值
				 */
				ContentValues roleCV = new ContentValues();
				// The server's role id becomes the local primary key, which is what localRoleIds
				// is matched against.
				roleCV.put("id", role_id);
				roleCV.put("name", name);
				roleCV.put("height", height);
				roleCV.put("sex", sex);
				roleCV.put("birthday", birthday);
				roleCV.put("local_time", time);
				roleCV.put("goal_weight", goal_weight);
				roleCV.put("head_portrait_url", head_portrait_url.trim());
				roleCV.put("first_weight", first_weight);
				// Synced roles always get first_use 0, while insertRoleDB sets it to true.
				roleCV.put("first_use", 0);
				roleCV.put("goal_fat", goal_fat);
				roleCV.put("first_fat", first_fat);
				roleCV.put("first_use_time", first_use_time);
				roleCV.put("change_goal_weight_time", change_goal_weight_time);
				roleCV.put("weight_change_target", weight_change_target);
				// user_id comes from the parameter, not from the JSON, so the next
				// selectAllRoleByUserId for this user finds the row again.
				roleCV.put("user_id", userId);
				roleCV.put("is_athlete", is_athlete);
				// The alias becomes the remark name. Whether it is empty also decides
				// is_new_family below.
				String alias_name = roleJson.optString("alias_name");
				roleCV.put("remark_name", alias_name);
				roleCV.put("phone_no", roleJson.optString("phone_no"));
				roleCV.put("email", roleJson.optString("email"));
				roleCV.put("maximum_weighing_time", maximumWeighingTime);
				roleCV.put("state1", roleJson.optInt("step_state_job"));
				roleCV.put("state2", roleJson.optInt("step_state_life"));
				// goal_step is read with getInt, so a role without it throws JSONException and
				// aborts the whole sync. The other fields fall back to opt defaults.
				roleCV.put("goal_step", roleJson.getInt("goal_step"));

				// Seconds times 1000, as for the other server times.
				roleCV.put("server_time", roleJson.optLong("server_time") * 1000);
				roleCV.put("virtual", virtual);
				roleCV.put("babyWeightUnit", babyWeightUnit);
				roleCV.put("realBirthday", realBirthday);
				roleCV.put(ROLE_WEIGHT_PERIOD, weightPeriod);
				roleCV.put(ROLE_CAREER, career);
				roleCV.put(ROLE_AREA, area);
				// The cat column gets initFlag, not the server cat. A stored flag of 2 with server
				// cat 5 gives 2; a stored flag of 0 with server cat 5 gives 5.
				roleCV.put(CAT, initFlag);

				/**
				 * 如果remote_user_id == 0 说明自己的
				 */
				long remote_user_id = roleJson.optLong("user_id");
				// A non-zero JSON user_id marks the role as family: family_type 1 and that remote
				// id. is_new_family is true only when the alias is empty. For example, user_id 88
				// with alias "" gives family_type 1 and is_new_family true.
				if (remote_user_id != 0) {
					roleCV.put("remote_user_id", remote_user_id);
					roleCV.put("family_type", 1);
					if ("".equals(alias_name)) {
						roleCV.put("is_new_family", true);
					} else {
						roleCV.put("is_new_family", false);
					}
				} else {
					roleCV.put("remote_user_id", 0);
					roleCV.put("is_new_family", false);
					roleCV.put("family_type", 0);
				}
				long result = -1;
				// A role missing from the local snapshot is inserted. The insert leaves initFlag
				// unset, and the result is the new row id, or -1 on failure.
				if (!localRoleIds.contains(role_id)) {
					result = db.insert(ROLE_TABLE_NAME, null, roleCV);
				} else if (localRoleIds.contains(role_id)) {
					// Only updates touch the initFlag column: -1 becomes 0, positive becomes 1,
					// and 0 leaves the stored value. Because a flag of 0 or less was replaced by
					// cat, -1 happens only when the server cat is -1.
					if (initFlag == -1){
						
						roleCV.put("initFlag", 0);
					}else if (initFlag > 0){
						roleCV.put("initFlag", 1);
					}
					// The update result is the number of rows changed, so 0 counts as a failure
					// below just like a failed insert.
					result = db.update(ROLE_TABLE_NAME, roleCV, "id" + "=?", new String[] { roleJson.optLong("role_id") + "" });
				}

				// Returning here skips setTransactionSuccessful, so the finally block rolls back
				// every role and history row already written in this call.
				if (result <= 0) {
					allResult = false; 
					return false;
				}
				// role_id is boxed to Long, so List.remove(Object) removes it by value rather than
				// by index. After the loop, the list holds only local roles absent from the
				// response.
				localRoleIds.remove(role_id);
				// A role without a role_infos array throws JSONException and rolls back the whole
				// sync.
				JSONArray roleInfos = roleJson.getJSONArray("role_infos");
				// Newest stored history time in milliseconds, or 0 when the role has none.
				long localLastTime = queryLastTimeOnRoleInfosByRoleID(context,
						role_id);
				// Walks the history from its end and stops at the first entry not newer than the
				// local one, which assumes the server lists entries oldest first. With a local
				// last time of 2000 and server times 1, 2 and 3 seconds, only 3000 is inserted;
				// 2000 triggers the break.
				for (int j = roleInfos.length() - 1; j >= 0; j--) {
					JSONObject roleInfo = roleInfos.getJSONObject(j);
					long roleInfoLocalTime = roleInfo.optLong("time") * 1000;
					if (roleInfoLocalTime > localLastTime) {
						ContentValues roleInfoCV = new ContentValues();

						// The history row takes role_id from the history entry itself, not from
						// the enclosing role.
						roleInfoCV.put("role_id", roleInfo.optLong("role_id"));
						roleInfoCV.put("height",
								(float) roleInfo.optDouble("height") * 100);
						// sex is read with getInt, so a history entry without it aborts the sync.
						roleInfoCV.put("sex", roleInfo.getInt("sex"));
						roleInfoCV.put("birthday", DateUtils
								.changeOldTimeStringToNewTimeString(
										roleInfo.optString("birthday"),
										"yyyy-MM-dd", "yyyyMMdd"));
						roleInfoCV.put("time", roleInfoLocalTime);
						roleInfoCV.put("goal_weight",
								(float) roleInfo.optDouble("goal_weight"));
						roleInfoCV.put("goal_fat",
								(float) roleInfo.optDouble("goal_fat"));
						roleInfoCV.put(
								"change_goal_weight_time",
								roleInfo.optLong("change_goal_weight_time") * 1000);
						roleInfoCV.put("weight_change_target", (float) roleInfo
								.optDouble("weight_change_target"));

						// A failed history insert stops that role's history and sets the result to
						// false. The loop still continues and the transaction still commits.
						if (db.insert("role_infos", null, roleInfoCV) <= 0) {
							allResult = false; 
							break;
						}
					}else{
						break;
					}
				}
			}

			// Deleting local roles that the server no longer lists also removes their role_infos
			// and BodyIndex rows, inside the same transaction.
			for (int i = 0; i < localRoleIds.size(); i++) {
				deleteRoleByRoleId(context, localRoleIds.get(i));
			}
			// Reached only when every role write changed a row. allResult can still be false here
			// because of a failed history insert.
			db.setTransactionSuccessful();
			return allResult;
		} catch (JSONException e) {
			// Clearing the preference file is not undone by the rollback in finally. The method
			// then falls through to return false.
			SharedPreferenceUtils.clearFile(context, "user-Info");
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
		return false;
	}
	

	/**
	 * Parses one role's step records from msg.step_update_record and appends to role_sport_infos
	 * those whose time is later than the newest local record. All entries are parsed before any
	 * insert, so a malformed entry stops the method before anything is written. The inserts are
	 * not wrapped in a transaction.
	 */
	public static boolean updateAllGoalStepUpdateRecord(Context context,
			JSONObject msg) {
		try {
			List<RoleSportInfosEntity> sportinfoslst = new ArrayList<RoleSportInfosEntity>();
			long userId = msg.optLong("user_id");
			long roleId = msg.getJSONObject("step_update_record").optLong(
					"role_id");
			JSONArray nas = msg.getJSONObject("step_update_record")
					.getJSONArray("step_update_record_infos");
			// Each entry must have step_state_job, step_state_life, goal_step, advice_step and
			// time, which are read with getInt or getLong. The change times use optLong and
			// default to 0.
			for (int i = 0; i < nas.length(); i++) {
				JSONObject logJson = nas.getJSONObject(i);
				RoleSportInfosEntity sportInfosEntity = new RoleSportInfosEntity();
				sportInfosEntity.setRoleId(roleId);
				sportInfosEntity.setState1(logJson.getInt("step_state_job"));
				sportInfosEntity.setState2(logJson.getInt("step_state_life"));
				sportInfosEntity.setGoalStep(logJson.getInt("goal_step"));
				sportInfosEntity.setAdviseStep(logJson.getInt("advice_step"));
				sportInfosEntity.setStateChangeTime(logJson
						.optLong("step_state_job_change_time") * 1000);
				sportInfosEntity.setGoalStepChangeTime(logJson
						.optLong("goal_step_change_time") * 1000);
				sportInfosEntity.setAdviseStepChangeTime(logJson
						.optLong("goal_step_change_time") * 1000);
				sportInfosEntity.setLocal_time(logJson.getLong("time") * 1000);
				sportinfoslst.add(sportInfosEntity);
			}
			RoleSportInfosEntity log = (RoleSportInfosEntity) queryLastRoleSportInfosEntity(
					context, roleId);
			// With no local record the cutoff is 0, so every entry with a positive time is
			// inserted.
			long timeStamp = log == null ? 0 : log.getLocal_time();
			long result = -1;		
			// Each entry is compared with the same cutoff, so the order of the server list does
			// not matter. Only the last insert's result survives in result.
			for (int i = 0; i < sportinfoslst.size(); i++) {
				Log.d("a", timeStamp +" : "+ sportinfoslst.get(i).getLocal_time());
				if (timeStamp < sportinfoslst.get(i).getLocal_time()) {
					result = insertRoleSportInfosData(context, sportinfoslst
							.get(i));
				}
			}
			// True only when at least one entry was inserted and the last insert succeeded. When
			// nothing is newer, result stays -1 and the method returns false.
			return result >= 0 ? true : false;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("xxx", e.getMessage());
		}
		return false;
	}

	/**
	 * Returns the user's roles with id above 0, sorted by id; the list is empty, never null, when
	 * there are none. Only a missing virtual column is tolerated. Every column read after it must
	 * exist, or getColumnIndex returns -1 and the read fails.
	 */
	public static ArrayList<RoleEntity> selectAllRoleByUserId(Context context,
			long userId) {
		db = DBHelper.getInstance(context).openDatabase();
		ArrayList<RoleEntity> result = new ArrayList<RoleEntity>();
		String sql = "SELECT * FROM " + ROLE_TABLE_NAME + " WHERE user_id = "
				+ userId + " and id > 0 ORDER BY id ASC";
		Cursor cursor = db.rawQuery(sql, null);
		// The count check only skips the loop for an empty result; the cursor is closed on both
		// paths.
		if (cursor.getCount() > 0) {
			RoleEntity role;
			while (cursor.moveToNext()) {
				role = new RoleEntity();
				role.setRole_id(cursor.getLong(cursor.getColumnIndex("id")));
				role.setName(cursor.getString(cursor.getColumnIndex("name")));
				role.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
				role.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
				role.setBirthday(cursor.getString(cursor
						.getColumnIndex("birthday")));
				role.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
				role.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
				role.setGoal_weight(cursor.getFloat(cursor
						.getColumnIndex("goal_weight")));
				role.setHead_portrait_url(cursor.getString(cursor
						.getColumnIndex("head_portrait_url")));
				role.setFirst_weight(cursor.getFloat(cursor
						.getColumnIndex("first_weight")));
				role.setGoal_fat(cursor.getFloat(cursor.getColumnIndex("goal_fat")));
				role.setFirst_fat(cursor.getFloat(cursor
						.getColumnIndex("first_fat")));
				role.setFirst_use_time(cursor.getLong(cursor
						.getColumnIndex("first_use_time")));
				role.setChange_goal_weight_time(cursor.getLong(cursor
						.getColumnIndex("change_goal_weight_time")));
				role.setWeight_change_target(cursor.getFloat(cursor
						.getColumnIndex("weight_change_target")));
				role.setIs_athlete(cursor.getInt(cursor
						.getColumnIndex("is_athlete")));
				role.setFamily_type(cursor.getInt(cursor
						.getColumnIndex("family_type")));
				role.setRemark_name(cursor.getString(cursor
						.getColumnIndex("remark_name")));
				role.setPhone_no(cursor.getString(cursor
						.getColumnIndex("phone_no")));
				role.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				role.setRemote_user_id(cursor.getLong(cursor
						.getColumnIndex("remote_user_id")));
				role.setIs_new_family(cursor.getInt(cursor
						.getColumnIndex("is_new_family")));
				role.setState1(cursor.getInt(cursor.getColumnIndex("state1")));
				role.setState2(cursor.getInt(cursor.getColumnIndex("state2")));
				role.setGoal_step(cursor.getInt(cursor.getColumnIndex("goal_step")));
				role.setMaximum_weighing_time(cursor.getInt(cursor
						.getColumnIndex("maximum_weighing_time")));

				// older databases may lack the virtual column
				int virtual = cursor.getColumnIndex("virtual");
				
				if (virtual != -1) {
					role.setVirtual(cursor.getInt(virtual));
				}

				role.setBabyWeightUnit(cursor.getInt(cursor
						.getColumnIndex("babyWeightUnit")));

				role.setRealBirthday(cursor.getString(cursor
						.getColumnIndex("realBirthday")));
				role.setWeightPeriod(cursor.getInt(cursor.getColumnIndex(ROLE_WEIGHT_PERIOD)));
				role.setCareer(cursor.getString(cursor.getColumnIndex(ROLE_CAREER)));
				role.setArea(cursor.getString(cursor.getColumnIndex(ROLE_AREA)));
				role.setCat(cursor.getInt(cursor.getColumnIndex(CAT)));
				role.setInitFlag(cursor.getInt(cursor.getColumnIndex(INIT_FLAG)));
				result.add(role);
			}
		}
		cursor.close();
		return result;
	}
	/**
	 * Same column mapping as selectAllRoleByUserId but leaves out one role id. Passing 0 returns
	 * the same rows as selectAllRoleByUserId, because the query already requires id above 0.
	 */
	public static ArrayList<RoleEntity> selectAllRoleByUserIdExceptRoleId(Context context,
			long userId, long roleId) {
		db = DBHelper.getInstance(context).openDatabase();
		ArrayList<RoleEntity> result = new ArrayList<RoleEntity>();
		String sql = "SELECT * FROM " + ROLE_TABLE_NAME + " WHERE user_id = "
				+ userId + " and id > 0 and id!="+roleId+" ORDER BY id ASC";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			RoleEntity role;
			while (cursor.moveToNext()) {
				role = new RoleEntity();
				role.setRole_id(cursor.getLong(cursor.getColumnIndex("id")));
				role.setName(cursor.getString(cursor.getColumnIndex("name")));
				role.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
				role.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
				role.setBirthday(cursor.getString(cursor
						.getColumnIndex("birthday")));
				role.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
				role.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
				role.setGoal_weight(cursor.getFloat(cursor
						.getColumnIndex("goal_weight")));
				role.setHead_portrait_url(cursor.getString(cursor
						.getColumnIndex("head_portrait_url")));
				role.setFirst_weight(cursor.getFloat(cursor
						.getColumnIndex("first_weight")));
				role.setGoal_fat(cursor.getFloat(cursor.getColumnIndex("goal_fat")));
				role.setFirst_fat(cursor.getFloat(cursor
						.getColumnIndex("first_fat")));
				role.setFirst_use_time(cursor.getLong(cursor
						.getColumnIndex("first_use_time")));
				role.setChange_goal_weight_time(cursor.getLong(cursor
						.getColumnIndex("change_goal_weight_time")));
				role.setWeight_change_target(cursor.getFloat(cursor
						.getColumnIndex("weight_change_target")));
				role.setIs_athlete(cursor.getInt(cursor
						.getColumnIndex("is_athlete")));
				role.setFamily_type(cursor.getInt(cursor
						.getColumnIndex("family_type")));
				role.setRemark_name(cursor.getString(cursor
						.getColumnIndex("remark_name")));
				role.setPhone_no(cursor.getString(cursor
						.getColumnIndex("phone_no")));
				role.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				role.setRemote_user_id(cursor.getLong(cursor
						.getColumnIndex("remote_user_id")));
				role.setIs_new_family(cursor.getInt(cursor
						.getColumnIndex("is_new_family")));
				role.setState1(cursor.getInt(cursor.getColumnIndex("state1")));
				role.setState2(cursor.getInt(cursor.getColumnIndex("state2")));
				role.setGoal_step(cursor.getInt(cursor.getColumnIndex("goal_step")));
				role.setMaximum_weighing_time(cursor.getInt(cursor
						.getColumnIndex("maximum_weighing_time")));

				// older databases may lack the virtual column
				int virtual = cursor.getColumnIndex("virtual");
				
				if (virtual != -1) {
					role.setVirtual(cursor.getInt(virtual));
				}

				role.setBabyWeightUnit(cursor.getInt(cursor
						.getColumnIndex("babyWeightUnit")));

				role.setRealBirthday(cursor.getString(cursor
						.getColumnIndex("realBirthday")));
				role.setWeightPeriod(cursor.getInt(cursor.getColumnIndex(ROLE_WEIGHT_PERIOD)));
				role.setCareer(cursor.getString(cursor.getColumnIndex(ROLE_CAREER)));
				role.setArea(cursor.getString(cursor.getColumnIndex(ROLE_AREA)));
				role.setCat(cursor.getInt(cursor.getColumnIndex(CAT)));
				role.setInitFlag(cursor.getInt(cursor.getColumnIndex(INIT_FLAG)));
				result.add(role);
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * Returns null when the database is closed, when roleId is 0, or when no row matches. Unlike
	 * the list readers it also reads server_time and tolerates missing babyWeightUnit and
	 * realBirthday columns.
	 */
	public static RoleEntity selectRoleDB(Context context, long roleId) {
		db = DBHelper.getInstance(context).openDatabase();
		if (!db.isOpen() || roleId == 0)
			return null;
		String sql = "select * from " + ROLE_TABLE_NAME + " where id="
				+ roleId + " limit 1";
		Log.i("sql", "selectRoleDB = " + sql);
		Cursor cursor = db.rawQuery(sql, null);
		RoleEntity role = null;
		if (cursor.getCount() > 0) {
			// The limit of 1 means this loop runs at most once.
			while (cursor.moveToNext()) {
				role = new RoleEntity();
				role.setRole_id(cursor.getLong(cursor.getColumnIndex("id")));
				role.setName(cursor.getString(cursor.getColumnIndex("name")));
				role.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
				role.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
				role.setBirthday(cursor.getString(cursor
						.getColumnIndex("birthday")));
				role.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
				role.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
				role.setGoal_weight(cursor.getFloat(cursor
						.getColumnIndex("goal_weight")));
				role.setHead_portrait_url(cursor.getString(cursor
						.getColumnIndex("head_portrait_url")));
				role.setFirst_weight(cursor.getFloat(cursor
						.getColumnIndex("first_weight")));
				role.setGoal_fat(cursor.getFloat(cursor.getColumnIndex("goal_fat")));
				role.setFirst_fat(cursor.getFloat(cursor
						.getColumnIndex("first_fat")));
				role.setFirst_use_time(cursor.getLong(cursor
						.getColumnIndex("first_use_time")));
				role.setChange_goal_weight_time(cursor.getLong(cursor
						.getColumnIndex("change_goal_weight_time")));
				role.setWeight_change_target(cursor.getFloat(cursor
						.getColumnIndex("weight_change_target")));
				role.setIs_athlete(cursor.getInt(cursor
						.getColumnIndex("is_athlete")));
				role.setFamily_type(cursor.getInt(cursor
						.getColumnIndex("family_type")));
				role.setRemark_name(cursor.getString(cursor
						.getColumnIndex("remark_name")));
				role.setPhone_no(cursor.getString(cursor
						.getColumnIndex("phone_no")));
				role.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				role.setRemote_user_id(cursor.getLong(cursor
						.getColumnIndex("remote_user_id")));
				role.setIs_new_family(cursor.getInt(cursor
						.getColumnIndex("is_new_family")));

				role.setState1(cursor.getInt(cursor.getColumnIndex("state1")));
				role.setState2(cursor.getInt(cursor.getColumnIndex("state2")));
				role.setGoal_step(cursor.getInt(cursor.getColumnIndex("goal_step")));
				role.setMaximum_weighing_time(cursor.getInt(cursor
						.getColumnIndex("maximum_weighing_time")));
				role.setServer_time(cursor.getLong(cursor.getColumnIndex("server_time")));

				// older databases may lack these columns
				int virtual = cursor.getColumnIndex("virtual");
				if (virtual != -1) {
					role.setVirtual(cursor.getInt(virtual));
				}
				int babyWeightUnit = cursor.getColumnIndex("babyWeightUnit");
				if (babyWeightUnit != -1) {
					role.setBabyWeightUnit(cursor.getInt(babyWeightUnit));
				}
				int realBirthday = cursor.getColumnIndex("realBirthday");
				if (realBirthday != -1) {
					role.setRealBirthday(cursor.getString(realBirthday));
				}
				// These five columns must exist in the table. Only their NULL values are skipped,
				// which leaves the entity's defaults in place.
				int weightperiod = cursor.getColumnIndex(ROLE_WEIGHT_PERIOD);
				int career = cursor.getColumnIndex(ROLE_CAREER);
				int area = cursor.getColumnIndex(ROLE_AREA);
				int cat = cursor.getColumnIndex(CAT);
				int initFlag = cursor.getColumnIndex(INIT_FLAG);
				if (cursor.isNull(weightperiod) == false){
					role.setWeightPeriod(cursor.getInt(weightperiod));	
				}
				
				if (cursor.isNull(career) == false){
					role.setCareer(cursor.getString(career));	
				}
				if (cursor.isNull(area) == false){
					role.setArea(cursor.getString(area));	
				}
				if (cursor.isNull(cat) == false){
					role.setCat(cursor.getInt(cat));	
				}
				if (cursor.isNull(initFlag) == false){
					role.setInitFlag(cursor.getInt(initFlag));	
				}
			}
		}
		cursor.close();
		return role;
	}
	/**
	 * Returns null for a null context or a userId of 0 or below. Otherwise it returns entities
	 * holding only the role id, including rows with id 0 or below, which the other list readers
	 * exclude.
	 */
	public static ArrayList<RoleEntity>  selectRole_id(Context context, long userId) {
		if(context == null || userId <= 0){
			return null;
		}
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "select * from " + ROLE_TABLE_NAME + " where user_id="
				+ userId ;
		Log.i("sql", "selectRoleDB = " + sql);
		Cursor cursor = db.rawQuery(sql, null);
		 ArrayList<RoleEntity> temp = new  ArrayList<RoleEntity>();
		RoleEntity role = null;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				role = new RoleEntity();
				role.setRole_id(cursor.getLong(cursor.getColumnIndex("id")));
				temp.add(role);
			}
		}
		cursor.close();
		return temp;
	}

	/**
	 * Appends one history snapshot taken from the entity and returns the row id, or -1. It also
	 * writes state1, state2 and goal_step, which the sync path leaves out of its history rows.
	 */
	public static long insertToRoleInfos(Context context, RoleEntity roleEntity) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues roleInfoCV = new ContentValues();

		roleInfoCV.put("role_id", roleEntity.getRole_id());
		roleInfoCV.put("height", roleEntity.getHeight());
		roleInfoCV.put("sex", roleEntity.getSex());
		roleInfoCV.put("birthday", roleEntity.getBirthday());
		roleInfoCV.put("time", roleEntity.getTime());
		roleInfoCV.put("goal_weight", roleEntity.getGoal_weight());
		roleInfoCV.put("goal_fat", roleEntity.getGoal_fat());
		roleInfoCV.put("change_goal_weight_time",
				roleEntity.getChange_goal_weight_time());
		roleInfoCV.put("weight_change_target",
				roleEntity.getWeight_change_target());
		roleInfoCV.put("state1", roleEntity.getState1());
		roleInfoCV.put("state2", roleEntity.getState2());
		roleInfoCV.put("goal_step", roleEntity.getGoal_step());

		return db.insert("role_infos", null, roleInfoCV);
	}

	/**
	 * Returns history rows whose change_goal_weight_time is at or before timeStamp (milliseconds,
	 * inclusive), oldest change first, as entities without a name or user id. The list is empty
	 * when no row matches.
	 */
	public static ArrayList<RoleEntity> queryAllRoleInfosByRoleIDBeforeTimeStamp(
			Context context, long roleId, long timeStamp) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT * FROM role_infos where role_id="
				+ roleId + " AND change_goal_weight_time <= " + timeStamp
				+ "  ORDER BY change_goal_weight_time ASC";

		Cursor cursor = db.rawQuery(sql, null);
		RoleEntity re;
		ArrayList<RoleEntity> roles = new ArrayList<RoleEntity>();
		while (cursor.moveToNext()) {
			re = new RoleEntity();
			re.setRole_id(cursor.getLong(cursor.getColumnIndex("role_id")));
			re.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
			re.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
			re.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
			re.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			re.setGoal_weight(cursor.getFloat(cursor.getColumnIndex("goal_weight")));
			re.setGoal_fat(cursor.getFloat(cursor.getColumnIndex("goal_fat")));
			re.setChange_goal_weight_time(cursor.getLong(cursor
					.getColumnIndex("change_goal_weight_time")));
			re.setWeight_change_target(cursor.getFloat(cursor
					.getColumnIndex("weight_change_target")));
			re.setState1(cursor.getInt(cursor.getColumnIndex("state1")));
			re.setState2(cursor.getInt(cursor.getColumnIndex("state2")));
			re.setGoal_step(cursor.getInt(cursor.getColumnIndex("goal_step")));

			roles.add(re);
		}
		cursor.close();
		return roles;
	}

	/**
	 * Returns the newest history time in milliseconds, or 0 when the role has none. The sync
	 * treats that as its cutoff, so 0 lets every positive server time through.
	 */
	public static long queryLastTimeOnRoleInfosByRoleID(Context context,
			long roleId) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT time FROM role_infos where role_id="
				+ roleId + "  ORDER BY time DESC LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		long result = 0;
		while (cursor.moveToNext()) {
			result = cursor.getLong(cursor.getColumnIndex("time"));
		}
		cursor.close();
		return result;
	}

	/**
	 * Reads role_sport_infos, not role_infos. It always returns a non-null entity with only the
	 * three change times filled in, so a role without records yields a default entity that looks
	 * like a found one.
	 */
	public static RoleSportInfosEntity queryLastItemOnRoleInfosByRoleID(
			Context context, long roleId) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT * FROM role_sport_infos where role_id="
				+ roleId + "  ORDER BY local_time DESC LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		RoleSportInfosEntity roleSportInfosEntity = new RoleSportInfosEntity();

		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) { 
				roleSportInfosEntity
						.setStateChangeTime(cursor.getLong(cursor
								.getColumnIndex("state_change_time")));
				roleSportInfosEntity.setGoalStepChangeTime(cursor.getLong(cursor
						.getColumnIndex("goal_step_change_time")));
				roleSportInfosEntity
						.setAdviseStepChangeTime(cursor.getLong(cursor
								.getColumnIndex("advise_step_change_time")));
			}
		}
		cursor.close();
		return roleSportInfosEntity;
	}

	/*
	 * 根据id 和用户 id 返回 remote_user_id 当remote_user_id == 0 的时候 说明是自己的
	 */
	public static long selectRemote_user_id(Context context, long roleId,
			long user_id) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT remote_user_id FROM " + ROLE_TABLE_NAME
				+ " where id=" + roleId + "  and user_id=" + user_id;
		Cursor cursor = db.rawQuery(sql, null);
		// 0 is also returned when no row matches both ids, so a missing role reads the same as the
		// user's own role.
		long result = 0;
		while (cursor.moveToNext()) {
			result = cursor.getLong(cursor.getColumnIndex("remote_user_id"));
		}
		cursor.close();
		return result;
	}

	/**
	 * 更新角色表的state1 state2 goal_step
	 * 
	 * @param context
	 * @param roleEntity
	 * @return
	 */
	public static int upRoleState1AndState2GolaStep(Context context,
			RoleEntity roleEntity) {
		ContentValues roleCV = new ContentValues();

		roleCV.put("state1", roleEntity.getState1());
		roleCV.put("state2", roleEntity.getState2());
		roleCV.put("goal_step", roleEntity.getGoal_step());
		return db.update(ROLE_TABLE_NAME, roleCV, "id = ?", new String[]{""+roleEntity.getRole_id()});
	}

	/**
	 * role_sport_infos
	 * 
	 * @param context
	 * @param insertsprinfo
	 * @return
	 */
	public static long insertRoleSportInfosData(Context context,
			RoleSportInfosEntity insertsprinfo) {
		// Returns the new row id, or -1 when the insert fails.
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues roleSportCV = new ContentValues();
		roleSportCV.put("state1", insertsprinfo.getState1());
		roleSportCV.put("state2", insertsprinfo.getState2());
		roleSportCV.put("goal_step", insertsprinfo.getGoalStep());
		roleSportCV.put("advise_step", insertsprinfo.getAdviseStep());

		roleSportCV.put("state_change_time", insertsprinfo.getStateChangeTime());
		roleSportCV.put("goal_step_change_time",
				insertsprinfo.getGoalStepChangeTime());
		roleSportCV.put("advise_step_change_time",
				insertsprinfo.getAdviseStepChangeTime());

		roleSportCV.put("role_id", insertsprinfo.getRoleId());
		roleSportCV.put("local_time", insertsprinfo.getLocal_time());

		return db.insert("role_sport_infos", null, roleSportCV);
	}

	/**
	 * Takes the role's sport records newest first, groups them by state_change_time, and returns
	 * the largest local_time among the grouped rows. It returns 0 when the role has no records.
	 */
	public static long queryLastStateChangeTime(Context context, long roleId) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SElECT * FROM (SELECT * FROM role_sport_infos"
				+ " " + " where role_id =" + roleId
				+ " order by local_time desc) " + "group by state_change_time  "
				+ "order by local_time desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		long localTime = 0;
		while (cursor.moveToNext()) {
			localTime = cursor.getLong(cursor.getColumnIndex("local_time"));
		}
		cursor.close();
		return localTime;

	}

	/**
	 * Returns the newest record whose goal_step_change_time is strictly before timeStamp, or null
	 * when none is. A record exactly at timeStamp is excluded.
	 */
	public static RoleSportInfosEntity queryLastGoalStepChangeTimeLog(Context context,
			long roleId,long timeStamp) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT * from role_sport_infos WHERE "
				+ "role_id=" + roleId +"  AND " + "goal_step_change_time<"+timeStamp 
				+ " ORDER BY goal_step_change_time desc LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		RoleSportInfosEntity roleSportInfos = null;
		while (cursor.moveToNext()) {
			roleSportInfos = new RoleSportInfosEntity();
			roleSportInfos.setId(cursor.getInt(cursor.getColumnIndex("id")));
			roleSportInfos.setRoleId(cursor.getLong(cursor
					.getColumnIndex("role_id")));
			roleSportInfos.setState1(cursor.getInt(cursor
					.getColumnIndex("state1")));
			roleSportInfos.setState2(cursor.getInt(cursor
					.getColumnIndex("state2")));
			roleSportInfos.setAdviseStep(cursor.getInt(cursor
					.getColumnIndex("advise_step")));
			roleSportInfos.setGoalStep(cursor.getInt(cursor
					.getColumnIndex("goal_step")));
			roleSportInfos.setStateChangeTime(cursor.getLong(cursor
					.getColumnIndex("state_change_time")));
			roleSportInfos.setAdviseStepChangeTime(cursor.getLong(cursor
					.getColumnIndex("advise_step_change_time")));
			roleSportInfos.setGoalStepChangeTime(cursor.getLong(cursor
					.getColumnIndex("goal_step_change_time")));
			roleSportInfos.setLocal_time(cursor.getLong(cursor
					.getColumnIndex("local_time")));
		}
		cursor.close();
		return roleSportInfos;
	}

	/**
	 * Returns the role's newest sport record by local_time, or null when there is none.
	 * updateAllGoalStepUpdateRecord uses its time as the insert cutoff.
	 */
	public static RoleSportInfosEntity queryLastRoleSportInfosEntity(Context context,
			long roleId) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT * from role_sport_infos WHERE "
				+ "role_id=" + roleId + " " + "ORDER BY local_time desc LIMIT 1";
		Cursor cursor = db.rawQuery(sql, null);
		RoleSportInfosEntity roleSportInfos = null;
		while (cursor.moveToNext()) {
			roleSportInfos = new RoleSportInfosEntity();
			roleSportInfos.setId(cursor.getInt(cursor.getColumnIndex("id")));
			roleSportInfos.setRoleId(cursor.getLong(cursor
					.getColumnIndex("role_id")));
			roleSportInfos.setState1(cursor.getInt(cursor
					.getColumnIndex("state1")));
			roleSportInfos.setState2(cursor.getInt(cursor
					.getColumnIndex("state2")));
			roleSportInfos.setAdviseStep(cursor.getInt(cursor
					.getColumnIndex("advise_step")));
			roleSportInfos.setGoalStep(cursor.getInt(cursor
					.getColumnIndex("goal_step")));
			roleSportInfos.setStateChangeTime(cursor.getLong(cursor
					.getColumnIndex("state_change_time")));
			roleSportInfos.setAdviseStepChangeTime(cursor.getLong(cursor
					.getColumnIndex("advise_step_change_time")));
			roleSportInfos.setGoalStepChangeTime(cursor.getLong(cursor
					.getColumnIndex("goal_step_change_time")));
			roleSportInfos.setLocal_time(cursor.getLong(cursor
					.getColumnIndex("local_time")));
		}
		cursor.close();
		return roleSportInfos;
	}

	// 查询是否发生了：修改目标体重，修改身高，修改生日
	public static boolean hasModifyGoWeight(Context context, long roleId) {
		// Counts the distinct goal weights after rounding to one decimal. History values 60.04,
		// 60.02 and 61.0 form the groups 60.0 and 61.0, so the count is 2 and the method returns
		// true. No history, or a single value, returns false.
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT count(b.a)  as changegoal_weight from "
				+ "( SELECT count(*) as a FROM role_infos where role_id="
				+ roleId + " group by ROUND(goal_weight, 1) ) as b ;";
		Cursor cursor = db.rawQuery(sql, null);
		int result = 0;
		while (cursor.moveToNext()) {
			result = cursor.getInt(0);

		}
		cursor.close();
		return (result > 1) ? true : false;
	}

	public static boolean hasModifyRoleHeight(Context context, long roleId) {
		db = DBHelper.getInstance(context).openDatabase();
		// Same counting over exact height values. Heights 170.0 and 170.0 form one group and give
		// false, while 170.0 and 171.0 give true.
		String sql = "SELECT count(b.a)  as change_height from "
				+ "( SELECT count(*) as a FROM role_infos where role_id="
				+ roleId + " group by height ) as b ;";
		Cursor cursor = db.rawQuery(sql, null);
		int result = 0;
		if (cursor != null && cursor.moveToNext()) {
			result = cursor.getInt(0);
		}

		if (cursor != null) {
			cursor.close();
		}
		return (result > 1) ? true : false;
	}

	public static boolean hasModifyRoleAge(Context context, long roleId) {
		db = DBHelper.getInstance(context).openDatabase();
		// Same counting over birthday strings. Two snapshots with the same date give false.
		String sql = "SELECT count(b.a)  as change_age from "
				+ "( SELECT count(*) as a FROM role_infos where role_id="
				+ roleId + " group by birthday ) as b ;";
		Cursor cursor = db.rawQuery(sql, null);
		int result = 0;
		while (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return (result > 1) ? true : false;
	}

	/* 排除虚拟角色 */
	public static ArrayList<RoleEntity> selectAllRoleIdByUserId(
			Context context, long userId) {
		db = DBHelper.getInstance(context).openDatabase();
		ArrayList<RoleEntity> result = new ArrayList<RoleEntity>();
		// The virtual!=1 test also drops rows whose virtual is NULL, because in SQL a comparison
		// with NULL is never true. Despite the method's name, it returns fully filled entities.
		String sql = "SELECT * FROM " + ROLE_TABLE_NAME + " WHERE user_id = "
				+ userId + " and id > 0 and virtual!=1 ORDER BY id ASC";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			RoleEntity role;
			while (cursor.moveToNext()) {
				role = new RoleEntity();
				role.setRole_id(cursor.getLong(cursor.getColumnIndex("id")));
				role.setName(cursor.getString(cursor.getColumnIndex("name")));
				role.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
				role.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
				role.setBirthday(cursor.getString(cursor
						.getColumnIndex("birthday")));
				role.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
				role.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
				role.setGoal_weight(cursor.getFloat(cursor
						.getColumnIndex("goal_weight")));
				role.setHead_portrait_url(cursor.getString(cursor
						.getColumnIndex("head_portrait_url")));
				role.setFirst_weight(cursor.getFloat(cursor
						.getColumnIndex("first_weight")));
				role.setGoal_fat(cursor.getFloat(cursor.getColumnIndex("goal_fat")));
				role.setFirst_fat(cursor.getFloat(cursor
						.getColumnIndex("first_fat")));
				role.setFirst_use_time(cursor.getLong(cursor
						.getColumnIndex("first_use_time")));
				role.setChange_goal_weight_time(cursor.getLong(cursor
						.getColumnIndex("change_goal_weight_time")));
				role.setWeight_change_target(cursor.getFloat(cursor
						.getColumnIndex("weight_change_target")));
				role.setIs_athlete(cursor.getInt(cursor
						.getColumnIndex("is_athlete")));
				role.setFamily_type(cursor.getInt(cursor
						.getColumnIndex("family_type")));
				role.setRemark_name(cursor.getString(cursor
						.getColumnIndex("remark_name")));
				role.setPhone_no(cursor.getString(cursor
						.getColumnIndex("phone_no")));
				role.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				role.setRemote_user_id(cursor.getLong(cursor
						.getColumnIndex("remote_user_id")));
				role.setIs_new_family(cursor.getInt(cursor
						.getColumnIndex("is_new_family")));
				role.setState1(cursor.getInt(cursor.getColumnIndex("state1")));
				role.setState2(cursor.getInt(cursor.getColumnIndex("state2")));
				role.setGoal_step(cursor.getInt(cursor.getColumnIndex("goal_step")));
				role.setMaximum_weighing_time(cursor.getInt(cursor
						.getColumnIndex("maximum_weighing_time")));

				// older databases may lack the virtual column
				int virtual = cursor.getColumnIndex("virtual");
				
				if (virtual != -1) {
					role.setVirtual(cursor.getInt(virtual));
				}

				role.setBabyWeightUnit(cursor.getInt(cursor
						.getColumnIndex("babyWeightUnit")));

				role.setRealBirthday(cursor.getString(cursor
						.getColumnIndex("realBirthday")));
				role.setWeightPeriod(cursor.getInt(cursor.getColumnIndex(ROLE_WEIGHT_PERIOD)));
				role.setCareer(cursor.getString(cursor.getColumnIndex(ROLE_CAREER)));
				role.setArea(cursor.getString(cursor.getColumnIndex(ROLE_AREA)));
				role.setCat(cursor.getInt(cursor.getColumnIndex(CAT)));
				role.setInitFlag(cursor.getInt(cursor.getColumnIndex(INIT_FLAG)));
				result.add(role);
			}
		}
		cursor.close();
		return result;
	}
	/**
	 * Counts every role of the user except roleId, including virtual roles and ids of 0 or below,
	 * which the list readers leave out. It returns 0 when there are none.
	 */
	public static int queryRoleNum(Context context, long userId, long roleId) {
		 int result = 0;
		 db = DBHelper.getInstance(context).openDatabase();
		String sql = "SELECT count(*) FROM " + ROLE_TABLE_NAME + " WHERE user_id = "
				+ userId + " and id != " + roleId;
		 Cursor cursor = db.rawQuery(sql, null);
		 if (cursor != null && cursor.moveToNext()) {
			 result  = cursor.getInt(0);
		 }
		 if (cursor != null){
			 cursor.close();
		 }
		 return result;
	}
	/**
	 * The same query and mapping as selectAllRoleByUserIdExceptRoleId, kept as a separate copy, so
	 * a column change must be made in both.
	 */
	public static ArrayList<RoleEntity>  getRoleListExceptCurrentRole(Context context, long userId,long roleID){
		db = DBHelper.getInstance(context).openDatabase();
		ArrayList<RoleEntity> result = new ArrayList<RoleEntity>();
		String sql = "SELECT * FROM " + ROLE_TABLE_NAME + " WHERE user_id = "
				+ userId + " and id > 0 and id!="+roleID+" ORDER BY id ASC";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			RoleEntity role;
			while (cursor.moveToNext()) {
				role = new RoleEntity();
				role.setRole_id(cursor.getLong(cursor.getColumnIndex("id")));
				role.setName(cursor.getString(cursor.getColumnIndex("name")));
				role.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
				role.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
				role.setBirthday(cursor.getString(cursor
						.getColumnIndex("birthday")));
				role.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
				role.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
				role.setGoal_weight(cursor.getFloat(cursor
						.getColumnIndex("goal_weight")));
				role.setHead_portrait_url(cursor.getString(cursor
						.getColumnIndex("head_portrait_url")));
				role.setFirst_weight(cursor.getFloat(cursor
						.getColumnIndex("first_weight")));
				role.setGoal_fat(cursor.getFloat(cursor.getColumnIndex("goal_fat")));
				role.setFirst_fat(cursor.getFloat(cursor
						.getColumnIndex("first_fat")));
				role.setFirst_use_time(cursor.getLong(cursor
						.getColumnIndex("first_use_time")));
				role.setChange_goal_weight_time(cursor.getLong(cursor
						.getColumnIndex("change_goal_weight_time")));
				role.setWeight_change_target(cursor.getFloat(cursor
						.getColumnIndex("weight_change_target")));
				role.setIs_athlete(cursor.getInt(cursor
						.getColumnIndex("is_athlete")));
				role.setFamily_type(cursor.getInt(cursor
						.getColumnIndex("family_type")));
				role.setRemark_name(cursor.getString(cursor
						.getColumnIndex("remark_name")));
				role.setPhone_no(cursor.getString(cursor
						.getColumnIndex("phone_no")));
				role.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				role.setRemote_user_id(cursor.getLong(cursor
						.getColumnIndex("remote_user_id")));
				role.setIs_new_family(cursor.getInt(cursor
						.getColumnIndex("is_new_family")));
				role.setState1(cursor.getInt(cursor.getColumnIndex("state1")));
				role.setState2(cursor.getInt(cursor.getColumnIndex("state2")));
				role.setGoal_step(cursor.getInt(cursor.getColumnIndex("goal_step")));
				role.setMaximum_weighing_time(cursor.getInt(cursor
						.getColumnIndex("maximum_weighing_time")));

				// older databases may lack the virtual column
				int virtual = cursor.getColumnIndex("virtual");
				
				if (virtual != -1) {
					role.setVirtual(cursor.getInt(virtual));
				}

				role.setBabyWeightUnit(cursor.getInt(cursor
						.getColumnIndex("babyWeightUnit")));

				role.setRealBirthday(cursor.getString(cursor
						.getColumnIndex("realBirthday")));
				role.setWeightPeriod(cursor.getInt(cursor.getColumnIndex(ROLE_WEIGHT_PERIOD)));
				role.setCareer(cursor.getString(cursor.getColumnIndex(ROLE_CAREER)));
				role.setArea(cursor.getString(cursor.getColumnIndex(ROLE_AREA)));
				role.setCat(cursor.getInt(cursor.getColumnIndex(CAT)));
				role.setInitFlag(cursor.getInt(cursor.getColumnIndex(INIT_FLAG)));
				result.add(role);
			}
		}
		cursor.close();
		return result;
}
	/**
	 * Starts from all of the user's roles with id above 0 and keeps those whose getAge() is below
	 * 16; age 15 stays and age 16 is removed. Iterator.remove avoids a
	 * ConcurrentModificationException while the list is filtered.
	 */
	public static ArrayList<RoleEntity> selectAllKidRoleByUserId(Context context, long userId) {
		ArrayList<RoleEntity> lis = selectAllRoleByUserIdExceptRoleId(context,userId,0);
		Iterator<RoleEntity> it = lis.iterator();
		while(it.hasNext()){
			if (it.next().getAge() >= 16) {
				it.remove();
			}
		}
		return lis;
	}
	
	/**
	 * Leaves out roleID, then drops roles with getAge() below 18 and family roles with a positive
	 * remote_user_id. An 18-year-old own role stays, while a 17-year-old or a role with remote id
	 * 88 is removed.
	 */
	public static ArrayList<RoleEntity> selectAllRoleExceptBabyAndRemout(Context context, long userId,long roleID) {
		ArrayList<RoleEntity> lis = getRoleListExceptCurrentRole(context,userId,roleID);
		Iterator<RoleEntity> it = lis.iterator();
		while(it.hasNext()){
			RoleEntity role = it.next();
			if (role.getAge() < 18 || role.getRemote_user_id() > 0) {
				it.remove();
			}
		}
		return lis;
	}

	/**
	 * Returns 0 when the database is closed, when roleId is 0, or when no row matches, so 0 cannot
	 * tell a missing role from a stored goal of 0.
	 */
	public static int selectRoleGoalStep(Context context, long roleId) {
		db = DBHelper.getInstance(context).openDatabase();
		if (!db.isOpen() || roleId == 0)
			return 0;
		String sql = "select * from " + ROLE_TABLE_NAME + " where id="
				+ roleId + " limit 1";
		Log.i("sql", "selectRoleDB = " + sql);
		Cursor cursor = db.rawQuery(sql, null);
		int goal_step = 0;
		while (cursor.moveToNext()) {
			goal_step = cursor.getInt(cursor.getColumnIndex("goal_step"));
		}
		cursor.close();

		return goal_step;
	}
	/**
	 * 是否包含虚拟角色 
	 * @param context
	 * @return
	 */
	public static boolean hasVirtualRole(Context context){
		// Scans the role table for all users, with no user filter, and returns true at the first
		// row whose virtual value is 1. The cursor is closed before that early return as well as
		// at the end.
		db = DBHelper.getInstance(context).openDatabase();
		if (!db.isOpen()){
			return false;
		}
		String sql = "select * from " + ROLE_TABLE_NAME;
		Log.i("sql", "selectRoleDB = " + sql);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				int virtual = cursor.getColumnIndex("virtual");
				if (virtual != -1){
					if (cursor.getInt(virtual) == 1){
						cursor.close();
						return true;
					}
				}
			}
		}
		cursor.close();
		return false;
	}
	/**
	 * get virtual Role 
	 * @param context
	 * @return
	 */
	public static RoleEntity getVirtualRole(Context context){
		// Returns the first role of the current AppUtil user, in id order, whose isVirtual() is
		// true, or null when none is.
		ArrayList<RoleEntity> result = selectAllRoleByUserId(context,
				AppUtil.getUserId(context));
		for (int i= 0 ; i< result.size() ; i++){
			RoleEntity role = result.get(i);
			if (role.isVirtual()){
				return role;
			}
		}
		 return null;
	}
}
