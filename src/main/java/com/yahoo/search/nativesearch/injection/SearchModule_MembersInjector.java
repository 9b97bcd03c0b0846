/*
 * Calls the two SearchModule provide methods marked Inject whenever a SearchModule is
 * member-injected. The injector holds no state, and it does not keep the values those methods
 * return.
 */
package com.yahoo.search.nativesearch.injection;

import com.yahoo.mobile.android.broadway.interfaces.IVideoBoxInlineService;
import com.yahoo.search.nativesearch.interfaces.IConfigServerEnvironment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class SearchModule_MembersInjector implements MembersInjector<SearchModule> {
  @Override
  public void injectMembers(SearchModule instance) {
    injectProvideConfigServerEnvironment(instance);
    // This call reads the module's injectionProvider. Member-injecting a module whose field is
    // still null throws NullPointerException here, after the config environment has already been
    // built.
    injectProvideVideoBoxInlineService(instance);
  }

  public static MembersInjector<SearchModule> create() {
    return new SearchModule_MembersInjector();
  }

  public static IConfigServerEnvironment injectProvideConfigServerEnvironment(
      SearchModule instance) {
    return instance.provideConfigServerEnvironment();
  }

  public static IVideoBoxInlineService injectProvideVideoBoxInlineService(
      SearchModule instance) {
    return instance.provideVideoBoxInlineService();
  }
}
