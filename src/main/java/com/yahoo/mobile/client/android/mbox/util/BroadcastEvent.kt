/*
 * Sends app-local broadcasts: each subclass fixes its Intent action when it is constructed, and
 * send delivers it through LocalBroadcastManager to receivers in the same process.
 */
package com.yahoo.mobile.client.android.mbox.util

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

sealed class BroadcastEvent(private val intent: Intent) {
    fun send(context: Context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    class NewMessage : BroadcastEvent(Intent("mbox_event_new_message"))

    /**
     * The position is attached as an int extra under the key "position".
     */
    class ShowRedDot(val position: Int) : BroadcastEvent(
        Intent("mbox_event_show_reddot").putExtra(
            "position",
            position
        )
    )
}
