/*
 * Describes one selectable label: its type, its title and key, colours for the normal and selected
 * states, the keys last chosen, and a list of LabelTips children, all packed into a Parcel.
 * writeToParcel writes thirteen values in a fixed order, and the Parcel constructor reads them
 * back in exactly that order. Adding or reordering a field on one side only shifts every later
 * read. Nested LabelTips, and through them LevelTwoContent, are flattened by their own
 * writeToParcel and rebuilt by their CREATORs.
 */
package com.elneria.model.weightRecord;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LabelEntity implements Parcelable {

    public int labelType;//标签类别
    public String labelName; //标签名
    public int show;//人属性标签 0:不显示子标签；1：显示子标签
    public String oneLevelTitle;//环境和活动标签
    public String oneLevelTitleKey;//环境和活动标签
    public boolean checkBox;//false单选 true多选
    public List<LabelTips> labelTips;
    //label颜色专用
    public String wordColor;
    public String wordColorSelected;
    public String backgroundColor;
    public String backgroundColorSelected;
    //记录
    public String oneLevelSelectedKey;
    public String twoLevelSelectedKey;

    public LabelEntity() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.labelType);
        dest.writeString(this.labelName);
        dest.writeInt(this.show);
        dest.writeString(this.oneLevelTitle);
        dest.writeString(this.oneLevelTitleKey);
        // The flag is stored as byte 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.checkBox ? (byte) 1 : (byte) 0);
        // A null list is written as a -1 length marker, so createTypedArrayList returns null
        // rather than an empty list.
        dest.writeTypedList(this.labelTips);
        dest.writeString(this.wordColor);
        dest.writeString(this.wordColorSelected);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.backgroundColorSelected);
        dest.writeString(this.oneLevelSelectedKey);
        dest.writeString(this.twoLevelSelectedKey);
    }

    protected LabelEntity(Parcel in) {
        this.labelType = in.readInt();
        this.labelName = in.readString();
        this.show = in.readInt();
        this.oneLevelTitle = in.readString();
        this.oneLevelTitleKey = in.readString();
        this.checkBox = in.readByte() != 0;
        this.labelTips = in.createTypedArrayList(LabelTips.CREATOR);
        this.wordColor = in.readString();
        this.wordColorSelected = in.readString();
        this.backgroundColor = in.readString();
        this.backgroundColorSelected = in.readString();
        this.oneLevelSelectedKey = in.readString();
        this.twoLevelSelectedKey = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LabelEntity> CREATOR = new Parcelable.Creator<LabelEntity>() {
        @Override
        public LabelEntity createFromParcel(Parcel source) {
            return new LabelEntity(source);
        }

        @Override
        public LabelEntity[] newArray(int size) {
            return new LabelEntity[size];
        }
    };
}
