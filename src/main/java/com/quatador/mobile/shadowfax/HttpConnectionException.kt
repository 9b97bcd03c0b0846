package com.quatador.mobile.shadowfax

import java.io.IOException

/**
 * A failed Shadowfax request: the HTTP status (or 1-4 for transport, no network, clock and
 * time-out failures), the body the server sent back ("" when none) and, for time-outs, an error
 * type (1 = network time-out; 0 when not given).
 */
class HttpConnectionException : IOException {
    val responseCode: Int
    var responseBody: String = ""
        private set
    var errorType: Int = 0
        private set

    constructor(responseCode: Int, msg: String?) : super(msg) {
        this.responseCode = responseCode
    }

    constructor(responseCode: Int, msg: String?, responseBody: String?) : super(msg) {
        this.responseCode = responseCode
        this.responseBody = responseBody ?: ""
    }

    constructor(responseCode: Int, msg: String?, errorType: Int) : super(msg) {
        this.responseCode = responseCode
        this.errorType = errorType
    }

    override fun toString(): String {
        return "${message ?: ""}, response code: $responseCode, response body: $responseBody, error type: $errorType"
    }
}
