/*
 * Supplies an Executor to Dagger by calling the module's provideThreadPool$canvass_release method,
 * either through a Factory instance that holds the module or through the static helper that takes
 * the module as an argument.
 */
package com.yahoo.canvass.stream.data.service;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.concurrent.Executor;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvideThreadPool$canvass_releaseFactory implements Factory<Executor> {
  private final ServiceModule module;

  public ServiceModule_ProvideThreadPool$canvass_releaseFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    return provideThreadPool$canvass_release(module);
  }

  public static ServiceModule_ProvideThreadPool$canvass_releaseFactory create(ServiceModule module) {
    return new ServiceModule_ProvideThreadPool$canvass_releaseFactory(module);
  }

  public static Executor provideThreadPool$canvass_release(ServiceModule instance) {
    // If the module method returns null, this call fails with a NullPointerException rather than
    // handing null to dependents.
    return Preconditions.checkNotNullFromProvides(instance.provideThreadPool$canvass_release());
  }
}
