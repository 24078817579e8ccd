/*
 * Local SQLite storage for friend data, spread over four tables: invitation_infos (friend
 * invitations), MyFriends (accepted friends), FriendsList (phone-book and other contacts) and
 * Ranking_list (leaderboard entries). Every method first opens the database through DBHelper and
 * stores it in the inherited static db field, so that field always holds the handle from the
 * latest call. Each method then runs its SQL. Rows are keyed by the owning user_id plus a friend
 * or account id. Existence checks, insert, update and delete calls are separate, so callers choose
 * between insert and update themselves. The batch inserts share one compiled statement inside a
 * single transaction, and the read methods turn cursor rows into entity objects.
 */
package com.elneria.v2.db;

import com.elneria.db.DBHelper;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elneria.contactslistview.Cn2Spell;
import com.elneria.contactslistview.CopyOfCollatorComparatorThree;
import com.elneria.v2.domain.FamilyContactsEntity;
import com.elneria.v2.domain.FirendEntity;
import com.elneria.v2.domain.InvitationInfosEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作类
 */
public class OperationDB_Friend extends OperationDB {

	/**
	 * 插入邀请表
	 * @param mContext
	 * @param Friend_Weibo
	 * @return
	 */
	public static long insertInvitation_infos(Context mContext, InvitationInfosEntity Friend_Weibo) {
		// Writes one invitation row; date_time and server_time both take getTime(). The return
		// value is the SQLite row id, or -1 when the insert fails.
		db = DBHelper.getInstance(mContext).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("user_id", Friend_Weibo.getUser_id());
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

		long id = db.insert("invitation_infos", null, cv);
		return id;
	}

	public static int selectCount(Context mContext,long user_id){
		db = DBHelper.getInstance(mContext).openDatabase();
		int select_Count = 0;
		// count(*) always yields exactly one row, so the getCount() branch only guards the cursor
		// read; the result counts invitations that are both unread (is_read=0) and in state 0.
		String sql = "select count(*) as num from invitation_infos where is_read=0 and state_code=0 and user_id=" +user_id;
		Cursor cursor = db.rawQuery(sql, null);

		if(cursor.getCount() > 0){
			cursor.moveToNext();
			select_Count = cursor.getInt(0);
		}
		cursor.close();

		return select_Count;
	}
	
