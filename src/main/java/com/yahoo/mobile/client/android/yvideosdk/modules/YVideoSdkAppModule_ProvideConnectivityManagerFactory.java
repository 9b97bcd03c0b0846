/*
 * Dagger factory for the ConnectivityManager, built from the module and a Context provider. get()
 * resolves a Context, asks the module to look up the connectivity service with it, and rejects a
 * null result through checkNotNullFromProvides. The static create and provide methods give the
 * same path without constructing the factory by hand.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class YVideoSdkAppModule_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final YVideoSdkAppModule module;

  private final Provider<Context> contextProvider;

  public YVideoSdkAppModule_ProvideConnectivityManagerFactory(YVideoSdkAppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    // Each invocation repeats both the Context lookup and the system service lookup. This factory
    // does not hold on to the result.
    return provideConnectivityManager(module, contextProvider.get());
  }

  public static YVideoSdkAppModule_ProvideConnectivityManagerFactory create(YVideoSdkAppModule module,
      Provider<Context> contextProvider) {
    return new YVideoSdkAppModule_ProvideConnectivityManagerFactory(module, contextProvider);
  }

  public static ConnectivityManager provideConnectivityManager(YVideoSdkAppModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectivityManager(context));
  }
}
