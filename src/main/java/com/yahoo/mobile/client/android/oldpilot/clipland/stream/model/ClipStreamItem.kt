/*
 * Models the rows of a clip stream as a closed set: clips wrapping a Video, plus one loader and
 * one footer. Each row reports its Type and answers two checks against another row, one for
 * identity and one for full content.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland.stream.model

import com.yahoo.mobile.client.android.oldpilot.tv.model.Video

sealed class ClipStreamItem {

    enum class Type {
        LOADER,
        CLIP,
        FOOTER
    }

    abstract fun type(): Type

    /**
     * 是否為相同內容
     */
    abstract fun isSameContent(other: ClipStreamItem): Boolean

    /**
     * 是否為相同 item(實際 model 不同時，但為同個抽象物件)
     */
    abstract fun isSameItem(other: ClipStreamItem): Boolean

    data class ClipContentItem(val video: Video) : ClipStreamItem() {
        override fun type(): Type = Type.CLIP

        override fun isSameContent(other: ClipStreamItem): Boolean {
            return video == (other as? ClipContentItem)?.video
        }

        override fun isSameItem(other: ClipStreamItem): Boolean {
            // Identity rests on the Video's uuid alone, so a changed Video with the same uuid
            // counts as the same item but not the same content; a non-clip row gives null on the
            // right side.
            return video.uuid == (other as? ClipContentItem)?.video?.uuid
        }
    }

    object Loader : ClipStreamItem() {
        override fun type(): Type = Type.LOADER

        /**
         * Matches any other row, clips included.
         */
        override fun isSameContent(other: ClipStreamItem): Boolean = true

        override fun isSameItem(other: ClipStreamItem): Boolean = true
    }

    object Footer : ClipStreamItem() {
        override fun type(): Type = Type.FOOTER

        /**
         * Never matches, not even itself.
         */
        override fun isSameContent(other: ClipStreamItem): Boolean = false

        override fun isSameItem(other: ClipStreamItem): Boolean = false
    }
}
