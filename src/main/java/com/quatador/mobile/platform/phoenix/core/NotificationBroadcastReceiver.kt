/*
 * Passes only the notification yes and no action broadcasts, unchanged, to AccountKeyAuthService
 * as queued work, and ignores all other actions.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationBroadcastReceiver : BroadcastReceiver() {
    companion object {
        const val TAG = "NotificationBroadcastReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if ("intent_action_notification_yes" == intent.action || "intent_action_notification_no" == intent.action) {
            AccountKeyAuthService.enqueueWork(context, intent)
        }
    }
}
