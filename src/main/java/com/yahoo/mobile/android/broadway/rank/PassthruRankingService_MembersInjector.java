/*
 * Fills the analytics field of a PassthruRankingService through a BWAnalytics Provider held since
 * construction; injectMembers fetches a value from that Provider and hands it to the static
 * setter, which can also assign a ready value to an instance directly.
 */
package com.yahoo.mobile.android.broadway.rank;

import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PassthruRankingService_MembersInjector implements MembersInjector<PassthruRankingService> {
  private final Provider<BWAnalytics> mAnalyticsProvider;

  public PassthruRankingService_MembersInjector(Provider<BWAnalytics> mAnalyticsProvider) {
    this.mAnalyticsProvider = mAnalyticsProvider;
  }

  public static MembersInjector<PassthruRankingService> create(
      Provider<BWAnalytics> mAnalyticsProvider) {
    return new PassthruRankingService_MembersInjector(mAnalyticsProvider);
  }

  public static void injectMAnalytics(PassthruRankingService instance, BWAnalytics mAnalytics) {
    instance.mAnalytics = mAnalytics;
  }

  @Override
  public void injectMembers(PassthruRankingService instance) {
    // Provider.get runs on every call, so each injected instance gets whatever the binding yields
    // at that moment.
    injectMAnalytics(instance, mAnalyticsProvider.get());
  }
}
