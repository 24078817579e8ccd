/*
 * Holds one contact's phone book data together with the app account it is linked to. It also
 * carries a display type and a needTop weight, which ContactArrayList uses for ordering.
 */
package com.elneria.activity.friend.data;

import android.graphics.Bitmap;
import android.net.Uri;

public class ContactEntity {
    public static final int TYPE_CONTACT_REQ = 5;
    public static final int TYPE_CONTACT_DONE = 3;
    public String mPhoneNum;
    public String mName = "";
    private  Uri uri;
    /**
     * New contacts start as TYPE_CONTACT_REQ until a refresh copies another type in.
     */
    public int mType = TYPE_CONTACT_REQ;

    public long mId;
    public long mPhoto;
    /**
     * ContactArrayList uses this value as the map key in addAll, subArray and deleteAll.
     */
    public long mNum;

    public int mElneriaSex = 0;
    public String mElneriaName;
    public long mUserId;
    public String mElneriaHead;
    private Bitmap head;

    public Bitmap getHead() {
        return head;
    }

    public void setHead(Bitmap head) {
        this.head = head;
    }

    /**
     * A sort weight: a positive value lifts a type 0 entry to the top, with larger values first,
     * while zero means no promotion.
     */
    public int needTop;

    public ContactEntity(String num, String name, long id, long photoId, long num1) {
        mPhoneNum = num;
        mName = name;
        mId = id;
        mPhoto = photoId;
        mNum = num1;
    }


    public ContactEntity(int type) {
        mType = type;
    }

    /**
     * The arguments land crosswise: sex is stored in mType and userStatus in mElneriaSex. Callers
     * must pass values in that order.
     */
    public ContactEntity(String elneria_head, String userName, int sex, int userStatus, int userId) {
        mElneriaHead = elneria_head;
        mName = userName;
        mType = sex;
        mElneriaSex = userStatus;
        mUserId = userId;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setElneriaInfo(String ownrealname, int ownsex, long userid, String head360Url) {
        mElneriaName = ownrealname;
        mElneriaSex = ownsex;
        mUserId = userid;
        mElneriaHead = head360Url;
    }

}
