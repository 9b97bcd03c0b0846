/*
 * Carries a status string and a flag that Gson reads from the is_all_website_search key.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

data class UtherBackfill(
        val status: String? = null,
        @SerializedName("is_all_website_search") val isAllWebsiteSearch: Boolean = false,
)
