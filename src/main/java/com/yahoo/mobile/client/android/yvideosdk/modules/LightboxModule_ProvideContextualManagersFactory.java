/*
 * Supplies the list of ContextualManager objects for a lightbox, resolving YVideoSdk from its
 * provider on each get(). The static provideContextualManagers calls the module, which falls back
 * to a one-element default list when the SDK has none, and then null-checks the result.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.contextual.client.ContextualManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class LightboxModule_ProvideContextualManagersFactory implements Factory<List<ContextualManager>> {
  private final LightboxModule module;

  /**
   * Resolved at get() time, so creating the factory does not need the SDK instance yet.
   */
  private final Provider<YVideoSdk> videoSdkProvider;

  public LightboxModule_ProvideContextualManagersFactory(LightboxModule module,
      Provider<YVideoSdk> videoSdkProvider) {
    this.module = module;
    this.videoSdkProvider = videoSdkProvider;
  }

  @Override
  @NonNull
  public List<ContextualManager> get() {
    return provideContextualManagers(module, videoSdkProvider.get());
  }

  public static LightboxModule_ProvideContextualManagersFactory create(LightboxModule module,
      Provider<YVideoSdk> videoSdkProvider) {
    return new LightboxModule_ProvideContextualManagersFactory(module, videoSdkProvider);
  }

  @NonNull
  public static List<ContextualManager> provideContextualManagers(LightboxModule instance, YVideoSdk yVideoSdk) {
    // Because the module falls back when the SDK list is empty, dependents get at least one
    // manager; a null here would throw NullPointerException.
    return Preconditions.checkNotNull(instance.provideContextualManagers(yVideoSdk),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
