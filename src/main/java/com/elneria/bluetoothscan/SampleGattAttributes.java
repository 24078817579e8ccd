package com.elneria.bluetoothscan;

/**
 * The standard GATT attributes that the scale's Bluetooth code names.
 */
public class SampleGattAttributes {
	/** The Client Characteristic Configuration descriptor: a write to it turns notifications on. */
	public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
