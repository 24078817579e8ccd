/*
 * A reply or comment message record, with reply header, nickname, content, link and source
 * strings, ids, status and sex codes, made Parcelable so it can be passed between Android
 * components.
 */
package com.elneria.model.msgnotify;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplyComment implements Parcelable {

    public int type;
    public String tabName;
    public String replyHeader;
    public String replyNickName;
    public long replyTime;
    public String replyContent;
    public String replyLink;
    public String replyCome;
    public long userId;
    public long roleId;
    public int status;
    public long msgId;
    public int sex;

    public ReplyComment() {

    }

    /**
     * Reads the thirteen fields in the same order writeToParcel writes them. That order is the
     * only link between the two: swapping userId and roleId in one method would still run, but
     * each would receive the other's value.
     */
    protected ReplyComment(Parcel in) {
        type = in.readInt();
        tabName = in.readString();
        replyHeader = in.readString();
        replyNickName = in.readString();
        replyTime = in.readLong();
        replyContent = in.readString();
        replyLink = in.readString();
        replyCome = in.readString();
        userId = in.readLong();
        roleId = in.readLong();
        status = in.readInt();
        msgId = in.readLong();
        sex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(tabName);
        dest.writeString(replyHeader);
        dest.writeString(replyNickName);
        dest.writeLong(replyTime);
        dest.writeString(replyContent);
        dest.writeString(replyLink);
        dest.writeString(replyCome);
        dest.writeLong(userId);
        dest.writeLong(roleId);
        dest.writeInt(status);
        dest.writeLong(msgId);
        dest.writeInt(sex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild single instances and arrays of this type when reading from a
     * Parcel.
     */
    public static final Creator<ReplyComment> CREATOR = new Creator<ReplyComment>() {
        @Override
        public ReplyComment createFromParcel(Parcel in) {
            return new ReplyComment(in);
        }

        @Override
        public ReplyComment[] newArray(int size) {
            return new ReplyComment[size];
        }
    };
}
