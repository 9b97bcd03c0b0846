/*
 * Fills the three injected fields of a ReloadCardAction. It holds one Provider per field, and
 * injectMembers pulls a value from each Provider and writes it into the instance. The static
 * inject methods let component code set a single field without an injector instance.
 */
package com.yahoo.mobile.android.broadway.action;

import com.yahoo.mobile.android.broadway.interfaces.ICardService;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.service.RenderingService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReloadCardAction_MembersInjector implements MembersInjector<ReloadCardAction> {
  private final Provider<ICardService> mCardServiceProvider;

  private final Provider<RenderingService> mRenderingServiceProvider;

  private final Provider<IExecutorUtils> mExecutorUtilsProvider;

  public ReloadCardAction_MembersInjector(Provider<ICardService> mCardServiceProvider, Provider<RenderingService> mRenderingServiceProvider, Provider<IExecutorUtils> mExecutorUtilsProvider) {  
    this.mCardServiceProvider = mCardServiceProvider;
    this.mRenderingServiceProvider = mRenderingServiceProvider;
    this.mExecutorUtilsProvider = mExecutorUtilsProvider;
  }

  public static MembersInjector<ReloadCardAction> create(Provider<ICardService> mCardServiceProvider, Provider<RenderingService> mRenderingServiceProvider, Provider<IExecutorUtils> mExecutorUtilsProvider) {  
      return new ReloadCardAction_MembersInjector(mCardServiceProvider, mRenderingServiceProvider, mExecutorUtilsProvider);
  }

  @Override
  public void injectMembers(ReloadCardAction instance) {  
    // Each injection asks its Provider again, so whether instances are shared depends on the
    // binding scopes, not on this class.
    injectMCardServiceProvider(instance, mCardServiceProvider.get());
    injectMRenderingServiceProvider(instance, mRenderingServiceProvider.get());
    injectMExecutorUtils(instance, mExecutorUtilsProvider.get());
  }

  public static void injectMCardServiceProvider(ReloadCardAction instance, ICardService mCardServiceProvider) {
    // A direct field write works because the field is protected and this class is in the same
    // package.
    instance.mCardServiceProvider = mCardServiceProvider;
  }

  public static void injectMRenderingServiceProvider(ReloadCardAction instance, RenderingService mRenderingServiceProvider) {
    instance.mRenderingServiceProvider = mRenderingServiceProvider;
  }

  public static void injectMExecutorUtils(ReloadCardAction instance, IExecutorUtils mExecutorUtils) {
    instance.mExecutorUtils = mExecutorUtils;
  }
}
