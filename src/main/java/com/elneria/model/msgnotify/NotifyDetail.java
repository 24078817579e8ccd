/*
 * One notification item with icon, title, image, content and link strings, a timestamp, a user id
 * and three int codes, flattened to and from an Android Parcel so it can travel inside AppNotify.
 */
package com.elneria.model.msgnotify;

import android.os.Parcel;
import android.os.Parcelable;

public class NotifyDetail implements Parcelable {
    public String icon;
    public int type;
    public String typeTitle;
    public long time;
    public String title;
    public String imageUrl;
    public String content;
    public String link;
    public long userId;
    public int num;
    public int layoutModel;

    public NotifyDetail() {

    }

    /**
     * The read order mirrors writeToParcel field by field; since neighbouring fields share a type,
     * such as the strings title, imageUrl, content and link, a mismatch would swap values without
     * any error.
     */
    protected NotifyDetail(Parcel in) {
        icon = in.readString();
        type = in.readInt();
        typeTitle = in.readString();
        time = in.readLong();
        title = in.readString();
        imageUrl = in.readString();
        content = in.readString();
        link = in.readString();
        userId = in.readLong();
        num = in.readInt();
        layoutModel = in.readInt();
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeInt(type);
        dest.writeString(typeTitle);
        dest.writeLong(time);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(content);
        dest.writeString(link);
        dest.writeLong(userId);
        dest.writeInt(num);
        dest.writeInt(layoutModel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotifyDetail> CREATOR = new Creator<NotifyDetail>() {
        @Override
        public NotifyDetail createFromParcel(Parcel in) {
            return new NotifyDetail(in);
        }

        @Override
        public NotifyDetail[] newArray(int size) {
            return new NotifyDetail[size];
        }
    };
}
