package com.yahoo.mobile.client.android.abu.tripledots_helper.channel

import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler

/**
 * The error handler of the IM channels: the channel's error listener decides; an error it does not
 * mark as handled is left to the SDK's own handling.
 */
class ImChannelErrorHandler(private val listener: ImChannelErrorListener) : TDSErrorHandler {

    override fun onError(error: Throwable): Boolean = listener.onChannelError(error)
}
