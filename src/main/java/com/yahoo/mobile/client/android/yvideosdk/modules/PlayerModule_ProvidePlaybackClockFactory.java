/*
 * Lets a Dagger component get a PlaybackClock from PlayerModule.providePlaybackClock. The binding
 * is unscoped, as the empty scope metadata shows, so each get() builds a new PlaybackClock. Each
 * one uses the player and config stored in the module.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import com.dratemex.mobile.client.android.player.PlaybackClock;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlayerModule_ProvidePlaybackClockFactory implements Factory<PlaybackClock> {
  private final PlayerModule module;

  public PlayerModule_ProvidePlaybackClockFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public PlaybackClock get() {
    return providePlaybackClock(module);
  }

  public static PlayerModule_ProvidePlaybackClockFactory create(PlayerModule module) {
    return new PlayerModule_ProvidePlaybackClockFactory(module);
  }

  public static PlaybackClock providePlaybackClock(PlayerModule module) {
    // Throws if the module returns null, so consumers never receive a missing PlaybackClock.
    return Preconditions.checkNotNullFromProvides(module.providePlaybackClock());
  }
}
