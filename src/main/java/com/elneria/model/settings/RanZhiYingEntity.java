/*
 * Holds one response for the RanZhiYing screen: camp and share data kept as raw org.json objects,
 * several URLs, a type, a health-class status and a list of RanZhiYingModel items. Getters hand
 * back the same JSONArray, JSONObject and list instances that were set, so changes made through
 * them show up in this object. Several setter names keep a lower-case letter after "set", so
 * callers must use those exact spellings.
 */
package com.elneria.model.settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RanZhiYingEntity {
    private JSONArray campInfo;
    private int type;
    private JSONObject shareInfo;
    private String myOrderUrl;
    private String myCouponUrl;

    public JSONArray getCampInfo() {
        return campInfo;
    }

    public int getType() {
        return type;
    }

    public JSONObject getShareInfo() {
        return shareInfo;
    }

    public String getMyOrderUrl() {
        return myOrderUrl;
    }

    public String getMyCouponUrl() {
        return myCouponUrl;
    }

    public ArrayList<RanZhiYingModel> getRanZhiYingList() {
        return ranZhiYingList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setshareInfo(JSONObject shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setmyOrderUrl(String myOrderUrl) {
        this.myOrderUrl = myOrderUrl;
    }

    public int getHealthClassStatus() {
        return healthClassStatus;
    }

    public void setHealthClassStatus(int healthClassStatus) {
        this.healthClassStatus = healthClassStatus;
    }

    public void setmyCouponUrl(String myCouponUrl) {
        this.myCouponUrl = myCouponUrl;
    }

    public void setRanZhiYingList(ArrayList<RanZhiYingModel> ranZhiYingList) {
        this.ranZhiYingList = ranZhiYingList;
    }

    public void setCampInfo(JSONArray campInfo) {
        this.campInfo = campInfo;
    }

    public String getMyFatBurnUrl() {
        return myFatBurnUrl;
    }

    public void setMyFatBurnUrl(String myFatBurnUrl) {
        this.myFatBurnUrl = myFatBurnUrl;
    }

    /**
     * These three fields are declared after the methods but behave like the others: references
     * start null and the int starts at 0.
     */
    private String myFatBurnUrl;
    private int healthClassStatus;
    private ArrayList<RanZhiYingModel> ranZhiYingList;

    @Override
    public String toString() {
        // Omits myFatBurnUrl and healthClassStatus, so logged output never shows those two values.
        return "RanZhiYingEntity{" +
                "campInfo=" + campInfo +
                ", type=" + type +
                ", shareInfo=" + shareInfo +
                ", myOrderUrl='" + myOrderUrl + '\'' +
                ", myCouponUrl='" + myCouponUrl + '\'' +
                ", ranZhiYingList=" + ranZhiYingList +
                '}';
    }
}
