/*
 * Produces the ViewModelProvider.Factory by handing the module a map from ViewModel classes to
 * ViewModel providers. The scope annotation names javax.inject.Singleton, yet this class caches
 * nothing: each get() reads the map provider and calls the module anew.
 */
package com.yahoo.canvass.userprofile.inject;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.Map;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserProfileModule_ProvideViewModelFactory$canvass_apiReleaseFactory implements Factory<ViewModelProvider.Factory> {
  public final UserProfileModule module;

  // Map values are providers, so no ViewModel is built when the map is read; instances are created
  // only when the module's factory calls one of them.
  public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider;

  public UserProfileModule_ProvideViewModelFactory$canvass_apiReleaseFactory(
      UserProfileModule module,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
    this.module = module;
    this.mapProvider = mapProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    // The map is resolved once per get() call and passed straight through to the module.
    return provideViewModelFactory$canvass_apiRelease(module, mapProvider.get());
  }

  public static UserProfileModule_ProvideViewModelFactory$canvass_apiReleaseFactory create(UserProfileModule module,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
    return new UserProfileModule_ProvideViewModelFactory$canvass_apiReleaseFactory(module, mapProvider);
  }

  public static ViewModelProvider.Factory provideViewModelFactory$canvass_apiRelease(UserProfileModule module,
      Map<Class<? extends ViewModel>, Provider<ViewModel>> map) {
    // Throws a NullPointerException if the module returns a null factory.
    return Preconditions.checkNotNullFromProvides(
        module.provideViewModelFactory$canvass_apiRelease(map));
  }
}
