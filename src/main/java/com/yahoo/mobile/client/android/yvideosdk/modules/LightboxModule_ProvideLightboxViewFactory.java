/*
 * Supplies the LightboxView binding by having LightboxModule expose a ContextualLightboxView as
 * that interface. get() resolves the view from its provider, passes it through the module and
 * null-checks the result, so any construction of the view happens inside get().
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.ContextualLightboxView;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LightboxModule_ProvideLightboxViewFactory implements Factory<LightboxView> {
  private final LightboxModule module;

  /**
   * Resolved on each get(); whether the same view comes back each time depends on that provider's
   * own binding and scope.
   */
  private final Provider<ContextualLightboxView> contextualLightboxViewProvider;

  public LightboxModule_ProvideLightboxViewFactory(LightboxModule module,
      Provider<ContextualLightboxView> contextualLightboxViewProvider) {
    this.module = module;
    this.contextualLightboxViewProvider = contextualLightboxViewProvider;
  }

  @Override
  public LightboxView get() {
    return provideLightboxView(module, contextualLightboxViewProvider.get());
  }

  public static LightboxModule_ProvideLightboxViewFactory create(LightboxModule module,
      Provider<ContextualLightboxView> contextualLightboxViewProvider) {
    return new LightboxModule_ProvideLightboxViewFactory(module, contextualLightboxViewProvider);
  }

  public static LightboxView provideLightboxView(LightboxModule instance,
      ContextualLightboxView contextualLightboxView) {
    // The module returns its argument unchanged, so this check fails only when the provider itself
    // returned null.
    return Preconditions.checkNotNull(instance.provideLightboxView(contextualLightboxView),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
