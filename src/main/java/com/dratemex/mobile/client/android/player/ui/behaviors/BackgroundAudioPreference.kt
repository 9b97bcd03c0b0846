package com.dratemex.mobile.client.android.player.ui.behaviors

/**
 * When a player may keep playing its audio in the background. The backgroundAudio attribute of
 * PlayerView picks one by index; 0, the default, is NEVER.
 */
enum class BackgroundAudioPreference {
    NEVER,
    ALWAYS,
    WIFI_ONLY
}
