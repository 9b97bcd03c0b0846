/*
 * Builds the play-button spec for one product, using the app property given at construction. The
 * button is shown when the product has either kind of video.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class ProductPlayButtonPresentSpecFactory constructor(
    private val property: MNCAppProperty
) {
    fun create(product: MNCProduct): ProductPlayButtonPresentSpec {
        val hasViz = product.hasVideo() || product.hasV3Video()
        return when (property) {
            // Only these two properties also turn on the on-image indicator. Every other property
            // keeps the spec's default for it.
            MNCAppProperty.Sas, MNCAppProperty.Auction -> ProductPlayButtonPresentSpec(
                showPlayButton = hasViz,
                showOnImageIndicator = true
            )
            else -> ProductPlayButtonPresentSpec(
                showPlayButton = hasViz
            )
        }
    }
}
