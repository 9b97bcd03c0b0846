/*
 * Supplies the "background" Handler for injection. On each get it pulls the SDK from its provider
 * and passes it to VideoContainerModule.provideBackgroundHandler, then checks that the result is
 * not null.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.os.Handler;

import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoContainerModule_ProvideBackgroundHandlerFactory
    implements Factory<Handler> {
  private final VideoContainerModule module;

  private final Provider<YVideoSdk> yVideoSdkProvider;

  public VideoContainerModule_ProvideBackgroundHandlerFactory(
      VideoContainerModule module, Provider<YVideoSdk> yVideoSdkProvider) {
    this.module = module;
    this.yVideoSdkProvider = yVideoSdkProvider;
  }

  @Override
  public Handler get() {
    // The SDK is fetched from its provider on every call and nothing is cached in this factory, so
    // repeated gets depend entirely on what the provider and module return.
    return provideBackgroundHandler(module, yVideoSdkProvider.get());
  }

  public static VideoContainerModule_ProvideBackgroundHandlerFactory create(
      VideoContainerModule module, Provider<YVideoSdk> yVideoSdkProvider) {
    return new VideoContainerModule_ProvideBackgroundHandlerFactory(module, yVideoSdkProvider);
  }

  public static Handler provideBackgroundHandler(
      VideoContainerModule instance, YVideoSdk yVideoSdk) {
    // A null handler from the SDK surfaces here as a NullPointerException with the quoted message
    // rather than as a null injected field.
    return Preconditions.checkNotNull(
        instance.provideBackgroundHandler(yVideoSdk),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
