package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi

internal data class CGEditorialOverrides(
    val feature_bar: CGFeatureBar?,
)
