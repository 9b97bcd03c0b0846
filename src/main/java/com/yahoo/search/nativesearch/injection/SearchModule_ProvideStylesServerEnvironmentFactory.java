/*
 * Exposes SearchModule.provideStylesServerEnvironment to the component as a Factory of
 * IStylesEnvironment. The binding is unscoped, so each get asks the module, which asks its
 * injection provider, and the result is checked for null.
 */
package com.yahoo.search.nativesearch.injection;

import com.yahoo.mobile.android.broadway.interfaces.IStylesEnvironment;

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
public final class SearchModule_ProvideStylesServerEnvironmentFactory implements Factory<IStylesEnvironment> {
  // Final module reference used by every get call; the factory holds no environment of its own.
  public final SearchModule module;

  public SearchModule_ProvideStylesServerEnvironmentFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public IStylesEnvironment get() {
    return provideStylesServerEnvironment(module);
  }

  public static SearchModule_ProvideStylesServerEnvironmentFactory create(SearchModule module) {
    return new SearchModule_ProvideStylesServerEnvironmentFactory(module);
  }

  public static IStylesEnvironment provideStylesServerEnvironment(SearchModule instance) {
    // Throws NullPointerException here if the provider has no styles environment.
    return Preconditions.checkNotNullFromProvides(instance.provideStylesServerEnvironment());
  }
}
