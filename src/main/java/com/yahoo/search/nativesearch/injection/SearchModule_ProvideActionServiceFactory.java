/*
 * Wraps SearchModule.provideActionService as a Factory of IActionService: get forwards to the
 * static method, which rejects a null result. The Singleton scope metadata marks the binding as
 * one the component caches; this class caches nothing.
 */
package com.yahoo.search.nativesearch.injection;

import com.yahoo.mobile.android.broadway.interfaces.IActionService;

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
public final class SearchModule_ProvideActionServiceFactory implements Factory<IActionService> {
  // The module whose provide method is invoked on every get call; the factory keeps no copy of the
  // result.
  public final SearchModule module;

  public SearchModule_ProvideActionServiceFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public IActionService get() {
    return provideActionService(module);
  }

  public static SearchModule_ProvideActionServiceFactory create(SearchModule module) {
    return new SearchModule_ProvideActionServiceFactory(module);
  }

  public static IActionService provideActionService(SearchModule instance) {
    // Throws NullPointerException when the provider hands back a null action service, instead of
    // letting null be injected.
    return Preconditions.checkNotNullFromProvides(instance.provideActionService());
  }
}
