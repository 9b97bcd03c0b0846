/*
 * Converts an UtherImage into an MNCImage, returning null unless url, width and height are all
 * present and both sizes parse as integers.
 */
@file:JvmName("UtherProductConverterV3Kt")

package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCImage
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherImage

fun UtherImage.convertImage(): MNCImage? {
    val url = this.url ?: return null
    val width = this.width?.toIntOrNull() ?: return null
    val height = this.height?.toIntOrNull() ?: return null

    return MNCImage.buildImage {
        setUrl(url)
        setWidth(width)
        setHeight(height)
    }
}
