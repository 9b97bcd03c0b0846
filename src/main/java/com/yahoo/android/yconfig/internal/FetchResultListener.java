/*
 * Receives the outcome of a configuration fetch and turns it into manager state and listener
 * notices posted to the main handler. The forceFetch flag, fixed at construction, decides whether
 * force-fetch listeners are told as well as the general event listeners. onError posts error
 * notices and onSuccess records the success time. onFinished marks setup done, releases threads
 * waiting on the condition variable and on the shared config lock, then processes pending mail
 * requests.
 */
package com.yahoo.android.yconfig.internal;

import android.os.Handler;

import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.mobile.client.share.logging.Log;

public final class FetchResultListener implements FetchListener {
    public final boolean forceFetch;
    public final ConfigManagerImpl manager;

    public FetchResultListener(ConfigManagerImpl manager, boolean forceFetch) {
        this.manager = manager;
        this.forceFetch = forceFetch;
    }

    @Override
    public final void onError(ConfigManagerError error) {
        ConfigManagerImpl configManagerImpl = manager;

        Handler handler = configManagerImpl.mainHandler;
        if (configManagerImpl.configMeta.isDebug()) {
            Log.d("YCONFIG", "Error occured while fetching:" + error);
        }
        // Both branches post the general error notice first; a forced fetch also queues the
        // force-fetch error notice behind it on the same handler.
        if (!forceFetch) {
            handler.post(new ErrorNotifier(configManagerImpl, error));
        } else {
            handler.post(new ErrorNotifier(configManagerImpl, error));
            handler.post(new ForceFetchErrorNotifier(configManagerImpl, error));
        }
    }

    @Override
    public final void onFinished() {
        if (manager.configMeta.isDebug()) {
            Log.d("YCONFIG", "Fetch finished");
        }
        if (!forceFetch) {
            ConfigManagerImpl configManagerImpl = manager;
            // Both flags are set before the condition variable opens, so threads it releases find
            // setup already marked finished.
            configManagerImpl.setupFinished = true;
            configManagerImpl.setupStarted = false;
            configManagerImpl.conditionVariable.open();
            configManagerImpl.mainHandler.post(new SetupFinishedNotifier(configManagerImpl));
        } else {
            ConfigManagerImpl configManagerImpl2 = manager;
            configManagerImpl2.setupFinished = true;
            configManagerImpl2.setupStarted = false;
            configManagerImpl2.conditionVariable.open();
            configManagerImpl2.mainHandler.post(new SetupFinishedNotifier(configManagerImpl2));
            ConfigManagerImpl configManagerImpl3 = manager;
            // ForceFetchFinishedNotifier empties the force-fetch listener list after telling them,
            // so it is queued after the setup notice above.
            configManagerImpl3.mainHandler.post(new ForceFetchFinishedNotifier(configManagerImpl3));
        }
        // Wakes every thread waiting on the static config lock.
        synchronized (ConfigManagerImpl.configLock) {
            ConfigManagerImpl.configLock.notifyAll();
        }
        manager.processPendingMailRequests();
    }

    @Override
    public final void onSuccess() {
        if (manager.configMeta.isDebug()) {
            Log.d("YCONFIG", "Fetch succeeded");
        }
        if (!forceFetch) {
            manager.configMeta.recordTimeOfLastSuccessfulFetch(System.currentTimeMillis());
        } else {
            manager.configMeta.recordTimeOfLastSuccessfulFetch(System.currentTimeMillis());
            manager.configMeta.recordTimeOfLastSuccessfulFetch(System.currentTimeMillis());
            manager.mainHandler.post(new ForceFetchSuccessNotifier(manager));
        }
    }
}
