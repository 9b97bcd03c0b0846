/*
 * Dagger module that exposes the SDK's background Handler under the name "background" within the
 * video container scope.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.os.Handler;

import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.component.VideoContainerScope;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class VideoContainerModule {

    @VideoContainerScope
    @Provides
    @Named("background")
    Handler provideBackgroundHandler(YVideoSdk yVideoSdk) {
        // No handler is created here; the binding forwards the SDK's own handler, so every scoped
        // consumer shares it.
        return yVideoSdk.getBackgroundHandler();
    }
}
