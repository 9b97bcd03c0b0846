/*
 * Fills BroadwayStyleFetcherManager's two injected fetcher fields from Dagger providers.
 * injectMembers() pulls one NetworkStyleFetcher and one DiskStyleFetcher per call and writes them
 * through the static setters, which assign the protected fields directly since this class shares
 * their package. The manager's initialize() requests injection and then adds both fields to its
 * list, so they must be set by that point or the list would hold nulls.
 */
package com.yahoo.mobile.android.broadway.inject;

import com.yahoo.mobile.android.broadway.fetcher.DiskStyleFetcher;
import com.yahoo.mobile.android.broadway.fetcher.NetworkStyleFetcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BroadwayStyleFetcherManager_MembersInjector implements MembersInjector<BroadwayStyleFetcherManager> {
  private final Provider<NetworkStyleFetcher> mNetworkStyleFetcherProvider;

  private final Provider<DiskStyleFetcher> mDiskStyleFetcherProvider;

  public BroadwayStyleFetcherManager_MembersInjector(Provider<NetworkStyleFetcher> mNetworkStyleFetcherProvider, Provider<DiskStyleFetcher> mDiskStyleFetcherProvider) {  
    this.mNetworkStyleFetcherProvider = mNetworkStyleFetcherProvider;
    this.mDiskStyleFetcherProvider = mDiskStyleFetcherProvider;
  }

  /**
   * Network first, then disk; each call invokes both providers again, so re-injecting may replace
   * the fetchers with new objects depending on how the providers are scoped.
   */
  @Override
  public void injectMembers(BroadwayStyleFetcherManager instance) {    
    injectMNetworkStyleFetcher(instance, mNetworkStyleFetcherProvider.get());
    injectMDiskStyleFetcher(instance, mDiskStyleFetcherProvider.get());
  }

  public static MembersInjector<BroadwayStyleFetcherManager> create(Provider<NetworkStyleFetcher> mNetworkStyleFetcherProvider, Provider<DiskStyleFetcher> mDiskStyleFetcherProvider) {  
    return new BroadwayStyleFetcherManager_MembersInjector(mNetworkStyleFetcherProvider, mDiskStyleFetcherProvider);
  }

  public static void injectMDiskStyleFetcher(BroadwayStyleFetcherManager instance, DiskStyleFetcher mDiskStyleFetcher) {
    instance.mDiskStyleFetcher = mDiskStyleFetcher;
  }

  public static void injectMNetworkStyleFetcher(BroadwayStyleFetcherManager instance, NetworkStyleFetcher mNetworkStyleFetcher) {
    instance.mNetworkStyleFetcher = mNetworkStyleFetcher;
  }
}
