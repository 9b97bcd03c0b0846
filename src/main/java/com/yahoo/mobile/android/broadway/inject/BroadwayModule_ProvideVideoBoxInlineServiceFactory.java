/*
 * Supplies IVideoBoxInlineService from BroadwayModule.provideVideoBoxInlineService() as a Dagger
 * Factory; the chain runs get() to provideInstance() to the proxy, which calls the module and
 * checks the result.
 */
package com.yahoo.mobile.android.broadway.inject;

import com.yahoo.mobile.android.broadway.interfaces.IVideoBoxInlineService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BroadwayModule_ProvideVideoBoxInlineServiceFactory implements Factory<IVideoBoxInlineService> {
  private final BroadwayModule module;

  public BroadwayModule_ProvideVideoBoxInlineServiceFactory(BroadwayModule module) {  
    this.module = module;
  }

  @Override
  public IVideoBoxInlineService get() {    
    return provideInstance(module);
  }

  public static IVideoBoxInlineService provideInstance(BroadwayModule module) {
    return proxyProvideVideoBoxInlineService(module);
  }

  public static BroadwayModule_ProvideVideoBoxInlineServiceFactory create(BroadwayModule module) {  
    return new BroadwayModule_ProvideVideoBoxInlineServiceFactory(module);
  }

  /**
   * Throws NullPointerException if the module yields null; otherwise the module's object is
   * returned as is, with no wrapping or caching here.
   */
  public static IVideoBoxInlineService proxyProvideVideoBoxInlineService(BroadwayModule module) {
    return Preconditions.checkNotNull(module.provideVideoBoxInlineService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
