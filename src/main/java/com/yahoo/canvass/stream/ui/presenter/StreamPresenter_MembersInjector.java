/*
 * Injects six dependencies into an existing StreamPresenter, either through injectMembers, which
 * pulls a value from each stored provider, or through the static per-field setters that
 * StreamPresenter_Factory calls directly. Five fields receive an object fetched immediately, while
 * the trending tags store field receives a Lazy, so the store is resolved only when the presenter
 * first uses it. Every setter is a plain field assignment, so the presenter's fields must be
 * visible to this package, and no argument is checked.
 */
package com.yahoo.canvass.stream.ui.presenter;

import android.content.Context;

import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfig;
import com.yahoo.canvass.stream.data.entity.user.CanvassUser;
import com.yahoo.canvass.stream.domain.interactor.StreamInteractor;
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener;
import com.yahoo.canvass.widget.trendingtags.store.TrendingTagsStore;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata({})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StreamPresenter_MembersInjector implements MembersInjector<StreamPresenter> {
  // The six providers are kept so that every injectMembers call queries them again; whether a
  // later call yields the same objects depends entirely on how each provider is scoped.
  public final Provider<StreamInteractor> interactorProvider;

  public final Provider<CanvassUser> canvassUserProvider;

  public final Provider<ClientAppConfig> appConfigProvider;

  public final Provider<TrendingTagsStore> trendingTagsStoreProvider;

  public final Provider<Context> contextProvider;

  public final Provider<UserAuthenticationListener> userAuthenticationListenerProvider;

  public StreamPresenter_MembersInjector(Provider<StreamInteractor> interactorProvider,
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

  public static MembersInjector<StreamPresenter> create(
      Provider<StreamInteractor> interactorProvider,
      Provider<CanvassUser> canvassUserProvider, Provider<ClientAppConfig> appConfigProvider,
      Provider<TrendingTagsStore> trendingTagsStoreProvider, Provider<Context> contextProvider,
      Provider<UserAuthenticationListener> userAuthenticationListenerProvider) {
    return new StreamPresenter_MembersInjector(interactorProvider, canvassUserProvider, appConfigProvider, trendingTagsStoreProvider, contextProvider, userAuthenticationListenerProvider);
  }

  @Override
  public void injectMembers(StreamPresenter instance) {
    // Providers are called in declaration order, one at a time; an exception from one leaves the
    // fields set before it in place and the ones after it untouched.
    injectInteractor(instance, interactorProvider.get());
    injectCanvassUser(instance, canvassUserProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
    // Wrapping defers the provider call until the presenter first calls get on the Lazy, and that
    // first result is reused for later calls on the same Lazy.
    injectCanvassTagsStore(instance, DoubleCheck.lazy(trendingTagsStoreProvider));
    injectContext(instance, contextProvider.get());
    injectUserAuthenticationListener(instance, userAuthenticationListenerProvider.get());
  }

  // Static so the factory can set this field right after constructing a presenter, without going
  // through injectMembers.
  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.presenter.StreamPresenter.interactor")
  public static void injectInteractor(StreamPresenter instance, StreamInteractor interactor) {
    instance.interactor = interactor;
  }

  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.presenter.StreamPresenter.canvassUser")
  public static void injectCanvassUser(StreamPresenter instance, CanvassUser canvassUser) {
    instance.canvassUser = canvassUser;
  }

  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.presenter.StreamPresenter.appConfig")
  public static void injectAppConfig(StreamPresenter instance, ClientAppConfig appConfig) {
    instance.appConfig = appConfig;
  }

  // Unlike the other setters, this stores the Lazy itself rather than a store, so the presenter
  // decides when the lookup happens.
  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.presenter.StreamPresenter.canvassTagsStore")
  public static void injectCanvassTagsStore(StreamPresenter instance,
      Lazy<TrendingTagsStore> canvassTagsStore) {
    instance.canvassTagsStore = canvassTagsStore;
  }

  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.presenter.StreamPresenter.context")
  public static void injectContext(StreamPresenter instance, Context context) {
    instance.context = context;
  }

  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.presenter.StreamPresenter.userAuthenticationListener")
  public static void injectUserAuthenticationListener(StreamPresenter instance,
      UserAuthenticationListener userAuthenticationListener) {
    instance.userAuthenticationListener = userAuthenticationListener;
  }
}
