package com.elneria.commonlibrary.callback;

/**
 * Lets the page that starts a check-in upload show and hide its loading state.
 */
public interface SetCardCallback {

    void loading();

    void dismiss();
}
