/*
 * Fills the four @Inject fields of CardsStreamManager, namely the rendering service, executor
 * utilities, cards manager and analytics, from Dagger providers. injectMembers asks each provider
 * for a value on every call and assigns the field directly, which works because the fields are
 * protected and this class is in the same package.
 */
package com.yahoo.mobile.android.broadway.render;

import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.manager.BroadwayCardsManager;
import com.yahoo.mobile.android.broadway.service.RenderingService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardsStreamManager_MembersInjector implements MembersInjector<CardsStreamManager> {
  private final Provider<RenderingService> mRenderingServiceProvider;
  private final Provider<IExecutorUtils> mExecutorUtilsProvider;
  private final Provider<BroadwayCardsManager> mBwCardsManagerProvider;
  private final Provider<BWAnalytics> mAnalyticsProvider;
  public CardsStreamManager_MembersInjector(Provider<RenderingService> mRenderingServiceProvider, Provider<IExecutorUtils> mExecutorUtilsProvider, Provider<BroadwayCardsManager> mBwCardsManagerProvider, Provider<BWAnalytics> mAnalyticsProvider) {
    this.mRenderingServiceProvider = mRenderingServiceProvider;
    this.mExecutorUtilsProvider = mExecutorUtilsProvider;
    this.mBwCardsManagerProvider = mBwCardsManagerProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
  }
  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<CardsStreamManager> create(Provider<RenderingService> mRenderingServiceProvider, Provider<IExecutorUtils> mExecutorUtilsProvider, Provider<BroadwayCardsManager> mBwCardsManagerProvider, Provider<BWAnalytics> mAnalyticsProvider) {
    return new CardsStreamManager_MembersInjector(mRenderingServiceProvider, mExecutorUtilsProvider, mBwCardsManagerProvider, mAnalyticsProvider);
  }
  /**
   * A separate value is fetched from each provider per call, so whether instances are shared
   * depends on how the providers are scoped.
   */
  @Override
  public void injectMembers(CardsStreamManager instance) {
    injectMRenderingService(instance, mRenderingServiceProvider.get());
    injectMExecutorUtils(instance, mExecutorUtilsProvider.get());
    injectMBwCardsManager(instance, mBwCardsManagerProvider.get());
    injectMAnalytics(instance, mAnalyticsProvider.get());
  }
  /**
   * Static setters let a single field be assigned from a ready value without going through a
   * provider.
   */
  public static void injectMRenderingService(CardsStreamManager instance, RenderingService mRenderingService) {
    instance.mRenderingService = mRenderingService;
  }
  public static void injectMExecutorUtils(CardsStreamManager instance, IExecutorUtils mExecutorUtils) {
    instance.mExecutorUtils = mExecutorUtils;
  }
  public static void injectMBwCardsManager(CardsStreamManager instance, BroadwayCardsManager mBwCardsManager) {
    instance.mBwCardsManager = mBwCardsManager;
  }
  public static void injectMAnalytics(CardsStreamManager instance, BWAnalytics mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }
}
