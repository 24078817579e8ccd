/*
 * Connects to the Samsung Health data store, asks the user for weight write and step read
 * permissions, and reports each outcome through s_healthListener. isS_health builds the three
 * permission keys, initializes the health data service and starts an asynchronous connection.
 * mConnectionListener then requests the keys chosen by the stored type. mPermissionListener reads
 * back which of all three keys are granted, calls the listener once per key and disconnects. Both
 * callbacks call mListener directly, so setS_healthListener must be called before isS_health.
 */
package com.elneria.sHealth;

import android.content.Context;
import android.util.Log;

import com.elneria.R;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class S_HealthyAuth {
    private Context mConext;

    public S_HealthyAuth(Context context) {
        this.mConext = context;
    }

    public static final int WEIGHTDATA = 1;
    public static final int STEPDATA = 2;
    public static final int DAILYSTEPDATA = 3;
    public static final int ALLTYPE = 4;
    private HealthDataStore mStore;
    private s_healthListener mListener;
    /**
     * Set by isS_health and read later by both callbacks, which run after the connection completes
     * rather than during the call.
     */
    private int type = 0;// 请求授权的数据类型

    public void setS_healthListener(s_healthListener listener) {
        this.mListener = listener;
    }

    /**
     * Starts an authorization round for WEIGHTDATA, STEPDATA or ALLTYPE; the outcome arrives later
     * through the listener, not as a return value.
     */
    public void isS_health(int type) {
        this.type = type;
        {
            // Keys are rebuilt on each call and held in fields because both callbacks read them
            // later; weight is requested with WRITE access, step count and daily step trend with
            // READ.
            mpermissionkey_weight_read = new HealthPermissionManager.PermissionKey(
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
                e.printStackTrace();
                ElneriaLog.i("三星健康", "e=" + e.getMessage());
                // On an initialization failure the listener gets false with the request type in
                // both type slots, yet execution continues to create and connect the store below.
                mListener.is_s_health_result(false, type, type, mStore);
            }
        }

        // The store is kept in mStore so the callbacks, getHealthDataStore and disConectService
        // can reach it; connectService returns at once and the outcome arrives in
        // mConnectionListener.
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

                // STEPDATA asks for both step keys; any other value, including DAILYSTEPDATA,
                // leaves the set empty.
                if (S_HealthyAuth.this.type == S_HealthyAuth.WEIGHTDATA) {
                    pmsKeyVlue.add(mpermissionkey_weight_read);
                } else if (S_HealthyAuth.this.type == S_HealthyAuth.STEPDATA) {
                    pmsKeyVlue.add(mPermissionStepCountKey);
                    pmsKeyVlue.add(mPermissionDailyStepCountKey);
                } else if (S_HealthyAuth.this.type == S_HealthyAuth.ALLTYPE) {
                    pmsKeyVlue.add(mpermissionkey_weight_read);
                    pmsKeyVlue.add(mPermissionDailyStepCountKey);
                    pmsKeyVlue.add(mPermissionStepCountKey);
                }

                // If this throws, the exception is logged, failure is reported and the store is
                // disconnected.
                pmsManager.requestPermissions(pmsKeyVlue).setResultListener(mPermissionListener);
            } catch (Exception e) {
                ElneriaLog.i("三星健康22", "e=" + e.getMessage());
                mListener.is_s_health_result(false, S_HealthyAuth.this.type, S_HealthyAuth.this.type, mStore);
                disConectService();
            }
        }

        @Override
        public void onConnectionFailed(HealthConnectionErrorResult error) {
            // A failed connection is reported with type -1 so it can be told apart from a per-key
            // result, and a toast shows the install message string.
            mListener.is_s_health_result(false, -1, S_HealthyAuth.this.type, mStore);
            ElneriaToast.showBlackToast(mConext, mConext.getString(R.string.sHelth_install));

        }

        @Override
        public void onDisconnected() {
            Log.i("elneria", "------------isSamsungHealthy.onDisconnected");
        }
    };
    private HealthPermissionManager.PermissionKey mpermissionkey_weight_read;
    private HealthPermissionManager.PermissionKey mPermissionStepCountKey;
    private HealthPermissionManager.PermissionKey mPermissionDailyStepCountKey;

    private final HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> mPermissionListener = new HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult>() {
        @Override
        public void onResult(HealthPermissionManager.PermissionResult result) {
            // Whatever was requested, all three keys are checked, so the listener receives three
            // calls with type 1, 2 and 3, each carrying the original request type as requestType.
            HealthPermissionManager pmsManager = new HealthPermissionManager(mStore);
            Map<HealthPermissionManager.PermissionKey, Boolean> resultMap;
            Set<HealthPermissionManager.PermissionKey> pmsKeyVlue = new HashSet<HealthPermissionManager.PermissionKey>();
            pmsKeyVlue.add(mpermissionkey_weight_read);
            pmsKeyVlue.add(mPermissionStepCountKey);
            pmsKeyVlue.add(mPermissionDailyStepCountKey);

            int tmpType = S_HealthyAuth.this.type;
            resultMap = pmsManager.isPermissionAcquired(pmsKeyVlue);

            mListener.is_s_health_result(resultMap.get(mpermissionkey_weight_read), 1, tmpType, mStore);

            // When either step key is granted, the daily trend is reported before step count;
            // otherwise step count comes first. For example, after STEPDATA with only step count
            // granted, the calls are (false,1), (false,3), (true,2).
            if (resultMap.get(mPermissionDailyStepCountKey) || resultMap.get(mPermissionStepCountKey)) {
                mListener.is_s_health_result(resultMap.get(mPermissionDailyStepCountKey), 3, tmpType, mStore);
                mListener.is_s_health_result(resultMap.get(mPermissionStepCountKey), 2, tmpType, mStore);
            } else {
                mListener.is_s_health_result(resultMap.get(mPermissionStepCountKey), 2, tmpType, mStore);
                mListener.is_s_health_result(resultMap.get(mPermissionDailyStepCountKey), 3, tmpType, mStore);
            }

            // Ends the connection once all three results have been delivered to the listener.
            disConectService();

        }
    };

    public interface s_healthListener {
        /**
         * bool is the grant state, type is the key being reported (1, 2, 3, or -1 on connection
         * failure) and requestType is the value passed to isS_health.
         */
        public void is_s_health_result(boolean bool, int type, int requestType, HealthDataStore mStore);
    }

    public HealthDataStore getHealthDataStore() {
        return mStore;
    }

    public void disConectService()// 关闭服务三星链接
    {
        if (null != mStore)
            mStore.disconnectService();
    }
}
