/*
 * Dagger members injector for RenderingService. injectMembers fetches one instance from each
 * Provider per call and writes it straight into the service's protected @Inject fields, which is
 * possible because both classes share a package. The static inject methods each set a single
 * field, and create builds an injector from the two providers.
 */
package com.yahoo.mobile.android.broadway.service;

import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.IRankingService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RenderingService_MembersInjector implements MembersInjector<RenderingService> {
  private final Provider<IRankingService> mRankingServiceProvider;
  private final Provider<IExecutorUtils> mExecutorUtilsProvider;

  public RenderingService_MembersInjector(Provider<IRankingService> mRankingServiceProvider,
      Provider<IExecutorUtils> mExecutorUtilsProvider) {
    this.mRankingServiceProvider = mRankingServiceProvider;
    this.mExecutorUtilsProvider = mExecutorUtilsProvider;
  }

  public static MembersInjector<RenderingService> create(Provider<IRankingService> mRankingServiceProvider, Provider<IExecutorUtils> mExecutorUtilsProvider) {
      return new RenderingService_MembersInjector(mRankingServiceProvider, mExecutorUtilsProvider);
  }

  @Override
  public void injectMembers(RenderingService instance) {
    // get() is called again on every injection; whether the instances are shared depends on each
    // provider's scope.
    injectMRankingServiceProvider(instance, mRankingServiceProvider.get());
    injectMExecutorUtils(instance, mExecutorUtilsProvider.get());
  }

  public static void injectMRankingServiceProvider(RenderingService instance, IRankingService mRankingServiceProvider) {
    instance.mRankingServiceProvider = mRankingServiceProvider;
  }

  public static void injectMExecutorUtils(RenderingService instance, IExecutorUtils mExecutorUtils) {
    instance.mExecutorUtils = mExecutorUtils;
  }
}
