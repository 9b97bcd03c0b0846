/*
 * Supplies the ranking service to the dependency graph by delegating to
 * BroadwayModule.provideRankingService() and refusing a null result, so consumers of
 * Factory<IRankingService> never receive null.
 */
package com.yahoo.mobile.android.broadway.inject;

import com.yahoo.mobile.android.broadway.interfaces.IRankingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BroadwayModule_ProvideRankingServiceFactory implements Factory<IRankingService> {
  private final BroadwayModule module;

  public BroadwayModule_ProvideRankingServiceFactory(BroadwayModule module) {  
    this.module = module;
  }

  /**
   * Calls the module method again on every request; any reuse of one instance is up to the module
   * or the component, not this class.
   */
  @Override
  public IRankingService get() {    
    return provideInstance(module);
  }

  public static IRankingService provideInstance(BroadwayModule module) {
    return proxyProvideRankingService(module);
  }

  public static BroadwayModule_ProvideRankingServiceFactory create(BroadwayModule module) {  
    return new BroadwayModule_ProvideRankingServiceFactory(module);
  }

  public static IRankingService proxyProvideRankingService(BroadwayModule module) {
    return Preconditions.checkNotNull(module.provideRankingService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
