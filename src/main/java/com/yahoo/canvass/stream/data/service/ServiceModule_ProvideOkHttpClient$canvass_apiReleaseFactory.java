/*
 * Builds the OkHttpClient for Dagger from six interceptors: network logging, cookie,
 * authentication, user agent, gzip request and connection. The constructor or create stores the
 * ServiceModule and one provider per interceptor. get resolves all six and passes them, with the
 * module, to the static helper, which calls the module's provide method and wraps the result in
 * Preconditions.checkNotNullFromProvides so that a null client throws. The order in which the
 * interceptors sit on the client is set inside ServiceModule, not here.
 */
package com.yahoo.canvass.stream.data.service;

import com.yahoo.canvass.common.network.ConnectionInterceptor;
import com.yahoo.canvass.common.network.GzipRequestInterceptor;
import com.yahoo.canvass.common.network.NetworkLoggingInterceptor;
import com.yahoo.canvass.common.network.UserAgentInterceptor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServiceModule_ProvideOkHttpClient$canvass_apiReleaseFactory implements Factory<OkHttpClient> {
  public final ServiceModule module;

  /**
   * There is one field per interceptor and each has its own type, so passing two of them in
   * swapped positions fails to compile.
   */
  public final Provider<NetworkLoggingInterceptor> networkLoggingInterceptorProvider;

  public final Provider<CookieInterceptor> cookieInterceptorProvider;

  public final Provider<AuthenticationInterceptor> authenticationInterceptorProvider;

  public final Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  public final Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider;

  public final Provider<ConnectionInterceptor> connectionInterceptorProvider;

  public ServiceModule_ProvideOkHttpClient$canvass_apiReleaseFactory(ServiceModule module,
      Provider<NetworkLoggingInterceptor> networkLoggingInterceptorProvider,
      Provider<CookieInterceptor> cookieInterceptorProvider,
      Provider<AuthenticationInterceptor> authenticationInterceptorProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider,
      Provider<ConnectionInterceptor> connectionInterceptorProvider) {
    this.module = module;
    this.networkLoggingInterceptorProvider = networkLoggingInterceptorProvider;
    this.cookieInterceptorProvider = cookieInterceptorProvider;
    this.authenticationInterceptorProvider = authenticationInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.gzipRequestInterceptorProvider = gzipRequestInterceptorProvider;
    this.connectionInterceptorProvider = connectionInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Every get call resolves all six providers in the listed order before the module is asked. If
    // a provider throws, the client is not built and the providers after it are not queried.
    return provideOkHttpClient$canvass_apiRelease(module, networkLoggingInterceptorProvider.get(), cookieInterceptorProvider.get(), authenticationInterceptorProvider.get(), userAgentInterceptorProvider.get(), gzipRequestInterceptorProvider.get(), connectionInterceptorProvider.get());
  }

  /**
   * Equivalent to the constructor; it takes the same seven arguments in the same order.
   */
  public static ServiceModule_ProvideOkHttpClient$canvass_apiReleaseFactory create(
      ServiceModule module,
      Provider<NetworkLoggingInterceptor> networkLoggingInterceptorProvider,
      Provider<CookieInterceptor> cookieInterceptorProvider,
      Provider<AuthenticationInterceptor> authenticationInterceptorProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<GzipRequestInterceptor> gzipRequestInterceptorProvider,
      Provider<ConnectionInterceptor> connectionInterceptorProvider) {
    return new ServiceModule_ProvideOkHttpClient$canvass_apiReleaseFactory(module, networkLoggingInterceptorProvider, cookieInterceptorProvider, authenticationInterceptorProvider, userAgentInterceptorProvider, gzipRequestInterceptorProvider, connectionInterceptorProvider);
  }

  /**
   * Static entry point taking already-resolved interceptors, so a client can be built from a
   * ServiceModule without a factory instance; the argument order follows the module method's
   * parameters.
   */
  public static OkHttpClient provideOkHttpClient$canvass_apiRelease(ServiceModule instance,
      NetworkLoggingInterceptor networkLoggingInterceptor, CookieInterceptor cookieInterceptor,
      AuthenticationInterceptor authenticationInterceptor,
      UserAgentInterceptor userAgentInterceptor,
      GzipRequestInterceptor gzipRequestInterceptor, ConnectionInterceptor connectionInterceptor) {
    // Only the returned client is null-checked; the interceptors are handed to the module as
    // received.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient$canvass_apiRelease(networkLoggingInterceptor, cookieInterceptor, authenticationInterceptor, userAgentInterceptor, gzipRequestInterceptor, connectionInterceptor));
  }
}
