/*
 * Dagger factory that returns the YVideoSdk instance the module was constructed with. get() calls
 * the static provideVideoSdk, which reads the stored instance from the module and throws through
 * checkNotNullFromProvides if it is null. The same object is returned every time, because the
 * module only hands back its field and never creates a new SDK.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class YVideoSdkAppModule_ProvideVideoSdkFactory implements Factory<YVideoSdk> {
  private final YVideoSdkAppModule module;

  public YVideoSdkAppModule_ProvideVideoSdkFactory(YVideoSdkAppModule module) {
    this.module = module;
  }

  @Override
  public YVideoSdk get() {
    return provideVideoSdk(module);
  }

  public static YVideoSdkAppModule_ProvideVideoSdkFactory create(YVideoSdkAppModule module) {
    return new YVideoSdkAppModule_ProvideVideoSdkFactory(module);
  }

  public static YVideoSdk provideVideoSdk(YVideoSdkAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideVideoSdk());
  }
}
