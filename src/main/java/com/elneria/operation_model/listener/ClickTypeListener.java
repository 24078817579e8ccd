/*
 * Declares a single callback that receives an integer ad type code.
 */
package com.elneria.operation_model.listener;

/**
 * 功能描述：关闭浮标或者执行顶部popupwindow
 */

public interface ClickTypeListener {
    void onClickType(int adType);
}
