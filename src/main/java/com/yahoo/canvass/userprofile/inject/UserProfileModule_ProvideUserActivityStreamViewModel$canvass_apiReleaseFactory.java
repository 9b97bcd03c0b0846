/*
 * Produces the user-activity-stream ViewModel from an API service, an author store, a stream
 * interactor and a user, each taken from its provider, by delegating to the module's matching
 * method. The constructor and create hold references only, deferring all lookups to get(). Each
 * get() call performs the four lookups again and asks the module for a new instance; this class
 * keeps nothing between calls.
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
public final class UserProfileModule_ProvideUserActivityStreamViewModel$canvass_apiReleaseFactory implements Factory<ViewModel> {
  // Module reused by every get() call on this factory.
  public final UserProfileModule module;

  public final Provider<UserProfileApi> apiProvider;

  public final Provider<AuthorStore> storeProvider;

  public final Provider<StreamInteractor> interactorProvider;

  public final Provider<CanvassUser> userProvider;

  public UserProfileModule_ProvideUserActivityStreamViewModel$canvass_apiReleaseFactory(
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
    // Providers are queried left to right (api, store, interactor, user), in the same order the
    // module method takes them; an exception from any provider aborts the call before the module
    // runs.
    return provideUserActivityStreamViewModel$canvass_apiRelease(
        module,
        apiProvider.get(),
        storeProvider.get(),
        interactorProvider.get(),
        userProvider.get());
  }

  // Wraps the given module and providers without calling any of them.
  public static UserProfileModule_ProvideUserActivityStreamViewModel$canvass_apiReleaseFactory create(UserProfileModule module,
      Provider<UserProfileApi> apiProvider, Provider<AuthorStore> storeProvider,
      Provider<StreamInteractor> interactorProvider, Provider<CanvassUser> userProvider) {
    return new UserProfileModule_ProvideUserActivityStreamViewModel$canvass_apiReleaseFactory(module, apiProvider, storeProvider, interactorProvider, userProvider);
  }

  public static ViewModel provideUserActivityStreamViewModel$canvass_apiRelease(UserProfileModule module,
      UserProfileApi api, AuthorStore store, StreamInteractor interactor, CanvassUser user) {
    // A null return from the module becomes a NullPointerException at this point rather than a
    // null ViewModel.
    return Preconditions.checkNotNullFromProvides(
        module.provideUserActivityStreamViewModel$canvass_apiRelease(api, store, interactor, user));
  }
}
