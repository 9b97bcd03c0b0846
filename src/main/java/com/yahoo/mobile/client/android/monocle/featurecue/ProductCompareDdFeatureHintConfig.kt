/*
 * Single DefaultFeatureHintConfig that pairs the ProductCompareDd hint type with the
 * compare-products string and keeps the base repeat settings.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R

object ProductCompareDdFeatureHintConfig : DefaultFeatureHintConfig(
    MNCFeatureHintType.ProductCompareDd,
    string(R.string.ymnc_featurehint_compare_products)
)
