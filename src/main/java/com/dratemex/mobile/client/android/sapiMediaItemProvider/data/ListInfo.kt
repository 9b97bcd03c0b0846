package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import com.google.gson.annotations.SerializedName
import com.dratemex.mobile.client.android.InternalApi

/**
 * @suppress
 */
@InternalApi
data class ListInfo(
    @SerializedName("info")
    val info: Info = Info(),
)
