/*
 * Listens on the app-local broadcast bus for one fixed action and runs a single stored callback
 * when it arrives. whenOnReceive stores the callback and returns the receiver, so register can be
 * chained after it. A broadcast that arrives before any callback is set does nothing.
 */
package com.yahoo.mobile.client.android.abu.common.blocker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Broadcast receiver of account trap.
 */
class AccountTrapReceiver : BroadcastReceiver() {

    private var onReceiveAction: (() -> Unit)? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action skips the callback.
        if (intent?.action == "com.quatador.mobile.phoenix.trap") {
            onReceiveAction?.invoke()
        }
    }

    fun register(context: Context) {
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(this, IntentFilter("com.quatador.mobile.phoenix.trap"))
    }

    fun whenOnReceive(action: () -> Unit): AccountTrapReceiver {
        // Only one action is kept; a later call replaces the earlier one.
        onReceiveAction = action
        return this
    }
}
