/*
 * Holds one friend row as five public, mutable fields that the constructor sets straight from its
 * arguments without checks.
 */
package com.elneria.activity.friend.data;

public class FriendEntity {
    /**
     * Candidate values for mState, though the constructor accepts any int.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_WAIT = 1;
    public static final int TYPE_ADDED = 2;

    public String mHeadUrl;
    public String mName;
    public int mState;
    public int mSex;
    public int mUserId;

    public FriendEntity(String headUrl, String name, int state, int sex, int userId) {
        mHeadUrl = headUrl;
        mName = name;
        mState = state;
        mSex = sex;
        mUserId = userId;
    }

}
