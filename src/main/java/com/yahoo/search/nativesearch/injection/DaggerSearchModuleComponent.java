/*
 * Builds the search module's dependency graph from one SearchModule and serves objects and field
 * injections from it. Builder.build requires the module. SearchModuleComponentImpl then wraps
 * three factories in DoubleCheck, so the executor utils, style provider and analytics are each
 * created once per component and reused. Every other dependency is requested from the module each
 * time it is needed. Each inject method hands off to a private helper that sets the target's
 * fields through its MembersInjector static setters.
 */
package com.yahoo.search.nativesearch.injection;

import android.content.Context;

import com.yahoo.mobile.android.broadway.inject.BroadwayModule_ProvideCardServiceFactory;
import com.yahoo.mobile.android.broadway.inject.BroadwayModule_ProvideContextFactory;
import com.yahoo.mobile.android.broadway.inject.BroadwayModule_ProvideExecutorUtilsFactory;
import com.yahoo.mobile.android.broadway.inject.BroadwayModule_ProvideLayoutFetcherManagerFactory;
import com.yahoo.mobile.android.broadway.inject.BroadwayModule_ProvideNetworkAsyncFactory;
import com.yahoo.mobile.android.broadway.inject.BroadwayModule_ProvideStylesCacheFactory;
import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.IStyleProvider;
import com.yahoo.mobile.android.broadway.network.NetworkAsync;
import com.yahoo.search.nativesearch.config.Configurations;
import com.yahoo.search.nativesearch.config.Configurations_MembersInjector;
import com.yahoo.search.nativesearch.environment.NSServerEnvironment;
import com.yahoo.search.nativesearch.fetcher.DiskConfigFetcher;
import com.yahoo.search.nativesearch.fetcher.DiskConfigFetcher_MembersInjector;
import com.yahoo.search.nativesearch.instrumentation.NSOathAnalytics;
import com.yahoo.search.nativesearch.provider.DataAPIProvider;
import com.yahoo.search.nativesearch.provider.DataAPIProvider_MembersInjector;
import com.yahoo.search.nativesearch.provider.NSCardProvider;
import com.yahoo.search.nativesearch.provider.NSCardProvider_MembersInjector;
import com.yahoo.search.nativesearch.provider.NSLayoutProvider;
import com.yahoo.search.nativesearch.provider.NSLayoutProvider_MembersInjector;
import com.yahoo.search.nativesearch.provider.NSStyleProvider;
import com.yahoo.search.nativesearch.provider.NSStyleProvider_MembersInjector;
import com.yahoo.search.nativesearch.ui.activity.LocalActivity;
import com.yahoo.search.nativesearch.ui.activity.LocalActivity_MembersInjector;
import com.yahoo.search.nativesearch.ui.fragment.BaseFragment;
import com.yahoo.search.nativesearch.ui.fragment.BaseFragment_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@DaggerGenerated
public final class DaggerSearchModuleComponent {
  /**
   * Instances come only from the Builder.
   */
  private DaggerSearchModuleComponent() {  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until searchModule() is called, and build() rejects that state.
     */
    public SearchModule searchModule;

    private Builder() {
    }

    public Builder searchModule(SearchModule searchModule) {
      // A null module is rejected at once instead of failing later during build.
      this.searchModule = Preconditions.checkNotNull(searchModule);
      return this;
    }

    public SearchModuleComponent build() {
      // Throws IllegalStateException if searchModule() was never called.
      Preconditions.checkBuilderRequirement(searchModule, SearchModule.class);
      // Each build makes a new component with its own cached singletons, so two builds give two
      // executor utils instances.
      return new SearchModuleComponentImpl(searchModule);
    }
  }

  public static final class SearchModuleComponentImpl implements SearchModuleComponent {
    public final SearchModule searchModule;

    /**
     * DoubleCheck-wrapped: the first get() creates the object through the module factory, and
     * later calls, from any thread, return that same object.
     */
    public Provider<IExecutorUtils> provideExecutorUtilsProvider;

    public Provider<IStyleProvider> provideStyleProvider;

    public Provider<NSOathAnalytics> provideNsAnalyticsProvider;

