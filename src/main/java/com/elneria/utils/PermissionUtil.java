/*
 * Checks and requests Android runtime permissions through ContextCompat and ActivityCompat. The
 * check methods return true for null input and treat a RuntimeException during the check as
 * granted. The request methods take a request code, such as REQUEST_CODE_OPTIONAL or
 * REQUEST_CODE_REQUIRED, which Android hands back with the result. The storage helpers return true
 * below Android M, where permissions are granted at install, and isHasPermission may also show a
 * dialog.
 */
package com.elneria.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elneria.R;
import com.elneria.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    private static final String TAG = "PM_PermissionUtil";
    //可选权限申请requestCode约定
    public static final int REQUEST_CODE_OPTIONAL = 0;
    //必备权限申请requestCode约定
    public static final int REQUEST_CODE_REQUIRED = 1;

    public static final String PERMISSION_NAME = "PERMISSION_REQUEST";
    public static final String PERMISSION_RATIONALE = "PERMISSION_RATIONALE";

    /**
     * 判断是否需要默认申请的权限
     * @param permission
     * @return
     */
    public static boolean isRequiredPermission(String permission){
        if(TextUtils.isEmpty(permission)){
            return false;
        }
        // Matches the exact string against REQUIRED_PERMISSIONS; null or empty input returns
        // false.
        for(String per: REQUIRED_PERMISSIONS){
            if(TextUtils.equals(per, permission)){
                return true;
            }
        }
        return false;
    }

    /**
     * 集中申请权限
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode){
        Log.i(TAG,"requestPermissions");
        List<String> notGranted = new ArrayList<>();
        for(String permission: permissions) {
            if(ContextCompat.checkSelfPermission(activity, permission)  != PackageManager.PERMISSION_GRANTED){
                notGranted.add(permission);
            }
        }
        // One request, under requestCode, for all permissions not yet granted; an all-granted
        // array requests nothing.
        if(!notGranted.isEmpty()){
            ActivityCompat.requestPermissions(activity, notGranted.toArray(new String[0]), requestCode);
        }
    }

    public static void requestPermission(Activity activity, String permission, String permissionRationale,  int requestCode){
        Log.i(TAG,"request one Permissions");
        if(ContextCompat.checkSelfPermission(activity, permission)  != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static void requestPermission(Activity activity, String permission, int requestCode){
        //申请权限
        Log.i(TAG,"request one Permissions");
        // Requests without checking first, so it asks even when the permission is already granted.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static boolean checkPermissions(Context context, String[] permissions){
        // A null or empty array counts as granted. The first denied permission returns false, and
        // a RuntimeException thrown mid-check ends the loop and returns true.
        if(permissions == null) {
            return true;
        }
        try {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }catch (RuntimeException e){
        }
        return true;
    }


    public static boolean checkPermission(Context context, String permission){
        if(permission == null){
            return true;
        }
        try {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }catch (RuntimeException e){
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission){
        if(permission == null){
            return true;
        }
        // Before Android M, permissions are granted at install time, so no runtime check is
        // needed.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        try {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }catch (RuntimeException e){
        }
        return true;
    }

    private static String getPermissionString(String permission){
        if(TextUtils.isEmpty(permission)){
            return null;
        }
        // Keeps "android.permission." plus the run of upper-case letters and underscores after it,
        // so "android.permission.CAMERA,x" gives "android.permission.CAMERA". A string without the
        // prefix, or with a lower-case name, returns null.
        String prefix = "android.permission.";
        if(!permission.contains(prefix)){
            return null;
        }
        int start = permission.indexOf(prefix) + prefix.length();
        StringBuilder sb = new StringBuilder();
        while (start < permission.length() &&
                (('Z' >= permission.charAt(start) && permission.charAt(start) >= 'A') || permission.charAt(start) == '_')){
            sb.append(permission.charAt(start));
            start++;
        }
        if(TextUtils.isEmpty(sb.toString())){
            return null;
        }
        return prefix + sb.toString();
    }

    /**
     * 判断是否具备可写SD卡的权限，如果不具备，弹出dialog
     */
    public static boolean isHasPermission(final Activity activity){
        boolean isHasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !PermissionUtil.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            /**
             * 1.已经明确说明过不再询问
             * 2.禁止过
             */
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogFactory.showPermissionDialog(activity, activity.getString(R.string.permission_storage),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionUtil.REQUEST_CODE_REQUIRED, false);
            }
            isHasPermission = false;
        }
        return isHasPermission;
    }

    /**
     * 判断是否具备可写SD卡的权限
     */
    public static boolean isHasSdKPermission(final Activity activity){
        boolean isHasSdKPermission = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PermissionUtil.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            isHasSdKPermission = true;
        }
        return isHasSdKPermission;
    }
    /**
     * 当前申请的权限
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

}
