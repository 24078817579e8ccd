/*
 * Holds a diet status code and a diet id, and can be passed between Android components as a
 * Parcelable that writes and reads the two ints in a fixed order.
 */
package com.elneria.dietary_lesson.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DietStatusBean implements Parcelable {
    private int dietStatus;
    private int dietId;

    public int getDietStatus() {
        return dietStatus;
    }

    public void setDietStatus(int dietStatus) {
        this.dietStatus = dietStatus;
    }

    public int getDietId() {
        return dietId;
    }

    public void setDietId(int dietId) {
        this.dietId = dietId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor, status first and
        // then id; swapping only one side would load the id into dietStatus.
        dest.writeInt(this.dietStatus);
        dest.writeInt(this.dietId);
    }

    public DietStatusBean() {
    }

    protected DietStatusBean(Parcel in) {
        this.dietStatus = in.readInt();
        this.dietId = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild the object from a parcel.
     */
    public static final Parcelable.Creator<DietStatusBean> CREATOR = new Parcelable.Creator<DietStatusBean>() {
        @Override
        public DietStatusBean createFromParcel(Parcel source) {
            return new DietStatusBean(source);
        }

        @Override
        public DietStatusBean[] newArray(int size) {
            return new DietStatusBean[size];
        }
    };
}
