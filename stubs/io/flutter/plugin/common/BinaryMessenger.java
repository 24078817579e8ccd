// Stand-in for the Flutter engine: the message link to Dart code (none runs here, so nothing crosses it).
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
