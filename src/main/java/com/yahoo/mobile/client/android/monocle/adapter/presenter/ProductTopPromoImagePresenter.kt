/*
 * Binds a promo image spec to an image view. With a URL, it sets scaling and blur and then loads
 * the image. Without a URL, it only hides the view.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class ProductTopPromoImagePresenter(private val spec: ProductTopPromoImagePresentSpec) {

    fun bindTo(view: MNCUriImageView) {
        spec.url?.let {
            view.scaleType = spec.scaleType
            view.shouldBlurImage = spec.shouldBlurImage
            view.loadImage(it)
        }
        view.visibility = if (spec.url != null) View.VISIBLE else View.GONE
    }

}
