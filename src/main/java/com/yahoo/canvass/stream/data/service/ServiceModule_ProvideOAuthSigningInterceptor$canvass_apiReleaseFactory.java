/*
 * Dagger factory for the OAuth signing interceptor. On each call, get obtains a consumer from
 * consumerProvider and passes it with the module to the module's provide method.
 * checkNotNullFromProvides throws if that method returns null, so this factory never returns a
 * null SigningInterceptor.
 */
package com.yahoo.canvass.stream.data.service;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer;
import se.akerfeldt.okhttp.signpost.SigningInterceptor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ServiceModule_ProvideOAuthSigningInterceptor$canvass_apiReleaseFactory implements Factory<SigningInterceptor> {
  public final ServiceModule module;

  public final Provider<OkHttpOAuthConsumer> consumerProvider;

  public ServiceModule_ProvideOAuthSigningInterceptor$canvass_apiReleaseFactory(ServiceModule module, Provider<OkHttpOAuthConsumer> consumerProvider) {
    this.module = module;
    this.consumerProvider = consumerProvider;
  }

  @Override
  public SigningInterceptor get() {
    return provideOAuthSigningInterceptor$canvass_apiRelease(module, consumerProvider.get());
  }

  /**
   * Builds a factory from the module and the consumer provider; nothing is requested from the
   * provider until get runs.
   */
  public static ServiceModule_ProvideOAuthSigningInterceptor$canvass_apiReleaseFactory create(ServiceModule module, Provider<OkHttpOAuthConsumer> consumerProvider) {
    return new ServiceModule_ProvideOAuthSigningInterceptor$canvass_apiReleaseFactory(module, consumerProvider);
  }

  /**
   * Can be used without a factory instance when a consumer is already at hand.
   */
  public static SigningInterceptor provideOAuthSigningInterceptor$canvass_apiRelease(ServiceModule instance, OkHttpOAuthConsumer consumer) {
    return Preconditions.checkNotNullFromProvides(instance.provideOAuthSigningInterceptor$canvass_apiRelease(consumer));
  }
}
