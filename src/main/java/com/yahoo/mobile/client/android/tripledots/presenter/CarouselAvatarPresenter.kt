package com.yahoo.mobile.client.android.tripledots.presenter

import com.google.android.material.imageview.ShapeableImageView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

/**
 * A class that's responsible of populating the data provided by [CarouselAvatarPresenterSpec]
 * to the UI
 *
 * @param spec The spec for CarouselAvatarPresenter to bind to the UI
 * @see CarouselAvatarPresenterSpec
 *
 * Example of use:
 *
 * ```
 * CarouselAvatarPresenter(
 *     CarouselAvatarPresenterSpec(imageUrl)
 * ).bindTo(view)
 * ```
 */
internal class CarouselAvatarPresenter(
    private val spec: CarouselAvatarPresenterSpec
) {

    /**
     * The icon and background are set first, and an image from iconUrl is then loaded over them.
     * backgroundColor is a theme attribute, so it is resolved against the view's context.
     */
    fun bindTo(view: ShapeableImageView) {
        spec.icon?.let { view.setImageResource(it) }
        spec.backgroundColor
            ?.let { view.context.getStyledAttrs().getColor(it) }
            ?.let { view.setBackgroundColor(it) }

        spec.iconUrl?.let { view.loadImage(it) }
    }
}
