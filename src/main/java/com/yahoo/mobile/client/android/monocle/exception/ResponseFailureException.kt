/*
 * An IllegalStateException pairing a status code with a nullable message.
 */
package com.yahoo.mobile.client.android.monocle.exception

class ResponseFailureException(val statusCode: Int, message: String?) : IllegalStateException(message)
