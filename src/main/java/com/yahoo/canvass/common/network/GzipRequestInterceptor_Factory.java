/*
 * Dagger factory that builds a new GzipRequestInterceptor on every get, with nothing to inject.
 * create returns one shared factory, held in a nested holder class so it is made only on first
 * use.
 */
package com.yahoo.canvass.common.network;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GzipRequestInterceptor_Factory implements Factory<GzipRequestInterceptor> {
  @Override
  public GzipRequestInterceptor get() {
    return newInstance();
  }

  public static GzipRequestInterceptor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GzipRequestInterceptor newInstance() {
    return new GzipRequestInterceptor();
  }

  public static final class InstanceHolder {
    public static final GzipRequestInterceptor_Factory INSTANCE = new GzipRequestInterceptor_Factory();
  }
}
