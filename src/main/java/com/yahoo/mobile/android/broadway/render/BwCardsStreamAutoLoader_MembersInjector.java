/*
 * Fills the three @Inject fields of BwCardsStreamAutoLoader for Dagger. The constructor or create
 * stores one Provider per dependency, and injectMembers asks each provider for an instance and
 * assigns it through the matching static inject method. Those static methods write the protected
 * fields directly, which is possible because this class sits in the same package.
 */
package com.yahoo.mobile.android.broadway.render;

import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.service.RenderingService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BwCardsStreamAutoLoader_MembersInjector implements MembersInjector<BwCardsStreamAutoLoader> {
  private final Provider<ICardService> mCardServiceProvider;
  private final Provider<IExecutorUtils> mExecutorUtilsProvider;
  private final Provider<RenderingService> mRenderingServiceProvider;

  public BwCardsStreamAutoLoader_MembersInjector(Provider<ICardService> mCardServiceProvider,
      Provider<IExecutorUtils> mExecutorUtilsProvider,
      Provider<RenderingService> mRenderingServiceProvider) {
    this.mCardServiceProvider = mCardServiceProvider;
    this.mExecutorUtilsProvider = mExecutorUtilsProvider;
    this.mRenderingServiceProvider = mRenderingServiceProvider;
  }

  public static MembersInjector<BwCardsStreamAutoLoader> create(
      Provider<ICardService> mCardServiceProvider, Provider<IExecutorUtils> mExecutorUtilsProvider,
      Provider<RenderingService> mRenderingServiceProvider) {
    // Equivalent to calling the constructor; this is the static factory form Dagger's component
    // code can call.
    return new BwCardsStreamAutoLoader_MembersInjector(mCardServiceProvider, mExecutorUtilsProvider, mRenderingServiceProvider);
  }

  @Override
  public void injectMembers(BwCardsStreamAutoLoader instance) {
    // get is called on every injection, so whether instances are shared across loaders depends on
    // how each provider is scoped.
    injectMCardService(instance, mCardServiceProvider.get());
    injectMExecutorUtils(instance, mExecutorUtilsProvider.get());
    injectMRenderingService(instance, mRenderingServiceProvider.get());
  }

  public static void injectMCardService(BwCardsStreamAutoLoader instance,
      ICardService mCardService) {
    instance.mCardService = mCardService;
  }

  public static void injectMExecutorUtils(BwCardsStreamAutoLoader instance,
      IExecutorUtils mExecutorUtils) {
    instance.mExecutorUtils = mExecutorUtils;
  }

  public static void injectMRenderingService(BwCardsStreamAutoLoader instance,
      RenderingService mRenderingService) {
    instance.mRenderingService = mRenderingService;
  }
}
