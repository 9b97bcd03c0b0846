/*
 * Dagger factory that builds a LightboxPresenter from providers of its model and view. get asks
 * each provider for a value on every call and hands both to newInstance, which calls the presenter
 * constructor directly; create wraps the two providers in a new factory.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.lightbox;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LightboxPresenter_Factory implements Factory<LightboxPresenter> {
  private final Provider<LightboxModel> modelProvider;

  private final Provider<LightboxView> viewProvider;

  public LightboxPresenter_Factory(
      Provider<LightboxModel> modelProvider, Provider<LightboxView> viewProvider) {
    this.modelProvider = modelProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public LightboxPresenter get() {
    return newInstance(modelProvider.get(), viewProvider.get());
  }

  public static LightboxPresenter_Factory create(
      Provider<LightboxModel> modelProvider, Provider<LightboxView> viewProvider) {
    return new LightboxPresenter_Factory(modelProvider, viewProvider);
  }

  public static LightboxPresenter newInstance(LightboxModel model, LightboxView view) {
    return new LightboxPresenter(model, view);
  }
}
