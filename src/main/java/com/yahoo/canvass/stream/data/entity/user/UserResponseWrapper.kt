/*
 * Gson maps the response's "userprofile" object into an Author, which stays null when absent.
 */
package com.yahoo.canvass.stream.data.entity.user

import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.message.Author

data class UserResponseWrapper(
    @SerializedName("userprofile")
    val userResponse: Author? = null
)
