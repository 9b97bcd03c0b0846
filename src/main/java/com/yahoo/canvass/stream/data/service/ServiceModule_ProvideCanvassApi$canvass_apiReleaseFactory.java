/*
 * Supplies the CanvassApi service to Dagger by handing a Retrofit instance to ServiceModule. get
 * fetches Retrofit from the stored provider, and the static helper calls the module's provide
 * method and rejects a null result through Preconditions.checkNotNullFromProvides.
 */
package com.yahoo.canvass.stream.data.service;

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
public final class ServiceModule_ProvideCanvassApi$canvass_apiReleaseFactory implements Factory<CanvassApi> {
  public final ServiceModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideCanvassApi$canvass_apiReleaseFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CanvassApi get() {
    // Retrofit is requested on every get call; whether that yields the same Retrofit depends on
    // how retrofitProvider is built.
    return provideCanvassApi$canvass_apiRelease(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvideCanvassApi$canvass_apiReleaseFactory create(
      ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideCanvassApi$canvass_apiReleaseFactory(module, retrofitProvider);
  }

  /**
   * Static helper for callers that already hold a Retrofit and a module.
   */
  public static CanvassApi provideCanvassApi$canvass_apiRelease(ServiceModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideCanvassApi$canvass_apiRelease(retrofit));
  }
}
