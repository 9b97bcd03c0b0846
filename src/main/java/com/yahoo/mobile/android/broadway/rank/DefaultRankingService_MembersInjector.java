/*
 * Sets the scorer provider and analytics fields of a DefaultRankingService for dagger. Each
 * injectMembers call takes one value from each held Provider and writes it through a static
 * per-field setter. Those setters can also assign a single field on their own.
 */
package com.yahoo.mobile.android.broadway.rank;

import com.yahoo.mobile.android.broadway.instrumentation.BWAnalytics;
import com.yahoo.mobile.android.broadway.interfaces.IRankingScorerProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DefaultRankingService_MembersInjector implements MembersInjector<DefaultRankingService> {

    private final Provider<IRankingScorerProvider> mRankingScorerProvider;
    private final Provider<BWAnalytics> mAnalyticsProvider;

    public DefaultRankingService_MembersInjector(
            Provider<IRankingScorerProvider> mRankingScorerProvider,
            Provider<BWAnalytics> mAnalyticsProvider) {

        this.mRankingScorerProvider = mRankingScorerProvider;
        this.mAnalyticsProvider = mAnalyticsProvider;
    }

    public static MembersInjector<DefaultRankingService> create(
            Provider<IRankingScorerProvider> mRankingScorerProvider, Provider<BWAnalytics> mAnalyticsProvider) {
        return new DefaultRankingService_MembersInjector(mRankingScorerProvider, mAnalyticsProvider);
    }

    @Override
    public void injectMembers(DefaultRankingService instance) {
        // Because get() runs on each call, the scoping of each Provider decides whether services
        // share a scorer provider or an analytics object.
        injectMRankingScorerProvider(instance, mRankingScorerProvider.get());
        injectMAnalytics(instance, mAnalyticsProvider.get());
    }

    public static void injectMRankingScorerProvider(DefaultRankingService instance, IRankingScorerProvider mRankingScorerProvider) {
        // Writes the protected field directly, which is allowed because this class is in the same
        // package.
        instance.mRankingScorerProvider = mRankingScorerProvider;
    }

    public static void injectMAnalytics(DefaultRankingService instance, BWAnalytics mAnalytics) {
        instance.mAnalytics = mAnalytics;
    }
}
