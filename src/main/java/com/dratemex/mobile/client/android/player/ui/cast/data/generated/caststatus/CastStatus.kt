/*
 * Gson-mapped cast status message: an event name plus a status payload, both with defaults when
 * absent.
 */
package com.dratemex.mobile.client.android.player.ui.cast.data.generated.caststatus

import com.google.gson.annotations.SerializedName

data class CastStatus @JvmOverloads constructor(
    @SerializedName("event")
    var event: String = "",
    @SerializedName("data")
    var data: Data = Data()
)
