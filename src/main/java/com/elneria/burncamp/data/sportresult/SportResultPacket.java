/*
 * Parcelable top-level session result. It holds a title, completion status text, a time value, a
 * progress integer and a list of SportResultEntity groups. Each group's parcel data is nested
 * inside this one. Reading mirrors writing field by field: two strings, a long, an int, then the
 * list.
 */
package com.elneria.burncamp.data.sportresult;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SportResultPacket implements Parcelable {

    private String title;
    private String completeStatus;
    private long time;
    private int completeProgress;
    private List<SportResultEntity> data;

    public SportResultPacket() {
    }

    public SportResultPacket(String title, String completeStatus, long time, int completeProgress, List<SportResultEntity> data) {
        this.title = title;
        this.completeStatus = completeStatus;
        this.time = time;
        this.completeProgress = completeProgress;
        this.data = data;
    }


    protected SportResultPacket(Parcel in) {
        title = in.readString();
        completeStatus = in.readString();
        time = in.readLong();
        completeProgress = in.readInt();
        // The SportResultEntity class loader lets Parcel find the CREATOR for each nested group.
        // If the list was written as null, readArrayList returns null rather than an empty list.
        data = in.readArrayList(SportResultEntity.class.getClassLoader());
    }

    public static final Creator<SportResultPacket> CREATOR = new Creator<SportResultPacket>() {
        @Override
        public SportResultPacket createFromParcel(Parcel in) {
            return new SportResultPacket(in);
        }

        @Override
        public SportResultPacket[] newArray(int size) {
            return new SportResultPacket[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(completeStatus);
        // This order must match the Parcel constructor. Swapping writeLong and writeInt would
        // shift every later read.
        dest.writeLong(time);
        dest.writeInt(completeProgress);
        dest.writeList(data);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SportResultEntity> getData() {
        return data;
    }

    public void setData(List<SportResultEntity> data) {
        this.data = data;
    }

    public int getCompleteProgress() {
        return completeProgress;
    }

    public void setCompleteProgress(int completeProgress) {
        this.completeProgress = completeProgress;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(String completeStatus) {
        this.completeStatus = completeStatus;
    }
}