	public static boolean myFriends_idIsExist(Context mContext,long userid,
			String remote_id) {
		db = DBHelper.getInstance(mContext).openDatabase();
		boolean flag = true;
		int id = 0;
		// Each matching row selects the literal 1, and the loop keeps the last value read, so id
		// becomes 1 when any row matches and stays 0 when none does.
		String sql = "select 1 from MyFriends where user_id=" + userid + " and friend_user_id=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(remote_id) });

		while (cursor.moveToNext()){
			id = cursor.getInt(0);
		}
		cursor.close();

		if(id!=1){
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 插入我的好友表
	 * @param mContext
	 * @param Friend_Weibo
	 * @return
	 */
	public static long insertMyFriends(Context mContext, FirendEntity Friend_Weibo) {
		// Friend rows are keyed by the owner's user_id plus friend_user_id; call
		// myFriends_idIsExist first to choose between this and updateMyFriends.
		db = DBHelper.getInstance(mContext).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("user_id", Friend_Weibo.getUser_id());
		cv.put("friend_user_id", Friend_Weibo.getFriend_user_id());
		cv.put("name", Friend_Weibo.getName());
		cv.put("sex", Friend_Weibo.getSex());
		cv.put("header_url", Friend_Weibo.getImage_url());
		cv.put("server_time", Friend_Weibo.getServer_time());
		cv.put("has_device", Friend_Weibo.getDevice());
		long id = db.insert("MyFriends", null, cv);
		return id;
	}
	
	
	public static void insertMyFriends2(Context mContext, List<FirendEntity> listThree) {
		// Bulk version of insertMyFriends: the statement is compiled once, re-bound for each
		// entity and run inside one transaction. If any insert throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back every row of the batch.
		db = DBHelper.getInstance(mContext).openDatabase();
		String sql2 = "insert into MyFriends(user_id,friend_user_id,name,sex,header_url,server_time,has_device) values(?,?,?,?,?,?,?)";
		// Compiled before beginTransaction and closed in the finally block, so it is released
		// whether or not the batch commits.
		SQLiteStatement stat = db.compileStatement(sql2);
		db.beginTransaction();// 手动设置开始事务
		try {
		ElneriaLog.i("qianmo3", "count=="+listThree.size() +"---time=="+System.currentTimeMillis());
		for (FirendEntity bin : listThree) {
			stat.bindLong(1, bin.getUser_id());
			stat.bindLong(2, bin.getFriend_user_id());
			// SQLiteStatement.bindString rejects null, so name and image_url must be non-null for
			// every entity, or the whole batch is rolled back.
			stat.bindString(3, bin.getName());
			stat.bindLong(4, bin.getSex());
			stat.bindString(5, bin.getImage_url());
			stat.bindLong(6, bin.getServer_time());
			stat.bindLong(7, bin.getDevice());
			stat.executeInsert();
		}
		db.setTransactionSuccessful();// 设置事务处理成功
		} finally {
		// endTransaction commits only if setTransactionSuccessful was reached.
		db.endTransaction();// 处理完成
		stat.close();
		}
		ElneriaLog.i("qianmo3", "count=="+listThree.size() +"---time2=="+System.currentTimeMillis());
	}

	public static boolean remoteIdIsExist(Context mContext, String userid,
			String remote_id) {
		db = DBHelper.getInstance(mContext).openDatabase();
		boolean flag = true;
		int id = 0;
		// Same last-row check as myFriends_idIsExist, but against invitation_infos, with both ids
		// bound as string arguments.
		String sql = "select 1 from invitation_infos where user_id=? and friend_user_id= ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userid), String.valueOf(remote_id) });

		while (cursor.moveToNext()){
			id = cursor.getInt(0);
		}
		cursor.close();

		if(id!=1){
			flag = false;
		}
		return flag;
	}
	

	
	public static void updateInvitation_infos_state(Context mContext,InvitationInfosEntity Friend_Weibo){
		ElneriaLog.i("elneria", "修改了数据库");
		db = DBHelper.getInstance(mContext).openDatabase();
		// Changes only state_code. Rows are matched by account_id and user_id rather than by
		// friend_user_id, so every invitation of that user carrying the same account_id is
		// updated.
		String sql = "update invitation_infos set state_code="+Friend_Weibo.getSend_status_code()+" where account_id=?"
				+" and user_id=?";
		// 执行SQL语句
		db.execSQL(sql, new Object[] { String.valueOf(Friend_Weibo.getAccountId()), String.valueOf(Friend_Weibo.getUser_id()) });
	}
	
	public static void deleteInvitation_infos(Context mContext, long uid_selef,
			String remote_uid_his) {
		db = DBHelper.getInstance(mContext).openDatabase();
		// Removes every invitation between this user and the given remote user, whatever its state
		// or type.
		String sql = "delete from invitation_infos where user_id=" + uid_selef + " and friend_user_id=?";
		db.execSQL(sql, new Object[] { String.valueOf(remote_uid_his) });
	}
	
	
	public static void updateInvitation_infos_is_read(Context mContext, long uid_selef) {
		db = DBHelper.getInstance(mContext).openDatabase();
		// Marks every invitation of the user as read in one statement; selectCount then returns 0
		// for that user until new unread rows arrive.
		String sql = "update invitation_infos set is_read=1 where user_id='" 
				+ uid_selef+"'";
		db.execSQL(sql);
	}
	
	/**
	 * 更新邀请表数据
	 * @param mContext
	 * @param Friend_Weibo
	 */
	public static void updateInvitation_infos(Context mContext,InvitationInfosEntity Friend_Weibo){
		// Rewrites every invitation column except is_read, so the read flag survives an update.
		// Rows are matched on user_id and friend_user_id (the entity's remote uid), and both are
		// also written back unchanged.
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
		db.update("invitation_infos", cv, "user_id = ? and friend_user_id = ?",
				new String[] { Friend_Weibo.getUser_id()+"", Friend_Weibo.getRemote_uid()+""});
	}
	
	/**
	 * 更新我的好友表数据
	 * @param mContext
	 * @param Friend_Weibo
	 */
	public static void updateMyFriends(Context mContext,FirendEntity Friend_Weibo){
		// Only the profile columns change; user_id and friend_user_id form the match key and are
		// never rewritten here.
		db = DBHelper.getInstance(mContext).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", Friend_Weibo.getName());
		cv.put("sex", Friend_Weibo.getSex());
		cv.put("header_url", Friend_Weibo.getImage_url());
		cv.put("server_time", Friend_Weibo.getServer_time());
		cv.put("has_device", Friend_Weibo.getDevice());
		db.update("MyFriends", cv, "user_id = ? and friend_user_id = ?",
				new String[] { Friend_Weibo.getUser_id()+"", Friend_Weibo.getFriend_user_id()+""});
	}

	public static ArrayList<InvitationInfosEntity> selectInvitation(Context mContext,long my_user_id) {
		ElneriaLog.i("qianmo2", "-----seletInvitatio--user_id=="+my_user_id);
		db = DBHelper.getInstance(mContext).openDatabase();
		// Returns only invitations in state 0 or 1; rows in any other state_code stay in the table
		// but are not listed.
		String sql = "select * from invitation_infos where user_id="+my_user_id + " and ( state_code=0 or state_code=1 )";
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<InvitationInfosEntity> list = new ArrayList<InvitationInfosEntity>();
		if(cursor.getCount()>0){

			while (cursor.moveToNext()) {
				InvitationInfosEntity bin = new InvitationInfosEntity();
				bin.setReceive_from_name(cursor.getString(cursor.getColumnIndex("friend_name")));
				bin.setSend_status_code(cursor.getInt(cursor.getColumnIndex("state_code")));
				// The entity's time comes from server_time; date_time is stored on insert but
				// never read back here.
				bin.setTime(cursor.getLong(cursor.getColumnIndex("server_time")));
				bin.setReceive_from_head_url(cursor.getString(cursor.getColumnIndex("head_url")));
				bin.setRemote_uid(cursor.getString(cursor.getColumnIndex("friend_user_id")));
				bin.setName(cursor.getString(cursor.getColumnIndex("elneria_name")));
				bin.setReceive_message(cursor.getString(cursor.getColumnIndex("message")));
				bin.setReceive_from_sex(cursor.getString(cursor.getColumnIndex("sex")));
				bin.setAccountId(cursor.getString(cursor.getColumnIndex("account_id")));
				bin.setTybe(cursor.getInt(cursor.getColumnIndex("type")));
				bin.setUser_id(cursor.getLong(cursor.getColumnIndex("user_id"))+"");
				// Overwrites the value just read. The WHERE clause already limits rows to
				// my_user_id, so both calls give the same id.
				bin.setUser_id(my_user_id + "");
				list.add(bin);
			}
		}

		cursor.close();
		return list;
	}
	

	public static List<FirendEntity> selectMyFriends(Context mContext,long my_user_id) {
		db = DBHelper.getInstance(mContext).openDatabase();
		// Loads every friend of the user. user_id and server_time are left unset on the returned
		// entities.
		String sql = "select * from MyFriends where user_id="+ my_user_id;
		Cursor cursor = db.rawQuery(sql, null);
		List<FirendEntity> list = new ArrayList<FirendEntity>();
		if(cursor.getCount()>0){

			while (cursor.moveToNext()) {
				FirendEntity bin = new FirendEntity();
				bin.setName(cursor.getString(cursor.getColumnIndex("name")));
				bin.setFriend_user_id(cursor.getLong(cursor.getColumnIndex("friend_user_id")));
				bin.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
				bin.setImage_url(cursor.getString(cursor.getColumnIndex("header_url")));
				bin.setDevice(cursor.getInt(cursor.getColumnIndex("has_device")));
				// The pinyin spelling of the name is computed on each read, not stored, so every
				// load pays the conversion for each row.
				bin.setPinyin(Cn2Spell.converterToSpell(bin.getName()));
				list.add(bin);
			}
		}

		cursor.close();
		return list;
	}	
	
	public static long selectMastTimeFromFirendList(Context mContext, long user_id) {
		long server_time = 0;
		db = DBHelper.getInstance(mContext).openDatabase();
		// Newest server_time among the user's friends, or 0 when the user has none; the query
		// matches selectMaxTimeFromMyFriends.
		String sql = "select server_time from MyFriends where user_id="+ user_id+" order by server_time desc limit 1";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			server_time = cursor.getLong(0);
		}
		cursor.close();
		return server_time;
	}
	
	/**
	 * 插入手机联系人
	 * @param Friend_Weibo
	 * @return
	 */
	public static long insertPhone_book(Context mContext,FamilyContactsEntity Friend_Weibo){
		// Phone-book contacts go into FriendsList: account_id holds the phone number, and phone_id
		// holds the phone's own contact id, which selectPhone_bookID later reads back.
		db = DBHelper.getInstance(mContext).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", Friend_Weibo.getNickName());
		cv.put("account_id", Friend_Weibo.getPhoneNumer());
		cv.put("phone_id", Friend_Weibo.getPhoneID());
		cv.put("type", Friend_Weibo.getTybe());
		cv.put("user_id", Friend_Weibo.getUserID());
		cv.put("state_code", Friend_Weibo.getState());
		
		long id = db.insert("FriendsList", null, cv);
		return id;
	}
	
	public static void insertPhone(Context context,List<FamilyContactsEntity> content_list) {
		// A null list is a no-op. An empty list still opens and commits an empty transaction.
		if(content_list!=null){
			db = DBHelper.getInstance(context).openDatabase();
			// Same compile-once, single-transaction pattern as insertMyFriends2, using the
			// phone_id column set of insertPhone_book.
			String sql2 = "insert into FriendsList(name,account_id,phone_id,type,user_id,state_code) values(?,?,?,?,?,?)";
			SQLiteStatement stat = db.compileStatement(sql2);
			db.beginTransaction();// 手动设置开始事务
			try {
			ElneriaLog.i("qianmo3", "count=="+content_list.size() +"---time=="+System.currentTimeMillis());
			for (FamilyContactsEntity bin : content_list) {
				stat.bindString(1, bin.getNickName());
				stat.bindString(2, bin.getPhoneNumer());
				stat.bindLong(3, bin.getPhoneID());
				stat.bindLong(4, bin.getTybe());
				stat.bindLong(5, bin.getUserID());
				stat.bindLong(6, bin.getState());
				stat.executeInsert();
			}
			db.setTransactionSuccessful();// 设置事务处理成功
			} finally {
			db.endTransaction();// 处理完成
			stat.close();
			}
			ElneriaLog.i("qianmo3", "count=="+content_list.size() +"---time2=="+System.currentTimeMillis());
		}
		
	}
	
	/**
	 * 更新手机联系人
	 * @param mContext
	 * @param Friend_Mail
	 */
	public static void updatephone_book(Context mContext,FamilyContactsEntity Friend_Mail){
		db = DBHelper.getInstance(mContext).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", Friend_Mail.getNickName());
		cv.put("account_id", Friend_Mail.getPhoneNumer());
		cv.put("phone_id", Friend_Mail.getPhoneID());
		cv.put("type", Friend_Mail.getTybe());
		cv.put("user_id", Friend_Mail.getUserID());
		cv.put("state_code", Friend_Mail.getState());
		// Matched by user_id and phone number (account_id) only, not by type, so a contact with
		// the same account_id under another type would also be overwritten.
		db.update("FriendsList", cv, "user_id = ? and account_id = ?",
				new String[] { Friend_Mail.getUserID()+"", Friend_Mail.getPhoneNumer()+""});
	}
	
	/**
	 * 判断是否已经存在
	 * @param mContext
	 * @param userid
	 * @param account_id
	 * @return
	 */
	public static boolean Phone_bookIsExist(Context mContext,String userid, String account_id) {
		db = DBHelper.getInstance(mContext).openDatabase();
		boolean flag = true;
		int id = 0;
		// Last-row check against FriendsList, matched on user_id and account_id across all types.
		String sql = "select 1 from FriendsList where user_id=? and account_id=?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userid), String.valueOf(account_id) });

		while (cursor.moveToNext()){
			id = cursor.getInt(0);
		}
		cursor.close();
		if(id!=1){
			flag = false;
		}
		return flag;
	}
	
	public static long insertPhone_book_ThirdPart(Context mContext,FamilyContactsEntity Friend_Weibo){
		// Variant for contacts that have an avatar URL instead of a phone_id; phone_id is left
		// unset.
		db = DBHelper.getInstance(mContext).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", Friend_Weibo.getNickName());
		cv.put("account_id", Friend_Weibo.getPhoneNumer());
		cv.put("type", Friend_Weibo.getTybe());
		cv.put("header_url", Friend_Weibo.getImage_url());
		cv.put("user_id", Friend_Weibo.getUserID());
		cv.put("state_code", Friend_Weibo.getState());
		
		long id = db.insert("FriendsList", null, cv);
		return id;
	}
	
	

	public static void insertPhone_book_ThirdPart2(Context mContext, List<FamilyContactsEntity> listThree) {
		db = DBHelper.getInstance(mContext).openDatabase();
		// Batch form of insertPhone_book_ThirdPart: all rows commit together or are all rolled
		// back, and bindString needs non-null nick name, account and image URL.
		String sql2 = "insert into FriendsList(name,account_id,type,header_url,user_id,state_code) values(?,?,?,?,?,?)";
		SQLiteStatement stat = db.compileStatement(sql2);
		db.beginTransaction();// 手动设置开始事务
		try {
		ElneriaLog.i("qianmo3", "count=="+listThree.size() +"---time=="+System.currentTimeMillis());
		for (FamilyContactsEntity bin : listThree) {
			stat.bindString(1, bin.getNickName());
			stat.bindString(2, bin.getPhoneNumer());
			stat.bindLong(3, bin.getTybe());
			stat.bindString(4, bin.getImage_url());
			stat.bindLong(5, bin.getUserID());
			stat.bindLong(6, bin.getState());
			stat.executeInsert();
		}
		db.setTransactionSuccessful();// 设置事务处理成功
		} finally {
		db.endTransaction();// 处理完成
		stat.close();
		}
		ElneriaLog.i("qianmo3", "count=="+listThree.size() +"---time2=="+System.currentTimeMillis());
	}
	
	/**
	 * 更新第三方联系人
	 * @param mContext
	 * @param Friend_Mail
	 */
	public static void updatPhone_book(Context mContext,FamilyContactsEntity Friend_Mail){
		db = DBHelper.getInstance(mContext).openDatabase();
		
		// Sets state_code, friend_user_id and server_time for the contact, matched by account_id
		// and user_id with no type filter. state_code, server_time and user_id are placed in the
		// SQL text, while friend_user_id and account_id are bound.
		String sql = "update FriendsList set state_code="+Friend_Mail.getState()+",friend_user_id= ?"
				+", server_time= "+Friend_Mail.getServer_time()+" where account_id=?"
						+" and user_id="+Friend_Mail.getUserID();
		// 执行SQL语句
		db.execSQL(sql, new Object[] { String.valueOf(Friend_Mail.getFriend_user_id()), String.valueOf(Friend_Mail.getPhoneNumer()) });
	}
	
	public static void updateFriendList(Context mContext,FamilyContactsEntity Friend_Mail){
		db = DBHelper.getInstance(mContext).openDatabase();
		
		// 名称和头像地址以参数绑定，避免引号破坏语句
		String sql = "update FriendsList set name= ?,"+
				" header_url= ?"
				+" where account_id= ?"
				+" and user_id="+Friend_Mail.getUserID()
				+" and type="+Friend_Mail.getTybe();
		// 执行SQL语句
		db.execSQL(sql, new Object[] { String.valueOf(Friend_Mail.getNickName()), String.valueOf(Friend_Mail.getImage_url()), String.valueOf(Friend_Mail.getPhoneNumer()) });
	}
	
	
	public static void updateFriendState_code(Context mContext,String account_id, long user_id,int state_code, String type){
		db = DBHelper.getInstance(mContext).openDatabase();
		// Matched by account_id, user_id and type. The new state is written as a quoted literal,
		// while account_id and type are bound as strings.
		String sql = "update FriendsList set state_code= '"+state_code+"'"
				+" where account_id=?"
				+" and user_id="+user_id
				+" and type=?";
		// 执行SQL语句
		db.execSQL(sql, new Object[] { String.valueOf(account_id), String.valueOf(type) });
	}
	
	public static void deleteFriendsList(Context mContext, int tybe) {

		db = DBHelper.getInstance(mContext).openDatabase();

		// Clears every contact of this type for every user in the table; deleteWeibolist is the
		// per-user form.
		String sql = "delete from FriendsList where type=" + tybe;
		// 执行SQL语句
		db.execSQL(sql);
	}
	
	public static void deleteMyFriends_uid(Context mContext, long my_user_id, String friend_user_id) {
		db = DBHelper.getInstance(mContext).openDatabase();

		// Removes one friendship row. The invitation and ranking rows for that friend are deleted
		// through their own methods.
		String sql = "delete from MyFriends where user_id=" + my_user_id + " and friend_user_id=?";
		// 执行SQL语句
		db.execSQL(sql, new Object[] { String.valueOf(friend_user_id) });
	}
	
	public static boolean isSaveAccountID(Context mContext, String account_id,int type,long my_user_id){
		
		db = DBHelper.getInstance(mContext).openDatabase();
		
		// Reads only the first row: one match for this type, account and user is enough to return
		// true.
		String sql = "select 1 from FriendsList where type="+type+" and account_id= ? and user_id="+my_user_id;
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(account_id) });

