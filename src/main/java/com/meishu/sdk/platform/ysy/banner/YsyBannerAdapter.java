/*
 * Banner adapter that resolves the app key, initializes the SDK through the shared YsyInitManager
 * and then calls loadAdWithCallback for the pid; init failures and exceptions during loading go to
 * the adapter's onError.
 */
package com.meishu.sdk.platform.ysy.banner;

import android.text.TextUtils;

import com.meishu.sdk.core.ad.banner.BannerAdLoader;
import com.meishu.sdk.core.domain.SdkAdInfo;
import com.meishu.sdk.platform.custom.banner.MsCustomBannerAdapter;
import com.meishu.sdk.platform.ysy.YsyInitManager;

import org.json.JSONObject;

public class YsyBannerAdapter extends MsCustomBannerAdapter {
    private static final String TAG = "YsyBannerAdapter";


    public YsyBannerAdapter(BannerAdLoader bannerAdLoader, SdkAdInfo sdkAdInfo) {
        super(bannerAdLoader, sdkAdInfo);
    }

    @Override
    public void loadCustomAd(String mediaId, String appId, final String pid, String extras) {
        String appKey = appId;
        // A non-empty appId wins; otherwise app_key is read from the extras JSON, and malformed
        // JSON is ignored so appKey stays empty. For example, appId "" with extras
        // {"app_key":"k1"} gives "k1".
        if (TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(extras)) {
            try {
                JSONObject jsonObject = new JSONObject(extras);
                if (jsonObject.has("app_key")) {
                    appKey = jsonObject.optString("app_key");
                }
            } catch (Throwable e) {
                //do nothing
            }
        }

        YsyInitManager.getInstance().initSdk(getContext(), mediaId, appKey, new YsyInitManager.InitCallback() {
            @Override
            public void onSuccess() {
                try {
                    loadAdWithCallback(pid);
                }catch (Throwable e){
                    // This onError is the init callback's own method, which forwards to the
                    // adapter's onError.
                    onError(-1,"ad load error");
                }
            }

            @Override
            public void onError(int code, String msg) {
                YsyBannerAdapter.this.onError(code,msg);
            }
        });
    }


    @Override
    public void destory() {
    }

    private void loadAdWithCallback(String pid){
    }


}
