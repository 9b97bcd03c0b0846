/*
 * Supplies the user-profile ViewModel by resolving an API service, an author store, a user and a
 * utility interactor from providers and passing them to the module's profile method. The
 * constructor and create merely store references, and all lookups wait for get(). Unlike the
 * activity-stream factories, the user comes before the interactor here, matching this module
 * method's signature. Each get() call resolves all four again and returns whatever new instance
 * the module builds.
 */
package com.yahoo.canvass.userprofile.inject;

import androidx.lifecycle.ViewModel;

import com.yahoo.canvass.stream.data.entity.user.CanvassUser;
import com.yahoo.canvass.stream.store.AuthorStore;
import com.yahoo.canvass.userprofile.data.service.UserProfileApi;
import com.yahoo.canvass.utility.domain.interactor.UtilityInteractor;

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
public final class UserProfileModule_ProvideUserProfileViewModel$canvass_apiReleaseFactory implements Factory<ViewModel> {
  public final UserProfileModule module;

  public final Provider<UserProfileApi> apiProvider;

  public final Provider<AuthorStore> storeProvider;

  public final Provider<CanvassUser> userProvider;

  // Utility interactor, a different type from the stream interactor taken by the activity-stream
  // factories.
  public final Provider<UtilityInteractor> interactorProvider;

  public UserProfileModule_ProvideUserProfileViewModel$canvass_apiReleaseFactory(
      UserProfileModule module, Provider<UserProfileApi> apiProvider,
      Provider<AuthorStore> storeProvider, Provider<CanvassUser> userProvider,
      Provider<UtilityInteractor> interactorProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.storeProvider = storeProvider;
    this.userProvider = userProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ViewModel get() {
    // Arguments are evaluated left to right (api, store, user, interactor); reordering them would
    // need the module method's parameters to change too, and a throwing provider skips the rest.
    return provideUserProfileViewModel$canvass_apiRelease(
        module,
        apiProvider.get(),
        storeProvider.get(),
        userProvider.get(),
        interactorProvider.get());
  }

  // Stores the module and providers only; nothing is resolved here.
  public static UserProfileModule_ProvideUserProfileViewModel$canvass_apiReleaseFactory create(UserProfileModule module,
      Provider<UserProfileApi> apiProvider, Provider<AuthorStore> storeProvider,
      Provider<CanvassUser> userProvider, Provider<UtilityInteractor> interactorProvider) {
    return new UserProfileModule_ProvideUserProfileViewModel$canvass_apiReleaseFactory(module, apiProvider, storeProvider, userProvider, interactorProvider);
  }

  public static ViewModel provideUserProfileViewModel$canvass_apiRelease(UserProfileModule module,
      UserProfileApi api, AuthorStore store, CanvassUser user, UtilityInteractor interactor) {
    // A null from the module surfaces as a NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(
        module.provideUserProfileViewModel$canvass_apiRelease(api, store, user, interactor));
  }
}
