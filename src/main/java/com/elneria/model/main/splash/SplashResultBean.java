/*
 * Plain data holder with an int id and two strings, imagId and path, each exposed through a getter
 * and a setter.
 */
package com.elneria.model.main.splash;

import com.elneria.model.BaseBean;

public class SplashResultBean extends BaseBean {
    private int id;
    private String imagId;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImagId() {
        return imagId;
    }

    public void setImagId(String imagId) {
        this.imagId = imagId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


}
