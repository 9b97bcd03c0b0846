/*
 * Bundles a parsed deep link's type, app property and search conditions, and builds a search data
 * source for that property.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.network.MNCDefaultSrpDataSource
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

data class MNCDeepLink(
    val type: MNCDeepLinkType,
    val property: MNCAppProperty,
    val conditionData: MNCSearchConditionData
) {
    /**
     * Each call constructs a new data source from the stored property.
     */
    fun createDataSource() = MNCDefaultSrpDataSource(property)
}
