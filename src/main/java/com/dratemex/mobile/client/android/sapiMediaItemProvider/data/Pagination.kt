/*
 * Gson-mapped pagination data carrying a single uuids string, which defaults to empty.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class Pagination(
    @SerializedName("uuids")
    val uuids: String = ""
)
