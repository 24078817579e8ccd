/*
 * Removes the Wi-Fi network suggestion for the device SSID on Android 10 and above. It builds a
 * suggestion with the device SSID and a WPA2 passphrase and passes it to
 * WifiManager.removeNetworkSuggestions. On older API levels disConnect10 does nothing.
 */
package com.example.aplibrary.model;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;

import com.example.aplibrary.config.Config;
import com.example.aplibrary.socket.ConnectParameter;
import com.example.aplibrary.tools.MLog;

import java.util.ArrayList;
import java.util.List;

public class DisConnect10 {
    private Activity act;
    private ConnectParameter connectParameter;

    public DisConnect10(Activity act, ConnectParameter connectParameter) {
        this.act = act;
        this.connectParameter = connectParameter;
    }

    public void disConnect10() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // The suggestion is rebuilt here instead of kept from when it was added. Its SSID,
            // passphrase and interaction flag must describe the added suggestion for the removal
            // to match it.
            WifiNetworkSuggestion suggestion1 = new WifiNetworkSuggestion.Builder()
                    .setSsid(Config.DEVICE_SID)
                    .setWpa2Passphrase("YOUR_AP_PASSPHRASE")
                    .setIsAppInteractionRequired(true)
                    .build();
            WifiManager wifiManager =
                    (WifiManager) act
                            .getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);

            final List<WifiNetworkSuggestion> suggestionsList = new ArrayList<>();
            suggestionsList.add(suggestion1);

            // status is one of WifiManager's network-suggestion status codes. It is only logged,
            // so callers never learn whether the removal failed.
            int status = wifiManager.removeNetworkSuggestions(suggestionsList);
            MLog.i("wifi----", "wifi变化了" + "status=" + status);
        }
    }


}
