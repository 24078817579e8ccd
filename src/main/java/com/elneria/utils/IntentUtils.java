package com.elneria.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elneria.activity.weight.SolveConnectionProblemsActivity;

/**
 * Screens and apps that several screens open.
 */
public class IntentUtils {

	/** Calls the service number. */
	public static void callElneriaServer(Activity activity, String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.replace("-", "")));
		activity.startActivity(intent);
	}

	/** The help page for a weighing that found no scale: type 1 Bluetooth, 2 Wi-Fi. */
	public static void go2SolveConnectionProblemsActivity(Activity activity, int type) {
		Intent intent = new Intent(activity, SolveConnectionProblemsActivity.class);
		intent.putExtra("WeightingType", type);
		activity.startActivity(intent);
	}
}
