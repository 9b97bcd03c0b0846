/*
 * Dagger factory for the action service binding. get and provideInstance both delegate to the
 * static proxy, which calls BroadwayModule.provideActionService and rejects a null result with
 * NullPointerException.
 */
package com.yahoo.mobile.android.broadway.inject;

import com.yahoo.mobile.android.broadway.interfaces.IActionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BroadwayModule_ProvideActionServiceFactory implements Factory<IActionService> {
  private final BroadwayModule module;

  public BroadwayModule_ProvideActionServiceFactory(BroadwayModule module) {
    this.module = module;
  }

  @Override
  public IActionService get() {
    return provideInstance(module);
  }

  public static IActionService provideInstance(BroadwayModule module) {
    return proxyProvideActionService(module);
  }

  public static BroadwayModule_ProvideActionServiceFactory create(BroadwayModule module) {
    return new BroadwayModule_ProvideActionServiceFactory(module);
  }

  /**
   * The module replaces a null host value with a new ActionService, so with that module code this
   * null check never fires. Each call builds or fetches again, because the factory caches nothing.
   */
  public static IActionService proxyProvideActionService(BroadwayModule instance) {
    return Preconditions.checkNotNull(instance.provideActionService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
