/*
 * Checks, without prompting the user, whether weight or step permissions that were saved as
 * granted have since been revoked in the Samsung Health store. isS_health builds the keys,
 * initializes the service and connects. onConnected reads the current grants and compares them
 * with flags from SharedPreferenceUtils. On a revocation it may show a notice dialog, then
 * rewrites all three flags and sends a broadcast. The boolean passed to isS_health and a per-user
 * flag decide whether the dialog appears. Failures during initialization or connection give the
 * caller no callback, and exceptions raised during the check itself are caught and dropped.
 */
package com.elneria.sHealth;

import android.content.Context;
import android.content.Intent;

import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.ElneriaAlertDialog;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class S_HealthyAuth_Check {
    private Context mConext;

    public S_HealthyAuth_Check(Context context) {
        this.mConext = context;
    }

    private HealthDataStore mStore;
    private boolean type = false;//为true时不弹dialog

    public void isS_health(boolean type) {
        this.type = type;
        {
            mpermissionkey_weight_WRITE = new HealthPermissionManager.PermissionKey(
                    "com.samsung.health.weight",
                    HealthPermissionManager.PermissionType.WRITE);

            mPermissionStepCountKey = new HealthPermissionManager.PermissionKey(
                    "com.samsung.health.step_count",
                    HealthPermissionManager.PermissionType.READ);

            mPermissionDailyStepCountKey = new HealthPermissionManager.PermissionKey(
                    "com.samsung.shealth.step_daily_trend",
                    HealthPermissionManager.PermissionType.READ);
            // 初始化
            HealthDataService mHealthDataService = new HealthDataService();
            try {
                mHealthDataService.initialize(mConext);
            } catch (Exception e) {
                // Initialization failure is only printed; the connection is still attempted below.
                e.printStackTrace();
            }
        }

        mStore = new HealthDataStore(mConext, mConnectionListener);
        // Request the connection to the health data store
        mStore.connectService();// 链接三星服务

    }

    private final HealthDataStore.ConnectionListener mConnectionListener = new HealthDataStore.ConnectionListener() {
        @Override
        public void onConnected() {
            HealthPermissionManager pmsManager = new HealthPermissionManager(mStore);
            try {
                Set<HealthPermissionManager.PermissionKey> pmsKeyVlue = new HashSet<HealthPermissionManager.PermissionKey>();

                pmsKeyVlue.add(mpermissionkey_weight_WRITE);
                pmsKeyVlue.add(mPermissionStepCountKey);
                pmsKeyVlue.add(mPermissionDailyStepCountKey);
                // isPermissionAcquired only reads the current grants and shows no permission
                // screen.
                Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = pmsManager.isPermissionAcquired(pmsKeyVlue);
                boolean isAuth_weight = resultMap.get(mpermissionkey_weight_WRITE);
                boolean isAuth_permissionStepCountKey = resultMap.get(mPermissionStepCountKey);
                boolean isAuth_permissionDailyStepCountKey = resultMap.get(mPermissionDailyStepCountKey);

                // 之前已授权，现在体重或步数授权被关闭
                // isSuccess becomes true only if weight or step count was saved as 1 earlier and
                // that same grant is now not acquired. The daily key is not considered. For
                // example, saved weight 1 and step 0 with weight now granted gives false.
                int savedWeight = SharedPreferenceUtils.getS_healthAuth(mConext, "s_health_weight");
                int savedStep = SharedPreferenceUtils.getS_healthAuth(mConext, "samsung_shealth_step_count_key");
                boolean isSuccess = (savedWeight == 1 && !isAuth_weight) || (savedStep == 1 && !isAuth_permissionStepCountKey);

                final ElneriaAlertDialog dialog = new ElneriaAlertDialog(mConext);
                if (isSuccess) {
                    // When type is true, both the dialog and the per-user flag handling are
                    // skipped, but the saved flags are still refreshed.
                    if (!type) {
                        // A true per-user flag suppresses the dialog for this check and is then
                        // cleared to false.
                        if (SharedPreferenceUtils.getS_healthAuth_byUser(mConext, AppUtil.getApp(mConext).getUser_id() + "")) {
                            SharedPreferenceUtils.saveS_healthAuth_byUser(mConext, AppUtil.getApp(mConext).getUser_id() + "", false);
                            //不弹框
                        } else {
                            // Single-button notice that weight measurements will no longer be
                            // synced; no click handler is attached.
                            dialog.createDialog(
                                    "您已关闭了有品app同步体重到三星的授权，现在开始您测量的体重将不会同步到三星健康中心", "知道了", null);
                        }
                    }
                    //重新存储授权信息
                    saveSharePreference(isAuth_weight, isAuth_permissionStepCountKey, isAuth_permissionDailyStepCountKey);
                } else {
                    // With no revocation the per-user flag is reset to false, so the dialog is not
                    // suppressed at the next detected revocation.
                    SharedPreferenceUtils.saveS_healthAuth_byUser(mConext, AppUtil.getApp(mConext).getUser_id() + "", false);
                }

                disConectService();

            } catch (Exception e) {
            }
        }

        // Connection failure and disconnect are ignored, so the caller gets no signal that the
        // check did not run.
        @Override
        public void onConnectionFailed(HealthConnectionErrorResult error) {
        }

        @Override
        public void onDisconnected() {
        }
    };

    private HealthPermissionManager.PermissionKey mpermissionkey_weight_WRITE;
    private HealthPermissionManager.PermissionKey mPermissionStepCountKey;
    private HealthPermissionManager.PermissionKey mPermissionDailyStepCountKey;


    public HealthDataStore getHealthDataStore() {
        return mStore;
    }

    public void disConectService()// 关闭服务三星链接
    {
        if (null != mStore)
            mStore.disconnectService();
    }

    /**
     * Stores each grant as 1 or 0 under its preference key, the format onConnected reads back,
     * then broadcasts the closed action. In this class it is called only on the revocation path.
     */
    private void saveSharePreference(boolean isAuth_weight, boolean isAuth_permissionStepCountKey, boolean isAuth_permissionDailyStepCountKey) {
        if (isAuth_weight) {
            SharedPreferenceUtils.saveS_healthAuth(mConext, "s_health_weight", 1);
        } else {
            SharedPreferenceUtils.saveS_healthAuth(mConext, "s_health_weight", 0);
        }
        if (isAuth_permissionStepCountKey) {
            SharedPreferenceUtils.saveS_healthAuth(mConext, "samsung_shealth_step_count_key", 1);
        } else {
            SharedPreferenceUtils.saveS_healthAuth(mConext, "samsung_shealth_step_count_key", 0);
        }

        if (isAuth_permissionDailyStepCountKey) {
            SharedPreferenceUtils.saveS_healthAuth(mConext, "samsung_shealth_daily_step_count_key", 1);
        } else {
            SharedPreferenceUtils.saveS_healthAuth(mConext, "samsung_shealth_daily_step_count_key", 0);
        }

        mConext.sendBroadcast(new Intent().setAction("com.elneria.closed.s.health"));
    }
}
