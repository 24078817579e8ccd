/*
 * Decides from the server's theme response whether to keep, reset or download the app theme, and
 * unpacks and parses a downloaded theme package. onResponseSuccess compares the server theme id
 * with the current theme held by ThemeManager. When they differ, it either resets to the default
 * theme or calls downloadZip. When they match, it calls downloadZip only if the unpacked directory
 * is missing under ThemeManager.CACHE_FILE_PATH. A finished download is unzipped and its
 * themeField.json is parsed by parseResponse and the tab helpers into one ThemeModel. That model
 * is then handed to ThemeManager.fileToByte, and download progress is written into the same model
 * and broadcast through DynamicDataChange.
 */
package com.elneria.theme;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.elneria.commonlibrary.internet.ElneriaCallBack;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.theme.CommonAdModule;
import com.elneria.model.theme.CommonSharePageModule;
import com.elneria.model.theme.MainTabModel;
import com.elneria.model.theme.ThemeModel;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.ElneriaFileUtils;
import com.elneria.utils.ZipUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the theme-check response through the ElneriaCallBack hooks; the Context given here is
 * passed on to downloadZip for every download this callback starts.
 */
public class ThemeRequestCallback extends ElneriaCallBack {
    private Context mContext;
    private static final String TAG = ThemeRequestCallback.class.getSimpleName();
    public ThemeRequestCallback(Context context) {
        mContext = context;
    }

