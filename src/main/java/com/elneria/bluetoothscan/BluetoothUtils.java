package com.elneria.bluetoothscan;

/**
 * Bytes of the scale's Bluetooth data as hex text (lower case, two digits a byte, no separators,
 * as BTBleForBroadcasDevice compares its checksums), and back.
 */
public class BluetoothUtils {

    /** The first length bytes as hex, such as "0a1b". */
    public static String bytesToHexString(byte[] bytes, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            sb.append(String.format("%02x", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /** The bytes of hex text (spaces are ignored). */
    public static byte[] hexStringToBytes(String hex) {
        String digits = hex.replace(" ", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
