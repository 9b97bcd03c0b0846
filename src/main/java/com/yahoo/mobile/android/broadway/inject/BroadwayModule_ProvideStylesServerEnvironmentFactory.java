/*
 * Resolves the styles server environment for injection by calling
 * BroadwayModule.provideStylesServerEnvironment() on each get(), through provideInstance() and the
 * proxy method.
 */
package com.yahoo.mobile.android.broadway.inject;

import com.yahoo.mobile.android.broadway.interfaces.IStylesEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BroadwayModule_ProvideStylesServerEnvironmentFactory implements Factory<IStylesEnvironment> {
  private final BroadwayModule module;

  public BroadwayModule_ProvideStylesServerEnvironmentFactory(BroadwayModule module) {  
    this.module = module;
  }

  @Override
  public IStylesEnvironment get() {    
    return provideInstance(module);
  }

  public static IStylesEnvironment provideInstance(BroadwayModule module) {
    return proxyProvideStylesServerEnvironment(module);
  }

  public static BroadwayModule_ProvideStylesServerEnvironmentFactory create(BroadwayModule module) {  
    return new BroadwayModule_ProvideStylesServerEnvironmentFactory(module);
  }

  /**
   * The environment object comes back unchanged when non-null; a null return throws a
   * NullPointerException carrying the message below, so injection of an IStylesEnvironment cannot
   * silently yield null.
   */
  public static IStylesEnvironment proxyProvideStylesServerEnvironment(BroadwayModule module) {
    return Preconditions.checkNotNull(module.provideStylesServerEnvironment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
