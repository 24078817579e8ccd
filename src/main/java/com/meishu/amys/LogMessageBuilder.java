// Stand-in for the ad mediation SDK's log helper (the SDK is not rebuilt): starts a log line as a StringBuilder.
package com.meishu.amys;

public class LogMessageBuilder {
    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder begin(String text) {
        return start(text);
    }

    public static StringBuilder builder(String text) {
        return start(text);
    }

    public static StringBuilder build(String text) {
        return start(text);
    }

    public static StringBuilder create(String text) {
        return start(text);
    }
}
