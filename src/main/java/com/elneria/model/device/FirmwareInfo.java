/*
 * Holds what is known about one device's firmware: its MAC string, a device id, a version string
 * and nine capability flags. Each flag follows the same 1 = supported, 2 = not supported scale as
 * the DeviceContants groups. Plain getters and setters only read and write these fields. Nothing
 * checks ranges or parses formats, so a flag can hold 0 when it was never set.
 */
package com.elneria.model.device;

public class FirmwareInfo {
    /**
     * Kept as an unparsed string. The class neither normalises nor validates its format.
     */
    private String mac;
    private int    deviceId;
    /**
     * 用户管理
     * 1-- 支持
     * 2-- 不支持
     */
    private int    userManagement;
    /**
     * 添加wifi
     * 1-- 支持
     * 2-- 不支持
     */
    private int wifiSet;
    /**
     * 固件升级
     * 1-- 支持
     * 2-- 不支持
     */
    private int ota;
    /**
     * 隐私设置
     * 1-- 支持
     * 2-- 不支持
     */
    private int privacy;
    /**
     * 操作数据
     * 1-- 支持
     * 2-- 不支持
     */
    private int powerMeasurement;
    /**
     * 平衡状态
     * 1-- 支持
     * 2-- 不支持
     */
    private int balance;
    /**
     * 相位角
     * 1-- 支持
     * 2-- 不支持
     */
    private int phaseAngle;
    /**
     * 心率
     * 1-- 支持
     * 2-- 不支持
     */
    private int heartRate;
    /**
     * 单位切换
     * 1-- 支持
     * 2-- 不支持
     */
    private int unitSwitch;
    /**
     * Stored as plain text. Comparing two versions needs parsing elsewhere, since nothing here
     * orders them.
     */
    private String firmwareVersion;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getUserManagement() {
        return userManagement;
    }

    public void setUserManagement(int userManagement) {
        this.userManagement = userManagement;
    }

    public int getWifiSet() {
        return wifiSet;
    }

    public void setWifiSet(int wifiSet) {
        this.wifiSet = wifiSet;
    }

    public int getOta() {
        return ota;
    }

    public void setOta(int ota) {
        this.ota = ota;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public int getUnitSwitch() {
        return unitSwitch;
    }

    public void setUnitSwitch(int unitSwitch) {
        this.unitSwitch = unitSwitch;
    }

    public int getPowerMeasurement() {
        return powerMeasurement;
    }

    public void setPowerMeasurement(int powerMeasurement) {
        this.powerMeasurement = powerMeasurement;
    }

    public int getBalance() {
        return balance;
    }

    /**
     * Balance, phase angle and heart rate flags exist here but have no matching fields in Device,
     * so copying this object into a Device drops them.
     */
    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getPhaseAngle() {
        return phaseAngle;
    }

    public void setPhaseAngle(int phaseAngle) {
        this.phaseAngle = phaseAngle;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
}
