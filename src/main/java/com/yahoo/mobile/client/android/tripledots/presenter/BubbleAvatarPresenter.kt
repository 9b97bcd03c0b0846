/*
 * Applies a BubbleAvatarPresenterSpec's visibility and image to an avatar view.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.google.android.material.imageview.ShapeableImageView
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class BubbleAvatarPresenter(private val spec: BubbleAvatarPresenterSpec) {

    fun bindTo(view: ShapeableImageView) {
        view.visibility = spec.visibility
        // The resource is set before the URL, so a spec with both requests the URL load last; a
        // null field leaves the current image as it is.
        spec.icon?.let { view.setImageResource(it) }
        spec.iconUrl?.let { view.loadImage(it) }
    }
}
