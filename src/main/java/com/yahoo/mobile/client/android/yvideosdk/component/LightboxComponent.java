/*
 * Declares the lightbox injection graph. Dagger combines both modules with provisions read from
 * YVideoSdkComponent and generates DaggerLightboxComponent, whose inject fills a
 * LightboxActivity's members.
 */
package com.yahoo.mobile.client.android.yvideosdk.component;

import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxModule;
import com.yahoo.mobile.client.android.yvideosdk.modules.LightboxToolbarModule;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxActivity;

import dagger.Component;

@LightboxActivityScope
@Component(dependencies = YVideoSdkComponent.class,
        modules = {LightboxModule.class, LightboxToolbarModule.class})
public interface LightboxComponent {
    void inject(LightboxActivity lightboxActivity);
}
