/*
 * Builds StreamPresenter objects by calling the no-argument constructor, then setting six fields
 * through the static setters of StreamPresenter_MembersInjector. Each get() produces a fresh
 * presenter and reads every provider once, except the trending tags store, which is wrapped in a
 * Lazy and resolved only when the presenter first asks for it. The singleton scope metadata
 * describes the binding, but get() itself never reuses an instance, so any single-instance caching
 * has to happen wherever this factory is held.
 */
package com.yahoo.canvass.stream.ui.presenter;

import android.content.Context;

import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfig;
import com.yahoo.canvass.stream.data.entity.user.CanvassUser;
import com.yahoo.canvass.stream.domain.interactor.StreamInteractor;
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener;
import com.yahoo.canvass.widget.trendingtags.store.TrendingTagsStore;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StreamPresenter_Factory implements Factory<StreamPresenter> {
  public final Provider<StreamInteractor> interactorProvider;

  public final Provider<CanvassUser> canvassUserProvider;

  public final Provider<ClientAppConfig> appConfigProvider;

  public final Provider<TrendingTagsStore> trendingTagsStoreProvider;

  public final Provider<Context> contextProvider;

  public final Provider<UserAuthenticationListener> userAuthenticationListenerProvider;

  public StreamPresenter_Factory(Provider<StreamInteractor> interactorProvider,
      Provider<CanvassUser> canvassUserProvider, Provider<ClientAppConfig> appConfigProvider,
      Provider<TrendingTagsStore> trendingTagsStoreProvider, Provider<Context> contextProvider,
      Provider<UserAuthenticationListener> userAuthenticationListenerProvider) {
    this.interactorProvider = interactorProvider;
    this.canvassUserProvider = canvassUserProvider;
    this.appConfigProvider = appConfigProvider;
    this.trendingTagsStoreProvider = trendingTagsStoreProvider;
    this.contextProvider = contextProvider;
    this.userAuthenticationListenerProvider = userAuthenticationListenerProvider;
  }

  @Override
  public StreamPresenter get() {
    // The object has to exist before fields can be assigned, and the setter order below matches
    // StreamPresenter_MembersInjector.injectMembers; if a provider throws midway, the partly
    // filled presenter is never returned.
    StreamPresenter instance = newInstance();
    StreamPresenter_MembersInjector.injectInteractor(instance, interactorProvider.get());
    StreamPresenter_MembersInjector.injectCanvassUser(instance, canvassUserProvider.get());
    StreamPresenter_MembersInjector.injectAppConfig(instance, appConfigProvider.get());
    // DoubleCheck.lazy defers the store lookup: the first get() on the Lazy calls the provider,
    // and later calls on that same Lazy return the cached object.
    StreamPresenter_MembersInjector.injectCanvassTagsStore(instance, DoubleCheck.lazy(trendingTagsStoreProvider));
    StreamPresenter_MembersInjector.injectContext(instance, contextProvider.get());
    StreamPresenter_MembersInjector.injectUserAuthenticationListener(instance, userAuthenticationListenerProvider.get());
    return instance;
  }

  public static StreamPresenter_Factory create(Provider<StreamInteractor> interactorProvider,
      Provider<CanvassUser> canvassUserProvider, Provider<ClientAppConfig> appConfigProvider,
      Provider<TrendingTagsStore> trendingTagsStoreProvider, Provider<Context> contextProvider,
      Provider<UserAuthenticationListener> userAuthenticationListenerProvider) {
    return new StreamPresenter_Factory(interactorProvider, canvassUserProvider, appConfigProvider, trendingTagsStoreProvider, contextProvider, userAuthenticationListenerProvider);
  }

  // Returns a presenter whose injected fields are all still unset, so callers must inject them
  // before use.
  public static StreamPresenter newInstance() {
    return new StreamPresenter();
  }
}
