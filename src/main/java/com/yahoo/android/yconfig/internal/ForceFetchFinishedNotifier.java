/*
 * Runnable, posted when a forced fetch ends, that tells each force-fetch listener and then empties
 * the list under the same lock. Each listener hears this once and must register again for a later
 * forced fetch.
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.android.yconfig.ConfigManagerForceFetchListener;

public final class ForceFetchFinishedNotifier implements Runnable {
    public final ConfigManagerImpl manager;

    public ForceFetchFinishedNotifier(ConfigManagerImpl manager) {
        this.manager = manager;
    }

    public final void run() {
        synchronized (manager.forceFetchListeners) {
            for (ConfigManagerForceFetchListener listener : manager.forceFetchListeners) {
                listener.onForceFetchFinished();
            }
            manager.forceFetchListeners.clear();
        }
    }
}
