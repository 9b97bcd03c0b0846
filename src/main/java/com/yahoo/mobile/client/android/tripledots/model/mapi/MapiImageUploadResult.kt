/*
 * Carries an image upload result: one nullable source image and a nullable list of images, with
 * the Parcelable implementation generated by Parcelize.
 */
package com.yahoo.mobile.client.android.tripledots.model.mapi

import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import kotlinx.parcelize.Parcelize

@Parcelize
data class MapiImageUploadResult(
    val src: TDSImage?,
    val image: List<TDSImage>?
): Parcelable
