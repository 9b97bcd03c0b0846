/*
 * Wraps SearchModule.provideLayoutProvider as a Factory of ILayoutProvider. The Singleton scope
 * metadata tells the component to keep one result, while get itself calls the module each time and
 * rejects null.
 */
package com.yahoo.search.nativesearch.injection;

import com.yahoo.mobile.android.broadway.interfaces.ILayoutProvider;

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
public final class SearchModule_ProvideLayoutProviderFactory implements Factory<ILayoutProvider> {
  public final SearchModule module;

  public SearchModule_ProvideLayoutProviderFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public ILayoutProvider get() {
    // Each call reaches the module's injection provider, so a module whose injectionProvider field
    // was never set throws NullPointerException here.
    return provideLayoutProvider(module);
  }

  public static SearchModule_ProvideLayoutProviderFactory create(SearchModule module) {
    return new SearchModule_ProvideLayoutProviderFactory(module);
  }

  public static ILayoutProvider provideLayoutProvider(SearchModule instance) {
    // A null layout provider from the module stops here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLayoutProvider());
  }
}
