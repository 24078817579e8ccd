/*
 * Supplies the connect parameters, reports failure with an int state or reports success, and
 * receives a MAC value.
 */
package com.example.aplibrary.listener;

import com.example.aplibrary.socket.ConnectParameter;

/**
 * Description:接受连接的状态
 *
 */
public interface OnConnectionStateListener {
    ConnectParameter getConnectParameter();
    /**
     * 失败
     */
    void onFailed(int state);

    /**
     * 成功
     */
    void onSuccess();

    void getMac(String mac);
}
