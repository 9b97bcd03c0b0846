package com.dratemex.mobile.client.android.player.ui.behaviors

/**
 * While playing, keep screen turned on?
 *
 * @param never offers no functionality of automatically keeping screen on
 *
 * @param whenPlaying will keep screen on when video is playing and off when video is paused,
 * stopped or reset.
 *
 * @param whenPlayingAndNotMuted while playing, will keep screen on when video is not muted. If
 * video has auto audio disabled or a user/dev muted it, screen will be allowed to turn off
 * by system even though video is in ongoing playback.
 */
enum class KeepScreenOnSpec {
    /**
     * Never must not be passed to KeepScreenOnRule, whose constructor throws for it.
     */
    Never,
    WhenPlaying,
    WhenPlayingAndNotMuted,
    ;
    companion object {
        @JvmStatic
        val default get() = WhenPlaying
    }
}
