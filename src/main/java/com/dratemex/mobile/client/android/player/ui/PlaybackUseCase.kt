package com.dratemex.mobile.client.android.player.ui

import android.content.Context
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
     * Hands [action] to the playback notification.
     */
    fun dispatchNotificationServiceAction(context: Context, action: NotificationServiceAction) {
        PlayerNotificationService.dispatch(context, action)
    }
}
