package com.elneria.v2.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.elneria.v2.domain.FamilyContactsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's helpers (as com.elneria.utils.ModUtils), with the phone's address book for the friends
 * screens.
 */
public class ModUtils extends com.elneria.utils.ModUtils {

	/**
	 * The phone's contacts with a number: "list" holds the numbers (digits only) to send to the
	 * server, "listBin" (also under "list2") the contacts as address book rows of the user (type
	 * 1, state 1: not invited yet).
	 */
	public static Map<String, Object> getPhoneContacts(Context context, long userId) {
		List<String> numbers = new ArrayList<String>();
		List<FamilyContactsEntity> contacts = new ArrayList<FamilyContactsEntity>();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID}, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9]", "");
				if (number.equals("") || numbers.contains(number)) {
					continue;
				}
				FamilyContactsEntity contact = new FamilyContactsEntity();
				contact.setNickName(cursor.getString(0) == null ? number : cursor.getString(0));
				contact.setPhoneNumer(number);
				contact.setPhoneID(cursor.getLong(2));
				contact.setTybe(1);
				contact.setState(1);
				contact.setUserID(userId);
				numbers.add(number);
				contacts.add(contact);
			}
			cursor.close();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("list", numbers);
		map.put("listBin", contacts);
		map.put("list2", contacts);
		return map;
	}
}
