/*
 * Dagger members injector for LayoutProvider that fills both ILayoutFetcher fields from a single
 * provider. injectMembers calls get() twice, setting the network fetcher first and the disk
 * fetcher second. The two fields therefore hold whatever those successive calls return, which may
 * be the same object. The static methods set one field each and rely on the protected fields being
 * visible within this package.
 */
package com.yahoo.mobile.android.broadway.provider;

import com.yahoo.mobile.android.broadway.interfaces.ILayoutFetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LayoutProvider_MembersInjector implements MembersInjector<LayoutProvider> {
  private final Provider<ILayoutFetcher> mDiskLayoutFetcherProviderAndMNetworkLayoutFetcherProvider;

  public LayoutProvider_MembersInjector(Provider<ILayoutFetcher> mDiskLayoutFetcherProviderAndMNetworkLayoutFetcherProvider) {
    this.mDiskLayoutFetcherProviderAndMNetworkLayoutFetcherProvider = mDiskLayoutFetcherProviderAndMNetworkLayoutFetcherProvider;
  }

  public static MembersInjector<LayoutProvider> create(Provider<ILayoutFetcher> mDiskLayoutFetcherProviderAndMNetworkLayoutFetcherProvider) {
    return new LayoutProvider_MembersInjector(mDiskLayoutFetcherProviderAndMNetworkLayoutFetcherProvider);
  }

  @Override
  public void injectMembers(LayoutProvider instance) {
    // The order here does not matter to LayoutProvider, whose constructor reads the fields only
    // after injection finishes.
    injectMNetworkLayoutFetcherProvider(instance, mDiskLayoutFetcherProviderAndMNetworkLayoutFetcherProvider.get());
    injectMDiskLayoutFetcherProvider(instance, mDiskLayoutFetcherProviderAndMNetworkLayoutFetcherProvider.get());
  }

  public static void injectMDiskLayoutFetcherProvider(LayoutProvider instance, ILayoutFetcher mDiskLayoutFetcherProvider) {
    instance.mDiskLayoutFetcherProvider = mDiskLayoutFetcherProvider;
  }

  public static void injectMNetworkLayoutFetcherProvider(LayoutProvider instance, ILayoutFetcher mNetworkLayoutFetcherProvider) {
    instance.mNetworkLayoutFetcherProvider = mNetworkLayoutFetcherProvider;
  }
}
