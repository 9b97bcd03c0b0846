/*
 * Holds an ordered, parcelable list of image dimensions and assembles it through a chainable
 * Builder or a block passed to buildMultiImage. Images accumulate in the builder in the order
 * added, singly, as a whole list or built inline, and build wraps that list.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * The model provides multiple image suggestions.
 */
@Parcelize
data class MNCMultiImage(val images: List<MNCImageDimensions> = emptyList()) : Parcelable {

    /**
     * MNCMultiImage builder class to support Builder Convention
     */
    class Builder {
        private val images = mutableListOf<MNCImageDimensions>()

        fun addImage(image: MNCImageDimensions): Builder {
            images.add(image)
            return this
        }

        /**
         * Replaces rather than appends, so images added earlier are dropped.
         */
        fun setImages(images: List<MNCImageDimensions>): Builder {
            this.images.clear()
            this.images.addAll(images)
            return this
        }

        /**
         * Runs the block on a fresh MNCImageDimensions.Builder and appends its result, so each
         * call adds exactly one image.
         */
        fun image(init: MNCImageDimensions.Builder.() -> Unit): Builder {
            val builder = MNCImageDimensions.Builder()
            builder.init()
            this.images.add(builder.build())
            return this
        }

        fun build(): MNCMultiImage {
            return MNCMultiImage(images)
        }
    }

    companion object {
        /**
         * Builds an MNCMultiImage by applying the given block to a new Builder
         */
        fun buildMultiImage(init: Builder.() -> Unit): MNCMultiImage {
            val builder = Builder()
            builder.init()
            return builder.build()
        }
    }
}
