/*
 * Dagger factory that hands out the module's Application. get() delegates to the static getApp,
 * which calls the module and passes the result through checkNotNullFromProvides, so a null throws
 * instead of being injected. The factory holds no instance of its own, so each get() asks the
 * module again.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class YVideoSdkAppModule_GetAppFactory implements Factory<Application> {
  private final YVideoSdkAppModule module;

  public YVideoSdkAppModule_GetAppFactory(YVideoSdkAppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return getApp(module);
  }

  public static YVideoSdkAppModule_GetAppFactory create(YVideoSdkAppModule module) {
    return new YVideoSdkAppModule_GetAppFactory(module);
  }

  public static Application getApp(YVideoSdkAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getApp());
  }
}
