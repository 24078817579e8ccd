/*
 * Serializable diet summary read and written with fastjson. It holds a day count, a check count, a
 * diet id, a top title, and the share title, QR code and share description. The JSONField
 * annotations tie each annotated field to the JSON key named in the annotation.
 */
package com.elneria.model.diet;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DietInfor implements Serializable{
    @JSONField(name = "days")
    private int days;
    @JSONField(name = "checkCount")
    private int checkCount;
    /**
     * dietId has no JSONField annotation, so fastjson maps it through getDietId and setDietId
     * under its default naming.
     */
    private int dietId;
    @JSONField(name = "topTitle")
    private String topTitle;
    @JSONField(name = "shareTitle")
    private String shareTitle;
    /**
     * The JSON key is QRCode, with the capitals exactly as in the annotation. Renaming the field
     * or its accessors leaves that key unchanged.
     */
    @JSONField(name = "QRCode")
    private String QRCode;
    @JSONField(name = "shareDesc")
    private String shareDesc;

    public int getDietId() {
        return dietId;
    }

    public void setDietId(int dietId) {
        this.dietId = dietId;
    }

    public int getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }


    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }
}
