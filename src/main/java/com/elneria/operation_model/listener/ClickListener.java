/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package com.elneria.operation_model.listener;

/**
 * 功能描述：关闭监听事件
 */

public interface ClickListener {
    void onClick();
}
