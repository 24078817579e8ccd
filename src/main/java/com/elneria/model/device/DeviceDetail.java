/*
 * Holds the detailed record for one device model, with private fields behind getters and setters,
 * and makes it Parcelable. writeToParcel writes each field in a fixed order, and the protected
 * Parcel constructor reads them back in that same order. The Integer list of weight units goes
 * last. CREATOR connects the Parcel constructor to Android's unparcelling, and toString prints
 * every field, which helps with logging.
 */
package com.elneria.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetail implements Parcelable {

    /**
     * bomId is the only long field. It is written with writeLong and read with readLong; a
     * mismatched int call would misalign every later value.
     */
    private long bomId;
    private String displayName;
    private String bomImgUrl;
    private int hardwareId;
    private int regionId;
    private int battery;
    private int modelId;
    private String deviceType;
    private String brand;
    private String level;
    private int attendMode;
    private String frontViewUrl;
    private String frontFiveViewUrl;
    private String matchBalanceUrl;

    public long getBomId() {
        return bomId;
    }

    public void setBomId(long bomId) {
        this.bomId = bomId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getBomImgUrl() {
        return bomImgUrl;
    }

    public void setBomImgUrl(String bomImgUrl) {
        this.bomImgUrl = bomImgUrl;
    }

    public int getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(int hardwareId) {
        this.hardwareId = hardwareId;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getAttendMode() {
        return attendMode;
    }

    public void setAttendMode(int attendMode) {
        this.attendMode = attendMode;
    }

    public String getFrontViewUrl() {
        return frontViewUrl;
    }

    public void setFrontViewUrl(String frontViewUrl) {
        this.frontViewUrl = frontViewUrl;
    }

    public String getFrontFiveViewUrl() {
        return frontFiveViewUrl;
    }

    public void setFrontFiveViewUrl(String frontFiveViewUrl) {
        this.frontFiveViewUrl = frontFiveViewUrl;
    }

    public String getMatchBalanceUrl() {
        return matchBalanceUrl;
    }

    public void setMatchBalanceUrl(String matchBalanceUrl) {
        this.matchBalanceUrl = matchBalanceUrl;
    }

    public List<Integer> getWeightUnityList() {
        return weightUnityList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list are visible through
     * this object until it is parcelled.
     */
    public void setWeightUnityList(List<Integer> weightUnityList) {
        this.weightUnityList = weightUnityList;
    }

    /**
     * Declared after the accessors, but it is still part of the parcel layout as the final entry.
     */
    private List<Integer> weightUnityList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is one long, two strings, four ints, three strings, one int, three strings and
        // then the list. The Parcel constructor must follow the same sequence.
        dest.writeLong(this.bomId);
        dest.writeString(this.displayName);
        dest.writeString(this.bomImgUrl);
        dest.writeInt(this.hardwareId);
        dest.writeInt(this.regionId);
        dest.writeInt(this.battery);
        dest.writeInt(this.modelId);
        dest.writeString(this.deviceType);
        dest.writeString(this.brand);
        dest.writeString(this.level);
        dest.writeInt(this.attendMode);
        dest.writeString(this.frontViewUrl);
        dest.writeString(this.frontFiveViewUrl);
        dest.writeString(this.matchBalanceUrl);
        // writeList writes a length followed by each element. A null list is written as a negative
        // length, and reading that back leaves the freshly created list empty, so null comes back
        // as an empty list.
        dest.writeList(this.weightUnityList);
    }

    public DeviceDetail() {
    }

    /**
     * Protected rather than private, so a subclass can reuse the read sequence from its own Parcel
     * constructor.
     */
    protected DeviceDetail(Parcel in) {
        this.bomId = in.readLong();
        this.displayName = in.readString();
        this.bomImgUrl = in.readString();
        this.hardwareId = in.readInt();
        this.regionId = in.readInt();
        this.battery = in.readInt();
        this.modelId = in.readInt();
        this.deviceType = in.readString();
        this.brand = in.readString();
        this.level = in.readString();
        this.attendMode = in.readInt();
        this.frontViewUrl = in.readString();
        this.frontFiveViewUrl = in.readString();
        this.matchBalanceUrl = in.readString();
        // readList adds into an existing list and does not create one, so a new ArrayList must be
        // in place before the call.
        this.weightUnityList = new ArrayList<Integer>();
        // The Integer class loader is enough because the list holds only boxed integers, which the
        // Parcel reads back as Integer values.
        in.readList(this.weightUnityList, Integer.class.getClassLoader());
    }

    public static final Creator<DeviceDetail> CREATOR = new Creator<DeviceDetail>() {
        @Override
        public DeviceDetail createFromParcel(Parcel source) {
            return new DeviceDetail(source);
        }

        @Override
        public DeviceDetail[] newArray(int size) {
            return new DeviceDetail[size];
        }
    };

    @Override
    public String toString() {
        // Puts quotes around string fields and leaves numbers bare. Null strings print as 'null'.
        return "DeviceDetail{" +
                "bomId=" + bomId +
                ", displayName='" + displayName + '\'' +
                ", bomImgUrl='" + bomImgUrl + '\'' +
                ", hardwareId=" + hardwareId +
                ", regionId=" + regionId +
                ", battery=" + battery +
                ", modelId=" + modelId +
                ", deviceType='" + deviceType + '\'' +
                ", brand='" + brand + '\'' +
                ", level='" + level + '\'' +
                ", attendMode=" + attendMode +
                ", frontViewUrl='" + frontViewUrl + '\'' +
                ", frontFiveViewUrl='" + frontFiveViewUrl + '\'' +
                ", matchBalanceUrl='" + matchBalanceUrl + '\'' +
                ", weightUnityList=" + weightUnityList +
                '}';
    }
}
