/*
 * Supplies UserProfileViewModel objects by resolving four Dagger Providers: profile API, author
 * store, user and utility interactor. The constructor stores them without checks. Each get() reads
 * all four in that order and calls newInstance, which calls the view model constructor. Nothing is
 * retained between calls, so each get() yields a new view model.
 */
package com.yahoo.canvass.userprofile.ui.viewmodel;

import com.yahoo.canvass.stream.data.entity.user.CanvassUser;
import com.yahoo.canvass.stream.store.AuthorStore;
import com.yahoo.canvass.userprofile.data.service.UserProfileApi;
import com.yahoo.canvass.utility.domain.interactor.UtilityInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class UserProfileViewModel_Factory implements Factory<UserProfileViewModel> {
  public final Provider<UserProfileApi> userProfileApiProvider;

  public final Provider<AuthorStore> authorStoreProvider;

  public final Provider<CanvassUser> canvassUserProvider;

  /**
   * This is the only factory in the package that takes a UtilityInteractor, and here the user
   * precedes it in every parameter list.
   */
  public final Provider<UtilityInteractor> utilityInteractorProvider;

  public UserProfileViewModel_Factory(Provider<UserProfileApi> userProfileApiProvider,
      Provider<AuthorStore> authorStoreProvider, Provider<CanvassUser> canvassUserProvider,
      Provider<UtilityInteractor> utilityInteractorProvider) {
    this.userProfileApiProvider = userProfileApiProvider;
    this.authorStoreProvider = authorStoreProvider;
    this.canvassUserProvider = canvassUserProvider;
    this.utilityInteractorProvider = utilityInteractorProvider;
  }

  @Override
  public UserProfileViewModel get() {
    // Each provider is asked once per call. A null provider or a throwing provider aborts creation
    // before the constructor is reached.
    return newInstance(userProfileApiProvider.get(), authorStoreProvider.get(), canvassUserProvider.get(), utilityInteractorProvider.get());
  }

  public static UserProfileViewModel_Factory create(Provider<UserProfileApi> userProfileApiProvider,
      Provider<AuthorStore> authorStoreProvider, Provider<CanvassUser> canvassUserProvider,
      Provider<UtilityInteractor> utilityInteractorProvider) {
    return new UserProfileViewModel_Factory(userProfileApiProvider, authorStoreProvider, canvassUserProvider, utilityInteractorProvider);
  }

  /**
   * Builds the view model straight from resolved dependencies, which lets callers skip the
   * provider layer.
   */
  public static UserProfileViewModel newInstance(UserProfileApi userProfileApi,
      AuthorStore authorStore, CanvassUser canvassUser, UtilityInteractor utilityInteractor) {
    return new UserProfileViewModel(userProfileApi, authorStore, canvassUser, utilityInteractor);
  }
}
