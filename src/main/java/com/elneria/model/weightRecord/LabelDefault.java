/*
 * Holds a record string plus a word colour and a background colour, and carries them between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, because a Parcel is read back by position.
 */
package com.elneria.model.weightRecord;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelDefault implements Parcelable {
    public String record;
    public String wordColor;
    public String backgroundColor;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as null and read back as null, so unset fields survive the
        // round trip.
        dest.writeString(this.record);
        dest.writeString(this.wordColor);
        dest.writeString(this.backgroundColor);
    }

    public LabelDefault() {
    }

    protected LabelDefault(Parcel in) {
        this.record = in.readString();
        this.wordColor = in.readString();
        this.backgroundColor = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LabelDefault> CREATOR = new Parcelable.Creator<LabelDefault>() {
        @Override
        public LabelDefault createFromParcel(Parcel source) {
            return new LabelDefault(source);
        }

        @Override
        public LabelDefault[] newArray(int size) {
            return new LabelDefault[size];
        }
    };


}
