/*
 * Supplies the video configuration for dependency injection by calling the module's
 * yVideoSdkOptions method on each get. The instance and static paths both go through the same
 * Dagger null check, so a null configuration fails with a NullPointerException carrying the quoted
 * message instead of being injected.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LightboxModule_YVideoSdkOptionsFactory
    implements Factory<OathVideoConfig> {
  private final LightboxModule module;

  public LightboxModule_YVideoSdkOptionsFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  public OathVideoConfig get() {
    return yVideoSdkOptions(module);
  }

  public static LightboxModule_YVideoSdkOptionsFactory create(LightboxModule module) {
    return new LightboxModule_YVideoSdkOptionsFactory(module);
  }

  public static OathVideoConfig yVideoSdkOptions(LightboxModule instance) {
    return Preconditions.checkNotNull(
        instance.yVideoSdkOptions(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
