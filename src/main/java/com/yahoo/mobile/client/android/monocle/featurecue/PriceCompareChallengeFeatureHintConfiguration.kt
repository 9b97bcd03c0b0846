/*
 * Feature hint configuration for the price compare challenge. It sets both the check-in challenge
 * text and the ymnc_vt_ic_kimochi icon drawable on the builder, so this hint is the only
 * configuration here that carries an icon.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import com.yahoo.mobile.client.android.libs.mango.FeatureHint
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R

class PriceCompareChallengeFeatureHintConfiguration : MNCFeatureHintConfiguration() {
    override fun setup(builder: FeatureHint.Builder) {
        builder
            .text(string(R.string.ymnc_featurehint_check_in_challenge))
            .iconDrawableRes(R.drawable.ymnc_vt_ic_kimochi)
    }
}
