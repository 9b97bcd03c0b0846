/*
 * Exception carrying an HTTP status code, plus named status codes for comparison.
 */
package com.yahoo.mobile.client.android.abu.common.network

class HttpError(val statusCode: Int) : Exception("HTTP $statusCode")

const val ERROR_UNAUTH = 401

const val ERROR_FORBIDDEN = 403

const val ERROR_NOT_FOUND = 404

const val ERROR_TOO_MANY_REQUEST = 429

const val ERROR_GATEWAY_TIMEOUT = 504
