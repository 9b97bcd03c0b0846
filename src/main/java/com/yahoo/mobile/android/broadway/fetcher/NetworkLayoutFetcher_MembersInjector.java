/*
 * Dagger member injector for NetworkLayoutFetcher. It keeps one provider for each of the fetcher's
 * three injected dependencies; on injectMembers it takes a value from each provider and stores it
 * through the matching static setter.
 */
package com.yahoo.mobile.android.broadway.fetcher;

import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutsEnvironment;
import com.yahoo.mobile.android.broadway.network.NetworkAsync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkLayoutFetcher_MembersInjector implements MembersInjector<NetworkLayoutFetcher> {
  private final Provider<ILayoutsEnvironment> mLayoutsEnvironmentProvider;

  private final Provider<NetworkAsync> mNetworkAsyncProvider;

  private final Provider<IExecutorUtils> mExecutorUtilsProvider;

  public NetworkLayoutFetcher_MembersInjector(
      Provider<ILayoutsEnvironment> mLayoutsEnvironmentProvider,
      Provider<NetworkAsync> mNetworkAsyncProvider,
      Provider<IExecutorUtils> mExecutorUtilsProvider) {
    this.mLayoutsEnvironmentProvider = mLayoutsEnvironmentProvider;
    this.mNetworkAsyncProvider = mNetworkAsyncProvider;
    this.mExecutorUtilsProvider = mExecutorUtilsProvider;
  }

  @Override
  public void injectMembers(NetworkLayoutFetcher instance) {
    // Fields are set in a fixed order: environment, then network client, then executor. The
    // fetcher reads them only inside its methods, so this order does not affect it.
    injectMLayoutsEnvironment(instance, mLayoutsEnvironmentProvider.get());
    injectMNetworkAsync(instance, mNetworkAsyncProvider.get());
    injectMExecutorUtils(instance, mExecutorUtilsProvider.get());
  }

  public static MembersInjector<NetworkLayoutFetcher> create(
      Provider<ILayoutsEnvironment> mLayoutsEnvironmentProvider,
      Provider<NetworkAsync> mNetworkAsyncProvider,
      Provider<IExecutorUtils> mExecutorUtilsProvider) {
    // Static factory that simply wraps the constructor with the same three providers.
    return new NetworkLayoutFetcher_MembersInjector(mLayoutsEnvironmentProvider, mNetworkAsyncProvider, mExecutorUtilsProvider);
  }

  /**
   * Each static setter writes one protected field directly, so a fetcher can be filled in without
   * any providers.
   */
  public static void injectMExecutorUtils(
      NetworkLayoutFetcher instance, IExecutorUtils mExecutorUtils) {
    instance.mExecutorUtils = mExecutorUtils;
  }

  public static void injectMLayoutsEnvironment(
      NetworkLayoutFetcher instance, ILayoutsEnvironment mLayoutsEnvironment) {
    instance.mLayoutsEnvironment = mLayoutsEnvironment;
  }

  public static void injectMNetworkAsync(
      NetworkLayoutFetcher instance, NetworkAsync mNetworkAsync) {
    instance.mNetworkAsync = mNetworkAsync;
  }
}
