/*
 * Fills the three injected fields of an NSStyleProvider from javax.inject providers: style fetcher
 * manager, executor utilities and style cache. create and the constructor only store the
 * providers. injectMembers requests one value from each and writes it through a static setter. The
 * setters assign the protected fields directly, relying on the shared package, and each can be
 * called on its own.
 */
package com.yahoo.search.nativesearch.provider;

import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.IStyleFetcherManager;
import com.yahoo.mobile.android.broadway.interfaces.IStylesCache;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class NSStyleProvider_MembersInjector implements MembersInjector<NSStyleProvider> {
  public final Provider<IStyleFetcherManager> styleFetcherManagerProvider;

  public final Provider<IExecutorUtils> executorUtilsProvider;

  public final Provider<IStylesCache> stylesCacheProvider;

  public NSStyleProvider_MembersInjector(
      Provider<IStyleFetcherManager> styleFetcherManagerProvider,
      Provider<IExecutorUtils> executorUtilsProvider,
      Provider<IStylesCache> stylesCacheProvider) {
    this.styleFetcherManagerProvider = styleFetcherManagerProvider;
    this.executorUtilsProvider = executorUtilsProvider;
    this.stylesCacheProvider = stylesCacheProvider;
  }

  public static MembersInjector<NSStyleProvider> create(
      Provider<IStyleFetcherManager> styleFetcherManagerProvider,
      Provider<IExecutorUtils> executorUtilsProvider,
      Provider<IStylesCache> stylesCacheProvider) {
    // Arguments keep the constructor's order: fetcher manager, executor utilities, style cache.
    return new NSStyleProvider_MembersInjector(styleFetcherManagerProvider, executorUtilsProvider,
        stylesCacheProvider);
  }

  @Override
  public void injectMembers(NSStyleProvider instance) {
    // Order is fetcher manager, then executor utilities, then cache. Each value is requested from
    // its provider anew on every call.
    injectMStyleFetcherManager(instance, styleFetcherManagerProvider.get());
    injectMExecutorUtils(instance, executorUtilsProvider.get());
    injectMStyleCache(instance, stylesCacheProvider.get());
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.provider.NSStyleProvider.mStyleCache")
  public static void injectMStyleCache(NSStyleProvider instance, IStylesCache mStyleCache) {
    // No null check. A null cache stored here makes getStyleSheet and checkAndUpdateStyleSheet
    // throw NullPointerException when they reach it.
    instance.mStyleCache = mStyleCache;
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.provider.NSStyleProvider.mStyleFetcherManager")
  public static void injectMStyleFetcherManager(NSStyleProvider instance,
      IStyleFetcherManager mStyleFetcherManager) {
    instance.mStyleFetcherManager = mStyleFetcherManager;
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.provider.NSStyleProvider.mExecutorUtils")
  public static void injectMExecutorUtils(NSStyleProvider instance, IExecutorUtils mExecutorUtils) {
    // updateStyleSheet hands every fetch task to this executor, so a null here makes it throw.
    instance.mExecutorUtils = mExecutorUtils;
  }
}
