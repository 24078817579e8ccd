/*
 * Holds one subscription option with its id, name and the user's subscribed flag, and is
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must write and read the fields in the same order, and CREATOR is what the framework
 * uses to rebuild instances.
 */
package com.elneria.model.community;

import android.os.Parcel;
import android.os.Parcelable;

public class SubscribeEntity implements Parcelable {
    private int subscriptionId;// 主键
    private String subscriptionName;// 订阅名称
    private boolean isSubscribed;// 用户是否订阅

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getSubscriptionName() {
        return subscriptionName;
    }

    public void setSubscriptionName(String subscriptionName) {
        this.subscriptionName = subscriptionName;
    }

    public boolean isIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.subscriptionId);
        dest.writeString(this.subscriptionName);
        // The boolean is written as one byte, 1 or 0; the Parcel constructor treats any nonzero
        // byte as true.
        dest.writeByte(this.isSubscribed ? (byte) 1 : (byte) 0);
    }

    public SubscribeEntity() {
    }

    protected SubscribeEntity(Parcel in) {
        this.subscriptionId = in.readInt();
        this.subscriptionName = in.readString();
        this.isSubscribed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SubscribeEntity> CREATOR = new Parcelable.Creator<SubscribeEntity>() {
        @Override
        public SubscribeEntity createFromParcel(Parcel source) {
            return new SubscribeEntity(source);
        }

        @Override
        public SubscribeEntity[] newArray(int size) {
            return new SubscribeEntity[size];
        }
    };
}
