/*
 * Produces DiskLayoutFetcher objects for the component through
 * SearchModule.provideDiskLayoutFetcher. That method constructs a new fetcher on every call, and
 * this factory adds no caching, so each get yields a fresh one.
 */
package com.yahoo.search.nativesearch.injection;

import com.yahoo.mobile.android.broadway.fetcher.DiskLayoutFetcher;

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
public final class SearchModule_ProvideDiskLayoutFetcherFactory implements Factory<DiskLayoutFetcher> {
  public final SearchModule module;

  public SearchModule_ProvideDiskLayoutFetcherFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public DiskLayoutFetcher get() {
    return provideDiskLayoutFetcher(module);
  }

  // Creates one factory for the given module, the same as calling the constructor.
  public static SearchModule_ProvideDiskLayoutFetcherFactory create(SearchModule module) {
    return new SearchModule_ProvideDiskLayoutFetcherFactory(module);
  }

  public static DiskLayoutFetcher provideDiskLayoutFetcher(SearchModule instance) {
    // The module's result comes straight from a constructor, so this non-null check always passes.
    return Preconditions.checkNotNullFromProvides(instance.provideDiskLayoutFetcher());
  }
}
