/*
 * Supplies the "lightboxLocation" Location from LightboxModule, with a null check. get() delegates
 * to the static provideLocation, which returns the value given to the module constructor.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.location.Location;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LightboxModule_ProvideLocationFactory implements Factory<Location> {
  private final LightboxModule module;

  public LightboxModule_ProvideLocationFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  public Location get() {
    return provideLocation(module);
  }

  public static LightboxModule_ProvideLocationFactory create(LightboxModule module) {
    return new LightboxModule_ProvideLocationFactory(module);
  }

  public static Location provideLocation(LightboxModule instance) {
    // If the module was built with a null location, this binding throws NullPointerException with
    // the message below.
    return Preconditions.checkNotNull(instance.provideLocation(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
