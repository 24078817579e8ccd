package com.elneria.sHealth;

import android.content.Context;

import com.elneria.commonlibrary.log.ElneriaLog;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Asks Samsung Health for leave to write and to read the weight, and tells the listener: the write
 * grant (with the connected store, to write through), the read grant, or a failed connection
 * (type -1).
 */
public class isSamsungHealthy {

	public interface s_healthListener {
		void is_s_health_result(boolean flag, int type, HealthDataStore mStore);

		void is_s_health_write(boolean flag, HealthDataStore mStore);

		void is_s_health_ReadWeight(boolean flag, HealthDataStore mStore);
	}

	private static final String WEIGHT = "com.samsung.health.weight";
	private final Context mContext;
	private final HealthPermissionManager.PermissionKey writeKey = new HealthPermissionManager.PermissionKey(WEIGHT,
			HealthPermissionManager.PermissionType.WRITE);
	private final HealthPermissionManager.PermissionKey readKey = new HealthPermissionManager.PermissionKey(WEIGHT,
			HealthPermissionManager.PermissionType.READ);
	private HealthDataStore mStore;
	private s_healthListener mListener;

	public isSamsungHealthy(Context context) {
		mContext = context;
	}

	public void setS_healthListener(s_healthListener listener) {
		mListener = listener;
	}

	public void isS_health() {
		try {
			new HealthDataService().initialize(mContext);
		} catch (Exception e) {
			ElneriaLog.i("isSamsungHealthy", "e=" + e.getMessage());
		}
		mStore = new HealthDataStore(mContext, new HealthDataStore.ConnectionListener() {
			@Override
			public void onConnected() {
				Set<HealthPermissionManager.PermissionKey> keys = new HashSet<HealthPermissionManager.PermissionKey>();
				keys.add(writeKey);
				keys.add(readKey);
				new HealthPermissionManager(mStore).requestPermissions(keys).setResultListener(
						new HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult>() {
							@Override
							public void onResult(HealthPermissionManager.PermissionResult result) {
								Map<HealthPermissionManager.PermissionKey, Boolean> granted = new HealthPermissionManager(mStore)
										.isPermissionAcquired(keys);
								mListener.is_s_health_write(Boolean.TRUE.equals(granted.get(writeKey)), mStore);
								mListener.is_s_health_ReadWeight(Boolean.TRUE.equals(granted.get(readKey)), mStore);
							}
						});
			}

			@Override
			public void onConnectionFailed(HealthConnectionErrorResult error) {
				mListener.is_s_health_result(false, -1, mStore);
			}

			@Override
			public void onDisconnected() {
			}
		});
		mStore.connectService();
	}
}
