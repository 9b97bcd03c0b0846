/*
 * Dagger factory for YVideoErrorCodes. Each get() asks the injected provider for a Context and
 * builds a new YVideoErrorCodes with it, so the provider is consulted on every call. newInstance()
 * lets a caller that already holds a Context skip the provider.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class YVideoErrorCodes_Factory implements Factory<YVideoErrorCodes> {
  private final Provider<Context> mContextProvider;

  public YVideoErrorCodes_Factory(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  @Override
  public YVideoErrorCodes get() {
    return newInstance(mContextProvider.get());
  }

  public static YVideoErrorCodes_Factory create(Provider<Context> mContextProvider) {
    return new YVideoErrorCodes_Factory(mContextProvider);
  }

  public static YVideoErrorCodes newInstance(Context context) {
    return new YVideoErrorCodes(context);
  }
}
