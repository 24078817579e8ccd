package com.elneria.bluetoothscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elneria.commonlibrary.log.ElneriaLog;

/**
 * Finds a scale to bind over Bluetooth (the names that ElneriaBlueToothDeviceCheck's scan accepts)
 * and holds the Bluetooth link through which the Wi-Fi scale (S3) is put on the home Wi-Fi. The
 * screen's handler gets 12 (scale found, the BluetoothDevice in obj), 13
 * (none found within 3 s), 25 (no link), 26 (link lost) and 32 (Wi-Fi not set). The provisioning
 * protocol is the scale's own and not part of this app: configWifi sends nothing, it fails (32).
 */
public class CheckDeviceAndWifiConfig {
	private static final String TAG = "CheckDeviceAndWifiConfig";
	private static final java.util.List<String> SCALE_NAMES = java.util.Arrays.asList("Dual-SPP", "Latin-S", "ELNERIA-C1", "ELNERIA-CC", "ELNERIA-S3");
	private static final int DEVICE_FOUND = 12;
	private static final int DEVICE_NOT_FOUND = 13;
	private static final int CONNECT_FAIL = 25;
	private static final int CONNECT_LOST = 26;
	private static final int CONFIG_FAIL = 32;
	private static final long SCAN_TIME = 3000;
	private static final long CONNECT_TIME = 10000;

	private static CheckDeviceAndWifiConfig instance;

	private final Context mContext;
	private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
	private final Handler mTimer = new Handler(Looper.getMainLooper());
	private Handler mHandler;
	private BluetoothGatt mGatt;
	private boolean connected;
	private String scanMac;
	private boolean scanning;

	public static synchronized CheckDeviceAndWifiConfig getInstance(Context context) {
		if (instance == null) {
			instance = new CheckDeviceAndWifiConfig(context.getApplicationContext());
		}
		return instance;
	}

	private CheckDeviceAndWifiConfig(Context context) {
		mContext = context;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	private void send(int what, Object obj) {
		if (mHandler != null) {
			mHandler.obtainMessage(what, obj).sendToTarget();
		}
	}

	/** Looks for any scale. */
	public void StartCheck() {
		startScan(null);
	}

	/** Looks for the scale with the address. */
	public void StartCheckEx(String mac) {
		startScan(mac);
	}

	private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			mTimer.post(new Runnable() {
				@Override
				public void run() {
					boolean match = scanMac != null ? scanMac.equalsIgnoreCase(device.getAddress())
							: SCALE_NAMES.contains(device.getName());
					if (match && scanning) {
						stopScan();
						send(DEVICE_FOUND, device);
					}
				}
			});
		}
	};

	private final Runnable scanTimeout = new Runnable() {
		@Override
		public void run() {
			stopScan();
			send(DEVICE_NOT_FOUND, null);
		}
	};

	private void startScan(String mac) {
		if (scanning) {
			return;
		}
		scanMac = mac;
		scanning = mAdapter != null && mAdapter.isEnabled() && mAdapter.startLeScan(scanCallback);
		ElneriaLog.i(TAG, "scan for " + (mac == null ? SCALE_NAMES : mac) + ": " + scanning);
		mTimer.postDelayed(scanTimeout, SCAN_TIME);
	}

	private void stopScan() {
		mTimer.removeCallbacks(scanTimeout);
		if (scanning) {
			scanning = false;
			mAdapter.stopLeScan(scanCallback);
		}
	}

	private final Runnable connectTimeout = new Runnable() {
		@Override
		public void run() {
			closeGatt();
			send(CONNECT_FAIL, null);
		}
	};

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
			mTimer.post(new Runnable() {
				@Override
				public void run() {
					mTimer.removeCallbacks(connectTimeout);
					if (newState == BluetoothProfile.STATE_CONNECTED) {
						connected = true;
						gatt.discoverServices();
					} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
						boolean wasConnected = connected;
						closeGatt();
						send(wasConnected ? CONNECT_LOST : CONNECT_FAIL, null);
					}
				}
			});
		}
	};

	/** Opens the Bluetooth link to the scale (the agreement flag is the screen's, for the server). */
	public void connectBT(String mac, boolean isUserNewAgreement) {
		if (mGatt != null) {
			return;
		}
		if (mAdapter == null || !mAdapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
			send(CONNECT_FAIL, null);
			return;
		}
		mGatt = mAdapter.getRemoteDevice(mac).connectGatt(mContext, false, gattCallback);
		mTimer.postDelayed(connectTimeout, CONNECT_TIME);
	}

	public boolean isConnection() {
		return connected;
	}

	/** Puts the scale on the network: see the class comment; without the scale's protocol it fails. */
	public void configWifi(String ssid, String pwd) {
		ElneriaLog.i(TAG, "configWifi " + ssid + ", connected: " + connected);
		send(CONFIG_FAIL, null);
	}

	public void disconnectBT() {
		mTimer.removeCallbacks(connectTimeout);
		closeGatt();
	}

	private void closeGatt() {
		connected = false;
		if (mGatt != null) {
			mGatt.disconnect();
			mGatt.close();
			mGatt = null;
		}
	}

	/** Ends the search and the link; the next getInstance starts afresh. */
	public void destory() {
		stopScan();
		disconnectBT();
		mHandler = null;
		synchronized (CheckDeviceAndWifiConfig.class) {
			instance = null;
		}
	}
}
