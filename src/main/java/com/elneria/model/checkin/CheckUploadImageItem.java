/*
 * Parcelable image upload entry: an image string, pixel height and width, a list of LableItem
 * labels and a collection flag.
 */
package com.elneria.model.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CheckUploadImageItem implements Parcelable {
    public String image;
    public int imageHeight;
    public int imageWidth;
    public ArrayList<LableItem> labels;
    public boolean isCollection;

    public CheckUploadImageItem() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeInt(imageHeight);
        dest.writeInt(imageWidth);
        // writeTypedList writes each LableItem through its own writeToParcel. createTypedArrayList
        // in the Parcel constructor reads them back with LableItem.CREATOR.
        dest.writeTypedList(labels);
        // The boolean is stored as a byte, 1 for true and 0 otherwise. The reader treats any
        // nonzero byte as true.
        dest.writeByte(isCollection ? (byte) 1 : (byte) 0);

    }

    /**
     * The field order here must mirror writeToParcel exactly.
     */
    protected CheckUploadImageItem(Parcel in) {
        image = in.readString();
        imageHeight = in.readInt();
        imageWidth = in.readInt();
        labels = in.createTypedArrayList(LableItem.CREATOR);
        isCollection = in.readByte() != 0;
    }

    public static final Creator<CheckUploadImageItem> CREATOR = new Creator<CheckUploadImageItem>() {
        @Override
        public CheckUploadImageItem createFromParcel(Parcel in) {
            return new CheckUploadImageItem(in);
        }

        @Override
        public CheckUploadImageItem[] newArray(int size) {
            return new CheckUploadImageItem[size];
        }
    };
}
