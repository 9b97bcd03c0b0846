/*
 * Passes BroadwayModule.provideNetworkAsync() to Dagger as a Factory. get() and the static
 * provideInstance() both end in proxyProvideNetworkAsync(), which throws NullPointerException if
 * the module returns null.
 */
package com.yahoo.mobile.android.broadway.inject;

import com.yahoo.mobile.android.broadway.network.NetworkAsync;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the NetworkAsync binding; unscoped, so each request gets the module's new instance.
 */
public final class BroadwayModule_ProvideNetworkAsyncFactory implements Factory<NetworkAsync> {
  /**
   * Set once by the constructor or create(); a null module fails only when get() first runs.
   */
  private final BroadwayModule module;

  public BroadwayModule_ProvideNetworkAsyncFactory(BroadwayModule module) {
    this.module = module;
  }

  @Override
  public NetworkAsync get() {
    return provideInstance(module);
  }

  public static NetworkAsync provideInstance(BroadwayModule module) {
    return proxyProvideNetworkAsync(module);
  }

  public static BroadwayModule_ProvideNetworkAsyncFactory create(BroadwayModule module) {
    return new BroadwayModule_ProvideNetworkAsyncFactory(module);
  }

  public static NetworkAsync proxyProvideNetworkAsync(BroadwayModule instance) {
    return Preconditions.checkNotNull(instance.provideNetworkAsync(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
