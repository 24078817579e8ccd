/*
 * Stores per-user switches and filter numbers in the "user-Info" preference file, building each
 * key as a fixed prefix followed by the user id, for example FILTER_SWITCH with user 42 gives
 * "filter_switch42". Each of the four boolean switches has a one-value static cache that its
 * getter fills and its saver clears, so a get after a save rereads storage. The three float values
 * are read and written straight through with no cache, and two of their getters swap a stored 0
 * for a default.
 */
package com.elneria.model.main;

import android.content.Context;

import com.elneria.utils.SharedPreferenceUtils;

public class FilterSaveModel {

	/**
	 * Private unlike the other prefixes, so member-switch keys can only be built inside this
	 * class.
	 */
	private static final String MEMBER_SWITCH = "member_switch";

	public static final String NOISE_SWITCH = "noise_switch";
	public static final String NOISE_ABNORMALDATA = "noise_abnormal_data";

	public static final String FILTER_SWITCH = "filter_switch";
	public static final String FILTER_P = "filter_p";
	public static final String FILTER_LASTZESTI = "filter_lastZEsti";
	public static final String FILTER_INITFLAG = "filter_initFlag";
	/**
	 * These caches hold the value last read for the user id next to each; a get for another user
	 * reads again. The save methods clear them, so the next get reads the saved value.
	 */
	public static Boolean ABNORMALDATASWITCH;
	public static Boolean NOISESWITCH;
	public static Boolean FILERSWITCH;
	public static Boolean ABMEMBERSWITCH;
	private static long abnormalDataSwitchUserId, noiseSwitchUserId, filerSwitchUserId, abMemberSwitchUserId;

	public static void saveAbnormalDataSwitch(Context con, long userid, boolean switchState){

		SharedPreferenceUtils.putValue(con, "user-Info", NOISE_ABNORMALDATA + userid, switchState);
		// Without this reset, a later get for the same user would return the old cached value; the
		// cache is cleared whatever user id was saved.
		ABNORMALDATASWITCH = null;

	}

	public static void saveFilterSwitch(Context con, long userid, boolean switchState){

		SharedPreferenceUtils.putValue(con, "user-Info", FILTER_SWITCH + userid, switchState);
		FILERSWITCH = null;

	}

	public static void saveNoiseSwitch(Context con, long userid, boolean switchState){

		SharedPreferenceUtils.putValue(con, "user-Info", NOISE_SWITCH + userid, switchState);
		NOISESWITCH = null;

	}

	public static void saveMemberSwitch(Context con, long userid, boolean switchState){
		SharedPreferenceUtils.putValue(con, "user-Info", MEMBER_SWITCH + userid, switchState);
		ABMEMBERSWITCH = null;
	}

	public static boolean getMemberSwitch(Context con, long userid){
		// Rereads when the cache is empty or holds another user's value; e.g. a cached true for
		// user 7 is not returned for user 8.
		if(ABMEMBERSWITCH==null || abMemberSwitchUserId!=userid){
			ABMEMBERSWITCH = (Boolean) SharedPreferenceUtils.getValue(con, "user-Info", MEMBER_SWITCH + userid, Boolean.class);
			abMemberSwitchUserId = userid;
		}
		return ABMEMBERSWITCH;
	}

	public static boolean getAbnormalDataSwitch(Context con, long userid){
		if(ABNORMALDATASWITCH==null || abnormalDataSwitchUserId!=userid){
			ABNORMALDATASWITCH = (Boolean) SharedPreferenceUtils.getValue(con, "user-Info", NOISE_ABNORMALDATA + userid, Boolean.class);
			abnormalDataSwitchUserId = userid;
		}
		return ABNORMALDATASWITCH;
	}

	public static boolean getFilterSwitch(Context con, long userid){
		if(FILERSWITCH==null || filerSwitchUserId!=userid){
			FILERSWITCH = (Boolean) SharedPreferenceUtils.getValue(con, "user-Info", FILTER_SWITCH + userid, Boolean.class);
			filerSwitchUserId = userid;
		}
		return FILERSWITCH;
	}

	public static boolean getNoiseSwitch(Context con, long userid){
		if(NOISESWITCH==null || noiseSwitchUserId!=userid){
			NOISESWITCH = (Boolean) SharedPreferenceUtils.getValue(con, "user-Info", NOISE_SWITCH + userid, Boolean.class);
			noiseSwitchUserId = userid;
		}
		return NOISESWITCH;
	}

	/**
	 * Unlike the switch savers, the float savers touch no cache because their getters read storage
	 * on every call.
	 */
	public static void saveP(Context con, long userid, float p){

		SharedPreferenceUtils.putValue(con, "user-Info", FILTER_P + userid, p);

	}

	public static void saveLastZEsti(Context con, long userid, float lastZest){

		SharedPreferenceUtils.putValue(con, "user-Info", FILTER_LASTZESTI + userid, lastZest);

	}

	public static void saveInitFlag(Context con, long userid, float initFlag){

		SharedPreferenceUtils.putValue(con, "user-Info", FILTER_INITFLAG + userid, initFlag);

	}

	public static float getP(Context con, long userid){
		float p = (Float) SharedPreferenceUtils.getValue(con, "user-Info", FILTER_P + userid, Float.class);
		// A stored 0 is reported as 1000, so a 0 saved through saveP cannot be read back as 0.
		if(p==0){
			p = 1000;
		}
		return p;
	}

	public static float getLastZEsti(Context con, long userid){
		float lastZest = (Float) SharedPreferenceUtils.getValue(con, "user-Info", FILTER_LASTZESTI + userid, Float.class);
		return lastZest;
	}

	public static float getInitFlag(Context con, long userid){
		float initFlag = (Float) SharedPreferenceUtils.getValue(con, "user-Info", FILTER_INITFLAG + userid, Float.class);
		// A stored 0 is reported as -1, so a saved 0 and a saved -1 read back the same.
		if(initFlag==0){
			initFlag = -1;
		}
		return initFlag;
	}
}
