/*
 * Pairs a PCTErrorCode with an optional message that defaults to null.
 */
package com.valsatec.android.podcast.core.model

import com.valsatec.android.podcast.core.utils.ConnectivityUtil

data class PCTError(
        val code: PCTErrorCode,
        val message: String? = null
) {
    override fun toString(): String {
        return "PCTError(code=$code, message=$message)"
    }

    companion object {
        /**
         * Picks the code from connectivity at call time: NO_CONTENT when connected, otherwise
         * NO_INTERNET, with the message left null.
         */
        fun createDataFetchError() = if (ConnectivityUtil.isConnected()) PCTError(PCTErrorCode.NO_CONTENT)
        else PCTError(PCTErrorCode.NO_INTERNET)
    }
}
