/*
 * Sends device-related server requests for the signed-in user and reports each outcome to the
 * caller's Handler as a Message whose what is one of the REQUEST_* codes. Requests sent through
 * HttpUtils all share httpHandler, which picks a branch by the method name echoed in the response.
 * The OkHttp and thread-pool requests each carry their own callback instead. The bind flow has an
 * order: bindNewDevice's success stores fat_algorithm_type, and upLoadonSuccess later writes that
 * value to the user, saves the binding locally and then navigates according to fromString.
 */
package com.elneria.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.device.DeviceManagerAct;
import com.elneria.activity.device.PrepareStepOneAct;
import com.elneria.activity.main.MainTabActivity;
import com.elneria.activity.weight.NoLatinWeightingActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB_Firmware;
import com.elneria.db.OperationDB_Latin_record;
import com.elneria.db.OperationDB_User;
import com.elneria.internet.core.HttpUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.elneria.model.device.Device;
import com.elneria.model.device.DeviceDetail;
import com.elneria.model.device.FirmwareInfo;
import com.elneria.model.login.UserEntity;
import com.elneria.model.settings.BPGModel;
import com.elneria.model.settings.Latin_mac_record_entity;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.special.shaped.dynamic.NoLatinTips;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DeviceUtils;
import com.elneria.utils.DynTipUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceController extends BaseController {
    /**
     * Sent only by the String-body onFailure, with a localized "request failed" text in obj.
     * REQUEST_FAILED instead carries the server's own message.
     */
    public static final int REQUEST_ERROR = 4111;
    /**
     * upLoadonSuccess compares this with "Setting". Any other value, including the null default,
     * takes the PrepareStepOneAct path.
     */
    private String fromString = null;
    public static final String FROM_DEVICE = "from_device";// 从设备启动主页面的intent关键字
    private ElneriaApplication app;
    /**
     * These codes are the what values posted to uiHandler. Each request maps to its own success
     * and failure codes in the callbacks below, and clearMessage removes only some of them.
     */
    public static final int REQUEST_FAILED = 4107;
    public static final int REQUEST_SUCCEED = 4108;
    public static final int REQUEST_VERIFYMAC_FAILED = 4109;
    public static final int REQUEST_VERIFYMAC_SUCCEED = 4110;
    public static final int REQUEST_SET_DEVICE_NAME_SUCCEED = 4112;
    public static final int REQUEST_DELETE_USER_DEVICE_SUCCEED = 4113;
    public static final int REQUEST_UPDATE_USER_DEVICE_SUCCEED = 4114;
    public static final int REQUEST_UPDATE_USER_DEVICE_FAILED = 4115;
    public static final int REQUEST_GET_DEVICE_DETAIL_SUCCEED = 4116;
    public static final int REQUEST_GET_DEVICE_DETAIL_FAILED = 4117;
    public static final int REQUEST_GET_DEVICE_LIST_SUCCEED = 4118;
    public static final int REQUEST_GET_DEVICE_LIST_FAILED = 4119;
    public static final int REQUEST_GET_DEVICE_UPDATE_INFO_FAILED = 4120;
    public static final int REQUEST_GET_DEVICE_UPDATE_INFO_SUCCEED = 4121;
    public static final int REQUEST_ROUTER_BIND_SERVICE_FAILED = 4128;
    public static final int REQUEST_ROUTER_BIND_SERVICE_SUCCEED = 4129;
    public static final int REQUEST_UPLOAD_DEVICE_DETAIL_SUCCEED = 4130;
    public static final int REQUEST_GET_DEVICE_DETAIL_BY_BROAD_CAST_NAME_SUCCEED = 4131;
    public static final int REQUEST_GET_FIRMWARE_INFO_SUCCEED = 4132;

    public static final String IS_SHOW_VIRTUALROLE_DELETE = "type_isshowvirtualroledelete";

    private int device;
    private String deviceName;
    private String deviceMac;
    /**
     * Written only when a bind response carries a non-null fat_algorithm_type, so it otherwise
     * keeps its previous value (0 at construction). upLoadonSuccess copies it onto the current
     * user.
     */
    private int fat_algorithm_type;
    /**
     * Every result in this class is posted here. getFirmwareInfo also checks it for null before
     * posting.
     */
    private Handler uiHandler;
    private  Dialog  loadingDialog;
    /**
     * context must belong to a ElneriaApplication. loadingDialog may be null, since every use
     * checks it.
     */
    public DeviceController(Context context, Handler uiHandler, Dialog loadingDialog) {
        this.context = context;
        this.uiHandler = uiHandler;
        // Every request below reads the user id from this application object, so it must be logged
        // in before any call.
        this.app = (ElneriaApplication) context.getApplicationContext();
        this.loadingDialog = loadingDialog;
    }

    public String getFromString() {
        return fromString;
    }

    public void setFromString(String fromString) {
        this.fromString = fromString;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Remembers the model and MAC, then sends the bind request. On success httpHandler posts
     * REQUEST_SUCCEED with the bind times in milliseconds. On a JSON failure it records
     * bind-failure statistics and then posts REQUEST_FAILED.
     */
    public void bindNewDevice(int device, String deviceMac) {
        this.device = device;
        this.deviceMac = deviceMac;
        // The first argument is the method name that httpHandler later matches on. The Java method
        // name set next is a second endpoint name for the same request.
        RequestEntity entity = new RequestEntity(HttpUtils.BIND_NEW_DEVICE,
                "5.2");

        entity.setMethodJava(HttpUtils.BIND_NEW_DEVICEJava);
        entity.addParam("user_id", app.getUser_id());
        entity.addParam("latin_model", device);
        entity.addParam("latin_mac", deviceMac);

        HttpUtils.getJson(context, entity, httpHandler);
    }
    /**
     * Asks the server which model owns this MAC. Success posts REQUEST_VERIFYMAC_SUCCEED with the
     * model in arg1. A failure, or a reply without "model", posts REQUEST_VERIFYMAC_FAILED.
     */
    public void getCorrectMacModel(String deviceMac) {

        RequestEntity entity = new RequestEntity(HttpUtils.GET_CORRECT_MAC_MODEL,
                "5.2");
        entity.setMethodJava(HttpUtils.GET_CORRECT_MAC_MODEL_Java);
        entity.addParam("user_id", app.getUser_id());
        entity.addParam("mac", deviceMac);
        HttpUtils.getJson(context, entity, httpHandler);
    }

    /**
     * Unlike the one-argument setter, this overload sends a rename request. Success posts
     * REQUEST_SET_DEVICE_NAME_SUCCEED with no payload, and a JSON failure falls through to
     * REQUEST_FAILED.
     */
    public void setDeviceName(String device_mac, String device_name) {
        RequestEntity entity = new RequestEntity(HttpUtils.SET_USER_DEVICE_NAME,
                "3.0");
        entity.setMethodJava(HttpUtils.SET_USER_DEVICE_NAMEJava);

        entity.addParam("user_id", app.getUser_id());
        entity.addParam("latin_mac", device_mac);
        entity.addParam("latin_name", device_name);

        HttpUtils.getJson(context, entity, httpHandler);
    }

    /**
     * Success posts REQUEST_DELETE_USER_DEVICE_SUCCEED with no payload, and a JSON failure posts
     * REQUEST_FAILED with the server message.
     */
    public void deleleDevice(String mac) {
        RequestEntity entity = new RequestEntity(HttpUtils.DELETE_USER_DEVICE,
                "2.0");
        entity.setMethodJava(HttpUtils.DELETE_USER_DEVICEJava);

        entity.addParam("user_id", app.getUser_id());
        entity.addParam("latin_mac", mac);

        HttpUtils.getJson(context, entity, httpHandler);
    }



    /**
     * The literal "update_user_device" must stay equal to the string onSuccess compares against,
     * or the reply is ignored. The returned show_weight is posted both in arg1 and in the bundle
     * key "showWeight".
     */
    public void updateUserDevice(int show_weight, String mac) {
        RequestEntity entity = new RequestEntity("update_user_device",
                "2.0");
        entity.setMethodJava("device/updateUserDevice");
        entity.addParam("user_id", app.getUser_id());
        entity.addParam("latin_mac", mac);
        entity.addParam("show_weight", show_weight);
        HttpUtils.getJson(context, entity, httpHandler);
    }

    /**
     * Uses getJavaJson with a path-only entity. The path doubles as the method name matched in
     * httpHandler. Success hands the raw resp JSONObject to the receiver in obj.
     */
    public void getDeviceDetailByMAC(String mac) {

        RequestEntity entity = new RequestEntity("deviceBom/getDeviceDetailByMac");
        entity.addParam("mac", mac);
        entity.addParam("userId", app.getUser_id());

        HttpUtils.getJavaJson(context, entity, httpHandler);
    }

    /**
     * Success posts REQUEST_UPLOAD_DEVICE_DETAIL_SUCCEED. Failure shares
     * REQUEST_GET_DEVICE_DETAIL_FAILED with the other two deviceBom requests, so the receiver
     * cannot tell them apart by code.
     */
    public void getDeviceDetailByBom(String mac,int bomShortId) {

        RequestEntity entity = new RequestEntity("deviceBom/uploadDeviceDetail");
        entity.addParam("mac", mac);
        entity.addParam("userId", app.getUser_id());
        entity.addParam("bomShortId", bomShortId);

        HttpUtils.getJavaJson(context, entity, httpHandler);
    }


    /**
     * Success posts REQUEST_GET_DEVICE_DETAIL_BY_BROAD_CAST_NAME_SUCCEED with the raw resp object
     * in obj.
     */
    public void getDeviceDetailByBroadCastName(String broadcastName) {

        RequestEntity entity = new RequestEntity("deviceBom/getDeviceDetailByBroadCastName");
        entity.addParam("broadCastName", broadcastName);
        entity.addParam("userId", app.getUser_id());

        HttpUtils.getJavaJson(context, entity, httpHandler);
    }

    /**
     * Goes through OkHttp with its own callback rather than httpHandler, so loadingDialog is
     * neither used nor dismissed. The user id comes from the argument, not from app.
     */
    public void getRouterMacBindDevice(long userId, String routerMac) {
        RequestEntity entity = new RequestEntity("device/getScaleMacByRouterMac", "5.2");
        entity.addParam("userId", userId);
        entity.addParam("routerMac", routerMac);
        OkHttpUtilsElneria.OkGet(context, entity, new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity entity, int code) {
                uiHandler.sendEmptyMessage(REQUEST_ROUTER_BIND_SERVICE_FAILED);
            }

            @Override
            public void onResponseSuccess(ResponseEntity entity, int code) {

                // The message is obtained before parsing. If resp has no "mac", it is dropped
                // unsent and an empty REQUEST_ROUTER_BIND_SERVICE_FAILED is posted instead.
                Message message = uiHandler.obtainMessage();
                try {
                        message.what = REQUEST_ROUTER_BIND_SERVICE_SUCCEED;
                        Bundle bundle = new Bundle();
                bundle.putString("mac",entity.getResp().getString("mac"));
                message.setData(bundle);
                    uiHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(REQUEST_ROUTER_BIND_SERVICE_FAILED);
                }
            }
        });
    }



    /**
     * Uses the user_id argument, which the callback captures, rather than the app's current user.
     * The same resp object is parsed twice, once into scale records and once into BPG models.
     */
    public void getDeviceList(long user_id) {
        RequestEntity entity = new RequestEntity("device/getUserDeviceList",
                "5.2");
        entity.addParam("userId", user_id);
        OkHttpUtilsElneria.OkGet(context, entity, new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity entity, int code) {
                uiHandler.sendEmptyMessage(REQUEST_GET_DEVICE_LIST_FAILED);
            }

            @Override
            public void onResponseSuccess(ResponseEntity entity, int code) {

                Message message = uiHandler.obtainMessage();
                try {
                    ArrayList<Latin_mac_record_entity> list = handlerRequestDeviceList(entity.getResp());
                    ArrayList<BPGModel> bpgList = handlerRequestBPGList(entity.getResp(), user_id);
                    Bundle bundle = new Bundle();
                    message.what = REQUEST_GET_DEVICE_LIST_SUCCEED;
                    // The receiver reads the two lists back under the keys "list" and "bpgList".
                    bundle.putParcelableArrayList("list", list);
                    bundle.putParcelableArrayList("bpgList", bpgList);
                    message.setData(bundle);
                    uiHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(REQUEST_GET_DEVICE_LIST_FAILED);
                }
            }
        });

    }

    /**
     * The macs and version strings are passed through as given. Whatever joined them must use the
     * format the server expects, since nothing here splits or checks them.
     */
    public void getUserDeviceUpdateInfo(long userId, String macs, String wifiVersions, String blueToothVersions) {
        RequestEntity entity = new RequestEntity("device/getUserDeviceUpdateInfo",
                "5.2");
        entity.addParam("userId", userId);
        entity.addParam("macs", macs);
        entity.addParam("wifiVersions", wifiVersions);
        entity.addParam("blueToothVersions", blueToothVersions);
        OkHttpUtilsElneria.OkGet(context, entity, new ElneriaCallBack() {
            @Override
            public void onErrorMessage(Call call, Exception e, ResponseEntity entity, int code) {
                uiHandler.sendEmptyMessage(REQUEST_GET_DEVICE_UPDATE_INFO_FAILED);
            }

            @Override
            public void onResponseSuccess(ResponseEntity entity, int code) {
                Message message = uiHandler.obtainMessage();
                try {
                    // Processing of the update reply happens before the success message. A
                    // JSONException from it posts REQUEST_GET_DEVICE_UPDATE_INFO_FAILED, and the
                    // success message carries no data.
                    handlerRequestDeviceUpdate(entity.getResp());
                    message.what = REQUEST_GET_DEVICE_UPDATE_INFO_SUCCEED;
                    uiHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    uiHandler.sendEmptyMessage(REQUEST_GET_DEVICE_UPDATE_INFO_FAILED);
                }
            }
        });
    }

    /**
     * Copies only the keys that are present and non-null, so absent keys keep Device's own
     * defaults. With a null json the result holds nothing but those defaults, not even
     * deviceContent. A wrong-typed value stops parsing, but the partly filled Device is still
     * returned, because mDevice is created before any JSON access.
     */
    public Device parseDevice(Context context, JSONObject json) {
        Device mDevice = null;
        try {
            mDevice = new Device();
            if (json != null) {
                if (!json.isNull("name")) {
                    mDevice.deviceName = json.getString("name");
                }
                // Set from a string resource whenever json is non-null, whatever the JSON holds.
                mDevice.deviceContent = context.getString(R.string.select_device_desc);
                if (!json.isNull("frontViewUrl")) {
                    mDevice.deviceUrl = json.getString("frontViewUrl");
                }
                if (!json.isNull("frontyFiveViewUrl")) {
                    mDevice.frontyFiveViewUrl = json.getString("frontyFiveViewUrl");
                }
                if (!json.isNull("deviceId")) {
                    mDevice.deviceId = json.getInt("deviceId");
                }
                if (!json.isNull("area")) {
                    // "area" is read twice, into countryId here and into area below, so both
                    // fields always hold the same value.
                    mDevice.countryId = json.getInt("area");
                }
                if (!json.isNull("attendMode")) {
                    mDevice.attendMode = json.getInt("attendMode");
                }
                if (!json.isNull("broadcastName")) {
                    mDevice.broadcastName = json.getString("broadcastName");
                }
                if (!json.isNull("weightUnit")) {
                    // The array is kept as its JSON text; for example [1,2] is stored as "[1,2]".
                    mDevice.weightUnit = json.getJSONArray("weightUnit").toString();
                }
                if (!json.isNull("area")) {
                    mDevice.area = json.getInt("area");
                }
                if (!json.isNull("userManagement")) {
                    mDevice.userManagement = json.getInt("userManagement");
                }
                if (!json.isNull("wifiSet")) {
                    mDevice.wifiSet = json.getInt("wifiSet");
                }
                if (!json.isNull("ota")) {
                    mDevice.ota = json.getInt("ota");
                }
                if (!json.isNull("privacy")) {
                    mDevice.privacy = json.getInt("privacy");
                }
                if (!json.isNull("powerMeasurement")) {
                    mDevice.powerMeasurement = json.getInt("powerMeasurement");
                }
                if (!json.isNull("matchBalanceUrl")) {
                    mDevice.matchBalanceUrl = json.getString("matchBalanceUrl");
                }
                if (!json.isNull("unitSwitch")) {
                    mDevice.unitSwitch = json.getInt("unitSwitch");
                }
            }
            return mDevice;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mDevice;
    }

    /**
     * All HttpUtils requests in this class report here. Each request's method string must match
     * one of the branches below, or a success reply is ignored and only the dialog is dismissed.
     */
    private final JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {


        @Override
        public void onFailure(Throwable t, JSONObject errorResponse) {
            ElneriaLog.i("http","失败了:"+errorResponse);
            ResponseEntity entity = new ResponseEntity(errorResponse);
            if (TextUtils.equals(HttpUtils.GET_CORRECT_MAC_MODEL, entity.getMethod())) {
                Message message = uiHandler.obtainMessage();
                message.what = REQUEST_VERIFYMAC_FAILED;
                uiHandler.sendMessage(message);
                return;
            } else if (TextUtils.equals(HttpUtils.BIND_NEW_DEVICE, entity.getMethod())) {
                SuperPropertiesUtils.statiscBindDeviceFalied(entity.getResultCodeInt(), entity.getMessage());
            }else if (TextUtils.equals("deviceBom/getDeviceDetailByMac", entity.getMethod()) || TextUtils.equals(
                    "deviceBom/uploadDeviceDetail", entity.getMethod()) || TextUtils.equals("deviceBom/getDeviceDetailByBroadCastName", entity.getMethod())) {
                Message msg = uiHandler.obtainMessage();
                msg.what = REQUEST_GET_DEVICE_DETAIL_FAILED;
                uiHandler.sendMessage(msg);
                return;
            }
            if(loadingDialog != null)loadingDialog.dismiss();
            Message message = uiHandler.obtainMessage();
            message.what = REQUEST_FAILED;
            message.obj = entity.getMessage();
            uiHandler.sendMessage(message);
        }

        @Override
        public void onFailure(Throwable t, String errorResponse) {
                Message message = uiHandler.obtainMessage();
                message.what = REQUEST_ERROR;
                message.obj = DeviceController.this.context
                        .getResources().getString(R.string.request_failed);
                uiHandler.sendMessage(message);
        }

        @Override
        public void onSuccess(int statusCode, JSONObject jsonObject) {

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ResponseEntity entity = new ResponseEntity(jsonObject);
            String method = entity.getMethod();
            ElneriaLog.i("http","-----------------------------"+entity.getResp());
            if (TextUtils.equals(HttpUtils.BIND_NEW_DEVICE, method)) {
                try {
                    // These three fields are required. If any is missing, the JSONException is
                    // printed and no message at all is posted for the bind.
                    long time = entity.getResp().getLong("no_latin_turn_have_time");
                    long bind_server_time = entity.getResp().getLong("bind_server_time");
                    long bind_client_time = entity.getResp().getLong("bind_client_time");
                    // fat_algorithm_type is optional in the reply. Checking has and isNull first
                    // avoids an exception when it is absent or null.
                    if(entity.getResp().has("fat_algorithm_type") && !entity.getResp().isNull("fat_algorithm_type")){
                        fat_algorithm_type = entity.getResp().getInt("fat_algorithm_type");
                    }
                    // The remaining no-scale time is saved locally before the UI is told the bind
                    // succeeded.
                    ModUtils.updateNoLatinTurnHaveTime(context, time);
                    Message message = uiHandler.obtainMessage();
                    message.what = REQUEST_SUCCEED;
                    Bundle bundle = new Bundle();
                    // 秒转毫秒
                    bundle.putLong("bind_server_time", bind_server_time * 1000);
                    bundle.putLong("bind_client_time", bind_client_time * 1000);
                    message.setData(bundle);
                    uiHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (method.equals(HttpUtils.GET_CORRECT_MAC_MODEL)) {
                try {
                    // A reply without "model" is treated like a server failure and posts
                    // REQUEST_VERIFYMAC_FAILED.
                    int latin_model = entity.getResp().getInt("model");

                    Message message = uiHandler.obtainMessage();
                    message.what = REQUEST_VERIFYMAC_SUCCEED;
                    message.arg1 = latin_model;
                    uiHandler.sendMessage(message);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = uiHandler.obtainMessage();
                    message.what = REQUEST_VERIFYMAC_FAILED;
                    uiHandler.sendMessage(message);
                }
            } else if (method.equals(HttpUtils.SET_USER_DEVICE_NAME)) {
                Message message = uiHandler.obtainMessage();
                message.what = REQUEST_SET_DEVICE_NAME_SUCCEED;
                uiHandler.sendMessage(message);
            } else if (method.equals("update_user_device")) {
                try {
                    int show_weight = entity.getResp().getInt("show_weight");
                    Message message = uiHandler.obtainMessage();
                    message.what = REQUEST_UPDATE_USER_DEVICE_SUCCEED;
                    message.arg1 = show_weight;
                    Bundle bundle = new Bundle();
                    bundle.putInt("showWeight", show_weight);
                    message.setData(bundle);
                    uiHandler.sendMessage(message);
                } catch (JSONException e) {
                    Message message = uiHandler.obtainMessage();
                    message.what = REQUEST_UPDATE_USER_DEVICE_FAILED;
                    uiHandler.sendMessage(message);
                }
            } else if (method.equals(HttpUtils.DELETE_USER_DEVICE)) {
                Message message = uiHandler.obtainMessage();
                message.what = REQUEST_DELETE_USER_DEVICE_SUCCEED;
                uiHandler.sendMessage(message);
            } else if (method.equals("deviceBom/getDeviceDetailByMac")) {
                Message msg = uiHandler.obtainMessage();
                msg.what = REQUEST_GET_DEVICE_DETAIL_SUCCEED;
                // The raw resp object goes to the receiver unparsed. The two branches below do the
                // same with their own success codes.
                msg.obj = entity.getResp();
                uiHandler.sendMessage(msg);
            } else if (method.equals("deviceBom/uploadDeviceDetail")) {
                Message msg = uiHandler.obtainMessage();
                msg.what = REQUEST_UPLOAD_DEVICE_DETAIL_SUCCEED;
                msg.obj = entity.getResp();
                uiHandler.sendMessage(msg);
            } else if (method.equals("deviceBom/getDeviceDetailByBroadCastName")) {
                Message msg = uiHandler.obtainMessage();
                msg.what = REQUEST_GET_DEVICE_DETAIL_BY_BROAD_CAST_NAME_SUCCEED;
                msg.obj = entity.getResp();
                uiHandler.sendMessage(msg);
            }
        }
    };


    /**
     * context must be an Activity because of the final cast. All activities are closed through the
     * application, MainTabActivity is started, the close broadcast is sent to remaining listeners,
     * and then the caller finishes.
     */
    public void go2Main() {


        addDataToTimeLineIndex();
        DynTipUtils.getInstance().getTips(context, 3);

        AppUtil.getApp(context).closeAllActivity();
        Intent intent = new Intent(context, MainTabActivity.class);
        context.startActivity(intent);
        context.sendBroadcast(new Intent("com.elneria.close.activity"));
        ((Activity) context).finish();
    }


    /**
     * Does nothing when offline, and request errors are ignored. On success the version string
     * from "resp" is handed to getFirmwareInfo together with the same MAC.
     */
    public void getFirmwareVersion(String mac){

        if(NetWorkUtils.isNetworkConnected(context)){
            RequestEntity entity = new RequestEntity(HttpUtils.GET_FIRMWARE_VERSION, RequestEntity.appver);
            entity.addParam("mac", mac);
            entity.setHttpType("get");

            PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, entity, true, new HttpCallable<String>() {
                @Override
                public String backResponse(ResponseEntity entity) throws JSONException {
                    String result = null;
                    if (entity.getJsonObject().getString("resp")!= null) {
                        result = entity.getJsonObject().getString("resp");
                    }
                    return result;
                }

                @Override
                public void duUi(String obj) {
                    getFirmwareInfo(obj, mac);
                }

                @Override
                public void onError(ElneriaError error) {

                }
            });

        }
    }

    /**
     * Checks the local firmware table first, by MAC and version. A cached entry is posted at once
     * only when uiHandler is set; with a null handler the method falls through to the network
     * fetch. A cache miss while offline does nothing.
     */
    public void getFirmwareInfo(String firmwareVersion, String mac){

        FirmwareInfo firmwareInfo = OperationDB_Firmware.getFirmwareInfo(context, mac, firmwareVersion);
        if(firmwareInfo != null && uiHandler != null){
            Message message = uiHandler.obtainMessage();
            message.what = REQUEST_GET_FIRMWARE_INFO_SUCCEED;
            message.obj = firmwareInfo;
            uiHandler.sendMessage(message);
            return;
        }

        if(NetWorkUtils.isNetworkConnected(context)){
            RequestEntity entity = new RequestEntity(HttpUtils.GET_FIRMWARE_INFO, RequestEntity.appver);
            entity.addParam("mac", mac);
            entity.addParam("firmwareVersion", firmwareVersion);
            entity.setHttpType("get");
            PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, entity, true, new HttpCallable<FirmwareInfo>() {
                @Override
                public FirmwareInfo backResponse(ResponseEntity entity) throws JSONException {
                    FirmwareInfo result = null;
                    if (entity.getResp() != null) {
                        // The resp object is mapped into FirmwareInfo with fastjson, so its field
                        // names must match FirmwareInfo's properties.
                        result = JSON.parseObject(entity.getResp().toString(), FirmwareInfo.class);
                    }
                    return result;
                }

                @Override
                public void duUi(FirmwareInfo obj) {
                    // Stored before posting, so the next call with the same MAC and version is
                    // served from the database.
                    OperationDB_Firmware.insert(context, obj);

                    if (uiHandler != null) {
                        Message message = uiHandler.obtainMessage();
                        message.what = REQUEST_GET_FIRMWARE_INFO_SUCCEED;
                        message.obj = obj;
                        uiHandler.sendMessage(message);
                    }
                }

                @Override
                public void onError(ElneriaError error) {

                }
            });

        }
    }

    /**
     * bind_server_time and bind_client_time are stored as given. currentDevice is recorded here
     * for go2DeviceManagerAct's later notification. The user is updated in memory and in the
     * database, tips are added, and the binding record is saved before navigation is chosen.
     */
    public void upLoadonSuccess(final DeviceDetail dev, final int latin_model, final String mac, long bind_server_time, long bind_client_time) {
        final UserEntity user = app.getCurrentUser();
        currentDevice = dev;
        statiscBindDevice(latin_model, mac, dev.getDisplayName(), dev.getAttendMode());
        if(app.getCurrentUserHasLatin()){
            // The flag key includes the user id, so for user 42 it is "fromNoDeviceToHasDevice42".
            SharedPreferenceUtils.putValue(context,"ELNERIA","fromNoDeviceToHasDevice"+ app.getCurrentUser().getUser_id(),true);
        }
        user.setHas_device(latin_model);

        // This is the value from the most recent bind response, or 0 if none carried the field.
        user.setFatAlgorithmType(fat_algorithm_type);

        OperationDB_User.updateUserFatAlgorithmType(context, user);
        OperationDB_User.updateUserHasDevice(context, user);

        // Runs before insertData, so the only-WiFi and only-Bluetooth checks see the user's
        // records without the device just bound.
        addWifiBleTips(dev.getAttendMode());

        insertData(dev, latin_model, mac, bind_server_time, bind_client_time);

        DynamicDataChange.getInstance().notifyDataChange(57);

        if(latin_model == 4 || latin_model == 3){
            MainTabActivity.setS3OrS3LiteNotify(context, app.getUser_id());
        }

        // The updated user is set on the application only after the database writes above.
        app.setUser(user);

        DeviceUtils.handlerStatistics(latin_model, 1);
        // From settings, the virtual role is deleted first. Both callbacks choose a destination
        // from the static fromNolatin flag. Only deleteSuccess passes true for
        // IS_SHOW_VIRTUALROLE_DELETE.
        if ("Setting".equals(getFromString())) {
            NoLatinTips.deleteVirtualRole(context, loadingDialog, new NoLatinTips.IDeleteVirtualRoleListener() {
                @Override
                public void deleteSuccess() {

                    if (NoLatinWeightingActivity.fromNolatin) {
                        gotoNolatinWeighting(true);
                        // The static flag is cleared after use, so a later bind from settings goes
                        // to the device manager instead.
                        NoLatinWeightingActivity.fromNolatin = false;
                    } else {
                        go2DeviceManagerAct(true);
                    }
                }

                @Override
                public void noVirtualRole() {
                    if (NoLatinWeightingActivity.fromNolatin) {
                        gotoNolatinWeighting(false);
                        NoLatinWeightingActivity.fromNolatin = false;
                    } else {
                        go2DeviceManagerAct(false);
                    }
                }
            });

        } else {
            // Starts PrepareStepOneAct without finishing the current activity, unlike the settings
            // path.
            addDataToTimeLineIndex();
            Intent intent = new Intent(context, PrepareStepOneAct.class);
            context.startActivity(intent);

        }
    }

    /**
     * 埋点--绑定设备的时候
     * @param model 设备model
     * @param mac 设备mac
     * @param device_model 设备名称
     * @param type 设备类型
     */
    private void statiscBindDevice(int model, String mac, String device_model, int type) {
        // The event always reports success with error code 0. The scan and choose models come from
        // the application and are sent as strings. A JSONException is printed and the event is not
        // tracked.
        try {
            JSONObject properties = new JSONObject();
            properties.put("result", true);
            properties.put("error_code", 0);
            properties.put("reason_of_failure", "");//失败原因
            properties.put("model_by_scanQR", String.valueOf(app.scanModel));
            properties.put("model_by_choose", String.valueOf(app.selectModel));
            properties.put("model_bind_last", String.valueOf(model));
            properties.put("device_mac", mac);
            properties.put("device_model", device_model);
            properties.put("device_type", SuperPropertiesUtils.getDeviceTypeName(type));
            SensorsDataAPI.sharedInstance().track("AccountBindDevice", properties);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens MainTabActivity, not a weighing screen. CLEAR_TOP with SINGLE_TOP reuses an existing
     * instance in the task and removes the activities above it. FROM_DEVICE marks the launch, and
     * context must be an Activity for the finish.
     */
    private void gotoNolatinWeighting(boolean isShowVirtualRoleDelete) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(IS_SHOW_VIRTUALROLE_DELETE, isShowVirtualRoleDelete);
        intent.putExtra(FROM_DEVICE, true);
        context.startActivity(intent);

        ((Activity) context).finish();
    }

    private void insertData(DeviceDetail dev, int latin_model, String mac, long bind_server_time, long bind_client_time) {

        // Skips the insert when this user already has a record for the MAC. Rebinding the same MAC
        // therefore keeps the old record and its old bind times.
        if (!OperationDB_Latin_record.isSave_mac(context, mac, app.getUser_id())) {
            Latin_mac_record_entity entity = new Latin_mac_record_entity();
            entity.setUser_id(app.getUser_id());
            entity.setBind_client_time(bind_client_time);
            entity.setBind_server_time(bind_server_time);
            entity.setLatin_mac(mac);
            entity.setLatin_model(latin_model);
            // New records start with show_weight 1. The display name fills the broadcast name,
            // latin_name and name fields alike.
            entity.setShow_weight(1);
            entity.setAttendMode(dev.getAttendMode());
            entity.setBroadcastName(dev.getDisplayName());
            entity.setFrontViewUrl(dev.getFrontViewUrl());
            entity.setFrontyFiveViewUrl(dev.getFrontFiveViewUrl());
            entity.setMatchBalanceUrl(dev.getMatchBalanceUrl());

            entity.setLatin_name(dev.getDisplayName());
            entity.setName(dev.getDisplayName());
            OperationDB_Latin_record.insertLatin_mac_record(context, entity);
        }
    }



    private void addDataToTimeLineIndex() {
    }

    /**
     * 清除消息队列
     */
    public void clearMessage() {
        // Removes only the codes listed below. Device detail, list, update-info, router and
        // firmware messages stay queued.
        if (uiHandler != null){
            uiHandler.removeMessages(REQUEST_FAILED);
            uiHandler.removeMessages(REQUEST_SUCCEED);
            uiHandler.removeMessages(REQUEST_ERROR);
            uiHandler.removeMessages(REQUEST_VERIFYMAC_FAILED);
            uiHandler.removeMessages(REQUEST_VERIFYMAC_SUCCEED);
            uiHandler.removeMessages(REQUEST_SET_DEVICE_NAME_SUCCEED);
            uiHandler.removeMessages(REQUEST_DELETE_USER_DEVICE_SUCCEED);
            uiHandler.removeMessages(REQUEST_UPDATE_USER_DEVICE_SUCCEED);
            uiHandler.removeMessages(REQUEST_UPDATE_USER_DEVICE_FAILED);
        }
    }

    /**
     * 根据设备的连接模式添加 WiFi 或 蓝牙 提示
     * @param attendMode
     */
    private void addWifiBleTips(int attendMode) {
        // attendMode 3 or 4 always requests tip 7, and also tip 6 when hasOnlyBlue holds. Every
        // other mode requests only tip 5, and only when hasOnlyWifi holds.
        if (attendMode == 3
				|| attendMode == 4) {
            DynTipUtils.getInstance().getTips(context, 7);
            if (OperationDB_Latin_record.hasOnlyBlue(context, app.getUser_id())) {
                /**
                 * 只有蓝牙设备时的提示
                 */
                DynTipUtils.getInstance().getTips(context, 6);
            }
        } else {
            if (OperationDB_Latin_record.hasOnlyWifi(context, app.getUser_id())) {
                /**
                 * 只有WiFi设备时的提示
                 */
                DynTipUtils.getInstance().getTips(context, 5);
            }
        }
    }

    /**
     * Set in upLoadonSuccess and read only by go2DeviceManagerAct, which passes it to observers.
     */
    private  DeviceDetail currentDevice;
    /**
     * Opens DeviceManagerAct with clear-top and single-top, then finishes the calling Activity.
     * The observer notification with the bound device is sent after the finish call, and only if
     * upLoadonSuccess has recorded a device.
     */
    private void go2DeviceManagerAct(boolean isShowVirtualRoleDelete) {
        Intent intent = new Intent(context, DeviceManagerAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(IS_SHOW_VIRTUALROLE_DELETE, isShowVirtualRoleDelete);
        context.startActivity(intent);
        ((Activity) context).finish();
        if (currentDevice != null) {
            DynamicDataChange.getInstance().notifyDataChange(currentDevice);
        }
    }
}
