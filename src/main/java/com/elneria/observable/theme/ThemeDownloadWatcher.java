/*
 * Turns Observable notifications into UpdateCallback calls: an Integer argument of 56 triggers
 * updateDownloadSuccess, and 59 triggers updateDownloadProgress.
 */
package com.elneria.observable.theme;

import java.util.Observable;
import java.util.Observer;

public class ThemeDownloadWatcher implements Observer {
    private UpdateCallback callback;

    public interface UpdateCallback {
        public void updateDownloadSuccess();

        public void updateDownloadProgress();
    }

    public ThemeDownloadWatcher(UpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Locking on the watcher makes updates delivered to it from different threads run one at a
        // time.
        synchronized (this) {
            // Any other argument type or any other integer is ignored, and nothing happens when no
            // callback was given.
            if (arg instanceof Integer) {
                switch (Integer.parseInt(arg.toString())) {
                    case 56:
                        if (callback != null)
                            callback.updateDownloadSuccess();
                        break;
                    case 59:
                        if (callback != null)
                            callback.updateDownloadProgress();
                        break;
                }
            }
        }
    }
}
