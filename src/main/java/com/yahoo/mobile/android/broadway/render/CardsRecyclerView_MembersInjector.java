/*
 * Fills the three @Inject fields of CardsRecyclerView for Dagger. The constructor or create stores
 * one Provider per dependency. injectMembers resolves each one with get and assigns it through the
 * matching static method, which writes the protected field directly from the same package.
 * CardsRecyclerView.init triggers this through the SDK component, so these fields are set before
 * its adapter and layout manager are.
 */
package com.yahoo.mobile.android.broadway.render;

import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardsRecyclerView_MembersInjector implements MembersInjector<CardsRecyclerView> {
  private final Provider<BWAnalytics> mAnalyticsProvider;
  private final Provider<IExecutorUtils> mExecutorUtilsProvider;
  private final Provider<ILayoutService> mLayoutServiceProvider;

  public CardsRecyclerView_MembersInjector(Provider<BWAnalytics> mAnalyticsProvider,
      Provider<IExecutorUtils> mExecutorUtilsProvider,
      Provider<ILayoutService> mLayoutServiceProvider) {
    this.mAnalyticsProvider = mAnalyticsProvider;
    this.mExecutorUtilsProvider = mExecutorUtilsProvider;
    this.mLayoutServiceProvider = mLayoutServiceProvider;
  }

  public static MembersInjector<CardsRecyclerView> create(
      Provider<BWAnalytics> mAnalyticsProvider, Provider<IExecutorUtils> mExecutorUtilsProvider,
      Provider<ILayoutService> mLayoutServiceProvider) {
    // Equivalent to calling the constructor, offered as the static factory form.
    return new CardsRecyclerView_MembersInjector(mAnalyticsProvider, mExecutorUtilsProvider, mLayoutServiceProvider);
  }

  @Override
  public void injectMembers(CardsRecyclerView instance) {
    // Each dependency is fetched from its provider on every injection, in the order analytics,
    // executor utils, layout service.
    injectMAnalytics(instance, mAnalyticsProvider.get());
    injectMExecutorUtils(instance, mExecutorUtilsProvider.get());
    injectMLayoutService(instance, mLayoutServiceProvider.get());
  }

  public static void injectMAnalytics(CardsRecyclerView instance, BWAnalytics mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }

  public static void injectMExecutorUtils(CardsRecyclerView instance,
      IExecutorUtils mExecutorUtils) {
    instance.mExecutorUtils = mExecutorUtils;
  }

  public static void injectMLayoutService(CardsRecyclerView instance,
      ILayoutService mLayoutService) {
    instance.mLayoutService = mLayoutService;
  }
}
