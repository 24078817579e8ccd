/*
 * Stores and reads an account's roles in SQLite, and keeps a SharedPreferences copy of each role
 * under its role id. The role table holds each role's current profile, role_infos holds a
 * timestamped history of profile and goal changes, and role_sport_infos holds a history of
 * step-goal states. updateAllRolesAndRoleInfos merges a server response in one transaction: it
 * inserts or updates each server role, appends only history newer than the newest local row, and
 * deletes local roles the server no longer lists. The query methods map cursor columns onto
 * RoleEntity or RoleSportInfosEntity. The hasModify methods detect a change by counting distinct
 * values in a role's history.
 */
package com.elneria.v2.db;

import com.elneria.db.DBHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elneria.model.login.RoleEntity;
import com.elneria.v2.domain.RoleSportInfosEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static and shares the inherited static db handle. Almost every method reassigns
 * that handle from DBHelper before use. upRoleState1AndState2GolaStep does not, so it depends on
 * an earlier call having assigned it.
 */
public class OperationDB_Role extends OperationDB{
	
	/**
	 * Builds a new role row from the entity, adds fixed starting values for the family and contact
	 * columns, then mirrors the same data into SharedPreferences. Returns the value of
	 * SQLiteDatabase.insert, which is the new row id or -1 on failure.
	 */
	public static long insertRoleDB(Context context,RoleEntity roleEntity) {
        db = DBHelper.getInstance(context).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", roleEntity.getName());
		cv.put("height", roleEntity.getHeight());
		cv.put("sex", roleEntity.getSex());
		cv.put("birthday", roleEntity.getBirthday());
		cv.put("local_time", roleEntity.getTime());
		cv.put("user_id", roleEntity.getUser_id());
		cv.put("goal_weight", roleEntity.getGoal_weight());
		// A null portrait URL is stored as an empty string, and any other value is trimmed, so
		// later reads never see null here.
		cv.put("head_portrait_url", roleEntity.getHead_portrait_url() != null ? roleEntity.getHead_portrait_url().trim() : "");
		cv.put("first_weight", roleEntity.getFirst_weight());
		// A newly created local role always starts with first_use set to true. Roles synced from
		// the server get 0 instead.
		cv.put("first_use", true);
		cv.put("goal_fat", roleEntity.getGoal_fat());
		cv.put("first_fat", roleEntity.getFirst_fat());
		cv.put("first_use_time", roleEntity.getFirst_use_time());
		cv.put("change_goal_weight_time", roleEntity.getChange_goal_weight_time());
		cv.put("weight_change_target", roleEntity.getWeight_change_target());
		cv.put("server_time", roleEntity.getServer_time());
		// The row's id is taken from the entity rather than generated here. The same value becomes
		// the SharedPreferences key in saveRoleDBInSharedP.
		cv.put("id", roleEntity.getRole_id());
		cv.put("is_athlete", roleEntity.isIs_athlete());
		// Local inserts always start as a plain role: family_type 0, remote_user_id 0, not a new
		// family member, with empty remark, phone and email.
		cv.put("family_type", 0);
		cv.put("is_athlete", roleEntity.isIs_athlete());
		cv.put("remark_name", "");
		cv.put("phone_no", "");
		cv.put("email", "");
		cv.put("remote_user_id", 0);
		cv.put("is_new_family", false);
		cv.put("state1", roleEntity.getState1());
		cv.put("state2", roleEntity.getState2());
		cv.put("goal_step", roleEntity.getGoal_step());
		cv.put("maximum_weighing_time", roleEntity.getMaximum_weighing_time());
		// The preference copy is written after the insert whatever its result, so a failed insert
		// still leaves the role in SharedPreferences.
		long role_id = db.insert("role", null, cv);
		saveRoleDBInSharedP(context, roleEntity);
		return role_id;
	}
	
	/**
	 * Writes every role field into SharedPreferences, using the role id turned into a decimal
	 * string as the key; role 17, for example, uses "17". selectRoleS reads these entries back.
	 */
	private static void saveRoleDBInSharedP(Context context,RoleEntity roleEntity) {
		String key = roleEntity.getRole_id()+"";
		SharedPreferenceUtils.putValue(context, key,"name", roleEntity.getName());
		SharedPreferenceUtils.putValue(context, key,"height", roleEntity.getHeight());
		SharedPreferenceUtils.putValue(context, key,"sex", roleEntity.getSex());
		SharedPreferenceUtils.putValue(context, key,"birthday", roleEntity.getBirthday());
		SharedPreferenceUtils.putValue(context, key,"local_time", roleEntity.getTime());
		SharedPreferenceUtils.putValue(context, key,"user_id", roleEntity.getUser_id());
		SharedPreferenceUtils.putValue(context, key,"goal_weight", roleEntity.getGoal_weight());
		SharedPreferenceUtils.putValue(context, key,"head_portrait_url", roleEntity.getHead_portrait_url() != null ? roleEntity.getHead_portrait_url().trim() : "");
		SharedPreferenceUtils.putValue(context, key,"first_weight", roleEntity.getFirst_weight());
		// The values from here through is_new_family are fixed, not taken from the entity.
		// updateRoleDB also calls this method, so after an update the preference copy of these
		// fields can hold different values from the role row.
		SharedPreferenceUtils.putValue(context, key,"first_use", true);
		SharedPreferenceUtils.putValue(context, key,"goal_fat", roleEntity.getGoal_fat());
		SharedPreferenceUtils.putValue(context, key,"first_fat", roleEntity.getFirst_fat());
		SharedPreferenceUtils.putValue(context, key,"first_use_time", roleEntity.getFirst_use_time());
		SharedPreferenceUtils.putValue(context, key,"change_goal_weight_time", roleEntity.getChange_goal_weight_time());
		SharedPreferenceUtils.putValue(context, key,"weight_change_target", roleEntity.getWeight_change_target());
		SharedPreferenceUtils.putValue(context, key,"server_time", roleEntity.getServer_time());
		SharedPreferenceUtils.putValue(context, key,"id", roleEntity.getRole_id());
		SharedPreferenceUtils.putValue(context, key,"is_athlete", roleEntity.isIs_athlete());
		SharedPreferenceUtils.putValue(context, key,"family_type", 0);
		SharedPreferenceUtils.putValue(context, key,"remark_name", "");
		SharedPreferenceUtils.putValue(context, key,"phone_no", "");
		SharedPreferenceUtils.putValue(context, key,"email", "");
		SharedPreferenceUtils.putValue(context, key,"remote_user_id", 0);
		SharedPreferenceUtils.putValue(context, key,"is_new_family", false);
		SharedPreferenceUtils.putValue(context, key,"state1", roleEntity.getState1());
		SharedPreferenceUtils.putValue(context, key,"state2", roleEntity.getState2());
		SharedPreferenceUtils.putValue(context, key,"goal_step", roleEntity.getGoal_step());
		SharedPreferenceUtils.putValue(context, key,"maximum_weighing_time", roleEntity.getMaximum_weighing_time());
	}
	
