/*
 * Feature hint configuration that sets the hint text to the like-store string resource, and sets
 * nothing else on the builder.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import com.yahoo.mobile.client.android.libs.mango.FeatureHint
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R

class RelatedStoreDdLikeFeatureHintConfiguration : MNCFeatureHintConfiguration() {
    override fun setup(builder: FeatureHint.Builder) {
        builder.text(string(R.string.ymnc_featurehint_like_store))
    }
}
