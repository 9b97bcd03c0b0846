/*
 * Makes PostedMessageStore objects that need no dependencies. The factory holds no state, so
 * create() hands back one shared instance from the holder class, while get() constructs a new
 * store every time.
 */
package com.yahoo.canvass.stream.store;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PostedMessageStore_Factory implements Factory<PostedMessageStore> {
  @Override
  public PostedMessageStore get() {
    return newInstance();
  }

  public static PostedMessageStore_Factory create() {
    return PostedMessageStoreHolder.INSTANCE;
  }

  public static PostedMessageStore newInstance() {
    return new PostedMessageStore();
  }

  public static final class PostedMessageStoreHolder {
    /**
     * Created lazily on first access to the holder, through JVM class initialisation.
     */
    public static final PostedMessageStore_Factory INSTANCE = new PostedMessageStore_Factory();
  }
}
