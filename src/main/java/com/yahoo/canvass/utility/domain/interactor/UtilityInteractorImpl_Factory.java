/*
 * Builds UtilityInteractorImpl objects by calling the no-argument constructor and then setting the
 * canvassApi and canvassUser fields through UtilityInteractorImpl_MembersInjector. Each get() call
 * yields a new instance and asks both providers for fresh values, and no instance is kept here.
 */
package com.yahoo.canvass.utility.domain.interactor;

import com.yahoo.canvass.stream.data.entity.user.CanvassUser;
import com.yahoo.canvass.stream.data.service.CanvassApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class UtilityInteractorImpl_Factory implements Factory<UtilityInteractorImpl> {
  public final Provider<CanvassApi> canvassApiProvider;

  public final Provider<CanvassUser> canvassUserProvider;

  public UtilityInteractorImpl_Factory(Provider<CanvassApi> canvassApiProvider,
      Provider<CanvassUser> canvassUserProvider) {
    this.canvassApiProvider = canvassApiProvider;
    this.canvassUserProvider = canvassUserProvider;
  }

  @Override
  public UtilityInteractorImpl get() {
    // The fields are set only after construction, so the constructor itself cannot rely on
    // canvassApi or canvassUser being present.
    UtilityInteractorImpl instance = newInstance();
    UtilityInteractorImpl_MembersInjector.injectCanvassApi(instance, canvassApiProvider.get());
    UtilityInteractorImpl_MembersInjector.injectCanvassUser(instance, canvassUserProvider.get());
    return instance;
  }

  public static UtilityInteractorImpl_Factory create(Provider<CanvassApi> canvassApiProvider,
      Provider<CanvassUser> canvassUserProvider) {
    return new UtilityInteractorImpl_Factory(canvassApiProvider, canvassUserProvider);
  }

  public static UtilityInteractorImpl newInstance() {
    return new UtilityInteractorImpl();
  }
}
