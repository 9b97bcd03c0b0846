/*
 * Supplies the CastManager from a CommonModule to the Dagger graph and refuses null. get() and the
 * static provideCastManager take the same path: the module method is called, then its result
 * passes through Preconditions.checkNotNull.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import com.yahoo.mobile.client.android.yvideosdk.cast.CastManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideCastManagerFactory implements Factory<CastManager> {
  private final CommonModule module;

  public CommonModule_ProvideCastManagerFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public CastManager get() {
    return provideCastManager(module);
  }

  public static CommonModule_ProvideCastManagerFactory create(CommonModule module) {
    return new CommonModule_ProvideCastManagerFactory(module);
  }

  public static CastManager provideCastManager(CommonModule instance) {
    // A null from the module throws NullPointerException with this message, so no dependent
    // receives it.
    return Preconditions.checkNotNull(instance.provideCastManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
