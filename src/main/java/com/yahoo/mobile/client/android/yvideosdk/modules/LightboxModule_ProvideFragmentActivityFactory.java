/*
 * Exposes the lightbox activity as a FragmentActivity binding through LightboxModule, with a null
 * check. get() delegates to the static provideFragmentActivity, which reads the activity stored by
 * the module constructor.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LightboxModule_ProvideFragmentActivityFactory implements Factory<FragmentActivity> {
  private final LightboxModule module;

  public LightboxModule_ProvideFragmentActivityFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  @NonNull
  public FragmentActivity get() {
    return provideFragmentActivity(module);
  }

  public static LightboxModule_ProvideFragmentActivityFactory create(LightboxModule module) {
    return new LightboxModule_ProvideFragmentActivityFactory(module);
  }

  @NonNull
  public static FragmentActivity provideFragmentActivity(LightboxModule instance) {
    // If the module was built with a null activity, the NullPointerException is raised here, with
    // this message, when the binding is requested.
    return Preconditions.checkNotNull(instance.provideFragmentActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
