/*
 * Base screen callbacks: a typed success result, a failure message, or a network error.
 */
package com.elneria.activity.community.view;

public interface CommunityView<T> {
    void onSuccess(T message);
    void onFailure(String message);
    void onNetworkError();
}
