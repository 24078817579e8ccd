// Stand-in for the Flutter engine: a named message channel; with Flutter unavailable no Dart code sends or replies.
package io.flutter.plugin.common;

public class BasicMessageChannel<T> {
    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
    }

    public void setMessageHandler(MessageHandler<T> handler) {
    }

    public void send(T message, Reply<T> callback) {
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
