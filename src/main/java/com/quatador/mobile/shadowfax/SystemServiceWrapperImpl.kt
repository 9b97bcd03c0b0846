package com.quatador.mobile.shadowfax

import android.app.NotificationManager
import android.content.Context

/**
 * The system services Shadowfax reads, taken from the app context.
 */
internal class SystemServiceWrapperImpl(private val context: Context) : SystemServiceWrapper {
    override val notificationManager: NotificationManager?
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
}
