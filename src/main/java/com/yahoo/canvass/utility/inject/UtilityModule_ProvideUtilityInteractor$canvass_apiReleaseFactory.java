/*
 * Supplies the UtilityInteractor binding by getting a UtilityInteractorImpl from its provider and
 * passing it to UtilityModule's provide method, which decides the interface value returned. The
 * scope metadata names Singleton, but this factory keeps no instance of its own and calls both the
 * provider and the module on every get().
 */
package com.yahoo.canvass.utility.inject;

import com.yahoo.canvass.utility.domain.interactor.UtilityInteractor;
import com.yahoo.canvass.utility.domain.interactor.UtilityInteractorImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class UtilityModule_ProvideUtilityInteractor$canvass_apiReleaseFactory implements Factory<UtilityInteractor> {
  public final UtilityModule module;

  public final Provider<UtilityInteractorImpl> impImplProvider;

  public UtilityModule_ProvideUtilityInteractor$canvass_apiReleaseFactory(UtilityModule module,
      Provider<UtilityInteractorImpl> impImplProvider) {
    this.module = module;
    this.impImplProvider = impImplProvider;
  }

  @Override
  public UtilityInteractor get() {
    return provideUtilityInteractor$canvass_apiRelease(module, impImplProvider.get());
  }

  public static UtilityModule_ProvideUtilityInteractor$canvass_apiReleaseFactory create(
      UtilityModule module, Provider<UtilityInteractorImpl> impImplProvider) {
    return new UtilityModule_ProvideUtilityInteractor$canvass_apiReleaseFactory(module, impImplProvider);
  }

  public static UtilityInteractor provideUtilityInteractor$canvass_apiRelease(
      UtilityModule instance, UtilityInteractorImpl impImpl) {
    // checkNotNullFromProvides throws if the module method returns null, so a null interactor
    // fails here rather than at its first use.
    return Preconditions.checkNotNullFromProvides(instance.provideUtilityInteractor$canvass_apiRelease(impImpl));
  }
}
