/*
 * Fills the interactor field of an existing CarouselPresenter. It uses either the held
 * StreamInteractor provider in injectMembers or the static injectInteractor method, which
 * CarouselPresenter_Factory also calls after construction.
 */
package com.yahoo.canvass.widget.carousel.ui.presenter;

import com.yahoo.canvass.stream.domain.interactor.StreamInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class CarouselPresenter_MembersInjector implements MembersInjector<CarouselPresenter> {
  public final Provider<StreamInteractor> interactorProvider;

  public CarouselPresenter_MembersInjector(Provider<StreamInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static MembersInjector<CarouselPresenter> create(
      Provider<StreamInteractor> interactorProvider) {
    return new CarouselPresenter_MembersInjector(interactorProvider);
  }

  @Override
  public void injectMembers(CarouselPresenter instance) {
    injectInteractor(instance, interactorProvider.get());
  }

  @InjectedFieldSignature("com.yahoo.canvass.widget.carousel.ui.presenter.CarouselPresenter.interactor")
  public static void injectInteractor(CarouselPresenter instance, StreamInteractor interactor) {
    // This is a plain field write with no null check: a null interactor is stored as is, and any
    // earlier value is replaced.
    instance.interactor = interactor;
  }
}
