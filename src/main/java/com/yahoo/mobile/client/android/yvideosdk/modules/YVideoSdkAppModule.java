/*
 * Supplies the video SDK's app-wide objects to Dagger. These are the Application and SDK instance
 * given to the constructor, the application Context, four Android system services looked up
 * through that Context, and a video cache manager built from the Application. The service
 * providers take Context as a parameter, so Dagger resolves them through getContext first. Every
 * provider is marked Singleton, so a component scoped that way reuses one instance of each rather
 * than calling the method again.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.app.Application;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.accessibility.AccessibilityManager;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.player.VideoCacheManager;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;

import dagger.Provides;

import javax.inject.Singleton;

@InternalApi
@dagger.Module
public class YVideoSdkAppModule {
    private final Application mApp;
    private final YVideoSdk yVideoSdk;

    public YVideoSdkAppModule(YVideoSdk yVideoSdk, Application application) {
        this.yVideoSdk = yVideoSdk;
        // Both values are stored exactly as given. A null here is not rejected now; it only
        // surfaces when the matching factory's null check throws on first injection.
        mApp = application;
    }

    @Provides
    @Singleton
    public Application getApp() {
        return mApp;
    }

    @Provides
    @Singleton
    public Context getContext() {
        return mApp.getApplicationContext();
    }

    @Provides
    @Singleton
    public AccessibilityManager provideAccessibilityManager(final Context context) {
        // getSystemService returns null for a service the device does not offer, and the factory's
        // null check turns that into an exception instead of an injected null.
        return (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Provides
    @Singleton
    public ConnectivityManager provideConnectivityManager(final Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides
    @Singleton
    public DisplayManager provideDisplayManager(final Context context) {
        return (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    @Provides
    @Singleton
    public LocationManager provideLocationManager(final Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Provides
    @Singleton
    public VideoCacheManager provideVideoCacheManager() {
        // A new cache manager is built on every call, so only the Singleton scope keeps one shared
        // instance.
        return new VideoCacheManager(this.getApp());
    }

    @Provides
    @Singleton
    public YVideoSdk provideVideoSdk() {
        return yVideoSdk;
    }
}
