/*
 * Creates UserActivityStreamViewModel instances from four stored Dagger Providers. create and the
 * constructor keep the providers unchecked. Each get() call pulls the profile API, author store,
 * stream interactor and user, in that order, and passes them to newInstance, which calls the view
 * model constructor. This class holds no instance, so repeated get() calls produce separate view
 * models.
 */
package com.yahoo.canvass.userprofile.ui.viewmodel;

import com.yahoo.canvass.stream.data.entity.user.CanvassUser;
import com.yahoo.canvass.stream.domain.interactor.StreamInteractor;
import com.yahoo.canvass.stream.store.AuthorStore;
import com.yahoo.canvass.userprofile.data.service.UserProfileApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class UserActivityStreamViewModel_Factory implements Factory<UserActivityStreamViewModel> {
  public final Provider<UserProfileApi> userProfileApiProvider;

  public final Provider<AuthorStore> authorStoreProvider;

  public final Provider<StreamInteractor> streamInteractorProvider;

  /**
   * Resolved freshly on each get(). Whether the same user object comes back each time depends on
   * the provider, not on this class.
   */
  public final Provider<CanvassUser> canvassUserProvider;

  public UserActivityStreamViewModel_Factory(Provider<UserProfileApi> userProfileApiProvider,
      Provider<AuthorStore> authorStoreProvider,
      Provider<StreamInteractor> streamInteractorProvider,
      Provider<CanvassUser> canvassUserProvider) {
    this.userProfileApiProvider = userProfileApiProvider;
    this.authorStoreProvider = authorStoreProvider;
    this.streamInteractorProvider = streamInteractorProvider;
    this.canvassUserProvider = canvassUserProvider;
  }

  @Override
  public UserActivityStreamViewModel get() {
    // Argument order mirrors newInstance's parameters. Swapping the interactor and user here would
    // not compile, because their types differ.
    return newInstance(userProfileApiProvider.get(), authorStoreProvider.get(), streamInteractorProvider.get(), canvassUserProvider.get());
  }

  public static UserActivityStreamViewModel_Factory create(
      Provider<UserProfileApi> userProfileApiProvider, Provider<AuthorStore> authorStoreProvider,
      Provider<StreamInteractor> streamInteractorProvider,
      Provider<CanvassUser> canvassUserProvider) {
    return new UserActivityStreamViewModel_Factory(userProfileApiProvider, authorStoreProvider, streamInteractorProvider, canvassUserProvider);
  }

  /**
   * Direct construction path that uses no providers, useful where the dependencies are already in
   * hand.
   */
  public static UserActivityStreamViewModel newInstance(UserProfileApi userProfileApi,
      AuthorStore authorStore, StreamInteractor streamInteractor, CanvassUser canvassUser) {
    return new UserActivityStreamViewModel(userProfileApi, authorStore, streamInteractor, canvassUser);
  }
}
