package com.elneria.operation_model.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elneria.app.ElneriaApplication;

/**
 * Static helpers over SharedPreferences files. get has no context parameter and reads through the
 * context saved by the latest put, or the application's context before any put.
 */
public class SPUtils {
    //用户ID
    public final static String SP_KEY_USER_ID = "sp_key_user_id";
    //用户信息
    public final static String SP_NAME_USER_INFO = "sp_name_user_info";
    //判断是否第一次启动APP
    public final static String SP_NAME_IS_FIRST_LOGIN = "sp_name_is_first_login";
    //判断是否第一次启动APP key
    public final static String SP_KEY_IS_FIRST_LOGIN = "sp_key_is_first_login";
    public final static String SP_STATUS = "sp_status";
    private static Context mContext = null;


    /**
     * 保存键值对数据
     * @param context 上下文
     * @param name 表格名称
     * @param key 键
     * @param value 值
     */
    public static void put(Context context, String name, String key, Object value) {
        // Kept in a static field so that get, which takes no context, can open the same preference
        // files.
        mContext = context;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only Integer, Boolean, Float, Long and String are written. Any other type, including
        // null, stores nothing and only prints a stack trace.
        if(value instanceof Integer) {
            int val = (int)value;
            editor.putInt(key, val);
        } else if(value instanceof Boolean) {
            boolean val = (boolean)value;
            editor.putBoolean(key, val);
        } else if(value instanceof Float) {
            float val = (float)value;
            editor.putFloat(key, val);
        } else if(value instanceof Long) {
            long val = (long)value;
            editor.putLong(key, val);
        } else if(value instanceof String) {
            String val = (String)value;
            editor.putString(key, val);
        } else {
            editor.apply();
            try {
                throw new Exception("插入数据有误");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        editor.apply();
    }


    /**
     * 获取值
     * @param name 表格名称
     * @param key 键
     * @param defaultObject 默认值
     * @return 返回值结果
     */
    public static Object get(String name, String key, Object defaultObject) {
        // Before any put in this process, the files are opened through the application's context.
        if (mContext == null) {
            mContext = ElneriaApplication.getContext();
        }
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        Object result = null;
        // The default's runtime type picks the getter. Pass a default of the stored type, for
        // example 0L for a value saved as Long, or SharedPreferences throws ClassCastException.
        if(defaultObject instanceof Integer) {
            result = sharedPreferences.getInt(key, (Integer)defaultObject);
        } else if(defaultObject instanceof Boolean) {
            result = sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if(defaultObject instanceof Float) {
            result = sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if(defaultObject instanceof Long) {
            result = sharedPreferences.getLong(key, (Long) defaultObject);
        } else if(defaultObject instanceof String) {
            result = sharedPreferences.getString(key, (String) defaultObject);
        } else {
            // For an unsupported or null default, result stays null and that is what callers
            // receive.
            try {
                throw new Exception("查询数据有误");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


}
