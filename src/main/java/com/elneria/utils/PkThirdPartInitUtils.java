package com.elneria.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.hyphenate.chat.ChatClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the outside SDKs when the app first needs them: the analytics (at start), the crash
 * reporter and the sign-in and share SDK (after the privacy consent), the help-desk chat and the
 * shop's trade SDK. The SDKs here are the stand-ins of stubs/, which need no keys.
 */
public class PkThirdPartInitUtils {

	private static boolean umengStarted;

	/** The analytics track the app's start and end once the user has agreed. */
	public static void initSensors(Application application, boolean isAgreePrivacy) {
		if (!isAgreePrivacy) {
			return;
		}
		List<SensorsDataAPI.AutoTrackEventType> types = new ArrayList<SensorsDataAPI.AutoTrackEventType>();
		types.add(SensorsDataAPI.AutoTrackEventType.APP_START);
		types.add(SensorsDataAPI.AutoTrackEventType.APP_END);
		SensorsDataAPI.sharedInstance().enableAutoTrack(types);
	}

	/** The crash reporter's stand-in records nothing and needs no start. */
	public static void initBugTags(Application application) {
	}

	/** The sign-in and share SDK, once (only after the user agreed to the privacy policy). */
	public static synchronized void initUmeng(Context context, boolean isAgreePrivacy) {
		if (isAgreePrivacy && !umengStarted) {
			UMShareAPI.get(context.getApplicationContext());
			umengStarted = true;
		}
	}

	/** The help-desk chat client. */
	public static void initChatClient(Activity activity) {
		ChatClient.getInstance();
	}

	/** The shop's trade SDK has no stand-in state to start. */
	public static void initAlibcTrade(Activity activity) {
	}
}
