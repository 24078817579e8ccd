// Stand-in for WinnerMicro smart config: sends the Wi-Fi settings to a device.
package com.winnermicro.smartconfig;

import android.content.Context;

public interface IOneShotConfig {
    void start(String ssid, String password, int timeoutSeconds, Context context) throws Exception;

    void stop();
}
