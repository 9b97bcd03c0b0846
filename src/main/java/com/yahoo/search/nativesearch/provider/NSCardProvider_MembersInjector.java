/*
 * Fills the mNetworkAsync and mServerEnvironment fields of an NSCardProvider from two javax.inject
 * providers. create or the constructor only stores the providers. injectMembers pulls one value
 * from each and passes it to the matching static setter. The setters write the protected fields
 * directly, which works because this class is in the same package, and each can be called alone.
 */
package com.yahoo.search.nativesearch.provider;

import com.yahoo.mobile.android.broadway.network.NetworkAsync;
import com.yahoo.search.nativesearch.environment.NSServerEnvironment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class NSCardProvider_MembersInjector implements MembersInjector<NSCardProvider> {
  public final Provider<NetworkAsync> networkAsyncProvider;

  public final Provider<NSServerEnvironment> serverEnvironmentProvider;

  public NSCardProvider_MembersInjector(Provider<NetworkAsync> networkAsyncProvider,
      Provider<NSServerEnvironment> serverEnvironmentProvider) {
    this.networkAsyncProvider = networkAsyncProvider;
    this.serverEnvironmentProvider = serverEnvironmentProvider;
  }

  public static MembersInjector<NSCardProvider> create(
      Provider<NetworkAsync> networkAsyncProvider,
      Provider<NSServerEnvironment> serverEnvironmentProvider) {
    return new NSCardProvider_MembersInjector(networkAsyncProvider, serverEnvironmentProvider);
  }

  @Override
  public void injectMembers(NSCardProvider instance) {
    // get() runs on every injection, so instance sharing follows each provider's scope. The
    // network client is injected before the server environment.
    injectMNetworkAsync(instance, networkAsyncProvider.get());
    injectMServerEnvironment(instance, serverEnvironmentProvider.get());
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.provider.NSCardProvider.mNetworkAsync")
  public static void injectMNetworkAsync(NSCardProvider instance, NetworkAsync mNetworkAsync) {
    // Stored without a null check. A null here makes requestCards throw when it calls
    // requestAsync.
    instance.mNetworkAsync = mNetworkAsync;
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.provider.NSCardProvider.mServerEnvironment")
  public static void injectMServerEnvironment(NSCardProvider instance,
      NSServerEnvironment mServerEnvironment) {
    // A null server environment makes requestCards emit an error instead of sending a request.
    instance.mServerEnvironment = mServerEnvironment;
  }
}
