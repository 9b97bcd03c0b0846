/*
 * Supplies a ConnectionInterceptor from ServiceModule to Dagger. get passes the stored module to
 * the static helper, which calls the module's no-argument provide method and throws through
 * Preconditions.checkNotNullFromProvides if it returns null.
 */
package com.yahoo.canvass.stream.data.service;

import com.yahoo.canvass.common.network.ConnectionInterceptor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServiceModule_ProvideConnectionInterceptor$canvass_apiReleaseFactory implements Factory<ConnectionInterceptor> {
  public final ServiceModule module;

  public ServiceModule_ProvideConnectionInterceptor$canvass_apiReleaseFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public ConnectionInterceptor get() {
    // No providers are stored, because the module method takes no arguments; each get call asks
    // the module again.
    return provideConnectionInterceptor$canvass_apiRelease(module);
  }

  public static ServiceModule_ProvideConnectionInterceptor$canvass_apiReleaseFactory create(
      ServiceModule module) {
    return new ServiceModule_ProvideConnectionInterceptor$canvass_apiReleaseFactory(module);
  }

  /**
   * Usable without a factory instance.
   */
  public static ConnectionInterceptor provideConnectionInterceptor$canvass_apiRelease(
      ServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectionInterceptor$canvass_apiRelease());
  }
}
