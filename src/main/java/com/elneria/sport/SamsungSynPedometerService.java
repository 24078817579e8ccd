package com.elneria.sport;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.db.OperationDB_PedometerDetail;
import com.elneria.utils.AppUtil;
import com.elneria.utils.SharedPreferenceUtils;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthConstants;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

/**
 * While the user lets the app take steps from Samsung Health (the switch of S_HealthActivity),
 * reads the step records written there since the last time, every hour, keeps them as another
 * app's steps of the main role and uploads them. Without Samsung Health it stops itself.
 */
public class SamsungSynPedometerService extends Service {
	private static final String TAG = "SamsungSynPedometerService";
	private static final long SYNC_INTERVAL = 60 * 60 * 1000L;

	private final Handler handler = new Handler();
	private HealthDataStore store;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		store = new HealthDataStore(this, connectionListener);
		store.connectService();
	}

	private final HealthDataStore.ConnectionListener connectionListener = new HealthDataStore.ConnectionListener() {
		@Override
		public void onConnected() {
			sync.run();
		}

		@Override
		public void onConnectionFailed(HealthConnectionErrorResult error) {
			ElneriaLog.i(TAG, "Samsung Health not reached");
			stopSelf();
		}

		@Override
		public void onDisconnected() {
			stopSelf();
		}
	};

	private final Runnable sync = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(this, SYNC_INTERVAL);
			final ElneriaApplication app = AppUtil.getApp(SamsungSynPedometerService.this);
			if (app == null || app.getMainRole() == null) {
				return;
			}
			final long since = (Long) SharedPreferenceUtils.getValue(SamsungSynPedometerService.this,
					SharedPreferenceUtils.USER_INFO, SharedPreferenceUtils.SAMSUNG_SHEALTH_STEP_COUNT_KEY, Long.class);
			HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
					.setDataType(HealthConstants.StepCount.HEALTH_DATA_TYPE)
					.setLocalTimeRange(HealthConstants.StepCount.START_TIME, HealthConstants.StepCount.TIME_OFFSET,
							since, System.currentTimeMillis())
					.build();
			new HealthDataResolver(store, handler).read(request).setResultListener(
					new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {
						@Override
						public void onResult(HealthDataResolver.ReadResult result) {
							long roleId = app.getMainRole().getRole_id();
							long last = since;
							try {
								for (HealthData data : result) {
									long end = data.getLong(HealthConstants.StepCount.END_TIME);
									OperationDB_PedometerDetail.insertThirdPartyPedometerDetail(SamsungSynPedometerService.this,
											roleId, data.getLong(HealthConstants.StepCount.START_TIME), end,
											data.getInt(HealthConstants.StepCount.COUNT),
											data.getString(HealthConstants.StepCount.PACKAGE_NAME));
									last = Math.max(last, end);
								}
							} finally {
								result.close();
							}
							SharedPreferenceUtils.putValue(SamsungSynPedometerService.this, SharedPreferenceUtils.USER_INFO,
									SharedPreferenceUtils.SAMSUNG_SHEALTH_STEP_COUNT_KEY, last);
							new UploadMinuteStep(SamsungSynPedometerService.this)
									.UploadThirdPartyMinutePedometerStep(app.getUser_id(), roleId);
						}
					});
		}
	};

	@Override
	public void onDestroy() {
		handler.removeCallbacks(sync);
		store.disconnectService();
		super.onDestroy();
	}
}
