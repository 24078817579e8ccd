/*
 * Gives one shared wrapper over the private preferences file named by mTAG. The reader and editor
 * live in static fields; every write commits synchronously, and reads fall back to empty or false.
 */
package com.elneria.commonlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static SharedPreferencesUtil mSharedPreferencesUtil;
    private static SharedPreferences mPreferences;
    private static SharedPreferences.Editor mEditor;
    public static final String mTAG = "test";

    /**
     * The constructor assigns the static fields, so constructing another instance rebinds them for
     * the singleton as well.
     */
    public SharedPreferencesUtil(Context context) {
        mPreferences = context.getSharedPreferences(mTAG,Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        if(mSharedPreferencesUtil == null) {
            mSharedPreferencesUtil = new SharedPreferencesUtil(context);
        }
        return mSharedPreferencesUtil;
    }

    public void putSPString(String key, String value) {
        mEditor.putString(key, value);
        // commit() writes synchronously; its success flag is discarded.
        mEditor.commit();
    }

    public String getSPString(String key) {
        // A missing key reads as "", so it cannot be told apart from a stored empty string.
        return mPreferences.getString(key,"");
    }

    public void putSPBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public boolean getSPBoolean(String key) {
        // A missing key reads as false.
        return mPreferences.getBoolean(key, false);
    }

    public void removeSP(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }


}
