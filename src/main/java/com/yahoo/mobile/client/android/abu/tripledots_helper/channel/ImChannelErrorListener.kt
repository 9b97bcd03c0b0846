package com.yahoo.mobile.client.android.abu.tripledots_helper.channel

/**
 * Lets a host intercept channel-opening failures before the delegate applies its own handling.
 */
interface ImChannelErrorListener {

    /**
     * @param error Error Chat API return when opening channel.
     * @return Returns true for marking as handled. False for letting the delegate decide what to do..
     */
    fun onChannelError(error: Throwable) : Boolean
}
