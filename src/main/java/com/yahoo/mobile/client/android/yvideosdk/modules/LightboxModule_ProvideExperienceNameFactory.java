/*
 * Supplies the "experienceName" string held by LightboxModule and fails on null. get() goes
 * through the static provideExperienceName, which reads the module's value on each call.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import androidx.annotation.NonNull;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LightboxModule_ProvideExperienceNameFactory implements Factory<String> {
  private final LightboxModule module;

  public LightboxModule_ProvideExperienceNameFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  @NonNull
  public String get() {
    return provideExperienceName(module);
  }

  public static LightboxModule_ProvideExperienceNameFactory create(LightboxModule module) {
    return new LightboxModule_ProvideExperienceNameFactory(module);
  }

  @NonNull
  public static String provideExperienceName(LightboxModule instance) {
    // A null experience name passed to the module constructor surfaces here as a
    // NullPointerException, not at construction time.
    return Preconditions.checkNotNull(instance.provideExperienceName(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
