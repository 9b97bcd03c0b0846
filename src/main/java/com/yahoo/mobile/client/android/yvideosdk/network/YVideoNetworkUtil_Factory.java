/*
 * Supplies YVideoNetworkUtil objects to Dagger. The get method pulls a FeatureManager from the
 * stored provider and passes it to newInstance, which calls the package-private constructor.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YVideoNetworkUtil_Factory implements Factory<YVideoNetworkUtil> {
  private final Provider<FeatureManager> featureManagerProvider;

  public YVideoNetworkUtil_Factory(Provider<FeatureManager> featureManagerProvider) {
    this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public YVideoNetworkUtil get() {
    return newInstance(featureManagerProvider.get());
  }

  public static YVideoNetworkUtil_Factory create(
      Provider<FeatureManager> featureManagerProvider) {
    return new YVideoNetworkUtil_Factory(featureManagerProvider);
  }

  /**
   * Each call creates a new object, and its constructor overwrites the static FeatureManager that
   * every YVideoNetworkUtil shares.
   */
  public static YVideoNetworkUtil newInstance(FeatureManager featureManager) {
    return new YVideoNetworkUtil(featureManager);
  }
}
