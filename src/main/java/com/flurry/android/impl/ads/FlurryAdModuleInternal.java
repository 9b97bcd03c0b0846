package com.flurry.android.impl.ads;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;

import com.flurry.android.impl.ads.controller.AdUnityAdLog;
import com.flurry.android.impl.ads.frequency.FreqCapManager;
import com.flurry.android.impl.ads.frequency.StreamAdInfoManager;

/**
 * The ads module's shared state: the application context and the main and background handlers.
 * The first ad object made with a context starts the module (init); until then getInstance()
 * gives null, which callers treat as the module being absent.
 */
public final class FlurryAdModuleInternal {

    private static FlurryAdModuleInternal sInstance;

    private final Context applicationContext;
    private final Handler mainHandler;
    private final Handler backgroundHandler;
    private final FreqCapManager freqCapManager = new FreqCapManager();
    private final StreamAdInfoManager adStreamInfoManager = new StreamAdInfoManager();
    private final HashMap<String, AdUnityAdLog> adLogs = new HashMap<>();

    private FlurryAdModuleInternal(Context context) {
        applicationContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread backgroundThread = new HandlerThread("FlurryAdModuleInternal");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /** Starts the module with the application context of this context, once per process. */
    public static synchronized void init(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new FlurryAdModuleInternal(context);
        }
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

    public FreqCapManager getFreqCapManager() {
        return freqCapManager;
    }

    public StreamAdInfoManager getAdStreamInfoManager() {
        return adStreamInfoManager;
    }

    /** The log of the ad with this guid; the first call for a guid starts its log. */
    public synchronized AdUnityAdLog getAdLog(String adGuid) {
        AdUnityAdLog adLog = adLogs.get(adGuid);
        if (adLog == null) {
            adLog = new AdUnityAdLog(adGuid);
            adLogs.put(adGuid, adLog);
        }
        return adLog;
    }

    public void postOnBackgroundHandler(Runnable runnable) {
        backgroundHandler.post(runnable);
    }
}
