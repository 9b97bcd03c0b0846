package com.yahoo.mobile.client.android.abu.common.coroutine

import android.os.NetworkOnMainThreadException
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.error.DeveloperError
import com.yahoo.mobile.client.share.logging.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine exception handler that logs the exception and re-throws [DeveloperError] and
 * [NetworkOnMainThreadException] when the app build type is not [AppBuildType.PRODUCTION].
 *
 * @param TAG the TAG to output with log
 */
@Suppress("FunctionNaming")
fun defaultCoroutineExceptionHandler(TAG: String = "CoroutineException"): CoroutineExceptionHandler =
    object :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        // Every exception is logged; only outside production do DeveloperError and
        // NetworkOnMainThreadException get rethrown, crashing so the problem is noticed.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.w(TAG, "[Caught Coroutine exception]: ${Log.getStackTraceString(exception)}")

            // In production those exceptions are only logged and otherwise swallowed.
            if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
                if (exception is DeveloperError || exception is NetworkOnMainThreadException) {
                    throw exception
                }
            }
        }
    }
