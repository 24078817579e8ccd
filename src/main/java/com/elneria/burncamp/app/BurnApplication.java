/*
 * Application subclass whose startup simply runs the inherited BaseApplication onCreate unchanged.
 */
package com.elneria.burncamp.app;

import com.elneria.commonlibrary.app.BaseApplication;

public class BurnApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
