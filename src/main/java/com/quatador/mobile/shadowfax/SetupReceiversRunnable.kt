package com.quatador.mobile.shadowfax

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.quatador.mobile.shadowfax.messaging.fcm.SFXMessageListenerService

/**
 * Turns the SDK's own push receiver (the FCM listener service) on for auto integration and off for
 * manual integration, where the app hands messages on itself.
 */
internal class SetupReceiversRunnable(
    private val shouldEnable: Boolean,
    private val context: Context
) : Runnable {
    override fun run() {
        val state = if (shouldEnable) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        try {
            context.packageManager.setComponentEnabledSetting(
                ComponentName(context, SFXMessageListenerService::class.java), state, PackageManager.DONT_KILL_APP)
        } catch (e: Exception) {
            // the component is not declared in this app's manifest
        }
    }
}
