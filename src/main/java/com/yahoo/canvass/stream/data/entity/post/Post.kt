/*
 * Maps a post to and from JSON through Gson, one serialized name per field. The two transient URI
 * fields stay out of the JSON. Visibility defaults to PUBLIC, and details start as an empty
 * mutable list.
 */
package com.yahoo.canvass.stream.data.entity.post

import android.net.Uri

import com.google.gson.annotations.SerializedName

/**
 * Represents a Post Object
 */
class Post {

    @Transient
    var localUri: Uri? = null

    @Transient
    private var base64Uri: String? = null

    @SerializedName("userText")
    var userText: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("details")
    var postDetailsList: MutableList<PostDetails> = arrayListOf()

    @SerializedName("userLabels")
    var userLabels: List<String>? = null

    @SerializedName("tags")
    var tags: Array<String>? = null

    @SerializedName("mentions")
    var mentions: List<Mention>? = null

    @SerializedName("visibilityType")
    var visibilityType = DEFAULT_POST_VISIBILITY

    @SerializedName("contextUrl")
    var contextUrl: String? = null

    @SerializedName("contextDisplayText")
    var contextDisplayText: String? = null


    companion object {

        private const val DEFAULT_POST_VISIBILITY = "PUBLIC"
    }
}
