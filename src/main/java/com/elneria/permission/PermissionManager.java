/*
 * Wraps runtime permission requests for one Activity. Callers register an ActivityResultLauncher,
 * call requestPermissions, and pass the launcher's result map back into handlePermissionsResult.
 * That method removes the tip overlay and answers every queued callback.
 */
package com.elneria.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.elneria.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionManager {

    private final Activity activity;
    private ActivityResultLauncher<String[]> permissionLauncher;
    private final List<PermissionResultCallback> callbackList = new ArrayList<>();
    private ViewGroup tipView;

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Without a registered launcher, requestPermissions still queues the callback and shows the
     * tip but never launches the request.
     */
    public void registerLauncher(ActivityResultLauncher<String[]> permissionLauncher) {
        this.permissionLauncher = permissionLauncher;
    }

    /**
     * 请求权限
     *
     * @param permissions 权限列表
     * @param callback    回调
     */
    public void requestPermissions(String[] permissions,
                                   String tipTitle, String tipMessage,
                                   PermissionResultCallback callback) {
        // An empty permissions array makes allMatch true, so the callback is answered at once with
        // true.
        if (Arrays.stream(permissions).allMatch(permission ->
            ContextCompat.checkSelfPermission(activity, permission) ==
                PackageManager.PERMISSION_GRANTED)) {
            callback.onResult(true);
        } else {
            // Callbacks accumulate until the next handlePermissionsResult. Two overlapping
            // requests are therefore both answered with the single combined result that arrives.
            callbackList.add(callback);
            showPermissionTip(tipTitle, tipMessage);
            // When the launcher is null, the tip stays on screen and the queued callback is not
            // answered until handlePermissionsResult is called.
            if (permissionLauncher != null) {
                permissionLauncher.launch(permissions);
            }
        }
    }

    private void showPermissionTip(String title, String message) {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        // Removing any earlier tip first keeps at most one tip view attached to the decor root.
        if (tipView != null) {
            rootView.removeView(tipView);
        }
        // Passing false for attachToRoot lets the root's layout params apply without adding the
        // view twice; it is added explicitly below.
        tipView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.permission_tip_view, rootView, false);
        TextView messageTextView = tipView.findViewById(R.id.permission_message);
        TextView titleTextView = tipView.findViewById(R.id.permission_title);
        titleTextView.setText(title);
        messageTextView.setText(message);
        rootView.addView(tipView);
    }

    private void hidePermissionTip() {
        if (tipView != null) {
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            rootView.removeView(tipView);
            tipView = null;
        }
    }

    public void handlePermissionsResult(Map<String, Boolean> permissions) {
        hidePermissionTip();
        // Granted only if every entry is true. An empty map also counts as granted.
        boolean allGranted = permissions.values().stream().allMatch(granted -> granted);
        for (PermissionResultCallback callback : callbackList) {
            callback.onResult(allGranted);
        }
        // Clearing after notifying means each callback receives exactly one result.
        callbackList.clear();
    }

    /**
     * Builds a map from each permission to whether it is currently granted, in the same shape as
     * the launcher's result.
     */
    private Map<String, Boolean> getGrantedPermissionsResult(String[] permissions) {
        Map<String, Boolean> result = new HashMap<>();
        for (String permission : permissions) {
            boolean hasPermission = ContextCompat.checkSelfPermission(activity, permission) ==
                    PackageManager.PERMISSION_GRANTED;
            result.put(permission, hasPermission);
        }
        return result;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) ==
            PackageManager.PERMISSION_GRANTED;
    }

    public interface PermissionResultCallback {
        void onResult(boolean granted);
    }
}
