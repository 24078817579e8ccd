package com.elneria.activity.settings.view;

/**
 * Result callbacks for one request; onSuccess receives data of type T.
 */
public interface IElneriaLabView<T> {

    /**
     * 网络错误
     */
    void onNetworkError();

    /**
     * 返回失败
     * @param msg
     */
    void onFailure(String msg);

    /**
     * 返回成功
     * @param data
     */
    void onSuccess(T data);
}
