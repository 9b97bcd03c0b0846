/*
 * Fills the two injected fields of a DefaultRankingScorerProvider for dagger. The injector holds
 * one Provider per dependency. injectMembers takes a value from each Provider and passes it to a
 * static setter that writes the field directly. The static setters can also be called on their own
 * to assign a single field.
 */
package com.yahoo.mobile.android.broadway.rank;

import com.yahoo.mobile.android.broadway.interfaces.IRankingModelManager;
import com.yahoo.mobile.android.broadway.interfaces.IUnitFeatureCalculatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DefaultRankingScorerProvider_MembersInjector
		implements MembersInjector<DefaultRankingScorerProvider> {
  /**
   * Each Provider is asked for a value on every injectMembers call, not once at construction.
   */
  private final Provider<IUnitFeatureCalculatorProvider> mUnitFeatureCalculatorProvider;
  private final Provider<IRankingModelManager> mRankingModelManagerProvider;

  public DefaultRankingScorerProvider_MembersInjector(
      Provider<IUnitFeatureCalculatorProvider> mUnitFeatureCalculatorProvider,
      Provider<IRankingModelManager> mRankingModelManagerProvider) {
    this.mUnitFeatureCalculatorProvider = mUnitFeatureCalculatorProvider;
    this.mRankingModelManagerProvider = mRankingModelManagerProvider;
  }

  public static MembersInjector<DefaultRankingScorerProvider> create(
      Provider<IUnitFeatureCalculatorProvider> mUnitFeatureCalculatorProvider,
      Provider<IRankingModelManager> mRankingModelManagerProvider) {
    return new DefaultRankingScorerProvider_MembersInjector(mUnitFeatureCalculatorProvider, mRankingModelManagerProvider);
  }

  @Override
  public void injectMembers(DefaultRankingScorerProvider instance) {
    // Because get() runs on each call, the scoping of each Provider decides whether two injected
    // instances share the same object.
    injectMUnitFeatureCalculatorProvider(instance, mUnitFeatureCalculatorProvider.get());
    injectMRankingModelManager(instance, mRankingModelManagerProvider.get());
  }

  public static void injectMUnitFeatureCalculatorProvider(
    DefaultRankingScorerProvider instance,
    IUnitFeatureCalculatorProvider mUnitFeatureCalculatorProvider) {
    // Writes the field directly, which works because the field is protected and this class is in
    // the same package.
    instance.mUnitFeatureCalculatorProvider = mUnitFeatureCalculatorProvider;
  }

  public static void injectMRankingModelManager(
    DefaultRankingScorerProvider instance,
    IRankingModelManager mRankingModelManager) {
    instance.mRankingModelManager = mRankingModelManager;
  }
}
