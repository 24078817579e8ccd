package com.elneria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elneria.model.discovery.FamilyContactsEntity;
import com.elneria.model.discovery.FirendEntity;
import com.elneria.model.discovery.InvitationInfosEntity;

/**
 * The friends tables: invitations (invitation_infos), friends (MyFriends) and the phone book
 * matched with the app's users (FriendsList).
 */
public class OperationDB_Friend extends OperationDB {

	/**
	 * 插入邀请表
	 * @param mContext
	 * @param Friend_Weibo
	 * @return
	 */
	public static long insertInvitation_infos(Context mContext, InvitationInfosEntity Friend_Weibo) {
		// Like every method here, this reopens the database through DBHelper and stores it in the
		// shared db field inherited from OperationDB. The last call decides which handle that
		// field holds.
		db = DBHelper.getInstance(mContext).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("user_id", Friend_Weibo.getUser_id());
		// date_time and server_time are both filled from getTime, so a new row starts with the two
		// columns equal. The call returns the new row id, or -1 if the insert fails.
		cv.put("date_time", Friend_Weibo.getTime());
		cv.put("friend_user_id", Friend_Weibo.getRemote_uid());
		cv.put("friend_name", Friend_Weibo.getReceive_from_name());
		cv.put("elneria_name", Friend_Weibo.getName());
		cv.put("message", Friend_Weibo.getReceive_message());
		cv.put("head_url", Friend_Weibo.getReceive_from_head_url());
		cv.put("state_code", Friend_Weibo.getSend_status_code());
		cv.put("sex", Boolean.valueOf(Friend_Weibo.getReceive_from_sex()));
		cv.put("account_id", Friend_Weibo.getAccountId());
		cv.put("server_time", Friend_Weibo.getTime());
		cv.put("type", Friend_Weibo.getTybe());
		cv.put("is_read", Friend_Weibo.getIs_read());

		// is_read is written here but not by updateInvitation_infos, so later updates keep the
		// read state.
		long id = db.insert("invitation_infos", null, cv);
		return id;
	}

	/**
	 * 更新邀请表数据
	 * @param mContext
	 * @param Friend_Weibo
	 */
	public static void updateInvitation_infos(Context mContext,InvitationInfosEntity Friend_Weibo){
		db = DBHelper.getInstance(mContext).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("date_time", Friend_Weibo.getTime());
		cv.put("friend_name", Friend_Weibo.getReceive_from_name());
		cv.put("elneria_name", Friend_Weibo.getName());
		cv.put("message", Friend_Weibo.getReceive_message());
		cv.put("head_url", Friend_Weibo.getReceive_from_head_url());
		cv.put("state_code", Friend_Weibo.getSend_status_code());
		cv.put("sex", Boolean.valueOf(Friend_Weibo.getReceive_from_sex()));
		cv.put("account_id", Friend_Weibo.getAccountId());
		cv.put("server_time", Friend_Weibo.getTime());
		cv.put("type", Friend_Weibo.getTybe());
		cv.put("user_id", Friend_Weibo.getUser_id());
		cv.put("friend_user_id", Friend_Weibo.getRemote_uid());
		// Rows are matched on user_id and friend_user_id. Both key columns are also written back
		// with the same values, so the match key does not change.
		db.update("invitation_infos", cv, "user_id = ? and friend_user_id = ?",
				new String[] { Friend_Weibo.getUser_id()+"", Friend_Weibo.getRemote_uid()+""});
	}

	/**
	 * 更新我的好友表数据
	 * @param mContext
	 * @param Friend_Weibo
	 */
	public static void updateMyFriends(Context mContext,FirendEntity Friend_Weibo){
		db = DBHelper.getInstance(mContext).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", Friend_Weibo.getName());
		cv.put("sex", Friend_Weibo.getSex());
		cv.put("header_url", Friend_Weibo.getImage_url());
		cv.put("server_time", Friend_Weibo.getServer_time());
		cv.put("has_device", Friend_Weibo.getDevice());
		// Matched on user_id and friend_user_id; the key columns themselves are not rewritten.
		db.update("MyFriends", cv, "user_id = ? and friend_user_id = ?",
				new String[] { Friend_Weibo.getUser_id()+"", Friend_Weibo.getFriend_user_id()+""});
	}


	/** The state of a phone-book contact (by its number) once the server has matched it. */
	public static void updatPhone_book(Context mContext, FamilyContactsEntity Friend_Mail) {
		db = DBHelper.getInstance(mContext).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("state_code", Friend_Mail.getState());
		cv.put("friend_user_id", String.valueOf(Friend_Mail.getFriend_user_id()));
		cv.put("server_time", Friend_Mail.getServer_time());
		db.update("FriendsList", cv, "account_id = ? and user_id = ?",
				new String[]{String.valueOf(Friend_Mail.getPhoneNumer()), String.valueOf(Friend_Mail.getUserID())});
	}

	public static boolean myFriends_idIsExist(Context mContext,long userid,
			String remote_id) {
		db = DBHelper.getInstance(mContext).openDatabase();
		boolean flag = true;
		int id = 0;
		String sql = "select 1 from MyFriends where user_id=" + userid + " and friend_user_id=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(remote_id) });

		while (cursor.moveToNext()){
			id = cursor.getInt(0);
		}
		cursor.close();

		// select 1 yields the value 1 for every match, so the flag is true only when at least one
		// row exists.
		if(id!=1){
			flag = false;
		}
		return flag;
	}

	public static boolean remoteIdIsExist(Context mContext, String userid,
			String remote_id) {
		db = DBHelper.getInstance(mContext).openDatabase();
		boolean flag = true;
		int id = 0;
		String sql = "select 1 from invitation_infos where user_id=? and friend_user_id= ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userid), String.valueOf(remote_id) });

		while (cursor.moveToNext()){
			id = cursor.getInt(0);
		}
		cursor.close();

		// Same check as myFriends_idIsExist: true only when at least one matching row is found.
		if(id!=1){
			flag = false;
		}
		return flag;
	}

	public static String selectNickName(Context mContext, String account_id,int type) {
		db = DBHelper.getInstance(mContext).openDatabase();
		String nick_Name = "";
		// Not filtered by user_id. The first matching row of any user supplies the name, and the
		// result is "" when there is no match.
		String sql = "select name from FriendsList where type="+type+" and account_id=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(account_id) });

		if(cursor.getCount()>0){

			while (cursor.moveToNext()) {
				nick_Name = cursor.getString(0);
				break;
			}
		}

		cursor.close();
		return nick_Name;
	}

}
