/*
 * Flutter plugin that answers one method-channel call, openURL, by sending an ACTION_VIEW intent
 * for the given URL from the current activity. The engine binding is saved on engine attach, and
 * the channel is created only on activity attach, so onAttachedToEngine must run before
 * onAttachedToActivity. Engine detach clears the handler.
 */
package com.elneria.pk_flutter_base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * PkFlutterBasePlugin
 */
public class PKFlutterBasePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    /**
     * Kept only to reach the binary messenger when an activity attaches.
     */
    private FlutterPlugin.FlutterPluginBinding flutterPluginBinding;
    private MethodChannel channel;
    private Activity mActivity;
    private MethodChannel.Result result;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        this.flutterPluginBinding = flutterPluginBinding;

    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {


        // The sole argument is the URL string. A null or empty URL replies false without opening
        // anything.
        if (call.method.equals("openURL")) {
            final String urlPath = (String) call.arguments;
            if(!TextUtils.isEmpty(urlPath)){
                jumpToChorme(urlPath);
                // Replies true once the intent has been sent, also when no app handled it, since
                // that exception is caught inside jumpToChorme.
                result.success(true);
            } else {
                result.success(false);
            }

        } else {
            result.notImplemented();
        }

    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
        flutterPluginBinding = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // Each activity attach builds a new channel on this name and routes its calls here.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.elneria.pk_flutter_base");
        channel.setMethodCallHandler(this);
        mActivity = binding.getActivity();
    }

    /**
     * mActivity is left as it is until onReattachedToActivityForConfigChanges replaces it.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        mActivity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        // The engine binding is kept, so a later onAttachedToActivity can create the channel again.
    }

    // 跳转到外部浏览器，这部分通道也可以用常规的url scheme去写
    public void jumpToChorme(String url){
        Intent intent1=new Intent();
        // This action string is the value of Intent.ACTION_VIEW, so the system looks for an app
        // that can show the URI.
        intent1.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent1.setData(uri);
        try {
            mActivity.startActivity(intent1);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this URI scheme.
        }
    }

}
