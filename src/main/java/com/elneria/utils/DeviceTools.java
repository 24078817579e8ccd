/*
 * Public static int device type codes numbered one to seven; they are not final, so any code could
 * reassign them.
 */
package com.elneria.utils;

public class DeviceTools {
		public static int LatinBlueTooth1=1;
		public static int LatinBlueTooth2=2;
		public static int LatinWifi=3;
		public static int ATTENTION_MODEL = 4;  
		public static int ATTENTION_MODEL_MINI_LITE = 5;  	//plus ,mini ,lite 等基础版本
		public static int LatinWifiAP = 6;
		public static int LatinWifiOneshot = 7;
}
