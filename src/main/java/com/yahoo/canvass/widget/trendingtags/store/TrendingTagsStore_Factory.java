/*
 * Supplies TrendingTagsStore objects that need no dependencies. create() always returns the one
 * shared factory held in InstanceHolder, while every get() still constructs a fresh store.
 */
package com.yahoo.canvass.widget.trendingtags.store;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class TrendingTagsStore_Factory implements Factory<TrendingTagsStore> {
  @Override
  public TrendingTagsStore get() {
    return newInstance();
  }

  public static TrendingTagsStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TrendingTagsStore newInstance() {
    return new TrendingTagsStore();
  }

  /**
   * The nested holder delays building the shared factory until INSTANCE is first read in create().
   */
  public static final class InstanceHolder {
    public static final TrendingTagsStore_Factory INSTANCE = new TrendingTagsStore_Factory();
  }
}
