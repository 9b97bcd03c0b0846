/*
 * Declares the operations behind the static Common facade: initialization, event reporting, page
 * factories and access to the shared components those pages use. Common keeps one implementation
 * and forwards each call to it. Callers are expected to run internalGlobalInit before asking for
 * components or pages, and to call init to supply the default publisher info.
 */
package com.cyratra.android;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.cyratra.android.global_components.configuration.TBLConfigManager;
import com.cyratra.android.global_components.diag.gueh.exception.TBLExceptionHandler;
import com.cyratra.android.global_components.diag.gueh.exception.TBLGlobalUncaughtExceptionHandler;
import com.cyratra.android.global_components.eventsmanager.TBLEventsManager;
import com.cyratra.android.global_components.eventsmanager.TBLSessionInfo;
import com.cyratra.android.global_components.eventsmanager.events.TBLEvent;
import com.cyratra.android.global_components.monitor.TBLMonitorHelper;
import com.cyratra.android.global_components.network.TBLNetworkManager;
import com.cyratra.android.global_components.session.TBLSessionHolder;
import com.cyratra.android.homepage.TBLHomePage;
import com.cyratra.android.homepage.TBLHomePageSettings;
import com.cyratra.android.listeners.TBLHomePageListener;
import com.cyratra.android.tblnative.TBLNativeGlobalEPs;
import com.cyratra.android.tblnative.TBLNativePage;
import com.cyratra.android.tblweb.TBLWebPage;

import java.util.Map;

@Keep
public interface ITBLCommonImpl {
    TBLHomePage getHomePage(@NonNull TBLHomePageSettings settings, @Nullable TBLHomePageListener listener);
    /**
     * Reports events using the publisher info stored by init; the next overload takes publisher
     * info per call instead.
     */
    void reportTaboolaEvent(TBLSessionInfo info, TBLEvent... events);
    void reportTaboolaEvent(TBLPublisherInfo pi, TBLSessionInfo info, TBLEvent... events);
    /**
     * Same as the two-argument home page factory but with caller-supplied publisher info rather
     * than the global default.
     */
    TBLHomePage getHomePage(TBLPublisherInfo pi, @NonNull TBLHomePageSettings settings, @Nullable TBLHomePageListener listener);
    void enableDebug(int... modes);
    TBLAdvertisingIdInfo getAdvertisingIdInfo();
    String getAppSession(Context context);
    TBLClassicPage getClassicPage(String pageUrl, String pageType);
    TBLCommonFeatures getCommonFeatures();
    DebugController getDebugController();
    TBLEventsManager getEventsManager();
    TBLGlobalUncaughtExceptionHandler getGlobalExceptionHandler();
    /**
     * Factory used during initialization to choose the uncaught exception handler; the shown
     * implementations return it already started.
     */
    TBLGlobalUncaughtExceptionHandler getGuehImpl(TBLNetworkManager TBLNetworkManager, Context context);
    /**
     * Distinguishes implementations; the shown ones return 0, 1 and -1.
     */
    int getImplementationId();
    TBLMonitorHelper getMonitorHelper();
    TBLNativeGlobalEPs getNativeGlobalEPs();
    TBLNativePage getNativePage(String sourceType, String pageUrl);
    TBLNetworkManager getNetworkManager();
    TBLPublisherInfo getPublisherInfo();
    TBLSessionHolder getSessionHolder();
    TBLWebPage getWebPage();
    void init(TBLPublisherInfo tblPublisherInfo);
    void internalGlobalInit(Context context, TBLCommonFeatures commonFeaters);
    boolean isKillSwitchEnabled(String property);
    TBLConfigManager loadAndGetConfigManager();
    void registerTaboolaExceptionHandler(TBLExceptionHandler tblExceptionHandler);
    void setGlobalExtraProperties(@NonNull Map<String, String> properties);
    void setLogLevel(int level);
}
