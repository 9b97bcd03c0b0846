/*
 * Supplies the card provider from a BroadwayModule to dagger's graph, typed as the ICardProvider
 * interface, so users see only that interface. The factory keeps just the module. Every get runs
 * provideInstance and then proxyProvideCardProvider, which asks the module for a provider each
 * time and stops a null with a NullPointerException. The static methods offer the same checked
 * value without a factory object.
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

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger calls this provider whenever an ICardProvider is injected; since it holds no provider of
 * its own, get returns whatever provideCardProvider returns on that call.
 */
public final class BroadwayModule_ProvideCardProviderFactory implements Factory<ICardProvider> {
  /**
   * Stored once; every get asks this same module.
   */
  private final BroadwayModule module;

  public BroadwayModule_ProvideCardProviderFactory(BroadwayModule module) {
    // A null module is kept as is; the first get then fails with NullPointerException when it
    // calls the module.
    this.module = module;
  }

  @Override
  public ICardProvider get() {
    // Uses the static path, so the factory and the static route return the same checked value.
    return provideInstance(module);
  }

  public static ICardProvider provideInstance(BroadwayModule module) {
    // Static, so code that holds only a module can get a checked card provider.
    return proxyProvideCardProvider(module);
  }

  public static BroadwayModule_ProvideCardProviderFactory create(BroadwayModule module) {
    // Same as the constructor; each call builds a new factory over the given module.
    return new BroadwayModule_ProvideCardProviderFactory(module);
  }

  public static ICardProvider proxyProvideCardProvider(BroadwayModule instance) {
    // Returns the module's provider unchanged, or throws NullPointerException with this message
    // when provideCardProvider returns null, since that method isn't marked @Nullable.
    return Preconditions.checkNotNull(instance.provideCardProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
