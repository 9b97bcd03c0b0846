/*
 * Gson wrapper that carries one Vote under the "downVote" key.
 */
package com.yahoo.canvass.stream.data.entity.vote

import com.google.gson.annotations.SerializedName

data class DownVote(
    @SerializedName("downVote")
    val vote: Vote? = null
)
