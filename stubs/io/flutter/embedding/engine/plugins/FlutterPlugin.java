// Stand-in for the Flutter engine: a plugin that an engine attaches.
package io.flutter.embedding.engine.plugins;

import io.flutter.plugin.common.BinaryMessenger;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    interface FlutterPluginBinding {
        BinaryMessenger getBinaryMessenger();
    }
}
