/*
 * Fills the three injectable fields of a NetworkStyleFetcher from providers handed in at
 * construction. injectMembers takes one value from each provider and writes it straight into the
 * instance's fields, so those fields must be visible from this package. The static inject methods
 * each set one field from a value the caller already holds, with no provider involved.
 */
package com.yahoo.mobile.android.broadway.fetcher;

import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.IStylesEnvironment;
import com.yahoo.mobile.android.broadway.network.NetworkAsync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkStyleFetcher_MembersInjector implements MembersInjector<NetworkStyleFetcher> {
  private final Provider<IStylesEnvironment> mStylesEnvironmentProvider;

  private final Provider<NetworkAsync> mNetworkAsyncProvider;

  private final Provider<IExecutorUtils> mExecutorUtilsProvider;

  public NetworkStyleFetcher_MembersInjector(
      Provider<IStylesEnvironment> mStylesEnvironmentProvider,
      Provider<NetworkAsync> mNetworkAsyncProvider,
      Provider<IExecutorUtils> mExecutorUtilsProvider) {
    this.mStylesEnvironmentProvider = mStylesEnvironmentProvider;
    this.mNetworkAsyncProvider = mNetworkAsyncProvider;
    this.mExecutorUtilsProvider = mExecutorUtilsProvider;
  }

  /**
   * Static factory returning an injector bound to the three given providers; it only stores them
   * and reads no values yet.
   */
  public static MembersInjector<NetworkStyleFetcher> create(
      Provider<IStylesEnvironment> mStylesEnvironmentProvider,
      Provider<NetworkAsync> mNetworkAsyncProvider,
      Provider<IExecutorUtils> mExecutorUtilsProvider) {
    return new NetworkStyleFetcher_MembersInjector(mStylesEnvironmentProvider, mNetworkAsyncProvider, mExecutorUtilsProvider);
  }

  @Override
  public void injectMembers(NetworkStyleFetcher instance) {
    instance.mStylesEnvironment = mStylesEnvironmentProvider.get();
    instance.mNetworkAsync = mNetworkAsyncProvider.get();
    instance.mExecutorUtils = mExecutorUtilsProvider.get();
  }

  /**
   * Assigns a single field directly, leaving the other two unchanged.
   */
  public static void injectMStylesEnvironment(NetworkStyleFetcher instance, IStylesEnvironment mStylesEnvironment) {
    instance.mStylesEnvironment = mStylesEnvironment;
  }

  public static void injectMNetworkAsync(NetworkStyleFetcher instance, NetworkAsync mNetworkAsync) {
    instance.mNetworkAsync = mNetworkAsync;
  }

  public static void injectMExecutorUtils(NetworkStyleFetcher instance,
      IExecutorUtils mExecutorUtils) {
    instance.mExecutorUtils = mExecutorUtils;
  }
}
