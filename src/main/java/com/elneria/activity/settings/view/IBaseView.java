/*
 * Base view callbacks for a typed result, an error code string, or a network failure.
 */
package com.elneria.activity.settings.view;

/**
 *
 * View的父类接口
 *
 */
public interface IBaseView<T> {

    void onSuccess(T data);

    void onFailure(String errorCode);

    void onNetworkError();

}
