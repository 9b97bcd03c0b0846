/*
 * Supplies the base HttpUrl from ServiceModule to Dagger. get forwards the stored module to the
 * static helper, which calls the module's provide method and passes the result through
 * Preconditions.checkNotNullFromProvides, so a null URL throws instead of reaching callers.
 */
package com.yahoo.canvass.stream.data.service;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.HttpUrl;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServiceModule_ProvideBaseUrl$canvass_apiReleaseFactory implements Factory<HttpUrl> {
  public final ServiceModule module;

  public ServiceModule_ProvideBaseUrl$canvass_apiReleaseFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public HttpUrl get() {
    return provideBaseUrl$canvass_apiRelease(module);
  }

  public static ServiceModule_ProvideBaseUrl$canvass_apiReleaseFactory create(ServiceModule module) {
    return new ServiceModule_ProvideBaseUrl$canvass_apiReleaseFactory(module);
  }

  /**
   * Needs no other dependencies, so the module is its only input.
   */
  public static HttpUrl provideBaseUrl$canvass_apiRelease(ServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBaseUrl$canvass_apiRelease());
  }
}
