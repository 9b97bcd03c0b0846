/*
 * Describes the promo image shown above a product: its source URL, scaling and blurring. The
 * presenter hides the view when the URL is null.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.widget.ImageView

data class ProductTopPromoImagePresentSpec(
        val url: String? = null,
        val scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER,
        val shouldBlurImage: Boolean = false
)
