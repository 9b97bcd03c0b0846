/*
 * Applies a wrapper's title, description and highlight radius to a feature cue builder, with a
 * circular highlight and fixed dp spacing.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.monocle.uimodel.featurecue.MNCFeatureCueWrapper

class CustomFeatureCueConfiguration(private val featureCueWrapper: MNCFeatureCueWrapper) : MNCFeatureCueConfiguration() {
    override fun setup(builder: FeatureCue.Builder) {
        builder.setDescText(featureCueWrapper.description)
        builder.setTitleText(featureCueWrapper.title)
        builder.setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.CIRCLE)
        builder.setHighlightRadius(featureCueWrapper.highlightRadius)
        // If this is passed among DefaultFeatureCueConfiguration's custom configs, it runs after
        // the defaults and replaces their rectangle shape and 5 dp anchor gap.
        builder.setAnchorGap(getDpInt(10))
        builder.setScreenBoundary(getDpInt(9))
    }
}
