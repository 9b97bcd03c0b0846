/*
 * Factory for the registry: create hands out one shared factory, while get and newInstance build a
 * new registry on every call.
 */
package com.yahoo.mobile.client.android.yvideosdk.manager;

import dagger.internal.Factory;

public final class AutoPlayManagerRegistry_Factory implements Factory<AutoPlayManagerRegistry> {
  @Override
  public AutoPlayManagerRegistry get() {
    return newInstance();
  }

  public static AutoPlayManagerRegistry_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AutoPlayManagerRegistry newInstance() {
    return new AutoPlayManagerRegistry();
  }

  /**
   * Holder class, so the shared factory is built on first use of create.
   */
  private static final class InstanceHolder {
    private static final AutoPlayManagerRegistry_Factory INSTANCE = new AutoPlayManagerRegistry_Factory();
  }
}
