/*
 * Parcelable summary of one workout result: a title, a completion status text, a progress number,
 * a long time value, and the per-category SportResultEntity groups. It is written and read back
 * field by field in one fixed order, and each nested group flattens its own action list into the
 * same parcel.
 */
package com.elneria.video.data.sportresult;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SportResultPacket implements Parcelable{
    private String title;
    private String completeStatus;
    private int completeProgress;
    private long time;
    private List<SportResultEntity> data;

    public SportResultPacket(){

    }

    /**
     * The parameter order puts time before completeProgress, which differs from the field order.
     * Positional arguments must follow this signature, not the field list.
     */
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
        // Must mirror writeToParcel exactly: string, string, long, int, then list. Swapping the
        // long and int reads would misread this field and every field after it.
        time = in.readLong();
        completeProgress = in.readInt();
        // Elements are rebuilt with SportResultEntity's class loader, and each entity then reads
        // its own nested action list.
        data = in.readArrayList(SportResultEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(completeStatus);
        dest.writeLong(time);
        dest.writeInt(completeProgress);
        dest.writeList(data);

    }

    @Override
    public int describeContents() {
        return 0;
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
