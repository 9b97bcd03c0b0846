/*
 * Holds the library's process-wide setup. init stores a Config, then starts network-state
 * tracking, the video SDK, locale and remote config, live chat with a tracking bridge to
 * Yi13nUtil, and the video popout interceptor. Config carries the caller's settings plus a
 * VideoConfig and a LiveChatConfig, and the package-private extract methods let ApacTv copy those
 * into its own static fields before using them. All state is static, so init only runs its setup
 * the first time it is given a config. enForceInitVideo depends on videoConfig having been set
 * beforehand.
 */
package com.yahoo.mobile.client.android.apactv;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.network.NetworkStateHelper;
import com.yahoo.mobile.client.android.abu.core.utils.LocaleUtil;
import com.yahoo.mobile.client.android.abu.video.VideoPopoutInterceptor;
import com.yahoo.mobile.client.android.livechat.core.Configs;
import com.yahoo.mobile.client.android.livechat.core.LiveChat;
import com.yahoo.mobile.client.android.livechat.core.tracking.TrackingManager;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;

import java.util.Map;

public class ApacTv {
    private static final String TAG = "ApacTv";


    /**
     * Caller-supplied settings handed to init; every value except appVersionCode comes through the
     * constructor.
     */
    public static class Config {
        private LiveChatConfig liveChatConfig;
        private VideoConfig videoConfig;
        private String flurryKey;
        private String userAgent;
        private String dashboardLink;
        private String buildFlavor;
        private boolean enableIMChat;
        private int appVersionCode;
        private boolean isCommunityHeroModuleEnabled;

        public Config(
                @NonNull String flurryKey,
                @NonNull String userAgent,
                @NonNull String buildFlavor,
                boolean enableIMChat,
                @Nullable String dashboardLink,
                @NonNull VideoConfig videoConfig,
                @NonNull LiveChatConfig liveChatConfig,
                boolean isCommunityHeroModuleEnabled
        ) {
            this.flurryKey = flurryKey;
            this.userAgent = userAgent;
            this.buildFlavor = buildFlavor;
            this.enableIMChat = enableIMChat;
            this.dashboardLink = dashboardLink;
            this.videoConfig = videoConfig;
            this.liveChatConfig = liveChatConfig;
            this.isCommunityHeroModuleEnabled = isCommunityHeroModuleEnabled;
        }

        public int getAppVersionCode() {
            return appVersionCode;
        }

        public String getUserAgent() {
            return userAgent;
        }


        public String getBuildFlavor() {
            return buildFlavor;
        }

        public LiveChatConfig getLiveChatConfig() {
            return liveChatConfig;
        }

        /**
         * appVersionCode is not a constructor argument and stays 0 until set here; returning this
         * allows chaining, as in new Config(...).setAppVersionCode(42).
         */
        public Config setAppVersionCode(int appVersionCode) {
            this.appVersionCode = appVersionCode;
            return this;
        }

        /**
         * ApacTv uses these package-private static readers to copy the nested configs into its
         * static fields; a null config throws NullPointerException.
         */
        static LiveChatConfig extractLiveChatConfig(Config config) {
            return config.liveChatConfig;
        }

        static VideoConfig extractVideoConfig(Config config) {
            return config.videoConfig;
        }

        public boolean isCommunityHeroModuleEnabled() {
            return isCommunityHeroModuleEnabled;
        }
    }

    /**
     * enForceInitVideo passes these to YVideoSdk init in the order siteId, yvapId, devType, which
     * differs from this constructor's order.
     */
    public static class VideoConfig {
        private final String siteId;
        private final String devType;
        private final int yvapId;

        public VideoConfig(String siteId, String devType, int yvapId) {
            this.siteId = siteId;
            this.devType = devType;
            this.yvapId = yvapId;
        }

        static String extractSiteId(VideoConfig videoConfig) {
            return videoConfig.siteId;
        }

        static String extractDevType(VideoConfig videoConfig) {
            return videoConfig.devType;
        }

        static int extractYvapId(VideoConfig videoConfig) {
            return videoConfig.yvapId;
        }
    }

    /**
     * init copies these three values into a LiveChat Configs builder; the static extract methods
     * and the public getters return the same fields.
     */
    public static class LiveChatConfig {
        private final String appId;
        private final String liveChatApiKey;
        private final String liveChatDatabaseUrl;

        public LiveChatConfig(String appId, String liveChatApiKey, String liveChatDatabaseUrl) {
            this.appId = appId;
            this.liveChatApiKey = liveChatApiKey;
            this.liveChatDatabaseUrl = liveChatDatabaseUrl;
        }

        static String extractAppId(LiveChatConfig liveChatConfig) {
            return liveChatConfig.appId;
        }

        static String extractLiveChatApiKey(LiveChatConfig liveChatConfig) {
            return liveChatConfig.liveChatApiKey;
        }

