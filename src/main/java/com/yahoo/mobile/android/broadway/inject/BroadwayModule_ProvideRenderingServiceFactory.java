/*
 * Hands RenderingService instances to Dagger by forwarding to
 * BroadwayModule.provideRenderingService(); get(), provideInstance() and the proxy method all end
 * in that one call.
 */
package com.yahoo.mobile.android.broadway.inject;

import com.yahoo.mobile.android.broadway.service.RenderingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BroadwayModule_ProvideRenderingServiceFactory implements Factory<RenderingService> {
  private final BroadwayModule module;

  public BroadwayModule_ProvideRenderingServiceFactory(BroadwayModule module) {  
    this.module = module;
  }

  @Override
  public RenderingService get() {    
    return provideInstance(module);
  }

  public static RenderingService provideInstance(BroadwayModule module) {
    return proxyProvideRenderingService(module);
  }

  public static BroadwayModule_ProvideRenderingServiceFactory create(BroadwayModule module) {  
    return new BroadwayModule_ProvideRenderingServiceFactory(module);
  }

  /**
   * Preconditions.checkNotNull throws a NullPointerException with the given message if the module
   * returns null, so a missing rendering service fails here at injection time rather than later at
   * use.
   */
  public static RenderingService proxyProvideRenderingService(BroadwayModule module) {
    return Preconditions.checkNotNull(module.provideRenderingService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
