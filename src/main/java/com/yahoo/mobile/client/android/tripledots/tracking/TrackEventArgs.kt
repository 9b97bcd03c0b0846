/*
 * Wraps a string map so that put enforces a maximum parameter count. Only put is overridden; every
 * other map call is delegated unchanged to paramMap.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import com.yahoo.mobile.client.android.tripledots.exception.TDSFlurryParamOverflowException

internal class TrackEventArgs(
    val paramMap: MutableMap<String, String> = mutableMapOf(),
    private val maxParameters: Int,
    private val throwIfParamsOverflow: Boolean = false
) : MutableMap<String, String> by paramMap {

    override fun put(key: String, value: String): String? {
        val old = paramMap[key]
        // The size is checked before the key is looked at. With a limit of 9 and 9 entries already
        // stored, even a put that would replace an existing key is dropped, or throws.
        if (paramMap.size >= maxParameters) {
            if (throwIfParamsOverflow) {
                throw TDSFlurryParamOverflowException(
                    """
                    Flurry does not accept more than $maxParameters parameters, and Monocle SDK limit and reduce the parameters.
                    Please check params [$key] : $paramMap"
                    """.trimIndent()
                )
            }
        } else {
            paramMap[key] = value
        }
        // The previous value is returned either way, even when the new value was not stored.
        return old
    }

    companion object {
        internal const val MAX_PARAMETERS_FOR_SCREEN_VIEW = 10
        internal const val MAX_PARAMETERS_FOR_EVENT = 9
    }
}
