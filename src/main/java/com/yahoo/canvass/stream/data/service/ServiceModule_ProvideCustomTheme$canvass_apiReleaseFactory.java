/*
 * Supplies the CustomTheme from ServiceModule to Dagger; get forwards the stored module to the
 * static helper, which calls the module's provide method.
 */
package com.yahoo.canvass.stream.data.service;

import com.yahoo.canvass.api.CustomTheme;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServiceModule_ProvideCustomTheme$canvass_apiReleaseFactory implements Factory<CustomTheme> {
  public final ServiceModule module;

  public ServiceModule_ProvideCustomTheme$canvass_apiReleaseFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public CustomTheme get() {
    // The module is called again on every get.
    return provideCustomTheme$canvass_apiRelease(module);
  }

  public static ServiceModule_ProvideCustomTheme$canvass_apiReleaseFactory create(
      ServiceModule module) {
    return new ServiceModule_ProvideCustomTheme$canvass_apiReleaseFactory(module);
  }

  public static CustomTheme provideCustomTheme$canvass_apiRelease(ServiceModule instance) {
    // Preconditions.checkNotNullFromProvides throws if the module returns null, so callers of get
    // never receive a null theme.
    return Preconditions.checkNotNullFromProvides(instance.provideCustomTheme$canvass_apiRelease());
  }
}
