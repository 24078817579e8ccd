/*
 * Pairs a title string with an int drawable value, both set by the constructor.
 */
package com.elneria.model.community;

public class ProfileMoreEntity {
    public String title;
    public int drawable;
    public ProfileMoreEntity(String title,int drawable){
        this.title=title;
        this.drawable=drawable;
    }
}