    @Override
    public void onErrorMessage(Call call, Exception e, ResponseEntity entity, int resquestCode) {
        // Errors are only logged: the server message is preferred when the entity exists and
        // carries non-empty text, otherwise the exception is printed.
        if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
            ElneriaLog.d(TAG, "onErrorMessage()   message: " + entity.getMessage());
        } else {
            ElneriaLog.d(TAG, "onErrorMessage()  Exception: " + e);
        }
    }

    @Override
    public void onResponseSuccess(ResponseEntity responseEntity, int resquestCode) {
        ElneriaLog.i(TAG, "onResponseSuccess() onResponse=" + responseEntity.toString());

        JSONObject resp = responseEntity.getResp();
        try {
            ThemeManager manager = ThemeManager.getInstance();
            ThemeModel currentTheme = manager.getCurrentTheme();
            // With no current theme, the local side counts as the default theme at version 0, so a
            // server reply naming the default id ends in the early return below.
            long localThemeId = ThemeModel.DEFAULT_THEME_ID;
            int localVersion = 0;
            if (currentTheme != null) {
                localThemeId = currentTheme.getThemeId();
                localVersion = currentTheme.getVersion();
            }
            // All three keys are read before any decision, so a missing themeZipUrl makes
            // getString throw and aborts even the reset-to-default branch; the catch below only
            // logs.
            long serverThemeId = resp.getLong("themeId");
            int serverVersion = resp.getInt("version");
            String themeZipUrl = resp.getString("themeZipUrl");

            ElneriaLog.e(TAG, "onResponseSuccess() localThemeId: " + localThemeId + "   localVersion: " + localVersion
                    + "  serverThemeId: " + serverThemeId + "   serverVersion: " + serverVersion);

            // The new model holds just the server id and version here; downloadZip fills in the
            // zip path and the parsed theme fields later.
            ThemeModel theme = new ThemeModel();
            theme.setThemeId(serverThemeId);
            theme.setVersion(serverVersion);

            // Registered before branching, so it runs even when the method returns early for the
            // default theme.
            ElneriaFileUtils.addIgnore(ThemeManager.CACHE_FILE_PATH);
            if (localThemeId == serverThemeId) {
                if (localThemeId == ThemeModel.DEFAULT_THEME_ID) {//当前都是默认主题
                    return;
                } else {//当前都不是默认主题
                    // Example: a URL ending in "/spring.zip" gives "spring.zip", then "spring",
                    // then CACHE_FILE_PATH + "/spring". This matches the directory that
                    // downloadZip unpacks into, so an already unpacked theme is not fetched again.
                    // The last URL segment must contain a dot, or substring throws an unchecked
                    // exception that this catch does not handle.
                    String fileNameWithPostFix = themeZipUrl.substring(themeZipUrl.lastIndexOf("/") + 1);
                    String zipFileName = fileNameWithPostFix.substring(0, fileNameWithPostFix.lastIndexOf("."));
                    String ThemeDir = ThemeManager.CACHE_FILE_PATH + "/" + zipFileName;
                    File file = new File(ThemeDir);
                    if (!file.exists()) {
                        downloadZip(mContext, theme, themeZipUrl);
                    } else {
                        // For the example above this registers CACHE_FILE_PATH + "/spring/spring".
                        ElneriaFileUtils.addIgnore(ThemeDir + "/" + zipFileName);
                    }
                }
            } else {
                if (serverThemeId == ThemeModel.DEFAULT_THEME_ID) {//恢复默认
                    // The manager is refreshed with null first, and only then are listeners
                    // notified with event 56.
                    manager.refreshTheme(null);
                    DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(56));
                } else {//下载新的主题
                    // A different non-default id always triggers a download, whatever the version
                    // or cache state.
                    downloadZip(mContext, theme, themeZipUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ElneriaLog.e(TAG, "onResponseSuccess() JSONException: " + e);
        }
    }

    public void downloadZip(Context mContext, final ThemeModel theme, String themeZipUrl) {
        String fileFullName=themeZipUrl.substring(themeZipUrl.lastIndexOf("/")+1);
        ElneriaLog.d("ThemeManager" , "fileName " +  fileFullName);
        // The archive is saved in CACHE_FILE_PATH under the URL's last segment, for example
        // "spring.zip".
        DownloadUtil.get().download(themeZipUrl, ThemeManager.CACHE_FILE_PATH, fileFullName , new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                String zipFilePath=file.getPath();
                // Dropping the extension turns CACHE_FILE_PATH + "/spring.zip" into
                // CACHE_FILE_PATH + "/spring", the same directory that onResponseSuccess checks
                // for.
                String ThemePath=zipFilePath.substring(0,zipFilePath.lastIndexOf("."));
                try {
                    // An unzip failure is only printed; the steps below still run against whatever
                    // was extracted.
                    ZipUtils.unzipFile(zipFilePath,ThemePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                File newThemeDir=new File(ThemePath);
                // The first entry of the unpacked directory is taken as the theme root. Because
                // File.listFiles gives no order guarantee, the archive is expected to hold exactly
                // one top-level entry.
                File realThemeDir=newThemeDir.listFiles()[0];
                ElneriaFileUtils.addIgnore(realThemeDir.getAbsolutePath());
                theme.setZipPath(realThemeDir.getAbsolutePath());

                String responseMessage= ZipUtils.readFile2String(new File(realThemeDir.getAbsolutePath(),"themeField.json"), null);
                try {
                    // If parsing fails, the method returns before fileToByte, so a partly filled
                    // theme is never handed to ThemeManager.
                    parseResponse(theme,responseMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                ThemeManager.getInstance().fileToByte(theme);
            }

            @Override
            public void onDownloading(int progress) {
                // Progress is stored on the shared model before event 59 is broadcast, once per
                // progress callback.
                theme.setDownloadProgress(progress);
                DynamicDataChange.getInstance().notifyDataChange(Integer.valueOf(59));
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // A failed download is only logged: nothing is retried and no listener is
                // notified.
                ElneriaLog.d("------------>",e.toString());
            }
        });
    }

    /**
     * getJSONObject and getString throw on any missing key, so one absent field stops parsing.
     * Setters that already ran stay applied to the theme, and the caller discards the theme in
     * that case. The commonProperty object feeds the colours and the five tab models; the
     * top-level homePage and minePage objects feed the page beans.
     */
    private void parseResponse(ThemeModel  theme,String themeJson) throws JSONException {
        JSONObject json0 = new JSONObject(themeJson);
        JSONObject commonPropertyJson = json0.getJSONObject("commonProperty");
        //通用属性
        theme.setCommonColorValue(commonPropertyJson.getString("commonColorValue"));
        theme.setMainPageTitleBackground(commonPropertyJson.getString("nativeBarColorValue"));
        theme.setTabBgUrl(commonPropertyJson.getString("bottomBackgroundIcon"));

        // 动态页签 homePageTab
        JSONObject homePageJson = commonPropertyJson.getJSONObject("homePageTab");
        MainTabModel homePage = parseMainTab(homePageJson);
        theme.setDynamicTab(homePage);

        //通用广告轮播模块、分享模块
        JSONObject commonAdModuleJson = commonPropertyJson.getJSONObject("commonAdModule");
        // The org.json object is turned back into text so fastjson can map it onto the module
        // class.
        CommonAdModule commonAdModule = com.alibaba.fastjson.JSON.parseObject(commonAdModuleJson.toString(), new TypeReference<CommonAdModule>() {});
        theme.setCommonAdModule(commonAdModule);
        JSONObject commonSharePageModuleJson = commonPropertyJson.getJSONObject("commonSharePageModule");
        CommonSharePageModule commonSharePageModule = com.alibaba.fastjson.JSON.parseObject(commonSharePageModuleJson.toString(), new TypeReference<CommonSharePageModule>() {});
        theme.setCommonSharePageModule(commonSharePageModule);

        //趋势页签
        JSONObject trendTabJson = commonPropertyJson.getJSONObject("trendTab");
        MainTabModel trendTab=parseTrendTab(trendTabJson);
        theme.setTrendTab(trendTab);

        //体重页签
        JSONObject weightTabJson=commonPropertyJson.getJSONObject("weightTab");
        // The weight tab is built inline with its own key set: a baby icon and a measure icon take
        // the place of the selected icon, so no pressed URL is set.
        MainTabModel weightTab = new MainTabModel();
        weightTab.setTextNormalColor(weightTabJson.getString("weightTabColorValue"));
        weightTab.setTextPressedColor(weightTabJson.getString("weightTabSelectedColorValue"));
        weightTab.setTabNormalUrl(weightTabJson.getString("weightTabNormalIcon"));
        weightTab.setBabyWeightUrl(weightTabJson.getString("weightTabBabyIcon"));
        weightTab.setWeightBabyMeasureIcon(weightTabJson.getString("weightBabyMeasureIcon"));
        theme.setWeightTab(weightTab);

        //发现页签
        JSONObject discoverJson=commonPropertyJson.getJSONObject("communityTab");
        MainTabModel discoverTab=parsecommunityTab(discoverJson);
        theme.setDiscoverTab(discoverTab);

        // 我的页签
        JSONObject personJson=commonPropertyJson.getJSONObject("mineTab");
        MainTabModel personTab=parseMineTab(personJson);
        theme.setPersonTab(personTab);

        //中间页面
        JSONObject homePageJson1 = json0.getJSONObject("homePage");
        // The page sections are mapped by fastjson straight onto ThemeModel's nested bean classes.
        ThemeModel.HomePageBean HomePage = com.alibaba.fastjson.JSON.parseObject(homePageJson1.toString(), ThemeModel.HomePageBean.class);
        theme.setHomePage(HomePage);

        //我的页面
        JSONObject minePageJson1 = json0.getJSONObject("minePage");
        ThemeModel.MinePageBean MinePage = com.alibaba.fastjson.JSON.parseObject(minePageJson1.toString(), ThemeModel.MinePageBean.class);
        theme.setMinePage(MinePage);
    }

    /**
     * Each tab helper reads the same four roles: normal colour, selected colour, normal icon and
     * selected icon. Only the home tab's selected-colour key adds "Tab"
     * ("homePageTabSelectedColorValue" next to "homePageColorValue").
     */
    private MainTabModel parseMainTab(JSONObject json0) throws JSONException {
        MainTabModel homePage = new MainTabModel();
        homePage.setTextNormalColor(json0.getString("homePageColorValue"));
        homePage.setTextPressedColor(json0.getString("homePageTabSelectedColorValue"));
        homePage.setTabNormalUrl(json0.getString("homePageTabIcon"));
        homePage.setTabPressedUrl(json0.getString("homePageTabSelectedIcon"));
        return homePage;
    }

    /**
     * Uses the trend-prefixed keys, for example "trendTabSelectedIcon" for the pressed icon.
     */
    private MainTabModel parseTrendTab(JSONObject json0) throws JSONException {
        MainTabModel trendTab = new MainTabModel();
        trendTab.setTextNormalColor(json0.getString("trendTabColorValue"));
        trendTab.setTextPressedColor(json0.getString("trendTabSelectedColorValue"));
        trendTab.setTabNormalUrl(json0.getString("trendTabIcon"));
        trendTab.setTabPressedUrl(json0.getString("trendTabSelectedIcon"));
        return  trendTab;
    }

    /**
     * Reads the "community" keys, and the result is stored as the discover tab.
     */
    private MainTabModel parsecommunityTab(JSONObject json0) throws JSONException {
        MainTabModel discoverTab = new MainTabModel();
        discoverTab.setTextNormalColor(json0.getString("communityTabColorValue"));
        discoverTab.setTextPressedColor(json0.getString("communityTabSelectedColorValue"));
        discoverTab.setTabNormalUrl(json0.getString("communityTabIcon"));
        discoverTab.setTabPressedUrl(json0.getString("communityTabSelectedIcon"));
        return discoverTab;
    }

    /**
     * Reads the "mine" keys, and the result is stored as the person tab.
     */
    private MainTabModel parseMineTab(JSONObject json0) throws JSONException {
        MainTabModel mineTab = new MainTabModel();
        mineTab.setTextNormalColor(json0.getString("mineTabColorValue"));
        mineTab.setTextPressedColor(json0.getString("mineTabSelectedColorValue"));
        mineTab.setTabNormalUrl(json0.getString("mineTabIcon"));
        mineTab.setTabPressedUrl(json0.getString("mineTabSelectedIcon"));
        return mineTab;
    }

}
