/*
 * Fills the networkAsync and serverEnvironment fields of a DataAPIProvider from two javax.inject
 * providers. create or the constructor only stores the providers. injectMembers then pulls one
 * value from each and hands it to the static setters, which write the fields directly. The setters
 * can also be called alone to set a single field.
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
public final class DataAPIProvider_MembersInjector implements MembersInjector<DataAPIProvider> {
  public final Provider<NetworkAsync> networkAsyncProvider;

  public final Provider<NSServerEnvironment> serverEnvironmentProvider;

  public DataAPIProvider_MembersInjector(Provider<NetworkAsync> networkAsyncProvider,
      Provider<NSServerEnvironment> serverEnvironmentProvider) {
    this.networkAsyncProvider = networkAsyncProvider;
    this.serverEnvironmentProvider = serverEnvironmentProvider;
  }

  public static MembersInjector<DataAPIProvider> create(
      Provider<NetworkAsync> networkAsyncProvider,
      Provider<NSServerEnvironment> serverEnvironmentProvider) {
    return new DataAPIProvider_MembersInjector(networkAsyncProvider, serverEnvironmentProvider);
  }

  @Override
  public void injectMembers(DataAPIProvider instance) {
    // get() is called on every injection, so whether instances share these objects depends on each
    // provider's scope. The network client is set before the server environment.
    injectMNetworkAsync(instance, networkAsyncProvider.get());
    injectMServerEnvironment(instance, serverEnvironmentProvider.get());
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.provider.DataAPIProvider.networkAsync")
  public static void injectMNetworkAsync(DataAPIProvider instance, NetworkAsync mNetworkAsync) {
    // No null check here; a null from the provider is stored as it is.
    instance.networkAsync = mNetworkAsync;
  }

  @InjectedFieldSignature("com.yahoo.search.nativesearch.provider.DataAPIProvider.serverEnvironment")
  public static void injectMServerEnvironment(DataAPIProvider instance,
      NSServerEnvironment mServerEnvironment) {
    // Same direct field write as above, for the server environment.
    instance.serverEnvironment = mServerEnvironment;
  }
}
