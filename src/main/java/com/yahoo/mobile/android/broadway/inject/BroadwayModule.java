/*
 * Dagger module that builds the Broadway service graph. For the action service, card provider,
 * layout provider and style provider it first asks the host's IInjectionProvider and uses a
 * built-in implementation when the host returns null. Analytics, the server environments and the
 * inline video service come straight from the host with no fallback. Methods marked @Singleton
 * build one instance per component and reuse it; the others run again on each injection, so each
 * consumer gets a fresh object. Every Context this module hands out, directly or through
 * constructors, is the application context.
 */
package com.yahoo.mobile.android.broadway.inject;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.mobile.android.broadway.cache.LayoutNodeCache;
import com.yahoo.mobile.android.broadway.cache.StyleCache;
import com.yahoo.mobile.android.broadway.fetcher.DiskStyleFetcher;
import com.yahoo.mobile.android.broadway.fetcher.NetworkStyleFetcher;
import com.yahoo.mobile.android.broadway.image.BWImageDownloader;
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.interfaces.IActionService;
import com.yahoo.mobile.android.broadway.interfaces.IBroadwayCardUpdateService;
import com.yahoo.mobile.android.broadway.interfaces.ICardProvider;
import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.interfaces.ICardsServerEnvironment;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.IInjectionProvider;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutProvider;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutService;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutsEnvironment;
import com.yahoo.mobile.android.broadway.interfaces.IMemoryLeakWatcher;
import com.yahoo.mobile.android.broadway.interfaces.IMethodInvocationService;
import com.yahoo.mobile.android.broadway.interfaces.IRankingService;
import com.yahoo.mobile.android.broadway.interfaces.IRenderingEngine;
import com.yahoo.mobile.android.broadway.interfaces.IStyleFetcherManager;
import com.yahoo.mobile.android.broadway.interfaces.IStyleProvider;
import com.yahoo.mobile.android.broadway.interfaces.IStylesCache;
import com.yahoo.mobile.android.broadway.interfaces.IStylesEnvironment;
import com.yahoo.mobile.android.broadway.interfaces.IVideoBoxInlineService;
import com.yahoo.mobile.android.broadway.manager.BroadwayCardsManager;
import com.yahoo.mobile.android.broadway.network.NetworkAsync;
import com.yahoo.mobile.android.broadway.network.NetworkVolley;
import com.yahoo.mobile.android.broadway.provider.CardProvider;
import com.yahoo.mobile.android.broadway.provider.LayoutProvider;
import com.yahoo.mobile.android.broadway.provider.StyleProvider;
import com.yahoo.mobile.android.broadway.rank.PassthruRankingService;
import com.yahoo.mobile.android.broadway.render.BroadwayCardRenderingEngine;
import com.yahoo.mobile.android.broadway.render.FlexViewFactory;
import com.yahoo.mobile.android.broadway.render.ProgressCardRenderEngine;
import com.yahoo.mobile.android.broadway.service.ActionService;
import com.yahoo.mobile.android.broadway.service.BroadwayCardUpdateService;
import com.yahoo.mobile.android.broadway.service.CardService;
import com.yahoo.mobile.android.broadway.service.CardUpdateHelper;
import com.yahoo.mobile.android.broadway.service.LayoutService;
import com.yahoo.mobile.android.broadway.service.MethodInvocationService;
import com.yahoo.mobile.android.broadway.service.RenderingService;
import com.yahoo.mobile.android.broadway.util.BroadwayCalendar;
import com.yahoo.mobile.android.broadway.util.ExecutorUtils;
import com.yahoo.mobile.android.broadway.util.TimeProvider;
import com.yahoo.sideburns.Sideburns;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Several provider methods are protected rather than package-private, so a subclass of this module
 * in another package can override them, for example to swap the network layer, caches or ranking.
 */
@Module
public class BroadwayModule {

    /**
     * Used for application wide services. Retain a reference to the application context.
     */
    protected final Context mApplicationContext;

    /**
     * Source of host overrides and environment objects. Unscoped bindings read it on every
     * provision, not once at startup, so the host's answer at that moment decides what is
     * injected.
     */
    private final IInjectionProvider mInjectionProvider;

    public BroadwayModule(Context context, @NonNull IInjectionProvider injectionProvider) {
        // Only the application context is kept, so an Activity passed in here is not held for the
        // lifetime of the singletons built from this module.
        this.mApplicationContext = context.getApplicationContext();
        mInjectionProvider = injectionProvider;
    }

    @Provides
    @Singleton
    BWImageDownloader getImageDownloader() {
        // One downloader per component, built on the application context.
        return new BWImageDownloader(mApplicationContext);
    }

    @Provides
    @Singleton
    IActionService provideActionService() {
        // A host implementation wins. Null means the host has none, and the default ActionService
        // is used. Because the binding is @Singleton, this choice is made once, on first request,
        // and that instance is reused afterwards.
        IActionService actionService = mInjectionProvider.provideActionService();

        if (actionService == null) {
            actionService = new ActionService();
        }

        return actionService;
    }

    @Provides
    BWAnalytics provideBWAnalytics() {
        // Passed through as is, with no fallback. Because the binding is unscoped, the host is
        // asked again on each injection.
        return mInjectionProvider.provideAnalytics();
    }

    @Provides
    @Singleton
    BroadwayCalendar provideBroadwayCalendar() {
        return new BroadwayCalendar();
    }

    @Provides
    @Singleton
    BroadwayCardsManager provideBroadwayCardsManager() {
        return new BroadwayCardsManager();
    }

