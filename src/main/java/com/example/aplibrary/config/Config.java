/*
 * Shared constants and mutable static settings for the access-point flow: the device SSID and
 * passphrase, a JSON message template, the socket endpoint, timing and retry values, and
 * connection state codes.
 */
package com.example.aplibrary.config;

public class Config {
    public static final String DEVICE_PSD = "SCALE-AP";

    public static final String DEVICE_SID = "SCALE-AP";
    public static final String MSG_FORMAT = "{\"SSID\":\"%s\",\"KEY\":\"%s\"}";

    /**
     * Fills the format's two placeholders in order, SSID then key, and appends CRLF. With
     * MSG_FORMAT, ssid A and psd B give {"SSID":"A","KEY":"B"} followed by \r\n.
     */
    public static String getSendMessage(String format, String ssid, String psd) {
        return String.format(format, ssid, psd) + "\r\n";
    }

    public static final String MSG = String.format(MSG_FORMAT, "SCALE", "YOUR_DEVICE_KEY") + "\r\n";
    public static final String TCP_IP = "192.168.1.1";
    public static final String TCP_PORT = "65532";

    /**
     * These values are not final, so a change made anywhere applies to every later reader.
     */
    public static int SOCKET_TIME_OUT = 60;
    public static int SCAN_WIFI_INTERVAL = 20;
    public static boolean IS_KEEP_ALIVE = true;
    public static boolean IS_HAS_PSD = true;

    public static int RETRY_SCAN_COUNT = 5;
    public static int RETRY_CONNECT_WIFI_COUNT = 5;
    public static int RETRY_CONNECT_SOCKET_COUNT = 3;

    public static final int POOL_SIZE = 2;

    public static class ConnectState {
        public static final int SUCCESS = 1;
        public static final int FAILURE = 2;
        public static final int IN_PROCESS = 3;
        public static final int CONNECT_ERROR_RESULT = 4;

        public static final int IN_PROCESS_CONNECT_AP = 5;
    }

    public static final int SCAN_TIMEOUT = 40;

}
