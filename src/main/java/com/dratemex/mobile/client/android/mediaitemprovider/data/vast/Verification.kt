/*
 * Gson model of one verification, holding its script resource and its parameters each as a single
 * string, or null when the key is absent.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.vast

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

import kotlin.jvm.JvmField

@InternalApi
class Verification {
    @SerializedName("JavaScriptResource")
    @Expose
    @JvmField
    var javaScriptResource: String? = null

    @SerializedName("VerificationParameters")
    @Expose
    @JvmField
    var verificationParameters: String? = null
}
