@file:JvmName("TDSBizConnectBadgeKt")

package com.yahoo.mobile.client.android.tripledots.model.gql

import kotlin.jvm.JvmName

/**
 * Extension function to get the first badge's icon URL from a list of badges
 * @return The icon URL of the first badge in the list, or null if the list is empty
 */
internal fun List<TDSBizConnectBadge>.getFirstBadgeUrl(): String? = firstOrNull()?.iconUrl

/**
 * Extension function to get the first badge url from a list of String
 */
@JvmName("getFirstBadgeUrlString")
internal fun List<String>.getFirstBadgeUrl(): String? = firstOrNull()
