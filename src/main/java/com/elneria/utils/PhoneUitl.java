/*
 * Gathers device and app facts, mostly by delegating to the common library's PhoneUtil or reading
 * Build. It also adds an old-user check, the status bar height, direct calling and dotted version
 * comparison. isOldUser links the current user's record to the stored upgrade record for this
 * app's version code.
 */
package com.elneria.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;

import com.elneria.R;
import com.elneria.commonlibrary.util.PhoneUtil;
import com.elneria.db.OperationDB;
import com.elneria.db.OperationDB_User;
import com.elneria.model.login.UpgradeVersionInfo;
import com.elneria.model.login.UserEntity;

import java.lang.reflect.Field;

public class PhoneUitl {

	public static boolean isOldUser(Context ctx) {
		// Requires the current user to be in the database, since user is read without a check. The
		// user counts as old when created before the server upgrade time stored for this version.
		// With no stored record that time is 0, so the result is false for non-negative creation
		// times.
		UserEntity user = OperationDB_User.selectUserByUserIdDB(ctx,
				AppUtil.getApp(ctx).getUser_id());
		int versionCode = getApkVersionCode(ctx);

		UpgradeVersionInfo info = OperationDB
				.queryUpgradeVersionInfoByUserIdAndVersionAndPlatform(ctx,
						user.getUser_id(), versionCode,
						"android");

		long last_upgrade_time = 0;

		if (info != null) {
			last_upgrade_time = info.getUpgrade_time_server();
		}

		long create_time = user.getTime();

		return create_time < last_upgrade_time;
	}

	public static int getApkVersionCode(Context ctx) {
		// Stays 0 if the package lookup fails.
		int versionCode = 0;

		try {
			PackageManager packageManager = ctx.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					ctx.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;

	}

	public static String getApkVersion(Context ctx) {
		return PhoneUtil.getApkVersion(ctx);
	}

	public static String getDeviceId(Context ctx) {
		return PhoneUtil.getDeviceId(ctx);
	}

	public static String getDeviceMac(Context ctx) {
		return PhoneUtil.getDeviceMac(ctx);
	}

	/**
	 * 国家时区
	 *
	 * @return
	 */
	public static String getTimeZone() {
		return PhoneUtil.getTimeZone();
	}

	/**
	 * 语言
	 *
	 * @return
	 */
	public static String getLanguage() {
		return PhoneUtil.getLanguage();
	}

	public static String phoneType() {
		return Build.MODEL;
	}

	public static String phoneSystem() {
		return "Android" + Build.VERSION.RELEASE;
	}

	public static String brand() {
		return Build.BRAND;
	}

	public static boolean isMeizu() {
		// Makes a case-sensitive exact match on "Meizu".
		return Build.BRAND.equals("Meizu");
	}

	public static String appChannel(Context ctx) {
		return ctx.getResources().getString(R.string.app_channel);
	}

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			// Reads the status bar dimension id from the platform's internal resource class by
			// reflection; any failure returns 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			result = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 拨打电话
	 *
	 * @param context
	 */
	public static void callPhone(Context context, String phone) {

		// ACTION_CALL dials straight away. On Android M and above without CALL_PHONE granted, the
		// method does nothing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| PermissionUtil.checkPermission(context, Manifest.permission.CALL_PHONE)) {
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel: " + phone);
			intent.setData(data);
			context.startActivity(intent);
		}

	}

	/**
	 * 比较版本号 version1 != version2
	 *
	 * @param version1
	 * @param version2
	 * @return 1版本号大 -1版本号小 0版本号一样
	 */
	public static int compareVersion(String version1, String version2) {
		// Compares dot-separated parts as integers from the left, so "1.2" vs "1.10" gives -1. If
		// the shared parts match, a longer version wins only if an extra part is non-zero: "1.0.1"
		// vs "1" gives 1, and "1.0.0" vs "1" gives 0. Non-numeric parts throw
		// NumberFormatException.
		if (version1.equals(version2)) {
			return 0;
		}
		String[] version1Array = version1.split("\\.");
		String[] version2Array = version2.split("\\.");
		int index = 0;
		// 获取最小长度值
		int minLen = Math.min(version1Array.length, version2Array.length);
		int diff = 0;
		// 循环判断每位的大小
		while (index < minLen
				&& (diff = Integer.parseInt(version1Array[index])
				- Integer.parseInt(version2Array[index])) == 0) {
			index++;
		}
		if (diff == 0) {
			for (int i = index; i < version1Array.length; i++) {
				if (Integer.parseInt(version1Array[i]) > 0) {
					return 1;
				}
			}
			for (int i = index; i < version2Array.length; i++) {
				if (Integer.parseInt(version2Array[i]) > 0) {
					return -1;
				}
			}
			return 0;
		} else {
			return diff > 0 ? 1 : -1;
		}
	}

}
