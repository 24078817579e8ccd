/*
 * A Parcelable holder for a price string, a time string and a selection flag, with plain getters
 * and setters.
 */
package com.elneria.member.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberInfoBean implements Parcelable {
    private String price;
    private String time;
    private boolean isSelected;

    /**
     * Reads the fields in the exact order writeToParcel writes them: price, then time, then one
     * byte for the flag. Changing either order corrupts every field after the mismatch.
     */
    public MemberInfoBean(Parcel in) {
        price = in.readString();
        time = in.readString();
        isSelected = in.readByte() != 0;
    }

    public MemberInfoBean() {

    }

    public static final Creator<MemberInfoBean> CREATOR = new Creator<MemberInfoBean>() {
        @Override
        public MemberInfoBean createFromParcel(Parcel in) {
            return new MemberInfoBean(in);
        }

        @Override
        public MemberInfoBean[] newArray(int size) {
            return new MemberInfoBean[size];
        }
    };

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
        dest.writeString(time);
        // The flag travels as a byte, 1 for true and 0 for false, and the reading constructor
        // treats any non-zero byte as true.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public int describeContents() {
        return 0;
    }


}
