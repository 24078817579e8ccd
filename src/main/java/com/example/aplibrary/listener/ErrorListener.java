/*
 * Callback that receives a ConnectError value from WifiAutoConnectManager.
 */
package com.example.aplibrary.listener;

import com.example.aplibrary.WifiAutoConnectManager;

public interface ErrorListener {
    void sendError(WifiAutoConnectManager.ConnectError error);
}
