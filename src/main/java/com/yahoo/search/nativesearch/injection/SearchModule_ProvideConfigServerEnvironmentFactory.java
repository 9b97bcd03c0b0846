/*
 * Makes SearchModule.provideConfigServerEnvironment available as a Factory of
 * IConfigServerEnvironment. The module method builds a new NSConfigServerEnvironment each time and
 * never reads injectionProvider, so this factory works even while that field is null.
 */
package com.yahoo.search.nativesearch.injection;

import com.yahoo.search.nativesearch.interfaces.IConfigServerEnvironment;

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
public final class SearchModule_ProvideConfigServerEnvironmentFactory implements Factory<IConfigServerEnvironment> {
  public final SearchModule module;

  public SearchModule_ProvideConfigServerEnvironmentFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public IConfigServerEnvironment get() {
    // Each call yields a separate environment object, since neither this factory nor the unscoped
    // binding keeps one.
    return provideConfigServerEnvironment(module);
  }

  public static SearchModule_ProvideConfigServerEnvironmentFactory create(SearchModule module) {
    return new SearchModule_ProvideConfigServerEnvironmentFactory(module);
  }

  public static IConfigServerEnvironment provideConfigServerEnvironment(SearchModule instance) {
    // The result comes straight from a constructor call, so this null check always passes.
    return Preconditions.checkNotNullFromProvides(instance.provideConfigServerEnvironment());
  }
}
