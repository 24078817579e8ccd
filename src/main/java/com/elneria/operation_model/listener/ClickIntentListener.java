/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package com.elneria.operation_model.listener;

public interface ClickIntentListener {
    void onClickIntent();
}
