/*
 * Builds AuthenticationInterceptor objects for Dagger from four providers. The constructor or
 * create stores the providers, and each get call pulls one value from every provider and passes
 * them to newInstance, which calls the interceptor's constructor. Nothing is cached, so each get
 * yields a new interceptor and asks all four providers again.
 */
package com.yahoo.canvass.stream.data.service;

import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.yahoo.canvass.api.AuthenticationProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuthenticationInterceptor_Factory implements Factory<AuthenticationInterceptor> {
  public final Provider<AuthenticationProvider> authenticationProvider;

  public final Provider<ACookieProvider> aCookieProvider;

  /**
   * Both string providers have the same type, so only their position tells them apart: get passes
   * firstStringProvider's value as the third constructor argument and secondStringProvider's value
   * as the fourth.
   */
  public final Provider<String> firstStringProvider;

  public final Provider<String> secondStringProvider;

  public AuthenticationInterceptor_Factory(
      Provider<AuthenticationProvider> authenticationProvider,
      Provider<ACookieProvider> aCookieProvider, Provider<String> firstStringProvider,
      Provider<String> secondStringProvider) {
    this.authenticationProvider = authenticationProvider;
    this.aCookieProvider = aCookieProvider;
    this.firstStringProvider = firstStringProvider;
    this.secondStringProvider = secondStringProvider;
  }

  @Override
  public AuthenticationInterceptor get() {
    // Providers are queried left to right, in constructor-argument order.
    return newInstance(authenticationProvider.get(), aCookieProvider.get(), firstStringProvider.get(), secondStringProvider.get());
  }

  public static AuthenticationInterceptor_Factory create(
      Provider<AuthenticationProvider> authenticationProvider,
      Provider<ACookieProvider> aCookieProvider, Provider<String> firstStringProvider,
      Provider<String> secondStringProvider) {
    return new AuthenticationInterceptor_Factory(authenticationProvider, aCookieProvider, firstStringProvider, secondStringProvider);
  }

  public static AuthenticationInterceptor newInstance(
      AuthenticationProvider authenticationProvider, ACookieProvider aCookieProvider,
      String firstString, String secondString) {
    return new AuthenticationInterceptor(authenticationProvider, aCookieProvider, firstString, secondString);
  }
}
