// Stand-in for WinnerMicro smart config: no device is reached, so every send fails.
package com.winnermicro.smartconfig;

import android.content.Context;

import java.io.IOException;

public class SmartConfigFactory {
    public IOneShotConfig createOneShotConfig(ConfigType type) {
        return new IOneShotConfig() {
            @Override
            public void start(String ssid, String password, int timeoutSeconds, Context context) throws IOException {
                throw new IOException("no device found");
            }

            @Override
            public void stop() {
            }
        };
    }
}
