/*
 * Runnable, posted after a failed forced fetch, that passes the error to each registered
 * force-fetch listener while holding that list's monitor. Unlike the finished notice, it leaves
 * the list in place.
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerForceFetchListener;

public final class ForceFetchErrorNotifier implements Runnable {
    public final ConfigManagerImpl manager;
    public final ConfigManagerError error;

    public ForceFetchErrorNotifier(ConfigManagerImpl manager, ConfigManagerError error) {
        this.manager = manager;
        this.error = error;
    }

    public final void run() {
        synchronized (manager.forceFetchListeners) {
            for (ConfigManagerForceFetchListener listener : manager.forceFetchListeners) {
                listener.onForceFetchError(error);
            }
        }
    }
}
