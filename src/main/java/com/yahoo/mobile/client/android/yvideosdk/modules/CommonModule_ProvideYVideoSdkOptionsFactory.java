/*
 * Lets a Dagger component get an OathVideoConfig from CommonModule.provideYVideoSdkOptions. get()
 * asks its provider for the YVideoSdk and passes it, with the module, to the static method. The
 * config is then read from whatever YVideoSdk the graph binds. The factory does not cache; the
 * component applies the recorded Singleton scope.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CommonModule_ProvideYVideoSdkOptionsFactory implements Factory<OathVideoConfig> {
  private final CommonModule module;

  private final Provider<YVideoSdk> yVideoSdkProvider;

  public CommonModule_ProvideYVideoSdkOptionsFactory(
      CommonModule module, Provider<YVideoSdk> yVideoSdkProvider) {
    this.module = module;
    this.yVideoSdkProvider = yVideoSdkProvider;
  }

  @Override
  public OathVideoConfig get() {
    // The YVideoSdk is resolved through the graph on each call, so the config comes from the bound
    // SDK object rather than one fixed at construction.
    return provideYVideoSdkOptions(module, yVideoSdkProvider.get());
  }

  public static CommonModule_ProvideYVideoSdkOptionsFactory create(
      CommonModule module, Provider<YVideoSdk> yVideoSdkProvider) {
    return new CommonModule_ProvideYVideoSdkOptionsFactory(module, yVideoSdkProvider);
  }

  public static OathVideoConfig provideYVideoSdkOptions(CommonModule module, YVideoSdk yVideoSdk) {
    // Throws when the SDK's getConfig returns null, so a missing config fails at injection rather
    // than later.
    return Preconditions.checkNotNullFromProvides(module.provideYVideoSdkOptions(yVideoSdk));
  }
}
