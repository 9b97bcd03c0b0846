/*
 * Dagger factory for CanvassCache. The metadata marks the binding as Singleton-scoped, yet get
 * builds a new cache on each call, so sharing one instance relies on the component caching it.
 */
package com.yahoo.canvass.stream.cache;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CanvassCache_Factory implements Factory<CanvassCache> {
  @Override
  public CanvassCache get() {
    return newInstance();
  }

  public static CanvassCache_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CanvassCache newInstance() {
    return new CanvassCache();
  }

  public static final class InstanceHolder {
    public static final CanvassCache_Factory INSTANCE = new CanvassCache_Factory();
  }
}
