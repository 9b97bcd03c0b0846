/*
 * Injects twelve dependencies into an existing StreamFragment: injectMembers fetches one value
 * from each stored provider in a fixed order and passes it to the matching static setter, which
 * assigns the fragment field directly. The presenter comes through its own provider as a finished
 * object, and this class never touches the presenter's own fields. Every value is fetched eagerly,
 * including the trending tags store that StreamPresenter receives only as a Lazy, so any cost of
 * building the store is paid here. No setter checks its argument, so null passes straight into the
 * field.
 */
package com.yahoo.canvass.stream.ui.view.fragment;

import com.yahoo.canvass.api.CustomTheme;
import com.yahoo.canvass.stream.cache.CanvassCache;
import com.yahoo.canvass.stream.cache.ReplyCountCache;
import com.yahoo.canvass.stream.cache.TypedMessageCache;
import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfig;
import com.yahoo.canvass.stream.data.entity.user.CanvassUser;
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener;
import com.yahoo.canvass.stream.store.AuthorStore;
import com.yahoo.canvass.stream.store.CanvassSharedStore;
import com.yahoo.canvass.stream.store.PostedMessageStore;
import com.yahoo.canvass.stream.ui.presenter.StreamPresenter;
import com.yahoo.canvass.widget.trendingtags.store.TrendingTagsStore;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata({})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StreamFragment_MembersInjector implements MembersInjector<StreamFragment> {
  // Each provider is stored unchanged and queried again on every injectMembers call; this class
  // adds no caching, so repeated injection returns fresh or shared objects exactly as each
  // provider does.
  public final Provider<CanvassUser> canvassUserProvider;

  public final Provider<ClientAppConfig> clientAppConfigProvider;

  // The fragment gets a complete StreamPresenter from this provider; none of the presenter's
  // dependencies pass through this injector.
  public final Provider<StreamPresenter> streamPresenterProvider;

  public final Provider<CanvassCache> canvassCacheProvider;

  public final Provider<AuthorStore> authorStoreProvider;

  // Read eagerly in injectMembers, unlike the Lazy that StreamPresenter receives for the same
  // type.
  public final Provider<TrendingTagsStore> trendingTagsStoreProvider;

  public final Provider<CustomTheme> customThemeProvider;

  public final Provider<CanvassSharedStore> sharedStoreProvider;

  public final Provider<PostedMessageStore> postedMessageStoreProvider;

  public final Provider<ReplyCountCache> replyCountCacheProvider;

  public final Provider<TypedMessageCache> typedMessageCacheProvider;

  public final Provider<UserAuthenticationListener> userAuthenticationListenerProvider;

  // Parameter order must match create and its callers; every provider type is distinct, so a
  // misplaced argument fails to compile instead of injecting the wrong object.
  public StreamFragment_MembersInjector(Provider<CanvassUser> canvassUserProvider,
      Provider<ClientAppConfig> clientAppConfigProvider,
      Provider<StreamPresenter> streamPresenterProvider,
      Provider<CanvassCache> canvassCacheProvider,
      Provider<AuthorStore> authorStoreProvider,
      Provider<TrendingTagsStore> trendingTagsStoreProvider,
      Provider<CustomTheme> customThemeProvider,
      Provider<CanvassSharedStore> sharedStoreProvider,
      Provider<PostedMessageStore> postedMessageStoreProvider,
      Provider<ReplyCountCache> replyCountCacheProvider,
      Provider<TypedMessageCache> typedMessageCacheProvider,
      Provider<UserAuthenticationListener> userAuthenticationListenerProvider) {
    this.canvassUserProvider = canvassUserProvider;
    this.clientAppConfigProvider = clientAppConfigProvider;
    this.streamPresenterProvider = streamPresenterProvider;
    this.canvassCacheProvider = canvassCacheProvider;
    this.authorStoreProvider = authorStoreProvider;
    this.trendingTagsStoreProvider = trendingTagsStoreProvider;
    this.customThemeProvider = customThemeProvider;
    this.sharedStoreProvider = sharedStoreProvider;
    this.postedMessageStoreProvider = postedMessageStoreProvider;
    this.replyCountCacheProvider = replyCountCacheProvider;
    this.typedMessageCacheProvider = typedMessageCacheProvider;
    this.userAuthenticationListenerProvider = userAuthenticationListenerProvider;
  }

  // Only forwards to the constructor with no checks, so a null provider fails later, when
  // injectMembers calls get on it.
  public static MembersInjector<StreamFragment> create(Provider<CanvassUser> canvassUserProvider,
      Provider<ClientAppConfig> clientAppConfigProvider,
      Provider<StreamPresenter> streamPresenterProvider,
      Provider<CanvassCache> canvassCacheProvider,
      Provider<AuthorStore> authorStoreProvider,
      Provider<TrendingTagsStore> trendingTagsStoreProvider,
      Provider<CustomTheme> customThemeProvider,
      Provider<CanvassSharedStore> sharedStoreProvider,
      Provider<PostedMessageStore> postedMessageStoreProvider,
      Provider<ReplyCountCache> replyCountCacheProvider,
      Provider<TypedMessageCache> typedMessageCacheProvider,
      Provider<UserAuthenticationListener> userAuthenticationListenerProvider) {
    return new StreamFragment_MembersInjector(canvassUserProvider, clientAppConfigProvider, streamPresenterProvider, canvassCacheProvider, authorStoreProvider, trendingTagsStoreProvider, customThemeProvider, sharedStoreProvider, postedMessageStoreProvider, replyCountCacheProvider, typedMessageCacheProvider, userAuthenticationListenerProvider);
  }

  @Override
  public void injectMembers(StreamFragment instance) {
    // The order is fixed: user and config first, then presenter, caches, stores, theme and
    // listener; if any provider throws, the fields assigned before it stay set and the rest keep
    // their previous values.
    injectCanvassUser(instance, canvassUserProvider.get());
    injectClientAppConfig(instance, clientAppConfigProvider.get());
    injectStreamPresenter(instance, streamPresenterProvider.get());
    injectCanvassCache(instance, canvassCacheProvider.get());
    injectAuthorStore(instance, authorStoreProvider.get());
    // Calling get() here resolves the store at once, so any work to build it happens during
    // injection rather than on first use.
    injectTrendingTagsStore(instance, trendingTagsStoreProvider.get());
    injectCustomTheme(instance, customThemeProvider.get());
    injectSharedStore(instance, sharedStoreProvider.get());
    injectPostedMessageStore(instance, postedMessageStoreProvider.get());
    injectReplyCountCache(instance, replyCountCacheProvider.get());
    injectTypedMessageCache(instance, typedMessageCacheProvider.get());
    // All twelve fields are filled only after this line, so fragment code that relies on any of
    // them must run after injectMembers has returned.
    injectUserAuthenticationListener(instance, userAuthenticationListenerProvider.get());
  }

  // Each static setter is a single field write that InjectedFieldSignature records, so renaming a
  // fragment field or making it private requires changing the matching setter and annotation
  // string too.
  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.view.fragment.StreamFragment.canvassUser")
  public static void injectCanvassUser(StreamFragment instance, CanvassUser canvassUser) {
    instance.canvassUser = canvassUser;
  }

  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.view.fragment.StreamFragment.clientAppConfig")
  public static void injectClientAppConfig(StreamFragment instance, ClientAppConfig clientAppConfig) {
    instance.clientAppConfig = clientAppConfig;
  }

  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.view.fragment.StreamFragment.streamPresenter")
  public static void injectStreamPresenter(StreamFragment instance, StreamPresenter streamPresenter) {
    instance.streamPresenter = streamPresenter;
  }

  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.view.fragment.StreamFragment.canvassCache")
  public static void injectCanvassCache(StreamFragment instance, CanvassCache canvassCache) {
    instance.canvassCache = canvassCache;
  }

  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.view.fragment.StreamFragment.authorStore")
  public static void injectAuthorStore(StreamFragment instance, AuthorStore authorStore) {
    instance.authorStore = authorStore;
  }

  // Takes the store itself rather than a Lazy, matching the eager get() in injectMembers.
  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.view.fragment.StreamFragment.trendingTagsStore")
  public static void injectTrendingTagsStore(StreamFragment instance,
      TrendingTagsStore trendingTagsStore) {
    instance.trendingTagsStore = trendingTagsStore;
  }

  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.view.fragment.StreamFragment.customTheme")
  public static void injectCustomTheme(StreamFragment instance, CustomTheme customTheme) {
    instance.customTheme = customTheme;
  }

  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.view.fragment.StreamFragment.sharedStore")
  public static void injectSharedStore(StreamFragment instance, CanvassSharedStore sharedStore) {
    instance.sharedStore = sharedStore;
  }

  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.view.fragment.StreamFragment.postedMessageStore")
  public static void injectPostedMessageStore(StreamFragment instance,
      PostedMessageStore postedMessageStore) {
    instance.postedMessageStore = postedMessageStore;
  }

  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.view.fragment.StreamFragment.replyCountCache")
  public static void injectReplyCountCache(StreamFragment instance,
      ReplyCountCache replyCountCache) {
    instance.replyCountCache = replyCountCache;
  }

  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.view.fragment.StreamFragment.typedMessageCache")
  public static void injectTypedMessageCache(StreamFragment instance,
      TypedMessageCache typedMessageCache) {
    instance.typedMessageCache = typedMessageCache;
  }

  // A plain assignment, so calling this again replaces any listener set earlier without
  // unregistering the old one.
  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.view.fragment.StreamFragment.userAuthenticationListener")
  public static void injectUserAuthenticationListener(StreamFragment instance,
      UserAuthenticationListener userAuthenticationListener) {
    instance.userAuthenticationListener = userAuthenticationListener;
  }
}
