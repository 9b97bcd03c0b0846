/*
 * Hands BroadwayModule's BWAnalytics to dagger: get, provideInstance and proxyProvideBWAnalytics
 * all pass through to the module's provideBWAnalytics, and a null result throws
 * NullPointerException with the message shown.
 */
package com.yahoo.mobile.android.broadway.inject;

import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BroadwayModule_ProvideBWAnalyticsFactory implements Factory<BWAnalytics> {
  private final BroadwayModule module;

  public BroadwayModule_ProvideBWAnalyticsFactory(BroadwayModule module) {
    this.module = module;
  }

  @Override
  public BWAnalytics get() {
    return provideInstance(module);
  }

  public static BWAnalytics provideInstance(BroadwayModule module) {
    return proxyProvideBWAnalytics(module);
  }

  public static BroadwayModule_ProvideBWAnalyticsFactory create(BroadwayModule module) {
    return new BroadwayModule_ProvideBWAnalyticsFactory(module);
  }

  public static BWAnalytics proxyProvideBWAnalytics(BroadwayModule module) {
    // Nothing is cached here; each get reaches the module method again.
    return Preconditions.checkNotNull(module.provideBWAnalytics(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
