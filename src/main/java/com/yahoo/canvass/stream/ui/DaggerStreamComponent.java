/*
 * Assembles the stream feature's object graph. The builder needs the service and stream modules
 * and supplies default utility and user-profile modules. It then creates the providers in
 * dependency order and stores them on a new component. The component's accessors and inject
 * methods read from those providers. Every binding except the five view-model factories is
 * memoised, so repeated requests on one component share a single instance. The network pieces
 * chain from context, cookie and token providers through interceptors into an OkHttp client, then
 * a Retrofit instance, then the API shared by the interactors, presenters and view models.
 */
package com.yahoo.canvass.stream.ui;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.evnolin.mobile.acookieprovider.ACookieProvider;
import com.yahoo.canvass.api.AuthenticationProvider;
import com.yahoo.canvass.api.Canvass;
import com.yahoo.canvass.api.CookieProvider;
import com.yahoo.canvass.api.CustomTheme;
import com.yahoo.canvass.common.network.ConnectionInterceptor;
import com.yahoo.canvass.common.network.GzipRequestInterceptor_Factory;
import com.yahoo.canvass.common.network.NetworkLoggingInterceptor_Factory;
import com.yahoo.canvass.common.network.UserAgentInterceptor;
import com.yahoo.canvass.stream.cache.CanvassCache;
import com.yahoo.canvass.stream.cache.CanvassCache_Factory;
import com.yahoo.canvass.stream.cache.ReplyCountCache;
import com.yahoo.canvass.stream.cache.ReplyCountCache_Factory;
import com.yahoo.canvass.stream.cache.TypedMessageCache;
import com.yahoo.canvass.stream.cache.TypedMessageCache_Factory;
import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfig;
import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfig_Factory;
import com.yahoo.canvass.stream.data.entity.user.CanvassUser;
import com.yahoo.canvass.stream.data.entity.user.CanvassUser_Factory;
import com.yahoo.canvass.stream.data.service.AuthenticationInterceptor;
import com.yahoo.canvass.stream.data.service.CanvassApi;
import com.yahoo.canvass.stream.data.service.CookieInterceptor;
import com.yahoo.canvass.stream.data.service.ServiceModule;
import com.yahoo.canvass.stream.data.service.ServiceModule_ProvideACookieProvider$canvass_apiReleaseFactory;
import com.yahoo.canvass.stream.data.service.ServiceModule_ProvideAuthenticationInterceptor$canvass_apiReleaseFactory;
import com.yahoo.canvass.stream.data.service.ServiceModule_ProvideBaseUrl$canvass_apiReleaseFactory;
import com.yahoo.canvass.stream.data.service.ServiceModule_ProvideCanvassApi$canvass_apiReleaseFactory;
import com.yahoo.canvass.stream.data.service.ServiceModule_ProvideConnectionInterceptor$canvass_apiReleaseFactory;
import com.yahoo.canvass.stream.data.service.ServiceModule_ProvideContext$canvass_apiReleaseFactory;
import com.yahoo.canvass.stream.data.service.ServiceModule_ProvideCookieInterceptor$canvass_apiReleaseFactory;
import com.yahoo.canvass.stream.data.service.ServiceModule_ProvideCookieProvider$canvass_apiReleaseFactory;
import com.yahoo.canvass.stream.data.service.ServiceModule_ProvideCustomTheme$canvass_apiReleaseFactory;
import com.yahoo.canvass.stream.data.service.ServiceModule_ProvideOkHttpClient$canvass_apiReleaseFactory;
import com.yahoo.canvass.stream.data.service.ServiceModule_ProvideRetrofit$canvass_apiReleaseFactory;
import com.yahoo.canvass.stream.data.service.ServiceModule_ProvideTokenProvider$canvass_apiReleaseFactory;
import com.yahoo.canvass.stream.data.service.ServiceModule_ProvideUserAgentInterceptor$canvass_apiReleaseFactory;
import com.yahoo.canvass.stream.data.service.ServiceModule_UserAuthenticationListener$canvass_apiReleaseFactory;
import com.yahoo.canvass.stream.domain.interactor.StreamInteractor;
import com.yahoo.canvass.stream.domain.interactor.StreamInteractorImpl_Factory;
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener;
import com.yahoo.canvass.stream.store.AuthorStore;
import com.yahoo.canvass.stream.store.AuthorStore_Factory;
import com.yahoo.canvass.stream.store.CanvassSharedStore;
import com.yahoo.canvass.stream.store.PostedMessageStore;
import com.yahoo.canvass.stream.store.PostedMessageStore_Factory;
import com.yahoo.canvass.stream.ui.presenter.GifPresenter;
import com.yahoo.canvass.stream.ui.presenter.GifPresenter_MembersInjector;
import com.yahoo.canvass.stream.ui.presenter.StreamPresenter;
import com.yahoo.canvass.stream.ui.presenter.StreamPresenter_Factory;
import com.yahoo.canvass.stream.ui.presenter.StreamPresenter_MembersInjector;
import com.yahoo.canvass.stream.ui.view.fragment.StreamFragment;
import com.yahoo.canvass.stream.ui.view.fragment.StreamFragment_MembersInjector;
import com.yahoo.canvass.userprofile.data.service.UserProfileApi;
import com.yahoo.canvass.userprofile.inject.UserProfileModule;
import com.yahoo.canvass.userprofile.inject.UserProfileModule_ProvideFolloweesListViewModel$canvass_apiReleaseFactory;
import com.yahoo.canvass.userprofile.inject.UserProfileModule_ProvideFollowersListViewModel$canvass_apiReleaseFactory;
import com.yahoo.canvass.userprofile.inject.UserProfileModule_ProvideFollowingActivityStreamViewModel$canvass_apiReleaseFactory;
import com.yahoo.canvass.userprofile.inject.UserProfileModule_ProvideUserActivityStreamViewModel$canvass_apiReleaseFactory;
import com.yahoo.canvass.userprofile.inject.UserProfileModule_ProvideUserProfileApi$canvass_apiReleaseFactory;
import com.yahoo.canvass.userprofile.inject.UserProfileModule_ProvideUserProfileViewModel$canvass_apiReleaseFactory;
import com.yahoo.canvass.userprofile.inject.UserProfileModule_ProvideViewModelFactory$canvass_apiReleaseFactory;
import com.yahoo.canvass.userprofile.ui.fragment.BaseUserProfileFragment_MembersInjector;
import com.yahoo.canvass.userprofile.ui.fragment.FollowUsersListFragment;
import com.yahoo.canvass.userprofile.ui.fragment.FollowUsersListFragment_MembersInjector;
import com.yahoo.canvass.userprofile.ui.fragment.UserActivityStreamFragment;
import com.yahoo.canvass.userprofile.ui.fragment.UserActivityStreamFragment_MembersInjector;
import com.yahoo.canvass.userprofile.ui.fragment.UserProfileFragment;
import com.yahoo.canvass.userprofile.ui.fragment.UserProfileFragment_MembersInjector;
import com.yahoo.canvass.userprofile.ui.viewmodel.FolloweesListViewModel;
import com.yahoo.canvass.userprofile.ui.viewmodel.FollowersListViewModel;
import com.yahoo.canvass.userprofile.ui.viewmodel.FollowingActivityStreamViewModel;
import com.yahoo.canvass.userprofile.ui.viewmodel.UserActivityStreamViewModel;
import com.yahoo.canvass.userprofile.ui.viewmodel.UserProfileViewModel;
import com.yahoo.canvass.utility.domain.interactor.UtilityInteractor;
import com.yahoo.canvass.utility.domain.interactor.UtilityInteractorImpl_Factory;
import com.yahoo.canvass.utility.inject.UtilityModule;
import com.yahoo.canvass.utility.inject.UtilityModule_ProvideUtilityInteractor$canvass_apiReleaseFactory;
import com.yahoo.canvass.widget.carousel.ui.presenter.CarouselPresenter;
import com.yahoo.canvass.widget.carousel.ui.presenter.CarouselPresenter_Factory;
import com.yahoo.canvass.widget.carousel.ui.view.views.Carousel;
import com.yahoo.canvass.widget.trendingtags.store.TrendingTagsStore;
import com.yahoo.canvass.widget.trendingtags.store.TrendingTagsStore_Factory;
import com.yahoo.canvass.widget.trendingtags.ui.view.views.TrendingTagsView;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Entry point only: it holds no state, and every component comes from builder().build().
 */
