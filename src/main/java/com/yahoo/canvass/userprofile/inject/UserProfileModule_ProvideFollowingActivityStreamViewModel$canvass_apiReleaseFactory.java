/*
 * Creates the following-activity-stream ViewModel by collecting four dependencies (API service,
 * author store, stream interactor and user) from providers and passing them to the module. Storing
 * happens in the constructor and create; resolution happens only inside get(). Every get() call
 * re-reads all four providers and calls the module again, so whether instances are shared depends
 * on those providers and the module, not on this class.
 */
package com.yahoo.canvass.userprofile.inject;

import androidx.lifecycle.ViewModel;

import com.yahoo.canvass.stream.data.entity.user.CanvassUser;
import com.yahoo.canvass.stream.domain.interactor.StreamInteractor;
import com.yahoo.canvass.stream.store.AuthorStore;
import com.yahoo.canvass.userprofile.data.service.UserProfileApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserProfileModule_ProvideFollowingActivityStreamViewModel$canvass_apiReleaseFactory implements Factory<ViewModel> {
  public final UserProfileModule module;

  public final Provider<UserProfileApi> apiProvider;

  public final Provider<AuthorStore> storeProvider;

  // Stream interactor dependency, read only from get().
  public final Provider<StreamInteractor> interactorProvider;

  public final Provider<CanvassUser> userProvider;

  public UserProfileModule_ProvideFollowingActivityStreamViewModel$canvass_apiReleaseFactory(
      UserProfileModule module, Provider<UserProfileApi> apiProvider,
      Provider<AuthorStore> storeProvider, Provider<StreamInteractor> interactorProvider,
      Provider<CanvassUser> userProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.storeProvider = storeProvider;
    this.interactorProvider = interactorProvider;
    this.userProvider = userProvider;
  }

  @Override
  public ViewModel get() {
    // The argument order api, store, interactor, user must match the module method's parameter
    // order; arguments are evaluated left to right, so a failing provider prevents the remaining
    // ones from being queried.
    return provideFollowingActivityStreamViewModel$canvass_apiRelease(
        module,
        apiProvider.get(),
        storeProvider.get(),
        interactorProvider.get(),
        userProvider.get());
  }

  // Only records the module and providers; calling it has no side effects on them.
  public static UserProfileModule_ProvideFollowingActivityStreamViewModel$canvass_apiReleaseFactory create(UserProfileModule module,
      Provider<UserProfileApi> apiProvider, Provider<AuthorStore> storeProvider,
      Provider<StreamInteractor> interactorProvider, Provider<CanvassUser> userProvider) {
    return new UserProfileModule_ProvideFollowingActivityStreamViewModel$canvass_apiReleaseFactory(module, apiProvider, storeProvider, interactorProvider, userProvider);
  }

  public static ViewModel provideFollowingActivityStreamViewModel$canvass_apiRelease(UserProfileModule module,
      UserProfileApi api, AuthorStore store, StreamInteractor interactor, CanvassUser user) {
    // Rejects a null result from the module with a NullPointerException, so a ViewModel returned
    // from here is never null.
    return Preconditions.checkNotNullFromProvides(
        module.provideFollowingActivityStreamViewModel$canvass_apiRelease(api, store, interactor, user));
  }
}
