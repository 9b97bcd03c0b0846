/*
 * Lets a Dagger component get a MediaItemDelegate from CommonModule.provideMediaItemDelegate. It
 * needs only the module, since that method takes no arguments. Each get() goes through the module,
 * which creates a new SapiMediaItemDelegate. Single-instance behaviour comes from the component
 * honouring the recorded Singleton scope.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CommonModule_ProvideMediaItemDelegateFactory implements Factory<MediaItemDelegate> {
  private final CommonModule module;

  public CommonModule_ProvideMediaItemDelegateFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public MediaItemDelegate get() {
    return provideMediaItemDelegate(module);
  }

  public static CommonModule_ProvideMediaItemDelegateFactory create(CommonModule module) {
    return new CommonModule_ProvideMediaItemDelegateFactory(module);
  }

  public static MediaItemDelegate provideMediaItemDelegate(CommonModule module) {
    // Throws if the module returns null instead of passing a missing delegate to consumers.
    return Preconditions.checkNotNullFromProvides(module.provideMediaItemDelegate());
  }
}
