/*
 * Turns a failed API call into a message to show. It uses the generic string resource unless debug
 * mode is on and the throwable parses into an MboxApiError, and it logs the result through
 * MboxLog.e.
 */
package com.yahoo.mobile.client.android.mbox.util

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mbox.MboxConfigManager
import com.yahoo.platform.mobile.messaging.mbox.R

object ErrorUtils {

    private const val TAG = "ErrorUtils"

    /**
     * Read once when the object is first used, so later changes to the debug setting are not seen.
     */
    private val enableDebugMode: Boolean = MboxConfigManager.isDebug()

    fun getApiErrorMessage(throwable: Throwable): String {
        var finalMessage = string(R.string.mbox_error_api)
        if (enableDebugMode) {
            throwable.getMboxError()?.getErrorMessage()?.let { finalMessage = it }
        }
        MboxLog.e(TAG, finalMessage)
        return finalMessage
    }
}
