package com.yahoo.mobile.client.android.monocle.model.uther

/**
 * Json object to represent a video object in Uther
 *
 */
class UtherVideo(
        val type: String? = null,
        val width: String? = null,
        val height: String? = null,
        val url: String? = null,
        val thumbnail: String? = null
)
