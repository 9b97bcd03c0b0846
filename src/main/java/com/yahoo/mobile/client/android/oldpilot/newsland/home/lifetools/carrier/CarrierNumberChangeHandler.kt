/*
 * Forwards each new carrier number string, unchanged, to the wrapped callback.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier

internal data class CarrierNumberChangeHandler(
    val onCarrierNumberChanged: (String) -> Unit
): (String) -> Unit {

    override fun invoke(it: String) {
        onCarrierNumberChanged(it)
    }
}
