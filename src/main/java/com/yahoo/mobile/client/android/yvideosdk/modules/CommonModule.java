/*
 * Supplies SDK-wide objects to a Dagger graph: the shared network client, the cast manager, a
 * media item delegate, audio and error-code helpers, a feature manager, the SDK config and a named
 * boolean. Every binding here is marked @Singleton, so one component builds each object at most
 * once. The module's only state is the config setup listener given at construction. That listener
 * is passed on only when provideFeatureManager builds an Oath feature provider.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.SapiMediaItemDelegate;
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.dratemex.mobile.client.android.videoconfig.config.DefaultFeatureProvider;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureProvider;
import com.dratemex.mobile.client.android.videoconfig.config.OathFeatureProvider;
import com.yahoo.mobile.client.android.yvideosdk.YAudioManager;
import com.yahoo.mobile.client.android.yvideosdk.YVideoErrorCodes;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.cast.CastManager;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoOkHttp;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Dagger module for all common modules.
 *
 * For internal use only.
 */
@InternalApi
@dagger.Module
public class CommonModule {
    private final FeatureProvider.ConfigSetupListener configSetupListener;

    public CommonModule(FeatureProvider.ConfigSetupListener configSetupListener) {
        this.configSetupListener = configSetupListener;
    }

    @Provides
    @Singleton
    public YVideoOkHttp provideVideoOkHttp() {
        // Hands out the existing shared INSTANCE instead of creating a client, so the graph and
        // any direct users of INSTANCE see the same object.
        return YVideoOkHttp.INSTANCE;
    }

    @Provides
    @Singleton
    public CastManager provideCastManager() {
        return CastManager.getInstance();
    }

    @Provides
    @Singleton
    public MediaItemDelegate provideMediaItemDelegate() {
        // Creates a new delegate here; the @Singleton scope is what makes one component reuse it.
        return new SapiMediaItemDelegate();
    }

    @Provides
    @Nullable
    @Named("YCrashManager")
    @Singleton
    public boolean provideIsYCrashManager() {
        // Always true. Injection points must ask for it with @Named("YCrashManager") to get this
        // binding.
        return true;
    }

    @Provides
    @Singleton
    public YAudioManager provideAudioManager(Context context) {
        return new YAudioManager(context);
    }

    @Provides
    @Singleton
    public YVideoErrorCodes provideYVideoErrorCodes(Context context) {
        return new YVideoErrorCodes(context);
    }

    @Provides
    @Singleton
    public FeatureManager provideFeatureManager(Context context) {
        // Checks in order: a config provider already set on the YVideoSdk singleton wins.
        // Otherwise isOathConfigPresent decides between an Oath provider and the default one.
        if (YVideoSdk.getInstance().getVSDKConfigProvider() != null) {
            return new FeatureManager(context,
                    YVideoSdk.getInstance().getVSDKConfigProvider());
        } else if (isOathConfigPresent()) {
            // Built with the module's config setup listener and fixed identifier and version
            // strings.
            OathFeatureProvider featureProvider = new OathFeatureProvider(context,
                    configSetupListener, "vsdk-android", "11.10.0");
            return new FeatureManager(context, featureProvider);
        } else {
            return new FeatureManager(context, new DefaultFeatureProvider());
        }
    }

    @Provides
    @Singleton
    public OathVideoConfig provideYVideoSdkOptions(YVideoSdk yVideoSdk) {
        // Reads the config from the injected YVideoSdk, whereas provideFeatureManager reaches
        // YVideoSdk through getInstance().
        return yVideoSdk.getConfig();
    }

    private boolean isOathConfigPresent() {
        return true;
    }
}
