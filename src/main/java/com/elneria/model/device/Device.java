/*
 * Holds one device's descriptive strings, numeric codes and capability flags, and lets Android
 * pass it between components as a Parcel. writeToParcel and the private Parcel constructor must
 * handle the fields in exactly the same order, because the Parcel carries no field names. CREATOR
 * is the only way back from a Parcel to an object. All fields are public and mutable, so any
 * holder can change a Device after it is rebuilt.
 */
package com.elneria.model.device;

import android.os.Parcel;
import android.os.Parcelable;

public class Device implements Parcelable{

    public Device() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes eleven ints and six strings in a fixed sequence. Adding, removing or reordering a
        // field here without the same change in the Parcel constructor shifts every later read
        // onto the wrong value.
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceContent);
        dest.writeString(this.deviceUrl);
        dest.writeString(this.broadcastName);
        dest.writeString(this.frontyFiveViewUrl);
        dest.writeInt(this.deviceId);
        dest.writeInt(this.countryId);
        dest.writeInt(this.attendMode);
        dest.writeString(this.weightUnit);
        dest.writeInt(this.area);
        dest.writeInt(this.userManagement);
        dest.writeInt(this.wifiSet);
        dest.writeInt(this.ota);
        dest.writeInt(this.privacy);
        dest.writeInt(this.powerMeasurement);
        dest.writeString(this.matchBalanceUrl);
        dest.writeInt(this.unitSwitch);
    }

    /**
     * Private, so only CREATOR can call it. Each read mirrors the write at the same position: for
     * example, deviceId is the first int after five strings in both methods.
     */
    private Device(Parcel in) {
        this.deviceName = in.readString();
        this.deviceContent = in.readString();
        this.deviceUrl = in.readString();
        this.broadcastName = in.readString();
        this.frontyFiveViewUrl = in.readString();
        this.deviceId = in.readInt();
        this.countryId = in.readInt();
        this.attendMode = in.readInt();
        this.weightUnit = in.readString();
        this.area = in.readInt();
        this.userManagement = in.readInt();
        this.wifiSet = in.readInt();
        this.ota = in.readInt();
        this.privacy = in.readInt();
        this.powerMeasurement = in.readInt();
        this.matchBalanceUrl = in.readString();
        this.unitSwitch = in.readInt();
    }

    /**
     * Android looks up this static field by name to unparcel a Device, so it has to stay public,
     * static and named CREATOR.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    public String deviceName;
    public String deviceContent;
    public String deviceUrl;
    public String broadcastName;
    public String frontyFiveViewUrl;
    public int    deviceId;
    public int    countryId;
    public int    attendMode;
    public String weightUnit;
    public int    area;
    /**
     * 用户管理
     * 1-- 支持
     * 2-- 不支持
     */
    public int    userManagement;
    /**
     * 添加wifi
     * 1-- 支持
     * 2-- 不支持
     */
    public int wifiSet;
    /**
     * 固件升级
     * 1-- 支持
     * 2-- 不支持
     */
    public int ota;
    /**
     * 隐私设置
     * 1-- 支持
     * 2-- 不支持
     */
    public int privacy;
    /**
     * 操作数据
     * 1-- 支持
     * 2-- 不支持
     */
    public int powerMeasurement;

    /**
     * matchBalanceUrl and unitSwitch go last in both the write and read sequences, so they trail
     * powerMeasurement in the Parcel.
     */
    public String matchBalanceUrl;
    public int unitSwitch;
}
