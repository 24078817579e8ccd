/*
 * Immutable set of settings for scanning for a device, joining its Wi-Fi and opening a socket to
 * it. Every value is fixed by the constructor and read through getters. TCPSocket reads
 * isKeepAlive through its listener's getConnectParameter when it opens a new socket.
 */
package com.example.aplibrary.socket;

public class ConnectParameter {
    private long scanTimeOut;
    private int socketTimeOut;
    /**
     * Passed to Socket.setKeepAlive in TCPSocket.startTcpConnection, but only when that method
     * creates a new socket.
     */
    private boolean isKeepAlive;
    private String msgFormat;

    private String deviceSSID;
    private String devicePSD;
    private String deviceIP;
    private String devicePort;
    private boolean isHasPsd;
    private long scanInterval;
    private int retryScanCount;
    private int retryConnectWifiCount;
    private int retryConnectSocketCount;

    /**
     * Stores each argument as given, with no checks on nulls, ranges or port format. Callers must
     * keep the order exactly, because several neighbouring parameters share a type, such as the
     * three retry counts at the end, and swapping them still compiles.
     */
    public ConnectParameter(long scanTimeOut, int socketTimeOut, boolean isKeepAlive, String msgFormat, String deviceSSID, String devicePSD, String deviceIP, String devicePort, boolean isHasPsd,long scanInterval, int retryScanCount, int retryConnectWifiCount,int retryConnectSocketCount) {
        this.scanTimeOut = scanTimeOut;
        this.socketTimeOut = socketTimeOut;
        this.isKeepAlive = isKeepAlive;
        this.msgFormat = msgFormat;
        this.deviceSSID = deviceSSID;
        this.devicePSD = devicePSD;
        this.deviceIP = deviceIP;
        this.devicePort = devicePort;
        this.isHasPsd = isHasPsd;
        this.scanInterval = scanInterval;
        this.retryScanCount = retryScanCount;
        this.retryConnectWifiCount = retryConnectWifiCount;
        this.retryConnectSocketCount =retryConnectSocketCount;
    }


    public int getRetryScanCount() {
        return retryScanCount;
    }
    public int getRetryConnectWifiCount() {
        return retryConnectWifiCount;
    }

    public int getRetryConnectSocketCount() {
        return retryConnectSocketCount;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }


    public long getScanInterval() {
        return scanInterval;
    }

    public int getSocketTimeOut() {
        return socketTimeOut;
    }

    public boolean isKeepAlive() {
        return isKeepAlive;
    }

    public String getMsgFormat() {
        return msgFormat;
    }

    public String getDeviceSSID() {
        return deviceSSID;
    }

    public String getDevicePSD() {
        return devicePSD;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public String getDevicePort() {
        return devicePort;
    }

    public boolean isHasPsd() {
        return isHasPsd;
    }

}
