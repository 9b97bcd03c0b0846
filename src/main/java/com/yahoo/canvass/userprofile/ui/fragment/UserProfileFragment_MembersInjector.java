/*
 * Wires a UserProfileFragment by setting the inherited authentication listener and its view-model
 * factory from two Dagger Providers. The providers are only stored at construction. injectMembers
 * fetches one value from each and writes the base-class field before the subclass field. A null
 * provider surfaces as a NullPointerException only at injection time.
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
public final class UserProfileFragment_MembersInjector implements MembersInjector<UserProfileFragment> {
  public final Provider<UserAuthenticationListener> userAuthenticationListenerProvider;

  public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public UserProfileFragment_MembersInjector(
      Provider<UserAuthenticationListener> userAuthenticationListenerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.userAuthenticationListenerProvider = userAuthenticationListenerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<UserProfileFragment> create(
      Provider<UserAuthenticationListener> userAuthenticationListenerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new UserProfileFragment_MembersInjector(userAuthenticationListenerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(UserProfileFragment instance) {
    // The inherited listener goes through the shared base setter, keeping one assignment path for
    // all profile fragments.
    BaseUserProfileFragment_MembersInjector.injectUserAuthenticationListener(instance, userAuthenticationListenerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Overwrites any earlier value on each call, so injecting the same fragment twice leaves the
   * second factory in place.
   */
  @InjectedFieldSignature("com.yahoo.canvass.userprofile.ui.fragment.UserProfileFragment.viewModelFactory")
  public static void injectViewModelFactory(UserProfileFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
