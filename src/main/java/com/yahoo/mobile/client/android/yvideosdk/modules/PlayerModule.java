/*
 * Supplies player-bound timing objects to a Dagger graph, using the player and config passed at
 * construction. Neither binding is scoped, so each injection gets a new Clock and a new
 * PlaybackClock. Every PlaybackClock built here shares the module's player and config.
 */
package com.yahoo.mobile.client.android.yvideosdk.modules;

import com.dratemex.mobile.client.android.InternalApi;
import com.dratemex.mobile.client.android.player.PlaybackClock;
import com.dratemex.mobile.client.android.player.PlayerConfig;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.yahoo.mobile.client.android.yvideosdk.util.Clock;

import dagger.Provides;

/**
 * Dagger module for modules dependent on player
 *
 * For internal use only.
 */
@InternalApi
@dagger.Module
public class PlayerModule {
    private VDMSPlayer player;
    private PlayerConfig playerConfig;

    public PlayerModule(VDMSPlayer player, PlayerConfig playerConfig) {
        this.player = player;
        this.playerConfig = playerConfig;
    }

    @Provides
    public Clock provideClock() {
        // Each call returns a separate Clock built with the same fixed name and numeric argument.
        return new Clock("MediaClock", 250L);
    }

    @Provides
    public PlaybackClock providePlaybackClock() {
        // Every PlaybackClock is tied to this module's player, so a graph for a different player
        // needs its own PlayerModule.
        return new PlaybackClock(player, playerConfig);
    }
}
