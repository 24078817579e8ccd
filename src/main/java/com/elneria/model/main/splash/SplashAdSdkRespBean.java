/*
 * Plain data holder for a splash-screen response: an ad-SDK flag, a resume interval in minutes,
 * and two SplashScreenBean values, splashScreen and splashScreenAfterAd.
 */
package com.elneria.model.main.splash;

import com.elneria.model.BaseBean;

public class SplashAdSdkRespBean extends BaseBean {

    /**
     * This is a boxed Integer, so unlike resumeMinute it can be null when no value was set, and
     * callers must check for null before unboxing it to an int.
     */
    private Integer showAdSdk;
    private int resumeMinute;
    private SplashScreenBean splashScreen;
    private SplashScreenBean splashScreenAfterAd;

    public int getResumeMinute() {
        return resumeMinute;
    }

    public void setResumeMinute(int resumeMinute) {
        this.resumeMinute = resumeMinute;
    }

    public SplashScreenBean getSplashScreenAfterAd() {
        return splashScreenAfterAd;
    }

    public void setSplashScreenAfterAd(SplashScreenBean splashScreenAfterAd) {
        this.splashScreenAfterAd = splashScreenAfterAd;
    }

    public SplashScreenBean getSplashScreen() {
        return splashScreen;
    }

    public void setSplashScreen(SplashScreenBean splashScreen) {
        this.splashScreen = splashScreen;
    }

    public Integer getShowAdSdk() {
        return showAdSdk;
    }

    public void setShowAdSdk(Integer showAdSdk) {
        this.showAdSdk = showAdSdk;
    }


}
