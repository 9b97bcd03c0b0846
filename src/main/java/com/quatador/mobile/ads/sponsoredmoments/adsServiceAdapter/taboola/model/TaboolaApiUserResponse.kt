/*
 * Gson-mapped user response carrying only the "session" string, null when absent.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

data class TaboolaApiUserResponse(
        @SerializedName("session")
        val session: String? = null
)
