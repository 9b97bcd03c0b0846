/*
 * Wires the card-rendering library's objects to their dependencies, all of which come from one
 * BroadwayModule. A caller gets a Builder from builder(), gives it a module and calls build(). The
 * constructor then wraps twelve module factories in DoubleCheck, so each of those dependencies is
 * made on first request and the same object is shared after that. Accessor methods return single
 * dependencies. The inject overloads fill the fields of objects made elsewhere, each through a
 * private helper that calls the matching MembersInjector setters. Analytics, context, layout
 * service, the environments and several services are not kept in DoubleCheck fields: they go
 * through a static module proxy on every request and are not cached here.
 */
package com.yahoo.mobile.android.broadway.inject;

import android.content.Context;

import com.yahoo.mobile.android.broadway.action.ReloadCardAction;
import com.yahoo.mobile.android.broadway.action.ReloadCardAction_MembersInjector;
import com.yahoo.mobile.android.broadway.cache.LayoutNodeCache;
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.interfaces.IActionService;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutProvider;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutService;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutsEnvironment;
import com.yahoo.mobile.android.broadway.interfaces.IMethodInvocationService;
import com.yahoo.mobile.android.broadway.interfaces.IRankingService;
import com.yahoo.mobile.android.broadway.interfaces.IStyleProvider;
import com.yahoo.mobile.android.broadway.interfaces.IStylesEnvironment;
import com.yahoo.mobile.android.broadway.interfaces.IUnitFeatureCalculator;
import com.yahoo.mobile.android.broadway.layout.ListNode;
import com.yahoo.mobile.android.broadway.layout.ListNode_MembersInjector;
import com.yahoo.mobile.android.broadway.manager.BroadwayCardsManager;
import com.yahoo.mobile.android.broadway.provider.StyleProvider;
import com.yahoo.mobile.android.broadway.provider.StyleProvider_MembersInjector;
import com.yahoo.mobile.android.broadway.rank.PassthruRankingService;
import com.yahoo.mobile.android.broadway.rank.PassthruRankingService_MembersInjector;
import com.yahoo.mobile.android.broadway.render.BroadwayCardRenderingEngine;
import com.yahoo.mobile.android.broadway.render.BroadwayCardRenderingEngine_MembersInjector;
import com.yahoo.mobile.android.broadway.render.BwCardsStreamAutoLoader;
import com.yahoo.mobile.android.broadway.render.BwCardsStreamAutoLoader_MembersInjector;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerAdapter;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerAdapter_MembersInjector;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerView;
import com.yahoo.mobile.android.broadway.render.CardsRecyclerView_MembersInjector;
import com.yahoo.mobile.android.broadway.render.CardsStreamManager;
import com.yahoo.mobile.android.broadway.render.CardsStreamManager_MembersInjector;
import com.yahoo.mobile.android.broadway.render.FlexViewFactory;
import com.yahoo.mobile.android.broadway.service.CardService;
import com.yahoo.mobile.android.broadway.service.CardService_MembersInjector;
import com.yahoo.mobile.android.broadway.service.CardUpdateHelper;
import com.yahoo.mobile.android.broadway.service.CardUpdateHelper_MembersInjector;
import com.yahoo.mobile.android.broadway.service.LayoutService;
import com.yahoo.mobile.android.broadway.service.LayoutService_MembersInjector;
import com.yahoo.mobile.android.broadway.service.RenderingService;
import com.yahoo.mobile.android.broadway.service.RenderingService_MembersInjector;
import com.yahoo.mobile.android.broadway.util.BroadwayCalendar;
import com.yahoo.mobile.android.broadway.video.VideoBoxActivity;
import com.yahoo.mobile.android.broadway.video.VideoBoxActivity_MembersInjector;
import com.yahoo.mobile.android.broadway.video.VideoBoxFragment;
import com.yahoo.mobile.android.broadway.video.VideoBoxPagerAdapter;
import com.yahoo.sideburns.Sideburns;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Memoized objects belong to this component instance. A second component built over the same
 * module gets its own copies, unless the module methods reuse objects themselves.
 */
public final class DaggerBroadwayModuleComponent implements BroadwayModuleComponent {
  private Provider<IActionService> provideActionServiceProvider;

  /**
   * This is the only provider field held as the bare factory, not wrapped in DoubleCheck. Its only
   * use is being passed as-is to CardsRecyclerAdapter, so analytics is never cached by this
   * component.
   */
  private BroadwayModule_ProvideBWAnalyticsFactory provideBWAnalyticsProvider;

