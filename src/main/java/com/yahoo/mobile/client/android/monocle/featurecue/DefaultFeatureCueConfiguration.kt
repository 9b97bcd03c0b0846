/*
 * Applies this module's base feature cue styling, then hands the same builder to each custom
 * configuration in list order.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import android.content.Context
import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R

/**
 * MNC Default FeatureCue Configuration
 */
class DefaultFeatureCueConfiguration (
    private val context: Context,
    private val customConfigs: List<MNCFeatureCueConfiguration>
) : MNCFeatureCueConfiguration() {
    override fun setup(builder: FeatureCue.Builder) {
        builder.apply {
            // The title color comes from the context's theme attribute, while the other colors
            // come from fixed resources.
            setTitleColor(context.getStyledAttrs().getColor(R.attr.ymncLinkActive))
            setDescColorResource(R.color.ymnc_grey)
            setBtnColorResource(R.color.ymnc_srp_grey_dark)
            showHighlightBackground()
            setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.RECT)
            setHighlightBackgroundResource(R.color.ymnc_featurecue_bg)
            setAnchorGap(getDpInt(5))
        }
        // Custom configs run after the defaults, so any setting they repeat wins, and later list
        // entries override earlier ones.
        customConfigs.forEach {
            it.setup(builder)
        }
    }
}
