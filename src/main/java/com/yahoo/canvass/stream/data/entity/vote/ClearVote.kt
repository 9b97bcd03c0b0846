/*
 * Gson wrapper that carries one Vote under the "clearVote" key.
 */
package com.yahoo.canvass.stream.data.entity.vote

import com.google.gson.annotations.SerializedName

data class ClearVote(
    @SerializedName("clearVote")
    val vote: Vote? = null
)
