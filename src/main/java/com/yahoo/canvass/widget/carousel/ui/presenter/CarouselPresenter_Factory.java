/*
 * Creates CarouselPresenter objects by calling the no-argument constructor and then setting the
 * interactor field through CarouselPresenter_MembersInjector. Each get() builds a new presenter
 * and asks the provider for a StreamInteractor, and no instance is kept here despite the Singleton
 * scope metadata.
 */
package com.yahoo.canvass.widget.carousel.ui.presenter;

import com.yahoo.canvass.stream.domain.interactor.StreamInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class CarouselPresenter_Factory implements Factory<CarouselPresenter> {
  public final Provider<StreamInteractor> interactorProvider;

  public CarouselPresenter_Factory(Provider<StreamInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public CarouselPresenter get() {
    CarouselPresenter instance = newInstance();
    // The interactor exists only after this step, so constructor code in CarouselPresenter cannot
    // use it.
    CarouselPresenter_MembersInjector.injectInteractor(instance, interactorProvider.get());
    return instance;
  }

  public static CarouselPresenter_Factory create(Provider<StreamInteractor> interactorProvider) {
    return new CarouselPresenter_Factory(interactorProvider);
  }

  public static CarouselPresenter newInstance() {
    return new CarouselPresenter();
  }
}
