/*
 * Holds a message's payload: text, links, thumbnail settings and nested meta and gcm objects, all
 * nullable with null defaults.
 */
package com.yahoo.mobile.client.android.mbox.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * Gson fills gcm from either a "gcm" or an "fcm" key, and the snake_case keys map onto the
 * camelCase thumbnail and link fields.
 */
@Keep
@StabilityInferred(parameters = 0)
data class MboxMessageData(
    val title: String? = null,
    val description: String? = null,
    val oid: String? = null,
    val avatarUrl: String? = null,
    val meta: MboxMessageMeta? = null,
    @SerializedName("gcm", alternate = ["fcm"])
    val gcm: MboxGcm? = null,
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String? = null,
    @SerializedName("thumbnail_style")
    val thumbnailStyle: String? = null,
    @SerializedName("universal_link")
    val universalLink: String? = null,
    @SerializedName("deep_link")
    val deepLink: String? = null,
)
