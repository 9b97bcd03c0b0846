/*
 * Sets the TimeProvider field of a DefaultUnitFeatureCalculator. injectMembers takes one
 * TimeProvider from its Provider on each call and passes it to the static injectMTimeProvider,
 * which writes the package-private field directly.
 */
package com.yahoo.mobile.android.broadway.rank;

import com.yahoo.mobile.android.broadway.util.TimeProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DefaultUnitFeatureCalculator_MembersInjector implements MembersInjector<DefaultUnitFeatureCalculator> {
  private final Provider<TimeProvider> mTimeProvider;

  public DefaultUnitFeatureCalculator_MembersInjector(Provider<TimeProvider> mTimeProvider) {  
    this.mTimeProvider = mTimeProvider;
  }

  public static MembersInjector<DefaultUnitFeatureCalculator> create(Provider<TimeProvider> mTimeProvider) {  
      return new DefaultUnitFeatureCalculator_MembersInjector(mTimeProvider);
  }

  @Override
  public void injectMembers(DefaultUnitFeatureCalculator instance) {  
    // get is called on every injection, so the Provider decides whether instances share one
    // TimeProvider.
    injectMTimeProvider(instance, mTimeProvider.get());
  }
  
  public static void injectMTimeProvider(DefaultUnitFeatureCalculator instance, TimeProvider mTimeProvider) {  
    instance.mTimeProvider = mTimeProvider;
  }
}
