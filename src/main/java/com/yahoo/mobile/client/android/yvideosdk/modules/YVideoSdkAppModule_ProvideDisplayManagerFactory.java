/*
 * Dagger factory for the DisplayManager. It stores the module and a Context provider. When get()
 * is called, it fetches a Context, passes it to the module's display-service lookup, and throws
 * via checkNotNullFromProvides if the lookup returns null. The scope annotation only records
 * Singleton, and no caching happens inside this class.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.content.Context;
import android.hardware.display.DisplayManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class YVideoSdkAppModule_ProvideDisplayManagerFactory implements Factory<DisplayManager> {
  private final YVideoSdkAppModule module;

  private final Provider<Context> contextProvider;

  public YVideoSdkAppModule_ProvideDisplayManagerFactory(YVideoSdkAppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DisplayManager get() {
    // The order is fixed: the Context must be resolved before the module can perform the lookup.
    // Whatever the Context provider throws propagates unchanged.
    return provideDisplayManager(module, contextProvider.get());
  }

  public static YVideoSdkAppModule_ProvideDisplayManagerFactory create(YVideoSdkAppModule module,
      Provider<Context> contextProvider) {
    return new YVideoSdkAppModule_ProvideDisplayManagerFactory(module, contextProvider);
  }

  public static DisplayManager provideDisplayManager(YVideoSdkAppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDisplayManager(context));
  }
}
