/*
 * Builds the user-profile API service from a Retrofit instance by delegating to the module. The
 * scope annotation names javax.inject.Singleton, but this class does not cache: each get() reads
 * the Retrofit provider and calls the module again.
 */
package com.yahoo.canvass.userprofile.inject;

import com.yahoo.canvass.userprofile.data.service.UserProfileApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserProfileModule_ProvideUserProfileApi$canvass_apiReleaseFactory implements Factory<UserProfileApi> {
  public final UserProfileModule module;

  // Retrofit source, consulted once per get() call.
  public final Provider<Retrofit> retrofitProvider;

  public UserProfileModule_ProvideUserProfileApi$canvass_apiReleaseFactory(
      UserProfileModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserProfileApi get() {
    // The provider is read before the module is called, so a failure there means the module is
    // never invoked.
    return provideUserProfileApi$canvass_apiRelease(module, retrofitProvider.get());
  }

  public static UserProfileModule_ProvideUserProfileApi$canvass_apiReleaseFactory create(UserProfileModule module,
      Provider<Retrofit> retrofitProvider) {
    return new UserProfileModule_ProvideUserProfileApi$canvass_apiReleaseFactory(module, retrofitProvider);
  }

  public static UserProfileApi provideUserProfileApi$canvass_apiRelease(UserProfileModule module,
      Retrofit retrofit) {
    // Fails with a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(
        module.provideUserProfileApi$canvass_apiRelease(retrofit));
  }
}
