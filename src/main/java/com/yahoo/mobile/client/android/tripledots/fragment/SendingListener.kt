package com.yahoo.mobile.client.android.tripledots.fragment

/**
 * Told when a message handed to [ChannelFragment.sendMessage] has been handed on for sending.
 */
interface SendingListener {

    sealed class SendingResult {
        /** The message was posted to the channel. */
        object Success : SendingResult()

        /** The message could not be posted. */
        class Failure(val error: Throwable) : SendingResult()
    }

    fun onReady(result: SendingResult)
}
