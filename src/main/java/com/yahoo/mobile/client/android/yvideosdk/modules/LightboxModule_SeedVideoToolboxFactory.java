/*
 * Supplies the seed presentation's player through LightboxModule as a nullable YVideoToolbox
 * binding; the static seedVideoToolbox returns it with no null check.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.YVideoToolbox;

import dagger.internal.Factory;

public final class LightboxModule_SeedVideoToolboxFactory implements Factory<YVideoToolbox> {
  private final LightboxModule module;

  public LightboxModule_SeedVideoToolboxFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public YVideoToolbox get() {
    return seedVideoToolbox(module);
  }

  public static LightboxModule_SeedVideoToolboxFactory create(LightboxModule module) {
    return new LightboxModule_SeedVideoToolboxFactory(module);
  }

  @Nullable
  public static YVideoToolbox seedVideoToolbox(LightboxModule instance) {
    // Null is a valid result here, and LightboxModule_SeedVideoFactory accepts it as its input.
    return instance.seedVideoToolbox();
  }
}
