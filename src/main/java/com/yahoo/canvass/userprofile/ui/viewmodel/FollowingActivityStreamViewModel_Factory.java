/*
 * Produces FollowingActivityStreamViewModel objects whose four dependencies come from Dagger
 * Providers. The constructor and create only store the providers. get() resolves each one in turn
 * (profile API, author store, stream interactor, user) and hands them to newInstance, which calls
 * the view model constructor. Because nothing is cached in this class, every get() returns a fresh
 * view model, and any sharing depends on what the individual providers return.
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
public final class FollowingActivityStreamViewModel_Factory implements Factory<FollowingActivityStreamViewModel> {
  public final Provider<UserProfileApi> userProfileApiProvider;

  public final Provider<AuthorStore> authorStoreProvider;

  /**
   * The stream interactor comes before the user in this class's parameter lists, unlike the order
   * in UserProfileViewModel_Factory, so the order must be checked when arguments are edited.
   */
  public final Provider<StreamInteractor> streamInteractorProvider;

  public final Provider<CanvassUser> canvassUserProvider;

  public FollowingActivityStreamViewModel_Factory(
      Provider<UserProfileApi> userProfileApiProvider, Provider<AuthorStore> authorStoreProvider,
      Provider<StreamInteractor> streamInteractorProvider,
      Provider<CanvassUser> canvassUserProvider) {
    this.userProfileApiProvider = userProfileApiProvider;
    this.authorStoreProvider = authorStoreProvider;
    this.streamInteractorProvider = streamInteractorProvider;
    this.canvassUserProvider = canvassUserProvider;
  }

  @Override
  public FollowingActivityStreamViewModel get() {
    // Providers are called left to right. If one throws, the later ones are never asked and no
    // view model is built.
    return newInstance(userProfileApiProvider.get(), authorStoreProvider.get(), streamInteractorProvider.get(), canvassUserProvider.get());
  }

  public static FollowingActivityStreamViewModel_Factory create(
      Provider<UserProfileApi> userProfileApiProvider, Provider<AuthorStore> authorStoreProvider,
      Provider<StreamInteractor> streamInteractorProvider,
      Provider<CanvassUser> canvassUserProvider) {
    return new FollowingActivityStreamViewModel_Factory(userProfileApiProvider, authorStoreProvider, streamInteractorProvider, canvassUserProvider);
  }

  /**
   * Can be called directly with concrete dependencies, for example to build the view model outside
   * Dagger.
   */
  public static FollowingActivityStreamViewModel newInstance(UserProfileApi userProfileApi,
      AuthorStore authorStore, StreamInteractor streamInteractor, CanvassUser canvassUser) {
    return new FollowingActivityStreamViewModel(userProfileApi, authorStore, streamInteractor, canvassUser);
  }
}
