package com.yahoo.mobile.client.android.tripledots.exception

/**
 * The user is not in the channel
 */
internal class UserNotInChannelException(message: String) : IllegalStateException(message)
