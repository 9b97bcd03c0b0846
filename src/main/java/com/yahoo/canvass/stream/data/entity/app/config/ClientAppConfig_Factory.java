/*
 * Dagger factory that supplies ClientAppConfig: get() and newInstance() each call the no-argument
 * constructor, while create() hands back one shared factory object.
 */
package com.yahoo.canvass.stream.data.entity.app.config;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
public final class ClientAppConfig_Factory implements Factory<ClientAppConfig> {
  @Override
  public ClientAppConfig get() {
    return newInstance();
  }

  public static ClientAppConfig_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ClientAppConfig newInstance() {
    return new ClientAppConfig();
  }

  // Holds the shared factory; the JVM initialises it lazily and once, on the first create() call.
  public static final class InstanceHolder {
    private static final ClientAppConfig_Factory INSTANCE = new ClientAppConfig_Factory();

    private InstanceHolder() {}
  }
}
