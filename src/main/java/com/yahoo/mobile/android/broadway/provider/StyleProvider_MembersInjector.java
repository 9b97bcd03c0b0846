/*
 * Dagger members injector that sets the three @Inject fields of a StyleProvider from their
 * providers. injectMembers calls get() on each provider once per call, in the order style fetcher
 * manager, executor utilities, styles cache. The static methods set a single field each. Writing
 * the fields directly works because they are protected and this class is in StyleProvider's
 * package.
 */
package com.yahoo.mobile.android.broadway.provider;

import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.IStyleFetcherManager;
import com.yahoo.mobile.android.broadway.interfaces.IStylesCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StyleProvider_MembersInjector implements MembersInjector<StyleProvider> {
  private final Provider<IStyleFetcherManager> mStyleFetcherManagerProvider;

  private final Provider<IExecutorUtils> mExecutorUtilsProvider;

  private final Provider<IStylesCache> mStyleCacheProvider;

  public StyleProvider_MembersInjector(
      Provider<IStyleFetcherManager> mStyleFetcherManagerProvider,
      Provider<IExecutorUtils> mExecutorUtilsProvider,
      Provider<IStylesCache> mStyleCacheProvider) {
    this.mStyleFetcherManagerProvider = mStyleFetcherManagerProvider;
    this.mExecutorUtilsProvider = mExecutorUtilsProvider;
    this.mStyleCacheProvider = mStyleCacheProvider;
  }

  public static MembersInjector<StyleProvider> create(
      Provider<IStyleFetcherManager> mStyleFetcherManagerProvider,
      Provider<IExecutorUtils> mExecutorUtilsProvider,
      Provider<IStylesCache> mStyleCacheProvider) {
    return new StyleProvider_MembersInjector(
        mStyleFetcherManagerProvider, mExecutorUtilsProvider, mStyleCacheProvider);
  }

  /**
   * StyleProvider's constructor starts a fetch that uses all three fields right after injection,
   * so each must be set by then.
   */
  @Override
  public void injectMembers(StyleProvider instance) {
    injectMStyleFetcherManager(instance, mStyleFetcherManagerProvider.get());
    injectMExecutorUtils(instance, mExecutorUtilsProvider.get());
    injectMStyleCache(instance, mStyleCacheProvider.get());
  }

  public static void injectMStyleFetcherManager(StyleProvider instance, IStyleFetcherManager mStyleFetcherManager) {
    instance.mStyleFetcherManager = mStyleFetcherManager;
  }

  public static void injectMExecutorUtils(StyleProvider instance, IExecutorUtils mExecutorUtils) {
    instance.mExecutorUtils = mExecutorUtils;
  }

  public static void injectMStyleCache(StyleProvider instance, IStylesCache mStyleCache) {
    instance.mStyleCache = mStyleCache;
  }
}
