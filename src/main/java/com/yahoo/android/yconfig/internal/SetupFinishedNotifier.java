/*
 * Runnable, posted when a fetch finishes, that tells each event listener that setup is done. It
 * loops over a copy of the listener collection, so a listener that adds or removes listeners in
 * its callback does not disturb the loop.
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.android.yconfig.ConfigManagerEventListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class SetupFinishedNotifier implements Runnable {
    public final ConfigManagerImpl manager;

    public SetupFinishedNotifier(ConfigManagerImpl manager) {
        this.manager = manager;
    }

    public final void run() {
        synchronized (manager.listeners) {
            Iterator<ConfigManagerEventListener> iterator;
            ArrayList<ConfigManagerEventListener> listenersCopy;
            listenersCopy = new ArrayList<ConfigManagerEventListener>(manager.listeners);
            iterator = listenersCopy.iterator();
            while (iterator.hasNext()) {
                iterator.next().onSetupFinished();
            }

        }
    }
}
