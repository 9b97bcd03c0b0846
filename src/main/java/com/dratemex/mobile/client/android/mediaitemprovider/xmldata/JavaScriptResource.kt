/*
 * Parcelable script resource holding an API framework, a browser-optional flag and the script URL.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import android.os.Parcelable

import com.dratemex.mobile.client.android.InternalApi

import kotlinx.parcelize.Parcelize

@InternalApi
@Parcelize
data class JavaScriptResource(
        val apiFramework: String = "",
        val browserOptional: Boolean = false,
        val jsUrl: String = ""
) : Parcelable {

    /**
     * Only jsUrl decides this, so a resource with apiFramework set but an empty jsUrl counts as
     * empty.
     */
    fun isNotEmpty() = jsUrl.isNotEmpty()
}
