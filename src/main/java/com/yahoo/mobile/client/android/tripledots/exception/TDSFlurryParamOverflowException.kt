/*
 * An IllegalStateException subtype that requires a message, which is passed on to the superclass.
 */
package com.yahoo.mobile.client.android.tripledots.exception

class TDSFlurryParamOverflowException(message: String) : IllegalStateException(message)
