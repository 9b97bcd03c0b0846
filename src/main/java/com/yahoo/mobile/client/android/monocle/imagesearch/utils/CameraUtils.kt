package com.yahoo.mobile.client.android.monocle.imagesearch.utils

import android.util.Size

object CameraUtils {

    /**
     * Keeps sizes within maxSize whose width matches the aspect ratio under integer division, then
     * prefers the smallest one at least minSize, else the largest smaller one, else the first
     * choice.
     */
    fun choosePreviewSize(
        choices: Array<Size>, minSize: Size, maxSize: Size, aspectRatio: Size,
    ): Size {
        // Collect the supported resolutions that are at least as big as the preview Surface
        val bigEnough = arrayListOf<Size>()
        val notBigEnough = arrayListOf<Size>()
        choices
            .filter { it.width <= maxSize.width && it.height <= maxSize.height }
            .filter { it.width == aspectRatio.width * it.height / aspectRatio.height }
            .forEach {
                if (it.width >= minSize.width && it.height >= minSize.height) {
                    bigEnough.add(it)
                } else {
                    notBigEnough.add(it)
                }
            }

        // This sort does not affect the result, since minByOrNull below picks the smallest area
        // anyway.
        bigEnough.sortBy { it.width * it.height }

        // Pick the smallest of those big enough. If there is no one big enough, pick the
        // largest of those not big enough.
        val result = bigEnough.minByOrNull { it.height * it.width }
            ?: notBigEnough.maxByOrNull { it.width * it.height }
            ?: choices.first()

        return result
    }
}
