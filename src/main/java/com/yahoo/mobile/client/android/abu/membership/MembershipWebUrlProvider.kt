/*
 * Builds the redeemed-history and reward center URLs on webPageHost; the reward center can carry
 * over query parameters from another URL.
 */
@file:JvmName("MembershipWebUrlProvider")

package com.yahoo.mobile.client.android.abu.membership

import android.net.Uri
import com.yahoo.mobile.client.android.abu.membership.MembershipHostProvider.webPageHost

fun getRedeemedHistoryUrl(): String {
    return "$webPageHost/member/redeemhistory".addMembershipParams()
}

fun getRewardCenterUrl(originalUrl: String? = null): String {
    val rewardCenterUrl = Uri.parse("$webPageHost/member/rewardcenter".addMembershipParams())
    val builder = rewardCenterUrl.buildUpon()

    if (!originalUrl.isNullOrEmpty()) {
        val parsedOriginalUrl = Uri.parse(originalUrl)
        var params: Set<String>
        try {
            params = parsedOriginalUrl.queryParameterNames
        } catch (e: UnsupportedOperationException) {
            // This happens when an opaque URI is passed in.
            params = emptySet()
        }

        for (param in params) {
            val value = parsedOriginalUrl.getQueryParameter(param)
            builder.appendQueryParameter(param, value)
        }
    }

    return builder.toString()
}
