/*
 * Describes one verification as a vendor, a JavaScript resource, parameters and tracking events,
 * all defaulting to empty values.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import android.os.Parcelable

import com.dratemex.mobile.client.android.InternalApi

import kotlinx.parcelize.Parcelize

@InternalApi
@Parcelize
data class Verification(
    val vendor: String = "",
    val javaScriptResource: JavaScriptResource = JavaScriptResource(),
    val verificationParameters: String = "",
    val trackingEvents: TrackingEvents = TrackingEvents()
) : Parcelable {
    /**
     * True only if vendor and parameters are non-empty and javaScriptResource.isNotEmpty() holds;
     * trackingEvents is ignored.
     */
    fun isNotEmpty(): Boolean {
        return vendor.isNotEmpty() && javaScriptResource.isNotEmpty() && verificationParameters.isNotEmpty()
    }
}
