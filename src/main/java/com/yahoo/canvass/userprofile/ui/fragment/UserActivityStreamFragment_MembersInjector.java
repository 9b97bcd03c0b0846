/*
 * Supplies a UserActivityStreamFragment with the authentication listener declared on
 * BaseUserProfileFragment and with a ViewModelProvider.Factory, both read from Dagger Providers.
 * The constructor and create keep the two providers without calling them. Each injectMembers call
 * then asks every provider for a fresh value and assigns the fields, base field first.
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
public final class UserActivityStreamFragment_MembersInjector implements MembersInjector<UserActivityStreamFragment> {
  public final Provider<UserAuthenticationListener> userAuthenticationListenerProvider;

  public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public UserActivityStreamFragment_MembersInjector(
      Provider<UserAuthenticationListener> userAuthenticationListenerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.userAuthenticationListenerProvider = userAuthenticationListenerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<UserActivityStreamFragment> create(
      Provider<UserAuthenticationListener> userAuthenticationListenerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new UserActivityStreamFragment_MembersInjector(userAuthenticationListenerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(UserActivityStreamFragment instance) {
    // Reuses BaseUserProfileFragment_MembersInjector's static method rather than assigning the
    // inherited field here, so any change to how that field is set applies to this fragment too.
    BaseUserProfileFragment_MembersInjector.injectUserAuthenticationListener(instance, userAuthenticationListenerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Public and static, so other code can set the factory directly, for example to supply a
   * substitute factory without a provider.
   */
  @InjectedFieldSignature("com.yahoo.canvass.userprofile.ui.fragment.UserActivityStreamFragment.viewModelFactory")
  public static void injectViewModelFactory(UserActivityStreamFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
