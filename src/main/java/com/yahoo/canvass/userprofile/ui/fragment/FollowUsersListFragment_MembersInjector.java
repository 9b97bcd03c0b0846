/*
 * Injects a FollowUsersListFragment with two dependencies taken from Dagger Providers: the
 * authentication listener it inherits from BaseUserProfileFragment and its own
 * ViewModelProvider.Factory. create and the constructor only store the providers. Nothing is
 * fetched until injectMembers runs, and that method reads each provider once per call.
 */
package com.yahoo.canvass.userprofile.ui.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.yahoo.canvass.stream.external.api.UserAuthenticationListener;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class FollowUsersListFragment_MembersInjector implements MembersInjector<FollowUsersListFragment> {
  public final Provider<UserAuthenticationListener> userAuthenticationListenerProvider;

  public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FollowUsersListFragment_MembersInjector(
      Provider<UserAuthenticationListener> userAuthenticationListenerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.userAuthenticationListenerProvider = userAuthenticationListenerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<FollowUsersListFragment> create(
      Provider<UserAuthenticationListener> userAuthenticationListenerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FollowUsersListFragment_MembersInjector(userAuthenticationListenerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FollowUsersListFragment instance) {
    // The inherited field is set first, through the base injector's static setter, so the base
    // class and this subclass share one code path for it.
    BaseUserProfileFragment_MembersInjector.injectUserAuthenticationListener(instance, userAuthenticationListenerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly with no null check, so whatever the provider returned, null
   * included, is stored as it is.
   */
  @InjectedFieldSignature("com.yahoo.canvass.userprofile.ui.fragment.FollowUsersListFragment.viewModelFactory")
  public static void injectViewModelFactory(FollowUsersListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
