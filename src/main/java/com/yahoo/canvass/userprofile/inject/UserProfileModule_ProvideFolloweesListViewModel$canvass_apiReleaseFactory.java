/*
 * Builds a ViewModel on demand by resolving an API service, an author store and a user from their
 * providers and passing them to the module's followees-list method. The constructor and the static
 * create method only keep references to the module and the three providers, so nothing is resolved
 * until get() runs. Each get() call resolves all three dependencies again and asks the module for
 * a fresh result, since this factory keeps no cache of its own.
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
public final class UserProfileModule_ProvideFolloweesListViewModel$canvass_apiReleaseFactory implements Factory<ViewModel> {
  // Module whose method does the real construction; the same instance is reused by every get()
  // call, so any state it holds is shared across them.
  public final UserProfileModule module;

  public final Provider<UserProfileApi> apiProvider;

  public final Provider<AuthorStore> storeProvider;

  public final Provider<CanvassUser> userProvider;

  public UserProfileModule_ProvideFolloweesListViewModel$canvass_apiReleaseFactory(
      UserProfileModule module, Provider<UserProfileApi> apiProvider,
      Provider<AuthorStore> storeProvider, Provider<CanvassUser> userProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.storeProvider = storeProvider;
    this.userProvider = userProvider;
  }

  @Override
  public ViewModel get() {
    // Java evaluates these arguments left to right, so the providers are queried in api, store,
    // user order, and an exception from any of them stops the call before the module is reached.
    return provideFolloweesListViewModel$canvass_apiRelease(
        module,
        apiProvider.get(),
        storeProvider.get(),
        userProvider.get());
  }

  public static UserProfileModule_ProvideFolloweesListViewModel$canvass_apiReleaseFactory create(UserProfileModule module,
      Provider<UserProfileApi> apiProvider, Provider<AuthorStore> storeProvider,
      Provider<CanvassUser> userProvider) {
    return new UserProfileModule_ProvideFolloweesListViewModel$canvass_apiReleaseFactory(module, apiProvider, storeProvider, userProvider);
  }

  public static ViewModel provideFolloweesListViewModel$canvass_apiRelease(UserProfileModule module,
      UserProfileApi api, AuthorStore store, CanvassUser user) {
    // Throws a NullPointerException when the module method returns null, so get() either yields a
    // non-null ViewModel or fails at this point.
    return Preconditions.checkNotNullFromProvides(
        module.provideFolloweesListViewModel$canvass_apiRelease(api, store, user));
  }
}
