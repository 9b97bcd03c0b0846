/*
 * Supplies the "videoUUIDList" list from LightboxModule, with a null check. get() calls the static
 * provideVideoUUIDList, which returns the same list object the module received, so changes made to
 * that list elsewhere are visible here.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import androidx.annotation.NonNull;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class LightboxModule_ProvideVideoUUIDListFactory implements Factory<List<String>> {
  private final LightboxModule module;

  public LightboxModule_ProvideVideoUUIDListFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  @NonNull
  public List<String> get() {
    return provideVideoUUIDList(module);
  }

  public static LightboxModule_ProvideVideoUUIDListFactory create(LightboxModule module) {
    return new LightboxModule_ProvideVideoUUIDListFactory(module);
  }

  @NonNull
  public static List<String> provideVideoUUIDList(LightboxModule instance) {
    // For any constructed module this list is non-null and has at least one element, because the
    // constructor reads element 0.
    return Preconditions.checkNotNull(instance.provideVideoUUIDList(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
