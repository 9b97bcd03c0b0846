/*
 * Adapts the stream module's shared-store method to Dagger's Factory interface. Each get() calls
 * the module again and rejects a null result. The component wraps this factory in DoubleCheck, so
 * within one component the module method runs at most once.
 */
package com.yahoo.canvass.stream.ui;

import com.yahoo.canvass.stream.store.CanvassSharedStore;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class StreamModule_ProvideCanvassSharedStore$canvass_apiReleaseFactory implements Factory<CanvassSharedStore> {
  /**
   * The component passes the module it was built with, and this factory keeps that module for
   * every get().
   */
  public final StreamModule module;

  public StreamModule_ProvideCanvassSharedStore$canvass_apiReleaseFactory(StreamModule module) {
    this.module = module;
  }

  @Override
  public CanvassSharedStore get() {
    return provideCanvassSharedStore$canvass_apiRelease(module);
  }

  public static StreamModule_ProvideCanvassSharedStore$canvass_apiReleaseFactory create(
      StreamModule module) {
    return new StreamModule_ProvideCanvassSharedStore$canvass_apiReleaseFactory(module);
  }

  public static CanvassSharedStore provideCanvassSharedStore$canvass_apiRelease(
      StreamModule instance) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, instead
    // of passing null into fragments.
    return Preconditions.checkNotNullFromProvides(instance.provideCanvassSharedStore$canvass_apiRelease());
  }
}
