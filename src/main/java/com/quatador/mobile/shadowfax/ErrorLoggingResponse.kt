package com.quatador.mobile.shadowfax

/**
 * Error details used for error logging.
 */
class ErrorLoggingResponse {

    /**
     * Error code from the remote server hit
     */
    @IRequestCallback.RequestErrorCode
    @JvmField
    var requestErrorCode = 0

    /**
     * Name of the logged event
     */
    @JvmField
    var eventName = ""

    /**
     * Custom parameters for the error analytics
     */
    @JvmField
    var params: MutableMap<String,String> = java.util.LinkedHashMap()

    /**
     * Error message
     */
    @JvmField
    var errorMsg = ""
}
