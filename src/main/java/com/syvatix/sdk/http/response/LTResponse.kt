/*
 * Base response with a return code (default 0) and a message (default empty).
 */
package com.syvatix.sdk.http.response

open class LTResponse {
    var returnCode: Int = 0
    var returnMsg: String = ""
}
