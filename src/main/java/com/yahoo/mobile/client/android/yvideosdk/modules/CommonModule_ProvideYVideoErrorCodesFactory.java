/*
 * Lets a Dagger component get a YVideoErrorCodes from CommonModule.provideYVideoErrorCodes. get()
 * draws a Context from its provider and passes it, with the module, to the static method, which
 * the component can also call directly. Each get() builds a new object. Keeping one per graph
 * relies on the component applying the Singleton scope recorded here.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.content.Context;

import com.yahoo.mobile.client.android.yvideosdk.YVideoErrorCodes;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CommonModule_ProvideYVideoErrorCodesFactory implements Factory<YVideoErrorCodes> {
  private final CommonModule module;

  private final Provider<Context> contextProvider;

  public CommonModule_ProvideYVideoErrorCodesFactory(
      CommonModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public YVideoErrorCodes get() {
    return provideYVideoErrorCodes(module, contextProvider.get());
  }

  public static CommonModule_ProvideYVideoErrorCodesFactory create(
      CommonModule module, Provider<Context> contextProvider) {
    return new CommonModule_ProvideYVideoErrorCodesFactory(module, contextProvider);
  }

  public static YVideoErrorCodes provideYVideoErrorCodes(CommonModule module, Context context) {
    // Throws if the module returns null, so consumers can rely on getting a non-null error-code
    // helper.
    return Preconditions.checkNotNullFromProvides(module.provideYVideoErrorCodes(context));
  }
}
