package com.yahoo.mobile.client.android.tripledots.exception

/**
 * The userId is not found
 */
internal class TDSUserIdNotFoundException : IllegalStateException()
