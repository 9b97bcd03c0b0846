/*
 * Fills the single injectable field of a GifPresenter: injectMembers takes one StreamInteractor
 * from the stored provider and passes it to the static injectInteractor, which writes the field
 * directly.
 */
package com.yahoo.canvass.stream.ui.presenter;

import com.yahoo.canvass.stream.domain.interactor.StreamInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata({})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GifPresenter_MembersInjector implements MembersInjector<GifPresenter> {
  // Queried once per injectMembers call, so each presenter receives whatever this provider returns
  // at that moment.
  public final Provider<StreamInteractor> interactorProvider;

  public GifPresenter_MembersInjector(Provider<StreamInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static MembersInjector<GifPresenter> create(Provider<StreamInteractor> interactorProvider) {
    return new GifPresenter_MembersInjector(interactorProvider);
  }

  @Override
  public void injectMembers(GifPresenter instance) {
    injectInteractor(instance, interactorProvider.get());
  }

  // Static so other injection code can set the field without going through a provider; it is a
  // plain assignment, so a null argument is stored as is.
  @InjectedFieldSignature("com.yahoo.canvass.stream.ui.presenter.GifPresenter.interactor")
  public static void injectInteractor(GifPresenter instance, StreamInteractor interactor) {
    instance.interactor = interactor;
  }
}
