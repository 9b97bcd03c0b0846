/*
 * Fills the authentication-listener field of a BaseUserProfileFragment from a Dagger Provider.
 * injectMembers pulls one value from the stored provider and passes it to the static setter. The
 * subclass injectors in this package call that same setter, so the base field is set the same way
 * for every profile fragment.
 */
package com.yahoo.canvass.userprofile.ui.fragment;

import com.yahoo.canvass.stream.external.api.UserAuthenticationListener;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class BaseUserProfileFragment_MembersInjector implements MembersInjector<BaseUserProfileFragment> {
  /**
   * Queried once on each injectMembers call. It is not null-checked here, so a null provider fails
   * only when injection runs, not when this object is built.
   */
  public final Provider<UserAuthenticationListener> userAuthenticationListenerProvider;

  public BaseUserProfileFragment_MembersInjector(
      Provider<UserAuthenticationListener> userAuthenticationListenerProvider) {
    this.userAuthenticationListenerProvider = userAuthenticationListenerProvider;
  }

  public static MembersInjector<BaseUserProfileFragment> create(
      Provider<UserAuthenticationListener> userAuthenticationListenerProvider) {
    return new BaseUserProfileFragment_MembersInjector(userAuthenticationListenerProvider);
  }

  @Override
  public void injectMembers(BaseUserProfileFragment instance) {
    injectUserAuthenticationListener(instance, userAuthenticationListenerProvider.get());
  }

  /**
   * Static so that injectors of subclasses can set the inherited field without holding their own
   * instance of this class.
   */
  @InjectedFieldSignature("com.yahoo.canvass.userprofile.ui.fragment.BaseUserProfileFragment.userAuthenticationListener")
  public static void injectUserAuthenticationListener(BaseUserProfileFragment instance,
      UserAuthenticationListener userAuthenticationListener) {
    instance.userAuthenticationListener = userAuthenticationListener;
  }
}
