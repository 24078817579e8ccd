package com.elneria.sHealth;

import android.content.Context;

import com.elneria.v2.db.OperationDB_BodyIndex;
import com.elneria.v2.db.OperationDB_SHealthData;
import com.elneria.v2.domain.BodyIndexEntity;
import com.elneria.v2.utils.AppUtil;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthConstants;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * Writes the weighings to Samsung Health. Through its own connection it tells the listener once it
 * is connected (the home page then sends what is waiting); a weighing that comes while it is not
 * connected waits in the SHealthData table.
 */
public class SHWeightHelper {

	public interface ShealthConnectionListener {
		void mConnectionListenerSuccess();
	}

	private final Context mContext;
	private HealthDataStore mStore;
	private boolean connected;
	private ShealthConnectionListener mListener;

	/** Connects to Samsung Health. */
	public SHWeightHelper(Context context) {
		mContext = context;
		mStore = new HealthDataStore(context, new HealthDataStore.ConnectionListener() {
			@Override
			public void onConnected() {
				connected = true;
				if (mListener != null) {
					mListener.mConnectionListenerSuccess();
				}
			}

			@Override
			public void onConnectionFailed(HealthConnectionErrorResult error) {
				connected = false;
			}

			@Override
			public void onDisconnected() {
				connected = false;
			}
		});
		mStore.connectService();
	}

	/** Writes through a store that is already connected. */
	public SHWeightHelper(Context context, HealthDataStore store) {
		mContext = context;
		mStore = store;
		connected = true;
	}

	public void setShealthListener(ShealthConnectionListener listener) {
		mListener = listener;
	}

	public void insertBodyIndexToShealth(BodyIndexEntity body) {
		if (connected) {
			write(Collections.singletonList(body));
		} else {
			OperationDB_SHealthData.insertSHealthData(mContext, AppUtil.getApp(mContext).getUser_id(), body.getRole_id(), body.getId());
		}
	}

	/** Sends the weighings that waited, and forgets them. */
	public void insertBodyIndexToShealth(List<BodyIndexEntity> bodies) {
		if (connected && !bodies.isEmpty()) {
			write(bodies);
			OperationDB_SHealthData.deleteSHealthDataUser(mContext, AppUtil.getApp(mContext).getUser_id());
		}
	}

	/** Sends all the scale weighings of the main role. */
	public void insertHistoryBodyIndexToShealth() {
		long roleId = AppUtil.getApp(mContext).getMainRole().getRole_id();
		write(OperationDB_BodyIndex.queryBodyIndexBetweenTimeByRoleID(mContext, 0, System.currentTimeMillis(), roleId));
	}

	public void deleteWeight(BodyIndexEntity body) {
		if (connected) {
			new HealthDataResolver(mStore, null).delete(new HealthDataResolver.DeleteRequest.Builder()
					.setDataType(HealthConstants.Weight.HEALTH_DATA_TYPE)
					.setFilter(HealthDataResolver.Filter.eq(HealthConstants.Weight.START_TIME, body.getTime())).build());
		}
	}

	private void write(List<BodyIndexEntity> bodies) {
		HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder()
				.setDataType(HealthConstants.Weight.HEALTH_DATA_TYPE).build();
		String device = new HealthDeviceManager(mStore).getLocalDevice().getUuid();
		for (BodyIndexEntity body : bodies) {
			if (body == null || body.getWeight() <= 0) {
				continue;
			}
			HealthData data = new HealthData();
			data.setSourceDevice(device);
			data.putLong(HealthConstants.Weight.START_TIME, body.getTime());
			data.putLong(HealthConstants.Weight.TIME_OFFSET, TimeZone.getDefault().getOffset(body.getTime()));
			data.putFloat(HealthConstants.Weight.WEIGHT, body.getWeight());
			request.addHealthData(data);
		}
		new HealthDataResolver(mStore, null).insert(request);
	}

	public void onDestroy() {
		release();
	}

	/** Closes the connection. */
	public void release() {
		if (mStore != null) {
			mStore.disconnectService();
		}
		connected = false;
		mListener = null;
	}
}
