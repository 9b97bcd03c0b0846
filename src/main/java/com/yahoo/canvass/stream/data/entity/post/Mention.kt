package com.yahoo.canvass.stream.data.entity.post

import com.google.gson.annotations.SerializedName

/**
 * Both fields are non-null Kotlin types.
 */
data class Mention(@SerializedName("guid") val guid: String,
              @SerializedName("nickname") val nickname: String)
