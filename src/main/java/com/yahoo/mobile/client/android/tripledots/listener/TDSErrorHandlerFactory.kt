package com.yahoo.mobile.client.android.tripledots.listener

internal interface TDSErrorHandlerFactory {

    /**
     * Each call is expected to return a handler for a new error-handling scope.
     */
    fun create(): TDSErrorHandler
}
