/*
 * Creates CastPopoutManager instances for dependency injection from four providers, one per
 * constructor argument.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.content.Context;

import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.yahoo.mobile.client.android.yvideosdk.cast.CastManager;
import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManagerRegistry;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CastPopoutManager_Factory implements Factory<CastPopoutManager> {
  /**
   * The provider order matches the constructor's parameter order, which both get and newInstance
   * rely on.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AutoPlayManagerRegistry> autoPlayManagerRegistryProvider;

  private final Provider<CastManager> castManagerProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  public CastPopoutManager_Factory(
      Provider<Context> contextProvider,
      Provider<AutoPlayManagerRegistry> autoPlayManagerRegistryProvider,
      Provider<CastManager> castManagerProvider,
      Provider<FeatureManager> featureManagerProvider) {
    this.contextProvider = contextProvider;
    this.autoPlayManagerRegistryProvider = autoPlayManagerRegistryProvider;
    this.castManagerProvider = castManagerProvider;
    this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public CastPopoutManager get() {
    // Each call resolves all four providers again and constructs a fresh manager; this factory
    // keeps no instance of its own.
    return newInstance(contextProvider.get(), autoPlayManagerRegistryProvider.get(), castManagerProvider.get(), featureManagerProvider.get());
  }

  public static CastPopoutManager_Factory create(
      Provider<Context> contextProvider,
      Provider<AutoPlayManagerRegistry> autoPlayManagerRegistryProvider,
      Provider<CastManager> castManagerProvider,
      Provider<FeatureManager> featureManagerProvider) {
    // Only stores the providers; nothing is resolved until get is called.
    return new CastPopoutManager_Factory(contextProvider, autoPlayManagerRegistryProvider, castManagerProvider, featureManagerProvider);
  }

  /**
   * Builds directly from ready values without the providers, and get also goes through here so
   * both paths share one constructor call.
   */
  public static CastPopoutManager newInstance(Context context,
      AutoPlayManagerRegistry autoPlayManagerRegistry, CastManager castManager,
      FeatureManager featureManager) {
    return new CastPopoutManager(context, autoPlayManagerRegistry, castManager, featureManager);
  }
}
