package com.elneria.bluetoothscan;

import android.bluetooth.BluetoothDevice;

/**
 * A scale found by the Bluetooth scan, with the reading that it sends in its advertisement: the
 * raw record, the parsed text, its MAC, the weight, the impedance and the weight unit.
 */
public class ScannedDeviceForBroadcastDevice {

    private final BluetoothDevice device;
    private final int rssi;
    private String originalData;
    private String parsedData;
    private String mac;
    private float weight;
    private int imp;
    private byte unit;

    public ScannedDeviceForBroadcastDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }

    public void setParsedData(String parsedData) {
        this.parsedData = parsedData;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getImp() {
        return imp;
    }

    public void setImp(int imp) {
        this.imp = imp;
    }

    public void setUnit(byte unit) {
        this.unit = unit;
    }
}
