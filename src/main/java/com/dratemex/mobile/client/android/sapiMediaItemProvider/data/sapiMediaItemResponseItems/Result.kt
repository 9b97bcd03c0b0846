/*
 * One item of a parsed media item response, with fields mapped by Gson names; declared defaults
 * fill every field when none is given, and only bcp is nullable.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
data class Result(

    @SerializedName("id") val id: String = "",

    @SerializedName("meta") val meta: Meta = Meta(),

    @SerializedName("streams") val streams: Array<Stream> = arrayOf(),

    @SerializedName("bcp") val bcp: BCP? = null,

    @SerializedName("status") val status: Status = Status()
)
