/*
 * Creates TripleDots error handlers that all share one coroutine scope. By default that scope is
 * MainScope plus a handler that prints the stack trace of any uncaught coroutine exception, so a
 * failed launched job is logged rather than crashing the app.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus

class TripleDotsErrorHandlerFactory(
    private val coroutineScope: CoroutineScope = MainScope() + defaultExceptionHandler
) : TDSErrorHandlerFactory {

    /**
     * Each call makes a new handler but passes in the same scope.
     */
    override fun create(): TDSErrorHandler {
        // inject coroutine scope here
        return TripleDotsErrorHandler(coroutineScope)
    }

    companion object {

        @JvmStatic
        private val defaultExceptionHandler = CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
        }
    }
}
