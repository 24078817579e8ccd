package com.elneria.commonlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's SharedPreferences files, read back as the type asked for; a missing
 * value reads as 0, false or "". Also the app-lock settings of the file "userid.psd" that
 * com.elneria.utils.SharedPreferenceUtils writes.
 */
public class BaseSharedPreferenceUtils {

    private static final String PSD_FILE = "userid.psd";

    public static boolean putValue(Context context, String file, String name, Object data) {
        return edit(context.getSharedPreferences(file, Context.MODE_PRIVATE), name, data).commit();
    }

    /** The same, in a file that several processes share. */
    @SuppressWarnings("deprecation")
    public static void putValue(Context context, String file, String name, Object data, boolean isMultiProcess) {
        int mode = isMultiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
        edit(context.getSharedPreferences(file, mode), name, data).commit();
    }

    private static SharedPreferences.Editor edit(SharedPreferences preferences, String name, Object data) {
        SharedPreferences.Editor editor = preferences.edit();
        if (data instanceof Integer) {
            editor.putInt(name, (Integer) data);
        } else if (data instanceof Long) {
            editor.putLong(name, (Long) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(name, (Boolean) data);
        } else if (data instanceof Float) {
            editor.putFloat(name, (Float) data);
        } else {
            editor.putString(name, data == null ? null : data.toString());
        }
        return editor;
    }

    public static Object getValue(Context context, String file, String name, Class<?> type) {
        SharedPreferences preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (type == Integer.class) {
            return preferences.getInt(name, 0);
        } else if (type == Long.class) {
            return preferences.getLong(name, 0L);
        } else if (type == Boolean.class) {
            return preferences.getBoolean(name, false);
        } else if (type == Float.class) {
            return preferences.getFloat(name, 0f);
        }
        return preferences.getString(name, "");
    }

    /** The app-lock password, or "". */
    public static String getPsd(Context context) {
        return context.getSharedPreferences(PSD_FILE, Context.MODE_PRIVATE).getString("psd", "");
    }

    /** The app lock uses the fingerprint. */
    public static boolean getFinger(Context context) {
        return context.getSharedPreferences(PSD_FILE, Context.MODE_PRIVATE).getBoolean("isFinger", false);
    }

    /** 0 for the password lock, else the fingerprint. */
    public static int getPsdType(Context context) {
        return context.getSharedPreferences(PSD_FILE, Context.MODE_PRIVATE).getInt("psdType", 0);
    }

    /** A lock password is set. */
    public static boolean isOpenPsd(Context context) {
        return getPsd(context).length() > 0;
    }
}
