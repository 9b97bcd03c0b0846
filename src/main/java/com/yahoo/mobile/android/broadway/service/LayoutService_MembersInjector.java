/*
 * Fills LayoutService's four injected fields from dagger Providers. create wraps the providers,
 * and injectMembers pulls one instance from each provider and assigns it through the static inject
 * methods. Those methods can also be called directly to set a single field, for example in tests.
 * Direct assignment works because the fields are protected and this class shares their package.
 */
package com.yahoo.mobile.android.broadway.service;

import com.yahoo.mobile.android.broadway.cache.LayoutNodeCache;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutProvider;
import com.yahoo.mobile.android.broadway.interfaces.IStyleProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LayoutService_MembersInjector implements MembersInjector<LayoutService> {
  /**
   * These fields hold providers, not instances. get() runs on every injection, so the providers'
   * scoping decides whether instances are shared between services.
   */
  private final Provider<IStyleProvider> mStyleProvider;
  private final Provider<ILayoutProvider> mLayoutProvider;
  private final Provider<LayoutNodeCache> mLayoutNodeCacheProvider;
  private final Provider<IExecutorUtils> mExecutorUtilsProvider;

  public LayoutService_MembersInjector(Provider<IStyleProvider> mStyleProvider,
      Provider<ILayoutProvider> mLayoutProvider,
      Provider<LayoutNodeCache> mLayoutNodeCacheProvider,
      Provider<IExecutorUtils> mExecutorUtilsProvider) {
    this.mStyleProvider = mStyleProvider;
    this.mLayoutProvider = mLayoutProvider;
    this.mLayoutNodeCacheProvider = mLayoutNodeCacheProvider;
    this.mExecutorUtilsProvider = mExecutorUtilsProvider;
  }


  public static MembersInjector<LayoutService> create(Provider<IStyleProvider> mStyleProvider,
      Provider<ILayoutProvider> mLayoutProvider,
      Provider<LayoutNodeCache> mLayoutNodeCacheProvider,
      Provider<IExecutorUtils> mExecutorUtilsProvider) {
      return new LayoutService_MembersInjector(mStyleProvider, mLayoutProvider, mLayoutNodeCacheProvider, mExecutorUtilsProvider);
  }

  @Override
  public void injectMembers(LayoutService instance) {
    // Fields are set in a fixed order, style provider first. A provider that throws leaves the
    // remaining fields unset.
    injectMStyleProvider(instance, mStyleProvider.get());
    injectMLayoutProvider(instance, mLayoutProvider.get());
    injectMLayoutNodeCache(instance, mLayoutNodeCacheProvider.get());
    injectMExecutorUtils(instance, mExecutorUtilsProvider.get());
  }

  public static void injectMStyleProvider(LayoutService instance, IStyleProvider mStyleProvider) {
    instance.mStyleProvider = mStyleProvider;
  }

  public static void injectMLayoutProvider(LayoutService instance, ILayoutProvider mLayoutProvider) {
    instance.mLayoutProvider = mLayoutProvider;
  }

  public static void injectMLayoutNodeCache(LayoutService instance, LayoutNodeCache mLayoutNodeCache) {
    instance.mLayoutNodeCache = mLayoutNodeCache;
  }

  public static void injectMExecutorUtils(LayoutService instance, IExecutorUtils mExecutorUtils) {
    instance.mExecutorUtils = mExecutorUtils;
  }

}
