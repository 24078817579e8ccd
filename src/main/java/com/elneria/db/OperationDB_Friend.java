package com.elneria.db;

import android.content.ContentValues;
import android.content.Context;

import com.elneria.model.discovery.FamilyContactsEntity;

/**
 * The friends tables: invitations (invitation_infos), friends (MyFriends) and the phone book
 * matched with the app's users (FriendsList), kept by v2's OperationDB_Friend; here also for the
 * main app's phone-book contact.
 */
public class OperationDB_Friend extends com.elneria.v2.db.OperationDB_Friend {

	/** The state of a phone-book contact (by its number) once the server has matched it. */
	public static void updatPhone_book(Context mContext, FamilyContactsEntity Friend_Mail) {
		ContentValues cv = new ContentValues();
		cv.put("state_code", Friend_Mail.getState());
		cv.put("friend_user_id", String.valueOf(Friend_Mail.getFriend_user_id()));
		cv.put("server_time", Friend_Mail.getServer_time());
		DBHelper.getInstance(mContext).openDatabase().update("FriendsList", cv, "account_id = ? and user_id = ?",
				new String[]{String.valueOf(Friend_Mail.getPhoneNumer()), String.valueOf(Friend_Mail.getUserID())});
	}
}
