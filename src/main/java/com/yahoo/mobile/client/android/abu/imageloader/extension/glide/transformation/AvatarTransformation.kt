package com.yahoo.mobile.client.android.abu.imageloader.extension.glide.transformation

import android.content.Context
import android.graphics.Bitmap

import androidx.compose.runtime.internal.StabilityInferred

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import java.security.MessageDigest

/**
 * Crops images into a circle for use as avatars.
 */
@StabilityInferred(parameters = 0)
class AvatarTransformation() : Transformation<Bitmap> {

    /**
     * All instances share the single CircleCrop held by the companion, so equality is not needed
     * to reuse the crop.
     */
    val transformation: BitmapTransformation = defaultTransformation

    override fun transform(
        context: Context,
        resource: Resource<Bitmap>,
        outWidth: Int,
        outHeight: Int
    ): Resource<Bitmap> {
        return transformation.transform(context, resource, outWidth, outHeight)
    }

    /**
     * The key comes entirely from the wrapped CircleCrop, so cached results match those of a plain
     * circle crop.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        transformation.updateDiskCacheKey(messageDigest)
    }

    /**
     * createBitmap takes a pool resource for the input bitmap and casts the transformed result
     * back to a Bitmap.
     */
    companion object {
        private val defaultTransformation = CircleCrop()

        /**
         * Creates and returns a circle-cropped bitmap
         *
         * @param context Application context
         * @param bitmap An input image
         * @param outWidth Output image width
         * @param outHeight Output image height
         * @return the circle-cropped bitmap
         */
        fun createBitmap(
            context: Context,
            bitmap: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap = defaultTransformation.transform(
            context,
            BitmapResource.obtain(bitmap, Glide.get(context).bitmapPool)!!,
            outWidth,
            outHeight
        ).get() as Bitmap
    }
}
