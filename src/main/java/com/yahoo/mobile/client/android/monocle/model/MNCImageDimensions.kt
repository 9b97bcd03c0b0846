/*
 * Groups several sized variants of one image with an adult-content flag into a parcelable record.
 * The Builder fills its list in call order, one entry at a time or by replacing the whole list,
 * and buildImageDimensions applies a lambda to a fresh Builder before build.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCImageDimensions(
        val dimensions:List<MNCImage> = emptyList(),
        val isAdultImage:Boolean = false
): Parcelable {


    /**
     * On equal widths maxByOrNull keeps the earliest entry; an empty list gives null.
     */
    val maxWidthImage: MNCImage?
        get() {
            return dimensions.maxByOrNull { it.width }
        }

    class Builder {

        private val imageDimensions:MutableList<MNCImage> = ArrayList()
        private var isAdultImage:Boolean = false

        /**
         * Builds one MNCImage from the lambda and appends it.
         */
        fun imageDimension(init: MNCImage.Builder.() -> Unit): Builder {
            val builder = MNCImage.Builder()
            builder.init()
            imageDimensions.add(builder.build())

            return this
        }

        fun setImageDimensions(images:List<MNCImage>): Builder {
            // Clearing first makes this replace earlier entries; later add calls still append
            // after them.
            imageDimensions.clear()
            imageDimensions.addAll(images)

            return this
        }

        fun addImageDimension(image: MNCImage): Builder {
            imageDimensions.add(image)
            return this
        }

        fun setIsAdultImage(isAdultImage: Boolean): Builder {
            this.isAdultImage = isAdultImage
            return this
        }

        fun build(): MNCImageDimensions {
            return MNCImageDimensions(imageDimensions, isAdultImage)
        }
    }

    companion object {

        fun buildImageDimensions(init: Builder.() -> Unit): MNCImageDimensions {
            val builder = Builder()
            builder.init()
            return builder.build()
        }
    }
}