		boolean isSave = false;
		if(cursor.getCount()>0){

			cursor.moveToNext();
			if(cursor.getInt(0)==1){
				isSave = true;
			}
		}

		cursor.close();
		ElneriaLog.e("qianmo2", "isSave"+isSave);
		return isSave;
	}
	
	public static long selectPhone_bookID(Context mContext, long my_user_id) {
		long last_phone_Id = 0;
		db = DBHelper.getInstance(mContext).openDatabase();
		// Sorted descending so the first row carries the highest phone_id among the user's type-1
		// contacts; for stored ids 5, 12 and 9 the result is 12, and 0 when there are none.
		String sql = "select phone_id from FriendsList where type=1 and user_id="+my_user_id+" order by phone_id desc";
		Cursor cursor = db.rawQuery(sql, null);

		if(cursor.getCount()>0){

			while (cursor.moveToNext()) {
				last_phone_Id = cursor.getLong(0);
				// Only the first row is needed, so the loop stops at once.
				break;
			}
		}

		cursor.close();
		return last_phone_Id;
	}
	
	
	public static String selectNickName(Context mContext, String account_id,int type) {
		db = DBHelper.getInstance(mContext).openDatabase();
		String nick_Name = "";
		// Looks up the name by type and account across all users and, with no ORDER BY, returns
		// whichever matching row comes first; the result is "" when nothing matches.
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
	
	/**
	 * 返回联系人数据，按状态3、2、1、4分组排序
	 * @param mContext
	 * @param my_user_id
	 * @param flag
	 * @return
	 */
	public static List<FamilyContactsEntity> getMailList(Context mContext, long my_user_id,int flag) {
		// Builds the contact list in four query passes, one per state_code, each sorted by
		// CopyOfCollatorComparatorThree and appended in the fixed order 3, 2, 1, 4. Contacts in
		// any other state_code never appear, and flag is passed through as the contact type.
		List<FamilyContactsEntity> list = new ArrayList<FamilyContactsEntity>();
		ElneriaLog.i("xxx", "-----seltect-start---"+DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy-dd-HH:mm:ss"));
		List<FamilyContactsEntity> listThree = selectMaillist(mContext, flag, 3, my_user_id);
		if(listThree.size()>0){
			Collections.sort(listThree,new CopyOfCollatorComparatorThree());
			list.addAll(listThree);
		}
		List<FamilyContactsEntity> listTwo = selectMaillist(mContext, flag, 2, my_user_id);
		if(listTwo.size()>0){
			Collections.sort(listTwo,new CopyOfCollatorComparatorThree());
			list.addAll(listTwo);
		}
		List<FamilyContactsEntity> listOne = selectMaillist(mContext, flag, 1, my_user_id);
		if(listOne.size()>0){
			Collections.sort(listOne,new CopyOfCollatorComparatorThree());
			list.addAll(listOne);
		}
		// Despite its name, listZero holds the state-4 contacts, which always come last.
		List<FamilyContactsEntity> listZero = selectMaillist(mContext, flag, 4, my_user_id);
		if(listZero.size()>0){
			Collections.sort(listZero,new CopyOfCollatorComparatorThree());
			list.addAll(listZero);
		}
		ElneriaLog.i("xxx", "-----seltect-end---"+DateUtils.changeTimeStampToFormatTime(System.currentTimeMillis(), "yyyy-dd-HH:mm:ss"));

		return list;
	}
	
	

	public static List<FamilyContactsEntity> selectMaillist(Context mContext,int tybe,int state_code, long my_user_id) {
		db = DBHelper.getInstance(mContext).openDatabase();
		// Only the five columns mapped below are selected, so phone_id, type and server_time stay
		// unset on the returned entities.
		String sql = "select name,account_id,friend_user_id,header_url,state_code from FriendsList where type="+ tybe+" and state_code="+state_code+" and user_id="+my_user_id;
		Cursor cursor = db.rawQuery(sql, null);
		List<FamilyContactsEntity> list = new ArrayList<FamilyContactsEntity>();
		if(cursor.getCount()>0){

			while (cursor.moveToNext()) {
				FamilyContactsEntity bin = new FamilyContactsEntity();
				bin.setNickName(cursor.getString(cursor.getColumnIndex("name")));
				bin.setState(cursor.getInt(cursor.getColumnIndex("state_code")));
				bin.setPhoneNumer(cursor.getString(cursor.getColumnIndex("account_id")));
				bin.setImage_url(cursor.getString(cursor.getColumnIndex("header_url")));
				bin.setFriend_user_id(cursor.getString(cursor.getColumnIndex("friend_user_id")));
				// Pinyin is derived from the nick name for each row.
				bin.setPinyin(Cn2Spell.converterToSpell(bin.getNickName()));
				list.add(bin);
			}
		}

		cursor.close();
		return list;
	}
	

	/**
	 * 根据类型清空表
	 * @param mContext
	 */
	public static void deleteWeibolist(Context mContext,int tybe, long userId) {

		db = DBHelper.getInstance(mContext).openDatabase();

		// Clears one contact type for one user only, unlike deleteFriendsList, which ignores
		// user_id.
		String sql = "delete from FriendsList where type=" + tybe+" and user_id="+userId;
		// 执行SQL语句
		db.execSQL(sql);
	}
	

	public static Long selectMaxTime(Context mContext,int tybe,long myuser_id) {
		db = DBHelper.getInstance(mContext).openDatabase();

		// Newest server_time for one contact type of one user, or 0 when there are no rows. The
		// long is boxed into the Long return type.
		String sql = "SELECT server_time FROM FriendsList where type="+tybe+" and user_id="+myuser_id+" ORDER BY server_time DESC LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
		long time = 0;
		while (c.moveToNext()) {
			time = (c.getLong(c.getColumnIndex("server_time")));
		}
		c.close();
		return time;
	}	
	
	public static Long selectMaxTimeFrominvitation(Context mContext,long myuser_id) {
		db = DBHelper.getInstance(mContext).openDatabase();

		// Newest invitation server_time for the user, or 0 when the user has no invitations.
		String sql = "SELECT server_time FROM invitation_infos where user_id="+myuser_id+"  "
				+ "ORDER BY server_time DESC LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
		long time = 0;
		while (c.moveToNext()) {
			time = (c.getLong(c.getColumnIndex("server_time")));
		}
		c.close();
		return time;
	}	
	
	public static Long selectMaxTimeFromMyFriends(Context mContext,long myuser_id) {
		db = DBHelper.getInstance(mContext).openDatabase();

		// Same query as selectMastTimeFromFirendList, returned boxed.
		String sql = "SELECT server_time FROM MyFriends where user_id="+myuser_id+"  "
				+ "ORDER BY server_time DESC LIMIT 1";
		Cursor c = db.rawQuery(sql, null);
		long time = 0;
		while (c.moveToNext()) {
			time = (c.getLong(c.getColumnIndex("server_time")));
		}
		c.close();
		return time;
	}	
	
	/**
	 * 插入排行榜数据
	 * @param mContext
	 * @param Friend_Weibo
	 * @return
	 */
	public static long insertRanking_list(Context mContext, FirendEntity Friend_Weibo) {
		// Single-row insert into Ranking_list. Unlike insertRanking_list2 it does not write the
		// device column.
		db = DBHelper.getInstance(mContext).openDatabase();
		ContentValues cv = new ContentValues();
		cv.put("user_id", Friend_Weibo.getUser_id());
		cv.put("name", Friend_Weibo.getName());
		cv.put("server_time", Friend_Weibo.getTime());
		cv.put("friend_user_id", Friend_Weibo.getFriend_user_id());
		cv.put("type", Friend_Weibo.getType());
		cv.put("my_key", Friend_Weibo.getMy_key());
		cv.put("header_url", Friend_Weibo.getImage_url());
		cv.put("step_or_score", Friend_Weibo.getScore());
		cv.put("is_new", Long.valueOf(Friend_Weibo.getIs_new()));
		cv.put("sex", Friend_Weibo.getSex());
		cv.put("ranking", Friend_Weibo.getRanking());
		long id = db.insert("Ranking_list", null, cv);
		return id;
	}
	
	/**
	 * 批量插入排行榜数据
	 * @param mContext
	 * @param listThree
	 */
	public static void insertRanking_list2(Context mContext, List<FirendEntity> listThree) {
		db = DBHelper.getInstance(mContext).openDatabase();
		// Batch insert of ranking rows, including device; all entities commit in one transaction
		// or none do. Name, image URL and score are bound as strings and must be non-null.
		String sql2 = "insert into Ranking_list(user_id,name,server_time,friend_user_id,type,my_key,header_url,step_or_score,is_new,sex,ranking,device) values(?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLiteStatement stat = db.compileStatement(sql2);
		db.beginTransaction();// 手动设置开始事务
		try {
		for (FirendEntity bin : listThree) {
			stat.bindLong(1, bin.getUser_id());
			stat.bindString(2, bin.getName());
			stat.bindLong(3, bin.getTime());
			stat.bindLong(4, bin.getFriend_user_id());
			stat.bindLong(5, bin.getType());
			stat.bindLong(6, bin.getMy_key());
			stat.bindString(7, bin.getImage_url());
			stat.bindString(8, bin.getScore());
			stat.bindLong(9, bin.getIs_new());
			stat.bindLong(10, bin.getSex());
			stat.bindLong(11, bin.getRanking());
			stat.bindLong(12, bin.getDevice());
			stat.executeInsert();
		}
		db.setTransactionSuccessful();// 设置事务处理成功
		} finally {
		db.endTransaction();// 处理完成
		stat.close();
		}

	}	
					
	public static long updateRanking_list(Context mContext, long user_id,
			String friend_uid_s) {
		db = DBHelper.getInstance(mContext).openDatabase();
		// Sets is_new to 1 only on the type-1 ranking row for this friend; rows of other types are
		// not touched.
		String sql = "update Ranking_list set is_new = 1 "
				+" where user_id = "+ user_id
				+" and friend_user_id=?"
				+" and type=1";
		db.execSQL(sql, new Object[] { String.valueOf(friend_uid_s) });
		// Always returns 1, whether or not any row matched.
		return 1;
	}
	
	public static Map<String,Long []> selectRanking_list_state(Context mContext, long user_id,int type){
		db = DBHelper.getInstance(mContext).openDatabase();

		// Builds a lookup keyed by friend_user_id. Each value is {is_new, server_time} in that
		// order, and when a friend has several rows of this type the last row read wins.
		String sql = "SELECT server_time,is_new,friend_user_id FROM Ranking_list where user_id="+user_id+"  "
				+ "and type="+type;
		Cursor c = db.rawQuery(sql, null);
		Map<String,Long []> map = new HashMap<String,Long []>();
		while (c.moveToNext()) {
			Long [] values = new Long[]{(long)c.getInt(c.getColumnIndex("is_new")),c.getLong(c.getColumnIndex("server_time"))};
			map.put(c.getString(c.getColumnIndex("friend_user_id")), values);
		}
		c.close();
		return map;
	}

	public static List<FirendEntity> selectRanking_list(
			Context mContext, long my_user_id,int tybe) {
		List<FirendEntity> list = new ArrayList<FirendEntity>();
		boolean user_id_is_in = false;

		// The step feature counts as open unless the stored setting says it is closed; this flag
		// decides below whether the user's own row is dropped.
		boolean isStepOpen =  SharedPreferenceUtils.isClosedStep(mContext)==true?false:true;
		if(mContext!=null){
			db = DBHelper.getInstance(mContext).openDatabase();
			if(db!=null){
			// No ORDER BY, so rows come back in SQLite's natural order, and the ranking adjustment
			// below depends on that order.
			String sql = "select * from Ranking_list where user_id="+ my_user_id+" and type="+tybe;
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.getCount()>0){
				
				while (cursor.moveToNext()) {
					FirendEntity bin = new FirendEntity();
					bin.setName(cursor.getString(cursor.getColumnIndex("name")));
					bin.setFriend_user_id(cursor.getLong(cursor.getColumnIndex("friend_user_id")));
					bin.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
					bin.setImage_url(cursor.getString(cursor.getColumnIndex("header_url")));
					bin.setType(cursor.getInt(cursor.getColumnIndex("type")));
					bin.setScore(cursor.getString(cursor.getColumnIndex("step_or_score")));
					bin.setIs_new(cursor.getInt(cursor.getColumnIndex("is_new")));
					bin.setMy_key(cursor.getInt(cursor.getColumnIndex("my_key")));
					bin.setTime(cursor.getLong(cursor.getColumnIndex("server_time")));
					bin.setDevice(cursor.getInt(cursor.getColumnIndex("device")));
					// Once the user's own row has been seen, each later row's stored ranking is
					// lowered by one to close the gap. Rows read earlier keep their ranking, and
					// so does the own row itself, because the flag is set only after its ranking
					// is assigned.
					if(user_id_is_in==true){
						bin.setRanking(cursor.getInt(cursor.getColumnIndex("ranking"))-1);
					}else{
						bin.setRanking(cursor.getInt(cursor.getColumnIndex("ranking")));
					}
					// The own row is dropped only for type 0 when steps are open. Example: rows A
					// rank 1, self rank 2, B rank 3 give A at 1 and B at 2; with any other type,
					// or with steps closed, all three are kept unchanged.
					if(bin.getFriend_user_id() == my_user_id&&isStepOpen&&tybe==0){
						user_id_is_in = true;
					}else{
						list.add(bin);
					}
				}
			}

			cursor.close();
			}
		}
				
		return list;
	}

	public static void deleteRanking_list(Context mContext, long user_id,int tybe) {
		db = DBHelper.getInstance(mContext).openDatabase();
		// Clears one ranking type for the user before fresh data is stored.
		String sql = "delete from Ranking_list where user_id=" + user_id + " and type="+tybe;
		db.execSQL(sql);
	}

	public static void deleteRanking_uid( Context mContext, long user_id,
			String firend_uid) {
		db = DBHelper.getInstance(mContext).openDatabase();

		// Removes the friend from every ranking type of this user, unlike updateRanking_list,
		// which only touches type 1.
		String sql = "delete from Ranking_list where user_id="+ user_id + " and friend_user_id=?";
		db.execSQL(sql, new Object[] { String.valueOf(firend_uid) });
		
	}

}
