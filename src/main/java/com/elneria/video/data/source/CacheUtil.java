/*
 * Persists app state in two ways. Whole objects go through Java serialization into files in the
 * app's private files directory, and small integers go into the "burn" SharedPreferences file. The
 * preferences handle is a static field shared by the methods and created lazily by getPreferences,
 * which the preference methods call first. The index, the time and the per-action completion
 * counts all live in that one preferences file.
 */
package com.elneria.video.data.source;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.SparseArray;

import com.elneria.video.data.sportresult.ActionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.Set;

public class CacheUtil {
    /**
     * This field is filled from the first non-null context and stays null until then.
     */
    private static SharedPreferences preferences;
    public static final String CURRENT_BURN="currentBurn";
    public static final String CURRENT_PLAY_VIDEO ="current_play_video";

    /**
     * Overwrites the file named by group, so the object and everything it references must be
     * Serializable. Any failure is only printed.
     */
    public static void saveCache(Object object, Context context,String group) {
        ObjectOutputStream out = null;
        try {
            File f = new File(context.getFilesDir(), group);
            out = new ObjectOutputStream(new FileOutputStream(f));
            out.writeObject(object);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(out!=null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns the deserialized object, or null if the file is missing or unreadable or names an
     * unknown class.
     */
    public static Object getCache(Context context,String group) {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            File f = new File(context.getFilesDir(), group);
            fis = new FileInputStream(f);
            ois = new ObjectInputStream(fis);
            return ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing ois also closes fis, so fis is closed on its own only when the
                // ObjectInputStream constructor failed.
                if(ois!=null)
                    ois.close();
                else if(fis!=null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    public static void saveIndex(int index,Context context){
        getPreferences(context);
        preferences.edit().putInt("index", index).apply();
        Log.e("CacheUtil","save index "+index);
    }
    public static  int getIndex(Context context){
        if (context == null)
            return 0;
        // Reads the same "burn" file directly instead of using the cached field, and returns 0
        // when no index was ever saved.
        SharedPreferences sharedPreferences = context.getSharedPreferences("burn",0);
        int index=sharedPreferences.getInt("index",0);
        Log.e("CacheUtil","get index "+index);
        return index;
    }
    public static  void clearIndex(Context context){
        getPreferences(context);
        // clear() removes every key in the file, including time and the saved action counts, not
        // just index.
        preferences.edit().clear().apply();
        Log.e("CacheUtil","clear index ");
    }

    public static void saveActionInfo(Context context,int actionId,int value){
        getPreferences(context);
        // The action id, written as a decimal string, is the preference key that getActionInfo
        // parses back.
        preferences.edit().putInt(String.valueOf(actionId),value).apply();
    }
    /**
     * Copies stored counts into matching ActionInfo entries; for example, key "12" with value 3
     * sets completeNum of action 12 to 3.
     */
    public static void getActionInfo(Context context,SparseArray<ActionInfo> sparseArray){
        ActionInfo info;
        getPreferences(context);
        Map<String,?> map = preferences.getAll();
        Set<? extends Map.Entry<String,?>> entrySet = map.entrySet();
        for(Map.Entry<String,?> item:entrySet){
            String key = item.getKey();
            try {
                // Keys such as "index" and "time" are not numeric, so they throw here and are
                // skipped.
                int actionId = Integer.parseInt(key);
                info = sparseArray.get(actionId);
                if(info!=null){
                    Object value = item.getValue();
                    if(value instanceof Integer){
                        info.completeNum= (int) value;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }
    public static void saveTime(Context context,int time){
        getPreferences(context);
        preferences.edit().putInt("time",time).apply();
    }

    public static int getTime(Context context){
        getPreferences(context);
        return preferences.getInt("time",0);
    }

    public static void getPreferences(Context context){
        if(preferences==null){
            if(context==null)
                return;
            preferences=context.getSharedPreferences("burn",0);
        }
    }

    /**
     * Resets completeNum in memory only and leaves the stored preference values as they are.
     */
    public static void clearInfo(SparseArray<ActionInfo> infoSparseArray){
        int size=infoSparseArray.size();
        for(int i=0;i<size;i++){
            ActionInfo info = infoSparseArray.valueAt(i);
            info.completeNum=0;
        }
    }

}
