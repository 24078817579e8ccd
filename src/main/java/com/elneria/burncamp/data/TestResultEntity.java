/*
 * Holds four integer body-test scores for upper limb, lower limb, heart-lung and core, and
 * implements Parcelable so an instance can be written to and rebuilt from an Android Parcel.
 * writeToParcel and the Parcel constructor must use the same order (core, upperLimb, lowerLimb,
 * heartLung), because a Parcel stores values by position, not by name.
 */
package com.elneria.burncamp.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 体测的四个部位的分数
 */
public class TestResultEntity implements Parcelable {

    private int upperLimb;
    private int lowerLimb;
    private int heartLung;
    private int core;

    public TestResultEntity() {

    }

    /**
     * Takes core first, unlike the field order, so new TestResultEntity(8, 6, 7, 5) sets core 8,
     * upperLimb 6, lowerLimb 7 and heartLung 5.
     */
    public TestResultEntity(int core,int upperLimb,int lowerLimb,int heartLung) {
        this.core = core;
        this.upperLimb = upperLimb;
        this.lowerLimb = lowerLimb;
        this.heartLung = heartLung;
    }

    protected TestResultEntity(Parcel in) {
        core = in.readInt();
        upperLimb = in.readInt();
        lowerLimb = in.readInt();
        heartLung = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(core);
        dest.writeInt(upperLimb);
        dest.writeInt(lowerLimb);
        dest.writeInt(heartLung);
    }

    /**
     * The Parcelable framework uses this to rebuild instances through the Parcel constructor and
     * to allocate typed arrays.
     */
    public static final Creator<TestResultEntity> CREATOR = new Creator<TestResultEntity>() {
        @Override
        public TestResultEntity createFromParcel(Parcel in) {
            return new TestResultEntity(in);
        }

        @Override
        public TestResultEntity[] newArray(int size) {
            return new TestResultEntity[size];
        }
    };

    public int getUpperLimb() {
        return upperLimb;
    }

    public void setUpperLimb(int upperLimb) {
        this.upperLimb = upperLimb;
    }

    public int getLowerLimb() {
        return lowerLimb;
    }

    public void setLowerLimb(int lowerLimb) {
        this.lowerLimb = lowerLimb;
    }

    public int getHeartLung() {
        return heartLung;
    }

    public void setHeartLung(int heartLung) {
        this.heartLung = heartLung;
    }

    public int getCore() {
        return core;
    }

    public void setCore(int core) {
        this.core = core;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
