package com.quatador.mobile.shadowfax

import android.app.Activity
import android.os.Bundle

/**
 * Receives the taps and action buttons of a PSA notification, hands the intent to
 * PsaNotificationActionHandler (which cancels the notification, opens the target and logs the
 * engagement) and closes itself.
 */
class PsaNotificationHandleActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PsaNotificationActionHandler.handleNotification(applicationContext, intent)
        finish()
    }
}
