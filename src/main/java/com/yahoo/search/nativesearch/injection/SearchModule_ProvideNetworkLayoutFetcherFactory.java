/*
 * Produces NetworkLayoutFetcher objects through SearchModule.provideNetworkLayoutFetcher, which
 * calls new on every request. The binding is unscoped and the factory keeps nothing, so no two
 * injections share a network fetcher.
 */
package com.yahoo.search.nativesearch.injection;

import com.yahoo.mobile.android.broadway.fetcher.NetworkLayoutFetcher;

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
public final class SearchModule_ProvideNetworkLayoutFetcherFactory implements Factory<NetworkLayoutFetcher> {
  public final SearchModule module;

  public SearchModule_ProvideNetworkLayoutFetcherFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public NetworkLayoutFetcher get() {
    // Delegates to the static method, which takes the module as an argument and needs no factory
    // instance.
    return provideNetworkLayoutFetcher(module);
  }

  public static SearchModule_ProvideNetworkLayoutFetcherFactory create(SearchModule module) {
    return new SearchModule_ProvideNetworkLayoutFetcherFactory(module);
  }

  public static NetworkLayoutFetcher provideNetworkLayoutFetcher(SearchModule instance) {
    // The null check always passes, since the module returns a just-constructed fetcher.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkLayoutFetcher());
  }
}
