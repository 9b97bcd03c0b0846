/*
 * Dagger factory for ReplyCountCache with Singleton scope metadata. get and newInstance each
 * construct a fresh cache. create returns a single lazily built factory held in InstanceHolder.
 */
package com.yahoo.canvass.stream.cache;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ReplyCountCache_Factory implements Factory<ReplyCountCache> {
  @Override
  public ReplyCountCache get() {
    return newInstance();
  }

  public static ReplyCountCache_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReplyCountCache newInstance() {
    return new ReplyCountCache();
  }

  public static final class InstanceHolder {
    public static final ReplyCountCache_Factory INSTANCE = new ReplyCountCache_Factory();
  }
}