        static String extractLiveChatDatabaseUrl(LiveChatConfig liveChatConfig) {
            return liveChatConfig.liveChatDatabaseUrl;
        }

        public String getAppId() {
            return appId;
        }

        public String getLiveChatApiKey() {
            return liveChatApiKey;
        }

        public String getLiveChatDatabaseUrl() {
            return liveChatDatabaseUrl;
        }
    }

    /**
     * The three strings are set only in the constructor and there are no setters, so they do not
     * change after construction.
     */
    public static class CanvassConfig {

        private String key;
        private String secret;
        private String nameSpace;

        public CanvassConfig(@NonNull String key, @NonNull String secret, @NonNull String nameSpace) {
            this.key = key;
            this.secret = secret;
            this.nameSpace = nameSpace;
        }

        public String getKey() {
            return key;
        }

        public String getNameSpace() {
            return nameSpace;
        }

        public String getSecret() {
            return secret;
        }
    }

    /**
     * Stays false until a YVideoSdk init call leaves a non-null component, so a failed attempt can
     * be retried by calling enForceInitVideo again.
     */
    private static boolean isVideoInit;

    /**
     * Initializes the video SDK once; returns true only when this call did the initialization.
     */
    public static boolean enForceInitVideo(Application app) {
        boolean initialized = false;
        // videoConfig is null before init or setConfigs has run; the SDK is then skipped and the
        // method returns false without setting the flag.
        if (!isVideoInit && videoConfig != null) {
            YVideoSdk.getInstance().init(app,
                    VideoConfig.extractSiteId(videoConfig),
                    VideoConfig.extractYvapId(videoConfig),
                    VideoConfig.extractDevType(videoConfig),
                    () -> android.util.Log.d(TAG, "Video SDK setup complete"));
            // Success is judged by whether the SDK exposes a component right after init, not by
            // the completion callback, which only logs.
            initialized = YVideoSdk.getInstance().component() != null;
            isVideoInit = initialized;
        }
        return initialized;
    }


    /**
     * These static fields are shared by every caller, and a non-null config is the guard that
     * makes init skip its setup on later calls.
     */
    private static Config config;
    private static VideoConfig videoConfig;
    private static LiveChatConfig liveChatConfig;

    private static Settings settings;


    /**
     * Sets all three static configs without any SDK setup, so tests can drive getConfig and
     * enForceInitVideo; a later init call then stops at the config check and skips all setup.
     */
    @VisibleForTesting
    static void setConfigs(Config config) {
        ApacTv.config = config;
        videoConfig = Config.extractVideoConfig(config);
        liveChatConfig = Config.extractLiveChatConfig(config);
    }

    public static Config getConfig() {
        return config;
    }


    public static Settings getSettings() {
        return settings;
    }


    private static void postInit(Application app) {

    }

    public static void init(Application application, @NonNull Config config) {

        // This runs before the guard, so every init call replaces settings with a new Settings
        // instance even when the rest of the setup is skipped.
        settings = new Settings(application);

        // On second and later calls the first Config stays in place and the one passed in is
        // ignored.
        if (ApacTv.config != null) {
            return;
        }
        ApacTv.config = config;


        NetworkStateHelper.INSTANCE.init(application);
        initStreamConfig(application);

        // This must be assigned before enForceInitVideo, which reads the static field and does
        // nothing while it is null.
        videoConfig = Config.extractVideoConfig(config);
        enForceInitVideo(application);
        postInit(application);

        LocaleUtil.init(application);
        ConfigCenter.init(application);

        liveChatConfig = Config.extractLiveChatConfig(config);

        LiveChat.init(
                application,
                new Configs.Builder()
                        .appId(LiveChatConfig.extractAppId(liveChatConfig))
                        .apiKey(LiveChatConfig.extractLiveChatApiKey(liveChatConfig))
                        .databaseUrl(LiveChatConfig.extractLiveChatDatabaseUrl(liveChatConfig))
                        .build(),
                new TrackingManager.TrackingDelegate() {
                    @Override
                    public void logEvent(@NonNull String name, long durationMillis, boolean endSession, @Nullable Map<String, ?> params) {
                        //noinspection unchecked
                        Yi13nUtil.logEvent(name, durationMillis, (Map<String, String>) params, endSession);
                    }

                    @Override
                    public void logScreenView(@NonNull String name, long durationMillis, boolean isEnd) {
                        // Forwards the screen name and duration; isEnd is not passed on, and
                        // Yi13nUtil always receives true and null for its other two arguments.
                        Yi13nUtil.logScreenView(name, true, durationMillis, null);
                    }
                }
        );

        VideoPopoutInterceptor.getInstance().init(application);
    }

    /**
     * Writes true into the default shared preferences under a key read from the
     * promoted_channel_card_title string resource, replacing any earlier value; apply saves
     * asynchronously.
     */
    private static void initStreamConfig(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(context.getString(R.string.promoted_channel_card_title), true)
                .apply();
    }

}
