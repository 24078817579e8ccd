/*
 * Connects to the device access point on Android 10 and above by asking ConnectivityManager for a
 * Wi-Fi network that matches an SSID pattern and a WPA2 passphrase. When that network comes up,
 * connect10 tells the OnWifiChangeListener to start the socket and binds the whole process to the
 * network. If the request cannot be met, onUnavailable reports wifiDisconnect(2). networkCallback
 * holds the most recently registered callback, and release or disconnectWifi unbinds the process
 * and unregisters that callback. On older API levels the connect methods do nothing.
 */
package com.example.aplibrary.model;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.PatternMatcher;

import com.example.aplibrary.listener.OnWifiChangeListener;
import com.example.aplibrary.socket.ConnectParameter;
import com.example.aplibrary.tools.MLog;
import com.example.aplibrary.tools.WifiUtls;

public class Connect10 {
    private Activity act;
    private OnWifiChangeListener onWifiChangeListener;
    /**
     * Each call to connect10 or reConnect10 overwrites this field, so release and disconnectWifi
     * act only on whatever it holds at the time they run.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Only connect10 assigns this field. disconnectWifi needs it to be non-null, so it acts only
     * after connect10 has run.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Supplies the SSID and passphrase that the no-argument connect10 uses.
     */
    private ConnectParameter connectParameter;

    public Connect10(Activity act, ConnectParameter connectParameter, OnWifiChangeListener onWifiChangeListener) {
        this.act = act;
        this.connectParameter = connectParameter;
        this.onWifiChangeListener = onWifiChangeListener;
    }

    public void connect10(String ssidStr, String password) {
        MLog.i("apLibWifi", "testWifi");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The SSID is matched as a simple glob: '.' matches any character and '*' repeats the
            // character before it. An SSID that contains either character can therefore match
            // other names.
            WifiNetworkSpecifier specifier =
                    new WifiNetworkSpecifier.Builder()
                            .setSsidPattern(new PatternMatcher(ssidStr, PatternMatcher.PATTERN_SIMPLE_GLOB))
                            .setWpa2Passphrase(password)
                            .build();
            // This request keeps the builder's default capabilities, while reConnect10 removes
            // INTERNET.
            NetworkRequest request =
                    new NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .setNetworkSpecifier(specifier)
                            .build();
            // The manager is stored in the field so that disconnectWifi can later unbind the
            // process and unregister the callback.
            connectivityManager =
                    (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkCallback =
                    new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            // getNetworkCapabilities can return null. A null result counts as not
                            // Wi-Fi, and both the notification and the binding are skipped.
                            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                            boolean isCapWifi = networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);

                            if (isCapWifi) {
                                MLog.i("apLibWifi", "onAvailable--" + network.toString() + "--isCapWifi=" + isCapWifi);
                                // The listener is told before the bind call runs, so anything it
                                // does on this callback thread happens before the process is
                                // bound.
                                onWifiChangeListener.startConnectSocket();
                                // Binding sends all of this process's sockets over the
                                // access-point network. disconnectWifi and release undo it by
                                // binding to null.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    //noinspection deprecation
                                    connectivityManager.bindProcessToNetwork(network);
                                } else {
                                    //noinspection deprecation
                                    ConnectivityManager.setProcessDefaultNetwork(network);
                                }
                            }

                        }

                        @Override
                        public void onUnavailable() {
                            MLog.i("apLibWifi", "onUnavailable");
                            // Code 2 reports a network request that could not be met. MReceiver
                            // sends code 3 for a Wi-Fi drop.
                            onWifiChangeListener.wifiDisconnect(2);
                        }
                    };
            // networkCallback stays registered until release or disconnectWifi unregisters it.
            connectivityManager.requestNetwork(request, networkCallback);
        }

    }

    /**
     * Requests TRANSPORT_WIFI without the INTERNET capability. onAvailable only logs and
     * never binds or notifies the listener.
     */
    public void reConnect10(String ssidStr, String password) {
        MLog.i("apLibWifi", "testWifi");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier specifier =
                    new WifiNetworkSpecifier.Builder()
                            .setSsidPattern(new PatternMatcher(ssidStr, PatternMatcher.PATTERN_SIMPLE_GLOB))
                            .setWpa2Passphrase(password)
                            .build();
            NetworkRequest request =
                    new NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .setNetworkSpecifier(specifier)
                            .build();
            // This is a local variable, not the field. The callback below reads this one, and the
            // field stays untouched.
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkCallback =
                    new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                            boolean isCapWifi = networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                            if (isCapWifi) {
                                boolean connect = WifiUtls.isConnect(act.getApplication());
                                MLog.i("apLibWifi", "onAvailable--" + network.toString() + "--connect=" + connect);
                            }

                        }

                        @Override
                        public void onUnavailable() {
                            MLog.i("apLibWifi", "onUnavailable");
                            // Uses the same code as connect10 for a request that cannot be met.
                            onWifiChangeListener.wifiDisconnect(2);
                        }
                    };
            connectivityManager.requestNetwork(request, networkCallback);
        }

    }


    /**
     * Unregisters only the most recent callback and, like disconnectWifi, unbinds the process
     * first. Neither this method nor disconnectWifi clears networkCallback, so run only one of
     * them per registered callback.
     */
    public void release() {
        // The manager is fetched here instead of read from the field, so release still works when
        // only reConnect10 has run.
        ConnectivityManager connectivityManager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // If no connect call has registered a callback, there is nothing to unbind or
            // unregister.
            if (null != networkCallback) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //noinspection deprecation
                    connectivityManager.bindProcessToNetwork(null);
                } else {
                    //noinspection deprecation
                    ConnectivityManager.setProcessDefaultNetwork(null);
                }
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        }

    }

    /**
     * Reads the device SSID and PSD from connectParameter, so connectParameter must not be null.
     */
    public void connect10() {
        connect10(connectParameter.getDeviceSSID(), connectParameter.getDevicePSD());
    }


    /**
     * Acts only on API 29 and above, and only after connect10 has set both fields. Otherwise the
     * process binding and the callback stay in place.
     */
    public void disconnectWifi() {
        if (null != networkCallback) {
            if (connectivityManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //noinspection deprecation
                        connectivityManager.bindProcessToNetwork(null);
                    } else {
                        //noinspection deprecation
                        ConnectivityManager.setProcessDefaultNetwork(null);
                    }

                    connectivityManager.unregisterNetworkCallback(networkCallback);
                    MLog.i("apLib666", "------");
                }

            }
        }
    }
}
