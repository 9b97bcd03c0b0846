/*
 * An IllegalStateException subtype whose optional message and cause pass straight to the
 * superclass.
 */
package com.yahoo.mobile.client.android.tripledots.exception

class TDSCannotBuildChannelIdException(
    message: String? = null,
    cause: Throwable? = null
) : IllegalStateException(message, cause)
