/*
 * Exposes SearchModule.provideLayoutsServerEnvironment to the component as a Factory of
 * ILayoutsEnvironment. The binding is unscoped, so each get goes through the module to its
 * injection provider and checks that the environment is non-null.
 */
package com.yahoo.search.nativesearch.injection;

import com.yahoo.mobile.android.broadway.interfaces.ILayoutsEnvironment;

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
public final class SearchModule_ProvideLayoutsServerEnvironmentFactory implements Factory<ILayoutsEnvironment> {
  // The module is read on every get; the factory itself holds no environment.
  public final SearchModule module;

  public SearchModule_ProvideLayoutsServerEnvironmentFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public ILayoutsEnvironment get() {
    return provideLayoutsServerEnvironment(module);
  }

  public static SearchModule_ProvideLayoutsServerEnvironmentFactory create(SearchModule module) {
    return new SearchModule_ProvideLayoutsServerEnvironmentFactory(module);
  }

  public static ILayoutsEnvironment provideLayoutsServerEnvironment(SearchModule instance) {
    // Throws NullPointerException here if the provider has no layouts environment to return.
    return Preconditions.checkNotNullFromProvides(instance.provideLayoutsServerEnvironment());
  }
}
