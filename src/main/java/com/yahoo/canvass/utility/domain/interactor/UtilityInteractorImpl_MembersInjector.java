/*
 * Sets the two injected fields of an existing UtilityInteractorImpl. It does this either from its
 * held providers in injectMembers or directly through the static inject methods, which
 * UtilityInteractorImpl_Factory also calls after construction. The static methods write the fields
 * without a null check, so whatever value is passed, null included, is stored as is.
 */
package com.yahoo.canvass.utility.domain.interactor;

import com.yahoo.canvass.stream.data.entity.user.CanvassUser;
import com.yahoo.canvass.stream.data.service.CanvassApi;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class UtilityInteractorImpl_MembersInjector implements MembersInjector<UtilityInteractorImpl> {
  public final Provider<CanvassApi> canvassApiProvider;

  public final Provider<CanvassUser> canvassUserProvider;

  public UtilityInteractorImpl_MembersInjector(Provider<CanvassApi> canvassApiProvider,
      Provider<CanvassUser> canvassUserProvider) {
    this.canvassApiProvider = canvassApiProvider;
    this.canvassUserProvider = canvassUserProvider;
  }

  public static MembersInjector<UtilityInteractorImpl> create(Provider<CanvassApi> canvassApiProvider,
      Provider<CanvassUser> canvassUserProvider) {
    return new UtilityInteractorImpl_MembersInjector(canvassApiProvider, canvassUserProvider);
  }

  @Override
  public void injectMembers(UtilityInteractorImpl instance) {
    // The API is fetched and assigned before the user. If the user provider throws, the instance
    // keeps the API but no user, and if the API provider throws, neither field is set.
    injectCanvassApi(instance, canvassApiProvider.get());
    injectCanvassUser(instance, canvassUserProvider.get());
  }

  @InjectedFieldSignature("com.yahoo.canvass.utility.domain.interactor.UtilityInteractorImpl.canvassApi")
  public static void injectCanvassApi(UtilityInteractorImpl instance, CanvassApi canvassApi) {
    instance.canvassApi = canvassApi;
  }

  @InjectedFieldSignature("com.yahoo.canvass.utility.domain.interactor.UtilityInteractorImpl.canvassUser")
  public static void injectCanvassUser(UtilityInteractorImpl instance, CanvassUser canvassUser) {
    instance.canvassUser = canvassUser;
  }
}
