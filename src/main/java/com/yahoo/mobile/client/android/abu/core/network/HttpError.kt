/*
 * Named HTTP status codes and an exception carrying the status, whose message reads, for example,
 * "HTTP 404". Only this module can construct it.
 */
package com.yahoo.mobile.client.android.abu.core.network

const val ERROR_UNAUTH = 401
const val ERROR_FORBIDDEN = 403
const val ERROR_NOT_FOUND = 404
const val ERROR_GATEWAY_TIMEOUT = 504

class HttpError internal constructor(val statusCode: Int) : Exception("HTTP $statusCode")
