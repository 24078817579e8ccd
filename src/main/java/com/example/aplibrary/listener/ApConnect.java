/*
 * Contract for starting a scan with a target SSID and password, and for releasing it.
 */
package com.example.aplibrary.listener;

public interface ApConnect {

    void startScan(String ssidAp, String ssidPwd);

    void  release();
}
