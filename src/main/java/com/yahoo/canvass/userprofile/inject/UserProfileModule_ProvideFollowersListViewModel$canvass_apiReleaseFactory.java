/*
 * Supplies a ViewModel for the followers list by pulling an API service, an author store and a
 * user from providers and handing them to the matching module method. Construction through the
 * constructor or create only stores the references. The dependencies are fetched lazily, once per
 * get() call, and the module is asked for a new instance each time because this class caches
 * nothing.
 */
package com.yahoo.canvass.userprofile.inject;

import androidx.lifecycle.ViewModel;

import com.yahoo.canvass.stream.data.entity.user.CanvassUser;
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
public final class UserProfileModule_ProvideFollowersListViewModel$canvass_apiReleaseFactory implements Factory<ViewModel> {
  // Shared module instance used for every get() call.
  public final UserProfileModule module;

  public final Provider<UserProfileApi> apiProvider;

  public final Provider<AuthorStore> storeProvider;

  public final Provider<CanvassUser> userProvider;

  public UserProfileModule_ProvideFollowersListViewModel$canvass_apiReleaseFactory(
      UserProfileModule module, Provider<UserProfileApi> apiProvider,
      Provider<AuthorStore> storeProvider, Provider<CanvassUser> userProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.storeProvider = storeProvider;
    this.userProvider = userProvider;
  }

  @Override
  public ViewModel get() {
    // Providers are read in argument order (api, store, user); if one throws, the later ones are
    // never called and no ViewModel is built.
    return provideFollowersListViewModel$canvass_apiRelease(
        module,
        apiProvider.get(),
        storeProvider.get(),
        userProvider.get());
  }

  // Static entry point that wraps the module and providers without resolving any of them.
  public static UserProfileModule_ProvideFollowersListViewModel$canvass_apiReleaseFactory create(UserProfileModule module,
      Provider<UserProfileApi> apiProvider, Provider<AuthorStore> storeProvider,
      Provider<CanvassUser> userProvider) {
    return new UserProfileModule_ProvideFollowersListViewModel$canvass_apiReleaseFactory(module, apiProvider, storeProvider, userProvider);
  }

  public static ViewModel provideFollowersListViewModel$canvass_apiRelease(UserProfileModule module,
      UserProfileApi api, AuthorStore store, CanvassUser user) {
    // Turns a null from the module into a NullPointerException here instead of handing null to the
    // caller.
    return Preconditions.checkNotNullFromProvides(
        module.provideFollowersListViewModel$canvass_apiRelease(api, store, user));
  }
}
