/*
 * Lets a Dagger component get the shared YVideoOkHttp from CommonModule.provideVideoOkHttp. It
 * holds only the module, since that method takes no arguments. Every get() returns the same
 * INSTANCE object because the module returns that shared INSTANCE.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import com.yahoo.mobile.client.android.yvideosdk.network.retrofit.YVideoOkHttp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CommonModule_ProvideVideoOkHttpFactory implements Factory<YVideoOkHttp> {
  private final CommonModule module;

  public CommonModule_ProvideVideoOkHttpFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public YVideoOkHttp get() {
    return provideVideoOkHttp(module);
  }

  public static CommonModule_ProvideVideoOkHttpFactory create(CommonModule module) {
    return new CommonModule_ProvideVideoOkHttpFactory(module);
  }

  public static YVideoOkHttp provideVideoOkHttp(CommonModule module) {
    // The null check guards against INSTANCE not being set when the module is called.
    return Preconditions.checkNotNullFromProvides(module.provideVideoOkHttp());
  }
}
