package com.cyratra.android;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyratra.android.global_components.diag.gueh.exception.TBLExceptionHandler;
import com.cyratra.android.global_components.eventsmanager.TBLEventType;
import com.cyratra.android.global_components.eventsmanager.TBLSessionInfo;
import com.cyratra.android.global_components.eventsmanager.events.TBLMobileEvent;
import com.cyratra.android.homepage.TBLHomePage;
import com.cyratra.android.homepage.TBLHomePageSettings;
import com.cyratra.android.listeners.TBLHomePageListener;
import com.cyratra.android.tblnative.TBLNativePage;
import com.cyratra.android.tblweb.TBLWebPage;

import java.util.Map;

/**
 * Static facade over one shared ITBLCommonImpl. Every public call forwards to sTBLImpl, so state
 * set here (publisher info, extra properties, managers) is shared process-wide.
 */
@Keep
public class Common {

    private static final String TAG = Common.class.getSimpleName();
    static ITBLCommonImpl sTBLImpl;

    static {
        // The static block always installs TBLCommonImpl, so getImplementationId() reports 0
        // unless sTBLImpl is replaced from within the package.
        sTBLImpl = new TBLCommonImpl();
    }

    /**
     * Report a taboola mobile event using the publisher info set at init().
     *
     * @param eventType  event type, one of the TBLEventType types.
     * @param properties a map of properties to attached to the event
     */
    public static void reportTaboolaEvent(@TBLEventType String eventType, Map<String, String> properties) {
        TBLMobileEvent tblMobileEvent = new TBLMobileEvent(eventType, properties);
        // A null session info is passed, and the implementation fills in the publisher info from
        // init(); if init() was never called, that publisher info is null.
        sTBLImpl.reportTaboolaEvent(null, tblMobileEvent);
    }

    /**
     * Report a taboola mobile event using publisher settings relevant for this specific event.
     *
     * @param eventType  event type, one of the TBLEventType types.
     * @param properties a map of properties to attached to the event
     */
    public static void reportTaboolaEvent(TBLPublisherInfo pubInfo, TBLSessionInfo sessionInfo, @TBLEventType String eventType, Map<String, String> properties) {
        TBLMobileEvent tblMobileEvent = new TBLMobileEvent(eventType, properties);
        sTBLImpl.reportTaboolaEvent(pubInfo, sessionInfo, tblMobileEvent);
    }

    /**
     * Sets global values for various aspects of the SDK functionality.
     *
     * @param context      Application context
     * @param commonFeaters TBLCommonFeatures
     */
    public static void internalGlobalInit(Context context, TBLCommonFeatures commonFeaters) {
        // This must run before getClassicPage, getWebPage, getNativePage, getHomePage or
        // setLogLevel, since those use managers that are only created here.
        sTBLImpl.internalGlobalInit(context, commonFeaters);
    }

    /**
     * Gets the Taboola Common implementation itself.
     *
     * @return The implementation.
     */
    public static ITBLCommonImpl getCommonImpl() {
        return sTBLImpl;
    }

    /**
     * Enable debug modes.
     *
     * @param modes - integer/s representing debug modes.
     */
    public static void enableDebugModes(int... modes) {
        sTBLImpl.enableDebug(modes);
    }

    /**
     * Registers an exception handler with the global uncaught exception handler.
     *
     * @param tblExceptionHandler Handler instance
     */
    public static void registerTaboolaExceptionHandler(TBLExceptionHandler tblExceptionHandler) {
        sTBLImpl.registerTaboolaExceptionHandler(tblExceptionHandler);
    }

    /**
     * Gets a handler to display HomePage placements.
     *
     * @param tblHomePageSettings a package of settings for HomePage init.
     * @param tblHomePageListener Optional.
     * @return TBLHomePage
     */
    public static TBLHomePage getHomePage(@NonNull TBLHomePageSettings tblHomePageSettings, @Nullable TBLHomePageListener tblHomePageListener) {
        // Uses the publisher info from init(); the listener may be null.
        return sTBLImpl.getHomePage(tblHomePageSettings, tblHomePageListener);
    }

    /**
     * Set global extra properties as key & value pairs
     *
     * TBLExtraProperty.DISABLE_ANR_HANDLER - its value is ignored, the key just has to exist in order to disable the ANRHandler
     *
     * @param properties key-value pairs of global extra properties. keys can be found here: @see TBLExtraProperty
     */
    public static void setGlobalExtraProperties(@NonNull Map<String, String> properties) {
        // Keys that map to no known TBLExtraProperty are kept and attached to every page created
        // afterwards.
        sTBLImpl.setGlobalExtraProperties(properties);
    }

    /**
     * If the SDK monitor is enabled, the level given here is overridden with Log.DEBUG.
     */
    public static void setLogLevel(int level) {
        sTBLImpl.setLogLevel(level);
    }

    public static TBLClassicPage getClassicPage(String pageUrl, String pageType) {
        return sTBLImpl.getClassicPage(pageUrl, pageType);
    }

    public static TBLWebPage getWebPage() {
        return sTBLImpl.getWebPage();
    }

    public static TBLNativePage getNativePage(String sourceType, String pageUrl) {
        return sTBLImpl.getNativePage(sourceType, pageUrl);
    }

    /**
     * Only stores the publisher info, replacing any earlier one; this can be called before or
     * after internalGlobalInit.
     */
    public static void init(TBLPublisherInfo tblPublisherInfo) {
        sTBLImpl.init(tblPublisherInfo);
    }
}
