package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.media.AudioAttributes
import com.dratemex.mobile.client.android.player.ui.notification.NotificationServiceAction
import com.dratemex.mobile.client.android.player.ui.notification.PlayerNotificationService

/**
 * What a player view plays, so its rules (audio focus, auto play, screen on) can be tailored to it.
 */
enum class PlaybackUseCase {
    VIDEO,
    AUDIO,
    CAST;

    /**
     * The audio attributes a player of this use case asks audio focus with: media usage, as a
     * movie for video and cast, as music for audio.
     */
    val audioAttributes: AudioAttributes
        get() = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(
                if (this == AUDIO) AudioAttributes.CONTENT_TYPE_MUSIC else AudioAttributes.CONTENT_TYPE_MOVIE
            )
            .build()

    /**
     * Called when a player is bound to a view of this use case. The playback notification lives in
     * the app's process and comes up with its first show action, so there is nothing to start here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun startNotificationService(context: Context, playerId: String?) {
    }

    /**
     * Hands [action] to the playback notification.
     */
    fun dispatchNotificationServiceAction(context: Context, action: NotificationServiceAction) {
        PlayerNotificationService.dispatch(context, action)
    }
}
