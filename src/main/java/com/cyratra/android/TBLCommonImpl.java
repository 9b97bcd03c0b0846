/*
 * Holds the SDK's shared components and builds page objects from them. internalGlobalInit creates
 * the session holder and the network, events, exception, config, ANR, home page and monitor
 * components, wiring each into the ones that depend on it. Until it runs most fields are null, so
 * the page factories, getAppSession, setLogLevel and loadAndGetConfigManager need it first. init
 * stores the default publisher info for pages and events, and setGlobalExtraProperties routes
 * recognized keys to these components, usually through the config manager, keeping the rest for
 * pages built later. Subclasses change behavior by overriding getGuehImpl and getImplementationId.
 */
package com.cyratra.android;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyratra.android.global_components.AppSession;
import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.cyratra.android.global_components.configuration.TBLConfigManager;
import com.cyratra.android.global_components.diag.anr.TBLANRHandler;
import com.cyratra.android.global_components.diag.gueh.exception.TBLExceptionHandler;
import com.cyratra.android.global_components.diag.gueh.exception.TBLGlobalUncaughtExceptionHandler;
import com.cyratra.android.global_components.diag.gueh.impl.TBLProductionGuehImpl;
import com.cyratra.android.global_components.eventsmanager.TBLEventsManager;
import com.cyratra.android.global_components.eventsmanager.TBLSessionInfo;
import com.cyratra.android.global_components.eventsmanager.events.TBLEvent;
import com.cyratra.android.global_components.eventsmanager.events.TBLMobileEvent;
import com.cyratra.android.global_components.monitor.TBLMonitorHelper;
import com.cyratra.android.global_components.network.TBLNetworkManager;
import com.cyratra.android.global_components.session.TBLSessionHolder;
import com.cyratra.android.homepage.TBLHomePage;
import com.cyratra.android.homepage.TBLHomePageConfig;
import com.cyratra.android.homepage.TBLHomePageDataProvider;
import com.cyratra.android.homepage.TBLHomePageSettings;
import com.cyratra.android.listeners.TBLHomePageListener;
import com.cyratra.android.tblnative.TBLNativeGlobalEPs;
import com.cyratra.android.tblnative.TBLNativePage;
import com.cyratra.android.tblweb.TBLWebPage;
import com.cyratra.android.utils.TBLExtraProperty;
import com.cyratra.android.utils.TBLLogger;
import com.cyratra.android.utils.TBLSdkDetailsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class TBLCommonImpl implements ITBLCommonImpl {

    private static final String TAG = TBLCommonImpl.class.getSimpleName();

    /**
     * Set only by init; used as the default publisher for event reports and for classic, native
     * and home pages, and null until init is called.
     */
    private TBLPublisherInfo mTBLPublisherInfo;

    private Context mApplicationContext;
    private TBLCommonFeatures mTBLCommonFeatures;
    private TBLAdvertisingIdInfo mTBLAdvertisingIdInfo;
    private AppSession mAppSession;

    private TBLHomePageConfig mTBLHomePageConfig;
    private TBLHomePageDataProvider mTBLHomePageDataProvider;

    private TBLNetworkManager mTBLNetworkManager;
    private TBLConfigManager mTBLConfigManager;
    private TBLEventsManager mTBLEventsManager;
    private TBLMonitorHelper mTBLMonitorHelper;
    private TBLSessionHolder mTBLSessionHolder;

    private TBLNativeGlobalEPs mTBLNativeGlobalEPs;

    private TBLGlobalUncaughtExceptionHandler mGlobalExceptionHandler;

    private TBLANRHandler mANRHandler;

    private DebugController mDebugController;
    /**
     * Extra properties whose keys match no handled case; kept across calls, with a repeated key
     * overwriting its earlier value, and attached to every classic, native and web page created
     * afterwards.
     */
    private HashMap<String, String> mUnrecognizedExtraProperties = new HashMap<>();

    /**
     * Only the debug controller is made here, so enableDebug works before internalGlobalInit;
     * everything else waits for that call.
     */
    public TBLCommonImpl() {
        TBLLogger.d(TAG, "TaboolaImpl constructed.");
        mDebugController = new DebugController();
    }

    /**
     * Creates the native global settings once and reuses the same instance afterwards, so every
     * extra property applied to it lands on one shared object.
     */
    private void verifyNativeGlobalEPs() {
        if (mTBLNativeGlobalEPs == null) {
            mTBLNativeGlobalEPs = new TBLNativeGlobalEPs();
        }
    }

    @Override
    public void enableDebug(int... modes) {
        mDebugController.setModes(modes);
    }

    @Override
    public TBLAdvertisingIdInfo getAdvertisingIdInfo() {
        return mTBLAdvertisingIdInfo;
    }

    @Override
    public String getAppSession(Context context) {
        // Needs internalGlobalInit first, since mAppSession is created only there.
        return mAppSession.getAppSessionString(context);
    }

    @Override
    public TBLClassicPage getClassicPage(String pageUrl, String pageType) {
        // Each call builds a fresh page and reloads the config through loadAndGetConfigManager, so
        // internalGlobalInit must have run.
        return new TBLClassicPage(mTBLNetworkManager, loadAndGetConfigManager(), mTBLPublisherInfo, mTBLAdvertisingIdInfo, mTBLMonitorHelper, mTBLSessionHolder)
                .setPageUrl(pageUrl)
                .setPageType(pageType)
                .setPageExtraProperties(mUnrecognizedExtraProperties);
    }

    @Override
    public TBLCommonFeatures getCommonFeatures() {
        return mTBLCommonFeatures;
    }

    @Override
    public DebugController getDebugController() {
        return mDebugController;
    }

    @Override
    public TBLEventsManager getEventsManager() {
        return mTBLEventsManager;
    }

    @Override
    public TBLGlobalUncaughtExceptionHandler getGlobalExceptionHandler() {
        return mGlobalExceptionHandler;
    }

    @Override
    public TBLGlobalUncaughtExceptionHandler getGuehImpl(TBLNetworkManager TBLNetworkManager, Context context) {
        return new TBLProductionGuehImpl(TBLNetworkManager, context).start();
    }

    @Override
    public int getImplementationId() {
        return 0;
    }

    @Override
    public TBLMonitorHelper getMonitorHelper() {
        return mTBLMonitorHelper;
    }

    @Override
    public TBLNativeGlobalEPs getNativeGlobalEPs() {
        verifyNativeGlobalEPs();
        return mTBLNativeGlobalEPs;
    }

    @Override
    public TBLNativePage getNativePage(String sourceType, String pageUrl) {
        // Ensures the shared native settings exist before any native page is created, although
        // they are not handed to the page here.
        verifyNativeGlobalEPs();
        return new TBLNativePage(mTBLNetworkManager, loadAndGetConfigManager(), mTBLMonitorHelper, mTBLPublisherInfo, mTBLAdvertisingIdInfo, mTBLSessionHolder)
                .setSourceType(sourceType)
                .setPageUrl(pageUrl)
                .setPageExtraProperties(mUnrecognizedExtraProperties);
    }

    @Override
    public TBLNetworkManager getNetworkManager() {
        return mTBLNetworkManager;
    }

    @Override
    public TBLPublisherInfo getPublisherInfo() {
        return mTBLPublisherInfo;
    }

    @Override
    public TBLSessionHolder getSessionHolder() {
        return mTBLSessionHolder;
    }

    @Override
    public TBLWebPage getWebPage() {
        // Unlike the classic and native pages, no publisher info is passed; each call builds a new
        // page after reloading the config.
        return new TBLWebPage(mTBLNetworkManager, loadAndGetConfigManager(), mTBLAdvertisingIdInfo, mTBLMonitorHelper, false, mTBLSessionHolder).setPageExtraProperties(mUnrecognizedExtraProperties);
    }

    @Override
    public void init(TBLPublisherInfo tblPublisherInfo) {
        // Replaces any earlier publisher info; pages created before this call keep the reference
        // they were given.
        mTBLPublisherInfo = tblPublisherInfo;
    }

    @Override
    public void internalGlobalInit(Context context, TBLCommonFeatures commonFeatures) {
        TBLLogger.d(TAG, "TaboolaImpl | init called..");

        mApplicationContext = context;
        mAppSession = new AppSession(context);

        mTBLCommonFeatures = commonFeatures;
        mTBLAdvertisingIdInfo = new TBLAdvertisingIdInfo(context);
        // The session holder comes before the network manager because the network manager and
        // every page factory take it.
        mTBLSessionHolder = new TBLSessionHolder();

        mTBLNetworkManager = new TBLNetworkManager(context, mTBLSessionHolder);
        // The events manager and the GUEH handler are created first, the config manager takes both.
        mTBLEventsManager = new TBLEventsManager(context, mTBLNetworkManager);

        // Goes through the overridable hook, so the subclass decides which handler is created; it
        // must exist before the config manager, which takes it.
        mGlobalExceptionHandler = getGuehImpl(mTBLNetworkManager, context);
        mTBLConfigManager = new TBLConfigManager(mTBLNetworkManager, mGlobalExceptionHandler, mTBLEventsManager);
        // The ANR handler depends on the config manager, so it follows it; the DISABLE_ANR_HANDLER
        // extra property later stops this instance.
        mANRHandler = new TBLANRHandler(mTBLConfigManager);

        // The home page config needs the config manager and the app's package info; the data
        // provider is then built on top of it.
        mTBLHomePageConfig = new TBLHomePageConfig(mTBLConfigManager, TBLSdkDetailsHelper.getPackageInfo(context));
        mTBLHomePageDataProvider = new TBLHomePageDataProvider(mTBLHomePageConfig);

        mTBLMonitorHelper = new TBLMonitorHelper();
        // Started last with a null second argument; setLogLevel reads this helper, so it must not
        // be called before this point.
        mTBLMonitorHelper.start(context, null);
    }

    @Override
    public boolean isKillSwitchEnabled(String value) {
        if (mTBLConfigManager != null) {
            return mTBLConfigManager.getConfigValue(value, "killSwitch", false);
        }
        return false;
    }

    @Override
    public TBLConfigManager loadAndGetConfigManager() {
        mTBLConfigManager.loadConfig();
        return mTBLConfigManager;
    }

    @Override
    public void registerTaboolaExceptionHandler(TBLExceptionHandler tblExceptionHandler) {
        if (mGlobalExceptionHandler != null) {
            mGlobalExceptionHandler.registerExceptionHandler(tblExceptionHandler);
        } else {
            TBLLogger.d(TAG, "registerTaboolaExceptionHandler | not registering handler, mGlobalExceptionHandler is null.");
        }
    }

    @Override
    public void setGlobalExtraProperties(@NonNull Map<String, String> properties) {
        // Null or empty maps are ignored; otherwise each key is mapped to a TBLExtraProperty and
        // handled in the map's iteration order.
        if (properties != null && !properties.isEmpty()) {
            for (String key : properties.keySet()) {
                String value = properties.get(key);
                TBLExtraProperty extraProperty = TBLExtraProperty.getExtraProperty(key);

                switch (extraProperty) {

                    // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes"
                    // or null become false; the config manager gets that value under "setGUEH" and
                    // its result toggles the handler.
                    case SET_GUEH:
                        if (mGlobalExceptionHandler != null) {
                            mGlobalExceptionHandler.toggle(mTBLConfigManager.getConfigValue("setGUEH", Boolean.parseBoolean(value)));
                        } else {
                            TBLLogger.e(TAG, "Trying to enable/disable GUEH before initialization. mGlobalExceptionHandler = null.");
                        }
                        break;

                    case EVENTS_MANAGER_ENABLE:
                        // Silently skipped before initialization; otherwise the config result for
                        // "eventsManagerEnable" switches the events manager on or off.
                        if (mTBLEventsManager != null) {
                            mTBLEventsManager.toggleEventsManager(mTBLConfigManager.getConfigValue("eventsManagerEnable", Boolean.parseBoolean(value)));
                        }
                        break;

                    case EVENTS_MANAGER_MAX_QUEUE_SIZE:
                        if (mTBLEventsManager != null) {
                            // Integer.parseInt throws NumberFormatException on a value such as
                            // "ten", which also stops processing of any keys not yet reached.
                            mTBLEventsManager.setsQueueMaxSize(mTBLConfigManager.getConfigValue("eventsManagerMaxQueue", Integer.parseInt(value)));
                        }
                        break;

                    // Only the key matters: any value, even "false", stops the ANR handler;
                    // requires internalGlobalInit, since mANRHandler is created there.
                    case DISABLE_ANR_HANDLER:
                        mANRHandler.stopHandler();
                        break;

                    // These native cases look up the config under the extra-property key itself
                    // and store the returned value on the shared native settings.
                    case ENABLE_RAW_PROP_FULL:
                        verifyNativeGlobalEPs();
                        mTBLNativeGlobalEPs.setIsEnabledFullRawDataResponse(mTBLConfigManager.getConfigValue(key, Boolean.parseBoolean(value)));
                        break;

                    case ENABLE_RAW_DATA_PROP:
                        verifyNativeGlobalEPs();
                        mTBLNativeGlobalEPs.setIsEnabledRawDataResponse(mTBLConfigManager.getConfigValue(key, Boolean.parseBoolean(value)));
                        break;

                    case ALLOW_NON_ORGANIC_OVERRIDE_PROP:
                        verifyNativeGlobalEPs();
                        mTBLNativeGlobalEPs.setShouldAllowNonOrganicClickOverride(mTBLConfigManager.getConfigValue(key, Boolean.parseBoolean(value)));
                        break;

                    case USE_HTTP_PROP:
                        verifyNativeGlobalEPs();
                        mTBLNativeGlobalEPs.setUseHttpProp(mTBLConfigManager.getConfigValue(key, Boolean.parseBoolean(value)));
                        break;

                    case OVERRIDE_IMAGE_LOAD:
                        verifyNativeGlobalEPs();
                        mTBLNativeGlobalEPs.setOverrideImageLoad(mTBLConfigManager.getConfigValue(key, Boolean.parseBoolean(value)));
                        break;

                    // String-valued, so the raw value goes to the config lookup without parsing.
                    case FEATURE_FORCE_CLICK_ON_APP:
                        verifyNativeGlobalEPs();
                        mTBLNativeGlobalEPs.setForceClickOnPackage(mTBLConfigManager.getConfigValue(key, value));
                        break;

                    case DISABLE_LOCATION_COLLECTION:
                        verifyNativeGlobalEPs();
                        mTBLNativeGlobalEPs.setDisableLocationCollection(mTBLConfigManager.getConfigValue(key, Boolean.parseBoolean(value)));
                        break;

                    case HOST_NAME:
                        verifyNativeGlobalEPs();
                        mTBLNativeGlobalEPs.setAndValidateBaseUrl(mTBLConfigManager.getConfigValue(key, value));
                        break;

                    case API_PARAMS:
                        verifyNativeGlobalEPs();
                        // Builds one map from the config's string and one from the caller's, then
                        // copies the config entries over the caller's, so the config wins on a
                        // duplicate key: caller entries {a:1, b:2} and config entries {a:3} give
                        // {a:3, b:2}.
                        String configApiParams = mTBLConfigManager.getConfigValue(key, value);
                        Map<String, String> configParamsMap = mTBLNativeGlobalEPs.getApiParams(configApiParams);
                        Map<String, String> customParamsMap = mTBLNativeGlobalEPs.getApiParams(value);
                        customParamsMap.putAll(configParamsMap);
                        mTBLNativeGlobalEPs.setApiParamsMap(customParamsMap);
                        break;

                    // This case and the two after it apply the caller's parsed value directly,
                    // with no config lookup.
                    case ALLOW_AUDIENCE_EXCHANGE_CLICK_OVERRIDE:
                        verifyNativeGlobalEPs();
                        mTBLNativeGlobalEPs.setShouldAllowAudienceExchangeClickOverride(Boolean.parseBoolean(value));
                        break;

                    case SHOW_HOME_PAGE_DEBUG_UI:
                        verifyNativeGlobalEPs();
                        mTBLNativeGlobalEPs.setDebugMode(Boolean.parseBoolean(value));
                        break;

                    case PASS_RAW_CLICK_URL:
                        verifyNativeGlobalEPs();
                        mTBLNativeGlobalEPs.setPassRawClickURL(Boolean.parseBoolean(value));
                        break;

                    default:
                        // An unrecognized key is kept for later pages rather than rejected.
                        mUnrecognizedExtraProperties.put(key, value);
                        break;
                }
            }
        }
    }

    @Override
    public void setLogLevel(int level) {
        // While the SDK monitor is enabled the requested level is ignored: asking for Log.ERROR
        // still yields Log.DEBUG. Needs internalGlobalInit first, since the monitor helper is
        // created there.
        TBLLogger.setLogLevel(mTBLMonitorHelper.isSdkMonitorEnabled() ? Log.DEBUG : level);
    }

    @Nullable
    @Override
    public TBLHomePage getHomePage(@NonNull TBLHomePageSettings tblHomePageSettings, @Nullable TBLHomePageListener tblHomePageListener) {
        // Uses the publisher info from init, which is null if init was never called; the overload
        // at the end takes it from the caller.
        return new TBLHomePage(mTBLHomePageDataProvider, mTBLHomePageConfig,
                mTBLNetworkManager, loadAndGetConfigManager(),
                mTBLMonitorHelper, mTBLAdvertisingIdInfo, mTBLPublisherInfo,
                tblHomePageSettings, tblHomePageListener, mTBLSessionHolder);
    }

    @Override
    public void reportTaboolaEvent(TBLSessionInfo info, TBLEvent... events) {
        // Falls back to the publisher info stored by init; Common's two-argument report path
        // reaches here with null session info.
        reportTaboolaEvent(mTBLPublisherInfo, info, events);
    }

    @Override
    public void reportTaboolaEvent(TBLPublisherInfo publisherInfo, TBLSessionInfo sessionInfo, TBLEvent... tblMobileEvent) {
        // Non-mobile events are logged and dropped; a null array, or a batch with no mobile events
        // left, reports nothing, and the remaining events go to the events manager as one array.
        if (tblMobileEvent != null) {
            ArrayList<TBLMobileEvent> mobileEvents = new ArrayList<>();
            for (TBLEvent event : tblMobileEvent) {
                if (event instanceof TBLMobileEvent) {
                    mobileEvents.add((TBLMobileEvent) event);
                } else {
                    TBLLogger.e(TAG, "Taboola event type is unrecognizable.");
                }
            }
            if (!mobileEvents.isEmpty()) {
                mTBLEventsManager.reportTaboolaMobileEvent(publisherInfo, sessionInfo, mobileEvents.toArray(new TBLMobileEvent[0]));
            }
        }
    }

    @Override
    public TBLHomePage getHomePage(TBLPublisherInfo pi, @NonNull TBLHomePageSettings settings, @Nullable TBLHomePageListener listener) {
        // Same construction as the two-argument overload, but with caller-supplied publisher info,
        // so one home page can use settings other than the global default.
        return new TBLHomePage(mTBLHomePageDataProvider, mTBLHomePageConfig,
                mTBLNetworkManager, loadAndGetConfigManager(),
                mTBLMonitorHelper, mTBLAdvertisingIdInfo, pi,
                settings, listener, mTBLSessionHolder);
    }
}
