/*
 * Holds the nullable feature bar, the next step below customizations.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi

data class CGEditorialOverrides(
    val feature_bar: CGFeatureBar?,
)
