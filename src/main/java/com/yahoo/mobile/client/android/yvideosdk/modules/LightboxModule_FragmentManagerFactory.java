/*
 * Supplies the lightbox activity's support FragmentManager through LightboxModule, with a null
 * check. get() delegates to the static fragmentManager, which calls the module and passes the
 * result through Preconditions.checkNotNull.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LightboxModule_FragmentManagerFactory implements Factory<FragmentManager> {
  private final LightboxModule module;

  public LightboxModule_FragmentManagerFactory(LightboxModule module) {
    this.module = module;
  }

  @Override
  @NonNull
  public FragmentManager get() {
    return fragmentManager(module);
  }

  public static LightboxModule_FragmentManagerFactory create(LightboxModule module) {
    return new LightboxModule_FragmentManagerFactory(module);
  }

  @NonNull
  public static FragmentManager fragmentManager(LightboxModule instance) {
    // A null manager throws NullPointerException with the message below, so it never reaches a
    // dependent.
    return Preconditions.checkNotNull(instance.fragmentManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
