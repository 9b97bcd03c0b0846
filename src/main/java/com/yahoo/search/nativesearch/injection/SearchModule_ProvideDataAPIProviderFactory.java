/*
 * Supplies IDataAPIProvider to the component by calling SearchModule.provideDataAPIProvider on the
 * held module and checking the result. The binding is unscoped, so each injection receives
 * whatever the module's injection provider returns on that call.
 */
package com.yahoo.search.nativesearch.injection;

import com.yahoo.search.nativesearch.interfaces.IDataAPIProvider;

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
public final class SearchModule_ProvideDataAPIProviderFactory implements Factory<IDataAPIProvider> {
  // Final, so the factory stays tied to the module it was created with.
  public final SearchModule module;

  public SearchModule_ProvideDataAPIProviderFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public IDataAPIProvider get() {
    return provideDataAPIProvider(module);
  }

  public static SearchModule_ProvideDataAPIProviderFactory create(SearchModule module) {
    return new SearchModule_ProvideDataAPIProviderFactory(module);
  }

  public static IDataAPIProvider provideDataAPIProvider(SearchModule instance) {
    // Throws NullPointerException if the injection provider returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDataAPIProvider());
  }
}
