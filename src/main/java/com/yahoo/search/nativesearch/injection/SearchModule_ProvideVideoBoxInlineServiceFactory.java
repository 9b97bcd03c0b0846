/*
 * Wraps SearchModule.provideVideoBoxInlineService as a Factory of IVideoBoxInlineService.
 * SearchModule_MembersInjector also calls that module method, so the provider's method runs both
 * when the service is injected and when the module itself is member-injected.
 */
package com.yahoo.search.nativesearch.injection;

import com.yahoo.mobile.android.broadway.interfaces.IVideoBoxInlineService;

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
public final class SearchModule_ProvideVideoBoxInlineServiceFactory implements Factory<IVideoBoxInlineService> {
  public final SearchModule module;

  public SearchModule_ProvideVideoBoxInlineServiceFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public IVideoBoxInlineService get() {
    // No caching here or in the unscoped binding: each get calls the module and its injection
    // provider again.
    return provideVideoBoxInlineService(module);
  }

  public static SearchModule_ProvideVideoBoxInlineServiceFactory create(SearchModule module) {
    return new SearchModule_ProvideVideoBoxInlineServiceFactory(module);
  }

  public static IVideoBoxInlineService provideVideoBoxInlineService(SearchModule instance) {
    // Throws NullPointerException if the injection provider returns a null video service.
    return Preconditions.checkNotNullFromProvides(instance.provideVideoBoxInlineService());
  }
}
