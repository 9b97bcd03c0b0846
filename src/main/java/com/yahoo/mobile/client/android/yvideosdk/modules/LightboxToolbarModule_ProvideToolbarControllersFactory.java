/*
 * Supplies the toolbar icon controller list for injection by delegating to
 * LightboxToolbarModule.provideToolbarControllers. The factory holds only the module and keeps no
 * list of its own, so each get re-asks the module, which returns the same list it was built with.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import com.yahoo.mobile.client.android.yvideosdk.ui.lightbox.LightboxToolbar.IconController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class LightboxToolbarModule_ProvideToolbarControllersFactory
    implements Factory<List<IconController>> {
  private final LightboxToolbarModule module;

  public LightboxToolbarModule_ProvideToolbarControllersFactory(LightboxToolbarModule module) {
    this.module = module;
  }

  @Override
  public List<IconController> get() {
    return provideToolbarControllers(module);
  }

  public static LightboxToolbarModule_ProvideToolbarControllersFactory create(
      LightboxToolbarModule module) {
    return new LightboxToolbarModule_ProvideToolbarControllersFactory(module);
  }

  /**
   * Wraps the module call in Dagger's null check: a module built with a null list throws a
   * NullPointerException here, at injection time, rather than later when the toolbar reads the
   * controllers.
   */
  public static List<IconController> provideToolbarControllers(LightboxToolbarModule instance) {
    return Preconditions.checkNotNull(
        instance.provideToolbarControllers(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
