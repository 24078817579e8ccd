// Stand-in for the ad mediation SDK (not rebuilt): one view to fill with an ad's image, and how that went.
package com.meishu.amys.res;

import com.meishu.amys.data.model.AdvertisementInfo;

public class AdResourceTarget<V, R> {
    public V view;
    public AdvertisementInfo adInfo;
    public String url;
    public int targetWidth;
    public int targetHeight;
    public R resource;
    public Throwable throwable;
    public boolean loaded;

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
