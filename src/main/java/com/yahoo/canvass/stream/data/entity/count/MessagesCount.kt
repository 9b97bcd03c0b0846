/*
 * Carries a total count plus how many users are typing and reading; each field falls back to zero.
 */
package com.yahoo.canvass.stream.data.entity.count

import com.google.gson.annotations.SerializedName

data class MessagesCount(
        @SerializedName("count")
        val count: Int = 0,
        @SerializedName("typingUsersCount")
        val typingUsersCount: Int = 0,
        @SerializedName("readingUsersCount")
        val readingUsersCount: Int = 0)
