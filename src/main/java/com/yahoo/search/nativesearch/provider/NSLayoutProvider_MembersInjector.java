/*
 * Fills the two layout fetcher fields of an NSLayoutProvider from javax.inject providers. create
 * and the constructor take the disk provider first, then the network provider, and only store
 * them. injectMembers requests one value from each provider and writes it through the matching
 * static setter. The setters assign the protected fields directly, which works because this class
 * is in the same package, and either can be used alone.
 */
package com.yahoo.search.nativesearch.provider;

import com.yahoo.mobile.android.broadway.fetcher.DiskLayoutFetcher;
import com.yahoo.mobile.android.broadway.fetcher.NetworkLayoutFetcher;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class NSLayoutProvider_MembersInjector implements MembersInjector<NSLayoutProvider> {
  public final Provider<DiskLayoutFetcher> diskLayoutFetcherProvider;

  public final Provider<NetworkLayoutFetcher> networkLayoutFetcherProvider;

  public NSLayoutProvider_MembersInjector(Provider<DiskLayoutFetcher> diskLayoutFetcherProvider,
      Provider<NetworkLayoutFetcher> networkLayoutFetcherProvider) {
    this.diskLayoutFetcherProvider = diskLayoutFetcherProvider;
    this.networkLayoutFetcherProvider = networkLayoutFetcherProvider;
  }

  public static MembersInjector<NSLayoutProvider> create(
      Provider<DiskLayoutFetcher> diskLayoutFetcherProvider,
      Provider<NetworkLayoutFetcher> networkLayoutFetcherProvider) {
    // Arguments keep the constructor's order, disk first and then network.
    return new NSLayoutProvider_MembersInjector(diskLayoutFetcherProvider,
        networkLayoutFetcherProvider);
  }

  @Override
  public void injectMembers(NSLayoutProvider instance) {
    // The disk fetcher is injected before the network fetcher. Each get() may return a fresh or a
    // shared instance, depending on the provider's scope.
    injectMDiskLayoutFetcherProvider(instance, diskLayoutFetcherProvider.get());
    injectMNetworkLayoutFetcherProvider(instance, networkLayoutFetcherProvider.get());
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.provider.NSLayoutProvider.mDiskLayoutFetcherProvider")
  public static void injectMDiskLayoutFetcherProvider(NSLayoutProvider instance,
      DiskLayoutFetcher mDiskLayoutFetcherProvider) {
    // Assigns the protected field directly, with no null check.
    instance.mDiskLayoutFetcherProvider = mDiskLayoutFetcherProvider;
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.provider.NSLayoutProvider.mNetworkLayoutFetcherProvider")
  public static void injectMNetworkLayoutFetcherProvider(NSLayoutProvider instance,
      NetworkLayoutFetcher mNetworkLayoutFetcherProvider) {
    // Same direct assignment, for the network fetcher field.
    instance.mNetworkLayoutFetcherProvider = mNetworkLayoutFetcherProvider;
  }
}
