/*
 * Receives Wi-Fi drop codes, a signal to start the socket, and status text.
 */
package com.example.aplibrary.listener;

public interface OnWifiChangeListener {


    /**
     * wifi断开
     */
    void wifiDisconnect(int state);

    void startConnectSocket();

    void textConnect(String s);
}