    public SearchModuleComponentImpl(SearchModule searchModuleParam) {
      this.searchModule = searchModuleParam;
      initialize(searchModuleParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SearchModule searchModuleParam) {
      // These three are the only cached bindings, and every other method below goes back to the
      // module on each use.
      this.provideExecutorUtilsProvider = DoubleCheck.provider(BroadwayModule_ProvideExecutorUtilsFactory.create(searchModuleParam));
      this.provideStyleProvider = DoubleCheck.provider(SearchModule_ProvideStyleProviderFactory.create(searchModuleParam));
      this.provideNsAnalyticsProvider = DoubleCheck.provider(SearchModule_ProvideNsAnalyticsFactory.create(searchModuleParam));
    }

    @Override
    public NSOathAnalytics analytics() {
      // Returns the same analytics object on every call for this component.
      return provideNsAnalyticsProvider.get();
    }

    @Override
    public ICardService cardService() {
      // Not cached: each call goes through the module's provider method, so whether the same card
      // service comes back depends on the module.
      return BroadwayModule_ProvideCardServiceFactory.proxyProvideCardService(searchModule);
    }

    @Override
    public Context context() {
      return BroadwayModule_ProvideContextFactory.proxyProvideContext(searchModule);
    }

    @Override
    public IExecutorUtils executorUtils() {
      return provideExecutorUtilsProvider.get();
    }

    @Override
    public void inject(Configurations configurations) {
      injectConfigurations(configurations);
    }

    @Override
    public NetworkAsync networkAsync() {
      // Also uncached; network async is fetched from the module per call, here and in each
      // injector helper.
      return BroadwayModule_ProvideNetworkAsyncFactory.proxyProvideNetworkAsync(searchModule);
    }

    @Override
    public NSServerEnvironment serverEnvironment() {
      // Uncached as well; each call asks the module again.
      return SearchModule_ProvideCardsServerEnvironmentFactory.provideCardsServerEnvironment(searchModule);
    }

    @Override
    public void inject(DiskConfigFetcher diskConfigFetcher) {
      injectDiskConfigFetcher(diskConfigFetcher);
    }

    @Override
    public void inject(DataAPIProvider dataAPIProvider) {
      injectDataAPIProvider(dataAPIProvider);
    }

    @Override
    public void inject(NSCardProvider nsCardProvider) {
      injectNSCardProvider(nsCardProvider);
    }

    @Override
    public void inject(NSStyleProvider nsStyleProvider) {
      injectNSStyleProvider(nsStyleProvider);
    }

    @Override
    public void inject(NSLayoutProvider nsLayoutProvider) {
      injectNSLayoutProvider(nsLayoutProvider);
    }

    @Override
    public void inject(BaseFragment baseFragment) {
      injectBaseFragment(baseFragment);
    }

    @Override
    public void inject(LocalActivity localActivity) {
      injectLocalActivity(localActivity);
    }

    /**
     * Sets the four fields in turn. The executor utils and style provider are the component's
     * shared instances, while network async and the config fetcher are fresh module results.
     */
    private Configurations injectConfigurations(Configurations instance) {
      Configurations_MembersInjector.injectMExecutorUtils(instance, provideExecutorUtilsProvider.get());
      Configurations_MembersInjector.injectMNetworkAsync(instance, BroadwayModule_ProvideNetworkAsyncFactory.proxyProvideNetworkAsync(searchModule));
      // The config fetcher field receives whatever the module's provideConfigFetcher returns,
      // resolved at injection time.
      Configurations_MembersInjector.injectMDiskConfigFetcherProvider(instance, SearchModule_ProvideConfigFetcherFactory.provideConfigFetcher(searchModule));
      Configurations_MembersInjector.injectMStyleProvider(instance, provideStyleProvider.get());
      return instance;
    }

    private DiskConfigFetcher injectDiskConfigFetcher(DiskConfigFetcher instance) {
      // Uses the module's provideConfigServerEnvironment, a different provider method from the
      // cards server environment returned by serverEnvironment().
      DiskConfigFetcher_MembersInjector.injectMConfigServerEnvironment(instance, SearchModule_ProvideConfigServerEnvironmentFactory.provideConfigServerEnvironment(searchModule));
      return instance;
    }

    private DataAPIProvider injectDataAPIProvider(DataAPIProvider instance) {
      DataAPIProvider_MembersInjector.injectMNetworkAsync(instance, BroadwayModule_ProvideNetworkAsyncFactory.proxyProvideNetworkAsync(searchModule));
      // The data API provider and the card provider each get the cards server environment from a
      // separate module call.
      DataAPIProvider_MembersInjector.injectMServerEnvironment(instance, SearchModule_ProvideCardsServerEnvironmentFactory.provideCardsServerEnvironment(searchModule));
      return instance;
    }

    private NSCardProvider injectNSCardProvider(NSCardProvider instance) {
      NSCardProvider_MembersInjector.injectMNetworkAsync(instance, BroadwayModule_ProvideNetworkAsyncFactory.proxyProvideNetworkAsync(searchModule));
      NSCardProvider_MembersInjector.injectMServerEnvironment(instance, SearchModule_ProvideCardsServerEnvironmentFactory.provideCardsServerEnvironment(searchModule));
      return instance;
    }

    private NSStyleProvider injectNSStyleProvider(NSStyleProvider instance) {
      // Only the executor utils here is the shared singleton; the fetcher manager and styles cache
      // come from module calls.
      NSStyleProvider_MembersInjector.injectMStyleFetcherManager(instance, BroadwayModule_ProvideLayoutFetcherManagerFactory.proxyProvideLayoutFetcherManager(searchModule));
      NSStyleProvider_MembersInjector.injectMExecutorUtils(instance, provideExecutorUtilsProvider.get());
      NSStyleProvider_MembersInjector.injectMStyleCache(instance, BroadwayModule_ProvideStylesCacheFactory.proxyProvideStylesCache(searchModule));
      return instance;
    }

    private NSLayoutProvider injectNSLayoutProvider(NSLayoutProvider instance) {
      // The layout provider gets only the disk and network layout fetchers, neither of them cached
      // by the component.
      NSLayoutProvider_MembersInjector.injectMDiskLayoutFetcherProvider(instance, SearchModule_ProvideDiskLayoutFetcherFactory.provideDiskLayoutFetcher(searchModule));
      NSLayoutProvider_MembersInjector.injectMNetworkLayoutFetcherProvider(instance, SearchModule_ProvideNetworkLayoutFetcherFactory.provideNetworkLayoutFetcher(searchModule));
      return instance;
    }

    private BaseFragment injectBaseFragment(BaseFragment instance) {
      // BaseFragment and LocalActivity get the same pair: the module's card service and the shared
      // executor utils.
      BaseFragment_MembersInjector.injectMCardService(instance, BroadwayModule_ProvideCardServiceFactory.proxyProvideCardService(searchModule));
      BaseFragment_MembersInjector.injectMExecutorUtils(instance, provideExecutorUtilsProvider.get());
      return instance;
    }

    private LocalActivity injectLocalActivity(LocalActivity instance) {
      LocalActivity_MembersInjector.injectMCardService(instance, BroadwayModule_ProvideCardServiceFactory.proxyProvideCardService(searchModule));
      LocalActivity_MembersInjector.injectMExecutorUtils(instance, provideExecutorUtilsProvider.get());
      return instance;
    }
  }
}
