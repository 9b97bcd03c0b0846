/*
 * Dagger factory for the AccessibilityManager. It holds the module plus a provider for Context. On
 * get() it first resolves the Context, then hands it to the module's lookup, and finally runs the
 * result through checkNotNullFromProvides. A missing system service therefore fails at injection
 * time. The static method lets callers that already have a Context skip the provider.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class YVideoSdkAppModule_ProvideAccessibilityManagerFactory implements Factory<AccessibilityManager> {
  private final YVideoSdkAppModule module;

  private final Provider<Context> contextProvider;

  public YVideoSdkAppModule_ProvideAccessibilityManagerFactory(YVideoSdkAppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccessibilityManager get() {
    // The Context is pulled from its provider on each call, and no manager is kept here. Reuse
    // across calls depends on how this factory is wrapped for the Singleton scope.
    return provideAccessibilityManager(module, contextProvider.get());
  }

  public static YVideoSdkAppModule_ProvideAccessibilityManagerFactory create(YVideoSdkAppModule module,
      Provider<Context> contextProvider) {
    return new YVideoSdkAppModule_ProvideAccessibilityManagerFactory(module, contextProvider);
  }

  public static AccessibilityManager provideAccessibilityManager(YVideoSdkAppModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAccessibilityManager(context));
  }
}
