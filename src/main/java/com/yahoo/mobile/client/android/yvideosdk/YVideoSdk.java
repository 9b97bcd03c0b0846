/*
 * Holds the process-wide video SDK state: one eagerly created instance, a background handler
 * thread, lazily made pop-out managers, and the Dagger component that supplies feature, media,
 * cache, network and error-code services. init() forwards setup to the unified player SDK, builds
 * the component, then validates its arguments. The SDK counts as initialized either at once, if
 * feature config has already finished, or later, when the config listener handed to the component
 * fires. Getters that delegate to the component without a null check need init() or setComponent()
 * to have run first.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.player.VideoCacheManager;
import com.dratemex.mobile.client.android.player.ui.PlayerRepository;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.ContentGatewayConfig;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.RandomGenerator;
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerSdk;
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureProvider;
import com.yahoo.mobile.client.android.OathVideoAnalyticsConfig;
import com.yahoo.mobile.client.android.yvideosdk.cast.CastManager;
import com.yahoo.mobile.client.android.yvideosdk.component.DaggerYVideoSdkComponent;
import com.yahoo.mobile.client.android.yvideosdk.component.YVideoSdkComponent;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManagerRegistry;
import com.yahoo.mobile.client.android.yvideosdk.modules.CommonModule;
import com.yahoo.mobile.client.android.yvideosdk.modules.YVideoSdkAppModule;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoOkHttp;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.Locale;

/**
 * The {@link YVideoSdk} class. Initializes the Yahoo Video SDK. This is a Singleton class.
 */
public class YVideoSdk {

    private static final String TAG = YVideoSdk.class.getSimpleName();

    /** The Singleton instance. */
    private static YVideoSdk INSTANCE = new YVideoSdk();

    private static final RandomGenerator RANDOM_GENERATOR = new RandomGenerator();

    /**
     * Static, so one provider serves the whole process. It stays null until
     * registerVSDKConfigProvider is called, and getVSDKConfigProvider returns it as is.
     */
    private static FeatureProvider mClientConfigProvider;

    /**
     * Assigned in the constructor rather than at declaration because the listener captures that
     * instance. buildComponentAndInject passes it to CommonModule.
     */
    private static FeatureProvider.ConfigSetupListener mConfigSetupListener;

    private boolean castInitialized;

    private AutoPlayManagerRegistry mAutoPlayManagerRegistry;

    private PopOutManager mPopOutManager;

    private CastPopoutManager mCastPopoutManager;

    /**
     * Set true either by init(), when config is already finished, or later by the config listener.
     * While it is false, init() runs its whole setup again.
     */
    private boolean isInitialized = false;

    private String siteId;

    private final HandlerThread mBackgroundLooperThread;
    /**
     * Fixed once in the constructor and never replaced. getBackgroundLooper and
     * getBackgroundHandler expose them so callers can post work to the background thread.
     */
    private Looper mBackgroundLooper;
    private Handler mBackgroundHandler;

    /**
     * Builds a fresh config on each call. The app name is the given site id and the host is the
     * feature manager's log URL, so the component must already be built.
     */
    public OathVideoAnalyticsConfig getOathVideoAnalyticsConfig(String siteId) {
        return OathVideoAnalyticsConfig.builder()
                .setAppName(siteId)
                .setHostName(getFeatureManager().getLogVideoDirectUrl())
                .build();
    }

    /**
     * The site id given to init(); null until init() has run.
     */
    public String getSiteId() {
        return siteId;
    }

    /**
     * Uses the site id stored by init(), so before init() it passes null as the app name.
     */
    public OathVideoAnalyticsConfig getOathVideoAnalyticsConfig() {return getOathVideoAnalyticsConfig(siteId);}

    private YVideoSdkComponent mVideoSdkComponent;

    /**
     * Runs when the class initialises INSTANCE, so the background thread starts before any init()
     * call. HandlerThread.getLooper() blocks until the thread has prepared its looper, which is
     * why the handler can be built right after start().
     */
    private YVideoSdk() {

        mBackgroundLooperThread = new HandlerThread("YVideoSDK Background", Process.THREAD_PRIORITY_BACKGROUND);
        mBackgroundLooperThread.start();
        mBackgroundLooper = mBackgroundLooperThread.getLooper();
        mBackgroundHandler = new Handler(mBackgroundLooper);

        mConfigSetupListener = new FeatureProvider.ConfigSetupListener() {
            @Override
            public void onComplete() {
                Log.d("XXX", "YVideoSDK onCompleted entered. getFeatureManager().isConfigFinished()=" + getFeatureManager().isConfigFinished() + " !isInitialized=" + !isSdkInitialized(YVideoSdk.this));

                // Both conditions matter. The callback marks the SDK only if config reports
                // finished, and it leaves an SDK that init() has already marked untouched.
                if (getFeatureManager().isConfigFinished() && !isSdkInitialized(YVideoSdk.this)) {
                    markInitialized(YVideoSdk.this);
                }
            }
        };
    }

