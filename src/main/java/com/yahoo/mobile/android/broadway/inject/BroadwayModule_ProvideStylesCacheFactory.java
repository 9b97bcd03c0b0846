/*
 * Provides IStylesCache to the graph from BroadwayModule.provideStylesCache(); the only state is
 * the module passed at construction, which is read on each get().
 */
package com.yahoo.mobile.android.broadway.inject;

import com.yahoo.mobile.android.broadway.interfaces.IStylesCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BroadwayModule_ProvideStylesCacheFactory implements Factory<IStylesCache> {
  private final BroadwayModule module;

  public BroadwayModule_ProvideStylesCacheFactory(BroadwayModule module) {  
    this.module = module;
  }

  /**
   * No caching happens in this class: whether callers share one cache depends on what the module
   * returns or on scoping elsewhere in the component.
   */
  @Override
  public IStylesCache get() {    
    return provideInstance(module);
  }

  public static IStylesCache provideInstance(BroadwayModule module) {
    return proxyProvideStylesCache(module);
  }

  public static BroadwayModule_ProvideStylesCacheFactory create(BroadwayModule module) {  
    return new BroadwayModule_ProvideStylesCacheFactory(module);
  }

  public static IStylesCache proxyProvideStylesCache(BroadwayModule module) {
    return Preconditions.checkNotNull(module.provideStylesCache(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
