// Stand-in for Flutter's generated plugin list: with Flutter unavailable no plugin is registered.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }

    public static void registerWith(PluginRegistry registry) {
    }
}
