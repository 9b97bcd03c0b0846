/*
 * Feeds a TimeProvider from BroadwayModule into Dagger; create() wraps a module, and get() asks
 * that module through provideTimeProvider() each time.
 */
package com.yahoo.mobile.android.broadway.inject;

import com.yahoo.mobile.android.broadway.util.TimeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BroadwayModule_ProvideTimeProviderFactory implements Factory<TimeProvider> {
  private final BroadwayModule module;

  public BroadwayModule_ProvideTimeProviderFactory(BroadwayModule module) {  
    this.module = module;
  }

  @Override
  public TimeProvider get() {    
    return provideInstance(module);
  }

  public static TimeProvider provideInstance(BroadwayModule module) {
    return proxyProvideTimeProvider(module);
  }

  public static BroadwayModule_ProvideTimeProviderFactory create(BroadwayModule module) {  
    return new BroadwayModule_ProvideTimeProviderFactory(module);
  }

  /**
   * The null check turns a null module result into an immediate NullPointerException, so classes
   * injected with a TimeProvider can rely on it being present.
   */
  public static TimeProvider proxyProvideTimeProvider(BroadwayModule module) {
    return Preconditions.checkNotNull(module.provideTimeProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
