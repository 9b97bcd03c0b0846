/*
 * Builds the AutoPlayManager binding from LightboxModule, pulling a LightboxModel and the
 * toolbar's icon controllers from their providers. get() fetches both dependencies, then the
 * static provideAutoPlayManager hands them to the module and null-checks the result. Dependencies
 * are resolved at each get() call, not when the factory is created.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.yvideosdk.manager.AutoPlayManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxModel;
import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxToolbar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class LightboxModule_ProvideAutoPlayManagerFactory implements Factory<AutoPlayManager> {
  private final LightboxModule module;

  /**
   * Queried on every get(); whether it returns a shared model or a fresh one depends on that
   * provider's binding.
   */
  private final Provider<LightboxModel> lightboxModelProvider;

  /**
   * Supplies the controller list that the module scans for pop-out and cast buttons.
   */
  private final Provider<List<LightboxToolbar.IconController>> controllersProvider;

  public LightboxModule_ProvideAutoPlayManagerFactory(LightboxModule module,
      Provider<LightboxModel> lightboxModelProvider,
      Provider<List<LightboxToolbar.IconController>> controllersProvider) {
    this.module = module;
    this.lightboxModelProvider = lightboxModelProvider;
    this.controllersProvider = controllersProvider;
  }

  @Override
  @NonNull
  public AutoPlayManager get() {
    // The model is fetched before the controllers, in the same order as the arguments.
    return provideAutoPlayManager(module, lightboxModelProvider.get(), controllersProvider.get());
  }

  public static LightboxModule_ProvideAutoPlayManagerFactory create(LightboxModule module,
      Provider<LightboxModel> lightboxModelProvider,
      Provider<List<LightboxToolbar.IconController>> controllersProvider) {
    return new LightboxModule_ProvideAutoPlayManagerFactory(module, lightboxModelProvider, controllersProvider);
  }

  @NonNull
  public static AutoPlayManager provideAutoPlayManager(LightboxModule instance, LightboxModel lightboxModel, List<LightboxToolbar.IconController> controllers) {
    // A null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideAutoPlayManager(lightboxModel, controllers),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
