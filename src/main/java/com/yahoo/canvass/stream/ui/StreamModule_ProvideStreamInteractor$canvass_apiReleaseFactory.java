/*
 * Adapts the stream module's interactor method to Dagger's Factory interface. Each get() first
 * obtains a StreamInteractorImpl from the held provider, then passes it to the module method and
 * rejects a null result. The component gives this factory an unscoped implementation provider and
 * wraps the factory in DoubleCheck, so only one implementation is built per component.
 */
package com.yahoo.canvass.stream.ui;

import com.yahoo.canvass.stream.domain.interactor.StreamInteractor;
import com.yahoo.canvass.stream.domain.interactor.StreamInteractorImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class StreamModule_ProvideStreamInteractor$canvass_apiReleaseFactory implements Factory<StreamInteractor> {
  public final StreamModule module;

  /**
   * Unscoped here: every get() on this factory asks the provider for a new implementation.
   */
  public final Provider<StreamInteractorImpl> interactorImplProvider;

  public StreamModule_ProvideStreamInteractor$canvass_apiReleaseFactory(StreamModule module,
      Provider<StreamInteractorImpl> interactorImplProvider) {
    this.module = module;
    this.interactorImplProvider = interactorImplProvider;
  }

  @Override
  public StreamInteractor get() {
    // The implementation is created before the module method runs, because the method receives it
    // as its argument.
    return provideStreamInteractor$canvass_apiRelease(module, interactorImplProvider.get());
  }

  public static StreamModule_ProvideStreamInteractor$canvass_apiReleaseFactory create(
      StreamModule module, Provider<StreamInteractorImpl> interactorImplProvider) {
    return new StreamModule_ProvideStreamInteractor$canvass_apiReleaseFactory(module, interactorImplProvider);
  }

  public static StreamInteractor provideStreamInteractor$canvass_apiRelease(StreamModule instance,
      StreamInteractorImpl interactorImpl) {
    // The module decides what is returned for the implementation; a null return throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideStreamInteractor$canvass_apiRelease(interactorImpl));
  }
}
