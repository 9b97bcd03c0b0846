/*
 * Exposes SearchModule.provideAnalytics to the component as a Factory of BWAnalytics. Each get
 * calls the module again and rejects null, and the analytics object itself comes from the module's
 * injection provider.
 */
package com.yahoo.search.nativesearch.injection;

import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;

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
public final class SearchModule_ProvideAnalyticsFactory implements Factory<BWAnalytics> {
  public final SearchModule module;

  public SearchModule_ProvideAnalyticsFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public BWAnalytics get() {
    // Nothing is cached here, so two get calls make two module calls. A single shared instance
    // depends on the component's Singleton scoping.
    return provideAnalytics(module);
  }

  public static SearchModule_ProvideAnalyticsFactory create(SearchModule module) {
    return new SearchModule_ProvideAnalyticsFactory(module);
  }

  public static BWAnalytics provideAnalytics(SearchModule instance) {
    // A null analytics object from the module fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalytics());
  }
}
