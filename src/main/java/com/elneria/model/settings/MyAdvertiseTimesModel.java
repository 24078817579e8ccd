/*
 * Plain bean for how long one ad was shown and in which slot; the field is named AdId but is
 * exposed as adId through getAdId and setAdId.
 */
package com.elneria.model.settings;

/**
 * 每一个广告显示时间的Model
 */

public class MyAdvertiseTimesModel {
    private int time;//显示时长
    private int AdId;//广告id
    private int adPosition;// 广告位id

    public int getAdId() {
        return AdId;
    }

    public void setAdId(int adId) {
        AdId = adId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }
}
