/*
 * Pairs a feature bar's label and severity, both kept as nullable plain strings.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi

data class CGFeatureBar(
    val label: String?,
    val severity: String?,
)
