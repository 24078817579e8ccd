/*
 * Holds the leaf of the label tree (a name, a key and whether it is chosen) as a Parcelable,
 * written and read in the order name, key, choose.
 */
package com.elneria.model.weightRecord;

import android.os.Parcel;
import android.os.Parcelable;

public class LevelTwoContent implements Parcelable {
    public String name;
    public String key;
    public boolean choose;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.key);
        // The flag is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.choose ? (byte) 1 : (byte) 0);
    }

    public LevelTwoContent() {
    }

    protected LevelTwoContent(Parcel in) {
        this.name = in.readString();
        this.key = in.readString();
        this.choose = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LevelTwoContent> CREATOR = new Parcelable.Creator<LevelTwoContent>() {
        @Override
        public LevelTwoContent createFromParcel(Parcel source) {
            return new LevelTwoContent(source);
        }

        @Override
        public LevelTwoContent[] newArray(int size) {
            return new LevelTwoContent[size];
        }
    };
}
