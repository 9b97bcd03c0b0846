package com.flurry.android.impl.ads;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The ads module's shared state: the application context and the main and background handlers.
 * The app does not start the ads module, so getInstance() gives null; callers treat that as the
 * module being absent.
 */
public final class FlurryAdModuleInternal {

    private static FlurryAdModuleInternal sInstance;

    private final Context applicationContext;
    private final Handler mainHandler;
    private final Handler backgroundHandler;

    private FlurryAdModuleInternal(Context context) {
        applicationContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread backgroundThread = new HandlerThread("FlurryAdModuleInternal");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    public static synchronized FlurryAdModuleInternal getInstance() {
        return sInstance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void postOnMainHandler(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postOnBackgroundHandler(Runnable runnable) {
        backgroundHandler.post(runnable);
    }
}
