/*
 * Runnable, posted after a forced fetch succeeds, that calls onForceFetchSuccess on each
 * force-fetch listener under the list's monitor. The list is kept, so removal happens only in the
 * finished notice.
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.android.yconfig.ConfigManagerForceFetchListener;

public final class ForceFetchSuccessNotifier implements Runnable {
    public final ConfigManagerImpl manager;

    public ForceFetchSuccessNotifier(ConfigManagerImpl manager) {
        this.manager = manager;
    }

    public final void run() {
        synchronized (manager.forceFetchListeners) {
            for (ConfigManagerForceFetchListener listener : manager.forceFetchListeners) {
                listener.onForceFetchSuccess();
            }
        }
    }
}
