/*
 * Offers SearchModule.provideConfigFetcher to the component as a Factory of IConfigFetcher. The
 * module method builds a new DiskConfigFetcher with new, so every get returns a distinct fetcher.
 */
package com.yahoo.search.nativesearch.injection;

import com.yahoo.search.nativesearch.interfaces.IConfigFetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SearchModule_ProvideConfigFetcherFactory implements Factory<IConfigFetcher> {
  public final SearchModule module;

  public SearchModule_ProvideConfigFetcherFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public IConfigFetcher get() {
    // Forwards to the public static form, which takes the module as an argument and needs no
    // factory instance.
    return provideConfigFetcher(module);
  }

  public static SearchModule_ProvideConfigFetcherFactory create(SearchModule module) {
    return new SearchModule_ProvideConfigFetcherFactory(module);
  }

  public static IConfigFetcher provideConfigFetcher(SearchModule instance) {
    // The null check always passes, because the module returns a freshly constructed fetcher.
    return Preconditions.checkNotNullFromProvides(instance.provideConfigFetcher());
  }
}
