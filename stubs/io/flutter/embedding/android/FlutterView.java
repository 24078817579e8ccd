// Stand-in for Flutter's host view: an empty view; with Flutter unavailable nothing is drawn in it.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterView extends FrameLayout {
    public FlutterView(Context context) {
        super(context);
    }

    public void attachToFlutterEngine(FlutterEngine flutterEngine) {
    }

    public void detachFromFlutterEngine() {
    }
}
