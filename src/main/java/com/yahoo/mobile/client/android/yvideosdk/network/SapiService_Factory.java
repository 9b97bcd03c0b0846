/*
 * Builds SapiService objects through Dagger's Factory interface. Each get call asks the held
 * provider for an InputOptionsVideoRequesterFactory and hands it to newInstance, which casts it
 * and calls the constructor.
 */
package com.yahoo.mobile.client.android.yvideosdk.network;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SapiService_Factory implements Factory<SapiService> {
  private final Provider<InputOptionsVideoRequesterFactory>
      inputOptionsVideoRequesterFactoryProvider;

  public SapiService_Factory(
      Provider<InputOptionsVideoRequesterFactory> inputOptionsVideoRequesterFactoryProvider) {
    this.inputOptionsVideoRequesterFactoryProvider =
        inputOptionsVideoRequesterFactoryProvider;
  }

  @Override
  public SapiService get() {
    return newInstance(inputOptionsVideoRequesterFactoryProvider.get());
  }

  public static SapiService_Factory create(
      Provider<InputOptionsVideoRequesterFactory> inputOptionsVideoRequesterFactoryProvider) {
    return new SapiService_Factory(inputOptionsVideoRequesterFactoryProvider);
  }

  /**
   * The parameter is typed Object and cast on the next line, so passing anything other than an
   * InputOptionsVideoRequesterFactory throws ClassCastException.
   */
  public static SapiService newInstance(Object inputOptionsVideoRequesterFactory) {
    return new SapiService((InputOptionsVideoRequesterFactory) inputOptionsVideoRequesterFactory);
  }
}
