/*
 * Builds the Retrofit instance for Dagger from the base HttpUrl and the OkHttpClient. get resolves
 * both stored providers and passes them, with ServiceModule, to the static helper, which calls the
 * module's provide method and throws through Preconditions.checkNotNullFromProvides if it returns
 * null.
 */
package com.yahoo.canvass.stream.data.service;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServiceModule_ProvideRetrofit$canvass_apiReleaseFactory implements Factory<Retrofit> {
  public final ServiceModule module;

  public final Provider<HttpUrl> httpUrlProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public ServiceModule_ProvideRetrofit$canvass_apiReleaseFactory(ServiceModule module,
      Provider<HttpUrl> httpUrlProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.httpUrlProvider = httpUrlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The URL is resolved before the client; if either provider throws, no Retrofit is built.
    return provideRetrofit$canvass_apiRelease(module, httpUrlProvider.get(), okHttpClientProvider.get());
  }

  public static ServiceModule_ProvideRetrofit$canvass_apiReleaseFactory create(
      ServiceModule module, Provider<HttpUrl> httpUrlProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new ServiceModule_ProvideRetrofit$canvass_apiReleaseFactory(module, httpUrlProvider, okHttpClientProvider);
  }

  /**
   * Static, so a Retrofit can be built from a module and ready values without a factory instance;
   * the two arguments are passed through unchecked.
   */
  public static Retrofit provideRetrofit$canvass_apiRelease(ServiceModule instance,
      HttpUrl httpUrl, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit$canvass_apiRelease(httpUrl, okHttpClient));
  }
}
