/*
 * Builds StreamInteractorImpl objects by field injection: get() constructs an empty instance
 * through the no-argument constructor, then fills its canvassApi and _clientAppConfig fields
 * through StreamInteractorImpl_MembersInjector. Both providers are queried afresh on each get(),
 * and this factory holds no instance, so every call yields a new interactor.
 */
package com.yahoo.canvass.stream.domain.interactor;

import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfig;
import com.yahoo.canvass.stream.data.service.CanvassApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class StreamInteractorImpl_Factory implements Factory<StreamInteractorImpl> {
  public final Provider<CanvassApi> canvassApiProvider;

  public final Provider<ClientAppConfig> clientAppConfigProvider;

  public StreamInteractorImpl_Factory(Provider<CanvassApi> canvassApiProvider,
      Provider<ClientAppConfig> clientAppConfigProvider) {
    this.canvassApiProvider = canvassApiProvider;
    this.clientAppConfigProvider = clientAppConfigProvider;
  }

  @Override
  public StreamInteractorImpl get() {
    // The instance is complete only after both injection calls below; newInstance() alone returns
    // one whose two fields are still unset.
    StreamInteractorImpl instance = newInstance();
    StreamInteractorImpl_MembersInjector.injectCanvassApi(instance, canvassApiProvider.get());
    StreamInteractorImpl_MembersInjector.inject_clientAppConfig(instance, clientAppConfigProvider.get());
    return instance;
  }

  public static StreamInteractorImpl_Factory create(Provider<CanvassApi> canvassApiProvider,
      Provider<ClientAppConfig> clientAppConfigProvider) {
    return new StreamInteractorImpl_Factory(canvassApiProvider, clientAppConfigProvider);
  }

  public static StreamInteractorImpl newInstance() {
    return new StreamInteractorImpl();
  }
}
