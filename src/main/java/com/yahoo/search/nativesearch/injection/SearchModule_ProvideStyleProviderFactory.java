/*
 * Wraps SearchModule.provideStyleProvider as a Factory of IStyleProvider. The Singleton scope
 * metadata marks one result per component, while get calls the module each time and rejects null.
 */
package com.yahoo.search.nativesearch.injection;

import com.yahoo.mobile.android.broadway.interfaces.IStyleProvider;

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
public final class SearchModule_ProvideStyleProviderFactory implements Factory<IStyleProvider> {
  public final SearchModule module;

  public SearchModule_ProvideStyleProviderFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public IStyleProvider get() {
    // Goes through the module's injectionProvider on each call, so it depends on that field having
    // been set by getInstance.
    return provideStyleProvider(module);
  }

  public static SearchModule_ProvideStyleProviderFactory create(SearchModule module) {
    return new SearchModule_ProvideStyleProviderFactory(module);
  }

  public static IStyleProvider provideStyleProvider(SearchModule instance) {
    // Throws NullPointerException if the injection provider returns no style provider.
    return Preconditions.checkNotNullFromProvides(instance.provideStyleProvider());
  }
}
