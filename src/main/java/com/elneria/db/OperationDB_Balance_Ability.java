/*
 * Keeps balance-ability measurements in the balance_ability table, keyed by role id and start
 * time. insertBalanceAbility stores a MeasureBean without a server_id, so the column default of 0
 * marks the row, and selectBalanceAbilityList returns a role's rows whose server_id is 0.
 * queryLatestBalanceAbility returns the row with the largest start_time. deleteBalanceAbility
 * removes rows by role id and start time.
 */
package com.elneria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elneria.activity.settings.athletic.bean.SportAbilityModel;
import com.elneria.db.DBManager.BalanceAbilityEntity;

import java.util.ArrayList;

public class OperationDB_Balance_Ability extends OperationDB {
	/**
	 * 保存 balance_ability
	 * @param context
     */
	public static void insertBalanceAbility(Context context, SportAbilityModel.MeasureBean model) {
		// score_desc and server_id are not written; server_id takes its default of 0.
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put(BalanceAbilityEntity.ROLE_ID, model.getRoleId());
		cv.put(BalanceAbilityEntity.MAC, model.getMac());
		cv.put(BalanceAbilityEntity.START_TIME, model.getStartTime());
		cv.put(BalanceAbilityEntity.KEEP_TIME, model.getKeepTime());
		cv.put(BalanceAbilityEntity.SCORE, model.getScore());
		cv.put(BalanceAbilityEntity.SECTION, model.getSection());
		db.insert(BalanceAbilityEntity.TABLE_NAME, null, cv);
	}

	/**
	 * 删除 balance_ability
	 * @param context
	 * @param startTime 开始时间
     */
	public synchronized static void deleteBalanceAbility(Context context, long roleId,long startTime) {
		db = DBHelper.getInstance(context).openDatabase();
		// roleId goes in as a bare number, while startTime is quoted. start_time is an INTEGER
		// column, so SQLite applies numeric affinity to the quoted text when comparing, and '1500'
		// matches a stored 1500. Every duplicate row with that pair is deleted. The method is
		// synchronized on the class.
		String sql = "delete from " + BalanceAbilityEntity.TABLE_NAME
				+ " where "
				+ BalanceAbilityEntity.ROLE_ID
				+ "=" + roleId  + " and "
				+ BalanceAbilityEntity.START_TIME + "='" + startTime + "'";
		db.execSQL(sql);
	}

	/**
	 * 某个用户的最新记录
	 * @param context
	 * @param roleId
     * @return
     */
	public static SportAbilityModel.MeasureBean queryLatestBalanceAbility(Context context, long roleId){
		SportAbilityModel.MeasureBean model = null;
		// This local variable shadows the inherited db field, so this method leaves that field
		// untouched.
		SQLiteDatabase db = DBHelper.getInstance(context).openDatabase();
		if (db.isOpen()) {
			String sql = "select * from " + BalanceAbilityEntity.TABLE_NAME
					+ " where "
					+ BalanceAbilityEntity.ROLE_ID
					+ " = " + roleId
					+ " order by " + BalanceAbilityEntity.START_TIME + " DESC ";
			Cursor cursor = db.rawQuery(sql, null);
			// When the role has no rows, moveToFirst fails and null is returned.
			if(cursor != null && cursor.moveToFirst()){
				model = new SportAbilityModel.MeasureBean();
				model.setRoleId(roleId);
				model.setMac(cursor.getString(cursor.getColumnIndex(BalanceAbilityEntity.MAC)));
				model.setScore(cursor.getInt(cursor.getColumnIndex(BalanceAbilityEntity.SCORE)));
				model.setStartTime(cursor.getLong(cursor.getColumnIndex(BalanceAbilityEntity.START_TIME)));
				model.setKeepTime(cursor.getLong(cursor.getColumnIndex(BalanceAbilityEntity.KEEP_TIME)));
				model.setSection(cursor.getInt(cursor.getColumnIndex(BalanceAbilityEntity.SECTION)));
			}
			cursor.close();
		}
		return model;
	}



	/**
	 * 查询未上传服务器的记录
	 * @param context
	 * @param roleId
	 * @return
     */
	public static ArrayList<SportAbilityModel.MeasureBean> selectBalanceAbilityList(Context context, long roleId) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "select * from " + BalanceAbilityEntity.TABLE_NAME
				+ " where " + BalanceAbilityEntity.ROLE_ID + " = " + roleId + " AND " +BalanceAbilityEntity.SERVER_ID+" = 0";
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<SportAbilityModel.MeasureBean> models = new ArrayList<SportAbilityModel.MeasureBean>();
		if(cursor.getCount()>0){
			while (cursor.moveToNext()) {
				SportAbilityModel.MeasureBean model = new SportAbilityModel.MeasureBean();
				model.setRoleId(roleId);
				model.setMac(cursor.getString(cursor.getColumnIndex(BalanceAbilityEntity.MAC)));
				model.setScore(cursor.getInt(cursor.getColumnIndex(BalanceAbilityEntity.SCORE)));
				model.setStartTime(cursor.getLong(cursor.getColumnIndex(BalanceAbilityEntity.START_TIME)));
				model.setKeepTime(cursor.getLong(cursor.getColumnIndex(BalanceAbilityEntity.KEEP_TIME)));
				model.setSection(cursor.getInt(cursor.getColumnIndex(BalanceAbilityEntity.SECTION)));
				models.add(model);
			}
		}
		cursor.close();
		return models;
	}
}
