/*
 * Receives a string value through Android's ValueCallback and reports success or failure to the
 * handler's listener.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.webkit.ValueCallback

class CreativeResponseCallback(val handler: GamDynamicCreativeHandler) : ValueCallback<String?> {
    override fun onReceiveValue(value: String?) {
        val stringValue = value
        // Strips one leading and one trailing double quote, so a quoted "success" still matches; a
        // null value counts as failure.
        val cleanedValue = stringValue?.replace(Regex("^\"|\"$"), "")
        val isSuccess = cleanedValue == "success"
        if (isSuccess) {
            handler.listener.onResponseToCreativeSuccess()
        } else {
            // The failure path passes the raw value, quotes included, not the cleaned one.
            handler.listener.onResponseToCreativeFailure(stringValue)
        }
    }
}
