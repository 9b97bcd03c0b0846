/*
 * Dagger factory for the OAuth consumer. get delegates to the module's provide method through the
 * static helper, and checkNotNullFromProvides throws rather than returning a null consumer.
 */
package com.yahoo.canvass.stream.data.service;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import se.akerfeldt.okhttp.signpost.OkHttpOAuthConsumer;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ServiceModule_ProvideOkHttpOAuthConsumer$canvass_apiReleaseFactory implements Factory<OkHttpOAuthConsumer> {
  public final ServiceModule module;

  public ServiceModule_ProvideOkHttpOAuthConsumer$canvass_apiReleaseFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public OkHttpOAuthConsumer get() {
    return provideOkHttpOAuthConsumer$canvass_apiRelease(module);
  }

  public static ServiceModule_ProvideOkHttpOAuthConsumer$canvass_apiReleaseFactory create(ServiceModule module) {
    return new ServiceModule_ProvideOkHttpOAuthConsumer$canvass_apiReleaseFactory(module);
  }

  /**
   * Being static, it needs only the module. Each call asks the module again, and this class does
   * no caching.
   */
  public static OkHttpOAuthConsumer provideOkHttpOAuthConsumer$canvass_apiRelease(
      ServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpOAuthConsumer$canvass_apiRelease());
  }
}
