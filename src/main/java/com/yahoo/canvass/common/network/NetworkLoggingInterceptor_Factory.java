/*
 * Dagger factory for NetworkLoggingInterceptor with no dependencies. Each get or newInstance call
 * constructs a new interceptor. create always returns the same factory object, built lazily
 * through the nested holder class.
 */
package com.yahoo.canvass.common.network;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NetworkLoggingInterceptor_Factory implements Factory<NetworkLoggingInterceptor> {
  @Override
  public NetworkLoggingInterceptor get() {
    return newInstance();
  }

  public static NetworkLoggingInterceptor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NetworkLoggingInterceptor newInstance() {
    return new NetworkLoggingInterceptor();
  }

  public static final class InstanceHolder {
    public static final NetworkLoggingInterceptor_Factory INSTANCE = new NetworkLoggingInterceptor_Factory();
  }
}
