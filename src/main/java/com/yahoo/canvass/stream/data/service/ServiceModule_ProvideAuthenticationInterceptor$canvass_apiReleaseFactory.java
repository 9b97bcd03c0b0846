/*
 * Lets Dagger obtain an AuthenticationInterceptor through ServiceModule rather than through the
 * interceptor's own constructor. get pulls an AuthenticationProvider and an ACookieProvider from
 * the stored providers and passes them, with the module, to the static helper. The helper calls
 * the module's provide method and wraps the result in Preconditions.checkNotNullFromProvides,
 * which throws if the module returns null.
 */
package com.yahoo.canvass.stream.data.service;

import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.yahoo.canvass.api.AuthenticationProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServiceModule_ProvideAuthenticationInterceptor$canvass_apiReleaseFactory implements Factory<AuthenticationInterceptor> {
  public final ServiceModule module;

  public final Provider<AuthenticationProvider> authenticationProviderProvider;

  public final Provider<ACookieProvider> aCookieProvider;

  public ServiceModule_ProvideAuthenticationInterceptor$canvass_apiReleaseFactory(
      ServiceModule module, Provider<AuthenticationProvider> authenticationProviderProvider,
      Provider<ACookieProvider> aCookieProvider) {
    this.module = module;
    this.authenticationProviderProvider = authenticationProviderProvider;
    this.aCookieProvider = aCookieProvider;
  }

  @Override
  public AuthenticationInterceptor get() {
    // The authentication provider is read before the cookie provider, matching the module method's
    // parameter order; both are read again on every call.
    return provideAuthenticationInterceptor$canvass_apiRelease(module, authenticationProviderProvider.get(), aCookieProvider.get());
  }

  public static ServiceModule_ProvideAuthenticationInterceptor$canvass_apiReleaseFactory create(
      ServiceModule module, Provider<AuthenticationProvider> authenticationProviderProvider,
      Provider<ACookieProvider> aCookieProvider) {
    return new ServiceModule_ProvideAuthenticationInterceptor$canvass_apiReleaseFactory(module, authenticationProviderProvider, aCookieProvider);
  }

  /**
   * Static and taking resolved values, so it can be called without a factory instance or
   * providers.
   */
  public static AuthenticationInterceptor provideAuthenticationInterceptor$canvass_apiRelease(
      ServiceModule instance, AuthenticationProvider authenticationProvider,
      ACookieProvider aCookieProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthenticationInterceptor$canvass_apiRelease(authenticationProvider, aCookieProvider));
  }
}
