/*
 * Adds a single integer user type, with a plain getter and setter, to the AffectionBaseEntity
 * fields.
 */
package com.elneria.model.community;

public class ProfileOriginalArticleEntity extends AffectionBaseEntity{

    private int mySelfUserType; // 0-访客，1=健身达人

    public int getMySelfUserType() {
        return mySelfUserType;
    }

    public void setMySelfUserType(int mySelfUserType) {
        this.mySelfUserType = mySelfUserType;
    }
}
