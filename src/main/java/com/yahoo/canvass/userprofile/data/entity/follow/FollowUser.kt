/*
 * Holds one user entry from a follow list as mapped by Gson, and converts it to an Author for the
 * stream code.
 */
package com.yahoo.canvass.userprofile.data.entity.follow

import com.google.gson.annotations.SerializedName
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.Image
import kotlin.jvm.Transient

data class FollowUser(
    @SerializedName("guid")
    val guid: String?,

    @SerializedName("nickname")
    val nickname: String?,

    @SerializedName("image")
    val image: Image?,

    @SerializedName("userCategory")
    val userCategory: String?,

    @SerializedName("isFollowing")
    var isFollowing: Boolean,

    @Transient
    var isSelf: Boolean = false

) {

    /**
     * Only guid, nickname and image are copied. userCategory, isFollowing and isSelf are dropped.
     */
    fun toAuthor() : Author {
        val author = Author()
        author.id = guid
        author.nickname = nickname
        author.profileImage = image
        return author
    }
}
