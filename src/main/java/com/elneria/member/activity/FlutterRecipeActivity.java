/*
 * Hosts a Flutter screen and answers its native calls. When the engine is configured, a
 * MethodChannelController built on this activity registers the back, loading and sensors channels.
 * registerRecipeChannel then adds a handler that either opens a bottom pick list, launches
 * DiscoveryWebView with a URL, or starts the member payment flow. Replies reach Dart only through
 * the MethodChannel.Result passed into each call, so any path that never calls it leaves the Dart
 * side without an answer. The activity also registers itself on the default RxBus in onCreate and
 * unregisters in onDestroy.
 */
package com.elneria.member.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.luck.picture.lib.rxbus2.RxBus;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.BaseFlutterActivity;
import com.elneria.activity.discovery.DiscoveryWebView;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.flutter.daily.controller.MethodChannelController;
import com.elneria.member.MemberServer;
import com.elneria.widget.dialog.DialogFactory;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Flutter screen for the recipe feature. It wires four method channels on the engine:
 * "elneria/back", "elneria/loading" and "elneria/sensors" through the shared controller, plus
 * "elneria/recipe" here.
 */
public class FlutterRecipeActivity extends BaseFlutterActivity {
    private DialogFactory dialogFactory;
    private MethodChannelController methodChannelController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this,null);
        StatusBarUtils.statusBarLightMode(this);
        // The isRegistered check keeps a repeated onCreate from registering the same activity
        // twice; onDestroy undoes it with the matching check.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // The superclass setup runs before the channels are added, so they attach to the already
        // configured engine.
        super.configureFlutterEngine(flutterEngine);
        initCommonMethodController(flutterEngine);
        registerRecipeChannel(this,flutterEngine,"elneria/recipe");
    }

    private void initCommonMethodController(@NonNull FlutterEngine flutterEngine){
        // Kept in a field so the controller lives as long as the activity; it receives this
        // activity as its context.
        methodChannelController = new MethodChannelController(this);
        methodChannelController.registerElneriaBackChannel(flutterEngine,"elneria/back");
        methodChannelController.registerShowLoadingChannel(flutterEngine,"elneria/loading");
        methodChannelController.registerElneriaSensorChannel(flutterEngine,"elneria/sensors");
    }

    /**
     * Handles the "elneria/recipe" channel. Any method name other than the cases below is ignored
     * and gets no reply.
     */
    private void registerRecipeChannel(Context context, @NonNull FlutterEngine flutterEngine, String methodChannelStr){
        MethodChannel methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), methodChannelStr);
        methodChannel.setMethodCallHandler(
                (call, result) -> {
                    switch (call.method) {
                        case "select":
                            // The "titles" argument is cast to an ArrayList of strings and passed
                            // on with the result, which showSelectDialog answers once a row is
                            // chosen.
                            showSelectDialog((ArrayList<String>) call.argument("titles"), result);
                            break;
                        case "push_web":
                            Intent intent = new Intent(this, DiscoveryWebView.class);
                            // Here call.arguments must itself be a String URL, not a map; it
                            // reaches DiscoveryWebView under the "url" extra.
                            intent.putExtra("url", (String) call.arguments);
                            startActivity(intent);
                            break;
                        case "goToBuy":
                        // Both method names fall through to the same payment start. Dart gets true
                        // only from onSuccess, and the empty onError sends nothing back.
                        case "buyMember":
                            // The string after the listener is the scene label handed to
                            // MemberServer for this payment.
                            MemberServer.startMemberPay(this, new MemberServer.MemberPayListener() {
                                @Override
                                public void onSuccess() {
                                    if (result != null) {
                                        result.success(true);
                                    }
                                }

                                @Override
                                public void onError(ElneriaError elneriaError) {

                                }
                            }, "食谱_倒计时提示");
                            break;
                        default:
                            break;
                    }
                }
        );
    }

    /**
     * Shows the titles in a bottom roll dialog headed by the food_scheme string and replies with
     * the chosen index. It returns without showing anything when result is null.
     */
    private void showSelectDialog( ArrayList<String> titles,@NonNull MethodChannel.Result result) {
        if (result == null) {
            return;
        }
        String title = getString(R.string.food_scheme);
        // The header is inserted into the caller's list itself. For example, ["A","B"] from Dart
        // becomes [header,"A","B"] before display.
        titles.add(0, title);
        // Created lazily on the first select call and reused for every later one.
        if (dialogFactory == null) {
            dialogFactory = new DialogFactory(getActivity(), R.style.bottom_dialog);
        }
        dialogFactory.createBottomDialogRollView(false, new DialogFactory.BackResult() {
            @Override
            public void result(@NonNull Object o) {
                // The choice goes back as a map whose "index" value is the string form of o; for
                // example, 2 becomes "2".
                Map<String, String> map = new HashMap<>();
                map.put("index", String.valueOf(o));
                result.success(map);
            }
        }, titles);
        dialogFactory.setNegativeButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only dismisses the dialog; result is never called on this path.
                dialogFactory.dismiss();

            }
        });
        dialogFactory.show();
    }

    @Override
    protected void onDestroy() {
        // Mirrors the guarded register in onCreate so the bus drops this activity before
        // destruction completes.
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
