package com.quatador.mobile.shadowfax

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the broadcast actions of a PSA notification (such as its dismissal) and hands them to
 * PsaNotificationActionHandler.
 */
class NotificationActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        PsaNotificationActionHandler.handleNotification(context.applicationContext, intent)
    }
}
