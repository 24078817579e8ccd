// Stand-in for the Flutter engine: how channel messages are encoded.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
