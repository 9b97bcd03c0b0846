/*
 * Lets a Dagger component get a FeatureManager from CommonModule.provideFeatureManager. get()
 * takes a fresh Context from the provider and routes it through the static provideFeatureManager,
 * so the module's provider-selection logic runs on every call. The factory caches nothing; the
 * scope metadata records the Singleton scope that the component uses to keep a single manager.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.content.Context;

import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CommonModule_ProvideFeatureManagerFactory implements Factory<FeatureManager> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  public CommonModule_ProvideFeatureManagerFactory(
      CommonModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FeatureManager get() {
    return provideFeatureManager(module, contextProvider.get());
  }

  public static CommonModule_ProvideFeatureManagerFactory create(
      CommonModule module, Provider<Context> contextProvider) {
    return new CommonModule_ProvideFeatureManagerFactory(module, contextProvider);
  }

  public static FeatureManager provideFeatureManager(CommonModule module, Context context) {
    // Throws if the module hands back null, so a FeatureManager consumer never receives a missing
    // manager.
    return Preconditions.checkNotNullFromProvides(module.provideFeatureManager(context));
  }
}
