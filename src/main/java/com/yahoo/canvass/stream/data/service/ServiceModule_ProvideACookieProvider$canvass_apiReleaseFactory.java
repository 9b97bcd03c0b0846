/*
 * Lets Dagger obtain an ACookieProvider by asking the ServiceModule instance it holds. get fetches
 * a Context from the stored provider and passes it, with the module, to the static helper, which
 * calls the module's provide method. The helper returns that result as is, with no not-null check,
 * so a null from the module reaches the caller.
 */
package com.yahoo.canvass.stream.data.service;

import android.content.Context;

import com.evnolin.mobile.acookieprovider.ACookieProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServiceModule_ProvideACookieProvider$canvass_apiReleaseFactory implements Factory<ACookieProvider> {
  public final ServiceModule module;

  public final Provider<Context> contextProvider;

  public ServiceModule_ProvideACookieProvider$canvass_apiReleaseFactory(ServiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ACookieProvider get() {
    // The Context is fetched again on each get call.
    return provideACookieProvider$canvass_apiRelease(module, contextProvider.get());
  }

  public static ServiceModule_ProvideACookieProvider$canvass_apiReleaseFactory create(
      ServiceModule module, Provider<Context> contextProvider) {
    return new ServiceModule_ProvideACookieProvider$canvass_apiReleaseFactory(module, contextProvider);
  }

  public static ACookieProvider provideACookieProvider$canvass_apiRelease(ServiceModule instance,
      Context context) {
    return instance.provideACookieProvider$canvass_apiRelease(context);
  }
}