    public static boolean isSdkInitialized(YVideoSdk sdk) {
        return sdk.isInitialized;
    }

    /**
     * Checks run in the order devType, siteId, yvapId. failWith throws, so only the first failing
     * check is reported, with its own code, and the shared buffer never holds more than one
     * reason. For example, devType "" with siteId "abc" reports only the devType failure with code
     * 29. Only a yvapId of exactly 0 is rejected; negative values pass.
     */
    private void assertMandatoryFields(@NonNull final String siteId, final int yvapId, @NonNull final String devType) throws IllegalArgumentException {

        StringBuffer sbWarning = new StringBuffer("Failed to load video with reason: ");

        if (TextUtils.isEmpty(devType)) {
            sbWarning.append("Invalid devType: ").append(devType);
            failWith(siteId, sbWarning.toString(), "29");
        }

        if (TextUtils.isEmpty(siteId)) {
            sbWarning.append("Invalid siteId: ").append(siteId);
            failWith(siteId, sbWarning.toString(), "28");
        }

        if (0 == yvapId) {
            failWith(siteId, sbWarning.append("Invalid yvapId: ").append(yvapId).toString(), "26");
        }
    }

    /**
     * Static so the anonymous listener can set the flag; nothing here resets it to false.
     */
    public static void markInitialized(YVideoSdk sdk) {
        sdk.isInitialized = true;
    }

    /**
     * Returns the {@link YVideoSdk} instance.
     * @return The Yahoo Video SDK instance.
     */
    public static YVideoSdk getInstance() {
        return INSTANCE;
    }

    private void logWarning(String siteId, String description, String errorCode) {
        UnifiedPlayerSdk.Companion.getInstance().logWarning(siteId, description, errorCode);
    }

    private void logWarningOnConsole(final String message) {
        Log.w(TAG, message);
    }

    /**
     * Register FeatureProvider Config Provider
     *
     * @param configProvider
     *          The configuration provider implementation
     */
    public static void registerVSDKConfigProvider(FeatureProvider configProvider) {
        mClientConfigProvider = configProvider;
    }

    /**
     * Builds a new component on every call and replaces any previous one. The app module gets this
     * instance and the application. The common module gets the config listener so that config
     * completion can mark this SDK initialized.
     */
    public void buildComponentAndInject(Application application) {
        YVideoSdkComponent videoSdkComponent = DaggerYVideoSdkComponent.builder()
                .yVideoSdkAppModule(new YVideoSdkAppModule(this, application))
                .commonModule(new CommonModule(mConfigSetupListener))
                .build();
        mVideoSdkComponent = videoSdkComponent;
    }

    public YVideoSdkComponent component() {
        return mVideoSdkComponent;
    }

    /**
     * The registry of the live autoplay managers.
     */
    public synchronized AutoPlayManagerRegistry getAutoPlayManagerRegistry() {
        // Unlike the pop-out managers, the registry needs no component, so it is made on first
        // call regardless.
        if (mAutoPlayManagerRegistry == null) {
            mAutoPlayManagerRegistry = new AutoPlayManagerRegistry();
        }
        return mAutoPlayManagerRegistry;
    }

    /**
     * The app's pop-out player; made on first use, once the component is built.
     */
    public synchronized PopOutManager getPopOutManager() {
        // Returns null until the component is built, then the same manager on every later call.
        // Calling getAutoPlayManagerRegistry while holding this lock is fine because Java monitors
        // are reentrant.
        if (mPopOutManager == null && mVideoSdkComponent != null) {
            mPopOutManager = new PopOutManager(mVideoSdkComponent.getContext(), getAutoPlayManagerRegistry(),
                    mVideoSdkComponent.getFeatureManager());
        }
        return mPopOutManager;
    }

    /**
     * The app's pop-out that plays on a cast device; made on first use, once the component is built.
     */
    public synchronized CastPopoutManager getCastPopoutManager() {
        if (mCastPopoutManager == null && mVideoSdkComponent != null) {
            // Takes the shared CastManager on top of the pop-out arguments. It is likewise null
            // until the component exists.
            mCastPopoutManager = new CastPopoutManager(mVideoSdkComponent.getContext(), getAutoPlayManagerRegistry(),
                    CastManager.getInstance(), mVideoSdkComponent.getFeatureManager());
        }
        return mCastPopoutManager;
    }

