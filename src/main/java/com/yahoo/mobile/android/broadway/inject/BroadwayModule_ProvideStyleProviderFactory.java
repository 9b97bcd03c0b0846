/*
 * Exposes the style provider from BroadwayModule as a Factory<IStyleProvider>, passing every
 * request straight to provideStyleProvider() with a non-null check, and keeping no state besides
 * the module given at construction.
 */
package com.yahoo.mobile.android.broadway.inject;

import com.yahoo.mobile.android.broadway.interfaces.IStyleProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BroadwayModule_ProvideStyleProviderFactory implements Factory<IStyleProvider> {
  private final BroadwayModule module;

  public BroadwayModule_ProvideStyleProviderFactory(BroadwayModule module) {  
    this.module = module;
  }

  @Override
  public IStyleProvider get() {    
    return provideInstance(module);
  }

  /**
   * Static entry point usable without a factory object; it adds nothing beyond the proxy call, so
   * its behaviour matches get() exactly.
   */
  public static IStyleProvider provideInstance(BroadwayModule module) {
    return proxyProvideStyleProvider(module);
  }

  public static BroadwayModule_ProvideStyleProviderFactory create(BroadwayModule module) {  
    return new BroadwayModule_ProvideStyleProviderFactory(module);
  }

  public static IStyleProvider proxyProvideStyleProvider(BroadwayModule module) {
    return Preconditions.checkNotNull(module.provideStyleProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
