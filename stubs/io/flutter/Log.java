// Stand-in for the Flutter engine's log: written to the Android log.
package io.flutter;

public class Log {
    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
