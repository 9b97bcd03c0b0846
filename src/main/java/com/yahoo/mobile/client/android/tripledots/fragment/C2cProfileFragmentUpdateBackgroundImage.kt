/*
 * Blurs a bitmap with RenderUtils and shows the blurred image as the fragment's background
 * drawable, built with the fragment's resources.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import com.yahoo.mobile.client.android.tripledots.utils.RenderUtils

private suspend fun C2cProfileFragment.updateBackgroundImageBlur(bitmap: Bitmap) {
    RenderUtils.generateBlurImage(bitmap, 5, 6).let { blurImage ->

        binding.tdsBackground.setImageDrawable(BitmapDrawable(resources, blurImage))
    }
}
