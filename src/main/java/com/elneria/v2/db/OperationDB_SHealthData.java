/*
 * Keeps a SHealthData table that links a user id to role and local ids, and turns those links into
 * body index records. selectSHealthData reads one user's rows and resolves each row through
 * OperationDB_BodyIndex.selectBodyindexByLocalId with LATIN_MODEL. The insert and delete methods
 * work on the same user_id column. Every method first reopens the inherited static db through the
 * DBHelper singleton.
 */
package com.elneria.v2.db;

import com.elneria.db.DBHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elneria.v2.domain.BodyIndexEntity;

import java.util.ArrayList;
import java.util.List;

public class OperationDB_SHealthData extends OperationDB {

	public static final String LATIN_MAC = "00:00:00:00:00:00";
	public static final int LATIN_MODEL_UNKOWN = 0;
	public static final int LATIN_MODEL = 1;
	public static final int LATIN_S2_MODEL = 2;
	public static final int LATIN_S1_MODEL = 3;

	public static long insertSHealthData(Context context, long user_id,
			long role_id, long local_id) {
		db = DBHelper.getInstance(context).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("user_id", user_id);
		cv.put("role_id", role_id);
		cv.put("local_id ", local_id);
		// Returns the new row id, or -1 when the insert fails.
		long id = db.insert("SHealthData", null, cv);
		return id;
	}

	public static List<BodyIndexEntity> selectSHealthData(Context context,
			long my_user_id) {
		db = DBHelper.getInstance(context).openDatabase();
		String sql = "select * from SHealthData where user_id=" + my_user_id;
		Cursor cursor = db.rawQuery(sql, null);
		List<BodyIndexEntity> list = new ArrayList<BodyIndexEntity>();
		BodyIndexEntity bin = null;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// One entry is added per row, in cursor order, holding whatever the body index
				// lookup returns.
				bin = OperationDB_BodyIndex
						.selectBodyindexByLocalId(
								context,
								cursor.getLong(cursor.getColumnIndex("role_id")),
								cursor.getLong(cursor.getColumnIndex("local_id")),
								OperationDB_SHealthData.LATIN_MODEL);
				list.add(bin);
			}
		}
		cursor.close();
		return list;
	}

	public static int deleteSHealthDataUser(Context mContext, long user_id) {
		db = DBHelper.getInstance(mContext).openDatabase();
		// Returns how many rows were removed, which is 0 when the user has none.
		return db.delete("SHealthData", "user_id = ?",
				new String[] { user_id + "" });
	}
	
}
