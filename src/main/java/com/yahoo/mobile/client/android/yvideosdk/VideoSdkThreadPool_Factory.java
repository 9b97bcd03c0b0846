/*
 * Dagger factory that returns a new VideoSdkThreadPool from each get() call. get() itself never
 * caches; the Singleton scope is only recorded as metadata. create() always hands back the one
 * factory kept in the holder class.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class VideoSdkThreadPool_Factory implements Factory<VideoSdkThreadPool> {
  @Override
  public VideoSdkThreadPool get() {
    return newInstance();
  }

  public static VideoSdkThreadPool_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VideoSdkThreadPool newInstance() {
    return new VideoSdkThreadPool();
  }

  /**
   * This is the holder idiom. The JVM builds INSTANCE only when create() first touches this class,
   * and class initialisation guarantees that happens once.
   */
  public static final class InstanceHolder {
    static final VideoSdkThreadPool_Factory INSTANCE = new VideoSdkThreadPool_Factory();

    private InstanceHolder() {}
  }
}
