/*
 * Dagger factory for the VideoCacheManager. It needs only the module, because the module builds
 * the manager from its own Application rather than from an injected dependency. get() calls the
 * static provideVideoCacheManager, which constructs a manager and null-checks it. Every call to
 * get() therefore yields a new manager unless the factory is wrapped for the Singleton scope.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import com.dratemex.mobile.client.android.player.VideoCacheManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class YVideoSdkAppModule_ProvideVideoCacheManagerFactory implements Factory<VideoCacheManager> {
  private final YVideoSdkAppModule module;

  public YVideoSdkAppModule_ProvideVideoCacheManagerFactory(YVideoSdkAppModule module) {
    this.module = module;
  }

  @Override
  public VideoCacheManager get() {
    return provideVideoCacheManager(module);
  }

  public static YVideoSdkAppModule_ProvideVideoCacheManagerFactory create(YVideoSdkAppModule module) {
    return new YVideoSdkAppModule_ProvideVideoCacheManagerFactory(module);
  }

  public static VideoCacheManager provideVideoCacheManager(YVideoSdkAppModule instance) {
    // The null check cannot fail on a freshly constructed object. Any failure instead comes from
    // the VideoCacheManager constructor itself.
    return Preconditions.checkNotNullFromProvides(instance.provideVideoCacheManager());
  }
}
