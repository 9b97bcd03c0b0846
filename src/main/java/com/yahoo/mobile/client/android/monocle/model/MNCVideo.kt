/*
 * Describes a video by URL, pixel width and height, thumbnail URL and optional type, as a
 * Parcelable value that can be passed in a Bundle or Intent. The Builder gathers fields through
 * chainable setters, and build() then creates the instance.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCVideo(
    val url: String,
    val width: Int,
    val height: Int,
    val thumbnailUrl: String,
    val type: String? = null
) : Parcelable {
    class Builder {
        private var url: String? = null
        private var width: Int? = null
        private var height: Int? = null
        private var thumbnailUrl: String? = null
        private var type: String? = null

        fun setUrl(url: String) = apply { this.url = url }

        fun setWidth(width: Int) = apply { this.width = width }

        fun setHeight(height: Int) = apply { this.height = height }

        fun setThumbnailUrl(thumbnailUrl: String) = apply {
            this.thumbnailUrl = thumbnailUrl
        }

        fun setType(type: String) = apply {
            this.type = type
        }

        /**
         * checkNotNull throws IllegalStateException for the first unset required field, checked in
         * the order url, width, height, thumbnailUrl; type may stay null.
         */
        fun build(): MNCVideo {
            return MNCVideo(
                url = checkNotNull(url) { "url is missing" },
                width = checkNotNull(width) { "width is missing" },
                height = checkNotNull(height) { "height is missing" },
                thumbnailUrl = checkNotNull(thumbnailUrl) { "thumbnailUrl is missing" },
                type = type
            )
        }
    }

    companion object {
        /**
         * Runs the caller's lambda on a fresh Builder, then builds, so a missing field fails here.
         */
        fun buildVideo(init: Builder.() -> Unit): MNCVideo {
            val builder = Builder()
            builder.init()
            return builder.build()
        }
    }
}
