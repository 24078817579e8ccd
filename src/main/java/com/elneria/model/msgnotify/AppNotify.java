/*
 * A notification entry with a type, icon, name, content, time, count and a list of NotifyDetail
 * items, made Parcelable so it can be passed between Android components.
 */
package com.elneria.model.msgnotify;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AppNotify  implements Parcelable {
    public int type;
    public String icon;
    public String name;
    public String content;
    public long time;
    public int count;
    public List<NotifyDetail> list;

    public AppNotify() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one order must be
     * made to the other.
     */
    protected AppNotify(Parcel in) {
        type = in.readInt();
        icon = in.readString();
        name = in.readString();
        content = in.readString();
        time = in.readLong();
        count = in.readInt();
        list = in.createTypedArrayList(NotifyDetail.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeLong(time);
        dest.writeInt(count);
        // A null list is written as a length of -1 and comes back as null from
        // createTypedArrayList.
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppNotify> CREATOR = new Creator<AppNotify>() {
        @Override
        public AppNotify createFromParcel(Parcel in) {
            return new AppNotify(in);
        }

        @Override
        public AppNotify[] newArray(int size) {
            return new AppNotify[size];
        }
    };
}
