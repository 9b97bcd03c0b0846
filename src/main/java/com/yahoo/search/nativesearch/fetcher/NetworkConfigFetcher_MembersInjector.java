/*
 * Fills the three injected fields of a NetworkConfigFetcher from providers. injectMembers passes
 * the NetworkAsync provider itself, so the fetcher resolves it later, but it calls get() on the
 * executor and environment providers once at injection time. The static per-field methods let
 * other code set one field at a time without building an injector.
 */
package com.yahoo.search.nativesearch.fetcher;

import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.network.NetworkAsync;
import com.yahoo.search.nativesearch.interfaces.IConfigServerEnvironment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class NetworkConfigFetcher_MembersInjector implements MembersInjector<NetworkConfigFetcher> {
  /**
   * Kept as a provider and handed over unresolved, matching the Provider<NetworkAsync> field in
   * the fetcher.
   */
  public final Provider<NetworkAsync> networkAsyncProvider;

  public final Provider<IExecutorUtils> executorUtilsProvider;

  public final Provider<IConfigServerEnvironment> configServerEnvironmentProvider;

  /**
   * Only stores the providers; no dependency is requested until injectMembers runs.
   */
  public NetworkConfigFetcher_MembersInjector(Provider<NetworkAsync> networkAsyncProvider, Provider<IExecutorUtils> executorUtilsProvider, Provider<IConfigServerEnvironment> configServerEnvironmentProvider) {
    this.networkAsyncProvider = networkAsyncProvider;
    this.executorUtilsProvider = executorUtilsProvider;
    this.configServerEnvironmentProvider = configServerEnvironmentProvider;
  }

  public static MembersInjector<NetworkConfigFetcher> create(Provider<NetworkAsync> networkAsyncProvider, Provider<IExecutorUtils> executorUtilsProvider, Provider<IConfigServerEnvironment> configServerEnvironmentProvider) {
    return new NetworkConfigFetcher_MembersInjector(networkAsyncProvider, executorUtilsProvider, configServerEnvironmentProvider);
  }

  @Override
  public void injectMembers(NetworkConfigFetcher instance) {
    // Passes the provider rather than a value, so each fetchConfig call can get its own
    // NetworkAsync.
    injectMNetworkAsync(instance, networkAsyncProvider);
    // Resolved now; the fetcher keeps this executor until it is injected again.
    injectMExecutorUtils(instance, executorUtilsProvider.get());
    injectMConfigServerEnvironment(instance, configServerEnvironmentProvider.get());
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.fetcher.NetworkConfigFetcher.mNetworkAsync")
  public static void injectMNetworkAsync(NetworkConfigFetcher instance, Provider<NetworkAsync> mNetworkAsync) {
    // Each static setter writes one protected field directly, which works because the classes
    // share a package.
    instance.mNetworkAsync = mNetworkAsync;
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.fetcher.NetworkConfigFetcher.mExecutorUtils")
  public static void injectMExecutorUtils(NetworkConfigFetcher instance, IExecutorUtils mExecutorUtils) {
    instance.mExecutorUtils = mExecutorUtils;
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.fetcher.NetworkConfigFetcher.mConfigServerEnvironment")
  public static void injectMConfigServerEnvironment(NetworkConfigFetcher instance, IConfigServerEnvironment mConfigServerEnvironment) {
    instance.mConfigServerEnvironment = mConfigServerEnvironment;
  }
}
