/*
 * Wraps one Content under the JSON key "content"; the field is nullable, but it defaults to a new
 * Content when the key is absent.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class Stream(
    @SerializedName("content")
    val content: Content? = Content()
)