	/*
	 * 通过roleid删除所属role_id的数据
	 */
	public static void deleteRoleByRoleId(Context context,long role_id){
        // Removes the role's history rows, the role row itself and its BodyIndex rows.
        // role_sport_infos rows and the SharedPreferences copy are left in place.
        db = DBHelper.getInstance(context).openDatabase();
    	// The id is concatenated as a number, so the three statements match on the numeric role
    	// id.
    	String sql = "delete from role_infos where role_id="+role_id;
    	db.execSQL(sql);
    	
    	sql = "delete from role where id="+role_id;
    	db.execSQL(sql);
    	
    	sql = "delete from BodyIndex where role_id="+role_id;
    	db.execSQL(sql);
	}
	
	/*删除所有角色*/
	public static void deleteAllRoles(Context context) {
		// Empties only the role table. role_infos, BodyIndex, role_sport_infos and the preference
		// copies keep their rows.
		String sql = "delete from role";
        db = DBHelper.getInstance(context).openDatabase();
		db.execSQL(sql);
	}
	
	public static int updateRoleDB(Context context,RoleEntity body) {
        // Overwrites the stored role whose id equals the entity's role id. user_id and id are not
        // in the values, so the role keeps its owner.
        db = DBHelper.getInstance(context).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", body.getName());
		cv.put("height", body.getHeight());
		cv.put("sex", body.getSex());
		cv.put("birthday", body.getBirthday());
		cv.put("local_time", body.getTime());
		cv.put("goal_weight", body.getGoal_weight());
		cv.put("head_portrait_url", body.getHead_portrait_url() != null ? body.getHead_portrait_url().trim() : "");
		cv.put("is_athlete", body.isIs_athlete());
		cv.put("first_use", body.isFirst_use());
		cv.put("first_weight", body.getFirst_weight());
		cv.put("goal_fat", body.getGoal_fat());
		cv.put("first_fat", body.getFirst_fat());
		cv.put("first_use_time", body.getFirst_use_time());
		cv.put("change_goal_weight_time", body.getChange_goal_weight_time());
		cv.put("weight_change_target", body.getWeight_change_target());
		cv.put("family_type", body.getFamily_type());
		cv.put("remark_name", body.getRemark_name());
		cv.put("phone_no", body.getPhone_no());
		cv.put("server_time", body.getServer_time());
		cv.put("email", body.getEmail());
		cv.put("remote_user_id", body.getRemote_user_id());
		cv.put("is_new_family", body.isIs_new_family());
		cv.put("state1", body.getState1());
		cv.put("state2", body.getState2());
		cv.put("goal_step", body.getGoal_step());
		cv.put("maximum_weighing_time", body.getMaximum_weighing_time());
		// db.update returns the number of rows changed, so 0 means no role with this id existed.
		// The preference copy is still written in that case.
		int id = db.update("role", cv, "id = ?", new String[]{body.getRole_id()+""});			
		saveRoleDBInSharedP(context, body);
		return id;
	}

