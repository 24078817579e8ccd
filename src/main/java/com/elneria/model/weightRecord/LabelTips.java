/*
 * Represents one child option of a LabelEntity, with a name, a key, a chosen flag and a
 * multi-select flag, and it may hold a second level of LevelTwoContent options under a title. Its
 * Parcel layout is name, key, two flag bytes, title, then the typed list, and the reading
 * constructor follows the same order.
 */
package com.elneria.model.weightRecord;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LabelTips implements Parcelable {

    public String name;//标签名
    public String key;
    public boolean choose;
    public boolean checkBox;
    public String levelTwoTitle;
    public List<LevelTwoContent> levelTwoContent;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.key);
        dest.writeByte(this.choose ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checkBox ? (byte) 1 : (byte) 0);
        dest.writeString(this.levelTwoTitle);
        // Each element is written with LevelTwoContent's own writeToParcel and restored through
        // LevelTwoContent.CREATOR; a null list comes back as null.
        dest.writeTypedList(this.levelTwoContent);
    }

    public LabelTips() {
    }

    protected LabelTips(Parcel in) {
        this.name = in.readString();
        this.key = in.readString();
        // Each flag takes its own byte, so these two reads must stay in the same order as the two
        // writes.
        this.choose = in.readByte() != 0;
        this.checkBox = in.readByte() != 0;
        this.levelTwoTitle = in.readString();
        this.levelTwoContent = in.createTypedArrayList(LevelTwoContent.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LabelTips> CREATOR = new Parcelable.Creator<LabelTips>() {
        @Override
        public LabelTips createFromParcel(Parcel source) {
            return new LabelTips(source);
        }

        @Override
        public LabelTips[] newArray(int size) {
            return new LabelTips[size];
        }
    };
}
