package com.yahoo.mobile.client.android.abu.core.blocker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * The receiver can receive the account trap broadcast.
 */
class AccountTrapReceiver : BroadcastReceiver() {

    /**
     * Null until whenOnReceive is called, so broadcasts received earlier are ignored.
     */
    private var onReceiveAction: (() -> Unit)? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        // Only this action runs the callback; with a null intent nothing happens.
        when (intent?.action) {
            "com.quatador.mobile.phoenix.trap" -> onReceiveAction?.invoke()
        }
    }

    /**
     * Before receive the trap broadcast,
     * register the receiver.
     *
     * @param context is uesd for the register.
     */
    fun register(context: Context) {
        // Registers with the in-process LocalBroadcastManager, so only broadcasts sent through it
        // arrive. Nothing here unregisters.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(this, IntentFilter("com.quatador.mobile.phoenix.trap"))
    }

    /**
     * When the broadcast receive.
     *
     * @param action will be executed at [BroadcastReceiver.onReceive] call.
     */
    fun whenOnReceive(action: () -> Unit): AccountTrapReceiver {
        onReceiveAction = action
        // Returns this so setting the callback and calling register can be chained.
        return this
    }
}
