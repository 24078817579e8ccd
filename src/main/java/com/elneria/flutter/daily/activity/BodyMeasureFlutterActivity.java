/*
 * Hosts a Flutter body-girth screen and answers its platform calls. When the engine is configured,
 * shared loading and back channels are set up through MethodChannelController, then the
 * "pk_flutter_girth" channel is bound. On that channel, "boundary" builds a girth model from the
 * current role and today's body data and returns the model's whr array. "add" and "delete" only
 * post EventBus events for native listeners and reply null.
 */
package com.elneria.flutter.daily.activity;

import android.content.Context;
import android.os.Bundle;

import com.luck.picture.lib.entity.EventEntity;
import com.elneria.activity.base.BaseFlutterActivity;
import com.elneria.flutter.daily.controller.MethodChannelController;
import com.elneria.model.dynamic.BodyGirthDetailsActModel;
import com.elneria.model.dynamic.BodyMeasureEntity;
import com.elneria.utils.AppUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BodyMeasureFlutterActivity extends BaseFlutterActivity {
    /**
     * Created in initCommonMethodController and kept so the controller lives as long as the
     * activity.
     */
    private MethodChannelController methodChannelController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        initCommonMethodController(flutterEngine);
        // The name must match the channel the Dart side opens; calls sent on any other name never
        // reach these handlers.
        registerBodyMeasureChannel(this, flutterEngine, "pk_flutter_girth");

    }

    private void initCommonMethodController(FlutterEngine flutterEngine) {
        methodChannelController = new MethodChannelController(this);
        // Both names are passed to the shared controller, which owns the handlers behind them.
        methodChannelController.registerShowLoadingChannel(flutterEngine, "elneria/loading");
        methodChannelController.registerElneriaBackChannel(flutterEngine, "pk_flutter_girth/back");
    }

    /**
     * 身体围度的各类channel
     * @param context
     * @param flutterEngine
     * @param channelName
     */
    private void registerBodyMeasureChannel(Context context, FlutterEngine flutterEngine, String channelName) {
        MethodChannel methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelName);
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                switch (call.method) {
                    case "boundary"://空心圆
                        // The role and today's body data are read from the app object on each
                        // call, so the reply reflects the current state.
                        BodyGirthDetailsActModel bodyGirthDetailsActModel = new BodyGirthDetailsActModel(BodyMeasureFlutterActivity.this,
                                AppUtil.getApp(BodyMeasureFlutterActivity.this).getCurrentRole(),
                                AppUtil.getApp(BodyMeasureFlutterActivity.this).getTodayBody(), new BodyMeasureEntity());
                        // The array goes back as-is, so it must be a type the channel's standard
                        // codec can encode.
                        result.success(bodyGirthDetailsActModel.getWhrArray());
                        break;
                    case "add":
                        // Arguments must arrive as a map: the standard codec decodes a Dart Map
                        // into a HashMap, and a Dart int that fits in 32 bits arrives as Integer
                        // for the cast to unbox. A missing "type" key unboxes null and throws
                        // NullPointerException.
                        HashMap<String, Object> addParams = (HashMap<String, Object>) call.arguments;
                        int addType = (int) addParams.get("type");
                        //新增
                        EventBus.getDefault().post(new EventEntity("event_body_measure_add", addType));
                        // Replying null completes the Dart call at once; the actual add is left to
                        // whoever subscribes to the event.
                        result.success(null);
                        break;
                    case "delete":
                        HashMap<String, Object> deleteParams = (HashMap<String, Object>) call.arguments;
                        int deleteType = (int) deleteParams.get("type");
                        // Both "type" and "id" are required, for the same unboxing reason as in
                        // "add".
                        int deleteId = (int) deleteParams.get("id");
                        //删除
                        EventBus.getDefault().post(new EventEntity("event_body_measure_delete", new BodyMeasureEntity(deleteType, deleteId)));
                        result.success(null);
                        break;
                    default:
                        // Any other method name throws here; the channel turns the exception into
                        // an error reply to Dart.
                        throw new IllegalStateException("Unexpected value: " + call.method);
                }
            }
        });
    }
}