	/*更新服务器推送的所有角色跟对应的role_infos记录*/
	public static boolean updateAllRolesAndRoleInfos(Context context,JSONObject jsonObject,long user_id) {	
        // The sync reads the local role list first, then walks the server's roles array in order.
        // Each role is written before its history, and leftover local ids are deleted only after
        // every server role has been handled.
        db = DBHelper.getInstance(context).openDatabase();
		// Every write below, the deletions included, belongs to this transaction and becomes
		// durable only if setTransactionSuccessful is reached.
		db.beginTransaction();
		try{
			JSONArray array = jsonObject.getJSONArray("roles");
			// This snapshot decides between insert and update for each server role. Ids still in
			// the list at the end are the local roles the server did not return.
			List<RoleEntity> localRoles = OperationDB_Role.selectAllRoleByUserId(context, user_id);
			ArrayList<Long> localrole_ids = new ArrayList<Long>();
			for (int i = 0; i < localRoles.size(); i++) {
				localrole_ids.add(localRoles.get(i).getRole_id());
			}
			// The current time is saved before any role is processed, so it stays saved even when
			// the sync later fails and rolls back.
			SharedPreferenceUtils.saveMaximum_weighing_time(context,System.currentTimeMillis());
			ElneriaLog.d("a", "Maximum_weighing_time ="+System.currentTimeMillis());
			
			boolean result = true;
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonobj = array.getJSONObject(i);
				long rid = jsonobj.getLong("role_id");
				String name = jsonobj.getString("role_name");
				// The server height is scaled by 100 before storage. For example, 1.75 becomes
				// 175.0.
				float height = ((float)jsonobj.getDouble("height")) * 100;
				int sex = jsonobj.getInt("sex");
				String bir = jsonobj.getString("birthday");  //日期强制转化格式
				// Rewrites the date pattern, for example "1990-05-01" into "19900501", to match
				// the birthday format stored locally.
				bir = DateUtils.changeOldTimeStringToNewTimeString(bir,"yyyy-MM-dd", "yyyyMMdd");
				// The server sends seconds and the table keeps milliseconds. For example,
				// 1500000000 becomes 1500000000000. The same scaling is applied to every server
				// timestamp below.
				long time = jsonobj.getLong("local_time")*1000;
				float goal_weight = (float)jsonobj.getDouble("goal_weight");
				String head_image_url = jsonobj.getString("head_protail_url");
				float first_weight = (float)jsonobj.getDouble("first_weight");
				float goal_fat = (float)jsonobj.getDouble("goal_fat");
				float first_fat = (float)jsonobj.getDouble("first_fat");
				long first_use_time = jsonobj.getLong("first_use_time")*1000;
				long change_goal_weight_time = jsonobj.getLong("change_goal_weight_time")*1000;
				float weight_change_target = (float)jsonobj.getDouble("weight_change_target");
				int is_athlete = jsonobj.getInt("is_athlete");
				int maximum_weighing_time = jsonobj.getInt("maximum_weighing_time");
				ContentValues cv = new ContentValues();
				cv.put("id", rid);
				cv.put("name", name);
				cv.put("height", height);
				cv.put("sex", sex);
				cv.put("birthday", bir);
				cv.put("local_time", time);
				cv.put("goal_weight", goal_weight);
				cv.put("head_portrait_url", head_image_url.trim());
				cv.put("first_weight", first_weight);
				cv.put("first_use", 0);
				cv.put("goal_fat", goal_fat);
				cv.put("first_fat", first_fat);
				cv.put("first_use_time", first_use_time);
				cv.put("change_goal_weight_time", change_goal_weight_time);
				cv.put("weight_change_target", weight_change_target);
				cv.put("user_id", user_id);
				cv.put("is_athlete", is_athlete);
				String remark_name = jsonobj.getString("alias_name");
				cv.put("remark_name",remark_name);
				cv.put("phone_no", jsonobj.getString("phone_no"));
				cv.put("email", jsonobj.getString("email"));
				cv.put("maximum_weighing_time",maximum_weighing_time);
				//多运动功能数据赋值
				cv.put("state1", jsonobj.getInt("step_state_job"));
				cv.put("state2", jsonobj.getInt("step_state_life"));
				cv.put("goal_step", jsonobj.getInt("goal_step"));
				
				cv.put("server_time", jsonobj.getLong("server_time")*1000);
				// A zero user_id marks the account's own role. A non-zero id marks a family member
				// linked to another account: family_type becomes 1 and remote_user_id stores that
				// id. is_new_family is true only while the alias is empty.
				long u = jsonobj.getLong("user_id");
				if(u==0){
					cv.put("remote_user_id", 0);
					cv.put("is_new_family", false);
					cv.put("family_type", 0);
				}else{
					cv.put("remote_user_id", u);
					cv.put("family_type", 1);
					if(!"".equals(remark_name)){
						cv.put("is_new_family", false);
					}else{
						cv.put("is_new_family", true);
					}
				}
				
				long id = -1;
				// insert returns a row id and update returns a row count, so both are above 0 on
				// success. An update that matched no row counts as a failure.
				if(!localrole_ids.contains(rid)){
					id = db.insert("role", null, cv);
				}else if(localrole_ids.contains(rid)){
					id = db.update("role", cv, "id=?", new String[]{jsonobj.getLong("role_id")+""});
				}
				if(id > 0){
					// rid is a primitive long, which autoboxes to Long, so remove(Object) deletes
					// the id by value rather than by index.
					localrole_ids.remove(rid);
				}else{
					// A failed role write returns false without marking the transaction
					// successful, so nothing from this sync, the deletions included, is committed.
					// A failed role_infos insert further down only leaves the inner loop, so the
					// next server role is still processed.
					result = false;
					return false;
				}
				//将服务器上较新的roleinfos 插入到数据表中
				JSONArray roleinfosarray = jsonobj.getJSONArray("role_infos");
				// Returns 0 when the role has no local history, so every entry with a positive
				// time is then inserted.
				long lasttime = queryLastTimeOnRoleInfosByRoleID(context, rid); //最新的一条记录的Time
				// The loop walks from the end of the array and stops at the first entry that is
				// not newer than the newest local row, so it expects the server array to be sorted
				// by time ascending. With lasttime 5000 and server times 3000, 6000, 9000, it
				// inserts 9000 and then 6000, and stops at 3000.
				for (int j = roleinfosarray.length()-1; j >= 0; j--) {
					JSONObject jroleinfo = roleinfosarray.getJSONObject(j);
					long role_info_time = jroleinfo.getLong("time")*1000;
					if(role_info_time <= lasttime){   //这一步时为了找到数据库与服务器同步不用的地方
						break;
					}
					ContentValues cv1 = new ContentValues();
					// Each history row takes its role_id from the history entry itself, not from
					// the enclosing role.
					cv1.put("role_id", jroleinfo.getLong("role_id"));
					cv1.put("height", (float)jroleinfo.getDouble("height") * 100);
					cv1.put("sex", jroleinfo.getInt("sex"));
					String bir1 = jroleinfo.getString("birthday");
					bir1 = DateUtils.changeOldTimeStringToNewTimeString(bir1,"yyyy-MM-dd", "yyyyMMdd");
					cv1.put("birthday", bir1);
					cv1.put("time", role_info_time);
					cv1.put("goal_weight", (float)jroleinfo.getDouble("goal_weight"));
					cv1.put("goal_fat", (float)jroleinfo.getDouble("goal_fat"));
					cv1.put("change_goal_weight_time", jroleinfo.getLong("change_goal_weight_time")*1000);
					cv1.put("weight_change_target", (float)jroleinfo.getDouble("weight_change_target"));
					long role_info_id = db.insert("role_infos", null, cv1);
					if(role_info_id <= 0){
						result = false;
						break;
					}
				}

			}
			
			//删除服务器上已不存在的本地角色
			for (int j = 0; j < localrole_ids.size(); j++) {
				deleteRoleByRoleId(context,localrole_ids.get(j));
			}
			// The commit happens even when a role_infos insert failed and result is false, so
			// rows written before that failure stay. Only a failed role write or a JSONException
			// skips this line and lets endTransaction roll back everything.
			db.setTransactionSuccessful();
			return result;
		}catch(JSONException e){
			SharedPreferenceUtils.clearFile(context, "user-Info");
			e.printStackTrace();
		}finally
	    	{
	    		// This runs on every path, including the early return false. Without the success
	    		// mark it rolls back all changes.
	    		db.endTransaction();
	    	}
		return false;
	}
	/*更新服务器推送的多运动 自动推荐信息  role_sport_infos*/
	public static boolean updateAllGoalStepUpdateRecord(Context context,JSONObject jsonObject) {
		// id keeps the result of the last insert, so the method returns true only if at least one
		// newer entry was inserted and the last insert succeeded. A response with nothing newer
		// returns false.
		long id = -1;
		try {
			ArrayList<RoleSportInfosEntity> roleSportInfosEntities = new ArrayList<RoleSportInfosEntity>();
			// The value is discarded, but a missing or non-numeric user_id still throws here and
			// ends the method with false before anything is written.
			jsonObject.getLong("user_id");
			JSONObject step_update_record = jsonObject.getJSONObject("step_update_record");
			long role_id = step_update_record.getLong("role_id");
			JSONArray rsieJsonArray = step_update_record.getJSONArray("step_update_record_infos");
			// All entries are parsed before anything is written, so a malformed entry stops the
			// method before any insert.
			for (int j = 0; j < rsieJsonArray.length(); j++) {
				JSONObject entityJson = rsieJsonArray.getJSONObject(j);
				RoleSportInfosEntity rsie = new RoleSportInfosEntity();
				rsie.setRoleId(role_id);
				rsie.setState1(entityJson.getInt("step_state_job"));
				rsie.setState2(entityJson.getInt("step_state_life"));
				rsie.setGoalStep(entityJson.getInt("goal_step"));
				rsie.setAdviseStep(entityJson.getInt("advice_step"));
				rsie.setStateChangeTime(entityJson.getLong("step_state_job_change_time") * 1000);
				rsie.setGoalStepChangeTime(entityJson.getLong("goal_step_change_time") * 1000);
				rsie.setAdviseStepChangeTime(entityJson.getLong("goal_step_change_time") * 1000);
				rsie.setLocal_time(entityJson.getLong("time") * 1000);
				roleSportInfosEntities.add(rsie);
			}
			// With no local sport history, lastLocalTime stays 0 and every entry with a positive
			// time is inserted.
			RoleSportInfosEntity en = queryLastRoleSportInfosEntity(context, role_id);
			long lastLocalTime = 0;
			if(en == null){
				lastLocalTime = 0;
			}else{
				lastLocalTime = en.getLocal_time();
			}
			for(int i =0 ;i<roleSportInfosEntities.size();i++){
				Log.d("a", lastLocalTime+" : "+roleSportInfosEntities.get(i).getLocal_time());
				// Unlike the role_infos sync, order does not matter here, because lastLocalTime is
				// not updated inside the loop. With lastLocalTime 5000 and entries 4000, 7000,
				// 6000, both 7000 and 6000 are inserted.
				if(lastLocalTime < roleSportInfosEntities.get(i).getLocal_time()){
						id = insertRoleSportInfosData(context,roleSportInfosEntities.get(i));
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("xxx", e.getMessage());
		}
		if(id >=0 ){
			return true;
		}
		return false;
	}

	/*
	 * 查询所有roles
	 */
	public static List<RoleEntity> selectAllRoleByUserId(Context context,long user_id) {
        // Returns only rows with a positive id, sorted by id ascending. The list is empty when the
        // account has no roles. The sync uses this list to tell new roles from existing ones.
        db = DBHelper.getInstance(context).openDatabase();
		List<RoleEntity> roles = new ArrayList<RoleEntity>();
		// user_id is concatenated as a number, so only an exact numeric match is returned.
		String sql = "SELECT * FROM role WHERE user_id = "+user_id +" and id > 0 ORDER BY id ASC";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			RoleEntity body = new RoleEntity();
			body.setRole_id(cursor.getLong(cursor.getColumnIndex("id")));
			body.setName(cursor.getString(cursor.getColumnIndex("name")));
			body.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
			body.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
			body.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
			body.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			body.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
			body.setGoal_weight(cursor.getFloat(cursor.getColumnIndex("goal_weight")));
			body.setHead_portrait_url(cursor.getString(cursor.getColumnIndex("head_portrait_url")));
			body.setFirst_weight(cursor.getFloat(cursor.getColumnIndex("first_weight")));
			body.setGoal_fat(cursor.getFloat(cursor.getColumnIndex("goal_fat")));
			body.setFirst_fat(cursor.getFloat(cursor.getColumnIndex("first_fat")));
			body.setFirst_use_time(cursor.getLong(cursor.getColumnIndex("first_use_time")));
			body.setChange_goal_weight_time(cursor.getLong(cursor.getColumnIndex("change_goal_weight_time")));
			body.setWeight_change_target(cursor.getFloat(cursor.getColumnIndex("weight_change_target")));
			body.setIs_athlete(cursor.getInt(cursor.getColumnIndex("is_athlete")));
			body.setFamily_type(cursor.getInt(cursor.getColumnIndex("family_type")));
			body.setRemark_name(cursor.getString(cursor.getColumnIndex("remark_name")));
			body.setPhone_no(cursor.getString(cursor.getColumnIndex("phone_no")));
			body.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			body.setRemote_user_id(cursor.getLong(cursor.getColumnIndex("remote_user_id")));
			// is_new_family and is_athlete are read as integers, matching the 0 or 1 values the
			// sync stores.
			body.setIs_new_family(cursor.getInt(cursor.getColumnIndex("is_new_family")));
			//多状态赋值
			body.setState1(cursor.getInt(cursor.getColumnIndex("state1")));
			body.setState2(cursor.getInt(cursor.getColumnIndex("state2")));
			body.setGoal_step(cursor.getInt(cursor.getColumnIndex("goal_step")));
			body.setMaximum_weighing_time(cursor.getInt(cursor.getColumnIndex("maximum_weighing_time")));
			roles.add(body);

		}
		// The cursor is closed only after the whole result has been copied into entities.
		cursor.close();
		return roles;
	}
	
	/*
	 * 查询除了指定角色id之外的所有roles
	 */
	public static List<RoleEntity> selectAllRoleByUserIdExceptRoleId(Context context,long user_id, long roleId) {
        db = DBHelper.getInstance(context).openDatabase();
		List<RoleEntity> roles = new ArrayList<RoleEntity>();
		// Builds the same mapping as selectAllRoleByUserId but leaves out the row whose id equals
		// roleId, still keeping only positive ids.
		String sql = "SELECT * FROM role WHERE user_id = "+user_id +" and id > 0 and id!="+roleId +" ORDER BY id ASC";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			RoleEntity body = new RoleEntity();
			body.setRole_id(cursor.getLong(cursor.getColumnIndex("id")));
			body.setName(cursor.getString(cursor.getColumnIndex("name")));
			body.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
			body.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
			body.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
			body.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			body.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
			body.setGoal_weight(cursor.getFloat(cursor.getColumnIndex("goal_weight")));
			body.setHead_portrait_url(cursor.getString(cursor.getColumnIndex("head_portrait_url")));
			body.setFirst_weight(cursor.getFloat(cursor.getColumnIndex("first_weight")));
			body.setGoal_fat(cursor.getFloat(cursor.getColumnIndex("goal_fat")));
			body.setFirst_fat(cursor.getFloat(cursor.getColumnIndex("first_fat")));
			body.setFirst_use_time(cursor.getLong(cursor.getColumnIndex("first_use_time")));
			body.setChange_goal_weight_time(cursor.getLong(cursor.getColumnIndex("change_goal_weight_time")));
			body.setWeight_change_target(cursor.getFloat(cursor.getColumnIndex("weight_change_target")));
			body.setIs_athlete(cursor.getInt(cursor.getColumnIndex("is_athlete")));
			body.setFamily_type(cursor.getInt(cursor.getColumnIndex("family_type")));
			body.setRemark_name(cursor.getString(cursor.getColumnIndex("remark_name")));
			body.setPhone_no(cursor.getString(cursor.getColumnIndex("phone_no")));
			body.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			body.setRemote_user_id(cursor.getLong(cursor.getColumnIndex("remote_user_id")));
			body.setIs_new_family(cursor.getInt(cursor.getColumnIndex("is_new_family")));
			//多状态赋值
			body.setState1(cursor.getInt(cursor.getColumnIndex("state1")));
			body.setState2(cursor.getInt(cursor.getColumnIndex("state2")));
			body.setGoal_step(cursor.getInt(cursor.getColumnIndex("goal_step")));
			body.setMaximum_weighing_time(cursor.getInt(cursor.getColumnIndex("maximum_weighing_time")));
			roles.add(body);

		}
		cursor.close();
		return roles;
	}
	
	
	public static RoleEntity selectRoleDB(Context context,long role_id) {
        db = DBHelper.getInstance(context).openDatabase();
		// body stays null when no row has this id. Because of LIMIT 1, the loop runs at most once.
		RoleEntity body = null;
		String sql = "select * from role where id=" + role_id+" limit 1";
		Log.i("sql", "selectRoleDB = " + sql);
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			body = new RoleEntity();
			body.setRole_id(cursor.getLong(cursor.getColumnIndex("id")));
			body.setName(cursor.getString(cursor.getColumnIndex("name")));
			body.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
			body.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
			body.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
			body.setTime(cursor.getLong(cursor.getColumnIndex("local_time")));
			body.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
			body.setGoal_weight(cursor.getFloat(cursor.getColumnIndex("goal_weight")));
			body.setHead_portrait_url(cursor.getString(cursor.getColumnIndex("head_portrait_url")));
			body.setFirst_weight(cursor.getFloat(cursor.getColumnIndex("first_weight")));
			body.setGoal_fat(cursor.getFloat(cursor.getColumnIndex("goal_fat")));
			body.setFirst_fat(cursor.getFloat(cursor.getColumnIndex("first_fat")));
			body.setFirst_use_time(cursor.getLong(cursor.getColumnIndex("first_use_time")));
			body.setChange_goal_weight_time(cursor.getLong(cursor.getColumnIndex("change_goal_weight_time")));
			body.setWeight_change_target(cursor.getFloat(cursor.getColumnIndex("weight_change_target")));
			body.setIs_athlete(cursor.getInt(cursor.getColumnIndex("is_athlete")));
			body.setFamily_type(cursor.getInt(cursor.getColumnIndex("family_type")));
			body.setRemark_name(cursor.getString(cursor.getColumnIndex("remark_name")));
			body.setPhone_no(cursor.getString(cursor.getColumnIndex("phone_no")));
			body.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			body.setRemote_user_id(cursor.getLong(cursor.getColumnIndex("remote_user_id")));
			body.setIs_new_family(cursor.getInt(cursor.getColumnIndex("is_new_family")));
			//多运动状态赋值
			body.setState1(cursor.getInt(cursor.getColumnIndex("state1")));
			body.setState2(cursor.getInt(cursor.getColumnIndex("state2")));
			body.setGoal_step(cursor.getInt(cursor.getColumnIndex("goal_step")));
			body.setMaximum_weighing_time(cursor.getInt(cursor.getColumnIndex("maximum_weighing_time")));
		}
		cursor.close();
		return body;
	}
	
	
	/**
	 * Rebuilds a role from the SharedPreferences copy instead of the database. Each cast must
	 * match the type putValue stored under that key, or a ClassCastException is thrown. first_use
	 * is stored but not read back.
	 */
	public static RoleEntity selectRoleS(Context context,long role_id) {
		RoleEntity body = new RoleEntity();
		String key = role_id+"";
		body.setRole_id((Long) SharedPreferenceUtils.getValue(context, key, "id", Long.class));
		body.setName((String) SharedPreferenceUtils.getValue(context, key, "name", String.class));
		body.setHeight((Float) SharedPreferenceUtils.getValue(context, key, "height", Float.class));
		body.setSex((Integer) SharedPreferenceUtils.getValue(context, key,"sex", Integer.class));
		body.setBirthday((String) SharedPreferenceUtils.getValue(context, key,"birthday", String.class));
		body.setTime((Long) SharedPreferenceUtils.getValue(context, key,"local_time", Long.class));
		body.setUser_id((Long) SharedPreferenceUtils.getValue(context, key,"user_id", Long.class));
		body.setGoal_weight((Float) SharedPreferenceUtils.getValue(context, key,"goal_weight", Float.class));
		body.setHead_portrait_url((String) SharedPreferenceUtils.getValue(context, key,"head_portrait_url", String.class));
		body.setFirst_weight((Float) SharedPreferenceUtils.getValue(context, key,"first_weight", Float.class));
		body.setGoal_fat((Float) SharedPreferenceUtils.getValue(context, key,"goal_fat", Float.class));
		body.setFirst_fat((Float) SharedPreferenceUtils.getValue(context, key,"first_fat", Float.class));
		body.setFirst_use_time((Long) SharedPreferenceUtils.getValue(context, key,"first_use_time", Long.class));
		body.setChange_goal_weight_time((Long) SharedPreferenceUtils.getValue(context, key,"change_goal_weight_time", Long.class));
		body.setWeight_change_target((Float) SharedPreferenceUtils.getValue(context, key,"weight_change_target", Float.class));
		body.setIs_athlete((Boolean) SharedPreferenceUtils.getValue(context, key,"is_athlete", Boolean.class));
		body.setFamily_type((Integer) SharedPreferenceUtils.getValue(context, key,"family_type", Integer.class));
		body.setRemark_name((String) SharedPreferenceUtils.getValue(context, key,"remark_name", String.class));
		body.setPhone_no((String) SharedPreferenceUtils.getValue(context, key,"phone_no", String.class));
		body.setEmail((String) SharedPreferenceUtils.getValue(context, key,"email", String.class));
		// remote_user_id is read as an Integer, matching the int literal 0 that
		// saveRoleDBInSharedP stores.
		body.setRemote_user_id((Integer) SharedPreferenceUtils.getValue(context, key,"remote_user_id", Integer.class));
		body.setIs_new_family((Boolean) SharedPreferenceUtils.getValue(context, key,"is_new_family", Boolean.class));
		//多运动状态赋值
		body.setState1((Integer) SharedPreferenceUtils.getValue(context, key,"state1", Integer.class));
		body.setState2((Integer) SharedPreferenceUtils.getValue(context, key,"state2", Integer.class));
		body.setGoal_step((Integer) SharedPreferenceUtils.getValue(context, key,"goal_step", Integer.class));
		body.setMaximum_weighing_time((Integer) SharedPreferenceUtils.getValue(context, key,"maximum_weighing_time", Integer.class));
		return body;
	}
	
	/**
	 * 获取账号下的role id列表
	 */
	public static ArrayList<RoleEntity> selectRole_id(Context context, long user_id) {
        // Only the id column is copied into each entity. Unlike selectAllRoleByUserId, rows are
        // neither filtered by id > 0 nor sorted.
        db = DBHelper.getInstance(context).openDatabase();
		RoleEntity body = null;
		String sql = "select * from role where user_id=" + user_id;
		Log.i("sql", "selectRoleDB = " + sql);
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<RoleEntity> list = new ArrayList<RoleEntity>();
		while (cursor.moveToNext()) {
			body = new RoleEntity();
			body
					.setRole_id(cursor.getLong(cursor
							.getColumnIndex("id")));
			list.add(body);
		}
		cursor.close();
		return list;
	}
	
	/*
	 * 插入数据到role_infos表中
	 */
	public static long insertToRoleInfos(Context context,RoleEntity body){
		// The initial 0 is always replaced by the result of insert, which is the new row id or -1.
		long role_info_id =0l;
        db = DBHelper.getInstance(context).openDatabase();
        ContentValues cv = new ContentValues();
        cv.put("role_id", body.getRole_id());
        cv.put("height", body.getHeight());
        cv.put("sex", body.getSex());
        cv.put("birthday", body.getBirthday());
        cv.put("time", body.getTime());
        cv.put("goal_weight", body.getGoal_weight());
        cv.put("goal_fat", body.getGoal_fat());
        cv.put("change_goal_weight_time", body.getChange_goal_weight_time());
        cv.put("weight_change_target", body.getWeight_change_target());
        
        //多状态数据赋值
        cv.put("state1", body.getState1());
        cv.put("state2", body.getState2());
        cv.put("goal_step", body.getGoal_step());
        
        role_info_id = db.insert("role_infos", null, cv);
        return role_info_id;
	}
	
	/**
	 * 查找某角色在传参时间之前（含）的所有目标体重变化的数据记录
	 */
	public static ArrayList<RoleEntity> queryAllRoleInfosByRoleIDBeforeTimeStamp(Context context,long role_id,long timeStamp) {
        // The cutoff is inclusive and rows come back oldest change first, so the last element is
        // the goal in effect at timeStamp. The list is empty when no change is that old.
        db = DBHelper.getInstance(context).openDatabase();
        String sql = "SELECT * FROM role_infos where role_id="+role_id+" AND change_goal_weight_time <= "+timeStamp+"  ORDER BY change_goal_weight_time ASC";
        Cursor c = db.rawQuery(sql, null);
        ArrayList<RoleEntity> lists = new ArrayList<RoleEntity>();
        while(c.moveToNext()){
        	RoleEntity role = new RoleEntity();
        	role.setRole_id(c.getLong(c.getColumnIndex("role_id")));
        	role.setHeight(c.getFloat(c.getColumnIndex("height")));
        	role.setSex(c.getInt(c.getColumnIndex("sex")));
        	role.setBirthday(c.getString(c.getColumnIndex("birthday")));
        	role.setTime(c.getLong(c.getColumnIndex("time")));
        	role.setGoal_weight(c.getFloat(c.getColumnIndex("goal_weight")));
        	role.setGoal_fat(c.getFloat(c.getColumnIndex("goal_fat")));
        	role.setChange_goal_weight_time(c.getLong(c.getColumnIndex("change_goal_weight_time")));
        	role.setWeight_change_target(c.getFloat(c.getColumnIndex("weight_change_target")));
        	//多状态数据赋值
        	role.setState1(c.getInt(c.getColumnIndex("state1")));
            role.setState2(c.getInt(c.getColumnIndex("state2")));
            role.setGoal_step(c.getInt(c.getColumnIndex("goal_step")));
        	lists.add(role);
        }
        c.close();
        return lists;
	}
	
	/**查找某个角色最新的一条记录的时间
	 */
	public static long queryLastTimeOnRoleInfosByRoleID(Context context,long role_id){
			// Returns the newest history time for the role, or 0 when it has none.
			// updateAllRolesAndRoleInfos uses this value as its cutoff.
			db = DBHelper.getInstance(context).openDatabase();
			String sql = "SELECT time FROM role_infos where role_id="+role_id+"  ORDER BY time DESC LIMIT 1";
		    Cursor c = db.rawQuery(sql, null);
		    long time = 0;
		    while(c.moveToNext()){
		    	time = c.getLong(c.getColumnIndex("time"));
		    }
		    c.close();
		    return time;
	}

	
	/**查找某个角色最新的一条多运动记录
	 */
	public static RoleSportInfosEntity queryLastItemOnRoleInfosByRoleID(Context context,long role_id){
			// Always returns a non-null entity. With no sport rows, its fields keep their
			// defaults, and only the three change times are ever filled.
			db = DBHelper.getInstance(context).openDatabase();
			String sql = "SELECT * FROM role_sport_infos where role_id="+role_id+"  ORDER BY local_time DESC LIMIT 1";
		    Cursor c = db.rawQuery(sql, null);
		    RoleSportInfosEntity entity = new RoleSportInfosEntity();
		    if(c.getCount()>0){
		    	 while(c.moveToNext()){
		    		 entity.setStateChangeTime(c.getLong(c.getColumnIndex("state_change_time")));
		    		 entity.setGoalStepChangeTime(c.getLong(c.getColumnIndex("goal_step_change_time")));
		    		 entity.setAdviseStepChangeTime(c.getLong(c.getColumnIndex("advise_step_change_time")));
		         }
		    }
		    c.close();
		    return entity;
	}
	public static long selectRemote_user_id(Context mContext,
			long role_id,long user_id) {
		// Returns 0 when no row matches both ids, which happens for an unknown role or a role
		// owned by another account.
		db = DBHelper.getInstance(mContext).openDatabase();
		String sql = "SELECT remote_user_id FROM role where id="+role_id+"  and user_id="+user_id;
	    Cursor c = db.rawQuery(sql, null);
	    long remote_user_id = 0;
	    while(c.moveToNext()){
	    	remote_user_id = c.getLong(c.getColumnIndex("remote_user_id"));
	    }
	    c.close();
		return remote_user_id;
	}
	/**
	 * 更新角色多运动状态
	 */
	public static int upRoleState1AndState2GolaStep(Context mContext ,RoleEntity roleEntity){
		// Changes only the three step columns of the role row and returns the number of rows
		// updated.
		ContentValues cv = new ContentValues();
		cv.put("state1",roleEntity.getState1());
		cv.put("state2",roleEntity.getState2());
		cv.put("goal_step",roleEntity.getGoal_step());
		return db.update("role", cv, "id = ?", new String[]{roleEntity.getRole_id()+""});		
	}
	
	public static long insertRoleSportInfosData(Context mContext,RoleSportInfosEntity entity){
		// Returns the new row id, or -1 if the insert fails.
		db = DBHelper.getInstance(mContext).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("state1", entity.getState1());
		cv.put("state2", entity.getState2());
		cv.put("goal_step", entity.getGoalStep());
		cv.put("advise_step", entity.getAdviseStep());
		cv.put("state_change_time", entity.getStateChangeTime());
		cv.put("goal_step_change_time", entity.getGoalStepChangeTime());
		cv.put("advise_step_change_time", entity.getAdviseStepChangeTime());
		cv.put("role_id", entity.getRoleId());
		cv.put("local_time", entity.getLocal_time());
		return db.insert("role_sport_infos", null, cv);
	}
	public static long queryLastStateChangeTime(Context mContext,long role_id) {
		// The inner query sorts the role's rows by local_time, and GROUP BY then leaves one row
		// for each distinct state_change_time. SQLite itself chooses which row represents each
		// group. The outer ORDER BY keeps the group row with the newest local_time. The result is
		// 0 when the role has no rows.
		db = DBHelper.getInstance(mContext).openDatabase();
		String sql = "SElECT * FROM (SELECT * FROM role_sport_infos  where role_id =" + role_id+ " order by local_time desc) group by state_change_time"
		 +"  order by local_time desc limit 1";
		Cursor c = db.rawQuery(sql, null);
		long time = 0;
	    if(c.moveToNext()){
			 time = c.getLong(c.getColumnIndex("local_time"));
		}
	    c.close();
		return time;
	}
	/**
	 * 获取上一次目标步数更新的记录
	 * @return 上一次目标步数更新的记录
	 */
	public static RoleSportInfosEntity queryLastGoalStepChangeTimeLog(Context mContext,long role_id,long compareTime) {
		RoleSportInfosEntity entity = null;
		db = DBHelper.getInstance(mContext).openDatabase();
		// The comparison is strict, so a record whose goal_step_change_time equals compareTime is
		// excluded. entity stays null when no earlier record exists.
		String sql = "SELECT * from role_sport_infos WHERE role_id="+role_id+"  AND goal_step_change_time<"+compareTime+" ORDER BY goal_step_change_time desc LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
	    if(c.moveToNext()){
	    	entity = new RoleSportInfosEntity();
			entity.setId(c.getInt(c.getColumnIndex("id")));
			entity.setRoleId(c.getLong(c.getColumnIndex("role_id")));
			entity.setState1(c.getInt(c.getColumnIndex("state1")));
			entity.setState2(c.getInt(c.getColumnIndex("state2")));
			entity.setAdviseStep(c.getInt(c.getColumnIndex("advise_step")));
			entity.setGoalStep(c.getInt(c.getColumnIndex("goal_step")));
			entity.setStateChangeTime(c.getLong(c.getColumnIndex("state_change_time")));
			entity.setAdviseStepChangeTime(c.getLong(c.getColumnIndex("advise_step_change_time")));
			entity.setGoalStepChangeTime(c.getLong(c.getColumnIndex("goal_step_change_time")));
			entity.setLocal_time(c.getLong(c.getColumnIndex("local_time")));
		}
	    c.close();
		return entity;
	}
	/**
	 * 获取最新的一条多运动记录
	 * @return 最新的一条多运动记录，没有时为null
	 */
	public static RoleSportInfosEntity queryLastRoleSportInfosEntity(Context mContext,long role_id) {
		RoleSportInfosEntity entity = null;
		db = DBHelper.getInstance(mContext).openDatabase();
		// Returns null when the role has no sport rows. updateAllGoalStepUpdateRecord treats null
		// as a last time of 0.
		String sql = "SELECT * from role_sport_infos WHERE role_id="+role_id+" ORDER BY local_time desc LIMIT 1";		
		Cursor c = db.rawQuery(sql, null);
	    if(c.moveToNext()){
	    	entity = new RoleSportInfosEntity();
			entity.setId(c.getInt(c.getColumnIndex("id")));
			entity.setRoleId(c.getLong(c.getColumnIndex("role_id")));
			entity.setState1(c.getInt(c.getColumnIndex("state1")));
			entity.setState2(c.getInt(c.getColumnIndex("state2")));
			entity.setAdviseStep(c.getInt(c.getColumnIndex("advise_step")));
			entity.setGoalStep(c.getInt(c.getColumnIndex("goal_step")));
			entity.setStateChangeTime(c.getLong(c.getColumnIndex("state_change_time")));
			entity.setAdviseStepChangeTime(c.getLong(c.getColumnIndex("advise_step_change_time")));
			entity.setGoalStepChangeTime(c.getLong(c.getColumnIndex("goal_step_change_time")));
			entity.setLocal_time(c.getLong(c.getColumnIndex("local_time")));
		}
	    c.close();
		return entity;
	}
	
	/**
	 * 判断某个角色是否修改过目标体重
	 */
	public static boolean hasModifyGoWeight(Context mContext,long role_id) {
		db = DBHelper.getInstance(mContext).openDatabase();
		// The inner query makes one group for each goal weight rounded to one decimal, and the
		// outer query counts those groups. With 60.04 and 60.01, both round to 60.0 and the result
		// is false. With 60.0 and 61.2, the result is true. No history at all also returns false.
		String sql = "SELECT count(b.a)  as changegoal_weight from ( SELECT count(*) as a FROM role_infos where role_id="+role_id+" group by ROUND(goal_weight, 1) ) as b ;";
		Cursor c = db.rawQuery(sql, null);
		int count = 0;
		
		if (c.moveToNext()) {
			count = c.getInt(0);
		} 
		c.close();
		if(count <= 1){
			return false;
		}
		return true;

	}
	
	/**
	 * 判断某个角色是否修改过身高
	 */
	public static boolean hasModifyRoleHeight(Context mContext,long role_id) {
		db = DBHelper.getInstance(mContext).openDatabase();
		// Heights are grouped exactly, with no rounding, so any two different stored values count
		// as a change.
		String sql = "SELECT count(b.a)  as change_height from ( SELECT count(*) as a FROM role_infos where role_id="+role_id+" group by height ) as b ;";
		Cursor c = db.rawQuery(sql, null);
		int count = 0;
		
		if (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		if(count <= 1){
			return false;
		}
		return true;

	}
	
	/**
	 * 判断某个角色是否修改过生日
	 */
	public static boolean hasModifyRoleAge(Context mContext,long role_id) {
		db = DBHelper.getInstance(mContext).openDatabase();
		// Birthdays are compared as stored strings, so two formats of the same date would count as
		// two values.
		String sql = "SELECT count(b.a)  as change_age from ( SELECT count(*) as a FROM role_infos where role_id="+role_id+" group by birthday ) as b ;";
		Cursor c = db.rawQuery(sql, null);
		int count = 0;
		
		if (c.moveToNext()) {
			count = c.getInt(0);
		} 
		c.close();
		if(count <= 1){
			return false;
		}
		return true;

	}
	
	
	/**
	 * 获取账号下所有角色ID
	 */
	public static List<Long> selectAllRoleIdByUserId(Context context,long user_id) {
        db = DBHelper.getInstance(context).openDatabase();
		List<Long> roleIds = new ArrayList<Long>();

		// Returns only positive ids, in no guaranteed order.
		String sql = "SELECT id FROM role WHERE user_id = "+user_id +" and id > 0";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			roleIds.add(cursor.getLong(0));
		}
		cursor.close();
		return roleIds;
	}

}
