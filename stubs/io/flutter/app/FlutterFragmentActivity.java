// Stand-in for Flutter's v1 host activity: a plain activity; with Flutter unavailable no Flutter view is shown and no Dart code is reached.
package io.flutter.app;

import android.app.Activity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterFragmentActivity extends Activity implements PluginRegistry {
    public Registrar registrarFor(String pluginKey) {
        return () -> new BinaryMessenger() {
        };
    }
}
