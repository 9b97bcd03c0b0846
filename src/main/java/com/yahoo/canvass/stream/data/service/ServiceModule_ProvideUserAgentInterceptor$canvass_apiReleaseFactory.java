/*
 * Supplies the UserAgentInterceptor binding by asking the held ServiceModule for it on every
 * get(). Nothing is cached here, so any single-instance behaviour implied by the Singleton scope
 * metadata has to come from whatever wraps this factory.
 */
package com.yahoo.canvass.stream.data.service;

import com.yahoo.canvass.common.network.UserAgentInterceptor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvideUserAgentInterceptor$canvass_apiReleaseFactory implements Factory<UserAgentInterceptor> {
  public final ServiceModule module;

  public ServiceModule_ProvideUserAgentInterceptor$canvass_apiReleaseFactory(
      ServiceModule module) {
    this.module = module;
  }

  @Override
  public UserAgentInterceptor get() {
    return provideUserAgentInterceptor$canvass_apiRelease(module);
  }

  public static ServiceModule_ProvideUserAgentInterceptor$canvass_apiReleaseFactory create(
      ServiceModule module) {
    return new ServiceModule_ProvideUserAgentInterceptor$canvass_apiReleaseFactory(module);
  }

  public static UserAgentInterceptor provideUserAgentInterceptor$canvass_apiRelease(
      ServiceModule instance) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a null interceptor fails here rather than later at its first use.
    return Preconditions.checkNotNullFromProvides(instance.provideUserAgentInterceptor$canvass_apiRelease());
  }
}
