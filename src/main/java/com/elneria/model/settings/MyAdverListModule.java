/*
 * Holds the my-ads list response: the ad models in resultList and shieldMyAdIds kept as one raw
 * string; both stay null until their setters are called.
 */
package com.elneria.model.settings;

import java.util.List;

//我的广告 Model
public class MyAdverListModule {

    private String shieldMyAdIds;
    private List<MyAdvertiseModel> resultList;

    public String getShieldMyAdIds() {
        return shieldMyAdIds;
    }

    public void setShieldMyAdIds(String shieldMyAdIds) {
        this.shieldMyAdIds = shieldMyAdIds;
    }

    public List<MyAdvertiseModel> getResultList() {
        return resultList;
    }

    public void setResultList(List<MyAdvertiseModel> resultList) {
        this.resultList = resultList;
    }
}
