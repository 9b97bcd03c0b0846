/*
 * Runnable that hands one fetch error to each of the manager's event listeners;
 * FetchResultListener posts it to the main handler. It holds the listener collection's monitor for
 * the whole loop, so other threads that change the collection wait until delivery ends.
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.ConfigManagerEventListener;

import java.util.Iterator;

public final class ErrorNotifier implements Runnable {
    public final ConfigManagerError error;
    public final ConfigManagerImpl manager;

    public ErrorNotifier(ConfigManagerImpl manager, ConfigManagerError error) {
        this.manager = manager;
        this.error = error;
    }

    public final void run() {
        synchronized (manager.listeners) {
            Iterator<ConfigManagerEventListener> it = manager.listeners.iterator();
            while(it.hasNext()){
                it.next().onError(error);
            }
        }
    }
}
