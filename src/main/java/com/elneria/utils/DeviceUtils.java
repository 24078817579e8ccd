/*
 * Collects small device helpers used around device setup. One method reads the active network's
 * type name. Two report configuration statistics: one pushes an event object to
 * ConfigDeviceObservable, the other sends a JSON report to StatisticsManager. isValid checks
 * Bluetooth and location before a Bluetooth step and, on failure, shows a non-cancelable dialog
 * whose button opens the matching system settings screen through handlerRedmindDialog and
 * handler2Setting.
 */
package com.elneria.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.elneria.R;
import com.elneria.activity.device.ConfigDeviceObservable;
import com.elneria.app.ElneriaApplication;
import com.elneria.model.DeviceConfigStatistics;
import com.elneria.statistics.StatisticsManager;
import com.elneria.widget.dialog.DialogFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {

    /**
     * These codes go from isValid through handlerRedmindDialog to handler2Setting and choose which
     * settings screen the dialog button opens. A value with no case opens nothing.
     */
    private static final int WIFI = 1;
    private static final int BLE = 2;
    private static final int GPS = 3;

    /**
     * 得到当前网络类型
     *
     * @return 返回网络类型名称，无可用网络时返回空字符串
     */
    public static String getNetworkType(Context context) {
        // The result stays empty when there is no active network or it is not available, so
        // callers get "" rather than null in both cases.
        String netWorkType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            // This is Android's type name for the active network, for example "WIFI" or "MOBILE".
            netWorkType = networkInfo.getTypeName();
        }
        return netWorkType;
    }

    /**
     * 通知设备配置统计数据变化
     */
    public static void handlerStatistics(int deviceMode, int status) {
        // Packs the device model and status into a fresh statistics object and pushes it to the
        // observers of the shared ConfigDeviceObservable; nothing is kept here.
        DeviceConfigStatistics deviceConfigStatistics = new DeviceConfigStatistics();
        deviceConfigStatistics.deviceModel = deviceMode;
        deviceConfigStatistics.status = status;
        ConfigDeviceObservable.getInstance().notifyDataChange(deviceConfigStatistics);
    }

    /**
     * Reports one device configuration event as a JSON string holding the broadcast name, the
     * device MAC, and the phone's system and model versions, with fixed event codes passed to
     * StatisticsManager.
     */
    public static void statisticsConfig(ElneriaApplication application, String broadcastName, String deviceMac) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("broadcastName", broadcastName);
            jsonObject.put("deviceMac", deviceMac);
            jsonObject.put("systemVersion", PhoneUitl.phoneSystem());
            jsonObject.put("phoneVersion", PhoneUitl.phoneType());
            StatisticsManager.statistics(application, 100000, 100003, 1, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 蓝牙是否可用，或者没有打开
     *
     * @return 不可用时弹出提醒并返回 false
     */
    public static boolean isValid(BluetoothAdapter mBluetoothAdapter, final Context context, DialogFactory dialog) {
        boolean isValid = true;
        // A null adapter means the phone has no Bluetooth; the method returns false without
        // showing any dialog.
        if (mBluetoothAdapter == null) {
            isValid = false;
            return isValid;
        }
        // The checks run in order and stop at the first failure, so each call shows at most one
        // reminder dialog; while Bluetooth is off, location is not checked at all.
        if (!mBluetoothAdapter.isEnabled()) {
            isValid = false;
            handlerRedmindDialog(context, dialog, BLE, context.getString(R.string.not_open_ble_title_for_wifi), context.getString(R.string.not_open_ble_content), R.drawable.image_open_ble, context.getString(R.string.button_i_kown));
            return isValid;
        }
        // The location check runs on Android 6.0 (API 23) and every later release.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isGpsEnable(context)) {
            isValid = false;
            // The GPS code makes the dialog button open the location source settings screen.
            handlerRedmindDialog(context, dialog, GPS, context.getString(R.string.not_open_gps_title), context.getString(R.string.not_open_gps_content), R.drawable.image_open_gps, context.getString(R.string.button_i_kown));
            return isValid;
        }
        return isValid;
    }

    /**
     * 处理重复性弹窗需求
     */
    private static void handlerRedmindDialog(final Context context, DialogFactory mDialogFactory, final int type, String title, String time, int resId, String btnName) {
        // A new dialog is built only when none is passed in or the passed one is not on screen, so
        // repeated calls do not stack dialogs while one is visible. The new dialog is held only in
        // this local parameter; the caller's reference is not replaced.
        if (mDialogFactory == null || !mDialogFactory.isShowing()) {
            mDialogFactory = new DialogFactory(context);
            mDialogFactory.createModelTitelOneImageOneButton(R.layout.dialog_model_title_one_image_one_button, title, time, resId, btnName);
            mDialogFactory.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the settings screen for the type and then dismisses. Because the
                    // dialog is non-cancelable, this button is the only way to close it.
                    handler2Setting(context, type);
                    dialog.dismiss();
                }
            });
            mDialogFactory.setCancelable(false);
            mDialogFactory.show();
        }
    }

    private static void handler2Setting(Context context, int type) {
        switch (type) {
            case WIFI:
                go2WifiSetting(context);
                break;
            case BLE:
                go2BleSetting(context);
                break;
            case GPS:
                go2LocationSetting(context);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到wifi设置界面
     */
    private static void go2WifiSetting(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // The flag is needed because the context may be an Application rather than an
            // Activity, and starting an activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /***
     * 判断GPS是否开启
     *
     * @return true 表示开启
     */
    private static boolean isGpsEnable(Context context) {
        LocationManager locationManager = ((LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE));
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider counts, so location is treated as on when GPS or network location is
        // enabled; the method returns false only when both are off.
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * 跳转到定位设置页面
     */
    private static void go2LocationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到蓝牙管理页面
     */
    private static void go2BleSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
