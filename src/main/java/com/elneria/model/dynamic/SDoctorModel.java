/*
 * Public-field report model that Android can pass through a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, since a Parcel carries no field names.
 */
package com.elneria.model.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

import com.elneria.model.weight.ContrastAnalyzeEntity;

/**
 * 每天每次智能报告 都是一个
 * 存储在sp 里面
 *
 *         新版首页七分钟体重报告model
 */

public class SDoctorModel implements Parcelable{
    public int type;
    public int bodyType;
    public String bodyContent;
    public String title;
    public long time;
    public boolean showPinKeHealth;
    public ContrastAnalyzeEntity doctor_entity;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.type);
        dest.writeInt(this.bodyType);
        dest.writeString(this.bodyContent);
        dest.writeString(this.title);
        dest.writeLong(this.time);
        // The boolean is written as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.showPinKeHealth ? (byte) 1 : (byte) 0);
        // doctor_entity goes through Java serialization, so ContrastAnalyzeEntity must stay
        // Serializable and compatible between writer and reader.
        dest.writeSerializable(this.doctor_entity);

    }

    public SDoctorModel(){

    }

    protected SDoctorModel(Parcel in) {
        this.type = in.readInt();
        this.bodyType = in.readInt();
        this.bodyContent = in.readString();
        this.title = in.readString();
        this.time = in.readLong();
        this.showPinKeHealth = in.readByte() != 0;
        this.doctor_entity = (ContrastAnalyzeEntity) in.readSerializable();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<SDoctorModel> CREATOR = new Parcelable.Creator<SDoctorModel>() {
        @Override
        public SDoctorModel createFromParcel(Parcel source) {
            return new SDoctorModel(source);
        }

        @Override
        public SDoctorModel[] newArray(int size) {
            return new SDoctorModel[size];
        }
    };
}
