/*
 * Socket callbacks: supply the connect parameters, report failure or success for a MAC string,
 * pass on received messages and hand over a MAC value.
 */
package com.example.aplibrary.listener;

import com.example.aplibrary.socket.ConnectParameter;

public interface OnConnectSocketListener {
    ConnectParameter getConnectParameter();

    void connectFailed(String mac);

    /**
     * 接受socket送过来的消息
     */
    void sendData(String msg);

    /**
     * connect success
     */
    void connectSocketSuccess(String mac);

    void getMac(String mac);
}
