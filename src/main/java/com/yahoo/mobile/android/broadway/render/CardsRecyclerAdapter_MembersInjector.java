/*
 * Sets the two @Inject fields of CardsRecyclerAdapter for Dagger. The executor utils is resolved
 * from its provider at injection time. The analytics field receives the Provider itself, so the
 * adapter only obtains a BWAnalytics instance when it calls get.
 */
package com.yahoo.mobile.android.broadway.render;

import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardsRecyclerAdapter_MembersInjector implements MembersInjector<CardsRecyclerAdapter> {
  private final Provider<IExecutorUtils> mExecutorUtilsProvider;
  private final Provider<BWAnalytics> mAnalyticsProvider;

  public CardsRecyclerAdapter_MembersInjector(Provider<IExecutorUtils> mExecutorUtilsProvider,
      Provider<BWAnalytics> mAnalyticsProvider) {
    this.mExecutorUtilsProvider = mExecutorUtilsProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
  }

  public static MembersInjector<CardsRecyclerAdapter> create(
      Provider<IExecutorUtils> mExecutorUtilsProvider, Provider<BWAnalytics> mAnalyticsProvider) {
    return new CardsRecyclerAdapter_MembersInjector(mExecutorUtilsProvider, mAnalyticsProvider);
  }

  @Override
  public void injectMembers(CardsRecyclerAdapter instance) {
    injectMExecutorUtils(instance, mExecutorUtilsProvider.get());
    // The provider is passed, not provider.get(), which matches the field's Provider<BWAnalytics>
    // type.
    injectMAnalytics(instance, mAnalyticsProvider);
  }

  public static void injectMExecutorUtils(CardsRecyclerAdapter instance,
      IExecutorUtils mExecutorUtils) {
    instance.mExecutorUtils = mExecutorUtils;
  }

  public static void injectMAnalytics(CardsRecyclerAdapter instance,
      Provider<BWAnalytics> mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }
}
