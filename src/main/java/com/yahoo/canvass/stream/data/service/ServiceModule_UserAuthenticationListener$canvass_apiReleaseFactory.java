/*
 * Supplies the UserAuthenticationListener binding by calling
 * ServiceModule.userAuthenticationListener$canvass_apiRelease on the module passed at
 * construction. create() and the constructor build the same factory, and get() and the static
 * method share one path to the module.
 */
package com.yahoo.canvass.stream.data.service;

import com.yahoo.canvass.stream.external.api.UserAuthenticationListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_UserAuthenticationListener$canvass_apiReleaseFactory implements Factory<UserAuthenticationListener> {
  public final ServiceModule module;

  public ServiceModule_UserAuthenticationListener$canvass_apiReleaseFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public UserAuthenticationListener get() {
    return userAuthenticationListener$canvass_apiRelease(module);
  }

  public static ServiceModule_UserAuthenticationListener$canvass_apiReleaseFactory create(
      ServiceModule module) {
    return new ServiceModule_UserAuthenticationListener$canvass_apiReleaseFactory(module);
  }

  public static UserAuthenticationListener userAuthenticationListener$canvass_apiRelease(
      ServiceModule instance) {
    // Returned exactly as the module gives it, with no null check, so a null listener reaches the
    // caller unchanged.
    return instance.userAuthenticationListener$canvass_apiRelease();
  }
}
