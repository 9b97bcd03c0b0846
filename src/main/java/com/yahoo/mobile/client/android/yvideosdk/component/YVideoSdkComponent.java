/*
 * Declares the SDK-wide objects the singleton component hands out, supplied by YVideoSdkAppModule
 * and CommonModule. Under the Singleton scope each getter returns one shared instance per
 * component.
 */
package com.yahoo.mobile.client.android.yvideosdk.component;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;
import com.dratemex.mobile.client.android.player.VideoCacheManager;
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.VideoSdkThreadPool;
import com.yahoo.mobile.client.android.yvideosdk.YVideoErrorCodes;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.modules.CommonModule;
import com.yahoo.mobile.client.android.yvideosdk.modules.YVideoSdkAppModule;
import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoOkHttp;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * This is a {@link Singleton} {@link Component} that exposes the SDK-wide dependencies.
 */
@InternalApi
@Singleton
@Component(
    modules = {
        YVideoSdkAppModule.class,
        CommonModule.class
    }
)
public interface YVideoSdkComponent {
    // Every getter takes no arguments; the return type alone, plus a qualifier where present,
    // selects which module provision answers it.
    YVideoSdk getVideoSdk();

    ConnectivityManager getConnectivityManager();

    VideoSdkThreadPool getVideoSdkThreadPool();

    FeatureManager getFeatureManager();

    VideoCacheManager getVideoCacheManager();

    YVideoErrorCodes getYVideoErrorCodes();

    OathVideoConfig getYVideoSdkOptions();

    // The YCrashManager name picks the Boolean binding qualified with that same name, not any
    // unqualified Boolean.
    @Named("YCrashManager")
    @Nullable
    boolean getIsYCrashManagerAvailable();

    // Context comes from YVideoSdkAppModule and is the input that other bindings, such as the
    // connectivity manager, are built from.
    Context getContext();

    MediaItemDelegate getMediaItemDelegate();

    // Deprecated, but still backed by a CommonModule binding and exposed like the rest.
    @Deprecated
    YVideoOkHttp getVideoOkHtttp();
}
