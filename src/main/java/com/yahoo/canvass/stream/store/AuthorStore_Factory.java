/*
 * Makes AuthorStore objects that need no dependencies. create() always returns one shared factory
 * held in a nested holder class, while get() builds a new AuthorStore on each call.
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
public final class AuthorStore_Factory implements Factory<AuthorStore> {
  @Override
  public AuthorStore get() {
    return newInstance();
  }

  public static AuthorStore_Factory create() {
    return AuthorStoreHolder.INSTANCE;
  }

  public static AuthorStore newInstance() {
    return new AuthorStore();
  }

  public static final class AuthorStoreHolder {
    /**
     * Created when AuthorStoreHolder is first initialised, which the JVM does once and
     * thread-safely.
     */
    public static final AuthorStore_Factory INSTANCE = new AuthorStore_Factory();
  }
}
