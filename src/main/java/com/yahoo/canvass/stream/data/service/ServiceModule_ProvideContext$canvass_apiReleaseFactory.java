/*
 * Exposes the Android Context returned by ServiceModule to Dagger. get forwards the module to the
 * static helper, which returns the module's Context after Preconditions.checkNotNullFromProvides
 * confirms it is not null.
 */
package com.yahoo.canvass.stream.data.service;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServiceModule_ProvideContext$canvass_apiReleaseFactory implements Factory<Context> {
  public final ServiceModule module;

  public ServiceModule_ProvideContext$canvass_apiReleaseFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // Each get call asks the module again; no Context is cached here.
    return provideContext$canvass_apiRelease(module);
  }

  public static ServiceModule_ProvideContext$canvass_apiReleaseFactory create(ServiceModule module) {
    return new ServiceModule_ProvideContext$canvass_apiReleaseFactory(module);
  }

  /**
   * Static, so the Context can be obtained from a module without creating this factory.
   */
  public static Context provideContext$canvass_apiRelease(ServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext$canvass_apiRelease());
  }
}
