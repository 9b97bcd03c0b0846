/*
 * Feature hint configuration that sets only the hint text, taken from the add-to-cart string
 * resource, and leaves the other builder settings as they are.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import com.yahoo.mobile.client.android.libs.mango.FeatureHint
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R

class AddToCartFeatureHintConfiguration : MNCFeatureHintConfiguration() {
    override fun setup(builder: FeatureHint.Builder) {
        builder.text(string(R.string.ymnc_featurehint_add_to_cart))
    }
}
