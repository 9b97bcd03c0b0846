package com.yahoo.mobile.client.android.tripledots.listener

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

/**
 * Interface for callbacks from Bubble Editor to be invoked.
 */
interface TDSBubbleEditorEventListener {
    /**
     * Called when a message is created.
     */
    fun onMessageCreated(message: TDSMessage)

    /**
     * Called when the editor is closed.
     */
    fun onEditorClosed()

    /**
     * Called when any type of [data] is created.
     */
    fun onDataCreated(data: Any)
}
