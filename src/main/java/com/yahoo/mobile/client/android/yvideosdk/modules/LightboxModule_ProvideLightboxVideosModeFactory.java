/*
 * Supplies the "lightboxVideoMode" string from LightboxModule and refuses null. get() delegates to
 * the static provideLightboxVideosMode, which returns the value fixed in the module's constructor.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import androidx.annotation.NonNull;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LightboxModule_ProvideLightboxVideosModeFactory implements Factory<String> {
  private final LightboxModule module;

  public LightboxModule_ProvideLightboxVideosModeFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  @NonNull
  public String get() {
    return provideLightboxVideosMode(module);
  }

  public static LightboxModule_ProvideLightboxVideosModeFactory create(LightboxModule module) {
    return new LightboxModule_ProvideLightboxVideosModeFactory(module);
  }

  @NonNull
  public static String provideLightboxVideosMode(LightboxModule instance) {
    // Dependents that inject this binding always get a non-null mode; a null raises
    // NullPointerException here.
    return Preconditions.checkNotNull(instance.provideLightboxVideosMode(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
