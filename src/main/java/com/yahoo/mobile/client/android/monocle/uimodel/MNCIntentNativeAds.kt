/*
 * Carries a native ad's position, target URL, two image URLs and i13nTargetId, parcelable so it
 * can ride inside an Intent or Bundle.
 */
package com.yahoo.mobile.client.android.monocle.uimodel

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The args default is evaluated per construction, so each instance gets its own empty Bundle.
 */
@Parcelize
data class MNCIntentNativeAds(
    val position: Int,
    val url: String,
    val productImageUrl: String,
    val descImageUrl: String,
    val i13nTargetId: String,
    val args: Bundle = Bundle(),
) : Parcelable
