package com.elneria.model;

/**
 * Plain holder pairing a device model code with a status code.
 */
public class DeviceConfigStatistics {

    public int deviceModel;
    public int status;

}
