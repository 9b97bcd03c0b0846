/*
 * Carries one cast event name that Gson reads from the JSON "event" key.
 */
package com.dratemex.mobile.client.android.player.ui.cast.data.generated

import com.google.gson.annotations.SerializedName

data class CastEventType @JvmOverloads constructor(
        @SerializedName("event")
        var event: String = ""
)
