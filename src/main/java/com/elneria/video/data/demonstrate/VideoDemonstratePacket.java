/*
 * Parcelable bundle of a list of VideoDemonstrateEntity items plus an int currentIndex.
 * writeToParcel writes the index first and then the list, and the Parcel constructor reads them
 * back in that same order.
 */
package com.elneria.video.data.demonstrate;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoDemonstratePacket implements Parcelable {
    private List<VideoDemonstrateEntity> data;
    private int currentIndex;

    public VideoDemonstratePacket() {
    }

    public VideoDemonstratePacket(int currentIndex, List<VideoDemonstrateEntity> data) {
        this.currentIndex = currentIndex;
        this.data = data;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public List<VideoDemonstrateEntity> getData() {
        return data;
    }

    public void setData(List<VideoDemonstrateEntity> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentIndex);
        // writeList stores each entity together with its class name, so readArrayList can recreate
        // it through the entity's CREATOR.
        dest.writeList(data);
    }

    protected VideoDemonstratePacket(Parcel in) {
        currentIndex = in.readInt();
        // The entity's class loader lets the platform find VideoDemonstrateEntity's CREATOR, and
        // the result is an ArrayList stored in the List field.
        data = in.readArrayList(VideoDemonstrateEntity.class.getClassLoader());
    }

    public static final Creator<VideoDemonstratePacket> CREATOR = new Creator<VideoDemonstratePacket>() {
        @Override
        public VideoDemonstratePacket createFromParcel(Parcel in) {
            return new VideoDemonstratePacket(in);
        }

        @Override
        public VideoDemonstratePacket[] newArray(int size) {
            return new VideoDemonstratePacket[size];
        }
    };
}
