/*
 * Exception for a failed HTTP response, with a message such as "HTTP 404".
 */
package com.valsatec.android.podcast.core.network

class HttpError(val statusCode: Int, val response: String?): Exception("HTTP $statusCode")
