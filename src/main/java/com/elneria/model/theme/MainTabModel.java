/*
 * Serializable holder for the main tab's theming: normal and pressed tab image URLs, normal and
 * pressed text colors, and two baby weighing images. Each value has a plain getter and setter,
 * with no checks and no defaults beyond null.
 */
package com.elneria.model.theme;

import java.io.Serializable;

public class MainTabModel implements Serializable{
    private String tabNormalUrl;
    private String babyWeightUrl;
    private String tabPressedUrl;
    /**
     * Colors are kept as strings, and no parsing or format check is done here.
     */
    private String textNormalColor;
    private String textPressedColor;
    /**宝宝称重中的图标*/
    private  String weightBabyMeasureIcon ;

    public String getTabNormalUrl() {
        return tabNormalUrl;
    }

    public void setTabNormalUrl(String tabNormalUrl) {
        this.tabNormalUrl = tabNormalUrl;
    }

    public String getBabyWeightUrl() {
        return babyWeightUrl;
    }

    public void setBabyWeightUrl(String babyWeightUrl) {
        this.babyWeightUrl = babyWeightUrl;
    }

    public String getWeightBabyMeasureIcon() {
        return weightBabyMeasureIcon;
    }

    public void setWeightBabyMeasureIcon(String weightBabyMeasureIcon) {
        this.weightBabyMeasureIcon = weightBabyMeasureIcon;
    }


    public String getTabPressedUrl() {
        return tabPressedUrl;
    }

    public void setTabPressedUrl(String tabPressedUrl) {
        this.tabPressedUrl = tabPressedUrl;
    }

    public String getTextNormalColor() {
        return textNormalColor;
    }

    public void setTextNormalColor(String textNormalColor) {
        this.textNormalColor = textNormalColor;
    }

    public String getTextPressedColor() {
        return textPressedColor;
    }

    public void setTextPressedColor(String textPressedColor) {
        this.textPressedColor = textPressedColor;
    }

  /**
   * Prints five fields; weightBabyMeasureIcon is left out, so it will not appear in logs built
   * from this string.
   */
  @Override
    public String toString() {
        return "MainTabModel{" +
                "tabNormalUrl='" + tabNormalUrl + '\'' +
                ", babyWeightUrl='" + babyWeightUrl + '\'' +
                ", tabPressedUrl='" + tabPressedUrl + '\'' +
                ", textNormalColor='" + textNormalColor + '\'' +
                ", textPressedColor='" + textPressedColor + '\'' +
                '}';
    }
}
