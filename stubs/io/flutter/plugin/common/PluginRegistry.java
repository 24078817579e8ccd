// Stand-in for the Flutter engine (v1 embedding): where plugins are registered.
package io.flutter.plugin.common;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();
    }
}
