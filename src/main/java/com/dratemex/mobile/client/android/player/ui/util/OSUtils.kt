/*
 * Small Android helpers: a night-mode check on the configuration's uiMode bits, an API level 26
 * check, and receiver registration marked not exported through ContextCompat.
 */
package com.dratemex.mobile.client.android.player.ui.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build

import androidx.core.content.ContextCompat

object OSUtils {
    /**
     * Masking keeps only the night bits, so the other uiMode bits do not affect the result;
     * night-no or undefined gives false.
     */
    fun isCurrentlyInNightMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    fun isOreoOrGreater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /**
     * Registers [receiver] for broadcasts of this app only; other apps cannot send to it.
     */
    fun registerReceiverNotExported(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }
}