    @Provides
    ICardProvider provideCardProvider() {
        // Unscoped, so every injection asks the host again. The host's provider is used when it is
        // non-null; otherwise each injection gets a new CardProvider.
        if (mInjectionProvider.provideCardProvider() != null) {
            return mInjectionProvider.provideCardProvider();
        } else {
            return new CardProvider();
        }
    }

    @Provides
    protected ICardsServerEnvironment provideCardServerEnvironment() {
        // Host-supplied environment, passed through unchanged with no default.
        return mInjectionProvider.provideCardsServerEnvironment();
    }

    @Provides
    protected ICardService provideCardService() {
        return new CardService();
    }

    @Provides
    @Singleton
    CardUpdateHelper provideCardUpdateHelper() {
        return new CardUpdateHelper();
    }

    @Provides
    IBroadwayCardUpdateService provideCardUpdateService() {
        return new BroadwayCardUpdateService();
    }

    @Provides
    protected Context provideContext() {
        // Anything that injects Context gets the application context, never the Context given to
        // the constructor.
        return mApplicationContext;
    }

    @Provides
    DiskStyleFetcher provideDiskStyleFetcher() {
        return new DiskStyleFetcher();
    }

    @Provides
    @Singleton
    protected IExecutorUtils provideExecutorUtils() {
        return new ExecutorUtils();
    }

    @Provides
    @Singleton
    FlexViewFactory provideFlexViewFactory() {
        return new FlexViewFactory();
    }

    @Provides
    protected IStyleFetcherManager provideLayoutFetcherManager() {
        // Despite the layout wording, this binds the IStyleFetcherManager type, creating a new
        // BroadwayStyleFetcherManager per injection.
        return new BroadwayStyleFetcherManager();
    }

    @Provides
    @Singleton
    LayoutNodeCache provideLayoutNodeCache() {
        return new LayoutNodeCache();
    }

    /**
     * Provides the implementation of the layout provider for injection
     *
     * @return LayoutProvider instance
     */
    @Provides
    @Singleton
    ILayoutProvider provideLayoutProvider() {
        // Same host-first pattern as the action service. It is resolved once per component,
        // because the binding is @Singleton.
        ILayoutProvider layoutProvider = mInjectionProvider.provideLayoutProvider();

        if (layoutProvider == null) {
            layoutProvider = new LayoutProvider();
        }

        return layoutProvider;
    }

    @Provides
    ILayoutsEnvironment provideLayoutsServerEnvironment() {
        return mInjectionProvider.provideLayoutsEnvironment();
    }

    @Provides
    @Singleton
    IMethodInvocationService provideMethodInvocationService() {
        return new MethodInvocationService();
    }

    @Provides
    protected NetworkAsync provideNetworkAsync() {
        // NetworkAsync is bound to the Volley-backed implementation. Because the binding is
        // unscoped, each injection creates a new NetworkVolley on the application context.
        return new NetworkVolley(mApplicationContext);
    }

    @Provides
    NetworkStyleFetcher provideNetworkStyleFetcher() {
        return new NetworkStyleFetcher();
    }

    @Provides
    protected IRankingService provideRankingService() {
        // The ranking service is always the passthrough implementation; no host override is
        // consulted.
        return new PassthruRankingService();
    }

    @Provides
    @Singleton
    RenderingService provideRenderingService() {
        // Built once per component, so each engine is registered exactly once. Each engine is
        // keyed by the id it reports itself, not by a constant here.
        RenderingService renderingService =  new RenderingService();
        BroadwayCardRenderingEngine broadwayCardRenderingEngine = new BroadwayCardRenderingEngine();
        renderingService.addRenderingEngine(broadwayCardRenderingEngine.getId(), broadwayCardRenderingEngine);


        // adding ProgressCardRenderEngine
        IRenderingEngine<ProgressCardRenderEngine.ProgressViewHolder> progressCardRenderingEngine = new ProgressCardRenderEngine();
        // The progress engine is registered after the card engine on the same service instance.
        renderingService.addRenderingEngine(progressCardRenderingEngine.getId(), progressCardRenderingEngine);

        return renderingService;
    }

    @Provides
    @Singleton
    Sideburns provideSideburns() {
        return new Sideburns();
    }

    /**
     * Provides the implementation of the style provider for injection
     *
     * @return StyleProvider instance
     */
    @Provides
    @Singleton
    IStyleProvider provideStyleProvider() {
        // Host-first with a StyleProvider fallback, and resolved once per component.
        IStyleProvider styleProvider = mInjectionProvider.provideStyleProvider();

        if (styleProvider == null) {
            styleProvider = new StyleProvider();
        }

        return styleProvider;
    }

    @Provides
    protected IStylesCache provideStylesCache() {
        // Unscoped, so each consumer of IStylesCache gets its own StyleCache. By contrast,
        // LayoutNodeCache is a single shared instance.
        return new StyleCache();
    }

    @Provides
    IStylesEnvironment provideStylesServerEnvironment() {
        return mInjectionProvider.provideStylesEnvironment();
    }

    @Provides
    TimeProvider provideTimeProvider() {
        return new TimeProvider();
    }

    @Provides
    IVideoBoxInlineService provideVideoBoxInlineService() {
        // Comes from the host alone; this module has no built-in inline video service.
        return mInjectionProvider.provideVideoBoxInlineService();
    }

    @Provides
    protected ILayoutService providerLayoutService() {
        // A new LayoutService per injection, not shared.
        return new LayoutService();
    }

    @Provides
    IMemoryLeakWatcher provideMemoryLeakWatcher() {
        return null;
    }
}
