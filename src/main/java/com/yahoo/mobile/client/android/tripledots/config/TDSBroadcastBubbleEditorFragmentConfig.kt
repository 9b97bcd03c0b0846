package com.yahoo.mobile.client.android.tripledots.config

import android.app.Notification

/**
 * Config of the broadcast (collection) bubble editor: the notification its upload service shows
 * while the media of the bubble upload.
 */
class TDSBroadcastBubbleEditorFragmentConfig(
    val notification: Notification
)
