/*
 * Adapts CommonModule.provideIsYCrashManager to a Factory<Boolean> for the binding named
 * YCrashManager. The module method takes no arguments, so no provider is held. Unlike the other
 * CommonModule factories, its static method returns the value without a null check.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import androidx.annotation.Nullable;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class CommonModule_ProvideIsYCrashManagerFactory implements Factory<Boolean> {
  private final CommonModule module;

  public CommonModule_ProvideIsYCrashManagerFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public Boolean get() {
    // The primitive boolean from the static method is boxed to Boolean here to fit the Factory
    // type.
    return provideIsYCrashManager(module);
  }

  public static CommonModule_ProvideIsYCrashManagerFactory create(CommonModule module) {
    return new CommonModule_ProvideIsYCrashManagerFactory(module);
  }

  @Nullable
  public static boolean provideIsYCrashManager(CommonModule module) {
    return module.provideIsYCrashManager();
  }
}
