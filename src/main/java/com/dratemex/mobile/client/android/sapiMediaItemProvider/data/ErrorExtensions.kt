package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

/**
 * The extensions that can be attached to an error response from the SAPI
 *
 * It can contain an id, an internal error code and the http status
 */
@InternalApi
data class ErrorExtensions(

        @SerializedName("id")
        val id: String = "",

        @SerializedName("internalCode")
        val internalCode: Int = 0,

        @SerializedName("status")
        val status: Int = 0)
