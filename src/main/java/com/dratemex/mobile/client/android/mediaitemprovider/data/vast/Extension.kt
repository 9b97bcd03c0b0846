/*
 * Gson model of one entry in a response's extensions list, holding AdVerification objects under
 * the same "AdVerifications" key that each AdVerification also uses one level down.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

import kotlin.jvm.JvmField

@InternalApi
class Extension {
    @SerializedName("AdVerifications")
    @Expose
    @JvmField
    var adVerifications: List<AdVerification> = emptyList()

    override fun toString(): String {
        return "Extension{ " +
                "adVerifications= $adVerifications " +
                "} "
    }
}
