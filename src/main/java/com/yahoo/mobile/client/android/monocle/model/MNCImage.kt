/*
 * Immutable, parcelable image record (URL, id, pixel width and height) with a chainable Builder.
 * buildImage runs the given lambda on a fresh Builder and then calls build, so any field the
 * lambda leaves unset keeps its default of null or zero.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCImage(
        val url:String? = null,
        val id:Int = 0,
        val width:Int = 0,
        val height:Int = 0
): Parcelable {

    class Builder {

        /**
         * Unlike the other fields this is public, so a lambda can assign url directly or call
         * setUrl.
         */
        var url:String? = null
        private var id:Int = 0
        private var width:Int = 0
        private var height:Int = 0

        fun setUrl(url: String?): Builder {
            this.url = url
            return this
        }

        fun setHeight(height: Int): Builder {
            this.height = height
            return this
        }

        fun setId(id: Int): Builder {
            this.id = id
            return this
        }

        fun setWidth(width: Int): Builder {
            this.width = width
            return this
        }

        fun build():MNCImage{
            return MNCImage(url, id, width, height)
        }
    }

    companion object{

        fun buildImage(init: Builder.() -> Unit): MNCImage {
            val builder = Builder()
            builder.init()
            return builder.build()
        }
    }
}
