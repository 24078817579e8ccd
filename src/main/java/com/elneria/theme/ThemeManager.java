/*
 * Holds the app's current theme in one process-wide instance. The theme is read lazily from a
 * serialized cache file under CACHE_FILE_PATH, or a default theme is built when none can be read.
 * refreshTheme replaces the theme and rewrites that file, and fileToByte marks a theme completed,
 * stores it and notifies observers. getThemeInfo and getThemeDetail issue requests whose responses
 * go to ThemeRequestCallback.
 */
package com.elneria.theme;

import android.content.Context;
import android.text.TextUtils;

import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.PriorityRunnable;
import com.elneria.commonlibrary.internet.OkHttpUtilsElneria;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.model.theme.ThemeModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ElneriaFileUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager {
    private static final String TAG = ThemeManager.class.getSimpleName();
    private final static String CACHE_FILE_NAME = "elneria.log";
    /**
     * Built from the storage path once, when the class is initialised.
     */
    public static final String CACHE_FILE_PATH = ElneriaFileUtils.getSDPath() + "/elneria/theme";
    /**
     * volatile so the unlocked first read in getCurrentTheme sees a theme published by another
     * thread.
     */
    private volatile ThemeModel currentTheme;
    /**
     * Pending download tasks; clearLastTask removes each one from PicThreadPoolExecutor and then
     * empties the list.
     */
    private List<PriorityRunnable> downTasks = new ArrayList<>(16);

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes sure only one is made.
     */
    private static class SingletonHolder {
        private static ThemeManager INSTANCE = new ThemeManager();
    }

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A theme counts as default when none is set, when it has the default id, or when it hasn't
     * been marked completed.
     */
    public static boolean isDefaultTheme() {
        ThemeModel currentTheme = ThemeManager.getInstance().getCurrentTheme();
        return currentTheme == null || currentTheme.getThemeId() == ThemeModel.DEFAULT_THEME_ID || !currentTheme.isCompleted();
    }

    public ThemeModel getCurrentTheme() {
        // The volatile field is read once into a local so the null check and the return use the
        // same value.
        ThemeModel theme = currentTheme;
        if (theme == null) {
            // Checked again under the lock, so only one thread reads and deserialises the cache
            // file.
            synchronized (this) {
                theme = currentTheme;
                if (theme == null) {
                    String themeMessageStr = ElneriaFileUtils.getMessageFromSdcard(CACHE_FILE_PATH, CACHE_FILE_NAME);
                    if (!TextUtils.isEmpty(themeMessageStr)) {
                        try {
                            // A failed deserialisation is only printed, and the code falls through
                            // to the default theme.
                            theme = (ThemeModel)ModUtils.deSerialization(themeMessageStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Fallback theme with the default id and version 0; it is stored in the field,
                    // so later calls don't read the file again.
                    if (theme == null) {
                        theme = new ThemeModel();
                        theme.setThemeId(ThemeModel.DEFAULT_THEME_ID);
                        theme.setVersion(0);
                    }
                    currentTheme = theme;
                }
            }

        }
        return theme;
    }

    public synchronized void setCurrentTheme(ThemeModel currentTheme) {
        this.currentTheme = currentTheme;
    }

    /**
     * The cache file is deleted first; with a null theme nothing is rewritten, so the next
     * getCurrentTheme builds the default.
     */
    public synchronized void refreshTheme(ThemeModel theme) {
        clearLocalCacheTheme();
        this.currentTheme = theme;
        if (currentTheme != null) {
            saveTheme();
        }
    }

    public synchronized void clearLocalCacheTheme() {
        currentTheme = null;
        ElneriaFileUtils.deleteFileByPath(CACHE_FILE_PATH + "/" + CACHE_FILE_NAME);
    }

    /**
     * Only called from the synchronized refreshTheme, so currentTheme can't change while it is
     * serialized.
     */
    private void saveTheme() {
        try {
            String theme = ModUtils.serialize(currentTheme);
            ElneriaFileUtils.saveMessageToSdcard(CACHE_FILE_PATH, CACHE_FILE_NAME, theme, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 清除尚未执行的下载任务
     */
    public void clearLastTask() {
        // Each non-null task is removed from the shared pool, then the list is cleared so the same
        // tasks aren't removed twice.
        if (downTasks.size() > 0) {
            PicThreadPoolExecutor threadPooll = PicThreadPoolExecutor.getThreadPooll();
            for (PriorityRunnable task : downTasks) {
                if (task != null)
                    threadPooll.removeTask(task);
            }
            downTasks.clear();
        }
    }

    /**
     * 获取主题信息，请求版本是2
     *
     * @param context
     * @param themeId
     */
    public void getThemeInfo(Context context, long themeId) {
        // The request sends a fixed themeVersion of 2 and the device dpi.
        RequestEntity entity = new RequestEntity("mixData/loadingTheme");
        entity.addParam("themeVersion", 2);
        entity.addParam("dpi", ModUtils.getDpi(context));
        OkHttpUtilsElneria.OkGet(context, entity, new ThemeRequestCallback(context));
    }



    /**
     * 获取主题详情
     *
     * @param themeId
     */
    public void getThemeDetail(Context context,long themeId) {
        // Like getThemeInfo, but it also sends the requested themeId.
        RequestEntity entity = new RequestEntity("imgUrl/themeDetail");
        entity.addParam("themeId", themeId);
        entity.addParam("themeVersion", 2);
        entity.addParam("dpi", ModUtils.getDpi(context));
        OkHttpUtilsElneria.OkGet(context, entity, new ThemeRequestCallback(context));
    }


    public void fileToByte(ThemeModel themeModel) {
        // Marked completed before storing, so isDefaultTheme then reports false unless the theme
        // has the default id.
        themeModel.setCompleted(true);
        refreshTheme(themeModel);
        // 通知刷新主题
        DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(56));
    }
}