  private Provider<BroadwayCalendar> provideBroadwayCalendarProvider;

  private Provider<BroadwayCardsManager> provideBroadwayCardsManagerProvider;

  private Provider<CardUpdateHelper> provideCardUpdateHelperProvider;

  private Provider<IExecutorUtils> provideExecutorUtilsProvider;

  private Provider<FlexViewFactory> provideFlexViewFactoryProvider;

  private Provider<LayoutNodeCache> provideLayoutNodeCacheProvider;

  private Provider<ILayoutProvider> provideLayoutProvider;

  private Provider<IMethodInvocationService> provideMethodInvocationServiceProvider;

  private Provider<RenderingService> provideRenderingServiceProvider;

  private Provider<Sideburns> provideSideburnsProvider;

  private Provider<IStyleProvider> provideStyleProvider;

  /**
   * Kept so that the uncached accessors and the inject helpers can pass it to the static proxies
   * on each call.
   */
  private BroadwayModule broadwayModule;

  /**
   * Only Builder.build reaches this constructor, and it does so only after checking that a module
   * was set, so the module is never null here.
   */
  private DaggerBroadwayModuleComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each DoubleCheck.provider call defers the wrapped factory until the first get(), then returns
   * that same object on every later get(), from any thread. For example, flexViewFactory(),
   * injectBroadwayCardRenderingEngine and injectCardUpdateHelper all receive one FlexViewFactory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.broadwayModule = builder.broadwayModule;
    this.provideExecutorUtilsProvider = DoubleCheck.provider(BroadwayModule_ProvideExecutorUtilsFactory.create(builder.broadwayModule));
    // This one is left unwrapped, so each get() goes back to the module.
    this.provideBWAnalyticsProvider = BroadwayModule_ProvideBWAnalyticsFactory.create(builder.broadwayModule);
    this.provideRenderingServiceProvider = DoubleCheck.provider(BroadwayModule_ProvideRenderingServiceFactory.create(builder.broadwayModule));
    this.provideBroadwayCardsManagerProvider = DoubleCheck.provider(BroadwayModule_ProvideBroadwayCardsManagerFactory.create(builder.broadwayModule));
    this.provideFlexViewFactoryProvider = DoubleCheck.provider(BroadwayModule_ProvideFlexViewFactoryFactory.create(builder.broadwayModule));
    this.provideStyleProvider = DoubleCheck.provider(BroadwayModule_ProvideStyleProviderFactory.create(builder.broadwayModule));
    this.provideLayoutProvider = DoubleCheck.provider(BroadwayModule_ProvideLayoutProviderFactory.create(builder.broadwayModule));
    this.provideLayoutNodeCacheProvider = DoubleCheck.provider(BroadwayModule_ProvideLayoutNodeCacheFactory.create(builder.broadwayModule));
    this.provideMethodInvocationServiceProvider = DoubleCheck.provider(BroadwayModule_ProvideMethodInvocationServiceFactory.create(builder.broadwayModule));
    this.provideSideburnsProvider = DoubleCheck.provider(BroadwayModule_ProvideSideburnsFactory.create(builder.broadwayModule));
    this.provideBroadwayCalendarProvider = DoubleCheck.provider(BroadwayModule_ProvideBroadwayCalendarFactory.create(builder.broadwayModule));
    this.provideActionServiceProvider = DoubleCheck.provider(BroadwayModule_ProvideActionServiceFactory.create(builder.broadwayModule));
    this.provideCardUpdateHelperProvider = DoubleCheck.provider(BroadwayModule_ProvideCardUpdateHelperFactory.create(builder.broadwayModule));
  }

  @Override
  public IActionService actionService() {
    // The action service is obtained only through this accessor, so the module builds it on the
    // first call here.
    return provideActionServiceProvider.get();
  }

  @Override
  public BWAnalytics analytics() {
    // This goes straight to the module's analytics method on every call. Whether callers share one
    // BWAnalytics therefore depends on the module, not on this component.
    return BroadwayModule_ProvideBWAnalyticsFactory.proxyProvideBWAnalytics(broadwayModule);
  }

  @Override
  public BroadwayCalendar calendar() {
    return provideBroadwayCalendarProvider.get();
  }

  @Override
  public CardUpdateHelper cardUpdateHelper() {
    return provideCardUpdateHelperProvider.get();
  }

  @Override
  public Context context() {
    // The context is not cached: every call goes through the module proxy.
    return BroadwayModule_ProvideContextFactory.proxyProvideContext(broadwayModule);
  }

  @Override
  public IExecutorUtils executorUtils() {
    return provideExecutorUtilsProvider.get();
  }

  @Override
  public FlexViewFactory flexViewFactory() {
    return provideFlexViewFactoryProvider.get();
  }

  @Override
  public ILayoutsEnvironment layoutEnvironment() {
    // Both environment accessors are uncached module calls, like context().
    return BroadwayModule_ProvideLayoutsServerEnvironmentFactory.proxyProvideLayoutsServerEnvironment(broadwayModule);
  }

  @Override
  public ILayoutProvider layoutProvider() {
    return provideLayoutProvider.get();
  }

  @Override
  public ILayoutService layoutService() {
    // This is the same uncached path that the engine, view, helper and list-node injections use.
    // Each request asks the module again instead of reusing a stored instance.
    return BroadwayModule_ProviderLayoutServiceFactory.proxyProviderLayoutService(broadwayModule);
  }

  @Override
  public IMethodInvocationService methodInvocationService() {
    return provideMethodInvocationServiceProvider.get();
  }

  @Override
  public Sideburns sideburns() {
    return provideSideburnsProvider.get();
  }

  @Override
  public IStylesEnvironment stylesEnvironment() {
    return BroadwayModule_ProvideStylesServerEnvironmentFactory.proxyProvideStylesServerEnvironment(broadwayModule);
  }

  @Override
  public void inject(VideoBoxFragment fragment) {}

  @Override
  public void inject(BroadwayCardRenderingEngine engine) {
    // The helper sets fields on the passed object in place. Its return value is dropped, so the
    // caller keeps using its own reference.
    injectBroadwayCardRenderingEngine(engine);
  }

  @Override
  public void inject(BwCardsStreamAutoLoader loader) {
    injectBwCardsStreamAutoLoader(loader);
  }

  @Override
  public void inject(CardService service) {
    injectCardService(service);
  }

  @Override
  public void inject(CardsRecyclerAdapter adapter) {
    injectCardsRecyclerAdapter(adapter);
  }

  @Override
  public void inject(CardsRecyclerView view) {
    injectCardsRecyclerView(view);
  }

  @Override
  public void inject(CardsStreamManager manager) {
    injectCardsStreamManager(manager);
  }

  @Override
  public void inject(CardUpdateHelper helper) {
    injectCardUpdateHelper(helper);
  }

  @Override
  public void inject(ILayoutProvider provider) {}

  @Override
  public void inject(IUnitFeatureCalculator round) {}

  @Override
  public void inject(LayoutService service) {
    injectLayoutService(service);
  }

  @Override
  public void inject(ListNode node) {
    injectListNode(node);
  }

  @Override
  public void inject(PassthruRankingService service) {
    injectPassthruRankingService(service);
  }

  @Override
  public void inject(IRankingService rankingService) {}

  @Override
  public void inject(ReloadCardAction action) {
    injectReloadCardAction(action);
  }

  @Override
  public void inject(RenderingService service) {
    injectRenderingService(service);
  }

  @Override
  public void inject(BroadwayStyleFetcherManager manager) {
    injectBroadwayStyleFetcherManager(manager);
  }

  @Override
  public void inject(StyleProvider provider) {
    injectStyleProvider(provider);
  }

  @Override
  public void inject(VideoBoxActivity activity) {
    injectVideoBoxActivity(activity);
  }

  @Override
  public void inject(VideoBoxPagerAdapter adapter) {}

  /**
   * The view factory and style provider are the shared memoized instances. The card update service
   * and the layout service are fetched from the module again for every engine injected.
   */
  private BroadwayCardRenderingEngine injectBroadwayCardRenderingEngine(BroadwayCardRenderingEngine instance) {
    BroadwayCardRenderingEngine_MembersInjector.injectMViewFactory(instance, provideFlexViewFactoryProvider.get());
    BroadwayCardRenderingEngine_MembersInjector.injectMStyleProvider(instance, provideStyleProvider.get());
    BroadwayCardRenderingEngine_MembersInjector.injectMCardUpdateServiceProvider(
        instance,
        BroadwayModule_ProvideCardUpdateServiceFactory.proxyProvideCardUpdateService(broadwayModule));
    BroadwayCardRenderingEngine_MembersInjector.injectMLayoutService(
        instance, BroadwayModule_ProviderLayoutServiceFactory.proxyProviderLayoutService(broadwayModule));
    return instance;
  }

  private BwCardsStreamAutoLoader injectBwCardsStreamAutoLoader(BwCardsStreamAutoLoader instance) {
    // The card service is not memoized. The executor utilities and rendering service are the same
    // objects that CardsStreamManager and ReloadCardAction receive.
    BwCardsStreamAutoLoader_MembersInjector.injectMCardService(
        instance, BroadwayModule_ProvideCardServiceFactory.proxyProvideCardService(broadwayModule));
    BwCardsStreamAutoLoader_MembersInjector.injectMExecutorUtils(instance, provideExecutorUtilsProvider.get());
    BwCardsStreamAutoLoader_MembersInjector.injectMRenderingService(instance, provideRenderingServiceProvider.get());
    return instance;
  }

  private CardService injectCardService(CardService instance) {
    // The card provider comes from the module on each injection.
    CardService_MembersInjector.injectMCardProvider(
        instance, BroadwayModule_ProvideCardProviderFactory.proxyProvideCardProvider(broadwayModule));
    return instance;
  }

  private CardsRecyclerAdapter injectCardsRecyclerAdapter(CardsRecyclerAdapter instance) {
    CardsRecyclerAdapter_MembersInjector.injectMExecutorUtils(instance, provideExecutorUtilsProvider.get());
    // The adapter receives the analytics factory itself rather than a value. It can call get()
    // later, and each such call reaches the module.
    CardsRecyclerAdapter_MembersInjector.injectMAnalytics(instance, provideBWAnalyticsProvider);
    return instance;
  }

  private CardsRecyclerView injectCardsRecyclerView(CardsRecyclerView instance) {
    // Unlike the adapter, the view gets an analytics value resolved once, at injection time.
    CardsRecyclerView_MembersInjector.injectMAnalytics(
        instance, BroadwayModule_ProvideBWAnalyticsFactory.proxyProvideBWAnalytics(broadwayModule));
    CardsRecyclerView_MembersInjector.injectMExecutorUtils(instance, provideExecutorUtilsProvider.get());
    CardsRecyclerView_MembersInjector.injectMLayoutService(
        instance, BroadwayModule_ProviderLayoutServiceFactory.proxyProviderLayoutService(broadwayModule));
    return instance;
  }

  private CardsStreamManager injectCardsStreamManager(CardsStreamManager instance) {
    CardsStreamManager_MembersInjector.injectMRenderingService(instance, provideRenderingServiceProvider.get());
    CardsStreamManager_MembersInjector.injectMExecutorUtils(instance, provideExecutorUtilsProvider.get());
    // This is the only place the memoized cards manager is handed out. Its first injection
    // therefore triggers its creation.
    CardsStreamManager_MembersInjector.injectMBwCardsManager(instance, provideBroadwayCardsManagerProvider.get());
    CardsStreamManager_MembersInjector.injectMAnalytics(
        instance, BroadwayModule_ProvideBWAnalyticsFactory.proxyProvideBWAnalytics(broadwayModule));
    return instance;
  }

  private CardUpdateHelper injectCardUpdateHelper(CardUpdateHelper instance) {
    CardUpdateHelper_MembersInjector.injectMFlexViewFactory(instance, provideFlexViewFactoryProvider.get());
    CardUpdateHelper_MembersInjector.injectMLayoutService(
        instance, BroadwayModule_ProviderLayoutServiceFactory.proxyProviderLayoutService(broadwayModule));
    return instance;
  }

  /**
   * All four dependencies are memoized. The layout node cache is supplied only here, so every
   * LayoutService injected by this component shares one cache.
   */
  private LayoutService injectLayoutService(LayoutService instance) {
    LayoutService_MembersInjector.injectMStyleProvider(instance, provideStyleProvider.get());
    LayoutService_MembersInjector.injectMLayoutProvider(instance, provideLayoutProvider.get());
    LayoutService_MembersInjector.injectMLayoutNodeCache(instance, provideLayoutNodeCacheProvider.get());
    LayoutService_MembersInjector.injectMExecutorUtils(instance, provideExecutorUtilsProvider.get());
    return instance;
  }

  /**
   * A list node shares the memoized executor utilities but gets a layout service freshly requested
   * from the module.
   */
  private ListNode injectListNode(ListNode instance) {
    ListNode_MembersInjector.injectMExecutorUtils(instance, provideExecutorUtilsProvider.get());
    ListNode_MembersInjector.injectMLayoutService(
        instance, BroadwayModule_ProviderLayoutServiceFactory.proxyProviderLayoutService(broadwayModule));
    return instance;
  }

  private PassthruRankingService injectPassthruRankingService(PassthruRankingService instance) {
    PassthruRankingService_MembersInjector.injectMAnalytics(
        instance, BroadwayModule_ProvideBWAnalyticsFactory.proxyProvideBWAnalytics(broadwayModule));
    return instance;
  }

  /**
   * The card service comes from the module on each call. The rendering service and executor
   * utilities are the shared instances.
   */
  private ReloadCardAction injectReloadCardAction(ReloadCardAction instance) {
    ReloadCardAction_MembersInjector.injectMCardServiceProvider(
        instance, BroadwayModule_ProvideCardServiceFactory.proxyProvideCardService(broadwayModule));
    ReloadCardAction_MembersInjector.injectMRenderingServiceProvider(instance, provideRenderingServiceProvider.get());
    ReloadCardAction_MembersInjector.injectMExecutorUtils(instance, provideExecutorUtilsProvider.get());
    return instance;
  }

  private RenderingService injectRenderingService(RenderingService instance) {
    // The ranking service is not memoized, so each RenderingService injected here gets its own
    // module call for it.
    RenderingService_MembersInjector.injectMRankingServiceProvider(
        instance, BroadwayModule_ProvideRankingServiceFactory.proxyProvideRankingService(broadwayModule));
    RenderingService_MembersInjector.injectMExecutorUtils(instance, provideExecutorUtilsProvider.get());
    return instance;
  }

  /**
   * Both fetchers are requested from the module for each manager injected. Neither is cached by
   * this component.
   */
  private BroadwayStyleFetcherManager injectBroadwayStyleFetcherManager(BroadwayStyleFetcherManager instance) {
    BroadwayStyleFetcherManager_MembersInjector.injectMNetworkStyleFetcher(
        instance, BroadwayModule_ProvideNetworkStyleFetcherFactory.proxyProvideNetworkStyleFetcher(broadwayModule));
    BroadwayStyleFetcherManager_MembersInjector.injectMDiskStyleFetcher(
        instance, BroadwayModule_ProvideDiskStyleFetcherFactory.proxyProvideDiskStyleFetcher(broadwayModule));
    return instance;
  }

  private StyleProvider injectStyleProvider(StyleProvider instance) {
    // The fetcher manager and style cache come straight from the module on each injection. Only
    // the executor utilities are the shared instance.
    StyleProvider_MembersInjector.injectMStyleFetcherManager(
        instance, BroadwayModule_ProvideLayoutFetcherManagerFactory.proxyProvideLayoutFetcherManager(broadwayModule));
    StyleProvider_MembersInjector.injectMExecutorUtils(instance, provideExecutorUtilsProvider.get());
    StyleProvider_MembersInjector.injectMStyleCache(
        instance, BroadwayModule_ProvideStylesCacheFactory.proxyProvideStylesCache(broadwayModule));
    return instance;
  }

  private VideoBoxActivity injectVideoBoxActivity(VideoBoxActivity instance) {
    // The inline video service is requested from the module for every activity injected.
    VideoBoxActivity_MembersInjector.injectMVideoBoxInlineService(
        instance, BroadwayModule_ProvideVideoBoxInlineServiceFactory.proxyProvideVideoBoxInlineService(broadwayModule));
    return instance;
  }

  /**
   * The builder holds the one required input. A new builder is needed for each component, and a
   * builder's module can be replaced until build() is called.
   */
  public static final class Builder {
    private BroadwayModule broadwayModule;

    private Builder() {}

    public BroadwayModuleComponent build() {
      // A missing module is rejected here, before any provider is wired. A builder that never had
      // broadwayModule called therefore fails with IllegalStateException.
      if (broadwayModule == null) {
        throw new IllegalStateException(BroadwayModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerBroadwayModuleComponent(this);
    }

    public Builder broadwayModule(BroadwayModule broadwayModule) {
      // A null module is rejected as soon as it is set rather than at build time. Calling this
      // again replaces the earlier module.
      this.broadwayModule = Preconditions.checkNotNull(broadwayModule);
      return this;
    }
  }
}
