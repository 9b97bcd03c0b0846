/*
 * Gson wrapper that carries one Vote under the "upVote" key.
 */
package com.yahoo.canvass.stream.data.entity.vote

import com.google.gson.annotations.SerializedName

data class UpVote(
    @SerializedName("upVote")
    val vote: Vote? = null
)
