package com.yahoo.mobile.client.android.abu.core.network

/**
 * Thrown when cannot parse response to model
 */
object ParseError : Error()
