/*
 * Describes one entry in a device list: a name, a model id, an app type, a connection mode code, a
 * brand and two image or page URLs. It is a plain bean with private fields and getters and
 * setters, with no parcel support and no validation. Unset numbers read as 0 and unset strings as
 * null.
 */
package com.elneria.model.device;

public class DeviceListBean {

    private int appType;
    private int modelId;
    private String name;
    private String frontViewUrl;
    /**
     * Stored as any int the caller supplies. A setter does not check it against the DeviceContants
     * connection codes.
     */
    private int attendMode;
    private String brand;
    private String matchBalanceUrl;


    public String getMatchBalanceUrl() {
        return matchBalanceUrl;
    }

    public void setMatchBalanceUrl(String matchBalanceUrl) {
        this.matchBalanceUrl = matchBalanceUrl;
    }
    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFrontViewUrl() {
        return frontViewUrl;
    }

    public void setFrontViewUrl(String frontViewUrl) {
        this.frontViewUrl = frontViewUrl;
    }

    public int getAttendMode() {
        return attendMode;
    }

    public void setAttendMode(int attendMode) {
        this.attendMode = attendMode;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
