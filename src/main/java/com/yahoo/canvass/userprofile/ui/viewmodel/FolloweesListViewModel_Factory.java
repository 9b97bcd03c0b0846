/*
 * Builds FolloweesListViewModel instances for Dagger. The three providers are stored at
 * construction. Each get() call asks every provider for a value and passes the values to
 * newInstance in the order profile API, author store, user, and newInstance calls the view model
 * constructor. No instance is cached here, so two get() calls give two view models.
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
public final class FolloweesListViewModel_Factory implements Factory<FolloweesListViewModel> {
  public final Provider<UserProfileApi> userProfileApiProvider;

  public final Provider<AuthorStore> authorStoreProvider;

  public final Provider<CanvassUser> canvassUserProvider;

  public FolloweesListViewModel_Factory(Provider<UserProfileApi> userProfileApiProvider,
      Provider<AuthorStore> authorStoreProvider, Provider<CanvassUser> canvassUserProvider) {
    this.userProfileApiProvider = userProfileApiProvider;
    this.authorStoreProvider = authorStoreProvider;
    this.canvassUserProvider = canvassUserProvider;
  }

  @Override
  public FolloweesListViewModel get() {
    // Arguments are evaluated left to right on every call. A provider that throws stops creation
    // before the constructor runs.
    return newInstance(userProfileApiProvider.get(), authorStoreProvider.get(), canvassUserProvider.get());
  }

  public static FolloweesListViewModel_Factory create(Provider<UserProfileApi> userProfileApiProvider,
      Provider<AuthorStore> authorStoreProvider, Provider<CanvassUser> canvassUserProvider) {
    return new FolloweesListViewModel_Factory(userProfileApiProvider, authorStoreProvider, canvassUserProvider);
  }

  /**
   * Lets callers that already hold the dependencies create the view model without going through
   * providers.
   */
  public static FolloweesListViewModel newInstance(UserProfileApi userProfileApi,
      AuthorStore authorStore, CanvassUser canvassUser) {
    return new FolloweesListViewModel(userProfileApi, authorStore, canvassUser);
  }
}
