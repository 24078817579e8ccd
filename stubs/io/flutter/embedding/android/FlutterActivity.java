// Stand-in for Flutter's host activity: a plain, empty activity; with Flutter unavailable it starts no engine, so configureFlutterEngine is never called.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    public Context getContext() {
        return this;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }
}
