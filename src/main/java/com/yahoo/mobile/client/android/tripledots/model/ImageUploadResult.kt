/*
 * Holds the result of an image upload and builds one from a pixel-frame upload result. The
 * companion factory copies the original image into src, puts the display-size and thumbnail images
 * into the image list, and carries the upload id. The id is the only field it requires.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.tripledots.exception.MissingPixelFrameIdException
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameImageUploadResult

import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageUploadResult(
    val src: TDSImage? = null,
    val image: List<TDSImage>? = null,
    @SerializedName("id")
    val pixelframeId: String? = null,
) : Parcelable {
    companion object {
        fun fromPixelFrameResult(result: PixelFrameImageUploadResult): ImageUploadResult {
            // A result without an id cannot be converted, so the factory throws instead of
            // returning an object with no id.
            val id =
                result.id ?: throw MissingPixelFrameIdException()
            return ImageUploadResult(
                src = TDSImage(
                    width = result.width,
                    height = result.height,
                    url = result.url,
                    rule = "origin",
                ),
                image = listOf(
                    TDSImage(
                        width = result.resizedImages?.displayImage?.width,
                        height = result.resizedImages?.displayImage?.height,
                        url = result.resizedImages?.displayImage?.url,
                        rule = "origin"
                    ),
                    TDSImage(
                        width = result.resizedImages?.thumbnail?.width,
                        height = result.resizedImages?.thumbnail?.height,
                        url = result.resizedImages?.thumbnail?.url,
                        rule = "resize05"
                    )),
                pixelframeId = id,
            )
        }
    }
}
