/*
 * Supplies the crash-manager availability flag from LightboxModule, boxed to Boolean for get().
 * The static helper returns the primitive directly and needs no null check, because a boolean
 * cannot be null.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import dagger.internal.Factory;

public final class LightboxModule_ProvideIsYCrashManagerAvailableFactory implements Factory<Boolean> {
  private final LightboxModule module;

  public LightboxModule_ProvideIsYCrashManagerAvailableFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return provideIsYCrashManagerAvailable(module);
  }

  public static LightboxModule_ProvideIsYCrashManagerAvailableFactory create(LightboxModule module) {
    return new LightboxModule_ProvideIsYCrashManagerAvailableFactory(module);
  }

  public static boolean provideIsYCrashManagerAvailable(LightboxModule instance) {
    return instance.provideIsYCrashManagerAvailable();
  }
}
