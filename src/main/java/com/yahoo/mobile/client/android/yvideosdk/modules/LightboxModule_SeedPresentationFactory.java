/*
 * Supplies the seed VideoPresentation from LightboxModule, which is the one the module picked or
 * created for the first UUID. get() delegates to the static seedPresentation, which reads the
 * stored field and null-checks it.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LightboxModule_SeedPresentationFactory implements Factory<VideoPresentation> {
  private final LightboxModule module;

  public LightboxModule_SeedPresentationFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  @NonNull
  public VideoPresentation get() {
    return seedPresentation(module);
  }

  public static LightboxModule_SeedPresentationFactory create(LightboxModule module) {
    return new LightboxModule_SeedPresentationFactory(module);
  }

  @NonNull
  public static VideoPresentation seedPresentation(LightboxModule instance) {
    // A null here can only come from the caller's map holding a null value for the seed UUID, and
    // it surfaces as a NullPointerException.
    return Preconditions.checkNotNull(instance.seedPresentation(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
