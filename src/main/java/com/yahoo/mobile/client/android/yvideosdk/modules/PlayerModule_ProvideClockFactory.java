/*
 * Lets a Dagger component get a Clock from PlayerModule.provideClock. The empty scope metadata
 * marks the binding unscoped, so every get() goes through the module and produces a new Clock.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import com.yahoo.mobile.client.android.yvideosdk.util.Clock;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayerModule_ProvideClockFactory implements Factory<Clock> {
  private final PlayerModule module;

  public PlayerModule_ProvideClockFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public Clock get() {
    return provideClock(module);
  }

  public static PlayerModule_ProvideClockFactory create(PlayerModule module) {
    return new PlayerModule_ProvideClockFactory(module);
  }

  public static Clock provideClock(PlayerModule module) {
    // Throws if the module returns null rather than injecting a missing clock.
    return Preconditions.checkNotNullFromProvides(module.provideClock());
  }
}
