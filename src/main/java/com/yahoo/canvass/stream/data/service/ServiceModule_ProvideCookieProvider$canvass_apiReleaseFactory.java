/*
 * Supplies a CookieProvider from ServiceModule to Dagger; get forwards the stored module to the
 * static helper, which returns the module's result directly.
 */
package com.yahoo.canvass.stream.data.service;

import com.yahoo.canvass.api.CookieProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServiceModule_ProvideCookieProvider$canvass_apiReleaseFactory implements Factory<CookieProvider> {
  public final ServiceModule module;

  public ServiceModule_ProvideCookieProvider$canvass_apiReleaseFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public CookieProvider get() {
    // Each get call asks the module again; no value is cached.
    return provideCookieProvider$canvass_apiRelease(module);
  }

  public static ServiceModule_ProvideCookieProvider$canvass_apiReleaseFactory create(
      ServiceModule module) {
    return new ServiceModule_ProvideCookieProvider$canvass_apiReleaseFactory(module);
  }

  /**
   * No Preconditions check is applied here, so if the module returns null the caller receives null
   * rather than an exception.
   */
  public static CookieProvider provideCookieProvider$canvass_apiRelease(ServiceModule instance) {
    return instance.provideCookieProvider$canvass_apiRelease();
  }
}
