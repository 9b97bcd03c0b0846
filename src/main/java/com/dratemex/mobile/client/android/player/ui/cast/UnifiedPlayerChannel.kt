package com.dratemex.mobile.client.android.player.ui.cast

import android.util.Log

import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.dratemex.mobile.client.android.player.ui.cast.data.CastDataHelper

import java.io.IOException

import kotlin.KotlinNullPointerException

/**
 * Handles JSON send/receive to/from a Cast receiver.
 */
class UnifiedPlayerChannel : Cast.MessageReceivedCallback {

    var castDataHelper : CastDataHelper = CastDataHelper()

    constructor() {
    }

    /**
     * add a protocol listener that will be called if we receive json meesages
     */
    fun addCustomProtocolListener(listener: CastDataHelper.CustomProtocolListener) {
       castDataHelper.addCustomProtocolListener(listener)
    }

    /**
     * Called when a message has been received from the cast device.
     */
    override fun onMessageReceived(castDevice : CastDevice, namespace: String, message: String) {
        // Parsing runs before the log line. Listener callbacks therefore run on the thread the
        // Cast SDK uses for this callback, before the message is logged.
        castDataHelper.parseCustomMessage(message)
        Log.d(TAG, "OnMessageReceived: " + message)
    }

    /**
     * Called to register our CustomProtocolChannel Namespace (message queue)
     */
    @Throws(IOException::class)
    fun registerChannel(mCastSession: CastSession) {
        // Set cast namespace message listener
        mCastSession.setMessageReceivedCallbacks(namespace, this)
    }


    /**
     * remove a protocol listener.  Useful if you want to have multiple listeners and need to remove
     * one at certain time.
     */
    fun removeCustomProtocolListener(listener: CastDataHelper.CustomProtocolListener) {
        castDataHelper.removeCustomProtocolListener(listener)
    }

    /**
     * Called to send a message on the our CustomProtocolChannel Name space (message queue)
     */
    fun sendMessage(castSession: CastSession?, message: String, resultCallback: ResultCallback<Status>) {
        // A null session fails fast with the message text in the exception, so callers must check
        // for a session or catch this.
        if (castSession == null) {
            throw KotlinNullPointerException("castSession. Cannot send message:$message")
        }
        Log.d(
            TAG, "sending custom protocol message:$message" +
                    " to namespace:$namespace"
        )
        // The outcome of the send is reported only through resultCallback. No error is raised here
        // when delivery fails.
        castSession.sendMessage(namespace, message).setResultCallback(resultCallback)
    }

    /**
     * Called to remove the namespace callbacks and drop all protocol listeners
     */
    @Throws(IOException::class)
    fun unregisterChannel(castSession: CastSession) {
        // Removing the namespace callback before clearing listeners means no message can be
        // dispatched while the listener list is being emptied. The helper is kept, so listeners
        // must be added again after a later registerChannel.
        castSession.removeMessageReceivedCallbacks(namespace)
        castDataHelper.clearListeners()
    }


    companion object {
        const val TAG = "UnifiedPlayerChannel"

        // Cast application namespace that our Remote Video Player message channel uses
        const val namespace = "urn:x-cast:com.valsatec.unifiedplayer"
    }

}
