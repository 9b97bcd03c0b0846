/*
 * Supplies the AuthenticationProvider binding by delegating to
 * ServiceModule.provideTokenProvider$canvass_apiRelease on the one module instance it holds. The
 * factory caches nothing, so every get() calls the module method again.
 */
package com.yahoo.canvass.stream.data.service;

import com.yahoo.canvass.api.AuthenticationProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvideTokenProvider$canvass_apiReleaseFactory implements Factory<AuthenticationProvider> {
  public final ServiceModule module;

  public ServiceModule_ProvideTokenProvider$canvass_apiReleaseFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public AuthenticationProvider get() {
    // Goes through the static helper, so code that holds only a module gets the same result
    // without building a factory. The value is returned with no null check.
    return provideTokenProvider$canvass_apiRelease(module);
  }

  public static ServiceModule_ProvideTokenProvider$canvass_apiReleaseFactory create(
      ServiceModule module) {
    return new ServiceModule_ProvideTokenProvider$canvass_apiReleaseFactory(module);
  }

  public static AuthenticationProvider provideTokenProvider$canvass_apiRelease(
      ServiceModule instance) {
    return instance.provideTokenProvider$canvass_apiRelease();
  }
}
