/*
 * Supplies CanvassUser objects to Dagger: get delegates to newInstance, which builds a fresh
 * CanvassUser on each call, and create hands out one shared factory kept in a nested holder class.
 */
package com.yahoo.canvass.stream.data.entity.user;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CanvassUser_Factory implements Factory<CanvassUser> {
  @Override
  public CanvassUser get() {
    return newInstance();
  }

  public static CanvassUser_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static CanvassUser newInstance() {
    return new CanvassUser();
  }

  public static final class InstanceHolder {
    /**
     * Set when InstanceHolder is first loaded, so every create call returns this same factory.
     */
    private static final CanvassUser_Factory INSTANCE = new CanvassUser_Factory();

    private InstanceHolder() {
    }

    public static CanvassUser_Factory getInstance() {
      return INSTANCE;
    }
  }
}
