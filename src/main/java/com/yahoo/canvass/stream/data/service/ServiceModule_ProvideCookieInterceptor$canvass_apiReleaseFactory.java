/*
 * Lets Dagger obtain a CookieInterceptor through ServiceModule. get pulls a CookieProvider and an
 * ACookieProvider from the stored providers and passes them, with the module, to the static
 * helper. The helper calls the module's provide method and throws through
 * Preconditions.checkNotNullFromProvides if that method returns null.
 */
package com.yahoo.canvass.stream.data.service;

import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.yahoo.canvass.api.CookieProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServiceModule_ProvideCookieInterceptor$canvass_apiReleaseFactory implements Factory<CookieInterceptor> {
  public final ServiceModule module;

  public final Provider<CookieProvider> cookieProviderProvider;

  public final Provider<ACookieProvider> aCookieProvider;

  public ServiceModule_ProvideCookieInterceptor$canvass_apiReleaseFactory(ServiceModule module,
      Provider<CookieProvider> cookieProviderProvider, Provider<ACookieProvider> aCookieProvider) {
    this.module = module;
    this.cookieProviderProvider = cookieProviderProvider;
    this.aCookieProvider = aCookieProvider;
  }

  @Override
  public CookieInterceptor get() {
    // The cookie provider is read first and the ACookieProvider second, matching the module
    // method's parameter order; both are read again on each get call.
    return provideCookieInterceptor$canvass_apiRelease(module, cookieProviderProvider.get(), aCookieProvider.get());
  }

  public static ServiceModule_ProvideCookieInterceptor$canvass_apiReleaseFactory create(
      ServiceModule module, Provider<CookieProvider> cookieProviderProvider,
      Provider<ACookieProvider> aCookieProvider) {
    return new ServiceModule_ProvideCookieInterceptor$canvass_apiReleaseFactory(module, cookieProviderProvider, aCookieProvider);
  }

  /**
   * Only the returned interceptor is null-checked here; the two arguments are passed to the module
   * as received.
   */
  public static CookieInterceptor provideCookieInterceptor$canvass_apiRelease(
      ServiceModule instance, CookieProvider cookieProvider, ACookieProvider aCookieProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideCookieInterceptor$canvass_apiRelease(cookieProvider, aCookieProvider));
  }
}
