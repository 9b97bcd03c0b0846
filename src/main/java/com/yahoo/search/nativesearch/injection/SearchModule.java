/*
 * Supplies the Dagger graph with search components, most of them taken from the
 * NSInjectionProvider held in the injectionProvider field and the rest built with new. getInstance
 * creates one shared module lazily and sets that field before publishing the module. Every
 * delegating provide method reads the field, so the module must come from getInstance, or have the
 * field set first. Methods marked Singleton are cached once per component, while unmarked ones run
 * again on each request.
 */
package com.yahoo.search.nativesearch.injection;

import android.content.Context;

import com.yahoo.mobile.android.broadway.fetcher.DiskLayoutFetcher;
import com.yahoo.mobile.android.broadway.fetcher.NetworkLayoutFetcher;
import com.yahoo.mobile.android.broadway.inject.BroadwayModule;
import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.interfaces.IActionService;
import com.yahoo.mobile.android.broadway.interfaces.ICardProvider;
import com.yahoo.mobile.android.broadway.interfaces.IInjectionProvider;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutProvider;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutsEnvironment;
import com.yahoo.mobile.android.broadway.interfaces.IStyleProvider;
import com.yahoo.mobile.android.broadway.interfaces.IStylesEnvironment;
import com.yahoo.mobile.android.broadway.interfaces.IVideoBoxInlineService;
import com.yahoo.search.nativesearch.environment.NSConfigServerEnvironment;
import com.yahoo.search.nativesearch.environment.NSServerEnvironment;
import com.yahoo.search.nativesearch.fetcher.DiskConfigFetcher;
import com.yahoo.search.nativesearch.instrumentation.NSOathAnalytics;
import com.yahoo.search.nativesearch.interfaces.IConfigFetcher;
import com.yahoo.search.nativesearch.interfaces.IConfigServerEnvironment;
import com.yahoo.search.nativesearch.interfaces.IDataAPIProvider;

import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

@dagger.Module
public class SearchModule extends BroadwayModule {

    /**
     * Volatile, so that a thread reading a non-null instance outside the lock also sees the
     * injectionProvider that was assigned before the module was published.
     */
    public volatile static SearchModule instance = null;
    /**
     * Only getInstance assigns this field and the constructor leaves it null, so any delegating
     * provide method on a module built directly throws NullPointerException.
     */
    public NSInjectionProvider injectionProvider;

    public static SearchModule getInstance(Context context) {
        // The unlocked check skips synchronization once the module exists. The second check inside
        // the lock stops two threads that both saw null from building two modules. The Context of
        // the first call wins, and later calls ignore their argument.
        if (instance == null) {
            synchronized (SearchModule.class) {
                if (instance == null) {
                    SearchModule module = new SearchModule(context, NSInjectionProvider.getInstance(context));
                    // Assigned on the local module before it is stored in instance, so no thread
                    // can obtain the shared module while this field is still null.
                    module.injectionProvider = NSInjectionProvider.getInstance(context.getApplicationContext());
                    instance = module;
                }
            }
        }
        return instance;
    }

    /**
     * Hands the context and provider to BroadwayModule but does not store the provider in
     * injectionProvider.
     */
    public SearchModule(Context context, IInjectionProvider injectionProvider) {
        super(context, injectionProvider);
    }
    @Provides
    @Singleton
    public BWAnalytics provideAnalytics() {
        return injectionProvider.provideAnalytics();
    }
    @Provides
    @Singleton
    public NSOathAnalytics provideNsAnalytics() {
        // Reuses the provider's analytics object and casts it. If that object is not an
        // NSOathAnalytics, injection fails with ClassCastException.
        return (NSOathAnalytics) injectionProvider.provideAnalytics();
    }

    @Provides
    @Singleton
    public IActionService provideActionService() {
        return injectionProvider.provideActionService();
    }

    @Provides
    public ICardProvider provideCardProvider() {
        return injectionProvider.provideCardProvider();
    }

    @Provides
    @Singleton
    public ILayoutProvider provideLayoutProvider() {
        return injectionProvider.provideLayoutProvider();
    }

    @Provides
    @Singleton
    public IStyleProvider provideStyleProvider() {
        return injectionProvider.provideStyleProvider();
    }

    /**
     * Unscoped, so each injection point receives its own new fetcher; the same holds for the
     * network fetcher below.
     */
    @Provides
    public DiskLayoutFetcher provideDiskLayoutFetcher() {
        return new DiskLayoutFetcher();
    }

    @Provides
    public NetworkLayoutFetcher provideNetworkLayoutFetcher() {
        return new NetworkLayoutFetcher();
    }

    @Provides
    public NSServerEnvironment provideCardsServerEnvironment() {
        // Same cast rule as provideNsAnalytics: the provider's cards environment must be an
        // NSServerEnvironment.
        return (NSServerEnvironment) injectionProvider.provideCardsServerEnvironment();
    }

    @Provides
    public IStylesEnvironment provideStylesServerEnvironment() {
        return injectionProvider.provideStylesEnvironment();
    }

    @Provides
    public ILayoutsEnvironment provideLayoutsServerEnvironment() {
        return injectionProvider.provideLayoutsEnvironment();
    }

    @Provides
    public IDataAPIProvider provideDataAPIProvider() {
        return injectionProvider.provideDataAPIProvider();
    }

    @Provides
    public IConfigFetcher provideConfigFetcher() {
        return new DiskConfigFetcher();
    }

    /**
     * The Inject mark also makes SearchModule_MembersInjector call this method on the module, and
     * that injector discards the NSConfigServerEnvironment it builds.
     */
    @Provides
    @Inject
    public IConfigServerEnvironment provideConfigServerEnvironment() {
        return new NSConfigServerEnvironment();
    }

    @Provides
    @Inject
    public IVideoBoxInlineService provideVideoBoxInlineService() {
        return injectionProvider.provideVideoBoxInlineService();
    }
}
