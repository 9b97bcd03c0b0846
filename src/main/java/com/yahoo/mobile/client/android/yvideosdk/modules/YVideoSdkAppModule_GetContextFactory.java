/*
 * Dagger factory for the application Context. get() routes through the static getContext, which
 * asks the module for its application context and throws if that comes back null. The constructor
 * and create only store the module, and nothing is read from it until get() runs.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class YVideoSdkAppModule_GetContextFactory implements Factory<Context> {
  private final YVideoSdkAppModule module;

  public YVideoSdkAppModule_GetContextFactory(YVideoSdkAppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return getContext(module);
  }

  public static YVideoSdkAppModule_GetContextFactory create(YVideoSdkAppModule module) {
    return new YVideoSdkAppModule_GetContextFactory(module);
  }

  public static Context getContext(YVideoSdkAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getContext());
  }
}
