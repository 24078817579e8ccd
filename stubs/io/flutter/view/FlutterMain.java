// Stand-in for the Flutter engine loader (v1 embedding): there is no engine to load.
package io.flutter.view;

import android.content.Context;

public class FlutterMain {
    public static void startInitialization(Context context) {
    }
}
