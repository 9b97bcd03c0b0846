/*
 * Fills the two injectable fields of a BroadwayCardUpdateService, the network client and the view
 * factory, from Dagger providers stored at construction. injectMembers takes one value from each
 * provider and hands it to a static setter that writes the field directly. Either setter can also
 * be called alone to set a single field without a provider.
 */
package com.yahoo.mobile.android.broadway.service;

import com.yahoo.mobile.android.broadway.network.NetworkAsync;
import com.yahoo.mobile.android.broadway.render.FlexViewFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BroadwayCardUpdateService_MembersInjector implements MembersInjector<BroadwayCardUpdateService> {
  private final Provider<NetworkAsync> mNetworkAsyncProvider;
  private final Provider<FlexViewFactory> mFlexViewFactoryProvider;

  /**
   * Providers are only stored here; no value is fetched until injectMembers runs.
   */
  public BroadwayCardUpdateService_MembersInjector(Provider<NetworkAsync> mNetworkAsyncProvider, Provider<FlexViewFactory> mFlexViewFactoryProvider) {  
    this.mNetworkAsyncProvider = mNetworkAsyncProvider;
    this.mFlexViewFactoryProvider = mFlexViewFactoryProvider;
  }

  public static MembersInjector<BroadwayCardUpdateService> create(Provider<NetworkAsync> mNetworkAsyncProvider, Provider<FlexViewFactory> mFlexViewFactoryProvider) {  
      return new BroadwayCardUpdateService_MembersInjector(mNetworkAsyncProvider, mFlexViewFactoryProvider);
  }

  /**
   * The network client is set first, then the view factory, and each provider is asked again on
   * every call.
   */
  @Override
  public void injectMembers(BroadwayCardUpdateService instance) {  
    injectMNetworkAsync(instance, mNetworkAsyncProvider.get());
    injectMFlexViewFactory(instance, mFlexViewFactoryProvider.get());
  }

  public static void injectMNetworkAsync(BroadwayCardUpdateService instance, NetworkAsync mNetworkAsync) {
    instance.mNetworkAsync = mNetworkAsync;
  }

  public static void injectMFlexViewFactory(BroadwayCardUpdateService instance, FlexViewFactory mFlexViewFactory) {
    instance.mFlexViewFactory = mFlexViewFactory;
  }
}
