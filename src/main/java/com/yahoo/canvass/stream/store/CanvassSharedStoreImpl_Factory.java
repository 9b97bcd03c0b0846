/*
 * Builds a CanvassSharedStoreImpl from an Android Context taken from the injected provider. get()
 * fetches the Context at call time and passes it to newInstance, so each call creates a new store
 * with whatever Context the provider returns at that moment.
 */
package com.yahoo.canvass.stream.store;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CanvassSharedStoreImpl_Factory implements Factory<CanvassSharedStoreImpl> {
  public final Provider<Context> contextProvider;

  public CanvassSharedStoreImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CanvassSharedStoreImpl get() {
    return newInstance(contextProvider.get());
  }

  public static CanvassSharedStoreImpl_Factory create(Provider<Context> contextProvider) {
    return new CanvassSharedStoreImpl_Factory(contextProvider);
  }

  // Callers that already hold a Context can build the store directly, without a provider.
  public static CanvassSharedStoreImpl newInstance(Context context) {
    return new CanvassSharedStoreImpl(context);
  }
}
