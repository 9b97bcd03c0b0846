/*
 * Fills a FeatureCue builder with the title, description and button text for the metro express
 * cue, resolving each from string resources; this setup sets no other builder options.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R

class MetroExpressFeatureCueConfiguration : MNCFeatureCueConfiguration() {
    override fun setup(builder: FeatureCue.Builder) {
        builder.setTitleText(string(R.string.ymnc_featurecue_metro_express_title))
        builder.setDescText(string(R.string.ymnc_featurecue_metro_express_desc))
        builder.setBtnText(string(R.string.ymnc_featurecue_action))
    }

}
