/*
 * Parcelable label placed on an image: x and y position, a direction code, an id, a name and a
 * radius width.
 */
package com.elneria.model.checkin;

import android.os.Parcel;
import android.os.Parcelable;

public class LableItem implements Parcelable {
    public int positionX;
    public int positionY;
    public int direction;
    public int labelId;
    public String labelName;

    /**
     * Set to 14 for items built with the no-argument constructor. The Parcel constructor replaces
     * it with the value that was written.
     */
    public int radiusWidth = 14;


    public LableItem() {

    }


    /**
     * Reads the six fields in the order writeToParcel writes them, ending with the radius width.
     * Any change to one order must also be made in the other.
     */
    protected LableItem(Parcel in) {
        positionX = in.readInt();
        positionY = in.readInt();
        direction = in.readInt();
        labelId = in.readInt();
        labelName = in.readString();
        radiusWidth = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(positionX);
        dest.writeInt(positionY);
        dest.writeInt(direction);
        dest.writeInt(labelId);
        dest.writeString(labelName);
        dest.writeInt(radiusWidth);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LableItem> CREATOR = new Creator<LableItem>() {
        @Override
        public LableItem createFromParcel(Parcel in) {
            return new LableItem(in);
        }

        @Override
        public LableItem[] newArray(int size) {
            return new LableItem[size];
        }
    };
}
