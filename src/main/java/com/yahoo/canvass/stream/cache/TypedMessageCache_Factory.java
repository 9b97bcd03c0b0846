/*
 * Dagger factory for TypedMessageCache. Every get makes a new cache, and the Singleton scope noted
 * in its metadata is enforced outside this class. create hands out one shared factory from the
 * holder.
 */
package com.yahoo.canvass.stream.cache;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class TypedMessageCache_Factory implements Factory<TypedMessageCache> {
  @Override
  public TypedMessageCache get() {
    return newInstance();
  }

  public static TypedMessageCache_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TypedMessageCache newInstance() {
    return new TypedMessageCache();
  }

  public static final class InstanceHolder {
    public static final TypedMessageCache_Factory INSTANCE = new TypedMessageCache_Factory();
  }
}
