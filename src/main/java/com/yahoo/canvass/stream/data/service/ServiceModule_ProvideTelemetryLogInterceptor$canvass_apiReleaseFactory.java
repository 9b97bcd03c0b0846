/*
 * Dagger factory for the telemetry log interceptor. get passes the module to the static provide
 * helper, which calls the module's provide method and throws through checkNotNullFromProvides if
 * that method returns null.
 */
package com.yahoo.canvass.stream.data.service;

import com.yahoo.mobile.client.share.yokhttp.TelemetryLogInterceptor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ServiceModule_ProvideTelemetryLogInterceptor$canvass_apiReleaseFactory implements Factory<TelemetryLogInterceptor> {
  public final ServiceModule module;

  public ServiceModule_ProvideTelemetryLogInterceptor$canvass_apiReleaseFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public TelemetryLogInterceptor get() {
    // Each get goes back to the module; this factory keeps no instance, even though the class
    // carries singleton scope metadata.
    return provideTelemetryLogInterceptor$canvass_apiRelease(module);
  }

  /**
   * Creates the factory without calling the module.
   */
  public static ServiceModule_ProvideTelemetryLogInterceptor$canvass_apiReleaseFactory create(ServiceModule module) {
    return new ServiceModule_ProvideTelemetryLogInterceptor$canvass_apiReleaseFactory(module);
  }

  public static TelemetryLogInterceptor provideTelemetryLogInterceptor$canvass_apiRelease(
      ServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTelemetryLogInterceptor$canvass_apiRelease());
  }
}
