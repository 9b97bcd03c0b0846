/*
 * Builds CookieInterceptor objects for Dagger from a cookie provider, an ACookieProvider and a
 * string. get reads one value from each stored provider and hands them to newInstance, which calls
 * the interceptor's constructor, so each get call produces a new interceptor.
 */
package com.yahoo.canvass.stream.data.service;

import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.yahoo.canvass.api.CookieProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CookieInterceptor_Factory implements Factory<CookieInterceptor> {
  public final Provider<CookieProvider> cookieProvider;

  public final Provider<ACookieProvider> aCookieProvider;

  public final Provider<String> stringProvider;

  public CookieInterceptor_Factory(Provider<CookieProvider> cookieProvider,
      Provider<ACookieProvider> aCookieProvider, Provider<String> stringProvider) {
    this.cookieProvider = cookieProvider;
    this.aCookieProvider = aCookieProvider;
    this.stringProvider = stringProvider;
  }

  @Override
  public CookieInterceptor get() {
    // Values are pulled in constructor order, so the string provider's value becomes the third
    // constructor argument.
    return newInstance(cookieProvider.get(), aCookieProvider.get(), stringProvider.get());
  }

  /**
   * Static counterpart of the constructor; it takes the same three providers in the same order.
   */
  public static CookieInterceptor_Factory create(Provider<CookieProvider> cookieProvider,
      Provider<ACookieProvider> aCookieProvider, Provider<String> stringProvider) {
    return new CookieInterceptor_Factory(cookieProvider, aCookieProvider, stringProvider);
  }

  public static CookieInterceptor newInstance(CookieProvider cookieProvider,
      ACookieProvider aCookieProvider, String string) {
    return new CookieInterceptor(cookieProvider, aCookieProvider, string);
  }
}
