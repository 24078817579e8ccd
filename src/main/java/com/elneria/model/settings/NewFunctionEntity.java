/*
 * Carries one new-feature entry in public fields and implements Parcelable so it can be passed
 * between Android components. writeToParcel and the Parcel constructor must keep the same order,
 * int id, title, describe, imageUrl, int status, iconUrl, int isNew; a new field has to go in at
 * the same place in both, or every later value is read into the wrong field.
 */
package com.elneria.model.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class NewFunctionEntity implements Parcelable {
    public int id;                  //id
    public String title;            //主题
    public String describe;            //描述
    public String imageUrl;            //图片地址
    public int status;
    public String iconUrl;            //icon地址
    public int isNew;

    public NewFunctionEntity() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the entry holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.describe);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.status);
        dest.writeString(this.iconUrl);
        dest.writeInt(this.isNew);
    }

    protected NewFunctionEntity(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.describe = in.readString();
        this.imageUrl = in.readString();
        this.status = in.readInt();
        this.iconUrl = in.readString();
        this.isNew = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild entries from a Parcel; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<NewFunctionEntity> CREATOR = new Parcelable.Creator<NewFunctionEntity>() {
        @Override
        public NewFunctionEntity createFromParcel(Parcel source) {
            return new NewFunctionEntity(source);
        }

        @Override
        public NewFunctionEntity[] newArray(int size) {
            return new NewFunctionEntity[size];
        }
    };
}
