/*
 * Connects a CastSession to CastDataHelper over one fixed custom namespace. registerChannel
 * installs this object as the session's message callback, after which each incoming string goes to
 * castDataHelper for parsing and delivery to listeners added through addCustomProtocolListener.
 * sendMessage pushes outgoing text on the same namespace and reports the result through the given
 * callback. unregisterChannel detaches the callback and drops every listener, so listeners must be
 * added again after a later registration.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast

import android.util.Log

import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.yahoo.mobile.client.android.yvideosdk.cast.data.CastDataHelper

import java.io.IOException

/**
 * Custom Channel that can be used to send and receive messages to
 * the Cast receiver app.
 */
class UnifiedPlayerChannel : Cast.MessageReceivedCallback {

    /**
     * Public var, so a caller can swap in another helper; listeners added earlier stay with the
     * old instance.
     */
    var castDataHelper: CastDataHelper = CastDataHelper()

    fun addCustomProtocolListener(listener: CastDataHelper.CustomProtocolListener) {
        castDataHelper.addCustomProtocolListener(listener)
    }

    override fun onMessageReceived(castDevice: CastDevice, namespace: String, message: String) {
        // The namespace argument is ignored, and parsing runs before the log line, so listener
        // callbacks fire before the message is logged.
        castDataHelper.parseCustomMessage(message)
        Log.d(TAG, "OnMessageReceived: $message")
    }

    @Throws(IOException::class)
    fun registerChannel(mCastSession: CastSession) {
        mCastSession.setMessageReceivedCallbacks(Companion.namespace, this)
    }

    fun removeCustomProtocolListener(listener: CastDataHelper.CustomProtocolListener) {
        castDataHelper.removeCustomProtocolListener(listener)
    }

    /**
     * Send a text message to the receiver
     */
    fun sendMessage(
        castSession: CastSession?,
        message: String,
        resultCallback: ResultCallback<Status>
    ) {
        // A null session throws NullPointerException rather than being skipped, so resultCallback
        // is never invoked in that case and callers must check or catch.
        if (castSession != null) {
            Log.d(TAG, "sending custom protocol message:$message to namespace:${Companion.namespace}")
            castSession.sendMessage(Companion.namespace, message).setResultCallback(resultCallback)
        } else {
            throw NullPointerException("castSession. Cannot send message:$message")
        }
    }

    @Throws(IOException::class)
    fun unregisterChannel(castSession: CastSession) {
        castSession.removeMessageReceivedCallbacks(Companion.namespace)
        // Clearing here means a later registerChannel starts with no listeners.
        castDataHelper.clearListeners()
    }

    companion object {
        const val TAG = "UnifiedPlayerChannel"

        /**
         * custom namespace
         */
        const val namespace = "urn:x-cast:com.valsatec.unifiedplayer"
    }
}
