/*
 * Wraps SearchModule.provideNsAnalytics as a Singleton-scoped Factory of NSOathAnalytics. The
 * module takes its value from the same provider method as provideAnalytics and casts it, so both
 * analytics bindings draw on one provider call path.
 */
package com.yahoo.search.nativesearch.injection;

import com.yahoo.search.nativesearch.instrumentation.NSOathAnalytics;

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
public final class SearchModule_ProvideNsAnalyticsFactory implements Factory<NSOathAnalytics> {
  public final SearchModule module;

  public SearchModule_ProvideNsAnalyticsFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public NSOathAnalytics get() {
    // A provider value that is not an NSOathAnalytics fails with ClassCastException inside the
    // module, before the null check runs.
    return provideNsAnalytics(module);
  }

  public static SearchModule_ProvideNsAnalyticsFactory create(SearchModule module) {
    return new SearchModule_ProvideNsAnalyticsFactory(module);
  }

  public static NSOathAnalytics provideNsAnalytics(SearchModule instance) {
    // Rejects a null analytics object with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideNsAnalytics());
  }
}
