/*
 * Lets Dagger obtain Sideburns from BroadwayModule: the static create() builds the factory around
 * one module, and each get() goes through provideInstance() to provideSideburns().
 */
package com.yahoo.mobile.android.broadway.inject;

import com.yahoo.sideburns.Sideburns;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BroadwayModule_ProvideSideburnsFactory implements Factory<Sideburns> {
  private final BroadwayModule module;

  public BroadwayModule_ProvideSideburnsFactory(BroadwayModule module) {  
    this.module = module;
  }

  @Override
  public Sideburns get() {    
    return provideInstance(module);
  }

  public static Sideburns provideInstance(BroadwayModule module) {
    return proxyProvideSideburns(module);
  }

  public static BroadwayModule_ProvideSideburnsFactory create(BroadwayModule module) {  
    return new BroadwayModule_ProvideSideburnsFactory(module);
  }

  /**
   * A null from provideSideburns() raises a NullPointerException here instead of being injected; a
   * non-null result is returned as is.
   */
  public static Sideburns proxyProvideSideburns(BroadwayModule module) {
    return Preconditions.checkNotNull(module.provideSideburns(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
