/*
 * Turns SearchModule.provideCardsServerEnvironment into a Factory of NSServerEnvironment, with get
 * forwarding to a static method that checks the result is non-null. The module casts the
 * provider's environment, so a value of the wrong type fails inside the module call before this
 * check.
 */
package com.yahoo.search.nativesearch.injection;

import com.yahoo.search.nativesearch.environment.NSServerEnvironment;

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
public final class SearchModule_ProvideCardsServerEnvironmentFactory implements Factory<NSServerEnvironment> {
  // Held so that get calls provideCardsServerEnvironment on the same module each time.
  public final SearchModule module;

  public SearchModule_ProvideCardsServerEnvironmentFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public NSServerEnvironment get() {
    return provideCardsServerEnvironment(module);
  }

  public static SearchModule_ProvideCardsServerEnvironmentFactory create(SearchModule module) {
    return new SearchModule_ProvideCardsServerEnvironmentFactory(module);
  }

  public static NSServerEnvironment provideCardsServerEnvironment(SearchModule instance) {
    // The binding is unscoped, so each call runs the module's cast and this null check again.
    return Preconditions.checkNotNullFromProvides(instance.provideCardsServerEnvironment());
  }
}
