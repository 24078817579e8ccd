/*
 * Bridges native code and Flutter over a BasicMessageChannel using StandardMessageCodec.
 * registerWith creates the channel and must run before sendMessage. Until then messageChannel is
 * null and sendMessage throws a NullPointerException. Incoming messages are logged and always
 * answered with "ok".
 */
package com.elneria.flutter.daily.controller;

import android.app.Activity;

import com.elneria.commonlibrary.log.ElneriaLog;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StandardMessageCodec;

public class FlutterPluginBasicMessage implements BasicMessageChannel.MessageHandler {
    private static final String TAG = "FlutterPluginBasicMessage";
    private BasicMessageChannel messageChannel;
    /**
     * Public, static and not final, so any change made before registerWith runs alters the channel
     * name for every instance.
     */
    public static String CHANNEL = "native_post_message";
    private Activity context;

    public FlutterPluginBasicMessage(Activity context) {
        this.context = context;
    }

    public void registerWith(PluginRegistry.Registrar registrar,
                             FlutterPluginBasicMessage plugin) {
        // Each call builds a new channel and overwrites the field, so sendMessage uses the channel
        // from the latest registration.
        messageChannel = new BasicMessageChannel<>(registrar.messenger(), CHANNEL, StandardMessageCodec.INSTANCE);
        messageChannel.setMessageHandler(plugin);
    }

    public void sendMessage(Object message) {
        messageChannel.send(message, new BasicMessageChannel.Reply() {
            @Override
            public void reply(Object reply) {
                ElneriaLog.d(TAG, "reply: " + 0);
            }
        });
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        ElneriaLog.d(TAG, "onMessage: " + message);
        reply.reply("ok");
    }


}
