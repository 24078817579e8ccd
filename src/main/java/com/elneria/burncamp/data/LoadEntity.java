/*
 * Mutable holder pairing a loading flag with its display text.
 */
package com.elneria.burncamp.data;

public class LoadEntity {
    public boolean isLoading; //是否在加载
    public String  msg;       //加载内容
}
