/*
 * Lets callers start or retry a Wi-Fi connection and read or set the scan and connect flags.
 */
package com.example.aplibrary.listener;

public interface OnConnectWifi {

    void startConnectWifi();

    boolean isStartScan();

    boolean isStartConnectWifi();

    void reConnectWifi();

    void setStartScan(boolean isRun);

}
