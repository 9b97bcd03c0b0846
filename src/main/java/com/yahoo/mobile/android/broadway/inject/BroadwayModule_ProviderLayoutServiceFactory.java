/*
 * Adapts BroadwayModule.providerLayoutService() into a Factory<ILayoutService>, so the graph can
 * ask for the layout service and get the module's non-null result.
 */
package com.yahoo.mobile.android.broadway.inject;

import com.yahoo.mobile.android.broadway.interfaces.ILayoutService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BroadwayModule_ProviderLayoutServiceFactory implements Factory<ILayoutService> {
  private final BroadwayModule module;

  public BroadwayModule_ProviderLayoutServiceFactory(BroadwayModule module) {  
    this.module = module;
  }

  @Override
  public ILayoutService get() {    
    return provideInstance(module);
  }

  public static ILayoutService provideInstance(BroadwayModule module) {
    return proxyProviderLayoutService(module);
  }

  public static BroadwayModule_ProviderLayoutServiceFactory create(BroadwayModule module) {  
    return new BroadwayModule_ProviderLayoutServiceFactory(module);
  }

  /**
   * Calls providerLayoutService() on the module, the name this class is bound to; a null result
   * fails with a NullPointerException carrying the message below.
   */
  public static ILayoutService proxyProviderLayoutService(BroadwayModule module) {
    return Preconditions.checkNotNull(module.providerLayoutService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
