/*
 * Gives a feature hint builder a themed background, white text and anchor-following, adds the
 * click listener if there is one, then runs the custom configurations in order.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import android.content.Context
import com.yahoo.mobile.client.android.libs.mango.FeatureHint
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R

/**
 * MNC Default FeatureHint Configuration
 */
class DefaultFeatureHintConfiguration (
    private val context: Context,
    private val customConfigs: List<MNCFeatureHintConfiguration>,
    private val listener: FeatureHint.FeatureHintClickListener? = null
) : MNCFeatureHintConfiguration() {
    override fun setup(builder: FeatureHint.Builder) {
        builder.backgroundColor(context.getStyledAttrs().getColor(R.attr.ymncIconHighlight))
            .textColorRes(R.color.ymnc_white)
            .shouldMoveWithAnchor(true)

        // A null listener leaves the builder's listener unset.
        listener?.let { builder.listener(it) }

        // Custom configs run last, so they can override the defaults above.
        customConfigs.forEach {
            it.setup(builder)
        }
    }
}
