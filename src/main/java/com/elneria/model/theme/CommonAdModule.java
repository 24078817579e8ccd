/*
 * Serializable holder for one background image string shared by the entry points, with a plain
 * getter and setter.
 */
package com.elneria.model.theme;

import java.io.Serializable;

/**
 * 各入口的广告公共问题
 */

public class CommonAdModule implements Serializable{
    /**
     * 各个入口的背景图
     */
    String adBackgroundIcon  ;
    public String getAdBackgroundIcon() {
        return adBackgroundIcon;
    }

    public void setAdBackgroundIcon(String adBackgroundIcon) {
        this.adBackgroundIcon = adBackgroundIcon;
    }

}
