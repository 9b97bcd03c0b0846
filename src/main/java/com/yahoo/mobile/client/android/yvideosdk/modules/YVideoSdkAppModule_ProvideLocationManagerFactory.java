/*
 * Dagger factory for the LocationManager. It combines the module with a Context provider. get()
 * obtains a Context, calls the module's location-service lookup, and lets checkNotNullFromProvides
 * throw when the device supplies no such service. Callers with a Context already at hand can use
 * the static method directly.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class YVideoSdkAppModule_ProvideLocationManagerFactory implements Factory<LocationManager> {
  private final YVideoSdkAppModule module;

  private final Provider<Context> contextProvider;

  public YVideoSdkAppModule_ProvideLocationManagerFactory(YVideoSdkAppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationManager get() {
    return provideLocationManager(module, contextProvider.get());
  }

  public static YVideoSdkAppModule_ProvideLocationManagerFactory create(YVideoSdkAppModule module,
      Provider<Context> contextProvider) {
    return new YVideoSdkAppModule_ProvideLocationManagerFactory(module, contextProvider);
  }

  public static LocationManager provideLocationManager(YVideoSdkAppModule instance, Context context) {
    // A null from the module becomes an exception here, so consumers never receive a null
    // LocationManager.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationManager(context));
  }
}
