/*
 * Parcelable sticker record holding a name plus full and thumbnail images, storable in Bundles.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Sticker(
    val name: String,
    val src: TDSImage,
    val thumbnail: TDSImage,
) : Parcelable
