/*
 * Holds one watch-history entry: an id, a viewing time, a last-view timestamp and the Video
 * watched. It is built through a chainable Builder whose setters return the builder by way of
 * apply.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.model

class VodHistory private constructor(
    val id: String,
    val videoViewTime: Long,
    val lastViewMili: Long,
    val video: Video,
) {
    data class Builder(
        private var id: String? = null,
        private var videoViewTime: Long = 0,
        private var lastViewMili: Long = 0,
        private var video: Video? = null,
    ) {
        fun id(id: String) = apply { this.id = id }

        fun videoViewTime(videoViewTime: Long) = apply { this.videoViewTime = videoViewTime }

        fun lastViewMili(lastViewMili: Long) = apply { this.lastViewMili = lastViewMili }

        fun video(video: Video) = apply { this.video = video }

        /**
         * Throws IllegalStateException if id or video was never set. The two times default to 0.
         */
        fun build(): VodHistory {
            if (id == null) {
                throw IllegalStateException("id should not be null!!")
            }

            if (video == null) {
                throw IllegalStateException("video should not be null!!")
            }

            return VodHistory(id!!, videoViewTime, lastViewMili, video!!)
        }
    }
}
