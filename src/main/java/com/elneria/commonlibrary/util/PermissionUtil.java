/*
 * Wraps AndroidX permission checks and runtime requests. The request methods hand permission names
 * and the caller's requestCode to ActivityCompat.requestPermissions, so results come back through
 * the activity's permission-result callback under that code. The check methods report true only
 * when nothing is found ungranted. They treat a null argument, and any RuntimeException raised
 * while checking, as granted. REQUIRED_PERMISSIONS is the fixed list that isRequiredPermission
 * matches against.
 */
package com.elneria.commonlibrary.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static final int REQUEST_CODE_REQUIRED = 1;
    public static final int REQUEST_CODE_OPTIONAL = 0;
    public static final String PERMISSION_NAME = "PERMISSION_REQUEST";
    public static final String PERMISSION_RATIONALE = "PERMISSION_RATIONALE";


    private static final String TAG = "PM_PermissionUtil";

    /**
     *最低所需要的权限
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    /**
     * Null or empty names return false. Otherwise the name must exactly equal one entry of
     * REQUIRED_PERMISSIONS.
     */
    public static boolean isRequiredPermission(String permission) {
        if (android.text.TextUtils.isEmpty(permission)) {
            return false;
        }
        for (String reqPermssion : REQUIRED_PERMISSIONS) {
            if (android.text.TextUtils.equals(reqPermssion, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends one request, under requestCode, for all permissions not yet granted. Granted ones
     * are skipped.
     */
    public static void requestPermissions(Activity activity,String[] permissions,int requestCode){
        Log.i(TAG, "requestPermissions");
        List<String> notGranted = new ArrayList<>();
        // Only ungranted names are collected, so a mix of granted and ungranted permissions yields
        // a request for the ungranted ones only.
        for(String permissionName:permissions){
            if(ContextCompat.checkSelfPermission(activity,permissionName)!= PackageManager.PERMISSION_GRANTED){
                notGranted.add(permissionName);
            }
        }
        // When everything is already granted, no request is made and so no result callback will
        // arrive under requestCode.
        if(!notGranted.isEmpty()){
            ActivityCompat.requestPermissions(activity, notGranted.toArray(new String[0]),requestCode);
        }
    }

    /**
     *  请求单一个权限
     */
    public static void requestPermission(Activity activity, String permission, String rationale, int requestCode) {
        Log.i(TAG, "request one Permissions");
        // An already granted permission causes no request and no callback.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     *  请求单一个权限
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        Log.i(TAG, "request one Permissions");
        // Same behavior as the four-argument overload: the request is made only when the
        // permission is not yet granted.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     *  请求一组权限
     */
    public static void requestPermission(Activity activity, String[] permission, int requestCode) {
        Log.i(TAG, "request one Permissions");
        // Unlike requestPermissions, the whole array is passed on without filtering out granted
        // entries.
        ActivityCompat.requestPermissions(activity, permission, requestCode);
    }


    /**
     * An empty array returns true because the loop never runs. The first ungranted permission
     * returns false at once.
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        if (permissions == null) {
            return true;
        }

        try {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } catch (RuntimeException e) {

        }
        return true;
    }

    /**
     * A null permission, or a RuntimeException from the check, yields true. Only a definite
     * not-granted result yields false.
     */
    public static boolean checkPermission(Context context, String permission) {
        if (permission == null) {
            return true;
        }

        try {
            if (ContextCompat.checkSelfPermission(context, permission)!= PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return true;
        } catch (RuntimeException e) {

        }
        return true;
    }

    /**
     * 权限校验 辅助方法*/
    private static String getPermissionString(String message) {
        if (android.text.TextUtils.isEmpty(message) || !message.contains("android.permission.")) {
            return null;
        }
        // 19 is the length of the "android.permission." prefix, so offset lands on the first
        // character after it.
        int offset = message.indexOf("android.permission.") +19;
        StringBuilder builder = new StringBuilder();
        // Collects only uppercase A–Z and underscores. Reading stops at the first other character,
        // such as a space, digit or dot.
        while (offset < message.length() &&
                ((message.charAt(offset) <= 'Z' && message.charAt(offset) >= 'A') || message.charAt(offset) == '_')) {
            builder.append(message.charAt(offset));
            offset++;
        }
        // A prefix followed by nothing usable returns null rather than the bare prefix.
        if (android.text.TextUtils.isEmpty(builder.toString())) {
            return null;
        }
        return "android.permission." + builder.toString();
    }
}