    /**
     * Sends a warning log and then throws an {@link IllegalArgumentException}.
     * @param description the message to show
     */
    public void failWith(String siteId, String description, final String errorMessage) throws IllegalArgumentException {
        // The warning is sent before the throw, so the failure is recorded even if the caller
        // catches the exception.
        logWarning(siteId, description, errorMessage);
        throw new IllegalArgumentException(description);
    }

    public Handler getBackgroundHandler() {
        return mBackgroundHandler;
    }

    public Looper getBackgroundLooper() {
        return mBackgroundLooper;
    }

    @VisibleForTesting
    public OathVideoConfig getConfig() {
        // Reads the config owned by the unified player SDK; this class keeps no config of its own.
        return UnifiedPlayerSdk.Companion.getInstance().getConfig();
    }

    public FeatureManager getFeatureManager() {
        // Throws NullPointerException if neither init() nor setComponent() has set the component;
        // the other component getters below behave the same way.
        return mVideoSdkComponent.getFeatureManager();
    }

    /**
     * The delegate that fetches the SAPI media items' details.
     */
    public MediaItemDelegate getMediaItemDelegate() {
        return mVideoSdkComponent.getMediaItemDelegate();
    }

    public FeatureProvider getVSDKConfigProvider() {
        return mClientConfigProvider;
    }

    public VideoCacheManager getVideoCacheManager() {
        return mVideoSdkComponent.getVideoCacheManager();
    }

    @Deprecated
    public YVideoOkHttp getVideoOkHttp() {
        return mVideoSdkComponent.getVideoOkHtttp();
    }

    public YVideoErrorCodes getYVideoErrorCodes() { return mVideoSdkComponent.getYVideoErrorCodes(); }

    /**
     * This function will initialize YVideoSDK. It is expected to be called before any other function
     * might get called.
     *
     * @param application
     *          The app.
     * @param siteId
     *          The site Id.
     * @param yvapId
     *          The yvap Id.
     * @param devType
     *          The device type.
     */
    public void init(final Application application, final String siteId, int yvapId, final String devType, @NonNull final UnifiedPlayerSdk.UnifiedPlayerSdkConfigListener listener) throws IllegalArgumentException {

        // The guard is the initialized flag. If validation fails or config has not finished, a
        // later init() repeats the whole setup.
        if (!isInitialized) {
            this.siteId = siteId;

            // The site id, the unified player init and the component are all set up before
            // validation, so they stay in place even when the checks throw. The component must be
            // built before getFeatureManager is called below.
            UnifiedPlayerSdk.Companion.getInstance().init(application, siteId, devType, listener);
            buildComponentAndInject(application);

            assertMandatoryFields(siteId, yvapId, devType);
            assertExoplayerUpdates();

            // If config has not finished yet, the flag stays false here and the listener sets it
            // once config completes.
            if (getFeatureManager().isConfigFinished()) {
                isInitialized = true;
            }
        } else {
            final Locale locale = Locale.US;
            // A repeat call after initialization only logs to the console; the new arguments are
            // ignored.
            logWarningOnConsole(new StringBuilder("VideoSDK already initialized, trying to re-init with siteId=").append(siteId)
                    .append(", yvapId=").append(yvapId).append(", devType=").append(devType).toString());
        }
    }

    public void setAppConfiguration(final String siteId, final int yvapId, final String devType) {
        // Forwards straight to the unified player config, without the argument checks that init()
        // applies.
        UnifiedPlayerSdk.Companion.getInstance().getConfig().setAppParameters(siteId, yvapId, devType);
    }

    @VisibleForTesting
    public void setComponent(YVideoSdkComponent videoSdkComponent) {
        // Replaces the component directly, so the component getters work without init() having
        // run.
        mVideoSdkComponent = videoSdkComponent;
    }

    public void setContentGatewayInfo(ContentGatewayConfig gatewayConfig) {
        UnifiedPlayerSdk.Companion.getInstance().setContentGatewayInfo(gatewayConfig);
    }

    /**
     * This function is used to control if user can play multiple concurrent videoviews or not.
     * @param allowConcurrentVideoPlayback true if you want to allow media playback concurrency in the app. False if not.
     */
    public void setPlayerUiConcurrentVideoPlayback(final boolean allowConcurrentVideoPlayback) {
        // Sets a flag on a shared repository object, so the setting applies across the app, not to
        // a single view.
        PlayerRepository.INSTANCE.setAllowConcurrentVideoPlayback(allowConcurrentVideoPlayback);
    }

    private void assertExoplayerUpdates() {
    }
}
