/*
 * Dagger factory for LightboxToolbar. get takes the IconController list from its provider on each
 * call and passes it to newInstance, which calls the constructor; create wraps the provider in a
 * new factory.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.lightbox;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class LightboxToolbar_Factory implements Factory<LightboxToolbar> {
  private final Provider<List<LightboxToolbar.IconController>> controllersProvider;

  public LightboxToolbar_Factory(
      Provider<List<LightboxToolbar.IconController>> controllersProvider) {
    this.controllersProvider = controllersProvider;
  }

  @Override
  public LightboxToolbar get() {
    return newInstance(controllersProvider.get());
  }

  public static LightboxToolbar_Factory create(
      Provider<List<LightboxToolbar.IconController>> controllersProvider) {
    return new LightboxToolbar_Factory(controllersProvider);
  }

  public static LightboxToolbar newInstance(
      List<LightboxToolbar.IconController> controllers) {
    return new LightboxToolbar(controllers);
  }
}
