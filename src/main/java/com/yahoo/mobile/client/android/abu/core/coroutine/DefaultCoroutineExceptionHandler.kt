package com.yahoo.mobile.client.android.abu.core.coroutine

import android.os.NetworkOnMainThreadException
import com.yahoo.mobile.client.android.abu.core.error.DeveloperError
import com.yahoo.mobile.client.share.logging.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Reports a coroutine exception to the log.
 *
 * Rethrows an exception if we are currently in the developer environment and using certain
 * known developer exceptions that the app should not catch.
 */
fun defaultCoroutineExceptionHandler(TAG: String = "CoroutineException"): CoroutineExceptionHandler {
    return object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Logs every exception, in production or not, before deciding whether to rethrow.
            Log.w(TAG, "[Caught Coroutine exception]: ${Log.getStackTraceString(exception)}")

            /* rethrow uncatchable exceptions */
            if (!isProduction) {
                // Outside production, these two types escape the handler so they surface as
                // crashes instead of being swallowed.
                when (exception) {
                    is DeveloperError, is NetworkOnMainThreadException -> throw exception
                    else -> Unit
                }
            }
        }
    }
}

/**
 * This property tracks whether or not we are developer or production code.
 */
private var productionEnabled: Boolean = true

/**
 * Tells you whether or not we are in production code, developer or production.
 */
val isProduction: Boolean
    get() = productionEnabled

/**
 * Sets whether or not we are using production code.
 */
fun setProduction(isProduction: Boolean) {
    // Both setters write the same flag; whichever runs last wins, and it starts as true.
    productionEnabled = isProduction
}

/**
 * This method sets whether or not we are using production code.
 */
fun setProductionCode(isProductionCode: Boolean) {
    productionEnabled = isProductionCode
}
