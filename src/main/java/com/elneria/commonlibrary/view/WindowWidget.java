package com.elneria.commonlibrary.view;

import android.util.Log;

/**
 * Writes the web page's messages to the log (tag WindowWidget).
 */
public class WindowWidget {

    public static void log(String message) {
        Log.d("WindowWidget", message);
    }
}