@DaggerGenerated
public final class DaggerStreamComponent {
  /**
   * Each call returns an independent Builder, so two builders never share module fields.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the modules before build(). The setters reject null and return the builder so calls
   * can be chained. A second call to the same setter replaces the earlier module.
   */
  public static final class Builder {
    /**
     * Required; build() throws if it was never set. It backs every network binding plus context,
     * theme, cookie and token providers and the authentication listener.
     */
    public ServiceModule serviceModule;

    /**
     * Required; it wraps the interactor and supplies the shared store.
     */
    public StreamModule streamModule;

    /**
     * Optional; when it is left null, build() creates one with the no-argument constructor.
     */
    public UtilityModule utilityModule;

    /**
     * Optional and defaulted the same way as the utility module.
     */
    public UserProfileModule userProfileModule;

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a setter can never unset
     * a module.
     */
    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder streamModule(StreamModule streamModule) {
      this.streamModule = Preconditions.checkNotNull(streamModule);
      return this;
    }

    public Builder userProfileModule(UserProfileModule userProfileModule) {
      this.userProfileModule = Preconditions.checkNotNull(userProfileModule);
      return this;
    }

    public Builder utilityModule(UtilityModule utilityModule) {
      this.utilityModule = Preconditions.checkNotNull(utilityModule);
      return this;
    }

