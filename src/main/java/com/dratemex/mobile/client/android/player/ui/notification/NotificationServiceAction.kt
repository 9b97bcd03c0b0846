package com.dratemex.mobile.client.android.player.ui.notification

import androidx.annotation.DrawableRes
import com.dratemex.mobile.client.android.player.ui.PlaybackUseCase

/**
 * What a player view asks of the playback notification: show it for a player, show it paused,
 * remove it, or stop it for good.
 */
sealed class NotificationServiceAction {
    class ShowNotification(
        val playerId: String?,
        @DrawableRes val smallIconResId: Int,
        val playbackUseCase: PlaybackUseCase
    ) : NotificationServiceAction()

    object PauseNotification : NotificationServiceAction()

    object RemoveNotification : NotificationServiceAction()

    object StopService : NotificationServiceAction()
}
