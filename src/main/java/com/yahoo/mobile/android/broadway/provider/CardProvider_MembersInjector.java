/*
 * Dagger members injector that sets the @Inject fields of an existing CardProvider from two
 * providers. injectMembers calls get() on each provider once per call, filling mNetworkAsync first
 * and then mServerEnvironment. The static inject methods let callers set either field alone.
 * Direct field writes work because the fields are protected and this class shares CardProvider's
 * package.
 */
package com.yahoo.mobile.android.broadway.provider;

import com.yahoo.mobile.android.broadway.interfaces.ICardsServerEnvironment;
import com.yahoo.mobile.android.broadway.network.NetworkAsync;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardProvider_MembersInjector implements MembersInjector<CardProvider> {
  private final Provider<NetworkAsync> mNetworkAsyncProvider;

  private final Provider<ICardsServerEnvironment> mServerEnvironmentProvider;

  public CardProvider_MembersInjector(
      Provider<NetworkAsync> mNetworkAsyncProvider,
      Provider<ICardsServerEnvironment> mServerEnvironmentProvider) {
    this.mNetworkAsyncProvider = mNetworkAsyncProvider;
    this.mServerEnvironmentProvider = mServerEnvironmentProvider;
  }

  public static MembersInjector<CardProvider> create(
      Provider<NetworkAsync> mNetworkAsyncProvider,
      Provider<ICardsServerEnvironment> mServerEnvironmentProvider) {
    return new CardProvider_MembersInjector(mNetworkAsyncProvider, mServerEnvironmentProvider);
  }

  /**
   * Overwrites any values already in the fields; a provider that returns null leaves that field
   * null.
   */
  @Override
  public void injectMembers(CardProvider instance) {
    injectMNetworkAsync(instance, mNetworkAsyncProvider.get());
    injectMServerEnvironment(instance, mServerEnvironmentProvider.get());
  }

  public static void injectMNetworkAsync(CardProvider instance, NetworkAsync mNetworkAsync) {
    instance.mNetworkAsync = mNetworkAsync;
  }

  public static void injectMServerEnvironment(CardProvider instance, ICardsServerEnvironment mServerEnvironment) {
    instance.mServerEnvironment = mServerEnvironment;
  }
}