    /**
     * Can be called more than once. Each call makes a separate component with its own memoised
     * providers, but the module objects are shared between them. A defaulted module made on the
     * first call is written back to the field, so later builds reuse it.
     */
    public StreamComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the module class when the
      // field is still null.
      Preconditions.checkBuilderRequirement(serviceModule, ServiceModule.class);
      Preconditions.checkBuilderRequirement(streamModule, StreamModule.class);
      // Defaults are written into the builder fields, not just into locals, so they persist after
      // this call.
      if (utilityModule == null) {
        this.utilityModule = new UtilityModule();
      }
      if (userProfileModule == null) {
        this.userProfileModule = new UserProfileModule();
      }
      // Local copies fix which modules this component uses, even if the builder is changed
      // afterwards.
      ServiceModule serviceModuleParam = serviceModule;
      StreamModule streamModuleParam = streamModule;
      UtilityModule utilityModuleParam = utilityModule;
      UserProfileModule userProfileModuleParam = userProfileModule;
      // Wire the providers in dependency order; each provider must exist before it is passed on.
      StreamComponentImpl component = new StreamComponentImpl();
      // DoubleCheck.provider makes the first get() compute and cache the value under a lock; later
      // calls return that same object.
      component.baseUrlProvider = DoubleCheck.provider(ServiceModule_ProvideBaseUrl$canvass_apiReleaseFactory.create(serviceModuleParam));
      component.cookieProviderProvider = DoubleCheck.provider(ServiceModule_ProvideCookieProvider$canvass_apiReleaseFactory.create(serviceModuleParam));
      component.contextProvider = DoubleCheck.provider(ServiceModule_ProvideContext$canvass_apiReleaseFactory.create(serviceModuleParam));
      // The cookie provider built here takes the context provider as an argument. The context
      // provider must therefore be assigned first, or a null field would be passed into the
      // factory.
      component.aCookieProvider = DoubleCheck.provider(ServiceModule_ProvideACookieProvider$canvass_apiReleaseFactory.create(serviceModuleParam, component.contextProvider));
      // The cookie interceptor depends on both cookie sources above, so it is wired after both.
      component.cookieInterceptorProvider = DoubleCheck.provider(ServiceModule_ProvideCookieInterceptor$canvass_apiReleaseFactory.create(serviceModuleParam, component.cookieProviderProvider, component.aCookieProvider));
      component.tokenProvider = DoubleCheck.provider(ServiceModule_ProvideTokenProvider$canvass_apiReleaseFactory.create(serviceModuleParam));
      component.authenticationInterceptorProvider = DoubleCheck.provider(ServiceModule_ProvideAuthenticationInterceptor$canvass_apiReleaseFactory.create(serviceModuleParam, component.tokenProvider, component.aCookieProvider));
      component.userAgentInterceptorProvider = DoubleCheck.provider(ServiceModule_ProvideUserAgentInterceptor$canvass_apiReleaseFactory.create(serviceModuleParam));
      component.connectionInterceptorProvider = DoubleCheck.provider(ServiceModule_ProvideConnectionInterceptor$canvass_apiReleaseFactory.create(serviceModuleParam));
      // The logging and gzip interceptor factories are unscoped. They are still built only once
      // per component, because the client that consumes them is memoised.
      component.okHttpClientProvider = DoubleCheck.provider(ServiceModule_ProvideOkHttpClient$canvass_apiReleaseFactory.create(serviceModuleParam, NetworkLoggingInterceptor_Factory.create(), component.cookieInterceptorProvider, component.authenticationInterceptorProvider, component.userAgentInterceptorProvider, GzipRequestInterceptor_Factory.create(), component.connectionInterceptorProvider));
      // This one Retrofit instance combines the base URL and client. Both the main API and the
      // user-profile API below are created from it.
      component.retrofitProvider = DoubleCheck.provider(ServiceModule_ProvideRetrofit$canvass_apiReleaseFactory.create(serviceModuleParam, component.baseUrlProvider, component.okHttpClientProvider));
      component.canvassApiProvider = DoubleCheck.provider(ServiceModule_ProvideCanvassApi$canvass_apiReleaseFactory.create(serviceModuleParam, component.retrofitProvider));
      component.customThemeProvider = DoubleCheck.provider(ServiceModule_ProvideCustomTheme$canvass_apiReleaseFactory.create(serviceModuleParam));
      component.clientAppConfigProvider = DoubleCheck.provider(ClientAppConfig_Factory.create());
      // StreamInteractorImpl_Factory is unscoped, but the outer DoubleCheck runs the module method
      // once. The single implementation it receives becomes the interactor shared by presenters,
      // view models and injections.
      component.provideStreamInteractor$canvass_apiReleaseProvider = DoubleCheck.provider(StreamModule_ProvideStreamInteractor$canvass_apiReleaseFactory.create(streamModuleParam, StreamInteractorImpl_Factory.create(component.canvassApiProvider, component.clientAppConfigProvider)));
      component.canvassUserProvider = DoubleCheck.provider(CanvassUser_Factory.create());
      component.trendingTagsStoreProvider = DoubleCheck.provider(TrendingTagsStore_Factory.create());
      component.userAuthenticationListenerProvider = DoubleCheck.provider(ServiceModule_UserAuthenticationListener$canvass_apiReleaseFactory.create(serviceModuleParam));
      // All six dependencies are assigned above; the presenter is memoised, so StreamFragment and
      // streamPresenter() receive the same instance.
      component.streamPresenterProvider = DoubleCheck.provider(StreamPresenter_Factory.create(component.provideStreamInteractor$canvass_apiReleaseProvider, component.canvassUserProvider, component.clientAppConfigProvider, component.trendingTagsStoreProvider, component.contextProvider, component.userAuthenticationListenerProvider));
      component.canvassCacheProvider = DoubleCheck.provider(CanvassCache_Factory.create());
      component.authorStoreProvider = DoubleCheck.provider(AuthorStore_Factory.create());
      component.provideCanvassSharedStore$canvass_apiReleaseProvider = DoubleCheck.provider(StreamModule_ProvideCanvassSharedStore$canvass_apiReleaseFactory.create(streamModuleParam));
      component.postedMessageStoreProvider = DoubleCheck.provider(PostedMessageStore_Factory.create());
      component.replyCountCacheProvider = DoubleCheck.provider(ReplyCountCache_Factory.create());
      component.typedMessageCacheProvider = DoubleCheck.provider(TypedMessageCache_Factory.create());
      // Reuses the same Retrofit provider, so profile calls go through the same client and
      // interceptors as stream calls.
      component.userProfileApiProvider = DoubleCheck.provider(UserProfileModule_ProvideUserProfileApi$canvass_apiReleaseFactory.create(userProfileModuleParam, component.retrofitProvider));
      // The utility interactor's implementation shares the memoised API and user with the rest of
      // the graph.
      component.utilityInteractorImplProvider = DoubleCheck.provider(UtilityModule_ProvideUtilityInteractor$canvass_apiReleaseFactory.create(utilityModuleParam, UtilityInteractorImpl_Factory.create(component.canvassApiProvider, component.canvassUserProvider)));
      // These five view-model factories are not wrapped in DoubleCheck. Each get() calls the
      // module again and returns a new view model built from the memoised dependencies.
      component.userProfileViewModelProvider = UserProfileModule_ProvideUserProfileViewModel$canvass_apiReleaseFactory.create(userProfileModuleParam, component.userProfileApiProvider, component.authorStoreProvider, component.canvassUserProvider, component.utilityInteractorImplProvider);
      component.followersListViewModelProvider = UserProfileModule_ProvideFollowersListViewModel$canvass_apiReleaseFactory.create(userProfileModuleParam, component.userProfileApiProvider, component.authorStoreProvider, component.canvassUserProvider);
      component.followeesListViewModelProvider = UserProfileModule_ProvideFolloweesListViewModel$canvass_apiReleaseFactory.create(userProfileModuleParam, component.userProfileApiProvider, component.authorStoreProvider, component.canvassUserProvider);
      component.userActivityStreamViewModelProvider = UserProfileModule_ProvideUserActivityStreamViewModel$canvass_apiReleaseFactory.create(userProfileModuleParam, component.userProfileApiProvider, component.authorStoreProvider, component.provideStreamInteractor$canvass_apiReleaseProvider, component.canvassUserProvider);
      component.followingActivityStreamViewModelProvider = UserProfileModule_ProvideFollowingActivityStreamViewModel$canvass_apiReleaseFactory.create(userProfileModuleParam, component.userProfileApiProvider, component.authorStoreProvider, component.provideStreamInteractor$canvass_apiReleaseProvider, component.canvassUserProvider);
      // The map is sized for its five entries and is keyed by view-model class. The factory built
      // from it is memoised, but the view models it hands out are created fresh on each request.
      // (Dagger's map factory gives dagger.internal.Provider values, a subtype of the
      // javax.inject.Provider values the module takes, hence the raw cast.)
      component.viewModelFactoryProvider = DoubleCheck.provider(UserProfileModule_ProvideViewModelFactory$canvass_apiReleaseFactory.create(userProfileModuleParam, (javax.inject.Provider) MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(5).put(UserProfileViewModel.class, component.userProfileViewModelProvider).put(FollowersListViewModel.class, component.followersListViewModelProvider).put(FolloweesListViewModel.class, component.followeesListViewModelProvider).put(UserActivityStreamViewModel.class, component.userActivityStreamViewModelProvider).put(FollowingActivityStreamViewModel.class, component.followingActivityStreamViewModelProvider).build()));
      // The carousel presenter shares the interactor instance created above, not a new one.
      component.carouselPresenterProvider = DoubleCheck.provider(CarouselPresenter_Factory.create(component.provideStreamInteractor$canvass_apiReleaseProvider));
      // The builder keeps no reference to the component, so each returned graph is owned by its
      // caller.
      return component;
    }
  }

  /**
   * Every field starts null and is filled only by Builder.build(). Accessors and injectors call
   * get() lazily, so nothing is constructed until the first request reaches that provider.
   */
  public static final class StreamComponentImpl implements StreamComponent {
    /**
     * Read by the cookie-provider binding, the stream presenter and presenter injection.
     */
    public Provider<Context> contextProvider;

    /**
     * Built from the context; it feeds both the cookie and the authentication interceptors.
     */
    public Provider<ACookieProvider> aCookieProvider;

    public Provider<CookieProvider> cookieProviderProvider;

    public Provider<AuthenticationProvider> tokenProvider;

    public Provider<CustomTheme> customThemeProvider;

    public Provider<ClientAppConfig> clientAppConfigProvider;

    public Provider<UserAuthenticationListener> userAuthenticationListenerProvider;

    /**
     * Consumed only by the Retrofit binding.
     */
    public Provider<HttpUrl> baseUrlProvider;

    public Provider<CookieInterceptor> cookieInterceptorProvider;

    public Provider<AuthenticationInterceptor> authenticationInterceptorProvider;

    public Provider<UserAgentInterceptor> userAgentInterceptorProvider;

    public Provider<ConnectionInterceptor> connectionInterceptorProvider;

    /**
     * Exposed directly through okHttpClient(); it is the same memoised instance that Retrofit
     * wraps.
     */
    public Provider<OkHttpClient> okHttpClientProvider;

    public Provider<Retrofit> retrofitProvider;

    public Provider<CanvassApi> canvassApiProvider;

    /**
     * Shared by both presenters, the carousel presenter, the activity-stream view models and
     * GifPresenter injection.
     */
    public Provider<StreamInteractor> provideStreamInteractor$canvass_apiReleaseProvider;

    public Provider<TrendingTagsStore> trendingTagsStoreProvider;

    public Provider<StreamPresenter> streamPresenterProvider;

    /**
     * Used by presenters, the utility interactor, every profile view model and fragment injection.
     */
    public Provider<CanvassUser> canvassUserProvider;

    public Provider<CanvassCache> canvassCacheProvider;

    public Provider<AuthorStore> authorStoreProvider;

    public Provider<CanvassSharedStore> provideCanvassSharedStore$canvass_apiReleaseProvider;

    public Provider<PostedMessageStore> postedMessageStoreProvider;

    public Provider<ReplyCountCache> replyCountCacheProvider;

    public Provider<TypedMessageCache> typedMessageCacheProvider;

    public Provider<UserProfileApi> userProfileApiProvider;

    public Provider<UtilityInteractor> utilityInteractorImplProvider;

    /**
     * Kept as concrete factory types because they go straight into the view-model map; they create
     * a fresh view model on each get().
     */
    public UserProfileModule_ProvideUserProfileViewModel$canvass_apiReleaseFactory userProfileViewModelProvider;

    public UserProfileModule_ProvideFollowersListViewModel$canvass_apiReleaseFactory followersListViewModelProvider;

    public UserProfileModule_ProvideFolloweesListViewModel$canvass_apiReleaseFactory followeesListViewModelProvider;

    public UserProfileModule_ProvideUserActivityStreamViewModel$canvass_apiReleaseFactory userActivityStreamViewModelProvider;

    public UserProfileModule_ProvideFollowingActivityStreamViewModel$canvass_apiReleaseFactory followingActivityStreamViewModelProvider;

    /**
     * One memoised factory per component; all three profile fragments receive this same instance.
     */
    public Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public Provider<CarouselPresenter> carouselPresenterProvider;

    /**
     * Every accessor below returns provider.get(). The first call on a component builds the object
     * and its dependencies, and later calls return the cached instance.
     */
    @Override
    public AuthorStore authorStore() {
      return authorStoreProvider.get();
    }

    @Override
    public CanvassCache canvassCache() {
      return canvassCacheProvider.get();
    }

    @Override
    public CanvassUser canvassUser() {
      return canvassUserProvider.get();
    }

    @Override
    public CarouselPresenter carouselPresenter() {
      return carouselPresenterProvider.get();
    }

    @Override
    public ClientAppConfig clientAppConfig() {
      return clientAppConfigProvider.get();
    }

    @Override
    public CustomTheme customTheme() {
      return customThemeProvider.get();
    }

    /**
     * The first call here constructs the entire interceptor chain if nothing else has requested it
     * yet.
     */
    @Override
    public OkHttpClient okHttpClient() {
      return okHttpClientProvider.get();
    }

    /**
     * The accessor name differs from its type, but it returns the same PostedMessageStore instance
     * that StreamFragment receives.
     */
    @Override
    public PostedMessageStore postedMessageTracker() {
      return postedMessageStoreProvider.get();
    }

    @Override
    public StreamInteractor streamInteractor() {
      return provideStreamInteractor$canvass_apiReleaseProvider.get();
    }

    @Override
    public StreamPresenter streamPresenter() {
      return streamPresenterProvider.get();
    }

    @Override
    public TrendingTagsStore trendingTagsStore() {
      return trendingTagsStoreProvider.get();
    }

    @Override
    public UserAuthenticationListener userAuthenticationListener() {
      return userAuthenticationListenerProvider.get();
    }

    @Override
    public UserProfileApi userProfileApi() {
      return userProfileApiProvider.get();
    }

    @Override
    public UtilityInteractor utilityInteractor() {
      return utilityInteractorImplProvider.get();
    }

    /**
     * Member injection fills fields on an object built elsewhere; GifPresenter receives only the
     * interactor.
     */
    @Override
    public void inject(GifPresenter tag) {
      injectGifPresenter(tag);
    }

    /**
     * Re-sets the six injectable fields on the given presenter, which may be a different object
     * from the memoised one streamPresenter() returns.
     */
    @Override
    public void inject(StreamPresenter streamPresenter) {
      injectStreamPresenter(streamPresenter);
    }

    @Override
    public void inject(StreamFragment streamFragment) {
      injectStreamFragment(streamFragment);
    }

    @Override
    public void inject(UserProfileFragment userProfileFragment) {
      injectUserProfileFragment(userProfileFragment);
    }

    @Override
    public void inject(FollowUsersListFragment followUsersListFragment) {
      injectFollowUsersListFragment(followUsersListFragment);
    }

    @Override
    public void inject(UserActivityStreamFragment userActivityStreamFragment) {
      injectUserActivityStreamFragment(userActivityStreamFragment);
    }

    /**
     * This and the next three inject overloads have empty bodies, so calling them leaves the
     * passed object unchanged.
     */
    @Override
    public void inject(Canvass canvass) {
    }

    @Override
    public void inject(StreamInteractor tag) {
    }

    @Override
    public void inject(Carousel tag) {
    }

    @Override
    public void inject(TrendingTagsView tag) {
    }

    /**
     * Returns the same instance so the call can be used inline; the public inject ignores the
     * result.
     */
    private GifPresenter injectGifPresenter(GifPresenter instance) {
      GifPresenter_MembersInjector.injectInteractor(instance, provideStreamInteractor$canvass_apiReleaseProvider.get());
      return instance;
    }

    private StreamPresenter injectStreamPresenter(StreamPresenter instance) {
      StreamPresenter_MembersInjector.injectInteractor(instance, provideStreamInteractor$canvass_apiReleaseProvider.get());
      StreamPresenter_MembersInjector.injectCanvassUser(instance, canvassUserProvider.get());
      StreamPresenter_MembersInjector.injectAppConfig(instance, clientAppConfigProvider.get());
      // DoubleCheck.lazy defers fetching the tags store until the presenter first calls get() on
      // the Lazy. Because the underlying provider is memoised, the presenter still gets the shared
      // store.
      StreamPresenter_MembersInjector.injectCanvassTagsStore(instance, DoubleCheck.lazy(trendingTagsStoreProvider));
      StreamPresenter_MembersInjector.injectContext(instance, contextProvider.get());
      StreamPresenter_MembersInjector.injectUserAuthenticationListener(instance, userAuthenticationListenerProvider.get());
      return instance;
    }

    /**
     * Sets twelve fields in order; each value comes from a memoised provider, so the fragment
     * shares its stores and caches with the rest of the component.
     */
    private StreamFragment injectStreamFragment(StreamFragment instance) {
      StreamFragment_MembersInjector.injectCanvassUser(instance, canvassUserProvider.get());
      StreamFragment_MembersInjector.injectClientAppConfig(instance, clientAppConfigProvider.get());
      // This presenter is the memoised one, not one passed through inject(StreamPresenter).
      StreamFragment_MembersInjector.injectStreamPresenter(instance, streamPresenterProvider.get());
      StreamFragment_MembersInjector.injectCanvassCache(instance, canvassCacheProvider.get());
      StreamFragment_MembersInjector.injectAuthorStore(instance, authorStoreProvider.get());
      StreamFragment_MembersInjector.injectTrendingTagsStore(instance, trendingTagsStoreProvider.get());
      StreamFragment_MembersInjector.injectCustomTheme(instance, customThemeProvider.get());
      StreamFragment_MembersInjector.injectSharedStore(instance, provideCanvassSharedStore$canvass_apiReleaseProvider.get());
      StreamFragment_MembersInjector.injectPostedMessageStore(instance, postedMessageStoreProvider.get());
      StreamFragment_MembersInjector.injectReplyCountCache(instance, replyCountCacheProvider.get());
      StreamFragment_MembersInjector.injectTypedMessageCache(instance, typedMessageCacheProvider.get());
      StreamFragment_MembersInjector.injectUserAuthenticationListener(instance, userAuthenticationListenerProvider.get());
      return instance;
    }

    /**
     * Each of the three profile fragments receives the base-class listener first, then the shared
     * view-model factory.
     */
    private UserProfileFragment injectUserProfileFragment(UserProfileFragment instance) {
      BaseUserProfileFragment_MembersInjector.injectUserAuthenticationListener(instance, userAuthenticationListenerProvider.get());
      UserProfileFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private FollowUsersListFragment injectFollowUsersListFragment(FollowUsersListFragment instance) {
      BaseUserProfileFragment_MembersInjector.injectUserAuthenticationListener(instance, userAuthenticationListenerProvider.get());
      FollowUsersListFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }

    private UserActivityStreamFragment injectUserActivityStreamFragment(
        UserActivityStreamFragment instance) {
      BaseUserProfileFragment_MembersInjector.injectUserAuthenticationListener(instance, userAuthenticationListenerProvider.get());
      UserActivityStreamFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
      return instance;
    }
  }
}
