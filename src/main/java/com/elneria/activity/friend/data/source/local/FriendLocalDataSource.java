/*
 * Reads the device address book and a local SQLite "Contacts" table, and writes friend rows and
 * their states back to that table. The two address-book readers clean each number, drop the
 * current user's own number, and key each ContactEntity by the number parsed as a long in a
 * ContactArrayList. The table methods get the shared database from DBHelper and do nothing when it
 * is null or closed. insertContacts or insertContact adds rows, and refreshState, updateContact,
 * deleteElneria and deleteContact later change or remove them by phonenum or userid.
 */
package com.elneria.activity.friend.data.source.local;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.elneria.R;
import com.elneria.activity.friend.data.ContactArrayList;
import com.elneria.activity.friend.data.ContactEntity;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.db.DBHelper;
import com.elneria.model.login.UserEntity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FriendLocalDataSource {

    /**
     * Supplies the ContentResolver and the shared DBHelper database to every method.
     */
    private Context mContext;
    private final Pattern phonePattern;
    /**
     * A single Matcher is reset and reused for each number in getAllContacts, so one instance must
     * not run that method on two threads at once.
     */
    private final Matcher matcher;
    /**
     * The logged-in user's own number, skipped while reading the address book. It stays null when
     * there is no current user, and then no number is skipped.
     */
    private String line1Number;

    public FriendLocalDataSource(Context context) {
        super();
        mContext = context;
        // Accepts 11 characters: a '1', one character from the bracket class, and nine digits. For
        // example, 13812345678 matches, but 12345 and 013812345678 do not.
        final String regExp = "^(1[3,5,7,8,4])\\d{9}$";
        phonePattern           = Pattern.compile(regExp);
        matcher                = phonePattern.matcher("");
        UserEntity user = AppUtil.getApp(context).getCurrentUser();
        if (user != null) {
            line1Number = user.getPhone_no();
        }
    }

    /**
     * The column order here must match the four index constants below, which the cursor reads use.
     */
    private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    private static final int PHONES_NUMBER_INDEX = 1;

    private static final int PHONES_PHOTO_ID_INDEX = 2;

    private static final int PHONES_CONTACT_ID_INDEX = 3;

    /**
     * Returns one entity per address-book number that survives cleaning, the regex and the
     * own-number check, or null when the provider returns no cursor.
     */
    public ContactArrayList getAllContacts() {
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(Phone.CONTENT_URI,
                PHONES_PROJECTION, null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            ContactArrayList list = new ContactArrayList(count);
            while (cursor.moveToNext()) {
                String phoneNumber = cursor.getString(PHONES_NUMBER_INDEX);
                if(TextUtils.isEmpty(phoneNumber)){
                    continue;
                }
                // Strips '*', '+', '#', spaces and '-'. For example, "+86 138-1234-5678" becomes
                // "8613812345678".
                phoneNumber = phoneNumber.replaceAll("\\*|\\+|#| |-","");
                // Drops a leading country code 86, so "8613812345678" becomes "13812345678". Any
                // number that begins with 86 loses those two digits.
                if(phoneNumber.startsWith("86")){
                    phoneNumber = phoneNumber.substring(2);
                }

				matcher.reset(phoneNumber);
				if (!matcher.matches()) continue;
                // Compares the cleaned number with the stored phone number, so the two match only
                // when the stored value has the same 11-digit form.
                if(line1Number != null){
                    if(phoneNumber.equals(line1Number)){
                        continue;
                    }
                }
                String name = cursor.getString(PHONES_DISPLAY_NAME_INDEX);
                Long contactId = cursor.getLong(PHONES_CONTACT_ID_INDEX);
                Long photoId = cursor.getLong(PHONES_PHOTO_ID_INDEX);
                // Long.parseLong runs inside the try, so a number that fails to parse skips that
                // contact instead of aborting the whole scan.
                try {
                    ContactEntity entity = new ContactEntity(
                            phoneNumber, name, contactId, photoId, Long.parseLong(phoneNumber));
                    list.put(Long.parseLong(phoneNumber), entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
            return list;
        } else {
            return null;
        }
    }

    /**
     * Does the same as getAllContacts, but checks numbers with ModUtils.isNumeric instead of the
     * regex. It also copies each contact's photo into MediaStore and stores the resulting Uri on
     * the entity.
     */
    public ContactArrayList getAllContactsNew() {
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(Phone.CONTENT_URI,
                PHONES_PROJECTION, null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            ContactArrayList list = new ContactArrayList(count);
            while (cursor.moveToNext()) {
                String phoneNumber = cursor.getString(PHONES_NUMBER_INDEX);
                if(TextUtils.isEmpty(phoneNumber)){
                    continue;
                }
                phoneNumber = phoneNumber.replaceAll("\\*|\\+|#| |-","");
                if(phoneNumber.startsWith("86")){
                    phoneNumber = phoneNumber.substring(2);
                }
                if (!ModUtils.isNumeric(phoneNumber))
                    continue;
                if(line1Number != null){
                    if(phoneNumber.equals(line1Number)){
                        continue;
                    }
                }
                String name = cursor.getString(PHONES_DISPLAY_NAME_INDEX);
                Long contactId = cursor.getLong(PHONES_CONTACT_ID_INDEX);
                Long photoId = cursor.getLong(PHONES_PHOTO_ID_INDEX);
                // Passes the contact id, not the photo id, because getContactPhoto filters Data
                // rows by CONTACT_ID.
                Bitmap contactPhoto = getContactPhoto(mContext,contactId+"", R.drawable.default_head_man);
                try {
                    ContactEntity entity = new ContactEntity(
                            phoneNumber, name, contactId, photoId, Long.parseLong(phoneNumber));
                    if (contactPhoto != null) {
                        // Inserts a new image into the shared media store for every contact that
                        // has a photo, once for each call of this method. The entity keeps no Uri
                        // when the insert returns null.
                        String imageUri = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), contactPhoto, null, null);
                        if (imageUri != null) {
                            entity.setUri(Uri.parse(imageUri));
                        }
                    }
                    list.put(Long.parseLong(phoneNumber), entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
            return list;
        } else {
            return null;
        }
    }

    /**
     * Returns the decoded photo of a contact, or null when the contact has no photo row or the
     * blob is empty. The photoId argument is compared with CONTACT_ID.
     */
    private static Bitmap getContactPhoto(Context context,String photoId, int defaultHead) {
        Bitmap photo = null;
        byte[] photoBytes = new byte[0];
        Uri uri = Uri.parse("content://com.android.contacts/data");
        // Selects only the contact's Data rows whose MIME type is the photo kind. The id is
        // concatenated into the selection string.
        Cursor cursor = context.getContentResolver().query(uri, null,
                ContactsContract.Data.CONTACT_ID  + " = " + photoId + " AND "+ContactsContract.Data.MIMETYPE+" ='"+Photo.CONTENT_ITEM_TYPE+"'",
                null,null);
        if(cursor.moveToFirst()){
            // DATA15 is the column that holds the photo blob in a photo Data row. Only the first
            // matching row is read.
            photoBytes = cursor.getBlob(cursor.getColumnIndex(ContactsContract.Data.DATA15));
        }
        cursor.close();
        if (photoBytes == null || photoBytes.length == 0) {
            return null;
        } else {
            photo = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
        }
        return photo;
    }
    
    /**
     * Rebuilds a ContactArrayList from every row of the local Contacts table, keyed by the
     * phonenum column read as a long. It returns null when the database is missing or closed.
     */
    public ContactArrayList getAllContactsFromLocal(long userId){
        SQLiteDatabase db = DBHelper.getInstance(mContext).openDatabase();
        if (db == null) {
            return null;
        }
        if (db.isOpen()) {
            // Orders rows by descending p_id, and the rows are put into the list in that order.
            String sql = "select * from Contacts order by p_id desc";
            Cursor cs = db.rawQuery(sql, null);
            ContactArrayList contactList = null;
            if (cs != null) {
                int count = cs.getCount();
                contactList = new ContactArrayList(count);
                while (cs.moveToNext()) {
                    String phone = cs.getString(cs.getColumnIndex("phonestr"));
                    String name = cs.getString(cs.getColumnIndex("name"));
                    long contactId = cs.getLong(cs.getColumnIndex("contactid"));
                    long photoId = cs.getLong(cs.getColumnIndex("photoid"));
                    long num = cs.getLong(cs.getColumnIndex("phonenum"));
                    int saveId = cs.getInt(cs.getColumnIndex("userid"));
                    int sex = cs.getInt(cs.getColumnIndex("picoocsex"));
                    int type = cs.getInt(cs.getColumnIndex("type"));
                    String elneriaName = cs.getString(cs.getColumnIndex("picoocname"));
                    String elneriaHead = cs.getString(cs.getColumnIndex("picoochead"));
                    // Any stored type 6 is handed to callers as type 3.
                    if(type == 6){
                        type = 3;
                    }
                    ContactEntity temp = new ContactEntity(phone, name, contactId, photoId, num);
                    temp.mType = type;
                    temp.mElneriaSex = sex;
                    temp.mUserId = saveId;
                    temp.mElneriaName = elneriaName;
                    temp.mElneriaHead = elneriaHead;
                    contactList.put(num, temp);
                }
                cs.close();
            }
            return contactList;
        }
        return null;
    }

    /**
     * @param list
     * 刷新好友状态
     */
    public void refreshState(ContactArrayList list) {
        SQLiteDatabase db = DBHelper.getInstance(mContext).openDatabase();
        if (db == null) {
            return;
        }
        if (!db.isOpen()) {
            return;
        }
        // Wraps all the updates in one transaction, so they are committed together at
        // endTransaction after setTransactionSuccessful.
        db.beginTransaction();
        for(int i = 0 ; i<list.size() ; i++){
        	ContactEntity temp = list.get(i);
        	ContentValues v = new ContentValues();
        	v.put("type", temp.mType);
        	v.put("userid", temp.mUserId);
        	v.put("picoochead",temp.mElneriaHead);
        	v.put("picoocname", temp.mElneriaName);
        	v.put("picoocsex", temp.mElneriaSex);
        	db.update("Contacts", v , "phonenum=?", new String[]{""+temp.mNum});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Reads the server update time saved per user under "contact_update_time" plus the user id.
     * FriendRemoteDataSource.uploadContacts writes this value after each successful upload.
     */
    public long getUpdateTime(){
        long userId = AppUtil.getApp(mContext).getUser_id();
        return (Long) SharedPreferenceUtils.getValue(mContext, "user-Info", "contact_update_time"+userId, Long.class);
    }

    /**
     * @param list
     * 全量插入电话本
     */
    public void insertContacts(ContactArrayList list) {
        SQLiteDatabase db = DBHelper.getInstance(mContext).openDatabase();
        if (db == null) {
            return;
        }
        if (!db.isOpen()) {
            return;
        }
        db.beginTransaction();
        // Inserts from the last list element back to the first, all inside one transaction.
        for (int i = list.size() - 1; i >= 0; i--) {
            setContact(db, list.get(i));
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * @param contactEntity
     * 插入指定电话
     */
    public void insertContact(ContactEntity contactEntity){
        // Inserts a single row outside any transaction.
        SQLiteDatabase db = DBHelper.getInstance(mContext).openDatabase();
        if (db == null) {
            return;
        }
        if (!db.isOpen()) {
            return;
        }
        setContact(db,contactEntity);
    }

    /**
     * Builds one Contacts row from the entity's friend state and contact details. Both phone
     * fields are stored Base64-encoded in URL-safe form with no line breaks.
     */
    private void setContact(SQLiteDatabase db, ContactEntity contactEntity) {
        ContentValues cv = new ContentValues();
        cv.put("type",contactEntity.mType);
        cv.put("userid",contactEntity.mUserId);
        cv.put("picoochead",contactEntity.mElneriaHead);
        cv.put("picoocname",contactEntity.mElneriaName);
        cv.put("picoocsex", contactEntity.mElneriaSex);

        // Encodes the decimal text of mNum. For example, 13812345678 is encoded from the 11 bytes
        // of "13812345678".
        String phoneNumber = Base64.encodeToString(String.valueOf(contactEntity.mNum).getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
        String phoneStr = Base64.encodeToString(String.valueOf(contactEntity.mPhoneNum).getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);

        cv.put("phonenum", phoneNumber);
        cv.put("phonestr", phoneStr);
        cv.put("photoid", contactEntity.mPhoto);
        cv.put("name", contactEntity.mName);
        cv.put("contactid", contactEntity.mId);
        db.insert("Contacts", null, cv);
    }

    /**
     * @param userId
     * @param type
     * 更新指定userid的好友状态
     */
    public void updateContact(long userId , int type){
        // Sets the type on every row with the given userid, then tells NotifyUtils listeners about
        // the change.
        SQLiteDatabase db = DBHelper.getInstance(mContext).openDatabase();
        if (db == null) {
            return;
        }
        if (!db.isOpen()) {
            return;
        }
        // Both values are numbers, so the concatenated SQL holds only digits and a possible minus
        // sign.
        String sql = "update Contacts set type = "+type+" where userid = "+userId;
        db.execSQL(sql);
        ContactEntity c = new ContactEntity(type);
        c.mUserId = userId;
        // The notification carries only the type and userId and no phone data.
        NotifyUtils.getDefault().notifyDataChange(c);
    }

    /**
     * @param list
     * 删除指定好友
     */
    public void deleteElneria(ContactArrayList list) {
        // Marks each listed friend as removed by setting type 5 on the row matched by phonenum.
        // Rows are kept and changed in one transaction.
        SQLiteDatabase db = DBHelper.getInstance(mContext).openDatabase();
        if (db == null) {
            return;
        }
        if (!db.isOpen()) {
            return;
        }
        db.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
        	ContactEntity temp = list.get(i);
        	ContentValues v = new ContentValues();
        	v.put("type", 5);
        	db.update("Contacts", v , "phonenum=?", new String[]{""+temp.mNum});
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * @param num
     * 删除电话本
     */
	public void deleteContact(long num) {
        // Removes every Contacts row whose phonenum equals the decimal text of num.
        SQLiteDatabase db = DBHelper.getInstance(mContext).openDatabase();
        if (db == null) {
            return;
        }
        if (!db.isOpen()) {
            return;
        }
		// Unlike deleteElneria, this removes the row itself.
		db.delete("Contacts", "phonenum=?",new String[]{""+num});
	}
}
