/*
 * Holds one balance measurement record (device mac, start time, hold time in milliseconds, score,
 * score text and role id) and makes it Parcelable so it can be passed between Android components.
 * CREATOR rebuilds instances through the Parcel constructor, which must mirror writeToParcel.
 */
package com.elneria.activity.settings.athletic.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BalanceAbilityEntity implements Parcelable {
    public int id;
    public String mac;
    public long startTime;
    /**
     * 无限站立时间 毫秒
     */
    public long keepTime;
    public int score;
    public String scoreDescription;
    public long roleId;

    public BalanceAbilityEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.mac);
        dest.writeLong(this.startTime);
        dest.writeLong(this.keepTime);
        dest.writeInt(this.score);
        dest.writeString(this.scoreDescription);
        dest.writeLong(this.roleId);
    }

    /**
     * Reads fields in exactly the order and types writeToParcel writes them. A field added to one
     * side must be added at the same position in the other, or every later field is read from the
     * wrong bytes.
     */
    protected BalanceAbilityEntity(Parcel in) {
        this.id = in.readInt();
        this.mac = in.readString();
        this.startTime = in.readLong();
        this.keepTime = in.readLong();
        this.score = in.readInt();
        this.scoreDescription = in.readString();
        this.roleId = in.readLong();
    }

    public static final Creator<BalanceAbilityEntity> CREATOR = new Creator<BalanceAbilityEntity>() {
        @Override
        public BalanceAbilityEntity createFromParcel(Parcel source) {
            return new BalanceAbilityEntity(source);
        }

        @Override
        public BalanceAbilityEntity[] newArray(int size) {
            return new BalanceAbilityEntity[size];
        }
    };
}
