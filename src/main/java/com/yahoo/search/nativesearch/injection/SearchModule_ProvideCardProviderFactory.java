/*
 * Adapts SearchModule.provideCardProvider into a Factory of ICardProvider that null-checks the
 * result. The scope metadata carries no scope, so every injection goes through get and back to the
 * module.
 */
package com.yahoo.search.nativesearch.injection;

import com.yahoo.mobile.android.broadway.interfaces.ICardProvider;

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
public final class SearchModule_ProvideCardProviderFactory implements Factory<ICardProvider> {
  public final SearchModule module;

  public SearchModule_ProvideCardProviderFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public ICardProvider get() {
    return provideCardProvider(module);
  }

  // Binds the factory to one module; get then serves each request from that module.
  public static SearchModule_ProvideCardProviderFactory create(SearchModule module) {
    return new SearchModule_ProvideCardProviderFactory(module);
  }

  public static ICardProvider provideCardProvider(SearchModule instance) {
    // Throws NullPointerException if the injection provider returns no card provider.
    return Preconditions.checkNotNullFromProvides(instance.provideCardProvider());
  }
}
