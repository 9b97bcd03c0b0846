/*
 * Mutable error holder in which errorCode -1 means no error, so hasError returns false.
 */
package com.dratemex.mobile.ad.client.model

class ErrorInfo(
    var errorCode: Int = -1,
    var errorMessage: String = ""
) {
    fun hasError() = errorCode != -1
}
