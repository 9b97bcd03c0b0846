/*
 * Creates FollowersListViewModel objects from three Dagger Providers. The profile API, author
 * store and user providers are kept as given, with no null check. get() reads all three on every
 * call and forwards the results through newInstance to the constructor, so each call yields a new
 * view model rather than a shared one.
 */
package com.yahoo.canvass.userprofile.ui.viewmodel;

import com.yahoo.canvass.stream.data.entity.user.CanvassUser;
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
public final class FollowersListViewModel_Factory implements Factory<FollowersListViewModel> {
  public final Provider<UserProfileApi> userProfileApiProvider;

  public final Provider<AuthorStore> authorStoreProvider;

  public final Provider<CanvassUser> canvassUserProvider;

  public FollowersListViewModel_Factory(Provider<UserProfileApi> userProfileApiProvider,
      Provider<AuthorStore> authorStoreProvider, Provider<CanvassUser> canvassUserProvider) {
    this.userProfileApiProvider = userProfileApiProvider;
    this.authorStoreProvider = authorStoreProvider;
    this.canvassUserProvider = canvassUserProvider;
  }

  @Override
  public FollowersListViewModel get() {
    // The order of values here must match the parameter order of newInstance: API, store, user.
    return newInstance(userProfileApiProvider.get(), authorStoreProvider.get(), canvassUserProvider.get());
  }

  public static FollowersListViewModel_Factory create(Provider<UserProfileApi> userProfileApiProvider,
      Provider<AuthorStore> authorStoreProvider, Provider<CanvassUser> canvassUserProvider) {
    return new FollowersListViewModel_Factory(userProfileApiProvider, authorStoreProvider, canvassUserProvider);
  }

  /**
   * Static entry point for building the view model from already-resolved objects, bypassing the
   * providers entirely.
   */
  public static FollowersListViewModel newInstance(UserProfileApi userProfileApi,
      AuthorStore authorStore, CanvassUser canvassUser) {
    return new FollowersListViewModel(userProfileApi, authorStore, canvassUser);
  }
}
