/*
 * Describes one error entry of a response: a message, the path it refers to and extension details,
 * each defaulting to empty.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class Error(

        @SerializedName("message")
        val message: String = "",

        @SerializedName("path")
        val path: List<String> = emptyList(),

        @SerializedName("extensions")
        val extensions: ErrorExtensions = ErrorExtensions())
