/*
 * Fills the two injected fields of an existing StreamInteractorImpl: injectMembers pulls one value
 * from each provider and hands it to the static setters, which write straight to the fields.
 * StreamInteractorImpl_Factory also calls these static setters with values it obtains itself, so
 * field assignment lives in one place for both paths.
 */
package com.yahoo.canvass.stream.domain.interactor;

import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfig;
import com.yahoo.canvass.stream.data.service.CanvassApi;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StreamInteractorImpl_MembersInjector implements MembersInjector<StreamInteractorImpl> {
  public final Provider<CanvassApi> canvassApiProvider;

  public final Provider<ClientAppConfig> clientAppConfigProvider;

  public StreamInteractorImpl_MembersInjector(Provider<CanvassApi> canvassApiProvider,
      Provider<ClientAppConfig> clientAppConfigProvider) {
    this.canvassApiProvider = canvassApiProvider;
    this.clientAppConfigProvider = clientAppConfigProvider;
  }

  public static MembersInjector<StreamInteractorImpl> create(
      Provider<CanvassApi> canvassApiProvider, Provider<ClientAppConfig> clientAppConfigProvider) {
    return new StreamInteractorImpl_MembersInjector(canvassApiProvider, clientAppConfigProvider);
  }

  @Override
  public void injectMembers(StreamInteractorImpl instance) {
    // CanvassApi is fetched and set before ClientAppConfig. A provider that throws leaves the
    // later field unset, and calling injectMembers again overwrites both fields with fresh
    // provider values.
    injectCanvassApi(instance, canvassApiProvider.get());
    inject_clientAppConfig(instance, clientAppConfigProvider.get());
  }

  @InjectedFieldSignature("com.yahoo.canvass.stream.domain.interactor.StreamInteractorImpl.canvassApi")
  public static void injectCanvassApi(StreamInteractorImpl instance, CanvassApi canvassApi) {
    // Assigns the field directly from this class, so the field must stay visible to code in this
    // package.
    instance.canvassApi = canvassApi;
  }

  @InjectedFieldSignature("com.yahoo.canvass.stream.domain.interactor.StreamInteractorImpl._clientAppConfig")
  public static void inject_clientAppConfig(StreamInteractorImpl instance,
      ClientAppConfig _clientAppConfig) {
    instance._clientAppConfig = _clientAppConfig;
  }
}
