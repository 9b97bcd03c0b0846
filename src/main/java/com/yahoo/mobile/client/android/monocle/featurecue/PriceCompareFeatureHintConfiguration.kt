/*
 * Sets up the price-comparison feature hint: the Auction property also gets an icon, while every
 * property gets the same hint text.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import com.yahoo.mobile.client.android.libs.mango.FeatureHint
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R

class PriceCompareFeatureHintConfiguration(private val property: MNCAppProperty) : MNCFeatureHintConfiguration() {

    override fun setup(builder: FeatureHint.Builder): Unit = with(builder) {
        when (property) {
            // Other properties leave the icon unset.
            MNCAppProperty.Auction -> iconDrawableRes(R.drawable.ymnc_icon_tun_jiang)
            else                   -> {
            }
        }
        text(string(R.string.ymnc_featurehint_start_price_comparison))
    }
}
